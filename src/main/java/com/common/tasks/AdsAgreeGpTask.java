/*
 * Initializes ads on a secondary thread using the post-cold-launch path with the application
 * context, then logs completion together with the running thread.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.SecondaryThreadTask;

/**
 * 子线程初始化广告
 * launch task
 */

public class AdsAgreeGpTask extends SecondaryThreadTask {
    private String TAG = "Launch-AdsAgreeTask";


    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
        Logger.LogD(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
