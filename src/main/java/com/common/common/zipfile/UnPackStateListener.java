/*
 * Receives the extracted directory path on success, or a failure message.
 */
package com.common.common.zipfile;

public interface UnPackStateListener {
    void onSuccess(String outPath);
    void onFailure(String msg);
}
