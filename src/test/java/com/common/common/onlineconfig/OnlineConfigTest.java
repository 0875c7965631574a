/*
 * The app starts once for the whole class, with the server already holding two params and one A/B
 * value, so the startup fetch returns them. The first @Before run fills the static fields. Every
 * later test finds config set and reuses the same running app and server. The tests then read what
 * the fetch produced: params, server time, the saved copy, and the A/B callbacks the server
 * recorded.
 */
package com.common.common.onlineconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.standin.OnlineConfigEndpoints;
import com.melremex.mhncw.meta.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The start fetches the online params from the server; the game reads them, the server time and A/B values. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class OnlineConfigTest {
    /**
     * Null until the first start succeeds. It is both the "already started" flag and the handle
     * whose callbacks list the A/B test reads.
     */
    private static OnlineConfigEndpoints config;
    private static long startedAt;

    /** One start for the class: the server holds two params and an A/B value when the app starts. */
    @Before
    public void startOnce() throws Exception {
        if (config == null) {
            OnlineConfigEndpoints server = AppRunner.server().area(OnlineConfigEndpoints.class);
            server.putParam("level_cap", "30").putParam("shop_on", "1").putAbValue("level_5_start", "group_B");
            // Taken before the start so that any server time stamped during startup falls between
            // startedAt and now.
            startedAt = System.currentTimeMillis();
            AppRunner.startGame();
            // Set only after startGame returns, so a start that throws leaves config null and the
            // next test starts again.
            config = server;
        }
    }

    @Test
    public void fetchedParamsReachTheGame() {
        assertEquals("30", GameActHelper.getOnlineConfigParams("level_cap"));
        assertTrue(Arrays.asList(GameActHelper.getAllOnlineConfigParamsStatic().split(", "))
                .containsAll(Arrays.asList("level_cap=30", "shop_on=1")));
        long serverTime = GameActHelper.getServerTimeStatic();
        assertTrue(serverTime >= startedAt && serverTime <= System.currentTimeMillis());
        // saved for the next start
        assertTrue(UserAppHelper.curApp().getSharedPreferences("onlineSp2", 0)
                .getString("onlineJson2", "").contains("\"level_cap\":\"30\""));
    }

    @Test
    public void abValueIsCalledBackOncePerKey() {
        GameActHelper.getOnlineConfigParams("level_5_start");
        GameActHelper.getOnlineConfigParams("level_5_start");
        // Two reads of the same key before the idle and one after it must together yield a single
        // callback. Reading shop_on, which has no A/B value, must add none.
        AppRunner.idle(1000);
        GameActHelper.getOnlineConfigParams("level_5_start");
        GameActHelper.getOnlineConfigParams("shop_on");
        AppRunner.idle(1000);
        assertEquals(Collections.singletonList("group_B"), config.callbacks);
    }
}
