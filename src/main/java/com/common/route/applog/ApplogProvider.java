/*
 * Analytics service: after initApplog with a Context, it records payments, purchases, key
 * behaviors, custom events with parameter maps, the user id, minutes online and next-day starts.
 * testEvents fires test events.
 */
package com.common.route.applog;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Applog 统计
 */
public interface ApplogProvider extends IProvider {

    void initApplog(Context context);

    void registerPay(String code);

    void eventPayPurchase(String productName, String productCode, String productAmount, int productId, String currencyAmount, boolean debug, float productPrice);

    void keyBehaviors(String behavior);

    void onEvent(String eventName, Map<String, Object> params);

    void setUserId(String userId);

    void onEventOnLineTimeNum(int minute);

    void onEventNextDayStart(Context context);

    void testEvents();
}
