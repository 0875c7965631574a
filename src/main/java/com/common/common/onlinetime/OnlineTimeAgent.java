/*
 * Accumulates how long the app has spent in the foreground and stores the total in shared
 * preferences under SP_KEY_LIVETIME. init loads the stored total and starts a single-thread
 * scheduler that runs SyncTask every DTIME seconds. Each run after the first adds the seconds
 * since the last save, reports them as events and notifies registered OnlineTimeCallback
 * listeners. inBackground saves and cancels the schedule, inReFront restarts it, and inFinish
 * saves once more.
 */
package com.common.common.onlinetime;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 获取当前app的在线时长（对于系统被kill的前一时刻不被判为在线,有20秒的误差）
 * 1、定义周期内的在线时长统计，使之精度为周期；
 * 2、定义当前用户在APP中的总在线时长
 */
public class OnlineTimeAgent {

    private SyncTask task;
    private ScheduledFuture<?> future;
    private ScheduledExecutorService timer;
    private static volatile OnlineTimeAgent instance;
    private static final int DTIME = 20;//轮询频率（秒）
    public List<OnlineTimeCallback> timeCallbcks;

    private OnlineTimeAgent() {
    }

    public static OnlineTimeAgent instance() {
        if (instance == null) {
            synchronized (OnlineTimeAgent.class) {
                if (instance == null) {
                    instance = new OnlineTimeAgent();
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        OnlineTimeAgent.instance().startTimer(application);
    }

    private void startTimer(Context context) {
        String liviTime = getLiveTimeSp();
        timer = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineTimeAgentThreadPool"));
        task = new SyncTask(liviTime);
        // The first run fires immediately but only logs the loaded total, so the first save comes
        // one period later.
        startRuning(0);
    }

    private void startRuning(long time) {
        future = timer.scheduleAtFixedRate(task, time, DTIME * 1000L, TimeUnit.MILLISECONDS);
    }

    private void stopRuning() {
        if (future != null) {
            // Passing false lets a run already in progress finish; later runs are dropped until
            // startRuning schedules a new future.
            future.cancel(false);
        }
    }

    /**
     * 触发后台
     */
    private boolean isInBack = false;
    public void inBackground() {
        if (task != null) {
            logD("触发后台");
            task.inBackground();
            isInBack = true;
        }
    }

    /**
     * 触发前台
     */
    public void inReFront() {
        if (task != null) {
            // Resumes only after a matching inBackground, so repeated foreground signals do not
            // schedule a second periodic run alongside the first.
            if(isInBack) {
                logD("触发前台");
                task.inFront();
                isInBack = false;
            }
        }
    }

    //关掉app
    public void inFinish() {
        if (task != null) {
            logD("触发结束");
            task.inFinish();
        }
    }

    private class SyncTask extends TimerTask {

        private boolean isFirstOnce;
        private long startTime;

        private SyncTask(String liveTime){
            this.liveTime = liveTime;
            liveTimS = TypeUtil.ObjectToLongDef(liveTime, 0);
            isFirstOnce = true;
            //获取当前时间
            startTime = SystemClock.elapsedRealtime(); // 获取开机时间
        }

        @Override
        public void run() {
            // Catching every exception matters here, because a scheduled periodic task that throws
            // is never run again.
            try {
                logD("定时器轮询开始");
                // A run made while in the background returns before the first-run check, so
                // isFirstOnce stays true until a foreground run happens.
                if (UserAppHelper.isBackground()) {
                    logD("应用在后台结束此次轮询,isFirstOnce:" + isFirstOnce);
                    return;
                }
                if(isFirstOnce) {
                    isFirstOnce = false;
                    log("第一次运行，获取上次在线时长（秒）：" + liveTimS);
                } else {
                    //在线
                    saveLineTime();
                }
            } catch (Exception e) {
                log("定时器出现异常" + e.getMessage());
            }
        }

        private void saveLineTime(){
            int dbMin = getDuInt();
            // Nothing is saved or reported when less than a full second has passed. getDu has
            // already reset the start time, so those milliseconds are dropped.
            if(dbMin <= 0){
                return;
            }
            // Example: with 300 s stored, a run 20.5 s after the last reset adds 20, stores "320"
            // and sends a user_time duration of 20000 ms.
            liveTimS += dbMin;

            //保存
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),SP_KEY_LIVETIME,""+liveTimS);

            //发送用户在线时间
            BaseActivityHelper.onEventDuration("user_time", "user_time", dbMin*1000);

            //上报本次运行时长事件
            HashMap<String,Object> map = new HashMap<>();
            map.put("_duration",dbMin);
            StatisticHelper.onNewEvent("app_run", map);

            if(timeCallbcks == null || timeCallbcks.isEmpty()){
                return;
            }
            // Listeners run on whichever thread called saveLineTime: the scheduler thread for
            // periodic runs, or the caller of inBackground or inFinish. Null entries are skipped.
            for(OnlineTimeCallback callback : timeCallbcks) {
                if(callback != null) {
                    callback.onLiveTimeSave(liveTimS, dbMin);
                }
            }
        }

        private int getDuInt(){
            return (int) getDu();
        }

        private long getDu() {
            long over = SystemClock.elapsedRealtime();
            // elapsedRealtime counts from boot and keeps running through deep sleep, so wall-clock
            // changes do not affect the interval. Integer division drops the leftover
            // milliseconds.
            long timeRun = (over - startTime) / 1000;// 获取app运行的秒数
            log("获取时间区间getDu:" + timeRun);
            restartTime();
            return timeRun;
        }

        public void restartTime(){
            startTime = SystemClock.elapsedRealtime(); //重新记录
        }

        public void inBackground(){
            saveLineTime();
            stopRuning();
        }

        public void inFront(){
            restartTime();
            // Resetting the start time first keeps the time spent in the background out of the
            // next interval; the first run after returning comes one full period later.
            startRuning(DTIME * 1000L);
        }

        public void inFinish(){
            saveLineTime();
        }

        private String liveTime;
        private long liveTimS;
    }


    private static final String TAG = "COM-OnlineTimeAgent";
    private void log(String msg){
        Logger.LogI(TAG, msg);

    }

    private static void logD(String msg){
        Logger.LogD(TAG, msg);

    }

    public  static String SP_KEY_LIVETIME = "liveTime";

    public void addTimeCallbck(OnlineTimeCallback timeCallbck){
            // The list is created on first registration; a callback added twice is notified twice.
            if(timeCallbcks == null) {
                timeCallbcks = new ArrayList<>();
            }
            timeCallbcks.add(timeCallbck);
    }

    public String getLiveTimeSp(){
        return SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), SP_KEY_LIVETIME, "0");
    }
}
