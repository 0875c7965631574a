/*
 * Base class for lifecycle callbacks that hold the SDK instance and app id. It offers subclasses a
 * lock, two flags and a started-activity counter to update as activities start and stop. Paused
 * and save-state events are ignored here.
 */
package com.common.newstatistic;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 自动采集的生命周期回调基类，子类实现前后台切换的处理
 */
abstract class NDActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    protected final NDAnalyticsSDK mThinkingDataInstance;
    protected final String mAppId;
    protected final Object mActivityLifecycleCallbacksLock = new Object();
    protected boolean onStartReceived = false;
    protected boolean resumeFromBackground = false;
    protected Integer startedActivityCount = 0;

    NDActivityLifecycleCallbacks(NDAnalyticsSDK instance, String appId) {
        this.mThinkingDataInstance = instance;
        this.mAppId = appId;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
