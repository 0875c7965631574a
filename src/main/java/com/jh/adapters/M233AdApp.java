/*
 * Initialises the M233 SDK once per instance, only for platform ids 750 and 762, passing the first
 * comma-separated value of adIdVals as the app id.
 */
package com.jh.adapters;

import android.app.Application;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.DAULogger;

/**
 * 描述：初始化M233的 SDK
 * <p>
 */
public class M233AdApp extends DAUAdsApp {
    private static String TAG = "M233AdApp";
    private boolean isInit = false;

    /**
     * 初始化平台SDK，appid 取自 DAUAdPlatDistribConfig#adIdVals 的第一项
     */
    public void initAppPlatID(Application application, DAUAdPlatDistribConfig adPlatDistribConfig, boolean isDebug) {
        // isInit is set only after the init call, so a config for another platform leaves later
        // calls free to initialise.
        if (isInit) {
            return;
        }
        if (adPlatDistribConfig.platId == 750 || adPlatDistribConfig.platId == 762) {
            String[] ids = adPlatDistribConfig.adIdVals.split(",");
            DAULogger.LogDByDebug(TAG + " initApp appid : " + ids[0]);
            M233Manager.getInstance().init(application, ids[0], isDebug);
            isInit = true;
        }
    }
}
