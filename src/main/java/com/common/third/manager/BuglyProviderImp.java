/*
 * Sets up Bugly crash reporting and enriches each crash report with app and game context.
 * initBugly reads BUGLY_ID, snapshots device, install and network values into fields, builds a
 * UserStrategy with a crash callback, and then starts CrashReport. When a crash is handled, the
 * callback sets the exception flag, sends an app_exception statistics event with memory figures,
 * and returns an extras map for the report. That map holds the snapshot fields, the current game
 * mode values, and any entries stored earlier through setExceptionExtrasFromGameStatic. The
 * snapshot is taken once at init, so values such as the network type reflect init time, not crash
 * time.
 */
package com.common.third.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetUtil;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MemoryUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastUtils;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * bugly管理
 */
public class BuglyProviderImp implements BuglyProvider {

    /**
     * Filled by initUserData during initBugly and read only by the crash callback.
     */
    private String mDeviceId; //设备ID
    private String mSysLanguage; //操作系统语言
    private String mCountryCode; //国家
    private String mInstallVer; //安装版本
    private String mInstallTime; //首次安装时间
    private String mNetwork; //网络情况

    /**
     * Set only when a non-empty Bugly ID is found, so a call without an ID shows the toast again
     * on a later call instead of being blocked as a repeat.
     */
    private boolean isBuglyInit; //是否初始化
    private boolean isHappenException; //是否发生异常了
    /**
     * Keyed by the caller's key, so a repeated key overwrites the earlier value. Cleared after
     * each crash callback, so the extras attach to one report only.
     */
    private ConcurrentHashMap<String, String> gameExceptionExtrasMap = new ConcurrentHashMap<>();

    /**
     * 初始化用户数据
     */
    private void initUserData(Context context) {
        if (context == null) return;
        mDeviceId = DevicesUtils.getDeviceId();
        mSysLanguage = DevicesUtils.getOsLanguage(context);
        mCountryCode = DevicesUtils.getOsCountryCode(context);
        mInstallVer = InstallUtils.getInstance().getInstallVersion(context);
        // The first install time is stored as a formatted Asia/Shanghai string, not as raw
        // milliseconds.
        mInstallTime = formatTimeToAsia(InstallUtils.getInstance().getFirstInstallTime(context));
        mNetwork = NetUtil.checkNetworkType(context);
    }

    @Override
    public void initBugly(Context context) {
        if (isBuglyInit) {
            Logger.LogE("COM-BuglyProvider", "重复初始化Bugly!");
            return;
        }
        String BuglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
        if (!TextUtils.isEmpty(BuglyId)) {
            isBuglyInit = true;
            initUserData(context);
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            strategy.setAppChannel(ChannelUtil.instance().getAppChannel());
            strategy.setDeviceModel(Build.MODEL);//设备型号
            strategy.setDeviceID(mDeviceId);//设备ID
            // This one filter result drives the ANR trace, the main-stack recording and the
            // all-thread stack setting further down.
            boolean isLoadAllInfo = StatisticFilter.getInstance().buglyLoadAllInfoFilter();
            Logger.LogD("CrashReport", "bugly isLoadAllInfo..>" + isLoadAllInfo);
            strategy.setEnableCatchAnrTrace(isLoadAllInfo);
            strategy.setEnableRecordAnrMainStack(isLoadAllInfo);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    // Nothing in this class resets the flag, so isHappenException stays true after
                    // the first handled crash.
                    isHappenException = true;
                    onNewEventCrash(crashType, errorType, errorMessage, errorStack);
                    ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
                    map.put("sys_language", mSysLanguage);
                    map.put("country", mCountryCode);
                    map.put("install_ver", mInstallVer);
                    map.put("install_time", mInstallTime);
                    map.put("network", mNetwork);
                    map.put("game_name", StatisticFilter.getInstance().getGameName());
                    map.put("mode_name", StatisticFilter.getInstance().getModeName());
                    map.put("mode_level", String.valueOf(StatisticFilter.getInstance().getModeLevel()));
                    // Game extras are added after the fixed keys, so an extra with the same key,
                    // such as "network", replaces the built-in value.
                    map.putAll(gameExceptionExtrasMap);
                    Logger.LogD("CrashReport", map.toString());
                    // Clearing here keeps these extras off any later crash report.
                    gameExceptionExtrasMap.clear();
                    return map;
                }
            });
            // The debug-build flag is passed as Bugly's debug-mode argument.
            CrashReport.initCrashReport(context, BuglyId, UserAppHelper.isDebugVersion(), strategy);
            CrashReport.setUserId(mDeviceId);
            CrashReport.setAllThreadStackEnable(context, isLoadAllInfo, isLoadAllInfo);
            Logger.LogD("COM-BuglyProvider", "初始化Bugly,BuglyID：" + BuglyId + ", 用户ID：" + mDeviceId);
        } else {
            ToastUtils.getInstances().showToastLong(context, "注意！！！！！未填写BuglyId！！！！");
        }
    }

    @Override
    public void postCatchedException(Throwable throwable) {
        CrashReport.postCatchedException(throwable);
    }

    @Override
    public void reportException(int category, String errorType, String errorMessage, String stackTrace, boolean isELog) {
        Logger.LogD("COM-BuglyProvider", "reportException call ");
    }

    @Override
    public void setExceptionExtrasFromGameStatic(String key, String content) {
        long time = System.currentTimeMillis();
        // The stored value is the call time formatted as yyyy-MM-dd HH:mm:ss in Asia/Shanghai
        // time, then a colon and the content, so reports show when each extra was set.
        gameExceptionExtrasMap.put(key, formatTimeToAsia(time) + ":" + content);
    }

    @Override
    public boolean isHappenException() {
        return isHappenException;
    }

    private String formatTimeToAsia(long time) {
        return CommonUtil.date2TimeStamp(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }

    /**
     * 新事件崩溃统计
     */
    private void onNewEventCrash(int category, String errorType, String errorMessage, String stackTrace) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("exception_type", category); //崩溃类型
        map.put("device_low_memory", MemoryUtil.sysLowMemory(UserAppHelper.curApp()));//低内存
        // Integer division by 1048576 happens before the int cast, so 4294967296 becomes 4096 and
        // any remainder is dropped.
        map.put("device_memory_size", (int) (DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        map.put("device_avail_memory_size", (int) (DevicesUtils.getAvailMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        StatisticUtils.onNewEvent("app_exception", map);
    }
}
