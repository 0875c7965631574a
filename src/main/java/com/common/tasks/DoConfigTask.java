/*
 * Main-thread launch task that wraps UpgradeHelper.onWelcomeLoadConfig in start and end debug
 * logs, so the log shows when the update check began and when it returned.
 */
package com.common.tasks;

import com.common.common.helper.UpgradeHelper;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentMainThreadTask;

/**
 * 更新配置
 */
public class DoConfigTask extends CurrentMainThreadTask {

    public static final String TAG = "Launch-DoConfigTask";

    @Override
    public void run() {
        Logger.LogD(TAG, "开始检查更新");
        UpgradeHelper.onWelcomeLoadConfig();
        Logger.LogD(TAG, "结束检查更新");
    }
}
