/*
 * Checks that an event passed to GameActHelper.onNewEvent, with its JSON properties, shows up
 * among the events the statistics server received.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.common.standin.OnlineConfigEndpoints;
import com.common.standin.StatisticEndpoints;
import com.google.gson.JsonObject;
import com.melremex.mhncw.meta.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An event the game reports through GameActHelper reaches the statistics server with its properties. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameEventTest {

    @Test
    public void gameEventReachesTheStatisticsServer() throws Exception {
        // Set before startGame so that the started app can read the one-second send interval.
        AppRunner.server().area(OnlineConfigEndpoints.class).putParam("ndstatistics_send_interval", "1000");
        AppRunner.startGame();
        GameActHelper.onNewEvent("game_level_pass", "{\"level\":\"7\"}");
        // 上报按定时批量进行：间隔在第一条事件入队时定下，在线参数未到时为默认的 30 秒
        for (int i = 0; i < 400; i++) {
            for (JsonObject e : AppRunner.server().area(StatisticEndpoints.class).ndsEvents()) {
                if (e.get("_event_name").getAsString().equals("game_level_pass")) {
                    // The properties JSON passed to onNewEvent arrives as a nested object, with
                    // its values kept as strings.
                    assertEquals("7", e.getAsJsonObject("properties").get("level").getAsString());
                    return;
                }
            }
            AppRunner.idle(100);
        }
        fail("the event never reached the server");
    }
}
