/*
 * Keeps a process-wide string table that is shared through static methods, and defines constants
 * naming the keys for certification limit values.
 */
package com.common.common.certification;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public  class ConstantValue {

    public static String CERTIFICATION_LIMIT_RESULT = "CERTIFICATION_LIMIT_RESULT";
    public static String CERTIFICATION_LIMIT_TIME_AREA = "CERTIFICATION_LIMIT_TIME_AREA";
    public static String CERTIFICATION_LIMIT_START = "CERTIFICATION_LIMIT_START";
    public static String CERTIFICATION_LIMIT_TIME_DURATION = "CERTIFICATION_LIMIT_TIME_DURATION";

    private static Map<String, String> hashMap = new HashMap<>();


    public static void addValue(String key, String content) {
        // TextUtils.isEmpty is true for null or empty text, so such a key or content is dropped
        // silently and any older value stays.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(content)) {
            hashMap.put(key, content);
        }
    }

    public static String getValue(String key) {
        return hashMap.get(key);
    }

}
