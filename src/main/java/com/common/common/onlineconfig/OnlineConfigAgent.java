/*
 * Offers a static and singleton front for online configuration, passing nearly every call through
 * to OnlineConfigNew. init must run before the rest. It sets up OnlineConfigNew once with the
 * shared Volley request queue, sets a static flag, then creates the singleton through the
 * deprecated two-argument init. getConfigParams looks a key up in OnlineConfigNew first, falls
 * back to Firebase remote config, and logs which source answered.
 */
package com.common.common.onlineconfig;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.OnlineConfigUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OnlineConfigAgent {

    private static volatile OnlineConfigAgent instance;
    private static final Object lock = new Object();
    private static boolean isInitialized = false;

    private OnlineConfigAgent() {

    }

    /**
     * Double-checked locking on a private lock object; the volatile field makes a fully built
     * instance visible to threads that skip the lock.
     */
    public static OnlineConfigAgent instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigAgent();
                }
            }
        }
        return instance;
    }

    public static boolean getInitialized() {
        return isInitialized;
    }

    public static OnlineConfigAgent init(Context context) {
        // Repeat calls return the existing instance without initialising OnlineConfigNew again;
        // the flag is a plain static boolean that the lock does not guard.
        if (isInitialized) {
            return instance;
        }
        OnlineConfigNew.init(context, VolleySingleton.getInstance(context).getRequestQueue());
        isInitialized = true;
        return init(context, null);
    }

    public OnlineConfigAgent updateOnlineConfig() {
        OnlineConfigNew.instance().updateOnlineConfig();
        return instance;
    }

    public static String getConfigParams(String key) {
        String value = "";
        String source = "";
        source = "新";
        value = OnlineConfigNew.getConfigParams(key);
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one falls
        // through to the Firebase lookup.
        if (!TextUtils.isEmpty(value)) {
            final String src = source;
            UserAppHelper.LogD(TAG,
                    String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", src, key, value));
            return value;
        }
        source = "Firebase";
        value = OnlineConfigUtils.getOnlineConfigParamsFireconfig(key);
        if (!TextUtils.isEmpty(value)) {
            final String src = source;
            UserAppHelper.LogD(TAG,
                    String.format(Locale.ENGLISH, "从【%s配置】获取到配置参数  (%s=%s)", src, key, value));
            return value;
        }
        UserAppHelper.LogD(TAG,
                String.format(Locale.ENGLISH, "未获取到配置参数 (%s)", key));
        // When neither source has the key, the Firebase lookup's own empty result is returned,
        // which may be an empty string or null.
        return value;
    }

    public static String getOnlineParamHashCode() {
        return OnlineConfigNew.instance().getOnlineParamHashCode();
    }

    public void notifyEventMatch(String event) {
        OnlineConfigNew.instance().notifyEventMatch(event);
    }

    public static Map<String, String> getAllOnlineParams() {
        Map<String, String> paramMap = OnlineConfigNew.instance().getAllOnlineConfigParams();
        // The map's text is built only when logging is enabled; newlines are escaped so the whole
        // map stays on one log line.
        if (Logger.isShowLog()) {
            Logger.LogD(TAG, "Get merged all online config params = " + paramMap.toString().replace("\n", "\\n"));
        }
        return paramMap;
    }

    @Deprecated
    public static OnlineConfigAgent init(Context context, RequestQueue queue) {
        // Ignores both arguments and only makes sure the singleton exists; the real setup happens
        // in init(Context).
        instance = OnlineConfigAgent.instance();
        return instance;
    }

    @Deprecated
    public OnlineConfigAgent updateOnlineConfig(Context context, RequestQueue queue, Map<String, String> addParamsMap) {
        // Copies the entries into a HashMap typed for Object values; the HashMap copy constructor
        // throws NullPointerException when addParamsMap is null.
        HashMap<String, Object> paramsNap = new HashMap<String, Object>(addParamsMap);
        OnlineConfigNew.instance().updateOnlineConfig(context, queue, paramsNap);
        return OnlineConfigAgent.instance();
    }

    @Deprecated
    public String getServerTimeZone() {
        // Returns a fixed string and does not consult OnlineConfigNew.
        return "+8";
    }

    public static long getServerTime() {
        return OnlineConfigNew.instance().getServerTime();
    }

    public static long getDynamicServerTime(){
        return OnlineConfigNew.instance().getDynamicServerTime();
    }

    public String getExactServerTimeZone() {
        return OnlineConfigNew.instance().getExactServerTime();
    }

    public boolean getHasFetchedNewConfigAtLaunch() {
        return OnlineConfigNew.instance().getHasLoadedOnlineConfigAtLaunch();
    }

    public boolean restartNewOnlineConfigImmediately() {
        return OnlineConfigNew.instance().resetOnlineConfigRequestImmediately();
    }

    public boolean updateDeviceIdIfEmpty() {
       return OnlineConfigNew.instance().updateDeviceIdIfEmpty();
    }

    public static final String TAG = "COM-OnlineParams";

}
