/*
 * Registers ads on a secondary thread, first with the application and then again with the start
 * template's activity when one is available.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.SecondaryThreadTask;

/**
 * 国内注册广告
 * 不能同步
 */

public class AdsAgreeTask extends SecondaryThreadTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        // The start template must be a WelcomeAct or this cast throws; a null template or activity
        // skips only the second init.
        WelcomeAct act = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (act != null && act.getAct() != null) {
            AdsManagerHelper.getInstance().initAds(act.getAct());
        }
        Logger.LogD(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }
}
