/*
 * Reads build settings from COMConstant by field name through reflection, and falls back to the
 * caller's default when the lookup or cast fails. Each typed getter goes through getValue and, on
 * failure, logs the missing name through UserAppHelper.LogD. The pay variant chains two lookups.
 */
package com.common.common;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 读取 COMConstant 中的打包配置：反射取 public static 字段，字段不存在或类型不符时返回默认值。
 */
public class ConstantReader {

    private static Object getValue(String varialName) throws Exception {
        // getField finds only public fields, and get(null) works because the fields are static.
        Field f = COMConstant.class.getField(varialName);
        return f.get(null);
    }

    /**
     * Logged on any failure, including a field that exists but has the wrong type.
     */
    private static void logMissing(String varialName) {
        UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH,
                "COMConstant不存在%s变量", varialName));
    }

    public static boolean getAdsContantValueBool(String varialName, boolean defautlvalue) {
        try {
            // A non-Boolean value throws ClassCastException and a null value throws on unboxing;
            // either way the default is returned.
            return (boolean) getValue(varialName);
        } catch (Exception e) {
            logMissing(varialName);
        }
        return defautlvalue;
    }

    public static int getAdsContantValueInt(String varialName, int defaultValue) {
        try {
            return (int) getValue(varialName);
        } catch (Exception e) {
            logMissing(varialName);
        }
        return defaultValue;
    }

    public static String getAdsContantValueString(String varialName, String defaultValue) {
        try {
            // A field holding null returns null, not the default, since casting null succeeds.
            return (String) getValue(varialName);
        } catch (Exception e) {
            logMissing(varialName);
        }
        return defaultValue;
    }

    /**
     * 支付配置：先取字段 varialName，再取字段 payKey，都没有时返回 defaultValue
     */
    public static String getPayConstantValueString(String varialName, String payKey, String defaultValue) {
        // The inner payKey lookup always runs first, and its value or the default becomes the
        // fallback for varialName. A missing payKey is logged even when varialName exists.
        return getAdsContantValueString(varialName, getAdsContantValueString(payKey, defaultValue));
    }
}
