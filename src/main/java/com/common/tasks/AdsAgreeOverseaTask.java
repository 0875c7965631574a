/*
 * Registers ads on the current thread by calling initAds with the application object, then logs
 * completion with the thread name.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentThreadTask;

/**
 * 海外注册广告
 */

public class AdsAgreeOverseaTask extends CurrentThreadTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger.LogD(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
