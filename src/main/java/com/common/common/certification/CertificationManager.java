/*
 * Tracks certification state and enforces a one-time trial and daily play limits for underage
 * users, keeping state in the "DBTCertification" SharedPreferences. Callers use getInstance, then
 * registerContext before any storage access, then startUnderageControl. That method merges the
 * local asset config with the online param and builds the ChinaHolidaysUtils and TimeLimitUtils
 * objects used by every limit check. checkPlayState dispatches by check type: the trial moves
 * through stored states 0, 1 and -1, underage play is checked against a time window and a daily
 * total, and other types pass. Daily play is measured from a stored first-action timestamp, or in
 * online mode from a server total cached per day.
 */
package com.common.common.certification;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷管理器
 */

public class CertificationManager {

    public static final String TAG = "COM-CertificationManager";

    static CertificationManager instance;
    private Context mContext;

    /**
     * Check types for checkPlayState; any other value is allowed without checks.
     */
    public static final int CERTIFICATION_CHECK_TYPE_UNDERAGE = -1;
    public static final int CERTIFICATION_CHECK_TYPE_SHIWAN = -2;

    static final String CERTIFICATION_CACHE_KEY = "CERTIFICATION_CACHE_KEY";
    /**
     * Values passed to setCertification; 0 and 2 reset the trial state to 0.
     */
    public static final int CERTIFICATIONSTATE_SUCCESS = 0;
    public static final int CERTIFICATIONSTATE_FAIL = 1;
    public static final int CERTIFICATIONSTATE_SUCCESS_UNDERAGE = 2;
    public static final int CERTIFICATIONSTATE_UNKNOW = -1;
    public static int CERTIFICATIONSATTE;
    public static int CERTIFICATION_CHECK_TYPE;

    static final String SHIWAN_CACHE_KEY = "SHIWAN_CACHE_KEY";
    static final String SHIWAN_STARTTIME_CACHE_KEY = "SHIWAN_STARTTIME_CACHE_KEY";

    /**
     * -1 means not yet loaded; getCerttificationState then reads it from preferences.
     */
    private int certtificationState = -1;
    private boolean isUnderAgeState = false;

    private boolean isDebugMode = false;

    //最后差值时间
    private Integer lastDiffTime;
    //线上累计已玩时间，单位：秒
    private Integer onLineModeExtraTime;
    /**
     * Default gap in seconds between online reports; setUnderageOnLineMode overrides it only with
     * a non-null value.
     */
    private Integer onLineModeRequestInterval = 300;
    private boolean isUnderageOnLineMode = false;

    /**
     * Null until registerContext, so every preference accessor depends on that call.
     */
    SharedPreferences sharedPreferences;

    private PerformRequestListener requestListener;
    ChinaHolidaysUtils holidaysUtils;
    TimeLimitUtils timeLimitUtils;

    /**
     * Invoked from startUnderAgeTime with the seconds played since the previous report and the
     * current interval.
     */
    public interface PerformRequestListener {
        void performRequest(int diffTime, int interval);
    }

    /**
     * Lazily created singleton; the synchronized re-check stops two threads from each constructing
     * one.
     */
    public static CertificationManager getInstance() {
        if (instance == null) {
            synchronized (CertificationManager.class) {
                if (instance == null)
                    instance = new CertificationManager();
            }
        }
        return instance;
    }

    /**
     * Only the first context is kept; later calls return the existing instance unchanged. Mode 0
     * is private mode.
     */
    public CertificationManager registerContext(Context context) {
        if (mContext == null) {
            this.mContext = context;
            sharedPreferences = mContext.getSharedPreferences("DBTCertification", 0);
        }
        return this;
    }

