/*
 * Runs the task on the Android main thread; when already there it runs synchronously, so the next
 * task in the chain follows without a thread hop.
 */
package com.common.tasker;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行：已在主线程时直接执行，否则投递到主线程
 */
public abstract class CurrentMainThreadTask extends Task {

    @Override
    protected void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posting means the task, and so the rest of the chain, runs later on the main thread.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
