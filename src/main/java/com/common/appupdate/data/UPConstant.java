/*
 * Holds constants for the update feature: the strategy request path, a host key, and the codes
 * that UpdateAppBean compares server fields against.
 */
package com.common.appupdate.data;

public class UPConstant {

    /** 下载地址默认请求地址 */
    public static final String DEFAULT_DOWNLOAD_URL = "/DbtRemoteConfig/appUpgrade/getStrategyInfo";
    public static final String REMOTE_HOST_KEY = "remotecfg";
    /** 强制更新 */
    public static final int FORCE_UPDATE = 0;
    /** 应用商店更新 */
    public static final int UPDATE_FROM_STORE = 1;
    public static final int ALERT_STYLE_ONE = 1;
}
