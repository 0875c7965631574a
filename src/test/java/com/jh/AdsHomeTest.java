package com.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.common.statistic.Device;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player leaves the game and comes back: the home ad shows only after the space time away. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsHomeTest {

    @Test
    public void homeAdShowsOnlyAfterTheSpaceTimeAway() throws Exception {
        // hot splash (no 233 splash, so it falls back) and home interstitial, each 2 s away
        AdsTestKit.config("{\"spaceTime\":2," + AdsTestKit.zone(2, "SPLASH2", 750, "1006").substring(1),
                "{\"spaceTime\":2," + AdsTestKit.zone(1, "INTERSTITAL2", 750, "1005").substring(1));
        // Each zone's opening brace is cut by substring(1), so spaceTime becomes its first field:
        // "{\"spaceTime\":2," + "\"zoneType\":2,...".
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000); // the game screen's ads load

        Device.home(game);
        Device.back(game);
        // Away for about 1 s, less than the 2 s space time, so no home ad shows and the game is
        // told nothing.
        AppRunner.idle(1000);
        assertFalse(AdsTestKit.onScreen(game, "233"));
        assertNull(AdsTestKit.told("showInterstitialResult"));

        Device.home(game);
        // 2.5 s away passes the 2 s space time.
        AppRunner.idle(2500);
        Device.back(game);
        AppRunner.idle(1000);
        // With no 233 splash, the home interstitial's 233 video shows, with its pid 1005.
        assertTrue(AdsTestKit.onScreen(game, "233 激励视频 1005"));
        assertEquals(1, new JSONObject(AdsTestKit.told("showInterstitialResult")).getInt("result"));

        // Moving the clock on 5 s lets the ad end; only then is the close reported.
        AdsTestKit.later(5);
        AppRunner.idle(200);
        assertEquals("{}", AdsTestKit.told("showInterstitialClose"));
    }
}
