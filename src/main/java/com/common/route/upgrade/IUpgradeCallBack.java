package com.common.route.upgrade;

/**
 * 升级弹窗结果回调，result 为 UpgradeHelper 中的结果码
 */
public interface IUpgradeCallBack {

    /**
     * The int result is the only data passed back, so any follow-up rests on it alone.
     */
    void showDialogCallback(int result);
}
