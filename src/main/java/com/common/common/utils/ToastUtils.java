/*
 * Shows Toasts through a lazily created singleton that holds a Handler on the main looper.
 * showToast shows the Toast at once when called on the main thread and posts it there from any
 * other thread. showToastInThread always posts. Calls with a null Context or message are dropped
 * without error.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.common.common.UserApp;

/**
 * Toast 工具，任意线程都可调用，显示总在主线程。不带 Context 的版本用 UserApp.curApp()。
 */
public class ToastUtils {
    private static volatile ToastUtils instance;
    /**
     * Bound to the main looper when the instance is built, so posting through it works from any
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastUtils getInstances() {
        if (instance == null) {
            synchronized (ToastUtils.class) {
                if (instance == null) {
                    instance = new ToastUtils();
                }
            }
        }
        return instance;
    }

    public void showToast(String message) {
        showToast(UserApp.curApp(), message, Toast.LENGTH_SHORT);
    }

    public void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public void showToast(final Context context, final String message, final int duration) {
        // This check happens before any thread switch, so a null argument is dropped before
        // anything is posted.
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            // The Context and message are captured by the lambda, so an Activity passed here is
            // kept alive until the post has run.
            mainHandler.post(() -> Toast.makeText(context, message, duration).show());
        }
    }

    /**
     * isLong true maps to LENGTH_LONG and false to LENGTH_SHORT.
     */
    public void showToastEx(Context context, String message, boolean isLong) {
        showToast(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public void showToastLong(String message) {
        showToast(UserApp.curApp(), message, Toast.LENGTH_LONG);
    }

    public void showToastLong(Context context, String message) {
        showToast(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 子线程中使用：总是投递到主线程显示。
     */
    public void showToastInThread(final Context context, final String message, final boolean isLong) {
        if (context == null || message == null) {
            return;
        }
        // Posts even when called on the main thread, so the Toast appears only after the current
        // main-thread work returns.
        mainHandler.post(() -> Toast.makeText(context, message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
