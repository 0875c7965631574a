package com.common.ad;

import com.common.common.login.LoginDelegate;
import com.common.pay.PayComCallback;
import com.common.pay.PayLogUtil;
import com.common.pay.PayManagerCom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the channel's billing service (the channel payment that PayManagerCom loads by
 * name). No billing SDK is rebuilt: every purchase answers unpaid (user cancel), unless a test has
 * called {@link #setPaidForTest(boolean)}; then the purchase answers paid through platSucceed, as a
 * channel does. It holds no purchases to restore and offers no channel login.
 */
public class PayManager extends PayManagerCom {

    private static final PayManager instance = new PayManager();
    // Only a test's own call turns this on
    private static volatile boolean paidForTest = false;
    // Platform order number -> purchase token of each purchase this channel answered paid
    private static final Map<String, String> paidPlatOrders = new ConcurrentHashMap<>();

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * For tests only: true makes the following purchases answer paid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Whether this channel answered the platform order paid with this token.
     */
    public static boolean isPlatPaid(String platOrderID, String token) {
        return platOrderID != null && token != null && token.equals(paidPlatOrders.get(platOrderID));
    }

    @Override
    public void buyProduct(String productid, String orderID) {
        super.buyProduct(productid, orderID);
        if (!paidForTest) {
            PayLogUtil.LogD(TAG, "stand-in channel: unpaid---orderID:" + orderID);
            payFailed(orderID, productid, PAY_FAIL_USER_CANCEL, "", "unpaid", true);
            return;
        }
        String platOrderID = "plat" + orderID;
        String token = UUID.randomUUID().toString();
        paidPlatOrders.put(platOrderID, token);
        PayLogUtil.LogD(TAG, "stand-in channel: paid---orderID:" + orderID + ",platOrderID:" + platOrderID);
        platSucceed(orderID, platOrderID, productid, token, 1, null);
    }

    @Override
    public void startRestore(PayComCallback<List<Map<String, String>>> callback) {
        super.startRestore(callback);
        callback.result(new ArrayList<Map<String, String>>());
    }

    @Override
    public void thirdUserLogin(LoginDelegate callback) {
        super.thirdUserLogin(callback);
        callback.onLoginFailed(1, "");
    }
}
