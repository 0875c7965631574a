/*
 * Installs ProxyHandlerCallBacK as the mCallback of ActivityThread's main-thread handler mH,
 * through reflection. Every message dispatched to mH then passes through that callback, which runs
 * mH's own handleMessage itself. Only one IllegalStateException during EXECUTE_TRANSACTION is
 * swallowed; any other exception propagates. The hook is skipped when the online switch
 * "HookHandlerSwitch" is "0", on API 28 and below, and after the first attempt.
 */
package com.common.common.repair;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;

import java.lang.reflect.Field;

/*
* 问题:
* java.lang.IllegalStateException: Activity top position already set to onTop
* 修复方案: 为ActivityThread的mH设置Callback，忽略EXECUTE_TRANSACTION消息抛出的该异常
* */
public class ProxyHandlerFix {

    public static String TAG = "BugFix.ProxyHandler";

    public static void hookSystemHandler() {

        String result = OnlineConfigAgent.getConfigParams("HookHandlerSwitch");
        if (!TextUtils.isEmpty(result) && result.equals("0")) {
            Logger.LogI(TAG, "Online config switch closed....>" + result);
            return;
        }

        // The online switch is read on every call, before this flag. alreadyLoad is set ahead of
        // the SDK check and the reflection, so a skipped or failed attempt is not retried.
        if (alreadyLoad) return;
        alreadyLoad = true;

        if (Build.VERSION.SDK_INT <= 28) {
            return;
        }
        try {
            @SuppressLint("PrivateApi") Class<?> mActivityThreadCls = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = mActivityThreadCls.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            Object mActivityThreadObj = sCurrentActivityThreadField.get(null);

            Field mHField = mActivityThreadCls.getDeclaredField("mH");
            mHField.setAccessible(true);
            //获取到original Handler
            Handler mHObj = (Handler) mHField.get(mActivityThreadObj);

            // Handler.dispatchMessage consults mCallback before handleMessage. Setting the field
            // replaces any callback mH already had.
            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            //将hook callback设置到框架的Handler中
            mCallbackField.set(mHObj, new ProxyHandlerCallBacK(mHObj));
            Logger.LogD(TAG, "已为mH设置ProxyHandlerCallBack");
        } catch (Exception e) {
            Logger.LogD(TAG, "设置ProxyHandlerCallBack失败，" + e.getMessage());
        }
    }

    static boolean alreadyLoad;

    static class ProxyHandlerCallBacK implements Handler.Callback {
        /**
         * Message code compared with msg.what to limit which exception is swallowed.
         */
        private int EXECUTE_TRANSACTION = 159;
        //消息以及消息对应的方法参见ActivityThread中的H类
        private Handler mHandler;//传入当前的系统Handler 方便我们将所有的消息全都派发给系统Handler 一起来处理

        public ProxyHandlerCallBacK(Handler mHObj) {
            mHandler = mHObj;
        }

        /**
         * Calls the wrapped handler's handleMessage directly and always returns true, so
         * dispatchMessage stops there. The exception is swallowed only when msg.what equals
         * EXECUTE_TRANSACTION and the message text contains the onTop phrase; a null message text
         * or any other code rethrows.
         */
        @Override
        public boolean handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (IllegalStateException e) {
                boolean stateErr = false;
                if (e.getMessage() != null) {
                    stateErr = e.getMessage().contains("Activity top position already set to onTop");
                }

                if (msg.what == EXECUTE_TRANSACTION && stateErr) {
                    Logger.LogD(TAG, "ProxyHandlerCallBack get \"Activity top position already set to onTop\" ");
                } else {
                    throw e;
                }
            }
            //消息已交由系统Handler处理，返回true避免重复处理
            return true;
        }
    }
}
