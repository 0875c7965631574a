/*
 * Holds shared request type codes, the country-code lookup path and data version, and resolves a
 * backup URL by delegating to BaseActivityHelper.
 */
package com.common.common.net;

import com.common.common.BaseActivityHelper;

public class UrlConstants {

    public final static int COMMON_TYPE = 1;
    public final static int NET_TYPE = 2;
    public final static int DBTSDK_TYPE = 2;

    public final static String ONLINE_COUNTRY_CODE_PATH = "/dbt/getMyArea.do?format=json";//在线国家代码检测
    public final static String DATA_VER = "1";

    public static String getUrlWithBackup(String url) {
        return BaseActivityHelper.getBackupUrlStatic(url);
    }
}
