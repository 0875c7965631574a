/*
 * One app start, with Wi-Fi on and the key-event config "key_level5" registered first, is shared
 * by every test through the static fields. Each test reports through GameActHelper, then polls the
 * events the server recorded using Device.await. It polls because uploads are batched and timed.
 * named() picks events by name from either payload format.
 */
package com.common.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.GameActHelper;
import com.common.standin.StatisticEndpoints;
import com.google.gson.JsonObject;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the game reports through GameActHelper reaches the statistics servers (one started app). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StatisticsTest {
    /** Key event "key_level5": two level_pass events with level >= 5. */
    private static final String KEY_LEVEL5 = "{\"ver\":1,\"dt\":\"20240601\",\"data\":[{\"key_event\":\"key_level5\","
            + "\"conditions\":{\"events\":[{\"event_name\":\"level_pass\",\"args\":[{\"name\":\"level\","
            + "\"comparator\":{\"type\":\"number\",\"operator\":\">=\",\"value\":\"5\"}}],"
            + "\"event_condition\":{\"type\":\"count\",\"value\":\"2\"}}]}}]}";
    private static StatisticEndpoints stat;
    private static GameAct game;
    /**
     * Read once, right after startup, and checked later by the crash test.
     */
    private static boolean noBuglyIdToast;

    @Before
    public void startOnce() throws Exception {
        if (stat == null) {
            stat = AppRunner.server().area(StatisticEndpoints.class);
            // Registered before the start so the app can pick up its attribution config while
            // starting.
            stat.setAttributionConfig("mhncw233", KEY_LEVEL5);
            // Turned on before the start, since the SDK reads a network with no transport as
            // offline.
            Device.wifiOn();
            game = AppRunner.startGame();
            noBuglyIdToast = ShadowToast.showedToast("注意！！！！！未填写BuglyId！！！！");
        }
    }

    @Test
    public void newEventsAndUserInfoReachTheServer() {
        GameActHelper.onNewEvent("shop_open", "{\"tab\":\"gems\",\"count\":3}");
        GameActHelper.setUserProperty("{\"vip\":\"2\"}", true);

        // The long timeout covers the new-event upload interval.
        assertTrue(Device.await(() -> !named(stat.ndsEvents(), "shop_open").isEmpty(), 45000));
        JsonObject props = named(stat.ndsEvents(), "shop_open").get(0).getAsJsonObject("properties");
        assertEquals("gems", props.get("tab").getAsString());
        assertEquals(3, props.get("count").getAsInt());
        assertTrue(Device.await(() -> stat.userInfos().stream()
                .map(u -> u.getAsJsonObject("properties")).anyMatch(p -> p.has("vip") && p.get("vip").getAsString().equals("2")), 10000));
    }

    @Test
    public void keyEventIsSentOnceWhenItsConditionIsMet() {
        GameActHelper.onNewEvent("level_pass", "{\"level\":3}");
        GameActHelper.onNewEvent("level_pass", "{\"level\":6}");
        GameActHelper.onNewEvent("level_pass", "{\"level\":7}");
        // Level 3 fails ">= 5". Level 6 counts 1 and level 7 counts 2, which meets the count and
        // fires key_level5 between 7 and 8. Level 8 must not fire it again.
        GameActHelper.onNewEvent("level_pass", "{\"level\":8}");

        // Waits only for the four level_pass events. The order assert below expects key_level5 to
        // have arrived among them.
        assertTrue(Device.await(() -> named(stat.ndsEvents(), "level_pass").size() == 4, 45000));
        List<String> order = new ArrayList<>();
        for (JsonObject e : stat.ndsEvents()) {
            String name = e.get("_event_name").getAsString();
            if (name.equals("level_pass") || name.equals("attribution_event")) {
                order.add(name.equals("level_pass") ? e.getAsJsonObject("properties").get("level").getAsString()
                        : e.getAsJsonObject("properties").get("name").getAsString());
            }
        }
        // level 3 doesn't count; the second level >= 5 completes the key event, reported once
        assertEquals(List.of("3", "6", "7", "key_level5", "8"), order);
    }

    @Test
    public void leavingTheGameSendsOldAndOrderedEventsAndOnlineTime() {
        GameActHelper.onEvent("lvl_enter", "stage_2");
        GameActHelper.onEventDuration("lvl_play", 1500);
        GameActHelper.onEventOrder("guide", "step_1");
        GameActHelper.onEventOrder("guide", "step_2");
        AppRunner.idle(2500);
        // While the game stays in the foreground, ordered events are held back and not uploaded.
        assertTrue(stat.orderEvents().isEmpty());

        // Moves the clock ahead 61 s without real waiting, so the online time measured on leaving
        // is at least 61 s.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));   // a minute of play in the foreground
        Device.home(game);
        assertTrue(Device.await(() -> stat.orderEvents().size() == 2 && !named(stat.oldEvents(), "lvl_enter").isEmpty(), 20000));
        assertEquals("step_1", stat.orderEvents().get(0).get("label").getAsString());
        assertEquals("step_2", stat.orderEvents().get(1).get("label").getAsString());
        JsonObject enter = named(stat.oldEvents(), "lvl_enter").get(0);
        assertEquals("stage_2", enter.get("label").getAsString());
        assertEquals(1, enter.get("times").getAsInt());
        assertEquals(1500, named(stat.oldEvents(), "lvl_play").get(0).get("du").getAsInt());
        // user_time durations are in milliseconds, while liveTime is stored in seconds, so 61 s
        // shows as >= 61000 and >= 61.
        assertTrue(named(stat.oldEvents(), "user_time").stream().mapToInt(e -> e.get("du").getAsInt()).sum() >= 61000);
        assertTrue(Integer.parseInt(SharedPreferencesUtil.getInstance().getString(game, "liveTime", "0")) >= 61);

        // Returning after being in the background should produce app_foreground carrying
        // background_duration, along with app_run and app_run_level.
        Device.back(game);
        assertTrue(Device.await(() -> named(stat.ndsEvents(), "app_foreground").stream()
                .anyMatch(e -> e.getAsJsonObject("properties").has("background_duration")), 45000));
        assertEquals(1, named(stat.ndsEvents(), "app_run_level").get(0).getAsJsonObject("properties").get("level").getAsInt());
        assertTrue(named(stat.ndsEvents(), "app_run").stream()
                .anyMatch(e -> e.getAsJsonObject("properties").get("_duration").getAsInt() >= 61));
        assertFalse(named(stat.ndsEvents(), "app_background").isEmpty());
    }

    @Test
    public void uncaughtCrashReachesTheServer() throws Exception {
        assertFalse(noBuglyIdToast);
        GameActHelper.setExceptionExtrasFromGameStatic("level", "3");
        // The exception escapes on a non-main thread, so it goes to the uncaught-exception
        // handling rather than the test.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash on a worker");
        });
        worker.start();
        worker.join(30000);
        assertTrue(BuglyHelper.isHappenException());
        assertTrue(Device.await(() -> !named(stat.ndsEvents(), "app_exception").isEmpty(), 45000));
    }

    /**
     * New events carry "_event_name", while old and ordered events carry "event". Matches come
     * back in server arrival order.
     */
    private static List<JsonObject> named(List<JsonObject> events, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : events) {
            String n = e.has("_event_name") ? e.get("_event_name").getAsString() : e.get("event").getAsString();
            if (n.equals(name)) {
                out.add(e);
            }
        }
        return out;
    }
}
