/*
 * Runs purchases through GameActHelper on one game started for the class. Each purchase is checked
 * in three places: the messages the game receives, the order's row in the local PayInfo table, and
 * the order as the pay server holds it. PayManager.setPaidForTest decides whether billing succeeds
 * and is reset after each test. The helpers buy, since, methods and orderNo slice and read the
 * shared message list. row and uploadCache read the SQLite row and the pending-upload preference.
 */
package com.common.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.common.ad.PayManager;
import com.common.common.UserAppHelper;
import com.common.game.GameActHelper;
import com.common.standin.PayEndpoints;
import com.melremex.mhncw.meta.AppRunner;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game buys through the channel billing stand-in; orders live in SQLite and on the pay server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PayTest {
    /**
     * Null until the first startOnce; its value also marks the game as started.
     */
    private static PayEndpoints pay;

    @Before
    public void startOnce() throws Exception {
        if (pay == null) {
            AppRunner.startGame();
            pay = AppRunner.server().area(PayEndpoints.class);
        }
    }

    @After
    public void unpaid() {
        // Resets billing to unpaid after each test; a test that does not set it buys unpaid.
        PayManager.setPaidForTest(false);
    }

    @Test
    public void unpaidPurchaseFailsAndStaysFailed() throws Exception {
        List<String[]> told = buy("gem_unpaid");
        assertEquals(Arrays.asList("startNewOrderCallback", "payFailedCallback"), methods(told));
        String orderNo = orderNo(told);
        // The failure payload carries msg "unpaid" and the new order's id.
        assertEquals("{\"msg\":\"unpaid\",\"orderId\":\"" + orderNo + "\"}", told.get(1)[2]);
        // An unpaid order's row ends as status 2, serverStatus 2.
        assertEquals("2,2", row(orderNo));
        assertEquals("2", server(orderNo).getString("clientPayStatus"));
        // A failed order is listed neither as unfinished nor among failed order ids.
        assertFalse(GameActHelper.hasUnFinishOrderStatic("gem_unpaid"));
        assertFalse(GameActHelper.getAllFailedOrderIDStatic().contains(orderNo));
    }

    @Test
    public void paidPurchaseIsDeliveredThenConfirmed() throws Exception {
        PayManager.setPaidForTest(true);
        List<String[]> told = buy("gem_paid");
        assertEquals(Arrays.asList("startNewOrderCallback", "platSucceedCallback"), methods(told));
        String orderNo = orderNo(told);
        // The success payload wraps the order as a JSON string under "json", carrying the server's
        // order number and signature.
        JSONObject paid = new JSONObject(new JSONObject(told.get(1)[2]).getString("json"));
        assertEquals(orderNo, paid.getString("orderNum"));
        assertEquals(server(orderNo).getString("orderSign"), paid.getString("orderSign"));
        assertNull(AppRunner.dialog());
        // Paid but not yet confirmed by the game: status 0, serverStatus 1, and listed as
        // orderNo:prodId:1 among unfinished ids.
        assertEquals("0,1", row(orderNo));
        assertTrue(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo + ":gem_paid:1"));
        assertEquals("1", server(orderNo).getString("clientPayStatus"));
        assertEquals("0", server(orderNo).getString("clientStatus"));

        // The game confirms delivery; after that the row, the server and the unfinished list all
        // show it finished, and nothing is left queued for upload.
        GameActHelper.buySuccessCallBackFormUserStatic(orderNo);
        AppRunner.idle(1500);
        assertEquals("1,1", row(orderNo));
        assertEquals("1", server(orderNo).getString("clientStatus"));
        assertFalse(GameActHelper.getAllUnFinishOrderIDStatic().contains(orderNo));
        assertFalse(uploadCache().contains(orderNo));
    }

    @Test
    public void paidOrderTheGameMissedIsListedAgain() throws Exception {
        PayManager.setPaidForTest(true);
        String orderNo = orderNo(buy("gem_missed"));
        int n = UnityPlayer.getMessages().size();
        // A paid order the game never confirmed is returned by this query with platStatus 1 and
        // the server's signature.
        GameActHelper.getFailedOrdersByPlatStatic();
        AppRunner.idle(1500);
        List<String[]> told = since(n);
        assertEquals(Arrays.asList("getFailedOrdersByPlatCallback"), methods(told));
        JSONArray list = new JSONArray(told.get(0)[2]);
        JSONObject order = null;
        for (int i = 0; i < list.length(); i++) {
            // Other tests' orders can be in the same list, so the order is found by number.
            if (orderNo.equals(list.getJSONObject(i).getString("orderNo"))) {
                order = list.getJSONObject(i);
            }
        }
        assertEquals("gem_missed", order.getString("prodId"));
        assertEquals("1", order.getString("platStatus"));
        assertEquals(server(orderNo).getString("orderSign"), order.getString("orderSign"));
    }

    @Test
    public void confirmationLostToTheNetworkIsRetried() throws Exception {
        PayManager.setPaidForTest(true);
        String orderNo = orderNo(buy("gem_retry"));
        // With the server stopped, the confirmation cannot be uploaded.
        AppRunner.server().stop();
        GameActHelper.buySuccessCallBackFormUserStatic(orderNo);
        AppRunner.idle(1500);
        AppRunner.server().start();
        // Locally the order is finished, but the server still has clientStatus 0 and the order
        // number waits in the upload cache.
        assertEquals("1,1", row(orderNo));
        assertEquals("0", server(orderNo).getString("clientStatus"));
        assertTrue(uploadCache().contains(orderNo));

        // Advancing the main looper by 60 s lets the queued upload be retried; the server is
        // reachable again by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppRunner.idle(1500);
        assertEquals("1", server(orderNo).getString("clientStatus"));
    }

    /** Offline: the server can't be reached and the device (as Robolectric gives it) has no validated network. */
    @Test
    public void orderWhileOfflineFails() throws Exception {
        // The finally block restarts the server even if buy throws, so the other tests in the
        // class still reach it.
        AppRunner.server().stop();
        List<String[]> told;
        try {
            told = buy("gem_offline");
        } finally {
            AppRunner.server().start();
        }
        // No order is created, so the only message is the failure, with an empty orderId; the same
        // text is shown as a toast.
        assertEquals(Arrays.asList("payFailedCallback"), methods(told));
        assertEquals("{\"msg\":\"网络异常，请检查网络后重试\",\"orderId\":\"\"}", told.get(0)[2]);
        assertEquals("网络异常，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderRefusedByTheServerFails() throws Exception {
        // An empty product id is refused by the server: the game gets "create order fail" and the
        // toast reads "支付失败".
        List<String[]> told = buy("");
        assertEquals(Arrays.asList("payFailedCallback"), methods(told));
        assertEquals("{\"msg\":\"create order fail\",\"orderId\":\"\"}", told.get(0)[2]);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void secondOrderWithin900msIsRefused() throws Exception {
        int n = UnityPlayer.getMessages().size();
        GameActHelper.newOrderInfoByGameStatic("gem_first", "ext");
        GameActHelper.newOrderInfoByGameStatic("gem_second", "ext");
        AppRunner.idle(2000);
        List<String[]> told = since(n);
        // The refused second call is answered first, with an empty orderId and "create order
        // failed". The first order's own two messages come after its server round trip.
        assertEquals(Arrays.asList("startNewOrderCallback", "payFailedCallback", "startNewOrderCallback", "payFailedCallback"), methods(told));
        assertEquals("{\"orderId\":\"\"}", told.get(0)[2]);
        assertEquals("{\"msg\":\"create order failed\",\"orderId\":\"\"}", told.get(1)[2]);
        // Only gem_first reached the server.
        assertEquals("gem_first", server(orderNo(told.subList(2, 4))).getString("prodId"));
    }

    @Test
    public void refundIsListedThenFinished() throws Exception {
        PayManager.setPaidForTest(true);
        String orderNo = orderNo(buy("gem_refund"));
        GameActHelper.buySuccessCallBackFormUserStatic(orderNo);
        AppRunner.idle(1000);
        // The refund is made on the server after the order was delivered and confirmed.
        assertTrue(pay.refund(orderNo));

        int n = UnityPlayer.getMessages().size();
        GameActHelper.getRefundProductStatic();
        AppRunner.idle(1500);
        List<String[]> told = since(n);
        assertEquals(Arrays.asList("getRefundProductCallback"), methods(told));
        assertEquals(orderNo, new JSONArray(told.get(0)[2]).getJSONObject(0).getString("orderNo"));
        assertEquals("gem_refund", new JSONArray(told.get(0)[2]).getJSONObject(0).getString("prodId"));

        GameActHelper.refundProductFinishStatic(orderNo);
        AppRunner.idle(1500);
        assertTrue(server(orderNo).getBoolean("refundFinished"));
        // Finishing the refund marks it on the server and removes the local row.
        assertNull(row(orderNo));
    }

    @Test
    public void fixOrderIsListedThenReported() throws Exception {
        PayManager.setPaidForTest(true);
        String orderNo = orderNo(buy("gem_fix"));
        GameActHelper.buySuccessCallBackFormUserStatic(orderNo);
        AppRunner.idle(1000);
        assertTrue(pay.fixOrder(orderNo, "resend"));

        int n = UnityPlayer.getMessages().size();
        GameActHelper.getFixOrdersByPlatStatic();
        AppRunner.idle(1500);
        List<String[]> told = since(n);
        assertEquals(Arrays.asList("getFixOrdersByPlatCallback"), methods(told));
        JSONObject fix = new JSONArray(told.get(0)[2]).getJSONObject(0);
        assertEquals(orderNo, fix.getString("orderNo"));
        assertEquals("resend", fix.getString("action"));

        GameActHelper.fixOrderResultByPlatStatic(orderNo, "1", "ok");
        AppRunner.idle(1500);
        // The result is stored on the server as code and message joined by a colon.
        assertEquals("1:ok", server(orderNo).getString("fixResult"));
    }

    @Test
    public void givenGiftsAreOffUnlessConfigured() throws Exception {
        pay.giveGift(UserAppHelper.getUmengAppKey(), UserAppHelper.getDeviceId(false), "gem_gift", 1);
        int n = UnityPlayer.getMessages().size();
        GameActHelper.getQryGivenGiftStatic();
        AppRunner.idle(1000);
        List<String[]> told = since(n);
        assertEquals("getQryGivenGiftCallback", told.get(0)[1]);
        // Without the given_gift param the callback gets an empty array, and no query request is
        // sent to the pay server.
        assertEquals("[]", told.get(0)[2]);
        assertFalse(AppRunner.server().received.contains("POST /PayServer/givenGift/qryGivenGift"));
    }

    private static List<String[]> buy(String productId) {
        int n = UnityPlayer.getMessages().size();
        GameActHelper.newOrderInfoByGameStatic(productId, "ext");
        // Idles 2 s so the order's server round trip and callbacks can finish before the messages
        // are read.
        AppRunner.idle(2000);
        return since(n);
    }

    private static List<String[]> since(int n) {
        List<String[]> all = UnityPlayer.getMessages();
        // Copied, because a subList view would follow later changes to the shared list.
        return new ArrayList<>(all.subList(n, all.size()));
    }

    private static List<String> methods(List<String[]> told) {
        List<String> out = new ArrayList<>();
        for (String[] m : told) {
            out.add(m[1]);
        }
        return out;
    }

    private static String orderNo(List<String[]> told) throws Exception {
        assertEquals("startNewOrderCallback", told.get(0)[1]);
        return new JSONObject(told.get(0)[2]).getString("orderId");
    }

    private static JSONObject server(String orderNo) throws Exception {
        return new JSONObject(pay.orderJson(orderNo));
    }

    /** "status,serverStatus" of the order's row in the pay table, or null without a row. */
    private static String row(String orderNo) {
        // Opens the pay database read-only on every call; the finally block closes it, and
        // try-with-resources closes the cursor.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(UserAppHelper.curApp().getDatabasePath("DobestPay.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT status, serverStatus FROM PayInfo WHERE orderNum = ?", new String[]{orderNo})) {
            // Returns null when the order has no row, for example after a finished refund.
            return c.moveToFirst() ? c.getInt(0) + "," + c.getInt(1) : null;
        } finally {
            db.close();
        }
    }

    private static String uploadCache() {
        // The string of orders still waiting for upload; the tests only check whether it contains
        // a given order number.
        return UserAppHelper.curApp().getSharedPreferences("COM_SharedPreferences", 0).getString("pay_upload_server_cache", "");
    }
}
