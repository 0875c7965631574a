/*
 * Adapts the outcome of PayUtil.verifyOrder to the OnVerifyListener the caller supplies, turning
 * each VerifyNetCallback event into a listener call that carries the order IDs. One shared
 * instance is handed out by getInstance. It holds no state of its own, so each call is independent
 * and only the listener receives its outcome.
 */
package com.common.pay;

/**
 * 订单号的本地校验和网络校验
 */
public class OrderVerifyUtil {

    private static OrderVerifyUtil instance;

    private OrderVerifyUtil() {
    }

    public static OrderVerifyUtil getInstance() {
        if (instance == null)
            synchronized (OrderVerifyUtil.class) {
                instance = new OrderVerifyUtil();
            }
        return instance;
    }


    /**
     * Receiver for verifyOrder's outcomes; verifyOrder here calls every method except
     * onOrderVerifying.
     */
    public interface OnVerifyListener {

        void onOrderVerifying(String oid, String poid);

        void onOrderSucceed(String oid, String poid, String verify);

        void onOrderFailed(String oid, String errCode, String errMsg);

        void onOrderVerifyFail(String oid, String poid);
    }

    public interface OnVerifyCallback {
        void onVerifySucceed();
    }

    /**
     * 校验订单，结果通过verifyListener回调
     *
     * @param channel        渠道
     * @param oid            订单号
     * @param poid           平台订单号
     * @param sku            商品id
     * @param orderType      订单类型
     * @param token          发货秘钥
     * @param verify_status  当前订单状态
     * @param price          价格
     * @param verifyListener 校验结果回调
     */

    public void verifyOrder(String channel, String oid, String poid, String sku,
                            int orderType, String token, int verify_status,
                            String price, final OnVerifyListener verifyListener) {

        log("verifyOrder---channel:" + channel + ",orderID:" + oid + ",sku:" + sku + ",orderType:" + orderType);

        // verifyListener is called with no null check, so it must be supplied.
        PayUtil.verifyOrder(channel, oid, poid, sku, orderType, token, verify_status, price, new VerifyNetCallback<NetResultBean>() {

            @Override
            public void onOrderSuccess(NetResultBean netResultBean) {
                // A null bean marks a success decided without a server reply and is reported as
                // "local"; any returned bean is reported as "server".
                String verify = netResultBean == null ? "local" : "server";
                log("verifyOrder---onOrderSuccess---verify:" + verify);
                verifyListener.onOrderSucceed(oid, poid, verify);
            }

            @Override
            public void onOrderFailed(String code, String errorMsg) {
                log("verifyOrder---onOrderFailed---code:" + code + ",errorMsg:" + errorMsg);
                // The failure callback passes oid and the server's code and message but not poid.
                verifyListener.onOrderFailed(oid, code, errorMsg);
            }

            @Override
            public void onVerifyFailed() {
                verifyListener.onOrderVerifyFail(oid, poid);
            }
        });
    }

    private void log(String s) {
        PayLogUtil.LogD("PayModule-PayManagerCom", s);
    }
}
