package com.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.common.standin.AdsEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game shows a banner with the shipped ad config, which the app asks for once the player agrees. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AdsBannerTest {

    @BeforeClass
    public static void serverUpBeforeTheAppStarts() throws Exception {
        AppRunner.server();
    }

    @Test
    public void adsStartAfterConsentAndTheBannerShows() throws Exception {
        // Idles before any consent, so that a request sent too early would show up here.
        AppRunner.idle(1000);
        // launched: no ad config is asked for before the player agrees to the privacy policy
        assertTrue(AppRunner.server().area(AdsEndpoints.class).requests.isEmpty());
        GameAct game = AppRunner.startGame();
        AppRunner.idle(2000); // the game screen's ads load
        assertFalse(AppRunner.server().area(AdsEndpoints.class).requests.isEmpty());
        // Loaded ads do not put the banner on screen; showBannerStatic does.
        assertFalse(AdsTestKit.onScreen(game, "233 Banner"));

        GameActHelper.showBannerStatic(0);
        AppRunner.idle(1000);
        assertTrue(AdsTestKit.onScreen(game, "233 Banner"));
        assertEquals("{}", AdsTestKit.told("onBannerShow"));
        // Once shown, the banner reports a positive height.
        assertTrue(GameActHelper.getBannerHeightStatic() > 0);
    }
}
