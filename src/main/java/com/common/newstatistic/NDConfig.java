/*
 * Keeps one configuration object per application context, created lazily under a class-level lock
 * with the default event token. The mode is fixed at NORMAL. It also holds a volatile app-version
 * filter flag and a network type that other threads may change.
 */
package com.common.newstatistic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 事件统计 SDK 的配置，每个进程一个（按应用 Context）
 */
public class NDConfig {

    /**
     * 运行模式：NORMAL 缓存后批量上报；DEBUG / DEBUG_ONLY 直接上报不缓存
     */
    public enum ModeEnum {
        NORMAL,
        DEBUG,
        DEBUG_ONLY
    }

    static final String DEFAULT_TOKEN = "nds_event";

    /**
     * Keyed by the application context, so any activity or service context of the same app
     * resolves to the same config.
     */
    private static final Map<Context, NDConfig> sInstances = new HashMap<>();

    final Context mContext;
    final String mToken;
    /**
     * Final and set only here, so isNormal is true and isDebug and isDebugOnly are false for every
     * instance.
     */
    private final ModeEnum mMode = ModeEnum.NORMAL;
    private volatile boolean mEventAppVersionFilter = true;
    private volatile NDAnalyticsSDK.NDdataNetworkType mNetworkType = NDAnalyticsSDK.NDdataNetworkType.NETWORKTYPE_DEFAULT;

    private NDConfig(Context context, String token) {
        mContext = context;
        mToken = token;
    }

    /**
     * @return 该应用的配置；context 为空时返回 null
     */
    public static synchronized NDConfig getInstance(Context context) {
        if (context == null) {
            return null;
        }
        // Falls back to the given context when it reports no application context, so the map key
        // is never null once context is non-null.
        Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        NDConfig config = sInstances.get(appContext);
        if (config == null) {
            config = new NDConfig(appContext, DEFAULT_TOKEN);
            sInstances.put(appContext, config);
        }
        return config;
    }

    /**
     * 打开时，一批上报的事件只取同一个应用版本的（版本号作为全局属性随批上报）
     */
    public void setEventAppVersionFilter(boolean filter) {
        mEventAppVersionFilter = filter;
    }

    boolean isEventAppVersionFilter() {
        return mEventAppVersionFilter;
    }

    public TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    public boolean shouldThrowException() {
        return false;
    }

    public ModeEnum getMode() {
        return mMode;
    }

    public boolean isNormal() {
        return mMode == ModeEnum.NORMAL;
    }

    public boolean isDebug() {
        return mMode == ModeEnum.DEBUG;
    }

    public boolean isDebugOnly() {
        return mMode == ModeEnum.DEBUG_ONLY;
    }

    public boolean isDisablePlayInstallReferrer() {
        return false;
    }

    /**
     * A null type is ignored and the previous value, initially NETWORKTYPE_DEFAULT, is kept.
     */
    public void setNetworkType(NDAnalyticsSDK.NDdataNetworkType type) {
        if (type != null) {
            mNetworkType = type;
        }
    }
}
