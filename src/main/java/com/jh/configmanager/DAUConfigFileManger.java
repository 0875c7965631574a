/*
 * Chooses the ad config text: a network copy stored in shared preferences wins, otherwise the
 * bundled asset is read and decrypted through NetHost. modifyNetConfig writes a new network copy
 * only when it differs from the stored one and reports whether it wrote.
 */
package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.net.NetHost;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.utils.DAULogger;

/**
 * 广告配置文件管理：网络下发的配置优先，没有时用包内 assets 的配置
 */
public class DAUConfigFileManger {
    /** 包内默认广告配置 */
    public static final String ASSET_CONFIG_NAME = "DAUAdsConfig.json";
    /**
     * Preferences key holding the last saved network config text.
     */
    private static final String KEY_NET_CONFIG = "key_dau_net_ads_config";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance.
     */
    private volatile static DAUConfigFileManger instance;

    public static DAUConfigFileManger getInstance() {
        if (instance == null) {
            synchronized (DAUConfigFileManger.class) {
                if (instance == null) {
                    instance = new DAUConfigFileManger();
                }
            }
        }
        return instance;
    }

    public String getConfigContant(Context context) {
        String netConfig = SharedPreferencesUtil.getInstance().getString(context, KEY_NET_CONFIG, "");
        // An empty stored value counts as absent, so the asset is used.
        if (!TextUtils.isEmpty(netConfig)) {
            DAULogger.LogDForConfig("getConfigContant 使用网络配置");
            // Returned as stored, without the decrypt step the asset path applies.
            return netConfig;
        }
        DAULogger.LogDForConfig("getConfigContant 使用本地配置 " + ASSET_CONFIG_NAME);
        return getDecryptConfig(NetHost.getInstance().getFromAssets(ASSET_CONFIG_NAME));
    }

    public String getDecryptConfig(String config) {
        return NetHost.getInstance().getDecryptConfig(config);
    }

    /**
     * 保存网络配置
     * @return true 配置有变化并已保存
     */
    public synchronized boolean modifyNetConfig(Context context, String json) {
        // Synchronized so two saves cannot both pass this comparison; empty input or text equal to
        // the stored copy returns false without writing, so saving the same JSON twice returns
        // true, then false.
        if (TextUtils.isEmpty(json) || TextUtils.equals(json, SharedPreferencesUtil.getInstance().getString(context, KEY_NET_CONFIG, ""))) {
            return false;
        }
        SharedPreferencesUtil.getInstance().setString(KEY_NET_CONFIG, json);
        return true;
    }
}
