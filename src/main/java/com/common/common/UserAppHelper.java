package com.common.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.RequestIntercepter;
import com.android.volley.VolleySingleton;
import com.common.common.helper.LogcatHelper;
import com.common.common.net.NetHost;
import com.common.common.statistic.RequestStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.GlobalInfoUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MessageUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ThreadUtils;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.fendarel.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class UserAppHelper implements PubInterface {

    public static boolean create = false;
    public static String g_dbt_devceid;
    public static String lastActName = "";
    public static final String TAG = "COM-UserAppHelper";
    protected static boolean appExited = false;
    private static volatile UserAppHelper instance = null;
    private static boolean appLoadingComplate = false;
    protected static boolean appStarted = false;
    private Application app = null;
    private boolean gameApp = true;
    private boolean initSDKResult = false;
    protected boolean gameActivityActive = false;
    protected Context mainActivity = null;
    private Map<String, Boolean> taskMap = new HashMap<String,Boolean>();
    protected boolean isRestored = false;
    private List<PermissionRequestListener> mPermissionListenerList;

    public UserAppHelper() {
    }

    /**
     * Double-checked lazy singleton. The field is volatile so another thread cannot see a
     * half-built instance. The constructor is public, though, so other instances can still be
     * created and they will not share this one's fields.
     */
    public static UserAppHelper getInstance() {
        if (instance == null) {
            synchronized (UserAppHelper.class) {
                if (instance == null) {
                    instance = new UserAppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the Application that curApp() and every SharedPreferences wrapper below read. Until
     * this runs, curApp() returns null and isAppExited() reports true.
     */
    public void init(final Application app) {
        this.app = app;
        //初始化日志
        Logger.init(app);
        //初始化渠道id信息
        ChannelUtil.instance().init(this.app);
        Router.init();
        // Every Volley request passes through this interceptor. isNetworkReachable always reports
        // true, so requests are never blocked here, and the other hooks only forward timing and
        // outcome data to RequestStatisticHelper.
        VolleySingleton.registerIntercepter(new RequestIntercepter() {
            @Override
            public boolean isNetworkReachable() {
                return true;
            }

            @Override
            public boolean isRequestOnIntercept(String url) {
                //判断是否开启连接统计功能
                boolean isStatisticEnabled = RequestStatisticHelper.getInstance().isStatisticEnabled();
                // When statistics are switched off, no URL is counted, whatever its bizId or the
                // whitelist say.
                if (!isStatisticEnabled) {
                    return false;
                }
                boolean isCountInterface = false;
                String bizId = NetHost.getInstance().getBizIdFromHost(url);
                //统计只支持在以下白名单内的接口进行统计,不在名单内不进行统计
                List<String> bizIdWhiteList = RequestStatisticHelper.getInstance()
                        .getBizIdWhiteList();
                // Config URLs are logged whether or not they are counted. A remotecfg URL
                // containing "appUpgrade" returns false before the whitelist is checked, so it is
                // never counted even when "remotecfg" is on the whitelist.
                if (bizId != null && bizId.equals("remotecfg")) {
                    LogD(TAG, "CONFIG URL = " + url);
                    if (url.contains("appUpgrade")) {
                        return isCountInterface;
                    }
                }

                // A URL whose host yields no bizId (null) is never counted. Otherwise only bizIds
                // on the whitelist are counted.
                if (bizId != null && bizIdWhiteList.contains(bizId)) {
                    isCountInterface = true;
                }
                return isCountInterface;
            }

            @Override
            public void networkOnStart(String url, String tag) {
                String bizId = NetHost.getInstance().getBizIdFromHost(url);
                // A null or empty bizId is passed on as "" so the statistic helper always gets a
                // non-null id. The same rule repeats in each network callback below.
                if (TextUtils.isEmpty(bizId)) {
                    bizId = "";
                }
                RequestStatisticHelper.getInstance()
                        .requestStart(url, bizId, tag);
            }

            @Override
            public void networkOnSuccess(String url, String tag, int requestSize) {
                String bizId = NetHost.getInstance().getBizIdFromHost(url);
                if (TextUtils.isEmpty(bizId)) {
                    bizId = "";
                }
                RequestStatisticHelper.getInstance()
                        .requestSuccess(url, bizId, tag, requestSize);
            }

            @Override
            public void networkOnCodeFail(String url, String tag, String code, String msg,
                    int requestSize) {
                String bizId = NetHost.getInstance().getBizIdFromHost(url);
                if (TextUtils.isEmpty(bizId)) {
                    bizId = "";
                }
                RequestStatisticHelper.getInstance()
                        .notifyRequestCodeFail(url, bizId, code, msg, tag, requestSize);
            }

            @Override
            public void networkOnFail(String url, String tag, String msg, int requestSize) {
                String bizId = NetHost.getInstance().getBizIdFromHost(url);
                if (TextUtils.isEmpty(bizId)) {
                    bizId = "";
                }
                RequestStatisticHelper.getInstance()
                        .notifyRequestNormalFail(url, bizId, msg, tag, requestSize);
            }

            @Override
            public void networkOnTimeoutFail(String url, String tag, String msg, int timeout) {
                String bizId = NetHost.getInstance().getBizIdFromHost(url);
                if (TextUtils.isEmpty(bizId)) {
                    bizId = "";
                }
                // It passes the timeout value where the others pass the request size.
                RequestStatisticHelper.getInstance()
                        .notifyRequestTimeoutFail(url, bizId, tag, timeout);
            }

        });

    }

    // 获取初始化的app信息
    public static Application curApp() {
        // Returns null until init has run on the singleton.
        return getInstance().app;
    }

    public boolean isGameApp() {
        return gameApp;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }

    public static String getAppType() {
        return Constant.sAppType.name;
    }

    public static void setAppType(AppType type) {
        Constant.sAppType = type;
    }

    /**
     * 设置当前Activity信息
     */
    public void setMainAct(Context activity) {
        // 启动监听
        if (appStarted == false) {
            LogD("app started...");
            appStarted = true;
        }
        mainActivity = activity;
    }

    public Context getMainAct() {
        return mainActivity;
    }

    /**
     * gameActivity 是否处于前端活跃状态,即 resume...但是没有pause退到后台
     */
    public boolean isGameActivityActive() {
        return gameActivityActive;
    }

    /**
     * 设置当前Activity为resume状态
     *
     * @param isActive
     */
    public void setGameActivityActive(boolean isActive) {
        this.gameActivityActive = isActive;
    }

    /**
     * 当前主程游戏运行程序结束时清除所有的应用信息
     */
    public void clearSaveAppInfo() {
        GlobalInfoUtils.getInstance().clearSaveGParamMap(curApp());
    }

    /**
     * 中止进程
     */
    public static void killProcess() {
        // System.exit normally does not return, so the killProcess line after it only runs if exit
        // returns.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * app 载入完毕
     */
    public static void setAppLoadingComplate() {
        appLoadingComplate = true;
    }

    /**
     * 获取app载入完成标志
     *
     * @return 载入程序完成标志
     */
    public static boolean getAppLoadingComplate() {
        return appLoadingComplate;
    }

    /**
     * 当前app是否已经退出
     *
     * @return true:已经退出, false:没有退出
     */
    public static boolean isAppExited() {
        // With no Application yet, or after the process state is lost, the app counts as exited,
        // so saveAppInfo does nothing before init.
        if (curApp() == null) {
            return true;
        }
        return appExited;
    }


    /**
     * app 启动执行操作
     */
    public void onAppStart() {
        appExited = false;
    }

    /**
     * app 退出执行操作
     */
    public void doAppExit() {
        // Order matters here. Saved info is cleared and the close events and kill statistic are
        // sent while curApp() is still usable. Only then is appExited set, other processes of this
        // package are killed, and the VM exits.
        LogD("app exit..");
        getInstance().clearSaveAppInfo();
        BaseActivityHelper.onEvent("app", "app_close");//统计app
        BaseActivityHelper.onNewEvent("app_close");//统计app
        StatisticUtils.onKillProcess(curApp());
        appExited = true;
        // This runs in the calling process, and its own pid is among those killed, so any step
        // placed after this line may not run.
        onKillProcess(curApp());
        System.exit(0);
    }

    /**
     * 退出进程
     *
     * @param context
     */
    public static void onKillProcess(Context context) {
        // A null context does nothing. Any exception while listing or killing processes is printed
        // and swallowed, so the caller always continues.
        if (context != null) {
            try {
                ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> procList = activityMgr.getRunningAppProcesses();
                Iterator<ActivityManager.RunningAppProcessInfo> it = null;
                // A null or empty process list leaves the iterator null, so nothing is killed.
                if (procList != null && !procList.isEmpty()) {
                    it = procList.iterator();
                }
                if (null != it) {
                    // Pids are collected first and killed afterwards, so the kill loop does not
                    // run while iterating the system-provided list.
                    List<Integer> pids = new ArrayList<Integer>();
                    String processName = context.getPackageName();
                    while (it.hasNext()) {
                        ActivityManager.RunningAppProcessInfo processInfo = it
                                .next();
                        // The match is an exact name compare with the package name, so processes
                        // of the same app with a ":suffix" name are not killed. A null processName
                        // in an entry would throw here and end the loop through the catch.
                        if (processInfo.processName.equals(processName)) {
                            pids.add(processInfo.pid);
                        }
                    }
                    for (int pid : pids) {
                        // A pid of 0 is skipped so killProcess is never called with it.
                        if (0 != pid) {
                            Logger.LogD("COM-BaseActivity",
                                    "killProcess：" + pid);
                            android.os.Process.killProcess(pid);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检测所有的启动任务是否都已经完成
     *
     * @return true:任务都完成, false:任务没有完成
     */
    public boolean checkAllTaskComplate() {
        // With no registered tasks, startup counts as complete.
        if (taskMap.size() == 0) {
            LogD(TAG, "没有注册启动任务");
            return true;
        }
        for (Map.Entry<String, Boolean> taskEntry : taskMap.entrySet()) {
            // One incomplete or null-valued task is enough to return false. The first such entry
            // found in HashMap order is the one logged.
            if (taskEntry == null || taskEntry.getValue() == null || !taskEntry.getValue()) {
                if (taskEntry != null && taskEntry.getKey() != null) {
                    LogD(TAG, "启动任务未完成(taskName:" + taskEntry.getKey() + ")");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 设置需要动态检测的任务
     *
     * @param taskName       : 启动任务名称
     * @param isEveryTimeRun : 是否每次都需要执行
     */
    public void registerLauncherTask(String taskName, boolean isEveryTimeRun) {
        // One-time tasks read a persisted flag, so a task already finished in an earlier launch
        // registers as complete. Every-run tasks always start as incomplete.
        boolean alreadyComplate = false;
        if (!isEveryTimeRun) {
            // The persisted key is "dbt_launcher_task_" plus the task name, so task names must
            // stay stable across releases or past completions are lost. A null name gives the key
            // "dbt_launcher_task_null".
            alreadyComplate = SharedPreferencesUtil.getInstance().getBoolean(curApp(), "dbt_launcher_task_" + taskName, false);
        }
        taskMap.put(taskName, alreadyComplate);
        LogD(TAG, "注册启动任务(任务名称:" + taskName + ",是否每次启动任务:" + isEveryTimeRun + ",是否完成:" + alreadyComplate + ")");
    }

    /**
     * 设置某个任务已经完成
     *
     * @param taskName：任务名称
     */
    public void notifyComplateLauncherTask(String taskName, boolean isEveryTimeRun) {
        // Completing an already-complete task is a no-op and does not rewrite preferences. An
        // unregistered name is still added as complete, which makes later calls to
        // checkAllTaskComplate include it.
        if (taskMap.containsKey(taskName) && taskMap.get(taskName)) {
            return;
        }
        taskMap.put(taskName, true);
        // Only one-time tasks persist their completion. The isEveryTimeRun passed here should
        // match the one used at registration, or the persisted state will disagree with it.
        if (!isEveryTimeRun) {
            SharedPreferencesUtil.getInstance().setBoolean(curApp(), "dbt_launcher_task_" + taskName, true);
        }
        LogD(TAG, "启动任务通知完成(任务名称:" + taskName + ",是否每次启动任务:" + isEveryTimeRun + ")");
    }

    /**
     * 当前是否是调试版本
     *
     * @return true:是，false:否
     */
    public static boolean isDebugVersion() {
        return Constant.DEBUGMODE;
    }


    /*
         * Resume
         */
    public void onResume(Activity nextActivity) {
        if (nextActivity != null) {
            // Records the class name of the latest resumed activity. A null activity keeps the
            // previous name.
            lastActName = nextActivity.getClass().getName();
        }
    }


    /**
     * 还原设置
     */
    public void restoreAppInfo() {
        // Restores only once per instance. Later calls do nothing even if the saved data has
        // changed.
        if (!isRestored) {
            GlobalInfoUtils.getInstance().restoreGParamMap(curApp());
            isRestored = true;
            LogD("还原应用信息了");
        }
    }

    /**
     * 保存设置
     */
    public void saveAppInfo() {
        // Saving is skipped once the app is exited or before init, so doAppExit's clear is not
        // undone by a late save.
        if (!this.isAppExited()) {
            GlobalInfoUtils.getInstance().saveGParamMap(curApp());
            LogD("保存应用信息了");
        }
    }

    public boolean isRestored() {
        return isRestored;
    }

    /**
     * 上报错误日志
     *
     * @param msg
     */
    @Deprecated
    public static void onAppError(String msg) {
        BaseActivityHelper.reportError(curApp(), msg);
    }



    @Deprecated
    public static void setDebugMode(boolean isDebug) {
        StatisticHelper.setDebugMode(isDebug);
    }

    /**
     * 设置认证信息
     *
     * @param info
     */
    public static void setCertificationInfo(int info) {
        UserAppHelper.setSharePrefParamIntValue("DBTCertificationInfo", info);
    }

    public static int getCertificationInfo() {
        // -2 is the value returned when no certification info has been stored.
        return UserAppHelper.getSharePrefParamIntValue("DBTCertificationInfo", -2);
    }

    // ****************************app debug*************************//
    public static void setAppDebugStatic(int debug) {
        Logger.LogD(TAG, "setAppDebugStatic---debug:" + debug);
        UserAppHelper.setSharePrefParamIntValue("COM-game-debug", debug);

    }

    /**
     * Level 1 returns the stored debug flag. Level 3 returns the ping result only when that flag
     * is 1. Level 2 returns the ping result regardless of the flag. Any other level returns 0.
     */
    public static int getAppDebugStatic(int debugLevel) {
        int result = 0;
        switch (debugLevel) {
            case 1:
                result = UserAppHelper.getSharePrefParamIntValue("COM-game-debug", 0);
                break;
            case 3:
                if (UserAppHelper.getSharePrefParamIntValue("COM-game-debug", 0) == 1) {
                    result = LogcatHelper.getPingResult() ? 1 : 0;
                } else {
                    result = 0;
                }
                break;
            case 2:
                result = LogcatHelper.getPingResult() ? 1 : 0;
                break;
        }
        Logger.LogD(TAG, "getAppDebugStatic---debugLevel:" + debugLevel + ",result:" + result);
        return result;
    }

    /**
     * 华为渠道上再增加通过配置项HWAds控制是否接入广告
     * @return true 该渠道可以展示广告 ； false 不展示广告
     */
    public static boolean isHWPPS(){
        // A null channel string would throw here. For non-huawei channels the result is always
        // false, and the HWAds setting is read only for huawei channels, defaulting to false.
        boolean result = ChannelUtil.instance().getAppChannel().contains("huawei");
        if(result){
            result = ConstantReader.getAdsContantValueBool("HWAds",false);
        }
        return result;
    }

    /**
     * The list is created lazily. Null listeners are ignored, duplicates are kept, and listeners
     * are never removed, so each one fires on every later callback.
     */
    public void setPermissionRequestListener(PermissionRequestListener l) {
        if (mPermissionListenerList == null) {
            mPermissionListenerList = new ArrayList<PermissionRequestListener>();
        }
        if (l != null) {
            mPermissionListenerList.add(l);
        }
    }

    /**
     * Calls all listeners in the order they were registered. A listener that registers another
     * listener during this loop would make the iterator throw ConcurrentModificationException.
     */
    public void doPermissionCallback() {
        if (mPermissionListenerList != null) {
            Iterator<PermissionRequestListener> iterator = mPermissionListenerList.iterator();
            while (iterator.hasNext()) {
                PermissionRequestListener listener = iterator.next();
                if (listener != null) {
                    listener.onPermissionRequestCallBack();
                }
            }
        }
    }

    public interface PermissionRequestListener {
        public void onPermissionRequestCallBack();
    }


    /********************previous method change to util package*******************/
    /********************建议：接口替代类中提供的方法，action为已经废弃***************/

    /**
     * 打印日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @param message 日志信息
     */
    @Deprecated
    public static void LogI(String message) {
        Logger.LogI(TAG, message);
    }

    /**
     * 打印日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @param tag 日志tag
     * @param message 日志信息
     */
    @Deprecated
    public static void LogI(String tag, String message) {
        Logger.LogI(tag, message);
    }

    /**
     * 打印日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @param message 日志信息
     */
    @Deprecated
    public static void LogD(String message) {
        // 建议不使用此接口,导致日志信息无法分类过滤
        Logger.LogD(TAG, message);
    }

    /**
     * 打印日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @param tag 日志tag
     * @param message 日志信息
     */
    @Deprecated
    public static void LogD(String tag, String message) {
        Logger.LogD(tag, message);
    }

    /**
     * 打印日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @param message 日志信息
     */
    @Deprecated
    public static void LogE(String message) {
        Logger.LogE(TAG, message);
    }

    /**
     * 打印日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @param tag 日志tag
     * @param message 日志信息
     */
    @Deprecated
    public static void LogE(String tag, String message) {
        Logger.LogE(tag, message);
    }

    /**
     * 是否显示日志
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see Logger
     * @return true:显示日志, false:不显示日志
     */
    @Deprecated
    public static boolean isShowLog() {
        return Logger.isShowLog();
    }

    /**
     * 显示toast信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param context 上下文
     * @param message 需要显示的信息
     * @param length_long
     */
    @Deprecated
    public static void showToast(Context context, String message, int length_long) {
        ToastUtils.getInstances().showToast(context, message, length_long);
    }


    /**
     * 显示toast信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param context 上下文
     * @param message 需要显示的信息
     */
    @Deprecated
    public static void showToast(Context context, String message) {
        ToastUtils.getInstances().showToast(context, message);
    }

    /**
     * 显示Toast信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param context 上下文
     * @param message 需要显示的信息
     * @param isLong 是否显示长时间的toast信息
     */
    @Deprecated
    public static void showToastEx(Context context, String message, boolean isLong) {
        ToastUtils.getInstances().showToastEx(context, message, isLong);
    }

    /**
     * 显示toast信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param message 需要显示的信息
     */
    @Deprecated
    public static void showToast(String message) {
        ToastUtils.getInstances().showToast(message);
    }

    /**
     * 显示toast信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param context 上下文
     * @param message 需要显示的信息
     */
    @Deprecated
    public static void showToastLong(Context context, String message) {
        ToastUtils.getInstances().showToastLong(context, message);
    }

    /**
     * 显示toast信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param message 需要显示的信息
     */
    @Deprecated
    public static void showToastLong(String message) {
        ToastUtils.getInstances().showToastLong(message);
    }

    /**
     * 在子线程中显示toast
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ToastUtils
     * @param context 上下文
     * @param message 需要显示的信息
     * @param isLong 是否是长时间显示的toast
     */
    @Deprecated
    public static void showToastInThread(Context context, String message, boolean isLong) {
        ToastUtils.getInstances().showToastInThread(context, message, isLong);
    }

    /**
     * 显示Message
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see MessageUtils
     * @param context 上下文
     * @param title 标题
     * @param message 显示信息
     */
    @Deprecated
    public static void showMessage(Context context, String title, String message) {
        MessageUtils.getInstance().showMessage(context, title, message);
    }

    /**
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see MessageUtils
     * @param context 上下文
     * @param title 标题
     * @param message 显示信息
     * @param btnName 按钮名称
     * @param listener1 确定按钮点击回调
     * @param listener2 取消按钮点击回调
     */
    @Deprecated
    public static void showMessage2(Context context, String title, String message, String btnName,
                             DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        MessageUtils.getInstance().showMessage2(context, title, message, btnName, listener1, listener2);
    }

    /**
     * 获取配置信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see SharedPreferencesUtil
     * @param key 键值
     * @param defaultValue 默认值
     * @return 配置文件值
     */
    @Deprecated
    public static String getSharePrefParamValue(String key, String defaultValue) {
        return SharedPreferencesUtil.getInstance().getString(curApp(),key,defaultValue);
    }

    @Deprecated
    public static int getSharePrefParamIntValue(String key, int defaultValue) {
        return SharedPreferencesUtil.getInstance().getInt(curApp(),key,defaultValue);
    }

    @Deprecated
    public static boolean getSharePrefParamBooleanValue(String key, boolean defaultBole) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(),key,defaultBole);
    }

    @Deprecated
    public static void setSharePrefParamValue(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(curApp(),key,value);
    }

    @Deprecated
    public static void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(curApp(),key,value);
    }

    @Deprecated
    public static void setSharePrefParamBooleanValue(String key, boolean bole) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(),key,bole);
    }

    /**
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return deviceId
     */
    @Deprecated
    public static String getDeviceId() {
        return DevicesUtils.getDeviceId();
    }

    /**
     * 获取设备ID
     * @param isSave 是否保存本地,true:保存本地,false:不保存本地
     * @return 获取设备ID
     */
    @Deprecated
    public static String getDeviceId(boolean isSave) {
        return DevicesUtils.getDeviceId(isSave);
    }

    /**
     * 获取设备UUID
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 设备uuid
     */
    @Deprecated
    public static String getUUID() {
        return DevicesUtils.getUUID();
    }

    /**
     * 获取设备信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 设备信息
     */
    @Deprecated
    public static String getPhoneInfo() {
        return DevicesUtils.getPhoneInfo();
    }

    /**
     * 获取设备信息
     * 例如：Samaung NexusS 4.2.2
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 设备具体型号和版本
     */
    @Deprecated
    public static String getPhoneInfo2() {
        return DevicesUtils.getPhoneInfo2();
    }

    /**
     * 获取运营商信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 国际移动(MCC)
     */
    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getICCID();
    }

    /**
     * 获取本地MAC地址
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return MAC地址
     */
    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLocalMacAddress();
    }

    /**
     * 获取本地MAC地址
     * @see DevicesUtils
     * @return MAC地址
     */
    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getLocalMacAddress(context);
    }

    /**
     * 获取Android id
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return Android id
     */
    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    /**
     * 获取CpuId
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return cpu id
     */
    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    /**
     * 获取Abi 64/32
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return ABI
     */
    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    /**
     * 获取手机IMEI,需要权限 READ_PHONE_STATE
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 手机IMEI
     */
    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    /**
     * 获取手机IMSI,需要权限 READ_PHONE_STATE
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 手机imsi
     */
    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getIMSI();
    }

    /**
     * 是否是root
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return true:已经root, false:没有root
     */
    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRootSystem();
    }

    /**
     * 系统版本：2.3（手机信息）
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 系统版本号
     */
    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    /**
     * 获取系统语言编码，比如zh-cn,en-us
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @param context 上下文
     * @return 系统语言编码
     */
    @Deprecated
    public static String getOsLanguage(Context context) {
        return DevicesUtils.getOsLanguage(context);
    }

    /**
     * 获取系统设置的时区
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @param context 上下文
     * @return 系统时区
     */
    @Deprecated
    public static String getOsTimeZone(Context context) {
        return DevicesUtils.getOsTimeZone(context);
    }

    /**
     * 获取系统设置的国家代码
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @param context 上下文
     * @return 系统国家代码
     */
    @Deprecated
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getOsCountryCode(context);
    }

    /**
     * 获取程序设置的语言编码
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @param context 上下文
     * @return 程序设置的语言编码
     */
    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getAppLanguage(context);
    }

    /**
     * 是否是平板设备
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @param context 上下文
     * @return true:平板设备,false:非平板设备
     */
    @Deprecated
    public static boolean isTabletDevice(Context context) {
        return DevicesUtils.isTabletDevice(context);
    }

    /**
     * 获取手机模式编码
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return 手机模式编码
     */
    @Deprecated
    public static String getMode() {
        return DevicesUtils.getMode();
    }

    /**
     * 是否是模拟器
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @param context 上下文
     * @return true:是模拟器,false:不是模拟器
     */
    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    /**
     * 是否运行在模拟器中（可能不准）
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see DevicesUtils
     * @return true:运行在模拟器中,false:不运行在模拟器中
     */
    @Deprecated
    boolean isRunningInEmualtor() {
        return DevicesUtils.isRunningInEmualtor();
    }

    /**
     * 获取应用市场的渠道
     * @deprecated
     * 此接口废弃
     * 替代类
     * Description:获取应用市场的渠道
     * @see ChannelUtil
     * @return 渠道信息
     **/
    @Deprecated
    public static String getAppChannel() {
        return ChannelUtil.instance().getAppChannel();
    }

    /**
     * 获取游戏里边友盟配置的渠道
     * @deprecated
     * 此接口废弃
     * 替代类
     * Description: 获取游戏里边友盟配置的渠道
     * @see ChannelUtil
     * @return 渠道名称
     **/
    @Deprecated
    public static String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    /**
     * 获取渠道ID
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ChannelUtil
     * @return 渠道ID
     */
    @Deprecated
    public int getAppChannelId() {
        return ChannelUtil.instance().getAppChannelId();
    }

    /**
     * 获取在广告SDK中注册的渠道ID
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ChannelUtil
     * @return 查询渠道ID
     */
    @Deprecated
    public int getAdChannelId() {
        return ChannelUtil.instance().getAdChannelId();
    }

    /**
     * 获取渠道名字
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ChannelUtil
     * @return 渠道名称
     */

    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelUtil.instance().getAppChannel();
    }

    /**
     * 设置渠道id
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ChannelUtil
     * @param id 渠道id
     */
    @Deprecated
    public static void setAppChannelIdStatic(int id) {
        ChannelUtil.instance().setAppChannelIdStatic(id);
    }

    /**
     * 获取渠道id
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ChannelUtil
     * @return 渠道id
     */
    @Deprecated
    public static int getAppChannelIdStatic() {
        return ChannelUtil.instance().getAppChannelId();
    }

    /**
     * Description:获取友盟应用唯一标识UMengAppKey
     * @see UnionIdUtils
     * @return
     */
    public static String getUmengAppKey() {
        return UnionIdUtils.getInstance().getUmengAppKey();
    }

    /**
     * 是否是国外渠道
     * Description: 是否是国外渠道
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ChannelUtil
     * @return true:国外渠道,false:国内渠道
     **/
    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelUtil.instance().isForeignChannel();
    }

    /**
     * 获取AndroidManifest.xml中的信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param key 键值
     * @return 具体参数键值
     */
    @Deprecated
    public static String getAndroidValue(String key) {
        return CommonUtil.getAndroidValue(key);
    }

    /**
     * 获取应用进程名称
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param context 上下文
     * @param pid  进程id
     * @return 应用进程名称
     */
    @Deprecated
    public static String getProcessName(Context context, int pid) {
        return CommonUtil.getProcessName(context, pid);
    }
    
    /**
     * 获取AppSecret
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param context 上下文
     * @return AppSecret
     */
    @Deprecated
    public static String getAppSecret(Context context) {
        return CommonUtil.getAppSecret(context);
    }
    
    /**
     * 获取应用名称
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param context 上下文
     * @return 应用名称
     */
    @Deprecated
    public static String getAppName(Context context) {
        return CommonUtil.getAppName(context);
    }
    
    /**
     * 获取应用包名
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param context 上下文
     * @return 应用包名
     */
    @Deprecated
    public static String getAppPkgName(Context context) {
        return CommonUtil.getAppPkgName(context);
    }
    
    /**
     * 获取真实应用包名
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param context 上下文
     * @return 真实应用包名
     */
    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return CommonUtil.getAppRealPkgName(context);
    }
    
    /**
     * 1: 发行版, 2:测试版,3:开发版
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @return 应用版本编码
     */
    @Deprecated
    public static String getAppVerType() {
        return CommonUtil.getAppVerType(curApp());
    }

    /**
     * 获取本地ip地址
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @return 本地ip地址
     */
    @Deprecated
    public static String getLocalIpAddress() {
        return CommonUtil.getLocalIpAddress();
    }
    
    /**
     * 设置可以显示插页广告
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param allowShowInter ture:允许,false:不允许显示插页广告
     */
    @Deprecated
    public static void setAllowShowInter(boolean allowShowInter) {
        CommonUtil.setAllowShowInter(allowShowInter);
    }
    
    /**
     * 是否允许显示插页广告
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @return ture:允许,false:不允许显示插页广告
     */
    @Deprecated
    public static boolean isAllowShowInter() {
        return CommonUtil.isAllowShowInter();
    }

    /**
     * 尝试打开应用
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param pkg 包名
     * @return true:success, false:has error
     */
    @Deprecated
    public boolean doOpenApp(String pkg) {
        return CommonUtil.doOpenApp(curApp(), pkg);
    }

    /**
     * 尝试打开应用
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param pkg 包名
     */
    @Deprecated
    public void openApp(String pkg) {
        CommonUtil.doOpenApp(curApp(),pkg);
    }

    /**
     * 判断是否是第一次启动
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param act 上下文
     * @return true:首次启动, false:重复启动
     */
    @Deprecated
    public static boolean isFirstStartVer(Context act) {
        return CommonUtil.isFirstStartVer(act);
    }
    
    
    /**
     * 获取屏幕适配模式
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param currentActivity 传入的上下文
     * @return 屏幕适配模式
     */
    @Deprecated
    public static int getDesignMode(Context currentActivity) {
        return CommonUtil.getDesignMode(currentActivity);
    }
    
    /**
     * 获取游戏id
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @return 游戏id
     */
    @Deprecated
    public static String getGameId() {
        return CommonUtil.getGameId(curApp());
    }


    /**
     * 检测是否是正确的AppKey
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see CommonUtil
     * @param act 上下文
     * @param sGameAppKey AppKey
     * @return ture:是正确的AppKey,false:不是正确的AppKey
     */
    @Deprecated
    public static boolean checkAppKey(Context act, String sGameAppKey) {
        return CommonUtil.checkAppKey(act, sGameAppKey);
    }
    

    /**
     * 获取游戏appKey
     * @see CommonUtil
     * @param act 上下文
     * @return AppKey
     */
    public static String getAppKey(Context act) {
        return CommonUtil.getAppKey(UserAppHelper.getAppType(), act);
    }
    
    /**
     * 获取线程池
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ThreadUtils
     * @return 线程池
     */
    @Deprecated
    public static ExecutorService getThreadPool() {
        return ThreadUtils.getInstance(getAppType()).getThreadPool();
    }
    
    /**
     * 注册app前后台回调
     * @deprecated
     * 此接口废弃
     * 替代类
     * @see ActivityLifecycleCallbackUtils
     * @param callback 回调
     */
    @Deprecated 
    public void registerAppForeBackground(final AppForeBackgroundCallback callback){
        ActivityLifecycleCallbackUtils.getInstance(curApp()).registerAppForeBackground(callback);
    }


    @Deprecated
    public int getLastGoBackDu() {
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getLastGoBackDu();
    }

    @Deprecated
    public static boolean isBackground() {
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).isBackground();
    }

    @Deprecated
    public static Activity getTopAct() {
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getTopAct();
    }

    @Deprecated
    public static List<Activity> getActivitiesList() {
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getActivitiesList();
    }

    /**
     * 获取uri
     *
     * @deprecated 此接口废弃
     * 替代类
     * FilesUtil
     * @param context 上下文
     * @param file    文件路径
     * @return uri
     */
    @Deprecated
    public static Uri getFileUri(Context context, File file) {
        return FilesUtil.getFileUri(context, file);
    }

    /**
     * 获取清单文件中声明的provider地址
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * FilesUtil
     * @param context 上下文
     * @return String 服务地址
     */
    @Deprecated
    public static String getFileProviderAuthorities(Context context) {
        return FilesUtil.getFileProviderAuthorities(context);
    }



    /**
     * 获取应用程序的第一次安装时间
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * InstallUtils
     * @return 安装时间
     */
    @Deprecated
    public static long getFirstInstallTime() {
        return InstallUtils.getInstance().getFirstInstallTime(curApp());
    }

    /**
     * 获取当前版本的安装时间(最后一次升级时间）
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * InstallUtils
     * @return
     */
    @Deprecated
    public static long getCurrentInstallTime() {
        return InstallUtils.getInstance().getCurrentInstallTime(curApp());
    }

    /**
     * 安装APK
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * InstallUtils
     * @param act
     * @param file
     */
    @Deprecated
    public static int installApk(Context act, File file) {
        return InstallUtils.getInstance().installApk(act, file);
    }

    /**
     * 判断App是否安装
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * InstallUtils
     * @param context
     * @param packageName
     * @return
     */
    @Deprecated
    public static boolean checkInstallPkg(Context context, String packageName) {
        return InstallUtils.getInstance().checkInstallPkg(context,packageName);
    }

    /**
     * 获取应用程序版本名称
     * @deprecated
     * 此接口废弃
     * 替代类
     *  VersionUtils
     * @param context
     * @return 当前应用的版本名称
     */
    @Deprecated
    public static String getVersionName(Context context) {
        return VersionUtils.getInstance().getVersionName(context);
    }

    /**
     * 获取应用程序版本名称(带版本号)
     * @deprecated
     * 此接口废弃
     * 替代类
     *  VersionUtils
     * @param context
     * @return 当前应用的版本名称
     */
    @Deprecated
    public static String getVersionNameOrg(Context context) {
        return VersionUtils.getInstance().getVersionNameOrg(context);
    }
    /**
     * 获取应用程序版本号
     * @deprecated
     * 此接口废弃
     * 替代类
     *  VersionUtils
     * @param context
     * @return 当前应用的版本号
     */
    @Deprecated
    public static int getVersionCode(Context context) {
        return VersionUtils.getInstance().getVersionCode(context);
    }

    @Deprecated
    public static void setLastVer(Context context) {
        VersionUtils.getInstance().setLastVer(context);
    }
    /*****************************全局变量跟随程序生命周期  Start*************************************/
    @Deprecated
    public static void setGlobeIntent(Intent intent) {
        GlobalInfoUtils.getInstance().setGlobeIntent(intent);
    }

    /**
     * 获取包含的intent信息里面的具体参数信息
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     * @param paramUrl
     * @return 参数键值信息
     */
    @Deprecated
    public static Map<String, Object> getUrlParams(String paramUrl) {
        return GlobalInfoUtils.getInstance().getUrlParams(paramUrl);
    }

    @Deprecated
    public static void setGlobeIntent(String globeIntent) {
        GlobalInfoUtils.getInstance().setGlobeIntent(globeIntent);
    }

    @Deprecated
    public static String getGlobeIntent() {
        return GlobalInfoUtils.getInstance().getGlobeIntent();
    }


    /**
     * 初始化全局变量
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     */
    @Deprecated
    public void initGlobalParams() {
        GlobalInfoUtils.getInstance().initGlobalParams();
    }

    /**
     * 获取携带过来的参数信息
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     * @param key 键值
     * @return 参数信息
     */
    @Deprecated
    public String getGParamValue(String key) {
        return GlobalInfoUtils.getInstance().getGParamValue(key);
    }

    /**
     * 获取携带过来的参数信息
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     * @param key 键值
     * @return 参数信息
     */
    @Deprecated
    public Object getGParamObject(String key) {
        return GlobalInfoUtils.getInstance().getGParamObject(key);
    }

    /**
     * 移除一个参数
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     * @param key 键值
     */
    @Deprecated
    public void removeGParam(String key) {
        GlobalInfoUtils.getInstance().removeGParam(key);
    }

    /**
     * 添加一个参数
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     * @param key
     * @param value
     */
    @Deprecated
    public void setGParamValue(String key, Object value) {
        GlobalInfoUtils.getInstance().setGParamValue(key, value);
    }

    /**
     * 获取app参数信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     * @return 全局参数信息
     */
    @Deprecated
    public Map<String, Object> getGParamMap() {
        return GlobalInfoUtils.getInstance().getGParamMap();
    }

    /**
     * 保存Map中值
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     */
    @Deprecated
    public void saveGParamMap() {
        GlobalInfoUtils.getInstance().saveGParamMap(curApp());
    }

    /**
     * 还原Map中信息
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     */
    @Deprecated
    public void restoreGParamMap() {
        GlobalInfoUtils.getInstance().restoreGParamMap(curApp());
    }

    /**
     * 清除GParamMap中保存的信息
     *
     * @deprecated
     * 此接口废弃
     * 替代类
     * GlobalInfoUtils
     */
    @Deprecated
    public void clearSaveGParamMap() {
        GlobalInfoUtils.getInstance().clearSaveGParamMap(curApp());
    }

    /*****************************全局变量跟随程序生命周期  End*************************************/

    /**
     * 获取AppsflyerId
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @return AppsflyerId
     */
    @Deprecated
    public static String getAppsflyerId() {
        return UnionIdUtils.getAppsflyerId(curApp());
    }

    /**
     * 获取AppsflyerMedia
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @return AppsflyerMedia
     */
    @Deprecated
    public static String getAppsflyerMedia() {
        return UnionIdUtils.getAppsflyerMedia(curApp());
    }

    /**
     * 获取广告商id
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @return Appsflyer CAMP
     */
    @Deprecated
    public static String getAppsflyerCamp() {
        return UnionIdUtils.getAppsflyerCamp(curApp());
    }

    /**
     * 获取广告商id
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @return Appsflyer setid
     */
    @Deprecated
    public static String getAppsflyerSetid() {
        return UnionIdUtils.getAppsflyerSetid(curApp());
    }

    /**
     * 获取头条id
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context 上下文
     */
    @Deprecated
    private static int getToutiaoId(Context context) {
        return UnionIdUtils.getToutiaoId(context);
    }

    /**
     * 获取头条注册信息
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context 上下文
     */
    @Deprecated
    private static boolean getToutiaoRegister(Context context) {
        return UnionIdUtils.getToutiaoRegister(context);
    }

    /**
     * 获取头条名称
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context 上下文
     * @return 头条名称
     */
    @Deprecated
    private static String getToutiaoName(Context context) {
        return UnionIdUtils.getToutiaoName(context);
    }

    /**
     * 获取bugly key
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context 上下文
     * @return Bugly key
     */
    @Deprecated
    public static String getBuglyKey(Context context){
        return UnionIdUtils.getBuglyKey(context);
    }

    /**
     * 获取友盟key
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context 上下文
     * @return 友盟KEY
     */
    @Deprecated
    public static String getDBTUmengKey(Context context){
        return UnionIdUtils.getDBTUmengKey(context);
    }
    /**
     * 头条id
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context 上下文
     * @param id 头条id
     */
    @Deprecated
    private static void setToutiaoId(Context context, String id) {
        UnionIdUtils.setToutiaoId(context,id);
    }

    /**
     * 头条名称
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context
     * @param name
     */
    @Deprecated
    private static void setToutiaoName(Context context, String name) {
        UnionIdUtils.setToutiaoName(context,name);
    }

    /**
     * 头条注册
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context
     */
    @Deprecated
    private void toutiaoRegister(Context context) {
        UnionIdUtils.toutiaoRegister(context);
    }
    /**
     * 头条注册
     * @deprecated
     * 此接口废弃
     * 替代类
     * UnionIdUtils
     * @param context
     * @param isToutiaoRegister
     */
    @Deprecated
    private static void setToutiaoRegister(Context context,boolean isToutiaoRegister) {
        UnionIdUtils.setToutiaoRegister(context,isToutiaoRegister);
    }

    /**
     * 设置bugly key
     *
     * @param context
     * @param id
     */
    @Deprecated
    public static void setBuglyKey(Context context,String id) {
        UnionIdUtils.setBuglyKey(context,id);
    }

    /**
     * 设置友盟Key
     *
     * @param context
     * @param id
     */
    @Deprecated
    public static void setUmengKey(Context context,String id) {
        UnionIdUtils.setUmengKey(context,id);
    }
    /**
     * 此接口废弃
     *
     * @deprecated 此接口废弃
     * @return
     */
    @Deprecated
    public static String getInstallInfo() {
        return "";
    }



    /**
     * 此接口废弃
     *
     * @deprecated
     * 此接口废弃
     */
    @Deprecated
    public static String getPhoneNo() {
        return "";
    }


    /**
     * 找回密码
     *
     * @deprecated
     * 此接口废弃
     *
     * @param activity
     */
    @Deprecated
    public void findPassword(Context activity) {
    }
}
