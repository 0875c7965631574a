/*
 * Reports the new order id when an order starts, then platform success or payment failure for it.
 */
package com.common.route.pay.callback;

/**
 * 创建订单与支付结果
 */
public interface NewOrderInfoCallback {

    void startNewOrderCallback(String pFinalInternalOrderId);

    void platSucceedCallback(String pInternalOrderId, String pPlayEXT);

    void payFailedCallback(String pInternalOrderId, String pPlayEXT);
}
