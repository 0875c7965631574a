/*
 * Static helpers for the tasker that sort tasks by execute priority, close resources without
 * throwing, and work out which process the code is running in. The process name is read first from
 * /proc/<pid>/cmdline. If that gives nothing and a Context is given, it falls back to an
 * ActivityManager lookup whose result is cached in sProcessName. isMainProcess, isMatchProcess and
 * isMatchMode build on that name so callers can check whether a task belongs in the current
 * process.
 */
package com.common.tasker;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TaskerUtils {
    /**
     * Orders by ascending getExecutePriority, so a task with priority 1 sorts before one with
     * priority 5.
     */
    private static Comparator<Task> sTaskComparator = new Comparator<Task>() {
        @Override
        public int compare(Task o1, Task o2) {
            return o1.getExecutePriority() - o2.getExecutePriority();
        }
    };

    public static void sort(List<Task> tasks) {
        // Lists of zero or one element are left untouched, since there is nothing to order.
        if (tasks.size() <= 1) {
            return;
        }

        // Collections.sort is stable, so tasks with equal priority keep their original list order.
        Collections.sort(tasks, sTaskComparator);
    }

    /**
     * Returns true only when close() completed; a null argument gives false, and any exception is
     * logged as a warning instead of being thrown.
     */
    public static boolean closeSafely(Closeable closeable) {
        if (null == closeable) {
            return false;
        }

        boolean isSucess = false;
        try {
            closeable.close();
            isSucess = true;
        } catch (Exception e) {
            TaskerLog.w(e);
        }

        return isSucess;
    }

    /**
     * Same contract as the Closeable overload: null gives false, and a failure is logged and
     * reported as false.
     */
    public static boolean closeSafely(Cursor cursor) {
        if (cursor == null) {
            return false;
        }

        boolean isSuccess = false;
        try {
            cursor.close();
            isSuccess = true;
        } catch (Exception e) {
            TaskerLog.w(e);
        }

        return isSuccess;
    }

    /**
     * May return null when the /proc read fails and either the context is null or ActivityManager
     * finds no matching pid.
     */
    public static String getCurrProcessName(Context context) {
        String processName = getCurrentProcessNameViaLinuxFile();
        if (TextUtils.isEmpty(processName) && context != null) {
            // 读取proc文件失败时，通过ActivityManager获取进程名
            processName = getCurrentProcessNameViaActivityManager(context);
        }

        return processName;
    }

    public static boolean isInMainProcess(Context context) {
        String pkgName = context.getPackageName();
        // The main process is named after the package, so a secondary process such as
        // "com.example:push" does not match "com.example"; context must be non-null here because
        // getPackageName is called on it directly.
        return pkgName != null && pkgName.equalsIgnoreCase(getCurrProcessName(context));
    }

    private static String getCurrentProcessNameViaLinuxFile() {
        String procName = android.os.Process.myPid() + "/cmdline";
        String procFile = "/proc/" + procName;
        // Only one read of at most 1024 bytes is made, so a longer command line is cut at that
        // length.
        byte[] bytes = new byte[1024];
        int read = 0;
        FileInputStream is = null;
        try {
            is = new FileInputStream(procFile);
            read = is.read(bytes);
        } catch (Exception e) {
            TaskerLog.w(e);
        } finally {
            closeSafely(is);
        }

        // trim() strips characters up to and including space, which removes the NUL padding at the
        // end of cmdline; a read of 0 or -1 gives null, which makes the caller fall back to
        // ActivityManager.
        procName = read > 0 ? new String(bytes, 0, read).trim() : null;
        return procName;
    }

    private static String getCurrentProcessNameViaActivityManager(Context context) {
        if (null == context) {
            return null;
        }

        // Once a pid match has been found, the cached name is returned without querying
        // ActivityManager again.
        if (null != sProcessName) {
            return sProcessName;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == activityManager) {
            return null;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (null == appProcesses) {
            return null;
        }

        // Entries are matched by pid; null entries are skipped, and with no match the cache stays
        // null.
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (null == info) {
                continue;
            }
            if (info.pid == pid) {
                sProcessName = info.processName;
                break;
            }
        }
        return sProcessName;
    }

    private static String sProcessName;

    public static boolean isMatchProcess(Context context, String process) {
        // TextUtils.equals treats two nulls as equal, so a null process matches when the name
        // cannot be resolved.
        return TextUtils.equals(process, getCurrProcessName(context));
    }

    public static boolean isMatchMode(Context context, int mode) {
        // Mode 3 matches any process, mode 1 only the main process, mode 2 only other processes;
        // any other value, such as 0, never matches.
        if (mode == 3) {
            return true;
        }

        if (isInMainProcess(context) && mode == 1) {
            return true;
        }

        if (!isInMainProcess(context) && mode == 2) {
            return true;
        }

        return false;
    }

}
