/*
 * init must run before this handler does anything: it records the application and installs the
 * singleton as the default handler, keeping whatever handler it replaced. On a crash the
 * statistics step is isolated, so a failure there cannot stop the exception from reaching the
 * replaced handler.
 */
package com.common.common;

import android.app.Application;
import android.util.Log;

import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;

/**
 * 未捕获异常处理：记录日志、保存未上报的统计，再交给之前的处理器（系统或 Bugly）
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "COM-AppExceptionHandler";

    private static AppExceptionHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Application app;

    public static synchronized AppExceptionHandler getInstance() {
        if (instance == null) {
            instance = new AppExceptionHandler();
        }
        return instance;
    }

    public void init(Application application) {
        app = application;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A repeated init leaves defaultHandler as it was. Otherwise it would point at this
        // object, and uncaughtException would call itself.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.LogE(TAG, "uncaughtException in " + thread.getName() + ": " + Log.getStackTraceString(ex));
        try {
            StatisticUtils.onKillProcess(app);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With no earlier handler, nothing happens after logging and saving statistics.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
