package com.common.standin;

import com.common.ad.PayManager;
import com.common.common.utils.AESCrypt;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the maker's pay server (business id "pay"): new order, report paid, report
 * delivered, order status, order verification, fix (re-send) orders, refunds and given gifts.
 * It creates and keeps orders and answers from what it was sent. Fixes, refunds and gifts are
 * what an operator would enter in the back office: {@link #fixOrder}, {@link #refund},
 * {@link #giveGift}. A request's ENCODE_DATA holds "k=v&..." or JSON; answers are
 * AESCrypt-encrypted with the key the caller decrypts with.
 */
public class PayEndpoints implements StandInServer.Area {

    private static final String PAY_KEY = "YOUR_AES_PASSWORD";   // com.common.pay.NetUtil
    private static final String VERIFY_KEY = "YOUR_AES_KEY";     // VerifyNetUtil, givengift NetHelper
    private static final String IV = "0000000000000000";
    private static final Gson gson = new Gson();
    private final AtomicLong seq = new AtomicLong();

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Gift> gifts = new LinkedHashMap<>();

    private static class Order {
        String orderNo, orderSign, dbtId, deviceId, prodId, platOrderNo = "";
        String platStatus = "0", clientPayStatus = "0", clientStatus = "0";
        long platStatusDate;
        int prodNum = 1;
        String fixAction, fixResult;
        boolean refunded, refundFinished;
    }

    private static class Gift {
        String id, dbtId, deviceId, prodId;
        int prodNum;
        boolean sent;
    }

    @Override
    public void register(StandInServer server) {
        server.handle("/PayServer/pay/v2/newOrder.do", req -> pay(newOrder(kv(req))));
        server.handle("/PayServer/pay/qryOrderStatus.do", req -> pay(qryOrderStatus(kv(req))));
        server.handle("/PayServer/pay/upPayResultNew.do", req -> pay(upPayResult(kv(req))));
        server.handle("/PayServer/pay/upSendResultNew.do", req -> pay(upSendResult(kv(req))));
        server.handle("/PayServer/pay/qryFixOrder.do", req -> pay(qryFixOrder(kv(req))));
        server.handle("/PayServer/pay/upResendResult.do", req -> pay(upResendResult(kv(req))));
        server.handle("/PayServer/payAuth/OrderToVerify", req -> encrypt(verify(kv(req)), VERIFY_KEY));
        server.handle("/PayServer/refund/orderList", req -> pay(refundList(json(req))));
        server.handle("/PayServer/refund/finish", req -> pay(refundFinish(json(req))));
        server.handle("/PayServer/givenGift/qryGivenGift", req -> encrypt(qryGivenGift(json(req)), VERIFY_KEY));
        server.handle("/PayServer/givenGift/upSendGivenGiftResult", req -> encrypt(upSendGivenGift(json(req)), VERIFY_KEY));
    }

    // ---- back office ----

    /** Marks a created order to be re-sent with the given action; false if the order is unknown. */
    public synchronized boolean fixOrder(String orderNo, String action) {
        Order o = orders.get(orderNo);
        if (o == null) {
            return false;
        }
        o.fixAction = action;
        return true;
    }

    /** Refunds a paid order; false if the order is unknown or was not paid. */
    public synchronized boolean refund(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || !(paid(o))) {
            return false;
        }
        o.refunded = true;
        return true;
    }

    /** Gives a gift to a device of a game; returns the gift id. */
    public synchronized String giveGift(String dbtId, String deviceId, String prodId, int prodNum) {
        Gift g = new Gift();
        g.id = "gift" + seq.incrementAndGet();
        g.dbtId = dbtId;
        g.deviceId = deviceId;
        g.prodId = prodId;
        g.prodNum = prodNum;
        gifts.put(g.id, g);
        return g.id;
    }

    /** What the server holds on an order (JSON), or null if it did not create it. */
    public synchronized String orderJson(String orderNo) {
        Order o = orders.get(orderNo);
        return o == null ? null : gson.toJson(o);
    }

    /** Whether the game reported the gift delivered. */
    public synchronized boolean isGiftSent(String id) {
        Gift g = gifts.get(id);
        return g != null && g.sent;
    }

    // ---- endpoints ----

    private synchronized Map<String, Object> newOrder(Map<String, String> p) {
        if (empty(p.get("prodId")) || empty(p.get("dbtId"))) {
            return result("1", "prodId and dbtId are required");
        }
        Order o = new Order();
        o.orderNo = System.currentTimeMillis() + String.format("%06d", seq.incrementAndGet());
        o.dbtId = p.get("dbtId");
        o.deviceId = p.get("deviceId");
        o.prodId = p.get("prodId");
        o.orderSign = sha256(o.orderNo + "|" + o.dbtId + "|" + o.prodId + "|" + p.get("amount"));
        orders.put(o.orderNo, o);
        Map<String, Object> r = result("0", "success");
        r.put("orderNo", o.orderNo);
        r.put("orderSign", o.orderSign);
        return r;
    }

    private synchronized Map<String, Object> qryOrderStatus(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String no : String.valueOf(p.get("orderNos")).split(",")) {
            Order o = orders.get(no);
            if (o == null || !o.dbtId.equals(p.get("dbtId"))) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderNo", o.orderNo);
            m.put("prodId", o.prodId);
            m.put("platStatus", o.platStatus);
            m.put("clientStatus", o.clientStatus);
            m.put("clientPayStatus", o.clientPayStatus);
            m.put("platOrderNo", o.platOrderNo);
            m.put("platStatusDate", o.platStatusDate);
            m.put("prodNum", o.prodNum);
            list.add(m);
        }
        Map<String, Object> r = result("0", "success");
        r.put("result", list);
        return r;
    }

    private synchronized Map<String, Object> upPayResult(Map<String, String> p) {
        Order o = order(p);
        if (o == null) {
            return result("2", "order not found");
        }
        o.clientPayStatus = p.get("payStatus");
        if (!empty(p.get("platOrderNo"))) {
            o.platOrderNo = p.get("platOrderNo");
        }
        o.prodNum = toInt(p.get("prodNum"), o.prodNum);
        o.platStatusDate = toLong(p.get("payDate"));
        return result("0", "success");
    }

    private synchronized Map<String, Object> upSendResult(Map<String, String> p) {
        Order o = order(p);
        if (o == null) {
            return result("2", "order not found");
        }
        o.clientStatus = p.get("status");
        return result("0", "success");
    }

    private synchronized Map<String, Object> verify(Map<String, String> p) {
        Order o = orders.get(p.get("orderNo"));
        if (o == null || !o.prodId.equals(p.get("productId")) || !PayManager.isPlatPaid(p.get("platOrderNo"), p.get("credentials"))) {
            return result("7002", "verify failed");
        }
        o.platStatus = "1";
        o.platOrderNo = p.get("platOrderNo");
        o.prodNum = toInt(p.get("quantity"), o.prodNum);
        o.platStatusDate = System.currentTimeMillis();
        return result("0000", "success");
    }

    private synchronized Map<String, Object> qryFixOrder(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.fixAction != null && ofDevice(o.dbtId, o.deviceId, p)) {
                list.add(item("orderNo", o.orderNo, o.prodId, o.prodNum));
                list.get(list.size() - 1).put("action", o.fixAction);
            }
        }
        Map<String, Object> r = result("0", "success");
        r.put("listFixOrder", list);
        return r;
    }

    private synchronized Map<String, Object> upResendResult(Map<String, String> p) {
        Order o = order(p);
        if (o == null || o.fixAction == null) {
            return result("2", "no fix order");
        }
        o.fixAction = null;
        o.fixResult = p.get("result") + ":" + p.get("failMsg");
        return result("0", "success");
    }

    private synchronized Map<String, Object> refundList(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.refunded && !o.refundFinished && ofDevice(o.dbtId, o.deviceId, p)) {
                list.add(item("orderNo", o.orderNo, o.prodId, o.prodNum));
            }
        }
        return data("refundOrderList", list);
    }

    private synchronized Map<String, Object> refundFinish(Map<String, Object> p) {
        Order o = orders.get(String.valueOf(p.get("orderNo")));
        if (o == null || !o.refunded || !ofDevice(o.dbtId, o.deviceId, p)) {
            return result("2", "no refund order");
        }
        o.refundFinished = true;
        return result("0", "success");
    }

    private synchronized Map<String, Object> qryGivenGift(Map<String, Object> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift g : gifts.values()) {
            if (!g.sent && ofDevice(g.dbtId, g.deviceId, p)) {
                list.add(item("id", g.id, g.prodId, g.prodNum));
            }
        }
        return data("giftList", list);
    }

    private synchronized Map<String, Object> upSendGivenGift(Map<String, Object> p) {
        Object res = p.get("upSendGiftResList");
        if (!(res instanceof List)) {
            return result("1", "upSendGiftResList is required");
        }
        for (Object e : (List<?>) res) {
            Gift g = e instanceof Map ? gifts.get(String.valueOf(((Map<?, ?>) e).get("id"))) : null;
            if (g != null && ofDevice(g.dbtId, g.deviceId, p)) {
                g.sent = true;
            }
        }
        return result("0", "success");
    }

    // ---- helpers ----

    private static boolean paid(Order o) {
        return "1".equals(o.platStatus) || "1".equals(o.clientPayStatus);
    }

    private Order order(Map<String, String> p) {
        Order o = orders.get(p.get("orderNo"));
        return o != null && o.dbtId.equals(p.get("dbtId")) ? o : null;
    }

    private static boolean ofDevice(String dbtId, String deviceId, Map<String, ?> p) {
        return String.valueOf(dbtId).equals(String.valueOf(p.get("dbtId"))) && String.valueOf(deviceId).equals(String.valueOf(p.get("deviceId")));
    }

    private static Map<String, Object> item(String idKey, String id, String prodId, int prodNum) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, id);
        m.put("prodId", prodId);
        m.put("prodNum", prodNum);
        return m;
    }

    private static Map<String, Object> data(String listKey, List<Map<String, Object>> list) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put(listKey, list);
        Map<String, Object> r = result("0", "success");
        r.put("data", d);
        return r;
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        return r;
    }

    private static String pay(Map<String, Object> answer) {
        return encrypt(answer, PAY_KEY);
    }

    private static String encrypt(Map<String, Object> answer, String key) {
        return AESCrypt.encrypt(gson.toJson(answer), key, IV);
    }

    private static String encodeData(StandInServer.Req req) {
        String data = req.decoded("ENCODE_DATA");
        return data != null ? data : "";
    }

    /** "k=v&k=v" sent in ENCODE_DATA. */
    private static Map<String, String> kv(StandInServer.Req req) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String pair : encodeData(req).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        return m;
    }

    /** JSON object sent in ENCODE_DATA. */
    private static Map<String, Object> json(StandInServer.Req req) {
        Map<String, Object> m = gson.fromJson(encodeData(req), new TypeToken<Map<String, Object>>() {
        }.getType());
        return m != null ? m : new LinkedHashMap<String, Object>();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    private static int toInt(String s, int def) {
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
