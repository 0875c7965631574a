/*
 * Wraps the static ping check in a singleton and keeps its outcome in a process-wide flag. Once
 * any check succeeds the flag stays true, so later failures do not undo it. gameCheckTestMode
 * reports the latched state to a callback. pingTest updates the flag silently, and getPingResult
 * reads it without waiting.
 */
package com.common.common.utils.logcat;

import android.content.Context;

import com.common.common.utils.Logger;
import com.common.route.logcat.LogcatManagerCallback;

public class LogcatUtil {
    private static String TAG = "Logcat";
    private static LogcatUtil instance = null;
    private Context mContext;
    private static final String targetUrlGZ = "10.1.1.105";
    private static final String targetUrlWH = "192.168.10.9";
    /**
     * Written from the background thread started by LogcatFileHelper.pingTest and read from
     * callers' threads, so it is volatile. It only ever changes from false to true.
     */
    private static volatile boolean pingResult = false;

    private LogcatUtil(Context context) {
        mContext = context;
    }

    public static LogcatUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LogcatUtil.class) {
                if (instance == null) {
                    instance = new LogcatUtil(context);
                }
            }
        }
        return instance;
    }

    public void init() {
        log("init");
    }

    public void finish() {
        log("finish");
    }

    /**
     * Calls onCheckSuccess if this ping or any earlier one succeeded, and onCheckFail otherwise.
     * The callback runs on the ping's background thread.
     */
    public void gameCheckTestMode(LogcatManagerCallback logcatManagerCallback) {
        Logger.LogD(TAG, "gameCheckTestMode");
        LogcatFileHelper.pingTest(targetUrlWH, new LogcatFileHelper.PingTestListener() {
            @Override
            public void pingResult(String result) {
                Logger.LogD(TAG, "pingResult---result:" + result);
                if (!pingResult) {
                    if (result.equals("success")) {
                        pingResult = true;
                    }
                }
                if (pingResult) {
                    logcatManagerCallback.onCheckSuccess();
                } else {
                    logcatManagerCallback.onCheckFail();
                }
            }
        });
    }

    public void pingTest() {
        Logger.LogD(TAG, "pingTest");
        LogcatFileHelper.pingTest(targetUrlWH, new LogcatFileHelper.PingTestListener() {
            @Override
            public void pingResult(String result) {
                Logger.LogD(TAG, "pingResult---result:" + result);
                if (!pingResult) {
                    if (result.equals("success")) {
                        pingResult = true;
                    }
                }
            }
        });
    }

    /**
     * Returns false until an asynchronous ping has finished with "success", so a call made right
     * after pingTest usually still sees false.
     */
    public boolean getPingResult() {
        Logger.LogD(TAG, "getPingResult---pingResult:" + pingResult);
        return pingResult;
    }

    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }
}
