/*
 * Callback telling its receiver whether the update dialog should be shown.
 */
package com.common.appupdate.listener;

/**
 * 告诉配置角色是否需要弹出自动更新弹窗
 */
public interface ConfigDialogListener {
    void onShowUpdateDialog(boolean isShow);
}
