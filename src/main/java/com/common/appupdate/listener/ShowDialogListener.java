/*
 * Callback, with no arguments, for the result of showing the update dialog.
 */
package com.common.appupdate.listener;

/**
 * 通用更新库
 * 展示自动更新弹窗
 */
public interface ShowDialogListener {
    void showDialogResult();
}