    /**
     * 合并本地与线上防沉迷参数
     */
    public void startUnderageControl(String param, long serverTime) {
        // The local asset is the base config. Online values replace only the fields they set to
        // non-null, so the local file must define every nested section the overlay writes into.
        boolean isHavePlayParam = false;
        String currentParam = "";

        if (isDebugMode) {
            currentParam = getJson("CertificationLimitation_debug.json", mContext);
        } else {
            currentParam = getJson("CertificationLimitation.json", mContext);
        }
        UnderageLimitControlBean result = new Gson().fromJson(currentParam, UnderageLimitControlBean.class);

        if (!TextUtils.isEmpty(param)) {
            LogControl.i(TAG, "Parsing Online Param...");
            try {
                Gson gson = new Gson();
                UnderageLimitControlBean onLineBean = gson.fromJson(param, UnderageLimitControlBean.class);

                if(onLineBean.getTimeControl() != null){
                    if(onLineBean.getTimeControl().getHoliday() != null){
                        if(onLineBean.getTimeControl().getHoliday().data() != null){
                            result.getTimeControl().getHoliday().setData(onLineBean.getTimeControl().getHoliday().data());
                        }
                        if(onLineBean.getTimeControl().getHoliday().getPeriodControl() != null){
                            result.getTimeControl().getHoliday().setPeriodControl(onLineBean.getTimeControl().getHoliday().getPeriodControl());
                        }
                    }

                    if(onLineBean.getTimeControl().getWeekend() != null){
                        if(onLineBean.getTimeControl().getWeekend().getData() != null){
                            result.getTimeControl().getWeekend().setData(onLineBean.getTimeControl().getWeekend().getData());
                        }
                        if(onLineBean.getTimeControl().getWeekend().getPeriodControl() != null){
                            result.getTimeControl().getWeekend().setPeriodControl(onLineBean.getTimeControl().getWeekend().getPeriodControl());
                        }
                    }

                    if(onLineBean.getTimeControl().getOtherDate() != null){
                        if(onLineBean.getTimeControl().getOtherDate().getData() != null){
                            result.getTimeControl().getOtherDate().setData(onLineBean.getTimeControl().getOtherDate().getData());
                        }
                        if(onLineBean.getTimeControl().getOtherDate().getPeriodControl() != null){
                            result.getTimeControl().getOtherDate().setPeriodControl(onLineBean.getTimeControl().getOtherDate().getPeriodControl());
                        }
                    }
                }

                if(onLineBean.getDefaultPeriodControl() != null){
                    result.setDefaultPeriodControl(onLineBean.getDefaultPeriodControl());
                }

                if(onLineBean.getStrictMode() != null){
                    result.setStrictMode(onLineBean.getStrictMode());
                }

                // Strict mode depends on server time; without a positive serverTime it is switched
                // off.
                if(result.getStrictMode() == 1){
                    if(serverTime <= 0){
                        LogControl.i(TAG, "Strict mode is enabled, but no server time fetched，force close strict mode！");
                        result.setStrictMode(0);
                    }

                }
                isHavePlayParam = true;

                // Single quotes become double quotes before the holiday data is parsed, so that
                // data may be written with single quotes.
                holidaysUtils = new ChinaHolidaysUtils(result.getTimeControl().getHoliday().data().replace("'", "\""));
                timeLimitUtils = new TimeLimitUtils(result, holidaysUtils, serverTime);
            } catch (Exception e) {
                LogControl.i(TAG, "Bad Online Param");
                //如果解析出现问题
                result = new Gson().fromJson(currentParam, UnderageLimitControlBean.class);
                isHavePlayParam = false;
            }
        } else {
            //如果为空用本地
            isHavePlayParam = false;
            LogControl.i(TAG, "No Config Online Param！");
        }

        // Reached for an empty param or a failed parse; the same strict-mode guard is applied to
        // the local config.
        if(!isHavePlayParam) {
            if(result.getStrictMode() == 1){
                if(serverTime <= 0){
                    LogControl.i(TAG, "Strict mode is enabled, but no server time fetched，force close strict mode！");
                    result.setStrictMode(0);
                }
            }

            holidaysUtils = new ChinaHolidaysUtils(result.getTimeControl().getHoliday().data().replace("'", "\""));
            timeLimitUtils = new TimeLimitUtils(result, holidaysUtils, serverTime);
        }

        // Debug-only output: server time formatted in UTC+8 and the merged config pretty-printed
        // with an indent of 4.
        if(isDebugMode){
            if(result.getStrictMode() == 1){
                String strServerTime = "";

                TimeZone gmt = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                format.setTimeZone(gmt);
                strServerTime = format.format(new Date(serverTime));
                LogControl.i(TAG, "Strict mode is enabled,Current server time is == "+strServerTime+"【UTC/GMT+08:00】");
            }
            
            try {
                LogControl.i(TAG, "Merged underage control params is:\n"+new JSONObject(new Gson().toJson(result)).toString(4));
            } catch (JSONException e1) {
                e1.printStackTrace();
                LogControl.i(TAG, "Merged underage control params Error");
            }
        }
    }

