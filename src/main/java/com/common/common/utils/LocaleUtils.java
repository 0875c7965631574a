/*
 * Maps the app's resource locale to codes used elsewhere: a language tag, an index into a fixed
 * language table, and a mobile country code. getLanguageCode handles Chinese, Spanish, Norwegian
 * and Indonesian explicitly before scanning the table. getCountryCode prefers the SIM operator and
 * falls back on the locale's country, looked up in an inline ISO-to-MCC list.
 */
package com.common.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 当前语言 / 国家的各种编码。
 */
public class LocaleUtils {
    /**
     * Volatile for double-checked lazy creation; the class keeps no other instance state.
     */
    private static volatile LocaleUtils instance;

    /**
     * 语言表，下标即 getLanguageCode 的返回值（与 GameActHelper.SYS_LANGUAGE 相同）。
     */
    private static final String[] LANGUAGES = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
            "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

    /**
     * ISO 国家代码（含发行地区代码 ja、tw）到 MCC。
     */
    private static final String ISO_MCC = "cn:460,hk:454,mo:455,tw:466,jp:440,ja:440,kr:450,us:310,ca:302,mx:334,br:724,"
            + "ar:722,gb:234,uk:234,de:262,fr:208,it:222,es:214,pt:268,nl:204,be:206,ch:228,at:232,se:240,no:242,dk:238,"
            + "fi:244,pl:260,ru:250,ua:255,tr:286,in:404,id:510,my:502,sg:525,th:520,vn:452,ph:515,au:505,nz:530,sa:420,"
            + "ae:424,eg:602,za:655";

    public static LocaleUtils getInstance() {
        if (instance == null) {
            synchronized (LocaleUtils.class) {
                if (instance == null) {
                    instance = new LocaleUtils();
                }
            }
        }
        return instance;
    }

    private Locale getLocale(Context context) {
        // A null context or an absent configuration locale falls back to the JVM default.
        Locale locale = context == null ? null : context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * 形如 "zh-CN"、"en-US"；没有国家时只有语言。
     */
    public String getLocaleLanguageString(Context context) {
        Locale locale = getLocale(context);
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 只有语言，如 "zh"。
     */
    public String getLocaleOnlyLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    /**
     * 语言在 LANGUAGES 中的下标：简体中文 1、繁体中文 2、墨西哥西班牙语 7、挪威语 15、印尼语 22，未匹配为 0。
     */
    public int getLanguageCode(Context context) {
        Locale locale = getLocale(context);
        String lan = locale.getLanguage().toUpperCase(Locale.ENGLISH);
        String country = locale.getCountry().toUpperCase(Locale.ENGLISH);
        if ("ZH".equals(lan)) {
            // Simplified for CN, SG or no region; traditional for any other region, such as TW or
            // HK.
            return "CN".equals(country) || "SG".equals(country) || TextUtils.isEmpty(country) ? 1 : 2;
        }
        if ("ES".equals(lan)) {
            // Spanish is 6 unless the region is MX.
            return "MX".equals(country) ? 7 : 6;
        }
        // Both Norwegian written forms and the generic code map to the single "NO" entry.
        if ("NB".equals(lan) || "NN".equals(lan) || "NO".equals(lan)) {
            return 15;
        }
        // Java has long reported Indonesian as "in", so both spellings map to the "ID" entry.
        if ("IN".equals(lan) || "ID".equals(lan)) {
            return 22;
        }
        for (int i = 0; i < LANGUAGES.length; i++) {
            // Matches either the bare language or language_country, so ms with MY matches "MS_MY";
            // index 0 ("EN") doubles as the not-found result.
            if (LANGUAGES[i].equals(lan) || LANGUAGES[i].equals(lan + "_" + country)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * MCC：先取 SIM 运营商，取不到时按系统国家换算，都没有为 0。
     */
    public int getCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm == null ? null : tm.getSimOperator();
            // The SIM operator string is MCC followed by MNC, so "46000" gives 460; a non-numeric
            // prefix throws, is caught, and falls back.
            if (operator != null && operator.length() >= 3) {
                return Integer.parseInt(operator.substring(0, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when there is no SIM, the operator string is short, or an exception occurred.
        return getCountryCodeFromISO(context, getLocale(context).getCountry());
    }

    /**
     * ISO 国家代码（不分大小写）对应的 MCC，未知为 0。
     */
    public int getCountryCodeFromISO(Context context, String iso) {
        if (TextUtils.isEmpty(iso)) {
            return 0;
        }
        // Appending ":" keeps matches exact, so "c" cannot match "cn:460", and lowercasing lets
        // "TW" match "tw:466".
        String key = iso.toLowerCase(Locale.ENGLISH) + ":";
        // The list string is split again on every call, and the first matching entry wins.
        for (String item : ISO_MCC.split(",")) {
            if (item.startsWith(key)) {
                return Integer.parseInt(item.substring(key.length()));
            }
        }
        return 0;
    }
}
