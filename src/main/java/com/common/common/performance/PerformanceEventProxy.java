/*
 * Sends a finished trace's event id and duration to the statistics helper, using the current app.
 */
package com.common.common.performance;

import com.common.common.UserAppHelper;
import com.common.common.statistic.StatisticHelper;

@Deprecated
public class PerformanceEventProxy {
    public static void onEvent(String eventId, int duration) {
        StatisticHelper.onEventDuration(UserAppHelper.curApp(), eventId, duration);
    }
}
