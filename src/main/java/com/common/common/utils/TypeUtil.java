package com.common.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Object 到基本类型的宽松转换：Number 直接取值，其它按字符串解析（"12"、"12.5"、'3' 都可以），
 * null 或解析失败时返回默认值（无默认值的版本返回 0 / false / ""）。
 */
public class TypeUtil {

    public static String ObjectToString(Object obj) {
        return ObjectToStringDef(obj, "");
    }

    public static String ObjectToStringDef(Object obj, String def) {
        return obj == null ? def : String.valueOf(obj);
    }

    public static int ObjectToInt(Object obj) {
        return ObjectToIntDef(obj, 0);
    }

    public static int ObjectToIntDef(Object obj, int def) {
        Double d = toDouble(obj);
        // The double is truncated toward zero, so "12.9" gives 12 and "-3.7" gives -3.
        return d == null ? def : d.intValue();
    }

    public static long ObjectToLong(Object obj) {
        return ObjectToLongDef(obj, 0L);
    }

    public static long ObjectToLongDef(Object obj, long def) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        try {
            // Parsing as a long first keeps full precision for large values such as
            // "9007199254740993", which a double cannot hold exactly.
            return Long.parseLong(String.valueOf(obj).trim());
        } catch (Exception e) {
            Double d = toDouble(obj);
            return d == null ? def : d.longValue();
        }
    }

    public static float ObjectToFloat(Object obj) {
        return ObjectToFloatDef(obj, 0f);
    }

    public static float ObjectToFloatDef(Object obj, float def) {
        Double d = toDouble(obj);
        return d == null ? def : d.floatValue();
    }

    public static double ObjectToDouble(Object obj) {
        return ObjectToDoubleDef(obj, 0d);
    }

    public static double ObjectToDoubleDef(Object obj, double def) {
        Double d = toDouble(obj);
        return d == null ? def : d;
    }

    public static boolean ObjectToBoolean(Object obj) {
        return ObjectToBooleanDef(obj, false);
    }

    /**
     * Boolean 原样返回；"true"/"false"（不分大小写）；数字非 0 为 true；其它返回默认值。
     */
    public static boolean ObjectToBooleanDef(Object obj, boolean def) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        if (obj == null) {
            return def;
        }
        String s = String.valueOf(obj).trim();
        if ("true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("false".equalsIgnoreCase(s)) {
            return false;
        }
        // Any other text is read as a number, so "2" and "0.5" give true and "0" gives false; text
        // that is not a number, such as "yes", gives def.
        Double d = toDouble(obj);
        return d == null ? def : d != 0;
    }

    public static String getCurDateTimeStr() {
        return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDate(Date date, String format) {
        // A new SimpleDateFormat is made on every call, since instances of that class are not
        // thread-safe and must not be shared between threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    private static Double toDouble(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        try {
            // trim lets " 42 " parse as 42.0; a Character such as '3' becomes "3", which also
            // parses.
            return Double.parseDouble(String.valueOf(obj).trim());
        } catch (Exception e) {
            return null;
        }
    }
}
