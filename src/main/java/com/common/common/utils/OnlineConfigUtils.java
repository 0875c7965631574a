/*
 * Reads one online parameter by key, handing the lookup straight to RemoteConfigHelper.
 */
package com.common.common.utils;

import com.common.common.remote.config.RemoteConfigHelper;

/**
 * Firebase 远程配置的在线参数。
 */
public class OnlineConfigUtils {
    public static String getOnlineConfigParamsFireconfig(String key) {
        return RemoteConfigHelper.getOnlineConfigParamsFireconfig(key);
    }
}
