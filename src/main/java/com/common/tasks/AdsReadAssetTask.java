/*
 * On the current main thread, runs the all-process ads initialization and then the per-app
 * initAds, both with the application object and in that order, and logs completion.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentMainThreadTask;

public class AdsReadAssetTask extends CurrentMainThreadTask {
    private String TAG = "Launch-AdsReadAssetTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        Logger.LogD(TAG, "AdsReadAssetTask finish ");
    }
}
