/*
 * Returns the name of the current process, computed by TaskerUtils.getCurrProcessName.
 */
package com.common.common.utils;

import android.content.Context;

import com.common.tasker.TaskerUtils;

/**
 * 进程信息。
 */
public class ProcessUtil {
    public static String getCurrentProcessName(Context context) {
        return TaskerUtils.getCurrProcessName(context);
    }
}
