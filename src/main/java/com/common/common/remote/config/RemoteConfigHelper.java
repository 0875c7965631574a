/*
 * Reads online configuration values as strings, by default from OnlineConfigAgent and optionally
 * from the Firebase config through FirebaseHelper. Each getter starts from an empty string and
 * catches any exception, printing it and returning that empty string, so callers get "" rather
 * than an exception when a lookup fails. updateRemoteConfig asks OnlineConfigAgent to refresh its
 * values.
 */
package com.common.common.remote.config;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.VersionUtils;

/**
 * 远程配置业务类
 */

public class RemoteConfigHelper {
    private static final String TAG = "COM-" + RemoteConfigHelper.class.getSimpleName();

    /**
     * All four platform selectors hold 0, so passing any of them to getOnlineConfigParams(String,
     * int) matches the COMMON comparison first.
     */
    public static final int COMMON = 0;
    public static final int UMENG = 0;
    public static final int HUAWEI = 0;
    public static final int FIREBASE = 0;

    public static void updateRemoteConfig(Context context) {
        OnlineConfigAgent.init(context).updateOnlineConfig();
    }

    public static String getOnlineConfigParams(String key) {
        return getOnlineConfigParamsCommon(key);
    }

    /**
     * platform is compared with COMMON, then FIREBASE; an int matching neither leaves value as "".
     * The final value is logged together with platform and key.
     */
    public static String getOnlineConfigParams(String key, int platform) {
        String value = "";
        try {
            if (platform == COMMON) {
                value = getOnlineConfigParamsCommon(key);
            } else if (platform == FIREBASE) {
                value = getOnlineConfigParamsFireconfig(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.LogD(TAG, "获取在线参数" + "platform:" + platform + ", " + key + ":" + value);
        return value;
    }

    public static String getOnlineConfigParamsCommon(String key) {
        String value = "";
        try {
            value = OnlineConfigAgent.getConfigParams(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getOnlineConfigParamsFireconfig(String key) {
        String value = "";
        try {
            value = FirebaseHelper.getFireConfigValue(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the key's value only when the online "c_appVer" value is non-empty and exactly
     * equals this app's version name. For example, "1.2.0" against "1.2.0" returns the value,
     * while "1.2" against "1.2.0" returns "".
     */
    public static String getOnlineConfigParamsByAppVer(Context context, String key) {
        String value = "";
        try {
            String versionName = OnlineConfigAgent.getConfigParams("c_appVer");
            String curVersionName = VersionUtils.getInstance().getVersionName(context);
            if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(curVersionName) && curVersionName.equals(versionName)) {
                value = OnlineConfigAgent.getConfigParams(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
