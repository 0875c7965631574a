/*
 * Gives one static entry point for analytics: init, events, and flushing before the process exits.
 * Init and event calls are passed on to StatisticHelper or BuglyHelper. onKillProcess bypasses
 * those helpers and asks each of the three statistics agents to send its queued data at once.
 */
package com.common.common.utils;

import android.content.Context;

import com.common.common.UserApp;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.statistic2.Statistics2;
import com.common.common.statistic.StatisticsAgent;
import com.common.newstatistic.NDStatisticsAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * 统计的对外入口，转给 StatisticHelper / BuglyHelper。
 */
public class StatisticUtils {

    public static void initStatistics(Context context, ExecutorService service) {
        StatisticHelper.initSDK(context, service);
    }

    public static void initBuglyStatic(Context context) {
        BuglyHelper.initBugly(context);
    }

    /**
     * 新统计事件；platforms 为空时发往所有平台。
     */
    public static void onNewEvent(String eventId, Map<String, Object> properties, int... platforms) {
        // A null map is passed on as null and a HashMap is passed on as the same object; any other
        // Map, such as a TreeMap, is copied into a new HashMap first.
        HashMap<String, Object> map = properties == null || properties instanceof HashMap
                ? (HashMap<String, Object>) properties : new HashMap<>(properties);
        StatisticHelper.onNewEvent(eventId, map, platforms);
    }

    /**
     * 老统计的计数事件。
     */
    public static void onEvent(String eventId, String label) {
        // The label event always uses the application context from UserApp.curApp(), so it can be
        // called without a Context.
        StatisticHelper.onEvent(UserApp.curApp(), eventId, label);
    }

    public static void onEventNextDayStart(Context context) {
        StatisticHelper.onEventNextDayStart(context);
    }

    /**
     * 进程退出前把排队的统计立即上报。
     */
    public static void onKillProcess(Context context) {
        // Three separate pipelines are flushed in turn: StatisticsAgent, then Statistics2, then
        // NDStatisticsAgent.
        StatisticsAgent.instance().exeTaskNow();
        Statistics2.instance().exeTaskNow();
        NDStatisticsAgent.getInstance().flush();
    }
}
