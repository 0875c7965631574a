/*
 * Implements AppsFlyerProvider by forwarding each call to the AppsFlyerCommon singleton, so all
 * callers share one attribution state and one request queue. onEventOnLineTime and
 * manualStartLogSession do nothing.
 */
package com.common.third.manager;

import android.app.Application;
import android.content.Context;

import com.common.common.utils.Logger;
import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

public class AppsFlyerProviderImp  implements AppsFlyerProvider {

    @Override
    public void initSDK(Application application, boolean isDebugModel) {
            // Must run before the event methods, because it creates the request queue they use.
            AppsFlyerCommon.getInstance().initSDK(application,isDebugModel);
    }

    @Override
    public void onEvent(Context context, String s) {
        AppsFlyerCommon.getInstance().onEvent(context,s);
    }

    @Override
    public void onEvent(Context context, String s, Map<String, Object> map) {
         AppsFlyerCommon.getInstance().onEvent(context,s,map);
    }

    @Override
    public void onEventNextDayStart(Context applicationContext) {
        AppsFlyerCommon.getInstance().onEventNextDayStart(applicationContext);
    }

    /**
     * Does nothing; only the numbered level variant below forwards to AppsFlyerCommon.
     */
    @Override
    public void onEventOnLineTime(Long time, int number) {

    }

    @Override
    public void onEventOnLineTimeNum(int payFoodNum) {
        Logger.LogD("COM-AppsFlyerProvider","onEventOnLineTimeNum");
        AppsFlyerCommon.getInstance().onEventOnLineTimeNum(payFoodNum);
    }

    @Override
    public void onEventRevenue(Context context, Float revenue, String currency, String locationId, String unitId) {
        AppsFlyerCommon.getInstance().onEventRevenue(context,revenue,currency,locationId,unitId);
    }

    @Override
    public void manualStartLogSession() {

    }
}
