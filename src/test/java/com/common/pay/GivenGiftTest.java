/*
 * Checks the given-gift round trip. A gift is placed on the pay server for this app key and
 * device, and the game queries it and gets one JSON array holding that gift. Reporting it sent
 * then marks it on the server.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.standin.OnlineConfigEndpoints;
import com.common.standin.PayEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** With the online param given_gift=1 the game gets the gifts the back office gave this device and reports them sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GivenGiftTest {

    @Test
    public void givenGiftIsListedThenReportedSent() throws Exception {
        // given_gift must be on the server before startGame so that the started app reads it.
        AppRunner.server().area(OnlineConfigEndpoints.class).putParam("given_gift", "1");
        AppRunner.startGame();
        PayEndpoints pay = AppRunner.server().area(PayEndpoints.class);
        // The gift is keyed by app key and device id, matching what the app sends in its query;
        // quantity is 2.
        String giftId = pay.giveGift(UserAppHelper.getUmengAppKey(), UserAppHelper.getDeviceId(false), "gem_gift", 2);

        int n = UnityPlayer.getMessages().size();
        GameActHelper.getQryGivenGiftStatic();
        AppRunner.idle(1500);
        List<String[]> told = UnityPlayer.getMessages().subList(n, UnityPlayer.getMessages().size());
        // Exactly one message follows the query: the callback with the list.
        assertEquals(1, told.size());
        assertEquals("getQryGivenGiftCallback", told.get(0)[1]);
        JSONArray gifts = new JSONArray(told.get(0)[2]);
        assertEquals(1, gifts.length());
        JSONObject gift = gifts.getJSONObject(0);
        assertEquals(giftId, gift.getString("orderNo"));
        assertEquals("gem_gift", gift.getString("prodId"));
        // Quantity arrives as the string "2", not a number.
        assertEquals("2", gift.getString("quantity"));

        GameActHelper.upSendGivenGiftResultStatic(giftId);
        AppRunner.idle(1500);
        // Reporting by order number marks the gift as sent on the server.
        assertTrue(pay.isGiftSent(giftId));
    }
}
