/*
 * Implements the welcome-screen route that WelcomeActRoute.getInstance loads by name. Each
 * override re-reads the current start template from ActManager and casts it to WelcomeAct. Only
 * when that template is non-null does it forward the call to the activity or its WelcomeActHelper.
 * The forwarded calls cover listener registration, countdown start, resume and pause, the
 * init-ready flag, splash show time, and init success or failure. A call made while no start
 * template exists does nothing beyond its log line.
 */
package com.common.route;

import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;

/**
 * Extends WelcomeActRoute so that the reflective cast in WelcomeActRoute.getInstance succeeds.
 */
public class WelcomeActImp extends WelcomeActRoute{
    private static final String TAG = "WelcomeActImp";

    private static WelcomeActImp mWelcomeActImp;

    /**
     * Lazily creates one shared instance; unlike the base route, no reflection is involved.
     */
    public static WelcomeActImp getInstance(){
        if(null == mWelcomeActImp) {
            mWelcomeActImp = new WelcomeActImp();
        }
        return (WelcomeActImp)mWelcomeActImp;
    }


    /** 注册启动图界面完成接口
     * @param listener 接口 */
    @Override
    public void setSplashCallback(WelcomeActCompleteInterface listener){
        Logger.LogD(TAG, "setSplashTask");
        // The cast requires the start template to be a WelcomeAct; any other type throws
        // ClassCastException here.
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            welcomeAct.getWelcomeActHelper().setListener(listener);
        }
    }

    /** 设置启动图任务接口 */
    @Override
    public void startSplashTask(){
        Logger.LogD(TAG, "startSplashTask");
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null) {
            welcomeAct.getWelcomeActHelper().startCountDown();
        }
    }

    /** 通知启动图被点击 */
    @Override
    public void notifySplashClick(){
        Logger.LogD(TAG, "notifySplashClick");

        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
    }

    /** 通知启动图广告展示成功 */
    @Override
    public void notifySplashTaskSuccess(){
        Logger.LogD(TAG, "notifySplashTaskSuccess");

        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            // Success sets the init-ready flag to 1, while notifySplashTaskFail sets it to -1, so
            // both outcomes write the same flag.
            welcomeAct.setBIsInitReady(1);
        }
    }

    /** 通知启动图广告展示失败或超时 */
    @Override
    public void notifySplashTaskFail(){
        Logger.LogD(TAG, "notifySplashTaskFail");

        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            welcomeAct.setBIsInitReady(-1);
        }
    }

    /**启动图 SplashAd 展示时间（毫秒）*/
    @Override
    public void setSplashShowTime(long time){
        Logger.LogD(TAG, "setSplashShowTime");

        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            // time is passed straight to the helper's success handler and is not stored here.
            welcomeAct.getWelcomeActHelper().notifySplashAdSuccess(time);
        }
    }
    // ------------------- 启动图 END -----------------------


    /**
     * 游戏初始化（加载游戏固定资源）完成
     */
    @Override
    public void welcomeInitSuccess(){
        Logger.LogD(TAG, "welcomeInitSuccess");

        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            welcomeAct.initSuccess();
        }
    }
    /**
     * 游戏初始化（加载游戏固定资源）失败
     */
    @Override
    public void welcomeInitFail(){
        Logger.LogD(TAG, "welcomeInitSuccess");
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();

        if(welcomeAct != null){
            welcomeAct.initFail();
        }
    }

    @Override
    public void startWelcomeActTimer(){
        Logger.LogD(TAG, "startWelcomeActTimer");
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            // Starting the timer reuses the helper's resume handling, and stopWelcomeActTimer
            // reuses its pause handling.
            welcomeAct.getWelcomeActHelper().handleResume();
        }
    }

    @Override
    public void stopWelcomeActTimer(){
        Logger.LogD(TAG, "stopWelcomeActTimer");
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if(welcomeAct != null){
            welcomeAct.getWelcomeActHelper().handlePause();
        }
    }
}
