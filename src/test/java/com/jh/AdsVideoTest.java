package com.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The game plays a rewarded video with the shipped ad config. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsVideoTest {

    @Test
    public void watchedVideoRewardsTheGame() throws Exception {
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000); // the game screen's ads load
        assertTrue(GameActHelper.isVideoReadyStatic());

        // The flag 7 comes back as videoFlag in afterVideo.
        GameActHelper.showVideoStatic(7);
        AppRunner.idle(1000);
        assertTrue(AdsTestKit.onScreen(game, "233 激励视频"));
        // No reward is told while the video still plays.
        assertNull(AdsTestKit.told("afterVideo"));

        // Fifteen seconds on the main looper's clock let the video run to its end.
        AdsTestKit.later(15);
        AppRunner.idle(500);
        JSONObject after = new JSONObject(AdsTestKit.told("afterVideo"));
        assertEquals(7, after.getInt("videoFlag"));
        // Result 0 here means watched to the end; an unplayed video gives 1.
        assertEquals(0, after.getInt("result"));
        assertFalse(AdsTestKit.onScreen(game, "233 激励视频"));
    }
}
