/*
 * Static helpers with no shared state that prepare report data. One copies JSON properties into a
 * target object and turns Date values into text, and the other converts a time zone offset into
 * hours.
 */
package com.common.newstatistic.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NDUtils {

    /**
     * 将 source 中的数据写入 target，Date 值（含数组内的）格式化为 TIME_PATTERN 字符串
     *
     * @param source 源数据
     * @param target 目标数据
     * @throws JSONException
     */
    public static void mergeJSONObject(JSONObject source, JSONObject target) throws JSONException {
        JSONArray tmp = null;
        Iterator<String> keys = source.keys();
        String key = null;
        Object value = null;
        // Each source key overwrites an equal key in target, and keys found only in target are
        // kept.
        while (keys.hasNext()) {
            key = keys.next();
            value = source.get(key);
            if (value instanceof Date) {
                // Output follows TIME_PATTERN in the default time zone, so one Date gives
                // different text on devices set to different zones.
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat(NDConstants.TIME_PATTERN, Locale.CHINA);
                value = dateTimeFormat.format((Date) value);
            } else if (value instanceof JSONArray) {
                // A fresh array is built, so the array in source is left unmodified.
                tmp = new JSONArray();
                int i = 0;
                JSONArray jsonArray = (JSONArray) value;
                while (i < jsonArray.length()) {
                    Object itemValue = jsonArray.get(i);
                    if (itemValue instanceof Date) {
                        SimpleDateFormat dateTimeFormat = new SimpleDateFormat(NDConstants.TIME_PATTERN, Locale.CHINA);
                        itemValue = dateTimeFormat.format((Date) itemValue);
                    }
                    tmp.put(itemValue);
                    i++;
                }
                value = tmp;
            }
            target.put(key, value);
        }
    }


    /**
     * 获取时区在指定时间与 UTC 的小时数差值，timezone 为空时使用默认时区
     */
    public static double getTimezoneOffset(long time, TimeZone timezone) {
        if (timezone == null) {
            timezone = TimeZone.getDefault();
        }
        // getOffset accounts for daylight saving at that instant. For example, 19,800,000 ms
        // divided by 3,600,000 gives 5.5, and zones west of UTC give negative values.
        double v = (double) timezone.getOffset(time) / (double) (60 * 60 * 1000);
        return v;
    }

}
