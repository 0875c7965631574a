/*
 * Classifies the app's configured release region from the ads constant AppLocation and, for
 * overseas builds, checks the system country against a fixed European Economic Area list. It also
 * reports the local UTC offset in hours.
 */
package com.common.common.utils;

import com.common.common.ConstantReader;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 发行地区：常量 AppLocation 为 0 是国内，其它是海外；海外且系统国家在欧洲经济区内为 EEA。
 */
public class LocationUtils {
    /**
     * Lowercase ISO codes of the EU members plus Iceland, Liechtenstein and Norway, compared with
     * the lowercased default-locale country.
     */
    private static final List<String> EEA = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr",
            "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se",
            "is", "li", "no");

    public static boolean isLocalConfigInChina() {
        // Only the value 0 means China; any other value means overseas.
        return ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0;
    }

    public static boolean isLocalConfigInForeign() {
        return !isLocalConfigInChina();
    }

    public static boolean isLocalConfigInEEA() {
        // Uses the JVM default locale's country, so an empty country is never EEA.
        return isLocalConfigInForeign() && EEA.contains(Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH));
    }

    /**
     * 本地时区相对 UTC 的小时数，如 8.0、5.5。
     */
    public static float getTimeZoneOffset() {
        // getOffset at the current instant includes daylight saving; 19800000 ms / 3600000 gives
        // 5.5.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000f;
    }
}
