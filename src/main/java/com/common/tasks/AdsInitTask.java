/*
 * Runs the all-process ads initialization on the calling thread, preferring the Application that
 * TaskDispatcher keeps for other processes and otherwise using UserApp.curApp().
 */
package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.TaskDispatcher;
import com.common.tasker.CurrentThreadTask;

/**
 * 初始化广告
 * load ads data
 */
public class AdsInitTask extends CurrentThreadTask {
    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        Context context = TaskDispatcher.getApplicationForOtherProcess();
        if (context == null) {
            context = UserApp.curApp();
        }
        // instanceof is false for null, so when neither source yields an Application no init
        // happens.
        if (context instanceof Application) {
            AdsManagerHelper.getInstance().initAdsInAllProcess(((Application) context));
        }
    }
}
