package com.huawei.hms.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Huawei HMS's advertising-id client. This host has no HMS id service, so the lookup
 * fails as it does on a device without one.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("HMS advertising id service not available");
    }

    public static class Info {
        private String id;
        private boolean isLimit;

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return isLimit;
        }
    }
}
