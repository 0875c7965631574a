package com.common.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game reads the app's config switches (COMConstant): a set switch, and missing ones giving the caller's default. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ConstantReaderTest {

    /**
     * Covers both paths: a switch set in COMConstant, and absent switches where the caller's
     * default decides.
     */
    @Test
    public void gameReadsSetSwitchesAndDefaultsForMissingOnes() throws Exception {
        // Starts the game first; the checks then read through GameActHelper's static accessors.
        AppRunner.startGame();
        assertTrue(GameActHelper.isSupportPayStatic());       // SupportPay = true (caller's default false)
        assertTrue(GameActHelper.isShowShare());              // ShowShare missing, default true
        assertFalse(GameActHelper.isShowAdsBuyItems());       // ShowAdsBuyItems missing, default false
        assertEquals(COMConstant.BUGLY_ID, GameActHelper.getBuglyId());   // a set string
    }
}
