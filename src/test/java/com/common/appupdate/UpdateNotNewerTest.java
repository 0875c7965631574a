/*
 * Sets the server's upgrade entry to the installed version and starts the game. Ending the first
 * scene triggers the update check, and after idling the test reads the request the server recorded
 * and checks that no dialog is up.
 */
package com.common.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.common.game.GameActHelper;
import com.common.standin.UiEndpoints;
import com.melremex.mhncw.meta.AppRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The server's version is the installed one (1.01): the app asks, and no update dialog shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UpdateNotNewerTest {

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        UiEndpoints.Upgrade up = new UiEndpoints.Upgrade();
        up.version = "1.01";
        UiEndpoints area = AppRunner.server().area(UiEndpoints.class).putUpgrade("com.melremex.mhncw.meta", up);
        AppRunner.startGame();

        GameActHelper.gameFirstSenceLoadEnd();
        AppRunner.idle(1500);
        // Parsing the first recorded request proves the check really ran and sent 1.01, so the
        // missing dialog cannot come from a request that was never made.
        assertEquals("1.01", new JSONObject(area.upgradeRequests.get(0)).getString("currentVersion"));
        assertNull(AppRunner.dialog());
    }
}
