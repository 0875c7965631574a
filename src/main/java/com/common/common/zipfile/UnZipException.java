package com.common.common.zipfile;

/**
 * Unpack failure; the message is handed to UnPackStateListener.onFailure.
 */
public class UnZipException extends Exception {
    /**
     * Only a message is carried, with no cause attached.
     */
    public UnZipException(String message) {
        super(message);
    }
}
