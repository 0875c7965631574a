/*
 * Receives order, product, user, server, a long value and an extra field for platform payment
 * reports.
 */
package com.common.route.pay.callback;

/**
 * 平台支付结果上报回调
 */
public interface TrackPlatPayResultToServerCallback {

    void trackPlatPayResultToServer(String pOrderId, String pProductId, String pFinalUserId, String pServer, long pVlue, String field);
}
