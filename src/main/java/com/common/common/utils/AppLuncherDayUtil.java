/*
 * Keeps one lazily created instance of launch statistics stored in shared preferences: launches of
 * the current version and of the current launch day, the first-play time, the day count since
 * first play, two "plain" day counters that grow by one whenever a larger day number is seen, and
 * the previous launch time. The constructor loads the per-version count and records the launch
 * time. getLauncherDays fills userInstallTimeS, which getPlainLaunchDay24h reads, so it should run
 * first in a process. Both plain-day methods go through isPlainLaunchDayEnable, which loads the
 * stored day they compare against.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;

public class AppLuncherDayUtil {

    private static final String TAG = "COM-AppLuncherDay";

    private int userLauncherCount = 0; // 用户在当前版本启动游戏的次数
    private int userLauncherCountEveryDay = 0; // 每天启动游戏的次数
    /**
     * Set to true by addUserLauncherEveryDay when the current launch day had no stored count;
     * nothing here sets it back to false.
     */
    private boolean firstCountEveryDay = false;
    /**
     * Launch time in milliseconds that was stored before this instance wrote the current one; 0
     * when none was stored.
     */
    private long appLastLaunchTime = 0;

    /**
     * In-memory copies of the stored DBT_CURRENT_LAUNCH_DAY and DBT_PLAIN_LAUNCH_DAY values; null
     * until first loaded, so preferences are read once per instance.
     */
    private Integer currentLaunchDay;
    private Integer launchPlainDay;

    /**
     * Same caching for the DBT_CURRENT_LAUNCH_24h_DAY and DBT_PLAIN_LAUNCH_24h_DAY values.
     */
    private Integer currentLaunchDay24h;
    private Integer launchPlainDay24h;

    /**
     * Holds milliseconds, as set by getLauncherDays; stays 0 until that method has run in this
     * process.
     */
    private long userInstallTimeS;

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile AppLuncherDayUtil instance;



    private AppLuncherDayUtil() {
        // The key includes the version name, so each app version starts its own count at 0.
        userLauncherCount = UserAppHelper.getSharePrefParamIntValue("DBT-UpdateUserLauncherCount_"+UserAppHelper.getVersionName(UserAppHelper.curApp()),0);
        // Runs once with the singleton, so appLastLaunchTime holds the value written by the
        // previous call, normally from an earlier launch.
        saveAppLastLaunchTime();
    }

    public static AppLuncherDayUtil getInstance() {
        if (instance == null) {
            synchronized (AppLuncherDayUtil.class) {
                if (instance == null) {
                    instance = new AppLuncherDayUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Cleared by isPlainLaunchDayEnable when tracking cannot start; it is not persisted, so each
     * new process checks again.
     */
    private boolean isEnablePlainLaunchDay = true;

    /**
     * 获取玩家自第一次启动app以来的天数，基于Asia/Shanghai时区。
     *
     */
    public int getLauncherDays(Context context) {

        // A null context falls back to the current application; if that is also null the day count
        // is 0.
        if (context == null) {
            context = UserAppHelper.curApp();
        }

        if (context == null) {
            return 0;
        }

        long userLoginLastTime = 0;

        // Cocos game apps keep the first-play time in seconds in the Cocos2dx preferences; this
        // branch only reads it, so a missing value stays 0.
        if(AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())){
            SharedPreferences preferences = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

            if (null != preferences) {
                userLoginLastTime = preferences.getInt("user_firstPlayTime", 0) * 1000L;
            }
        }else{
            long user_firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
            // When the app's own key is empty and the asset oldVersion.txt exists, the value is
            // migrated once from the Cocos2dx preferences and stored, even if that value is also
            // 0.
            if (user_firstPlayTime == 0 && isFileExists("oldVersion.txt")) {
                SharedPreferences preferences = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);

                if (null != preferences) {
                    user_firstPlayTime = preferences.getInt("user_firstPlayTime", 0);
                }

                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) user_firstPlayTime);
            }

            // Still nothing stored: the current time in seconds becomes the first-play time and is
            // saved, so later calls see the same start.
            if(user_firstPlayTime == 0){
                user_firstPlayTime = System.currentTimeMillis() / 1000;
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) user_firstPlayTime);
            }

            userLoginLastTime = user_firstPlayTime * 1000L;
        }

        // Millisecond value read later by getPlainLaunchDay24h.
        userInstallTimeS = userLoginLastTime;

        String timeZoneStr = "Asia/Shanghai";
        // This is the current time, not a midnight.
        long todayZeroTime = System.currentTimeMillis();

        // Only the Cocos branch can leave 0 here, meaning no first-play time was recorded; that
        // run counts as day 1.
        if (userLoginLastTime == 0) {
            String nowDate = CommonUtil.date2TimeStamp(todayZeroTime, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone(timeZoneStr));

            UserAppHelper.LogD(TAG, String.format(Locale.ENGLISH, "首次运行，记录时间:%s", nowDate));

            return 1;
        }

        if (userLoginLastTime > 0) {
            // One is added so an interval of 0 from CommonUtil.getIntervalDay counts as day 1; an
            // interval of 2 gives day 3.
            int elapsedDay = CommonUtil.getIntervalDay(userLoginLastTime, todayZeroTime) + 1;

            // Asia/Shanghai is used only to format these logged dates; the interval is computed
            // from the two millisecond values alone.
            String lastDay = CommonUtil.date2TimeStamp(userLoginLastTime, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone(timeZoneStr));
            String nowDay = CommonUtil.date2TimeStamp(todayZeroTime, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone(timeZoneStr));

            UserAppHelper.LogD(TAG, String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", lastDay, nowDay));

            return elapsedDay;
        }

        // Reached only when the stored first-play time is negative.
        return 0;
    }

    /**
     * 只要可以成功记录天数，那么有默认记录1天，返回true
     */
    public boolean isPlainLaunchDayEnable(int currentLaunchDays) {

        // Once disabled, later calls in this process return false without reading storage.
        if (!isEnablePlainLaunchDay) {
            return false;
        }

        // 读取本地存储中记录的上一次启动的天数
        if (currentLaunchDay == null) {
            int savedLaunchDay = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_DAY", -1);
            // No stored day means tracking never started, and it starts only when the caller
            // reports day 1. A first call with day 3 stores nothing and disables tracking, and the
            // same happens again in every later process.
            if (savedLaunchDay == -1) {

                if (currentLaunchDays != 1) {
                    isEnablePlainLaunchDay = false;

                    return false;
                }

                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", currentLaunchDays);
                currentLaunchDay = currentLaunchDays;
                return true;
            }
            // A stored day exists, so tracking started earlier; this cached value is what
            // getPlainLaunchDays compares against.
            currentLaunchDay = savedLaunchDay;
        }

        return true;
    }

    public int getPlainLaunchDays(int currentLaunchDays) {
        if (!isPlainLaunchDayEnable(currentLaunchDays))
            return 0;

        // The first use ever sets the plain count to 1 and stores it.
        if (launchPlainDay == null) {
            launchPlainDay = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_DAY", -1);
            if (launchPlainDay == -1) {
                SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", 1);
                launchPlainDay = 1;
            }
        }

        // currentLaunchDay is non-null here because isPlainLaunchDayEnable returned true. Each
        // larger day adds exactly one whatever the gap: stored day 2 with count 2, then a call
        // with day 5, gives stored day 5 and count 3; a day not above the stored one changes
        // nothing.
        if (currentLaunchDays > currentLaunchDay) {
            currentLaunchDay = currentLaunchDays;

            SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", currentLaunchDays);

            launchPlainDay++;
            SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", launchPlainDay);
        }

        return launchPlainDay;
    }

    /**
     * Counts like getPlainLaunchDays, but the day number comes from whole 24-hour periods since
     * userInstallTimeS, while the enable check still uses the passed day.
     */
    public int getPlainLaunchDay24h(int day) {
        if (!isPlainLaunchDayEnable(day)) {
            return 0;
        }


        int dayDiff = 0;

        // userInstallTimeS is 0 until getLauncherDays has run in this process, which leaves
        // dayDiff at 1.
        if (userInstallTimeS != 0) {
            long curTimeS = System.currentTimeMillis();
            // Both values are milliseconds: 30 hours after first play, 108000000 / 86400 / 1000 =
            // 1, plus one gives day 2.
            dayDiff = (int) ((curTimeS - userInstallTimeS) / 86400L / 1000L);
            dayDiff += 1;
        }

        // A first-play time ahead of the clock can give 0 or less, which is raised to day 1.
        if (dayDiff <= 0) {
            dayDiff = 1;
        }

        // 读取本地存储中记录的上一次启动的天数
        if (currentLaunchDay24h == null) {
            currentLaunchDay24h = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_24h_DAY", -1);
            // The first call ever stores the current dayDiff as the baseline, so that call does
            // not increment.
            if (currentLaunchDay24h == -1) {

                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", dayDiff);
                currentLaunchDay24h = dayDiff;
            }
        }

        if (launchPlainDay24h == null) {
            launchPlainDay24h = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_24h_DAY", -1);
            if (launchPlainDay24h == -1) {
                SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", 1);
                launchPlainDay24h = 1;
            }
        }

        // Each larger dayDiff adds one to the plain count and becomes the new baseline.
        if (dayDiff > currentLaunchDay24h) {
            currentLaunchDay24h = dayDiff;

            SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", dayDiff);

            launchPlainDay24h++;
            SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", launchPlainDay24h);
        }

        return launchPlainDay24h;
    }

    /**
     * 记录当前版本启动游戏的次数
     */
    public void addeUserLauncher(Context context) {
        String curVersionName = UserAppHelper.getVersionName(context);
        String paramName = "DBT-UpdateUserLauncherCount_" + curVersionName;
        // Reads the stored count before incrementing, so the result follows storage rather than
        // the cached field.
        userLauncherCount = UserAppHelper.getSharePrefParamIntValue(paramName,0);
        userLauncherCount++;
        UserAppHelper.setSharePrefParamIntValue(paramName,userLauncherCount);
        // Must run before the log line, which prints the per-day count this call updates.
        addUserLauncherEveryDay(context);
        UserAppHelper.LogD(TAG, curVersionName + "版本启动" + userLauncherCount + "次, 当前启动" + userLauncherCountEveryDay + "次");
    }

    private void addUserLauncherEveryDay(Context context) {
        // The key is the shared prefix followed by the day number from
        // BaseActivityHelper.getLauncherDays, giving one counter per launch day.
        String launchCountCurDay = "DBT-UpdateUserLauncherCount_" + BaseActivityHelper.getLauncherDays(context);
        userLauncherCountEveryDay = UserAppHelper.getSharePrefParamIntValue(launchCountCurDay,0);

        if (0 == userLauncherCountEveryDay) {// 当前天数第一次启动游戏
            firstCountEveryDay = true;
        }

        userLauncherCountEveryDay++;
        UserAppHelper.setSharePrefParamIntValue(launchCountCurDay,userLauncherCountEveryDay);
    }

    public boolean isFirstLuncherEveryDay() {
        return firstCountEveryDay;
    }

    /**
     * Value loaded in the constructor or last updated by addeUserLauncher.
     */
    public int getUserLauncherCount() {
        return userLauncherCount;
    }

    /**
     * 当前启动是新安装时返回0，否则返回当前版本的启动次数
     *
     * @return int
     * */
    public int getUpdateUserLauncherCount() {
        boolean isInstallVersion = BaseActivityHelper.isInstallVersion(UserAppHelper.curApp());
        if (!isInstallVersion) {
            return userLauncherCount;
        }else{
            return 0;
        }
    }


    /**
     * 判断当前启动的版本是不是新安装/第一次启动。
     */
    public boolean isFirstLuncherInLife(){
        boolean isInstallVersion = InstallUtils.getInstance().isInstallVersion(UserAppHelper.curApp());
        boolean isFirstLaunch = InstallUtils.getInstance().isFirstLaunch(UserAppHelper.curApp());

        return isInstallVersion && isFirstLaunch;
    }


    /**
     * 获取app的启动次数，未记录时为1
     */
    public static int getPlayTimes(Context context) {
        if (null == context)
            return 0;

        int playTimes = 1;
        // The Cocos branch only reads; a missing count is reported as 1 but not stored.
        if(AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())){
            playTimes = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).
                    getInt("user_playTimes", 0);
            if (0 == playTimes) {
                playTimes++;
            }
        }else{
            playTimes = UserAppHelper.getSharePrefParamIntValue("user_playTimes", 0);

            // Same one-time migration from the Cocos2dx preferences as the first-play time,
            // guarded by the oldVersion.txt asset.
            if (playTimes == 0 && isFileExists("oldVersion.txt")) {
                SharedPreferences preferences = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                if (null != preferences) {
                    playTimes = preferences.getInt("user_playTimes", 0);
                }
                UserAppHelper.setSharePrefParamIntValue("user_playTimes",playTimes);
            }

            // This method never increments the count; it reads it and seeds 1 when it is missing.
            if(0 == playTimes){
                playTimes = 1;
                UserAppHelper.setSharePrefParamIntValue("user_playTimes",1);
            }
        }

        return playTimes;
    }

    /**
     * 获取游戏首次启动的时间戳（秒）
     */
    public static int getFirstPlayTime(Context context) {
        if (null == context)
            return 0;

        long user_firstPlayTime = 0;
        // In the Cocos branch a missing time is replaced by the current seconds without being
        // stored, so repeated calls can return different values.
        if(AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())){
            user_firstPlayTime = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).
                    getInt("user_firstPlayTime", 0);

            if(user_firstPlayTime == 0){
                user_firstPlayTime = System.currentTimeMillis() / 1000;
            }
        }else{
            // Mirrors getLauncherDays: migrate, then store the current seconds if still missing,
            // so later calls return the same time.
            user_firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
            if (user_firstPlayTime == 0 && isFileExists("oldVersion.txt")) {
                SharedPreferences preferences = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
                if (null != preferences) {
                    user_firstPlayTime = preferences.getInt("user_firstPlayTime", 0);
                }
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) user_firstPlayTime);
            }

            if(user_firstPlayTime == 0){
                user_firstPlayTime = System.currentTimeMillis() / 1000;
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) user_firstPlayTime);
            }
        }

        return (int) user_firstPlayTime;
    }


    /**
     * Opens the path inside the app's assets through the current application; any exception,
     * including a missing file, yields false.
     */
    private static boolean isFileExists(String filePath) {
        boolean flag = false;
        AssetManager assetManager = UserAppHelper.curApp().getAssets();
        try {
            InputStream inputStream = assetManager.open(filePath);
            // The stream is opened only to test existence and is closed right away.
            inputStream.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
            Logger.LogD(TAG, filePath + "不存在");
        }

        return flag;
    }

    public void saveAppLastLaunchTime() {
        // The previous stored time is captured before the write below; getAppLastLaunchTime
        // returns it.
        appLastLaunchTime = SharedPreferencesUtil.getInstance().getLong("DBT-AppLastLaunchTime", 0);

        long formatSystemTime = System.currentTimeMillis();

        // The stored time only moves forward: a clock behind it keeps the old value. A second call
        // in the same process makes the field hold the time written by the first call.
        if (formatSystemTime > appLastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong("DBT-AppLastLaunchTime", formatSystemTime);
        }

        Logger.LogD(TAG, "appLastLaunchTime.>" + appLastLaunchTime + "<..curTime..>" + formatSystemTime);
    }

    public long getAppLastLaunchTime() {
        return appLastLaunchTime;
    }
}
