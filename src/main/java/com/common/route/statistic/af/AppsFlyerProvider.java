/*
 * Declares the AppsFlyer statistics service behind IProvider. initSDK takes the Application and a
 * Google Play flag, and the onEvent overloads record a named event with or without a value map.
 * onEventRevenue records a purchase with its price, product and currency. The remaining methods
 * cover next-day start and online-time reporting, where the type passed to onEventOnLineTime
 * selects report, save only, or save then report.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

public interface AppsFlyerProvider extends IProvider {

        public final String TAG = "COM-AppsFlyerProvider";

        /**
         * appflyer初始化
         * @param act
         * @param bIsGp
         */
        public void initSDK(Application act, boolean bIsGp);

        /**
         * 统计事件记录
         * @param act
         * @param eventName
         */
        public void onEvent(Context act, String eventName);

        /**
         * 统计事件记录
         * @param act
         * @param eventName
         */
        public void onEvent(Context act, String eventName, Map<String, Object> eventValues);


        /**
         * 统计币支付成功
         * @param act
         * @param price
         */
        public void onEventRevenue(Context act, Float price, String productName, String productId, String currency);

        /**
         * 特殊处理步骤+1
         * 主要用户先创建appsFlyer->appsFlyer.onEvent(xxx)->appsFlyer.start的数据传入
         */
        public void onEventNextDayStart(Context act);

        /**
         * 特殊的appflyer上报，用于处理隔天首登事件
         */
        public void manualStartLogSession();

        /**
         * 特殊的appsflyer上报，用于处理在线总时长和每日在线时长事件
         * @param type //0:周期上报的数据，1:只保存不上报的数据，2:需要保存再上报的数据
         */
        public void onEventOnLineTime(Long onLineTime, int type);
        public void onEventOnLineTimeNum(int maxLevelNum);
}
