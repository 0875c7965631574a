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

/**
 * The game shows the plain 233 interstitial: it stays until the player closes it, and only then is
 * the game told it closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsPlainInterstitialTest {

    @Test
    public void interstitialClosesWhenThePlayerClosesIt() throws Exception {
        // Platform 762 is the plain 233 interstitial, not the video one under 750.
        AdsTestKit.config(AdsTestKit.zone(1, "INTERSTITAL", 762, "1004"));
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000);

        // it is requested when the game asks and fills about one request in three, so the game asks again
        for (int i = 0; i < 40 && !AdsTestKit.onScreen(game, "233 插屏广告 1004"); i++) {
            GameActHelper.showInterstitialStatic();
            AppRunner.idle(1000);
        }
        assertTrue(AdsTestKit.onScreen(game, "233 插屏广告 1004"));
        assertEquals(1, new JSONObject(AdsTestKit.told("showInterstitialResult")).getInt("result"));
        assertNull(AdsTestKit.told("showInterstitialClose"));

        // The close button is searched in the top view, which is the ad's dialog when one shows.
        assertTrue(AppRunner.tap(AppRunner.top(game), "关闭"));
        AppRunner.idle(200);
        // The close is told only after the tap.
        assertEquals("{}", AdsTestKit.told("showInterstitialClose"));
    }
}
