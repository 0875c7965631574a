/*
 * Sends announcement statistics events through StatisticUtils: request success, show, and close,
 * where close carries a "type" parameter for how it was closed.
 */
package com.common.common.announcement.event;

import com.common.common.utils.StatisticUtils;

import java.util.HashMap;

public class AnnouncementEventUtil {
    public static void onReady() {
        StatisticUtils.onNewEvent("announcement_request_success", new HashMap<String, Object>());
    }

    public static void onShow() {
        StatisticUtils.onNewEvent("announcement_show", new HashMap<String, Object>());
    }

    /**
     * @param closeType 1:停服关闭，其余为普通关闭
     */
    public static void onClose(int closeType) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Only 1 maps to "stop_service"; every other value, including 0 and 2, maps to "common".
        if (closeType == 1) {
            hashMap.put("type","stop_service");
        } else {
            hashMap.put("type","common");
        }
        StatisticUtils.onNewEvent("announcement_close", hashMap);
    }

}
