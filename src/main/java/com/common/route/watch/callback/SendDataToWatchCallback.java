/*
 * Receives the int result code of sending a message or file to the watch.
 */
package com.common.route.watch.callback;

public interface SendDataToWatchCallback {

    void onSendResult(int code);
}
