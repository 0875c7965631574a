/*
 * Hooks that ExitDialog calls from its own onStart and onStop.
 */
package com.common.common.exit;

public interface ExitDialogListener {
    /**
     * 退出对话框开始显示
     */
    void onStart();

    /**
     * 退出对话框停止显示
     */
    void onStop();
}