    /**
     * Closing only clears the flag. The interval and listener are replaced only when opening.
     */
    public void setUnderageOnLineMode(boolean isOpen, Integer modeInterval, PerformRequestListener listener) {
        this.isUnderageOnLineMode = isOpen;
        if(isOpen){
            if(modeInterval != null){
                onLineModeRequestInterval = modeInterval;
            }
            requestListener = listener;

            LogControl.i(TAG, "开启未成年在线累计时间模式，请求服务器间隔时间=="+modeInterval+"s");
        }
    }

    /**
     * A negative time is rejected with false and no state change. Otherwise the value is kept in
     * memory and cached under today's plain date key, but only when the date matches today and the
     * value is not Integer.MAX_VALUE. The return is true when the limit is reached.
     * startUnderageControl must run first.
     */
    public boolean setOnlineModeExtraTime(String date, int time) {
        boolean isLimited = true;
        if (time >= 0) {
            this.onLineModeExtraTime = time;
        }else{
            return false;
        }

        String currentDate = ChinaHolidaysUtils.getYearMonthDayPlainString();

        //如果是不禁止时间 写入缓存
        if (onLineModeExtraTime < Integer.MAX_VALUE && currentDate.equals(date)) {
            putValues(new ContentValue(currentDate + "-UnderageOnline", onLineModeExtraTime));
        }

        if (timeLimitUtils.checkTotalTimeLimit(onLineModeExtraTime)) {
            isLimited = false;
        }else{
            LogControl.i(TAG, "返回在线时间检测到时间超过限制");
        }

        return isLimited;
    }

    public CertificationManager setDebug(boolean isDebug) {
        isDebugMode = isDebug;
        return instance;
    }

    public CertificationManager showLogConsole(boolean isShow) {
        LogControl.isShowLog = isShow;
        return instance;
    }

