/*
 * Shows AlertDialogs through a lazily created singleton, and each show method first checks, via
 * canShow, that the Context is an Activity that is not finishing. If the check fails, nothing is
 * shown and no error is raised. showMessageUiThread posts showMessage2 to the main looper, so the
 * check runs on the main thread when the post executes, not when the call is made.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * 简单对话框。Context 需是 Activity；已结束的 Activity 不显示。
 */
public class MessageUtils {
    /**
     * volatile is needed so that the double-checked locking in getInstance never publishes a
     * half-built instance to another thread.
     */
    private static volatile MessageUtils instance;

    public static MessageUtils getInstance() {
        if (instance == null) {
            synchronized (MessageUtils.class) {
                if (instance == null) {
                    instance = new MessageUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 只有一个“确定”按钮的提示框。
     */
    public void showMessage(Context context, String title, String message) {
        if (!canShow(context)) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 按钮 btnName 回调 listener1，“取消”回调 listener2。
     */
    public void showMessage2(Context context, String title, String message, String btnName,
                             DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        if (!canShow(context)) {
            return;
        }
        // setCancelable(false) means back and outside taps do not close the dialog, so it only
        // closes through one of its two buttons and one listener always gets the chance to run.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(btnName, listener1)
                .setNegativeButton(android.R.string.cancel, listener2).show();
    }

    /**
     * 同 showMessage2，在主线程显示。
     */
    public void showMessageUiThread(final Context context, final String title, final String message, final String btnName,
                                    final DialogInterface.OnClickListener listener1, final DialogInterface.OnClickListener listener2) {
        // Nothing is checked here; if the Activity finishes before the post runs, canShow rejects
        // it at that point and the dialog is skipped.
        new Handler(Looper.getMainLooper()).post(() -> showMessage2(context, title, message, btnName, listener1, listener2));
    }

    private boolean canShow(Context context) {
        // A Service or Application context fails the instanceof test, since an AlertDialog needs
        // an Activity window token.
        return context instanceof Activity && !((Activity) context).isFinishing();
    }
}
