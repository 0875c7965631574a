package com.common.common.utils;

import static org.junit.Assert.assertEquals;

import com.common.game.GameActHelper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melremex.mhncw.meta.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game asks for the app's channel (manifest UMENG_CHANNEL "meta") and a player's region in China. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ChannelUtilTest {

    @Test
    public void gameGetsManifestChannelAndChinaRegion() throws Exception {
        AppRunner.startGame();
        assertEquals("meta", GameActHelper.getAppChannel());
        assertEquals(-1, GameActHelper.getAppChannelId());
        // The channel info comes back as a JSON string.
        JsonObject info = JsonParser.parseString(GameActHelper.getChannelInfoStatic()).getAsJsonObject();
        assertEquals("meta", info.get("chnlFlag").getAsString());
        // The zh-rCN qualifier gives the region "cn".
        assertEquals("cn", info.get("chnlCountry").getAsString());
        // In the JSON the A/B value is a string, while the channel id above is an int.
        assertEquals("-1", info.get("chnlAb").getAsString());
        // China release (AppLocation 0): publish code 0 and the game's "domestic" local status 100.
        assertEquals(0, GameActHelper.getPublishCountryCode());
        assertEquals(100, GameActHelper.getDeviceLocalStatic());
    }
}
