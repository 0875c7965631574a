/*
 * Declares the package-private tracking contract: sending named events with optional properties,
 * time and time zone, timing events, flushing, managing static and dynamic super properties, and
 * switching tracking on or off, plus setters for the push token, install referrer and network
 * type.
 */
package com.common.newstatistic;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 内部接口类
 */

interface NDAnalyticsAPI {
    /**
     * Deprecated in favour of the overload that also takes a TimeZone.
     */
    @Deprecated
    void track(String eventName, JSONObject properties, Date time);

    void track(String eventName, JSONObject properties, Date time, java.util.TimeZone timeZone);

    void timeEvent(final String eventName);

    void track(String eventName);

    void track(String eventName, JSONObject properties);

    void flush();

    void setSuperProperties(JSONObject superProperties);

    JSONObject getSuperProperties();

    void unsetSuperProperty(String superPropertyName);

    void clearSuperProperties();

    void enableTracking(boolean enabled);

    boolean updateFireBaseMessageToken(String token);

    void updateInstallReferrerString(String referrer);

    void setDynamicSuperPropertiesTracker(NDAnalyticsSDK.DynamicSuperPropertiesTracker dynamicSuperPropertiesTracker);

    void setNetworkType(NDAnalyticsSDK.NDdataNetworkType networkType);

    void flushAds();
}
