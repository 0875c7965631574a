/*
 * Resolves the ad-helper instance at run time by reflection and supplies do-nothing defaults for
 * its queries. getInstance calls the static getInstance of com.common.route.AdsHelperRouteImp. If
 * any step throws, a plain AdsHelperRoute is cached instead, and its methods only log and return
 * false or an empty string.
 */
package com.common.route;

import android.content.Context;

import com.common.common.utils.Logger;

import java.lang.reflect.Method;

/**
 * 广告接口
 *
 */
public class AdsHelperRoute {

    private final static String TAG = "AdsHelperRoute";

    /**
     * Shared cached instance; it stays null only until a lookup stores a non-null value.
     */
    private static AdsHelperRoute mAdsHelperRoute;

    public static AdsHelperRoute getInstance() {

        if (mAdsHelperRoute == null) {

            try {

                String className = "com.common.route.AdsHelperRouteImp";
                Class<?> tClass = Class.forName(className);
                Method method = tClass.getMethod("getInstance");
                // A result that isn't an AdsHelperRoute throws ClassCastException and falls to the
                // default. A null result leaves the field null, so this call returns null and the
                // next call looks up again.
                mAdsHelperRoute = (AdsHelperRoute) method.invoke(null);

            } catch (Exception ex) {

                // 实现类不存在时使用默认空实现
                mAdsHelperRoute = new AdsHelperRoute();
            }

        }

        return mAdsHelperRoute;
    }

    /**
     * 是否控制插屏展示时间间隔参数跟后台竞价互斥使用
     */
    public boolean isControlInsterAndBidAds() {

        Logger.LogD(TAG, "Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");

        return false;
    }

    /**
     * 设置上报版本号，渠道号
     */
    public void setReportParams(final Context context) {

        Logger.LogD(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");

    }

    /**
     * 获取上报版本号，渠道号
     */
    public String getReportParams(final Context context) {

        Logger.LogD(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");

        return "";
    }

    /**
     * 获取后台配置的参数
     *
     * @param appId   APP ID
     * @param appPkId APP在平台中的PK ID
     * @param key     参数key
     * @return 返回key对应的参数值
     */
    public String getParam(int appId, int appPkId, final String key) {

        Logger.LogD(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");

        return "";
    }

}
