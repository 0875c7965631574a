/*
 * Receives one subscription's product, order id, integer status and expiry date string.
 */
package com.common.route.pay.callback;

/**
 * 订阅状态查询结果
 */
public interface SubscriptionResultCallback {

    void getSubscriptionResultCallBack(String pProductID, String pFinalInternalOrderId, int iStatue, String pExpiresDate);
}
