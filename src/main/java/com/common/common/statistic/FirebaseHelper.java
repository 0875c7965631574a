/*
 * Static facade over the FirebaseProvider registered with the Router, with no state of its own.
 * Each forwarding method looks up the provider at call time and does nothing when none is found.
 * The convenience event methods all end in onEventBundle or onEventMap. getFireConfigValue is the
 * only method that returns a value.
 */
package com.common.common.statistic;

import android.content.Context;
import android.os.Bundle;

import com.common.common.UserAppHelper;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.fendarel.Router;

import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {

    public static void firebaseInit(Context mContext) {
        // The provider is looked up again on every call and is not cached here. A null lookup
        // turns the call into a no-op, as in the other forwarding methods.
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
          provider.firebaseInit(mContext);

    }

    public static void setDMAConsent() {
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            provider.setDMAConsent();
    }

    public static void onEvent(String event) {
        // Sends the event through the Bundle path with a fresh empty Bundle, so the provider
        // receives it with no parameters.
        onEventBundle(event, new Bundle());
    }

    public static void onEventMap(String event, Map<String, Object> param){
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            provider.onEventMap(event, param);
    }

    public static void onEventBundle(String event, Bundle mBundle){
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            provider.onEventBundle(event, mBundle);
    }

    public static void setUserProperty(String name, String value){
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            provider.setUserProperty(name, value);
    }

    public static void onEventByAds(String key) {
        logD("上报广告点击事件：" + key);
        // The ad key itself becomes the event name, sent with an empty map through the map path
        // rather than the Bundle path.
        onEventMap(key, new HashMap<>());
    }
    
    public static void onEventNextDayStart(Context mContext, String event) {
        Bundle mBundle = new Bundle();
        onEventBundle(event, mBundle);
        logD("留存统计:" + event);

    }


    /**
     * 广告收益上报
     */
    public static void onEventAdsRevenue(float revenue, int adPlatform, String adFormat, String adSource, int precisionType) {
        // revenue is widened from float to double and adPlatform goes out as its decimal string,
        // so 3 becomes "3". precisionType stays an int.
        Bundle bundle = new Bundle();
        bundle.putDouble("value", revenue);
        bundle.putString("ad_platform", adPlatform + "");
        bundle.putString("ad_source", adSource);
        bundle.putString("ad_format", adFormat);
        // 收益精度
        bundle.putInt("precision_type", precisionType);
        // The currency is always USD whatever the ad source, and the bundle goes out under the
        // fixed event name ad_revenue.
        bundle.putString("currency", "USD");
        onEventBundle("ad_revenue", bundle);
    }

    public static void fcmInit() {
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            provider.fcmInit();
    }

    public static void receiveMessageFromBundle(Bundle bundle) {
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            if(provider.isValidFCMBundle(bundle)) {
                provider.receiveMessageFromBundle(bundle);
            }
    }

    public static void receiveMessageFromRemoteMessage(Object message) {
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null) {
            // Unlike the Bundle path, the message is forwarded without a validity check and is
            // typed only as Object.
            provider.receiveMessageFromRemoteMessage(message);
        }
    }

    public static void fireConfigInit() {
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider != null)
            provider.fireConfigInit();
    }

    public static String getFireConfigValue(String key) {
        FirebaseProvider provider =
                Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if(provider !=null)
            return provider.getFireConfigValue(key);

        // Without a provider, callers get an empty string and cannot tell it apart from a key
        // whose value is empty.
        return "";
    }

    protected static void logD(String msg) {
        UserAppHelper.LogD("COM-FirebaseProvider", msg);
    }

}
