package com.common.newstatistic.utils;

import com.common.newstatistic.NDStatisticsAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试用事件上报工具，事件名固定为 testEvent
 */

public class NDTestUtils {

    /**
     * 上报测试埋点事件
     *
     * @param properties 扩展属性
     */
    public static void reportTestEventWithProperties(JSONObject properties) {
        // Properties are passed through unchanged. The event name is always testEvent.
        NDStatisticsAgent.getInstance().track("testEvent", properties);
    }

    /**
     * 将传入值以 testType 为 key 写入属性后上报测试事件
     *
     * @param eventName 写入 testType 的值
     * @param propertes 事件属性
     */
    public static void reportTestEventWithType(String eventName, JSONObject propertes) {
        try {
            // This writes into the caller's object, so testType stays in it after the call. A null
            // propertes throws NullPointerException, which this catch does not handle.
            propertes.put("testType", eventName);
            NDStatisticsAgent.getInstance().track("testEvent", propertes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
