package com.common.common.onlineconfig;

import static org.junit.Assert.assertEquals;

import com.common.game.GameActHelper;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.TestGameApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** A start whose fetch fails keeps the params that the previous run saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", application = OnlineConfigSavedTest.SavedParamsApp.class)
public class OnlineConfigSavedTest {

    /** The app as a previous run left it: the params fetched then are saved. */
    public static class SavedParamsApp extends TestGameApp {
        @Override
        public void onCreate() {
            // Saved before super.onCreate so the start finds them; commit writes them
            // synchronously.
            getSharedPreferences("onlineSp2", MODE_PRIVATE).edit()
                    .putString("onlineJson2", "{\"level_cap\":\"30\",\"_cur_req_ver\":\"1.01\"}").commit();
            super.onCreate();
        }
    }

    @Test
    public void failedFetchKeepsSavedParams() throws Exception {
        // Stopped before the start, so the first fetch already fails.
        AppRunner.server().stop();
        AppRunner.startGame();
        AppRunner.idle(6000);   // the retry 5 s later fails too
        assertEquals("30", GameActHelper.getOnlineConfigParams("level_cap"));
        // Compared as sets because the joined list has no fixed order; the saved _cur_req_ver is
        // reported like any param.
        assertEquals(new HashSet<>(Arrays.asList("_cur_req_ver=1.01", "level_cap=30")),
                new HashSet<>(Arrays.asList(GameActHelper.getAllOnlineConfigParamsStatic().split(", "))));
    }
}
