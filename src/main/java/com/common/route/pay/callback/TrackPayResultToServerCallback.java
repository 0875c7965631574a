/*
 * Receives order, product, user and a long value after delivery is confirmed.
 */
package com.common.route.pay.callback;

/**
 * 发货确认后的上报回调
 */
public interface TrackPayResultToServerCallback {

    void trackPayResultToServer(String pOrderId, String pProductId, String pFinalUserId, long pVlue);
}
