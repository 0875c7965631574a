/*
 * On the main thread at launch, records the app_open time, initializes FCM and OneSignal push,
 * registers the shared activity lifecycle callbacks, starts the total-start and application
 * performance traces, and pre-initializes the statistics SDK.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.OneSignalHelper;
import com.common.common.performance.PerformanceManager;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.tasker.CurrentMainThreadTask;

/**
 * 应用启动初始化
 */

public class AppLaunchTask extends CurrentMainThreadTask {

    public static final String TAG = "Launch-AppLaunchTask";

    @Override
    public void run() {
        // 记录app_open事件时间
        EventTimeTracker.getInstance().setTrackTime("app_open", System.currentTimeMillis());

        // FCM与OneSignal初始化
        FirebaseHelper.fcmInit();
        OneSignalHelper.initSDK();

        // Registering here lets ActivityLifecycleCallbackUtils track foreground state, which the
        // ANR monitor later reads through isBackground().
        UserApp.curApp().registerActivityLifecycleCallbacks(ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).getCallbacks());
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_START_TOTAL);
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_APPLICTION);
        NDStatisticHelper.preInitSDK(UserApp.curApp());
    }
}
