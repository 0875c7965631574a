/*
 * Reports elapsed time per time type to the server while an ad type is active. changeReportType
 * first reports the seconds since the last start for the outgoing type, unless the home state was
 * set. It then either sets the home state and stops, or records the new type and starts a
 * one-thread timer that keeps reporting the interval length while the app is in the foreground.
 * Each report sends a fixed parameter set plus the type and seconds, both as a query string and as
 * an event map. All state lives on the singleton; changeReportType is synchronized, but the timer
 * task writes startTime from its own thread.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.TypeUtil;
import com.jh.sdk.DAUConstant;
import com.jh.sdk.DAUEventConstant;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TimerReportManager {

    /**
     * Default report interval in seconds; it is also sent as upType, and 2 more than it is the
     * largest time that may be reported.
     */
    private static final int REPORT__DEFAULT_TIME_SPACE = 20;

    private ScheduledExecutorService mServiceTimer = null;
    private int currTime = REPORT__DEFAULT_TIME_SPACE;
    /**
     * Milliseconds when the current type started or the timer last ticked; getDiffSpaceTime
     * measures from here.
     */
    private long startTime = 0;

    /** 上一次的时间类型 */
    private int preTimeType = 0;
    /** 当前的时间类型 */
    private int currentType = 0;
    /** 当前是否在回到首页 */
    private boolean isHome = false;
    private volatile static TimerReportManager mInstance;

    public static TimerReportManager getInstance(){
        if(mInstance == null){
            synchronized (TimerReportManager.class){
                if (mInstance == null){
                    mInstance = new TimerReportManager();
                }
            }
        }
        return mInstance;
    }
    private void initConfig(){
    }
    /** 改变广告类型上报 */
    public synchronized void changeReportType(int type,boolean isHomeAds) {
        // Stops the old timer first, then reports the partial interval since startTime for the
        // outgoing type.
        shutDownTimer();

        if(mInstance.currentType != -1 && !mInstance.isHome){
            DAULogger.LogDByTimerDebug("TimerReportManager 上一次上报");
            //上一次上报
            int diffTiem = getDiffSpaceTime();
            // For example, a switch 5 s after the last tick reports 5 for the outgoing type; a gap
            // of more than 22 s is dropped by reportAdAndGameTime.
            reportAdAndGameTime(mInstance.currentType,diffTiem);
        }

        mInstance.startTime = System.currentTimeMillis();
        // homeAd 确定开不开定时器
        if(isHomeAds){
            mInstance.isHome = true;
            DAULogger.LogDByTimerDebug("TimerReportManager home 不开启定时器");
            return;
        }

        mInstance.preTimeType = mInstance.currentType;
        mInstance.currentType = type;
        mInstance.isHome = false;

        DAULogger.LogDByTimerDebug("TimerReportManager 开启 timer："+currTime+"s");
        mInstance.mServiceTimer = Executors.newScheduledThreadPool(1);
        mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;
        // types 1 and 3 report on a shorter interval
        if(mInstance.currentType == 1 ||
                mInstance.currentType == 3){
            // For example, type 1 reports 8 every 8 seconds and other types report 20 every 20
            // seconds, with the first report one interval after the start.
            mInstance.currTime = 8;
        }
        mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                // startTime resets on every tick, including background ticks that report nothing,
                // so a later switch reports only the time since the last tick.
                mInstance.startTime = System.currentTimeMillis();
                boolean isBackground = UserAppHelper.isBackground();
                if(isBackground){
                    DAULogger.LogDByTimerDebug("TimerReportManager 应用处于后台 不上报");
                    return;
                }

                DAULogger.LogDByTimerDebug("TimerReportManager timer 上报：type currentType: "+mInstance.currentType);

                // Sends the interval length, not a measured time.
                reportAdAndGameTime(mInstance.currentType,currTime);
            }
        }, currTime, currTime, TimeUnit.SECONDS);
    }
    /** 上报 */
    private void reportAdAndGameTime(int type, int time) {
        // Times below 1 s or above 22 s are dropped, so a switch within the same second, or after
        // a long gap, sends nothing.
        if(time < 1 || time > REPORT__DEFAULT_TIME_SPACE + 2){
            DAULogger.LogDByTimerDebug("TimerReportManager adsTime: " + type);
            DAULogger.LogDByTimerDebug("TimerReportManager 间隔时间小于1/大于15 不上报 timeType: " + type);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("adzType", 1);
        params.put("platformId", 0);
        params.put("adzId", "1");
        params.put("setId", 0);
        params.put("flowGroupId", 0);
        params.put("rotaId", 0);
        params.put("sdkVer", 7.3);
        if(!TextUtils.isEmpty(DAUConstant.PLATFORM_SDK_VERSION) && !"0.0".equals(DAUConstant.PLATFORM_SDK_VERSION)){
            params.put("platformSdkVer", DAUConstant.PLATFORM_SDK_VERSION);
        }
        params.put("device_memory_size", AppUtil.getDevMemory());
        params.put("day_of_week", AppUtil.getDayOfWeek());
        params.put("life_first", AppUtil.isNewUser());

        // timeType, adsTime and upType are appended after the common parameters; the same three
        // are then put into the map for the event report.
        String paramAdAndGameTime = DAUConstant.getInstance().getParam(params)
                + "&timeType=" + type + "&adsTime=" + time + "&upType=" + REPORT__DEFAULT_TIME_SPACE;
        DAULogger.LogDByTimerDebug("TimerReportManager timeType: "+type + " adsTime: " + time);
        DAULogger.LogDByTimerDebug("TimerReportManager 数据上报："+paramAdAndGameTime);
        DAUConstant.getInstance().reportSever(paramAdAndGameTime);

        // 添加数据
        params.put("timeType", type);
        params.put("adsTime", time);
        params.put("upType", REPORT__DEFAULT_TIME_SPACE);
        DAUEventConstant.getInstance().reportEventSever(params);

    }

    private int getDiffSpaceTime() {
        // Whole seconds, truncated: 4999 ms gives 4.
        long diff = System.currentTimeMillis() - mInstance.startTime;
        long diffTiem = diff/1000;
        return TypeUtil.ObjectToInt(diffTiem);
    }


    private void shutDownTimer(){
        if(mInstance.mServiceTimer != null){
            if(!mInstance.mServiceTimer.isShutdown()){
                mInstance.mServiceTimer.shutdownNow();
                mInstance.mServiceTimer = null;
            }
        }
    }
}
