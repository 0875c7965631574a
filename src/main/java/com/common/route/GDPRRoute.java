/*
 * Resolves the GDPR consent helper by reflection and gives fixed answers when it can't be loaded.
 * getInstance calls the static getInstance of com.common.route.GDPRRouteImp once and caches the
 * result. Any exception from loading, invoking or casting caches a base GDPRRoute instead. On that
 * default every method only logs; the flag and status getters return 0, and the boolean checks
 * return false. So EEA location, personalized ads, SDK init and GDPR info requests all come out as
 * false there.
 */
package com.common.route;

import android.content.Context;

import com.common.common.utils.Logger;

import java.lang.reflect.Method;

/**
 * GDPR隐私协议接口
 *
 */
public class GDPRRoute {

    private final static String TAG = "GDPRRoute";

    /**
     * Cached instance. A null from the implementation's getInstance is stored as null, so the
     * lookup is retried on the next call.
     */
    private static GDPRRoute mGDPRRoute;

    public static GDPRRoute getInstance() {

        if (mGDPRRoute == null) {

            try {

                String className = "com.common.route.GDPRRouteImp";
                Class<?> tClass = Class.forName(className);
                Method method = tClass.getMethod("getInstance");
                mGDPRRoute = (GDPRRoute) method.invoke(null);

            } catch (Exception ex) {

                // 实现类不存在时使用默认空实现
                mGDPRRoute = new GDPRRoute();
            }

        }

        return mGDPRRoute;
    }

    /**
     * 保存显示对外启动界面标识
     *
     * @param context 传入上下文
     */
    public void saveLauncherActShowFlag(Context context) {

        // The default keeps no state, so getLauncherActShowFlag still returns 0 after this call.
        Logger.LogD(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
    }

    /**
     * 获取显示对外启动界面标识
     *
     * @param context 传入上下文
     * @return 显示对外启动界面标识
     */
    public int getLauncherActShowFlag(Context context) {

        Logger.LogD(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");

        return 0;
    }

    /**
     * 获取是否可以显示对外启动界面标识
     *
     * @param context 传入上下文
     * @return 是否可以显示对外启动界面
     */
    public boolean getCanLauncherActShowFlag(Context context) {

        Logger.LogD(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");

        return false;
    }

    /**
     * 【推荐使用 getGDPRConsentStatus(final Context context)】
     * 是否需要初始化广告SDK
     *
     * @param context 传入上下文
     * @return true:初始化广告SDK，false:广告SDK不初始化
     */
    @Deprecated
    public boolean needInitSDK(Context context) {

        Logger.LogD(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");

        // Both this deprecated check and getGDPRConsentStatus return fixed values here, false and
        // 0, without reading the context.
        return false;
    }

    /**
     * 获取GDPR隐私协议结果
     *
     * @param context 传入上下文
     * @return GDPR隐私协议状态
     */
    public int getGDPRConsentStatus(final Context context) {

        Logger.LogD(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");

        return 0;
    }

    /**
     * 请求地区是否位于欧盟或未知国家
     *
     * @param context 传入上下文
     * @return true:欧盟 或 未知国家
     */
    public boolean isRequestLocationInEeaOrUnknown(Context context) {

        Logger.LogD(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");

        return false;
    }

    /**
     * 是否允许显示个性化广告
     *
     * @param context 传入上下文
     * @return true:允许显示个性化广告
     */
    public boolean isAllowShowPersonalAds(Context context) {

        Logger.LogD(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");

        return false;
    }


    /**
     * 是否需要请求GDPR信息
     *
     * @param context 传入上下文
     * @return true:需要请求GDPR信息
     */
    public boolean needRequestGDPRInfo(Context context) {

        Logger.LogD(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");

        return false;
    }

}
