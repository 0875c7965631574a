/*
 * Starts the game and waits for its ads, then plays a video with flag 6 that the player skips and
 * one with flag 7 that runs out, checking after each the afterVideo payload the game receives.
 */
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

/** The game plays a rewarded video with the shipped ad config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsVideoTest {

    @Test
    public void watchedVideoRewardsTheGame() throws Exception {
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000); // the game screen's ads load
        assertTrue(GameActHelper.isVideoReadyStatic());

        // a skipped video brings no reward; the game hears it when the video closes
        GameActHelper.showVideoStatic(6);
        AppRunner.idle(1000);
        assertTrue(AppRunner.tap(AppRunner.top(game), "跳过"));
        AppRunner.idle(500);
        // A result of 1 in this payload marks the skipped video.
        JSONObject skipped = new JSONObject(AdsTestKit.told("afterVideo"));
        assertEquals(6, skipped.getInt("videoFlag"));
        assertEquals(1, skipped.getInt("result"));
        // After AdsTestKit.later(15) the newest afterVideo payload still has result 1, so the skip
        // earns no reward later either.
        AdsTestKit.later(15);
        AppRunner.idle(500);
        assertEquals(1, new JSONObject(AdsTestKit.told("afterVideo")).getInt("result"));

        GameActHelper.showVideoStatic(7);
        AppRunner.idle(1000);
        assertTrue(AdsTestKit.onScreen(game, "233 激励视频"));
        // While flag 7's video is on screen, the newest payload still carries flag 6, so nothing
        // has been reported for flag 7 yet.
        assertEquals(6, new JSONObject(AdsTestKit.told("afterVideo")).getInt("videoFlag"));

        AdsTestKit.later(15);
        AppRunner.idle(500);
        JSONObject after = new JSONObject(AdsTestKit.told("afterVideo"));
        // Once the video has run its time, the payload names flag 7 with result 0, and the video
        // is no longer on screen.
        assertEquals(7, after.getInt("videoFlag"));
        assertEquals(0, after.getInt("result"));
        assertFalse(AdsTestKit.onScreen(game, "233 激励视频"));
    }
}
