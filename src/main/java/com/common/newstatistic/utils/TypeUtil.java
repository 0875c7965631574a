/*
 * Conversion helpers for the statistics code, including lenient conversion of an object to an int
 * with a default value.
 */
package com.common.newstatistic.utils;

/**
 * NDS 内部的类型转换工具
 */
public class TypeUtil {

    /**
     * 返回传入的原串：这里的名称保持代码中写定的形式
     */
    public static String reverseOriginString(String str) {
        // Returns the argument itself unchanged, including null.
        return str;
    }

    public static int ObjectToInt(Object obj) {
        return ObjectToIntDef(obj, 0);
    }

    public static int ObjectToIntDef(Object obj, int def) {
        if (obj == null) {
            return def;
        }
        if (obj instanceof Number) {
            // Any Number is truncated by intValue, for example 4.9 gives 4.
            return ((Number) obj).intValue();
        }
        try {
            // The trimmed text is parsed, so " 42 " gives 42. Text such as "4.2" or "abc" throws,
            // and the default is returned; ObjectToInt uses 0 as that default.
            return Integer.parseInt(obj.toString().trim());
        } catch (Exception e) {
            return def;
        }
    }
}
