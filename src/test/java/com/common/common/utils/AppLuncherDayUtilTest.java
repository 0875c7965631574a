/*
 * On clean preferences, a single start makes every counter show a first launch: count 1, day 1,
 * first start of this version, and first launch today. There is no previous launch time, so it
 * reads 0.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.BaseActivityHelper;
import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first launch ever: the game reads its launch counters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AppLuncherDayUtilTest {

    @Test
    public void firstLaunchEverIsCountedOnce() throws Exception {
        AppRunner.startGame();
        assertEquals(1, GameActHelper.getUserLauncherCount());
        assertEquals(1, GameActHelper.getDaysByFirstLaunch());
        assertTrue(GameActHelper.isFirstStartVer());
        assertTrue(BaseActivityHelper.isFirstLuncherEveryDay());
        assertTrue(GameActHelper.isInstallVersion());
        assertEquals(0, GameActHelper.getAppLastLaunchTimeStatic());
    }
}
