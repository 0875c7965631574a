/*
 * Forwards analytics calls to an AppsFlyerProvider that Router looks up on each call. initSDK must
 * run first: until it has set the static flag, every reporting method logs and returns without
 * sending. When Router returns no provider, each call is skipped quietly, and initSDK still marks
 * the helper as initialized. onEventByAdsClickNum builds its event name and then goes through
 * onEvent(String).
 */
package com.common.common.statistic;

import android.app.Application;
import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.route.statistic.af.AppsFlyerProvider;
import com.fendarel.Router;

import java.util.Map;

public class AppsflyerHelper {

    /**
     * This flag is set only by initSDK and never cleared, so once initSDK has run, the reporting
     * methods stop returning early.
     */
    private static boolean isInitialized = false;

    public static void initSDK(Application mApp, boolean isDebug) {
        logD("initSDK");
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.initSDK(mApp, isDebug);
        }
        // The flag is set even when no provider was found, so later calls pass the check and then
        // skip at the provider lookup instead.
        isInitialized = true;
    }

    public static void onEventNextDayStart(Context context) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("上报留存");
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEventNextDayStart(context);
        }
    }

    public static void onEvent(String eventName) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("onEvent事件统计:" + eventName);
        // The current Application is passed to the provider as its context.
        Application app = UserAppHelper.curApp();
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEvent(app, eventName);
        }
    }

    public static void onEvent(String eventName, Map<String, Object> pParam) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("onEvent事件统计:" + eventName + " map:" + pParam.toString());
        Application app = UserAppHelper.curApp();
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEvent(app, eventName, pParam);
        }
    }

    public static void onEventByAdsClickNum(Context context, String eventName, int pLevel) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("上报广告点击次数事件集 eventName:" + eventName + " pLevel:" + pLevel);
        // The level is appended to the name; for example, "ad_click" with level 3 becomes
        // "ad_click_3", which onEvent checks and forwards again.
        onEvent(eventName + "_" + pLevel);
    }

    public static void onEventRevenue(Float amount, String orderId, String productName, String eventName) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("上报订单信息 amount:" + amount
                + " contentType:" + orderId
                + " contentId:" + productName
                + " currency:" + eventName);
        Application app = UserAppHelper.curApp();
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            // The four values are passed to the provider in the same order they were received.
            appsFlyerProvider.onEventRevenue(app, amount, orderId, productName, eventName);
        }
    }

    public static void onEventOnLineTime(Long liveTims, int DTIME) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("获取在线时长 liveTims:" + liveTims + " DTIME:" + DTIME);
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEventOnLineTime(liveTims, DTIME);
        }
    }

    public static void onEventOnLineTimeNum(int level) {
        if (!checkIsInitialized()) {
            logD("Appsflyer 未初始化，不入库事件");
            return;
        }
        logD("上报在线时长等级 level:" + level);
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.onEventOnLineTimeNum(level);
        }
    }

    public static void manualStartLogSession() {
        if (!checkIsInitialized()){
            logD("Appsflyer 未初始化，manualStartLogSession事件不通知");
            return;
        }
        // Unlike the other reporting methods, this one logs nothing of its own before forwarding.
        AppsFlyerProvider appsFlyerProvider = Router.getInstance().getSingleProvider(AppsFlyerProvider.class);
        if (appsFlyerProvider != null) {
            appsFlyerProvider.manualStartLogSession();
        }
    }

    private static boolean checkIsInitialized() {
        return isInitialized;
    }

    protected static void logD(String msg) {
        // Every message from this helper shares one fixed log tag.
        Logger.LogD("COM-AppsFlyerProvider", msg);
    }
}
