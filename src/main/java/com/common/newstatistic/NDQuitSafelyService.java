/*
 * Registers a JVM shutdown hook at most once per process. The hook flushes the event and ad queues
 * of every SDK instance, then calls DataHandle.waitForWorker with 1500 ms.
 */
package com.common.newstatistic;

import android.content.Context;

/**
 * 进程退出时上报缓存的事件（不是 Android Service）：start() 只注册一次退出钩子
 */
public class NDQuitSafelyService {

    private static final long QUIT_WAIT_MS = 1500;
    private static NDQuitSafelyService sInstance;
    private boolean mStarted;

    private NDQuitSafelyService() {
    }

    /**
     * The context argument is not used; every call returns the one shared instance.
     */
    public static synchronized NDQuitSafelyService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NDQuitSafelyService();
        }
        return sInstance;
    }

    public synchronized void start() {
        // Checked under the instance lock, so repeated or concurrent calls to start add only one
        // hook.
        if (mStarted) {
            return;
        }
        mStarted = true;
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            NDAnalyticsSDK.allInstances(sdk -> {
                sdk.flush();
                sdk.flushAds();
            });
            DataHandle.waitForWorker(QUIT_WAIT_MS);
        }, "NDQuitSafelyService"));
    }
}
