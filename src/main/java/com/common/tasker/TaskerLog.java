/*
 * Logs a Throwable as a warning under one fixed tag for the task framework.
 */
package com.common.tasker;

import android.util.Log;

/**
 * 任务框架日志
 */
public class TaskerLog {
    private static final String TAG = "Tasker";

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }
}
