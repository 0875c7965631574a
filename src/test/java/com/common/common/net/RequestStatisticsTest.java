package com.common.common.net;

import static org.junit.Assert.assertEquals;

import com.common.standin.StatisticEndpoints;
import com.google.gson.JsonObject;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.TestGameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * The request statistics count the requests of white-listed business ids only (remotecfg when the
 * online params name none), while the start sends requests of several (dr, bvcfg, event, ...).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", application = RequestStatisticsTest.StatisticsOnApp.class)
public class RequestStatisticsTest {

    /** A previous run saved the params that turn the request statistics on for every user. */
    public static class StatisticsOnApp extends TestGameApp {
        @Override
        public void onCreate() {
            // The params must be in the preferences before super.onCreate, because the start reads
            // the saved params. commit writes them synchronously, so they are there when the start
            // reads them.
            getSharedPreferences("onlineSp2", MODE_PRIVATE).edit().putString("onlineJson2",
                    "{\"net_status_statistic_filter\":\"100\",\"ndstatistics_send_interval\":\"1000\"}").commit();
            super.onCreate();
        }
    }

    @Test
    public void onlyWhiteListedRequestsAreCounted() throws Exception {
        AppRunner.startGame();
        // The wait spans several send intervals of the saved params, so the counted requests have
        // been reported by the time the events are read.
        AppRunner.idle(5000);
        // A set, so repeated reports of the same business id and status count once and the order
        // of arrival does not matter.
        TreeSet<String> counted = new TreeSet<>();
        for (JsonObject e : AppRunner.server().area(StatisticEndpoints.class).ndsEvents()) {
            if ("req_statistic_info".equals(e.get("_event_name").getAsString())) {
                JsonObject p = e.getAsJsonObject("properties");
                counted.add(p.get("bizid").getAsString() + " " + p.get("request_status").getAsString());
            }
        }
        // Only remotecfg may appear: the other business ids the start requests must not be counted
        // at all.
        assertEquals(new TreeSet<>(Arrays.asList("remotecfg start", "remotecfg success")), counted);
    }
}
