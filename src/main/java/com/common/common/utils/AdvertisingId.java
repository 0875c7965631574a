/*
 * Lazily created singleton whose GAID calls go straight to GaidHelper; it keeps no GAID state of
 * its own.
 */
package com.common.common.utils;

import com.common.common.helper.GaidHelper;

public class AdvertisingId {

    /**
     * volatile lets the double-checked lock in getIntance hand other threads a fully built
     * instance.
     */
    private static volatile AdvertisingId instance = null;

    public static AdvertisingId getIntance() {
        if (instance == null) {
            synchronized (AdvertisingId.class) {
                if (instance == null) {
                    instance = new AdvertisingId();
                }
            }
        }
        return instance;
    }

    private AdvertisingId() {

    }

    public void initGAID() {
        GaidHelper.initGaid();
    }

    public String getGAID() {
        return GaidHelper.getGAID();
    }

}
