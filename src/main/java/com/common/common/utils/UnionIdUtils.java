/*
 * Gathers the read and write helpers for the union id and the ids of third-party services, all
 * kept in SharedPreferencesUtil under fixed keys. Every string getter goes through get, which
 * returns "" when a key has never been written. Setters pass a null value through to
 * SharedPreferencesUtil, which then removes the key. Only the app key, taken from CommonUtil, does
 * not come from preferences.
 */
package com.common.common.utils;

import android.content.Context;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;

/**
 * 统一 id（dbtId）、应用 AppKey 与各第三方归因 / 统计的 id。除 AppKey 外都存在 SharedPreferencesUtil 里；
 * AppsFlyer 的值由归因模块写入（AF_MEDIA_SOURCE、AF_CAMPAIGN 等），没有时为 ""。
 */
public class UnionIdUtils {
    private static final String DBT_ID_KEY = "DBT_UNION_ID";
    private static final String BUGLY_KEY = "DBT_BUGLY_KEY";
    private static final String UMENG_KEY = "DBT_UMENG_KEY";
    private static final String TOUTIAO_ID_KEY = "DBT_TOUTIAO_ID";
    private static final String TOUTIAO_NAME_KEY = "DBT_TOUTIAO_NAME";
    private static final String TOUTIAO_REGISTER_KEY = "DBT_TOUTIAO_REGISTER";
    private static volatile UnionIdUtils instance;

    public static UnionIdUtils getInstance() {
        if (instance == null) {
            synchronized (UnionIdUtils.class) {
                if (instance == null) {
                    instance = new UnionIdUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 本应用的 AppKey（manifest meta-data）。在 UserAppHelper.init 之前也会调用，所以用 UserApp.curApp()。
     */
    public String getUmengAppKey() {
        // The result depends on UserAppHelper.getAppType() at call time.
        return CommonUtil.getAppKey(UserAppHelper.getAppType(), UserApp.curApp());
    }

    /**
     * 使用非默认企业注册统一 id 时的企业名；本应用用默认企业，为 ""。
     */
    public static String getCompanyName() {
        // Always "" here, whatever the state of the app.
        return "";
    }

    public static void setDbtId(Context context, String dbtId) {
        // Stored as a string under DBT_UNION_ID and read back with getDbtId; a null dbtId removes
        // the key.
        SharedPreferencesUtil.getInstance().setString(context, DBT_ID_KEY, dbtId);
    }

    public static String getDbtId(Context context) {
        return get(context, DBT_ID_KEY);
    }

    // ********************* AppsFlyer *********************

    public static String getAppsflyerId(Context context) {
        // The AppsFlyer keys are only read in this class; no setter for them exists here.
        return get(context, "AF_ID");
    }

    public static String getAppsflyerMedia(Context context) {
        return get(context, "AF_MEDIA_SOURCE");
    }

    public static String getAppsflyerCamp(Context context) {
        return get(context, "AF_CAMPAIGN");
    }

    public static String getAppsflyerSetid(Context context) {
        return get(context, "AF_SITE_ID");
    }

    public static String getAppsflyerAD(Context context) {
        return get(context, "AF_AD");
    }

    public static String getAppsflyerADID(Context context) {
        return get(context, "AF_AD_ID");
    }

    public static String getAppsflyerSet(Context context) {
        return get(context, "AF_ADSET");
    }

    public static String getAppsflyerSet_ID(Context context) {
        return get(context, "AF_ADSET_ID");
    }

    /**
     * 服务端归因给广告事件用的媒体来源（VolumeBuyingSourceHelper 写入）。
     */
    public static String getAdsMediaSource(Context context) {
        // Reads the key "service_appsflyer_data", which is separate from the AF_ keys above.
        return get(context, "service_appsflyer_data");
    }

    // ********************* Bugly / 友盟 / 头条 *********************

    public static String getBuglyKey(Context context) {
        return get(context, BUGLY_KEY);
    }

    public static void setBuglyKey(Context context, String key) {
        SharedPreferencesUtil.getInstance().setString(context, BUGLY_KEY, key);
    }

    public static String getDBTUmengKey(Context context) {
        return get(context, UMENG_KEY);
    }

    public static void setUmengKey(Context context, String key) {
        SharedPreferencesUtil.getInstance().setString(context, UMENG_KEY, key);
    }

    public static int getToutiaoId(Context context) {
        // Stored as a string and parsed when read, so a missing key ("") or text that is not a
        // number gives 0, and "12.7" gives 12.
        return TypeUtil.ObjectToIntDef(get(context, TOUTIAO_ID_KEY), 0);
    }

    /**
     * Takes a String even though getToutiaoId returns an int; any numeric text stored here is
     * parsed by TypeUtil when read.
     */
    public static void setToutiaoId(Context context, String id) {
        SharedPreferencesUtil.getInstance().setString(context, TOUTIAO_ID_KEY, id);
    }

    public static String getToutiaoName(Context context) {
        return get(context, TOUTIAO_NAME_KEY);
    }

    public static void setToutiaoName(Context context, String name) {
        SharedPreferencesUtil.getInstance().setString(context, TOUTIAO_NAME_KEY, name);
    }

    public static boolean getToutiaoRegister(Context context) {
        // The only boolean here; stored with putBoolean, so it must never be written with
        // setString under the same key.
        return SharedPreferencesUtil.getInstance().getBoolean(context, TOUTIAO_REGISTER_KEY, false);
    }

    public static void setToutiaoRegister(Context context, boolean register) {
        SharedPreferencesUtil.getInstance().setBoolean(context, TOUTIAO_REGISTER_KEY, register);
    }

    public static void toutiaoRegister(Context context) {
        // Shortcut for setToutiaoRegister(context, true); nothing in this class sets the flag back
        // to false except setToutiaoRegister.
        setToutiaoRegister(context, true);
    }

    private static String get(Context context, String key) {
        // "" is the fallback, so callers cannot tell an unset key from one set to an empty string.
        return SharedPreferencesUtil.getInstance().getString(context, key, "");
    }
}
