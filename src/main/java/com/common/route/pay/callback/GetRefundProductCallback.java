/*
 * Receives refunded orders as a list of string maps, one per order.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * 退款订单
 */
public interface GetRefundProductCallback {

    void onRefundProductCallback(List<Map<String, String>> pResultList);
}
