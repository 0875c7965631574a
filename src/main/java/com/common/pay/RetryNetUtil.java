/*
 * Sends a request with NetUtil.postEcode and, on failure, schedules the same request again after
 * 60 seconds through a Handler. The remaining count drops by one each time, and the caller's
 * onFailed runs only when a try with count zero fails. A success at any attempt goes straight to
 * the callback. One process-wide instance holds a lazily created Handler. Each retry travels as a
 * Message whose Bundle carries the bean, URL, action and remaining count, while msg.obj carries
 * the response type and the callback.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class RetryNetUtil {
    private static final RetryNetUtil instance = new RetryNetUtil();

    private RetryNetUtil() {
    }

    public static RetryNetUtil getInstance() {
        return instance;
    }

    /**
     * Created on the first postDelay with Handler's no-argument constructor, so it is bound to the
     * Looper of the thread that first calls postDelay.
     */
    private MyHandler handler;

    /**
     * With delayTimes 2, a failure schedules a retry with 1, the next failure schedules a retry
     * with 0, and a third failure calls onFailed: three attempts in all. A null callback is
     * allowed and simply gets nothing.
     */
    public <T extends NetResultBean> void postDelay(final Object bean, final String baseUrl, final String action, final Type type, final int delayTimes, final NetCallback<T> callback) {
        PayLogUtil.LogD(NetUtil.TAG, "COMRetryNetUtil---handler:" + handler);
        if (handler == null) {
            handler = new MyHandler(instance);
        }
        PayLogUtil.LogD(NetUtil.TAG, "COMRetryNetUtil---postDelay---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
        NetUtil.postEcode(bean, baseUrl, action, type, new NetCallback<T>() {
            @Override
            public void onSuccess(T result) {
                PayLogUtil.LogD(NetUtil.TAG, "COMRetryNetUtil---postDelay---success---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(String code, String message) {
                PayLogUtil.LogD(NetUtil.TAG, "COMRetryNetUtil---postDelay---onFailed---code:" + code + ",errorMsg:" + message + ",delayTimes:" + delayTimes);
                if (delayTimes > 0) {
                    Message msg = Message.obtain();
                    // Tag that handleMessage checks before treating the message as a retry.
                    msg.what = 0xABC;
                    msg.obj = new Object[]{type, callback};
                    Bundle bundle = new Bundle();
                    // The bean must implement Serializable, or this cast throws when the first
                    // retry is scheduled.
                    bundle.putSerializable("bean", (Serializable) bean);
                    bundle.putString("baseUrl", baseUrl);
                    bundle.putString("action", action);
                    bundle.putInt("delayTimes", delayTimes - 1);
                    msg.setData(bundle);
                    // 4 × 15 × 1000 = 60000 ms, so each retry waits one minute.
                    handler.sendMessageDelayed(msg, 4 * 15 * 1000);
                } else {
                    if (callback != null) {
                        callback.onFailed(code, message);
                    }
                }
            }
        });
    }

    private static class MyHandler extends Handler {
        /**
         * If the referent has been cleared, the pending retry is dropped and the callback is never
         * called.
         */
        private WeakReference<RetryNetUtil> weakReference;

        public MyHandler(RetryNetUtil instance) {
            weakReference = new WeakReference<RetryNetUtil>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0xABC) {
                Object[] objs = (Object[]) msg.obj;
                Type type = (Type) objs[0];
                NetCallback callback = (NetCallback) objs[1];
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                int delayTimes = bundle.getInt("delayTimes");
                RetryNetUtil instance = weakReference.get();
                if (instance == null) {
                    PayLogUtil.LogD("COM-Net", "COMRetryNetUtil---instance is null");
                    return;
                }
                instance.postDelay(bean, baseUrl, action, type, delayTimes, callback);
            }
        }
    }
}
