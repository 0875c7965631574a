package com.hihonor.ads.identifier;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Honor's advertising-id client. This host has no Honor id service, so the lookup
 * fails as it does on a device without one.
 */
public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Honor advertising id service not available");
    }

    public static class Info {
        public String id;
        public boolean isLimit;
    }
}
