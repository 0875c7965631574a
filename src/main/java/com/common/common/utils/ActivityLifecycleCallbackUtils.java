/*
 * Tracks the app's activities and its foreground or background state from Android lifecycle
 * events. getInstance makes one instance, which builds an ActivityLifecycleCallbacks object;
 * nothing is tracked until the caller registers getCallbacks() with the Application. A count of
 * started-but-not-stopped activities drives transitions: 0 to 1 means foreground, back to 0 means
 * background. Each transition updates the background flag, the background-duration timer,
 * OnlineTimeAgent, StatisticHelper, PrivacyHelper and every registered listener, in that order. A
 * newest-first list of created activities backs getTopAct.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.common.common.AppForeBackgroundCallback;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.StatisticHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivityLifecycleCallbackUtils {

    public static final String TAG = "COM-ActivityLifecycleCallbackUtils";
    /**
     * Built on the first getInstance call; context arguments of later calls are ignored.
     */
    private static ActivityLifecycleCallbackUtils instance;
    private Context context;
    private Set<AppForeBackgroundCallback> appForeBackgroundCallbacks = new HashSet<>();
    private Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Activities from creation until destruction, newest first because each one is inserted at
     * index 0.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Starts true, so the app counts as background until the first activity starts.
     */
    private boolean isBackground = true;
    /**
     * elapsedRealtime() at the last move to background; 0 means it has never gone to background,
     * so no duration is measured yet.
     */
    private long lastGoBackTime = 0;
    /**
     * Milliseconds of the last completed background stay; static, so it is shared rather than held
     * per instance.
     */
    private static int lastGoBackDu;



    private ActivityLifecycleCallbackUtils(Context context) {
        this.context = context;
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivityCreated");
                lifecycleCallbacks(activity, "act_onCreate");

                if (activities != null) {
                    activities.add(0, activity);
                }

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivityStarted");
                // count is read before the increment, so 0 here means this is the first started
                // activity and the app is coming to the foreground.
                if (count == 0) {
                    Logger.LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    isBackground = false;
                    // The duration is computed before listeners run, so getLastGoBackDu already
                    // gives the span that just ended when they are called.
                    stopTrackLastGoBackDu();
                    //在线时长
                    OnlineTimeAgent.instance().inReFront();
                    //统计
                    StatisticHelper.onAppEnterForeground(context);
                    //privacy update
                    PrivacyHelper.setAppEnterBackgroundState(false);

                    if (appForeBackgroundCallbacks != null && !appForeBackgroundCallbacks.isEmpty()){
                        for (AppForeBackgroundCallback appForeBackgroundCallback : appForeBackgroundCallbacks){
                            if (appForeBackgroundCallback != null) {
                                appForeBackgroundCallback.onAppEnterForeground();
                            }
                        }
                    }
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivityResumed");
                lifecycleCallbacks(activity, "act_onResume");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivityPaused");
                lifecycleCallbacks(activity, "act_onPause");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivityStopped");
                // Decrement before the check. Switching from A to B, B starts (count 1 to 2)
                // before A stops (2 to 1), so count never reaches 0 and no background transition
                // fires.
                count--;
                if( count == 0 ){
                    Logger.LogD(TAG, ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    isBackground = true;
                    // The time is stored before listeners run, so a later return to the foreground
                    // measures from this moment.
                    startTrackLastGoBackDu();
                    //在线时长
                    OnlineTimeAgent.instance().inBackground();
                    //统计
                    StatisticHelper.onAppEnterBackground(context);
                    //privacy update
                    PrivacyHelper.setAppEnterBackgroundState(true);

                    if (appForeBackgroundCallbacks != null && !appForeBackgroundCallbacks.isEmpty()) {
                        for (AppForeBackgroundCallback appForeBackgroundCallback : appForeBackgroundCallbacks) {
                            if (appForeBackgroundCallback != null) {
                                appForeBackgroundCallback.onAppEnterBackground();
                            }
                        }
                    }
                }
            }


            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.LogD(TAG, activity.getClass().getName() + ", onActivityDestroyed");
                if (activities != null) {
                    activities.remove(activity);
                }
            }
        };
    }

    private void lifecycleCallbacks(Activity activity, String state) {
    }

    public static ActivityLifecycleCallbackUtils getInstance(Context context) {
        Logger.LogD(TAG, "getInstance");
        if (instance == null) {
            instance = new ActivityLifecycleCallbackUtils(context);
        }
        return instance;
    }

    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means the app is in
     * the background.
     */
    private int count;

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * A HashSet keeps one entry per callback, so registering the same object twice notifies it
     * once; a null callback is kept but skipped at notification.
     */
    public void registerAppForeBackground(AppForeBackgroundCallback callback) {
        if (appForeBackgroundCallbacks == null) {
            appForeBackgroundCallbacks = new HashSet<>();
        }
        appForeBackgroundCallbacks.add(callback);
    }

    /**
     * Gives the most recently created activity that has not been destroyed, not necessarily the
     * resumed one; null when there is none.
     */
    public Activity getTopAct() {
        if (activities == null || activities.isEmpty()) {
            return null;
        }
        return activities.get(0);
    }

    /**
     * Returns the live list, so callers see later lifecycle changes and can modify it.
     */
    public List<Activity> getActivitiesList() {
        return activities;
    }

    public Application.ActivityLifecycleCallbacks getCallbacks() {
        return callbacks;
    }

    /**
     * 开始后台时长累计计算
     */
    private void startTrackLastGoBackDu(){
        Logger.LogD("开始后台时长累计计算");
        lastGoBackTime = SystemClock.elapsedRealtime();
    }

    /**
     * 结束后台时长累计计算
     */
    private void  stopTrackLastGoBackDu(){
        // Skipped before the first move to background, leaving lastGoBackDu at 0.
        if (lastGoBackTime > 0){
            long  goBackDu = SystemClock.elapsedRealtime() - lastGoBackTime;
            Logger.LogD("结束后台时长累计计算后台时间："+goBackDu);
            // A negative difference is clamped to 0, so the stored span is never below 0.
            if (goBackDu < 0){
                lastGoBackDu = 0;
            }else{
                lastGoBackDu = (int) goBackDu;
            }

        }
    }

    /**
     * Stays 0 until the app first returns from background, then keeps that value until the next
     * return.
     */
    public int getLastGoBackDu(){
        return lastGoBackDu;
    }

}
