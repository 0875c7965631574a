/*
 * Forwards messages to android.util.Log only while a process-wide switch, off by default, is
 * enabled.
 */
package com.common.newstatistic.utils;

import android.util.Log;

/**
 * NDS 日志，关闭时（默认）不输出
 */
public class NDLog {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enableLog = false;

    public static void setEnableLog(boolean isEnable) {
        enableLog = isEnable;
    }

    public static void i(String tag, String msg) {
        if (enableLog) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, Throwable t) {
        if (enableLog) {
            // The throwable overload logs with an empty message, so its stack trace appears alone.
            Log.i(tag, "", t);
        }
    }

    public static void d(String tag, String msg) {
        if (enableLog) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enableLog) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enableLog) {
            Log.e(tag, msg);
        }
    }
}
