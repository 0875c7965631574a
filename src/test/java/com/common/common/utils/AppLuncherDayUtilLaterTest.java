/*
 * Writes a previous player's launch history into the app's preferences before the app's own
 * onCreate runs, then checks that startup counts on from it. First play was 2 × 86400 s ago, which
 * puts the player on day 3. The per-version count goes 5 → 6, and the counter keyed "_3", day 3's,
 * goes 1 → 2.
 */
package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.TestGameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A later launch: the player first played two days ago, launched this version five times, once
 * already today. The app's preferences hold that before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", application = AppLuncherDayUtilLaterTest.PlayedBeforeApp.class)
public class AppLuncherDayUtilLaterTest {
    /**
     * One hour ago. The test expects this stored value back, not the time of the new launch.
     */
    static final long LAST_LAUNCH = System.currentTimeMillis() - 3600_000L;

    public static class PlayedBeforeApp extends TestGameApp {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so the values are on disk before super.onCreate
            // starts the app's launch bookkeeping.
            getSharedPreferences("COM_SharedPreferences", Context.MODE_PRIVATE).edit()
                    .putString("InsVerName", "1.01").putBoolean("COM_HasLaunched", true)
                    .putInt("user_firstPlayTime", (int) (System.currentTimeMillis() / 1000 - 2 * 86400))
                    .putInt("DBT-UpdateUserLauncherCount_1.01", 5).putInt("DBT-UpdateUserLauncherCount_3", 1)
                    .putLong("DBT-AppLastLaunchTime", LAST_LAUNCH).commit();
            super.onCreate();
        }
    }

    @Test
    public void laterLaunchCountsOnFromThePreviousOnes() throws Exception {
        AppRunner.startGame();
        assertEquals(6, GameActHelper.getUserLauncherCount());
        assertEquals(3, GameActHelper.getDaysByFirstLaunch());
        assertFalse(GameActHelper.isFirstStartVer());
        // today's counter was already 1, so this launch is not the day's first.
        assertFalse(BaseActivityHelper.isFirstLuncherEveryDay());
        assertEquals(LAST_LAUNCH, GameActHelper.getAppLastLaunchTimeStatic());
        assertEquals(2, SharedPreferencesUtil.getInstance().getInt("DBT-UpdateUserLauncherCount_3", 0));
    }
}