    /**
     * For the trial, a stored state of -1 denies and 0 starts the trial and allows. State 1
     * compares elapsed time with the limit times 60, in pActionTime's unit, which the logs treat
     * as seconds. With a limit of 30, a start of 1000 and an action at 2900, 1900 ≥ 1800, so the
     * trial is marked expired and false is returned.
     */
    public boolean checkPlayState(int checkType, Long pActionTime, boolean isUnderAge) {
        boolean result = false;

        if (checkType == CERTIFICATION_CHECK_TYPE_SHIWAN) {
            //! 试玩
            if (getShiWan() == -1) {
                //! 已经试玩过了。不能再试玩。
                LogControl.i(TAG, "已经试玩过了，不能再试玩。");

            } else if (getShiWan() == 1) {
                //! 试玩中。
                Long spendtime = pActionTime - getShiWanTime();
                if (spendtime >= timeLimitUtils.getShiWanLimit() * 60) {
                    LogControl.i(TAG, "试玩结束 已经过期 当前时间=" + spendtime + "s   限制时间=" + timeLimitUtils.getShiWanLimit() * 60 + "s");
                    invalidShiwan();
                } else {
                    LogControl.i(TAG, "试玩中 未过期 当前时间=" + spendtime + "s   限制时间=" + timeLimitUtils.getShiWanLimit() * 60 + "s");
                    result = true;
                }
            } else {
                //! 允许试玩。开启试玩。
                startShiWanTime(pActionTime);
                result = true;
            }
        } else if (checkType == CERTIFICATION_CHECK_TYPE_UNDERAGE) {
            //! 未成年
            if (timeLimitUtils.isStrictModeValid()) {
                timeLimitUtils.addTotalTime(pActionTime);
            }

            // Inside the window the daily total is always checked. Outside it, only callers with
            // isUnderAge false are checked, so underage callers get false there.
            if (timeLimitUtils.isInTimeArea()) {
                //在限制时间内 校验时长
                result = startUnderAgeTime(pActionTime);
            }else{
                //不在限制时间内
                if (!isUnderAge) {
                    //不需要校验 直接过
                    result = startUnderAgeTime(pActionTime);
                }
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Same strict-mode accumulation as checkPlayState, without any allow or deny decision.
     */
    public void addTotalTimeForHuawei(long pActionTime){
        if (timeLimitUtils.isStrictModeValid()) {
            timeLimitUtils.addTotalTime(pActionTime);
        }
    }

    /**
     * 计算未满18防沉迷-游戏累计时间
     *
     * @param pActionTime
     * @return
     */
    public boolean startUnderAgeTime(Long pActionTime) {
        // spendTime is the time since today's first recorded action, narrowed to int.
        boolean result = false; //! 今天是否允许继续防沉迷。
        int spendTime = (int) (pActionTime - getTodayStartTime(pActionTime));
        LogControl.i(TAG, "今天可玩时间" + timeLimitUtils.getCurrentLimitTime() + "s");
        // In online mode a report is due on the first call or once the interval has passed. With
        // an interval of 300, lastDiffTime at 600 and spendTime at 910, 910 ≥ 900, so 310 is
        // reported and lastDiffTime becomes 910. The first call reports 0.
        if (isUnderageOnLineMode && (lastDiffTime == null || spendTime >= lastDiffTime + onLineModeRequestInterval)) {
            int diffTime = 0;

            if (lastDiffTime == null) {
                lastDiffTime = spendTime;
            } else {
                diffTime = spendTime - lastDiffTime;
                lastDiffTime = spendTime;
            }

            // In online mode the server's daily total replaces the local elapsed time for the
            // limit check.
            spendTime = getUnderageOnlineTime();
            LogControl.i(TAG, "今天在线线上累计已玩时间" + spendTime + "s");
            if (timeLimitUtils.checkTotalTimeLimit(spendTime)) {
                //! 还没到上限。允许继续玩。
                if (requestListener != null) {
                    LogControl.i(TAG, "正在上报未成年已经玩时间网络请求，已玩时间==" + diffTime);
                    requestListener.performRequest(diffTime, onLineModeRequestInterval);
                }
                result = true;
            } else {
                //! 今天时间已经用完了。今天不允许玩。
                LogControl.i(TAG, "今天累计已经达到上限");
                result = false;
            }
        } else {
            //! 在线模式下未到请求间隔时间 直接检测缓存的时间
            if (isUnderageOnLineMode) {
                spendTime = getUnderageOnlineTime();
            }
            LogControl.i(TAG, "今天累计已经玩时间" + spendTime + "s");
            if (timeLimitUtils.checkTotalTimeLimit(spendTime)) {
                //! 还没到上限。允许继续玩。
                result = true;
            } else {
                //! 今天时间已经用完了。今天不允许玩。
                LogControl.i(TAG, "今天累计已经达到上限");
                result = false;
            }
        }

        return result;
    }

    /**
     * 调试时返回当前防沉迷的限制时间 单位：分钟
     *
     * @return
     */
    public int getCurrentLimitMinutes() {
        // Debug mode always reports 60. Otherwise the limit in seconds is divided by 60 with
        // integer division, so 5400 gives 90.
        int time = 60;
        if (isDebugMode) {
            time = 60;
        } else {
            time = timeLimitUtils.getCurrentLimitTime() / 60;
        }

        return time;
    }

    /**
     * 获取今天首次启动的时间，没有记录时以当前时间记录
     *
     * @param pActionTime
     * @return
     */
    private Long getTodayStartTime(Long pActionTime) {
        // The day key comes from server time in strict mode. The stored value is the first action
        // time of that day, and -1 means none has been recorded yet.
        String todayString = ChinaHolidaysUtils.getYearMonthDayString();
        if (timeLimitUtils.isStrictModeValid()) {
            todayString = ChinaHolidaysUtils.getYearMonthDayString(timeLimitUtils.serverTime);
        }
        Long todayStartTime = getLong(todayString);
        if (todayStartTime == -1) {
            //! 从没有过今天的记录。今天是第一次启动。
            putValues(new ContentValue(todayString, pActionTime));
            todayStartTime = pActionTime;
        }
        return todayStartTime;
    }

    /**
     * 获取缓存的当日线上累计时间
     *
     * @return
     */
    private int getUnderageOnlineTime() {
        // Loaded from preferences only while the in-memory value is null. A missing key reads as
        // -1 and is clamped to 0.
        int todayStartTime;
        if(onLineModeExtraTime == null){
            String todayString = ChinaHolidaysUtils.getYearMonthDayPlainString();
            Integer savedTime = getInt(todayString+"-UnderageOnline");
            if(savedTime <= 0){
                savedTime = 0;
            }
            onLineModeExtraTime = savedTime;
        }

        todayStartTime = onLineModeExtraTime;
        return todayStartTime;
    }

    /**
     * 开始计时试玩
     *
     * @param pCurrentTime
     */
    public void startShiWanTime(Long pCurrentTime) {
        // Starts only from state 0. The start time is written before the state flag.
        if (getShiWan() != 0) {
            return;
        }
        LogControl.i(TAG, "开启试玩，进入试玩中状态");
        //! 记录当前的试玩开始时间。
        putValues(new ContentValue(SHIWAN_STARTTIME_CACHE_KEY, pCurrentTime));
        //! 记录当前开启了试玩。
        putValues(new ContentValue(SHIWAN_CACHE_KEY, 1));
    }

    /**
     * 获取试玩的开始时间
     *
     * @return
     */
    private Long getShiWanTime() {
        Long result = getLong(SHIWAN_STARTTIME_CACHE_KEY, 0l);
        return result;
    }

    /**
     * 获取当前试玩状态 -1，过期 0，未开始 1，试玩中
     *
     * @return
     */
    private int getShiWan() {
        int result = getInt(SHIWAN_CACHE_KEY, 0);
        return result;
    }

    /**
     * 标记试玩过期
     */
    private void invalidShiwan() {
        putValues(new ContentValue(SHIWAN_CACHE_KEY, -1));
    }

    /**
     * 在防沉迷时间段内
     *
     * @return
     */
    public boolean isInPlayTimeArea() {
        return timeLimitUtils.isInTimeArea();
    }

    /**
     * 是否在试玩中
     *
     * @return
     */
    public boolean isShiWanActive() {
        // True for both 1 and -1, so an expired trial also counts as active here.
        return getShiWan() != 0;
    }

    /**
     * 是否试玩过期
     *
     * @return
     */
    public boolean isShiWanOutdated() {
        return getShiWan() == -1;
    }

    /**
     * 重置试玩状态
     */
    private void deActiveShiWan() {
        putValues(new ContentValue(SHIWAN_CACHE_KEY, 0));
    }

    /**
     * The type is stored both in the field and in preferences, so getCerttificationState returns
     * it without reloading.
     */
    public void setCertification(int type) {
        certtificationState = type;
        if (certtificationState == CERTIFICATIONSTATE_SUCCESS || certtificationState == CERTIFICATIONSTATE_SUCCESS_UNDERAGE) {
            deActiveShiWan();
        }
        putValues(new ContentValue(CERTIFICATION_CACHE_KEY, type));
    }

    public int getCerttificationState() {
        if (certtificationState == -1)
            certtificationState = getInt(CERTIFICATION_CACHE_KEY, -1);
        return certtificationState;
    }

    /**
     * Lines are concatenated without separators. On an IOException, whatever was read so far,
     * possibly "", is returned.
     */
    private static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private void clear() {
        sharedPreferences.edit().clear().commit();
    }

    /**
     * The boxed type of each value decides which preference type is written, so readers must use
     * the matching getter. Start times are written as Long and state flags as Integer. Other types
     * are ignored. Each put is committed at once, and the final commit's result is returned.
     */
    public boolean putValues(ContentValue... values) {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (ContentValue contentValue : values) {
            if (contentValue.value instanceof String)
                editor.putString(contentValue.key, contentValue.value.toString()).commit();
            if (contentValue.value instanceof Integer)
                editor.putInt(contentValue.key, Integer.parseInt(contentValue.value.toString())).commit();
            if (contentValue.value instanceof Long)
                editor.putLong(contentValue.key, Long.parseLong(contentValue.value.toString())).commit();
            if (contentValue.value instanceof Boolean)
                editor.putBoolean(contentValue.key, Boolean.parseBoolean(contentValue.value.toString())).commit();
        }

        return editor.commit();
    }

    public static class ContentValue {
        public ContentValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        String key;
        Object value;
    }

    /**
     * With no default given, missing keys read as null, false or -1.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, -1);
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, -1);
    }

    public long getLong(String key, Long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }
}
