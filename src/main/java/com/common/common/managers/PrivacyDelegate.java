/*
 * Callback receiving an integer status, one of three constants, and a message.
 */
package com.common.common.managers;

public interface PrivacyDelegate {
    int Callback_Frequency_Control = -1;
    int Callback_Cancel = 0;
    int Callback_Confirm = 1;

    void onComplete(int status, String message);
}
