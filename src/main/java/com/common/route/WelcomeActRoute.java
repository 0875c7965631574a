/*
 * Picks the welcome-screen route once. getInstance loads com.common.route.WelcomeActImp by name,
 * invokes its static getInstance and caches the result. If any step throws, including a failed
 * cast, it caches a plain instance of this class instead. The plain instance's methods only write
 * a debug line. WelcomeActCompleteInterface is the listener type passed to setSplashCallback, with
 * onSuccess and onFail for the splash outcome.
 */
package com.common.route;

import com.common.common.utils.Logger;

import java.lang.reflect.Method;

public class WelcomeActRoute {
    private static final String TAG = "WelcomeActRoute";

    private static WelcomeActRoute mWelcomeActRoute;

    public static WelcomeActRoute getInstance(){
        if(null == mWelcomeActRoute) {
            try {
                Class<?> classType = Class.forName("com.common.route.WelcomeActImp");
                // Only a public no-argument method named getInstance matches; otherwise
                // NoSuchMethodException reaches the catch.
                Method getInstance = classType.getMethod("getInstance");
                // static method doesn't have an instance
                mWelcomeActRoute = (WelcomeActRoute) getInstance.invoke(null);
            } catch (Exception e) {
                // Any reflective failure leaves this logging base class as the cached route for
                // the rest of the process, since the field is never reset.
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }

    // ------------------- 启动图 START -----------------------

    /** 内部获取游戏开始完成接口 */
    public interface WelcomeActCompleteInterface {
        /** 启动图任务成功 */
        public void onSuccess();

        /** 启动图任务失败
         * 广告展示失败 或者 超时 */
        public void onFail();
    }

    /** 注册启动图界面完成接口
     * @param listener 接口 */
    public void setSplashCallback(WelcomeActCompleteInterface listener){
        // The listener is not stored, so this default never calls onSuccess or onFail.
        Logger.LogD(TAG, "Cant invoke setSplashTask(), class WelcomeActRouteImp not found.");
    }

    /** 设置启动图任务接口 */
    public void startSplashTask(){
        Logger.LogD(TAG, "Cant invoke startSplashTask(), class WelcomeActRouteImp not found.");
    }

    /**启动图 SplashAd 展示时间（毫秒）*/
    public void setSplashShowTime(long time){
        Logger.LogD(TAG, "Cant invoke setSplashShowTime(), class WelcomeActRouteImp not found.");
    }

    /** 通知启动图被点击 */
    public void notifySplashClick(){
        Logger.LogD(TAG, "Cant invoke notifySplashClick(), class WelcomeActRouteImp not found.");
    }

    /** 通知启动图广告展示成功 */
    public void notifySplashTaskSuccess(){
        Logger.LogD(TAG, "Cant invoke notifySplashTaskSuccess(), class WelcomeActRouteImp not found.");
    }

    /** 通知启动图广告展示失败或超时 */
    public void notifySplashTaskFail(){
        Logger.LogD(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
    }

    //-------------------------- 启动图 END -----------------------
    /**
     * 游戏初始化（加载游戏固定资源）成功
     */
    public void welcomeInitSuccess(){
        Logger.LogD(TAG, "Cant invoke welcomeInitSuccess(), class WelcomeActRouteImp not found.");
    }

    /**
     * 游戏初始化（加载游戏固定资源）失败
     */
    public void welcomeInitFail(){
        Logger.LogD(TAG, "Cant invoke welcomeInitFail(), class WelcomeActRouteImp not found.");
    }

    /**
     * 启动页 启动倒计时
     */
    public void startWelcomeActTimer(){
        // Starting and stopping the timer are no-ops here apart from logging.
        Logger.LogD(TAG, "Cant invoke startWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }

    /**
     * 启动页 停止倒计时
     */
    public void stopWelcomeActTimer(){
        Logger.LogD(TAG, "Cant invoke stopWelcomeActTimer(), class WelcomeActRouteImp not found.");
    }
}
