package com.common.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.common.game.GameActHelper;
import com.google.gson.JsonParser;
import com.melremex.mhncw.meta.AppRunner;
import com.melremex.mhncw.meta.GameAct;
import com.melremex.mhncw.meta.StartAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A Hong Kong player (no consent dialog outside the "cn" region) enters the game; the game asks for locale and device info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rHK")
public class LocaleUtilsTest {

    @Test
    public void gameGetsHongKongLocaleAndUnityScreen() throws Exception {
        AppRunner.server();
        // Started by hand rather than through startGame: with no consent dialog, the player goes
        // straight to "进入游戏".
        Activity start = Robolectric.buildActivity(StartAct.class).setup().get();
        AppRunner.idle(1500);
        AppRunner.tap(AppRunner.top(start), "进入游戏");
        AppRunner.idle(1500);
        // Robolectric only records the game's intent, so the test starts the game from it.
        GameAct game = (GameAct) AppRunner.start(shadowOf(start).getNextStartedActivity());
        AppRunner.idle(500);

        // PublishLocal maps the country "hk" to the region "tw".
        assertEquals("tw", JsonParser.parseString(GameActHelper.getChannelInfoStatic()).getAsJsonObject().get("chnlCountry").getAsString());
        assertEquals("hk", GameActHelper.getOsCountryCode());
        assertEquals("zh-HK", GameActHelper.getLocaleLanguageString());
        assertEquals("zh", GameActHelper.getLocaleOnlyLanguage());
        assertEquals(2, GameActHelper.getLocaleLanguageCode());
        assertEquals(2, GameActHelper.getSystemLanguage());
        assertEquals(454, GameActHelper.getLocaleCountryCode());
        // No IMEI, OAID or Android id here: the device id is the saved UUID, the same on every call.
        assertEquals(GameActHelper.getUUID(), GameActHelper.getDeviceId());
        // Called twice to check that the id stays the same between calls.
        assertEquals(GameActHelper.getDeviceId(), GameActHelper.getDeviceId());
        // A Unity app (AppType compared with the app type's name) reports the Unity view's size.
        game.getUnityFrameLayout().layout(0, 0, 200, 300);
        assertEquals(200, GameActHelper.getScreenWidth());
        assertEquals(300, GameActHelper.getScreenHeight());
    }
}
