/*
 * Replaces, through reflection, the IActivityTaskManager instance cached inside
 * ActivityTaskManager's IActivityTaskManagerSingleton with a dynamic proxy. Later calls made
 * through that singleton then pass through IActivityManagerProxy, which forwards each call to the
 * original instance. Only reportSizeConfigurations is treated specially: if it fails, the app
 * exits through UserAppHelper. Any reflection error is logged, not thrown, leaving the singleton
 * unchanged.
 */
package com.common.common.repair;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/*
* ATM 指的是 ActivityTaskManager
* 仅在三星安卓11(SDK 30)设备上 hook IActivityTaskManager 的 reportSizeConfigurations 方法
* 调用出现异常时退出应用
* */
public class ProxyIATMFix {
    private static final String TAG = "BugFix.HookIATM";

    public static void hookReportSize() {
        // Any non-empty value of "HookIATMSwitch", whatever it is, skips the hook; only a missing
        // or empty value lets it proceed.
        String result = OnlineConfigAgent.getConfigParams("HookIATMSwitch");
        if (!TextUtils.isEmpty(result)) {
            Logger.LogI(TAG, "Online config switch closed....>" + result);
            return;
        }

        if (Build.VERSION.SDK_INT == 30 && Build.BRAND.equalsIgnoreCase("SAMSUNG")) {
            @SuppressLint("PrivateApi") Class<?> mActivityTaskManagerCls = null;
            try {
                mActivityTaskManagerCls = Class.forName("android.app.ActivityTaskManager");
                Field forSingletonField = mActivityTaskManagerCls.getDeclaredField("IActivityTaskManagerSingleton");
                forSingletonField.setAccessible(true);
                Object iActivityManagerSingleton/*Singleton<TargetClass>*/ = forSingletonField.get(null);
                // If either the singleton object or its mInstance is null, the method returns
                // without installing anything.
                if(iActivityManagerSingleton == null) {
                    Logger.LogI(TAG, "hook " + "iActivityManagerSingleton is empty!");
                    return;
                }

                Class<?> mSingleClass = Class.forName("android.util.Singleton");
                Field mSingleInstanceField = mSingleClass.getDeclaredField("mInstance");
                mSingleInstanceField.setAccessible(true);
                Object iActivityManager/*TargetClass*/ = mSingleInstanceField.get(iActivityManagerSingleton); // Object返回的是 IActivityTaskManager
                if(iActivityManager == null) {
                    Logger.LogI(TAG, "hook " + "iActivityManager is empty!");
                    return;
                }

                Class<?> clazz = Class.forName("android.app.IActivityTaskManager");
                Class<?>[] interfaces = {clazz};

                // The proxy implements only IActivityTaskManager and is defined with that
                // interface's class loader. Writing it into mInstance means code that reads the
                // singleton afterwards receives the proxy instead of the original.
                Object proxy = Proxy.newProxyInstance(clazz.getClassLoader(), interfaces, new IActivityManagerProxy(iActivityManager));
                //替换singleton中的实例
                mSingleInstanceField.set(iActivityManagerSingleton, proxy);
                Logger.LogI(TAG, "hook " + "success!");
            } catch (Exception e) {
                Logger.LogE(TAG, "hook " + "error.." + ">" + e);
            }
        }
        else {
            Logger.LogI(TAG, "hook " + "IATM not match version(" + Build.VERSION.SDK_INT + ") or brand(" + Build.BRAND + ")!");
        }
    }

    private static class IActivityManagerProxy implements InvocationHandler {

        /**
         * The original instance taken from the singleton; every call on the proxy is finally
         * invoked on it.
         */
        private final Object mActivityManager;

        public IActivityManagerProxy(Object activityManager) {
            this.mActivityManager = activityManager;
        }

        /**
         * For reportSizeConfigurations, any exception from the forwarded call, including the
         * InvocationTargetException that wraps the real error, is printed and logged, then
         * followed by doAppExit. null is returned to the caller instead of rethrowing.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if("reportSizeConfigurations".equals(method.getName())) {
                try {
                    Logger.LogD(TAG, "hook reportSizeConfigurations " + "execute ");
                    return method.invoke(mActivityManager, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.LogE(TAG, "reportSizeConfigurations exception: " + e.toString());
                    UserAppHelper.getInstance().doAppExit();
                }
                return null;
            }
            // Other methods pass straight through; their exceptions are unwrapped from
            // InvocationTargetException and rethrown.
            try {
                return method.invoke(mActivityManager, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }
    }

}
