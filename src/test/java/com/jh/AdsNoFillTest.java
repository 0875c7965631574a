package com.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player's ad config names ads that can't fill: a splash (no 233 splash exists) and an
 * interstitial and a video whose ad unit (pid 0) the 233 SDK can't serve.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsNoFillTest {

    @Test
    public void unfilledAdsLetTheStartAndTheGameGoOn() throws Exception {
        // Pid "0" is one the 233 SDK can't serve, so none of these three zones fill.
        AdsTestKit.config(AdsTestKit.zone(2, "SPLASH", 750, "0"), AdsTestKit.zone(1, "INTERSTITAL", 750, "0"),
                AdsTestKit.zone(4, "VIDEO", 750, "0"));
        // the splash tells the welcome screen it failed, so the game opens now, not at the welcome timeout
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000); // the game screen's ads load

        // Readiness is still reported true although nothing can fill; only the show fails.
        assertTrue(GameActHelper.isVideoReadyStatic() && GameActHelper.interstitialIsReadyStatic());
        GameActHelper.showInterstitialStatic();
        AppRunner.idle(1000);
        // A failed show still gives the game result 0 and a close at once, so the game is not left
        // waiting.
        assertEquals(0, new JSONObject(AdsTestKit.told("showInterstitialResult")).getInt("result"));
        assertEquals("{}", AdsTestKit.told("showInterstitialClose"));

        GameActHelper.showVideoStatic(3);
        AppRunner.idle(1000);
        JSONObject after = new JSONObject(AdsTestKit.told("afterVideo"));
        assertEquals(3, after.getInt("videoFlag"));
        // An unplayed video gives result 1, the reverse of a watched video's 0, and videoFlag
        // echoes the 3 passed in.
        assertEquals(1, after.getInt("result"));
        assertFalse(AdsTestKit.onScreen(game, "233"));
    }
}
