/*
 * Validation helpers: one checks event names against a pattern, and one checks a property object's
 * keys and value types, logging the first problem found.
 */
package com.common.newstatistic.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * 事件名与属性校验
 */
public class PropertyUtils {

    private static final String TAG = "NDStatistic.PropertyUtils";

    /**
     * One leading letter plus up to 49 more characters: "a_1" matches, "1a" does not, and 51
     * characters is too long.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,49}$");

    /**
     * 事件名须以英文字母开头，只含字母、数字和 '_'，最长 50
     */
    public static boolean isInvalidName(String name) {
        return name == null || !NAME_PATTERN.matcher(name).matches();
    }

    /**
     * 属性的 key 不能为空，值只能是 String、Number、Boolean、Date、JSONObject、JSONArray 或 JSON null
     */
    public static boolean checkProperty(JSONObject properties) {
        if (properties == null) {
            // A null property object counts as valid.
            return true;
        }
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key == null || key.length() == 0) {
                NDLog.w(TAG, "Property key could not be empty");
                return false;
            }
            // Only top-level values are checked; values nested inside a JSONObject or JSONArray
            // are accepted without inspection.
            Object value = properties.opt(key);
            if (!(value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Date
                    || value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL)) {
                NDLog.w(TAG, "Property value of [" + key + "] is not a supported type: " + value);
                return false;
            }
        }
        return true;
    }
}
