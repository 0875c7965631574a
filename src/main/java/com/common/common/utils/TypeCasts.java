/*
 * Casts an Object to a map or list with String keys and Object values, without checking the
 * generic types.
 */
package com.common.common.utils;

import java.util.List;
import java.util.Map;

/**
 * 不检查泛型的强制转换。
 */
public class TypeCasts {
    @SuppressWarnings("unchecked")
    public static Map<String, Object> CastToMap_SO(Object obj) {
        // Only a non-Map object throws here; null passes through, and wrong key or value types
        // surface later as ClassCastException where they are used.
        return (Map<String, Object>) obj;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> CastToList_SO(Object obj) {
        return (List<Map<String, Object>>) obj;
    }
}
