/*
 * Keeps daily counters and a running play time in shared preferences, and decides whether an ad
 * zone or platform has reached the count limits in its config. initUtil loads the saved play time,
 * the counter map and the stored date, then starts a one-thread scheduler that calls PutData every
 * 10 seconds. On each tick PutData resets everything when the date has changed, adds 10 to the
 * play time while resumed, and writes the counter map as JSON only if a counter changed since the
 * last write. setNumCount and clearNumCount change the in-memory map, and the two limit checks
 * compare its values with the comma-separated timesLimit of a config. initUtil must run first,
 * since it loads the map the other methods read and change.
 */
package com.jh.utils;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NumUtil {

    private final static String TAG = "NumUtil";
    /**
     * Created along with the instance, and created again by initUtil after clear has shut it down
     * and set it to null.
     */
    private ScheduledExecutorService mCountScheduled = Executors.newScheduledThreadPool(1);

    /**
     * Keys come from callers; the limit checks read keys of the form adzType_adzId_platId_slot and
     * adzType_adzId_all_slot.
     */
    private HashMap<String,Integer> mSaveNumCount;//保存当前条件下的请求与展示次数

    /**
     * Preference keys for the counter JSON, the stored date and the play time.
     */
    private String KEY_NUM = "key_num";
    private String KEY_DAY = "key_day";
    /**
     * Date the counters belong to, formatted yyyy-MM-dd; when putDayData sees a different date, it
     * resets the counters and the play time.
     */
    private String mDayTime;
    /**
     * Set by any counter change and cleared after putNumData runs, so an unchanged map is not
     * written again on every tick.
     */
    private boolean mNeedWrite = false;
    /**
     * Volatile together with the double-checked lock in getInstance, so threads share one
     * instance.
     */
    private volatile static NumUtil instance;

    private String KEY_TIME = "key_time";
    /**
     * Counted in seconds, since it grows by 10 on each 10-second tick.
     */
    private int mSavePlayTime;//保存的游戏时间
    public static NumUtil getInstance(){
        if(instance == null){
            synchronized (NumUtil.class){
                if (instance == null){
                    instance = new NumUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Cleared by pause and set by resume and initUtil; while it is false, ticks add no play time.
     */
    private boolean isResume = true;
    public void initUtil(Application app) {
        isResume = true;
        mSavePlayTime = getPlayTimeData();
        mSaveNumCount = getHashMapData();
        mDayTime = getDayTime();
        if(mCountScheduled == null){
            mCountScheduled = Executors.newScheduledThreadPool(1);
        }
        // The initial delay is 0, so PutData runs at once and then every 10 seconds. Calling
        // initUtil again without clear adds a second repeating task to the same executor.
        mCountScheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                PutData();
            }
        },0,10, TimeUnit.SECONDS);
    }

    /**
     * Writes pending data once before stopping the scheduler. The map is then emptied in memory
     * only, so the JSON just written stays saved.
     */
    public void clear(){
        PutData();

        if (mCountScheduled!= null) {
            mCountScheduled.shutdownNow();
            mCountScheduled = null;
        }
        if(mSaveNumCount != null){
            mSaveNumCount.clear();
        }
    }

    /**
     * The order matters: putDayData runs first, so a date change resets the counters and the play
     * time before the tick adds play time and writes the map.
     */
    public void PutData(){
        putDayData();
        putPlayTimeData();
        putNumData();
    }

    /**
     * 添加保存天数
     */
    private void putDayData(){
        // 当前日期
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        String todayTime = time.format(new Date());
        // Runs only when today's formatted date differs from the stored one, for example on the
        // first tick after midnight.
        if(!TextUtils.equals(todayTime,mDayTime)){
            mDayTime = todayTime;
            try {
                SharedPreferencesUtil.getInstance().setString(KEY_DAY,mDayTime);
                mSaveNumCount.clear();
                SharedPreferencesUtil.getInstance().setString(KEY_NUM,null);
                //播放游戏
                mSavePlayTime = 0;
                SharedPreferencesUtil.getInstance().setInt(KEY_TIME,0);
            }catch (Exception e){
                DAULogger.LogDByDebug(TAG + " putDayData e : " + e.getMessage());
            }
        }

    }
    private void putNumData(){
        if(!mNeedWrite){
            return;
        }
        try {
            Gson gson = new Gson();
            String hashMapString = gson.toJson(mSaveNumCount);
            SharedPreferencesUtil.getInstance().setString(KEY_NUM,hashMapString);
        } catch (Exception e){
            DAULogger.LogDByDebug(TAG + " putNumData e : " + e.getMessage());
        }
        mNeedWrite = false;
    }

    /**
     * Returns an empty map when nothing is stored or when parsing throws; the Gson result replaces
     * that empty map only when parsing succeeds.
     */
    private HashMap<String,Integer> getHashMapData(){
        String hashmapString = SharedPreferencesUtil.getInstance().getString(KEY_NUM,null);
        HashMap<String,Integer> map = new HashMap<>();
        if (hashmapString != null){
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String,Integer>>(){}.getType();
                map = gson.fromJson(hashmapString, type);
            } catch (Exception e){
                DAULogger.LogDByDebug(TAG + " getHashMapData e : " + e.getMessage());
            }

        }
        return map;
    }

    /**
     * 获取日期，没有默认当天日期
     * @return
     */
    private String getDayTime(){
        // When no date is stored, today is saved, so the first putDayData sees no change and keeps
        // the loaded counters.
        String dayTime = SharedPreferencesUtil.getInstance().getString(KEY_DAY,null);
        if(TextUtils.isEmpty(dayTime)){
            // 当前日期
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
            dayTime = time.format(new Date());
            //保存
            SharedPreferencesUtil.getInstance().setString(KEY_DAY,dayTime);
        }
        return dayTime;
    }
    /**
     * Returns 0 for an unknown id, and also before initUtil has loaded the map.
     */
    public int getNumCount(String id){
        int num = 0;
        if(mSaveNumCount != null && mSaveNumCount.containsKey(id)){
            DAULogger.LogDByDebug("getNumCount : " + String.valueOf(mSaveNumCount.get(id)));
            return mSaveNumCount.get(id);
        }
        return num;
    }
    /**
     * Adds one to the counter, starting at 1 for a new id, and marks the map for the next write.
     */
    public void setNumCount(String id){
        try {
            if(mSaveNumCount.containsKey(id)){
                int value = mSaveNumCount.get(id) + 1;
                mSaveNumCount.put(id,value);
            }else {
                mSaveNumCount.put(id,1);
            }
        }catch (Exception e){
            DAULogger.LogDByDebug(TAG + " setNumCount e : " + e.getMessage());
        }
        mNeedWrite = true;
    }

    /**
     * Sets the counter to 0 rather than removing it, so the key stays in the saved JSON.
     */
    public void clearNumCount(String id){
        DAULogger.LogDByDebug("clearNumCount key : " + id);
        try {
            if(mSaveNumCount.containsKey(id)){
                mSaveNumCount.put(id,0);
            }else {
                mSaveNumCount.put(id,0);
            }
        }catch (Exception e){
            DAULogger.LogDByDebug(TAG + " clearNumCount e : " + e.getMessage());
        }
        mNeedWrite = true;
    }


    /**
     * Returns false as soon as a slot with a limit of 1 or more has a counter at or above that
     * limit. For example, timesLimit "3,0,0,5" with 5 counted in slot 3 returns false; with 2 in
     * slot 0 and 4 in slot 3 it returns true.
     */
    public boolean canReqMaxNum(DAUAdzBaseConfig baseConfig, DAUAdPlatDistribConfig config) {
        // timesLimit holds four comma-separated limits, and "0,0,0,0" means no limit. A value with
        // fewer than four parts leaves the missing slots without a limit.
        if(!TextUtils.isEmpty(config.timesLimit) && !TextUtils.equals(config.timesLimit ,"0,0,0,0")){
            String[] limits = config.timesLimit.split(",");
            if(limits == null || limits.length == 0){
                return true;
            }
            DAULogger.LogDByDebug("canReqMaxNum limits : " + limits.length);
            // Only the first four parts are checked; any further parts are ignored.
            for(int i = 0; i < 4 && i < limits.length; i++){
                DAULogger.LogDByDebug("canReqMaxNum limits[i] : " + limits[i]);
                int limit = TypeUtil.ObjectToIntDef(limits[i], 0);
                DAULogger.LogDByDebug("canReqMaxNum limit : " + limit);
                if(limit < 1){
                    continue;
                }
                // Counter key for this zone, platform and slot, for example 2_5_7_0 for adzType 2,
                // adzId 5, platId 7 and slot 0.
                int maxNum = getMaxNum(baseConfig.adzType +
                        "_" + baseConfig.adzId +
                        "_" + config.platId +
                        "_" + i);
                if(maxNum >= limit){
                    return false;
                }
            }
            DAULogger.LogDByDebug("canReqMaxNum return true : ");
        }
        return true;
    }

    /**
     * The same lookup as getNumCount without the log; it returns 0 when the id is missing or the
     * lookup throws.
     */
    private int getMaxNum(String id) {
        try {
            if(mSaveNumCount != null && mSaveNumCount.containsKey(id)){
                int data = mSaveNumCount.get(id);
                return data;
            }
        }catch (Exception e){
            DAULogger.LogDByDebug(TAG + " getMaxNum e : " + e.getMessage());
        }
        return 0;
    }


    /**
     * 添加游戏时间
     */
    private void putPlayTimeData(){
        if(!getInstance().isResume){
            return;
        }
        // Adds a full tick even when the app resumed partway through the interval.
        mSavePlayTime += 10;
        SharedPreferencesUtil.getInstance().setInt(KEY_TIME,mSavePlayTime);
    }
    private int getPlayTimeData(){
        int time = SharedPreferencesUtil.getInstance().getInt(KEY_TIME,0);
        return time;
    }

    public int getSavePlayTime(){
        return mSavePlayTime;
    }

    public void resume(){
        isResume = true;
    }
    public void pause(){
        isResume = false;
    }

    /**
     * Checks the zone-wide counters, keyed adzType_adzId_all_slot, against the base config's own
     * timesLimit, using the same slot rules as canReqMaxNum. A null config passes.
     */
    public boolean canBaseConfigReqMaxNum(DAUAdzBaseConfig baseConfig) {
        if(baseConfig != null && !TextUtils.isEmpty(baseConfig.timesLimit)
                && !TextUtils.equals(baseConfig.timesLimit,"0,0,0,0")){
            DAULogger.LogDByDebug("canBaseConfigReqMaxNum timesLimit : "
                    + baseConfig.timesLimit);
            String[] limits = baseConfig.timesLimit.split(",");
            if(limits == null || limits.length == 0){
                return true;
            }
            for(int i = 0; i < 4 && i < limits.length; i++){
                int limit = TypeUtil.ObjectToIntDef(limits[i], 0);
                String id = baseConfig.adzType +
                        "_" + baseConfig.adzId +
                        "_all" +
                        "_" + i;
                int maxNum = getMaxNum(id);
                if(limit < 1){
                    continue;
                }
                if(maxNum >= limit){
                    DAULogger.LogDByDebug("canBaseConfigReqMaxNum "
                            + "受限不请求展示 实际值maxNum : " + maxNum
                            + " 限制值limit : " + limit);
                    return false;
                }
            }
        }
        return true;
    }
}
