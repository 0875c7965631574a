/*
 * Configuration for the user-info SDK. It holds the application context, or the given context when
 * that is null, together with a token. The mode is always NORMAL, exceptions are never requested,
 * and the time zone is the device default.
 */
package com.common.newstatistic;

import android.content.Context;

import java.util.TimeZone;

/**
 * 用户信息 SDK 的配置
 */
public class NDUserInfoConfig {

    /**
     * Used by NDUserInfoAgent.initContext when it builds the configuration.
     */
    static final String DEFAULT_TOKEN = "nds_info";

    final Context mContext;
    final String mToken;

    NDUserInfoConfig(Context context, String token) {
        Context appContext = context.getApplicationContext();
        mContext = appContext == null ? context : appContext;
        mToken = token;
    }

    public NDConfig.ModeEnum getMode() {
        return NDConfig.ModeEnum.NORMAL;
    }

    public boolean shouldThrowException() {
        return false;
    }

    public TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }
}
