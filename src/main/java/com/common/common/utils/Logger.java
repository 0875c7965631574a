/*
 * Decides once, in init, whether debug logging is on, and every logging call then checks that flag
 * before writing to android.util.Log. The flag is true when Constant.DEBUGMODE is set, when
 * DebuggerUtils reports the app as debuggable, or when a marker file exists at logPath. logPath is
 * built from the app key, so an app without a key can only turn logging on through the first two
 * checks. The noRemove and Public variants skip the flag and always write. Every variant passes
 * the message through String.valueOf, so a null message is logged as "null" and does not throw.
 */
package com.common.common.utils;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.Constant;
import com.common.common.UserAppHelper;

import java.io.File;

/**
 * 日志工具：LogD/LogI/LogE 只在日志开关打开时输出到 android.util.Log；noRemoveLogD/noRemoveLogE/PublicLogD 总是输出。
 * 开关在 init 里定：调试版本、debuggable 包，或 sdcard 上有 APP_TOOLS/&lt;appKey&gt; 标记文件。
 * init 之前调用也可以，只是那时开关还是关的。
 */
public class Logger {
    private static final String TAG = "COM-Log";

    /**
     * 测试工具标记文件的路径前缀：&lt;sdcard&gt;/APP_TOOLS/&lt;appKey&gt;，其它标记文件是它加 "_xxx"。
     */
    public static String logPath = "";

    /**
     * Stays false until init runs, so any LogD, LogI or LogE call made before init is dropped
     * without output.
     */
    private static boolean showLog = false;

    public static void init(Application app) {
        String appKey = CommonUtil.getAppKey(UserAppHelper.getAppType(), app);
        if (!TextUtils.isEmpty(appKey)) {
            // If the app key is empty, logPath keeps its previous value, which is "" on the first
            // run, and the marker-file check below is skipped.
            logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + appKey;
        }
        // The checks run in order and stop at the first true one, so the disk is only touched when
        // the two build checks are both false.
        showLog = Constant.DEBUGMODE || DebuggerUtils.isDebuggable(app)
                || (!TextUtils.isEmpty(logPath) && new File(logPath).exists());
        // This uses Log.d directly rather than LogD, so the result of init is printed even when
        // showLog turns out false.
        Log.d(TAG, "Logger init, showLog:" + showLog);
    }

    public static boolean isShowLog() {
        return showLog;
    }

    public static void LogD(String msg) {
        LogD(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        if (showLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void LogI(String tag, String msg) {
        if (showLog) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String msg) {
        LogE(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void noRemoveLogD(String msg) {
        noRemoveLogD(TAG, msg);
    }

    public static void noRemoveLogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void noRemoveLogE(String msg) {
        noRemoveLogE(TAG, msg);
    }

    public static void noRemoveLogE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void PublicLogD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
