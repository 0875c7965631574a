/*
 * Configures one interstitial zone (type 1, platform 750, pid 1003) and follows it through
 * showing, closing and a refused second show. Each result is read with AdsTestKit.told, which
 * gives the newest message for a method.
 */
package com.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game shows an interstitial (the 233 video interstitial, which always fills). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsInterstitialTest {

    @Test
    public void interstitialShowsThenClosesAndTheNextWaitsItsInterval() throws Exception {
        // config puts the zone both on the server and in saved preferences, so it is in force at
        // launch.
        AdsTestKit.config(AdsTestKit.zone(1, "INTERSTITAL", 750, "1003"));
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000); // the game screen's ads load
        assertTrue(GameActHelper.interstitialIsReadyStatic());

        GameActHelper.showInterstitialStatic();
        AppRunner.idle(1000);
        assertTrue(AdsTestKit.onScreen(game, "233 激励视频 1003"));
        assertEquals(1, new JSONObject(AdsTestKit.told("showInterstitialResult")).getInt("result"));
        // No close message yet: the ad stays open until its own timer runs.
        assertNull(AdsTestKit.told("showInterstitialClose"));

        // Advancing the main looper five seconds lets the ad's timer close it.
        AdsTestKit.later(5);
        AppRunner.idle(200);
        assertEquals("{}", AdsTestKit.told("showInterstitialClose"));

        // the next one only after the interval (30 s) since this one closed
        GameActHelper.showInterstitialStatic();
        AppRunner.idle(500);
        // told returns the newest message, so this 0 is the second show's result, refused inside
        // the interval.
        assertEquals(0, new JSONObject(AdsTestKit.told("showInterstitialResult")).getInt("result"));
    }
}
