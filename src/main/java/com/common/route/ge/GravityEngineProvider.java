/*
 * Declares setup with a Context and an InitializeCallBack, then event reporting: pay events keyed
 * by an int, generic events with a map of values, and ad-show events with ecpm as an int and
 * revenue as a float.
 */
package com.common.route.ge;

import android.content.Context;

import com.fendarel.service.IProvider;

import java.util.Map;

public interface GravityEngineProvider extends IProvider {

    void initGe(Context mContext, InitializeCallBack callback);

    void onPayEvent(int eventName, String userId, String orderId, String price, String currencyAmount);

    void onEvent(String eventName, Map<String, Object> dic);

    void onAdsShowEvent(String mediaSource, String adType, String adUnitId, int ecpm, String adIdChannelType, float revenue);

}
