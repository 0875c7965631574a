/*
 * Asks ActivityManager for a snapshot of system memory and returns only its low-memory flag.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存状态。
 */
public class MemoryUtil {
    /**
     * 系统当前是否处于低内存状态。
     */
    public static boolean sysLowMemory(Context context) {
        // getMemoryInfo writes into a MemoryInfo object supplied by the caller, so a new one is
        // made on every call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.lowMemory;
    }
}
