/*
 * Below Android 8.0 (API 26), replaces Toast's static sService with a dynamic proxy of
 * INotificationManager. Each enqueueToast call through the proxy swaps the toast's TN mHandler for
 * a SafelyHandlerWrapper, and then forwards the call to the real service. Failures during install
 * or during the swap are printed and logged; in the swap case the call is still forwarded.
 */
package com.common.common.repair;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.common.common.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ToastBadTokenFix {


    private static String METHOD_ENQUEUE_TOAST = "enqueueToast";

    private static String TAG = "ToastBadTokenFix";

    public static void fixBadToken() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.LogD(TAG, "curr android version > Android 8.0");
            return;
        }


        try {
            Class<?> notificationManagerClass = Class.forName("android.app.INotificationManager");

            //调用 Toast#getService的方法获取INotificationManager
            Method getService = Toast.class.getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object iNotificationManager = getService.invoke(null);

            //获取Toast#sService
            Field sHandlerField = Toast.class.getDeclaredField("sService");
            sHandlerField.setAccessible(true);
            Object proxy = Proxy.newProxyInstance(
                    Thread.class.getClassLoader(),
                    new Class[]{notificationManagerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                // enqueueToast's second argument is taken as the TN object, and
                                // its mHandler is wrapped before the service sees the toast. If
                                // the field lookup or cast fails, the exception is logged and the
                                // call goes on unwrapped.
                                if (TextUtils.equals(METHOD_ENQUEUE_TOAST, method.getName())/*拦截Toast的入口*/) {

                                    //拦截入队列的时候，对TN的mHandler替换
                                    Field tnField = Class.forName(Toast.class.getName() + "$TN").getDeclaredField("mHandler");
                                    tnField.setAccessible(true);
                                    Object tnObj = args[1];
                                    Handler handler = (Handler) tnField.get(tnObj);
                                    tnField.set(tnObj, new SafelyHandlerWrapper(handler));
                                    Logger.LogD(TAG, "hook TN mHandler success ");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.LogD(TAG, "hook TN mHandler fail " + e.getMessage());
                            }
                            return method.invoke(iNotificationManager, args);
                        }
                    });


            //设置INotificationManager的代理对象
            sHandlerField.set(null, proxy);
            Logger.LogD(TAG, "hook toast success ");

        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD(TAG, "hook toast fail " + e.getMessage());
        }
    }

    /**
     * Delegates dispatchMessage to the original handler and swallows only
     * WindowManager.BadTokenException, logging it. Any other exception still propagates.
     */
    public static class SafelyHandlerWrapper extends Handler {
        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                impl.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
                Logger.LogD(TAG, "Get a BadTokenException " + e.getMessage());
            }
        }

        /**
         * handleMessage is forwarded as well, so a direct call also reaches the original handler's
         * logic.
         */
        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
