/*
 * Resolves the crash-report instance from the static getInstance of
 * com.common.route.CrashReportRouteImp and caches it. When loading, invoking or casting throws, a
 * base CrashReportRoute is cached, and its postCatchedException only logs and drops the throwable.
 */
package com.common.route;

import com.common.common.utils.Logger;

import java.lang.reflect.Method;

/**
 * 异常上报接口路由
 *
 */
public class CrashReportRoute {

    private final static String TAG = "CrashReportRoute";

    private static CrashReportRoute mCrashReportRoute;

    public static CrashReportRoute getInstance() {

        if (mCrashReportRoute == null) {

            try {

                String className = "com.common.route.CrashReportRouteImp";
                Class<?> tClass = Class.forName(className);
                Method method = tClass.getMethod("getInstance");
                // A null return leaves the field null, so the lookup repeats on the next call.
                mCrashReportRoute = (CrashReportRoute) method.invoke(null);

            } catch (Exception ex) {

                // 实现类不存在时使用默认空实现
                mCrashReportRoute = new CrashReportRoute();
            }

        }

        return mCrashReportRoute;
    }

    /**
     * 发送捕获的异常信息
     */
    public void postCatchedException(Throwable t) {

        Logger.LogD(TAG, "Cant invoke postCatchedException(), class CrashReportRouteImp not found.");

    }
}
