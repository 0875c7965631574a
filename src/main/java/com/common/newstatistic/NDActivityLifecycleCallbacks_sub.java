/*
 * Reports app lifecycle events to the analytics instance: app_open when an activity whose class is
 * named StartAct is created, a single app_home on the first resume of a GameAct, and foreground
 * and background changes found by counting started activities. Start and stop share a counter and
 * lock from the parent class. The first start marks the app active, and the stop that brings the
 * count back to zero sends it to background.
 */
package com.common.newstatistic;

import android.app.Activity;
import android.os.Bundle;

import com.common.newstatistic.utils.NDLog;

/**
 * Activity 生命周期回调接口
 * 该类是TA自动采集的实现类，用于监听前后台切换和Activity的生命周期回调
 */
public class NDActivityLifecycleCallbacks_sub extends NDActivityLifecycleCallbacks {
    /**
     * Set after the first GameAct resume, so app_home is tracked once for each callbacks object.
     */
    private boolean isHomeEntered;

    public NDActivityLifecycleCallbacks_sub(NDAnalyticsSDK instance,String appid) {
        super(instance,appid);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        // Matches by simple class name, so a StartAct class in any package triggers app_open.
        if(activity.getClass().getSimpleName().equals("StartAct")){
            mThinkingDataInstance.track("app_open");
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            synchronized (mActivityLifecycleCallbacksLock) {
                onStartReceived = true;
                // 第一个 Activity 启动时视为回到前台
                if (startedActivityCount.intValue() == 0) {
                    try {
                        mThinkingDataInstance.appBecomeActive();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This class sets the flag for the parent class but never resets it.
                    resumeFromBackground = true;
                }
            }
            startedActivityCount = startedActivityCount.intValue() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            if (!isHomeEntered && activity.getClass().getSimpleName().equals("GameAct")) {
                mThinkingDataInstance.track("app_home");
                isHomeEntered = true;
            }
        } catch (Exception e){
            try {
                NDLog.i("NDStatistic.NDActivityLifecycleCallbacks",e);
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            synchronized (mActivityLifecycleCallbacksLock) {
                // Example: with two activities started, the first stop leaves the count at 1 with
                // no event, and the second stop brings it to 0 and calls appEnterBackground.
                startedActivityCount = startedActivityCount.intValue() - 1;
                // 最后一个 Activity 停止时视为进入后台
                if (startedActivityCount.intValue() == 0) {
                    try {
                        mThinkingDataInstance.appEnterBackground();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroy records nothing, because background detection uses onActivityStopped.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
