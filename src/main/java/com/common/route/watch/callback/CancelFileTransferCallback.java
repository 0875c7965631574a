/*
 * Receives the int result code of cancelling a file transfer to the watch.
 */
package com.common.route.watch.callback;

public interface CancelFileTransferCallback {

    void onCancelResult(int code);
}
