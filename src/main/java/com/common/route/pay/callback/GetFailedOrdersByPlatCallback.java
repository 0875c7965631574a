/*
 * Receives paid but undelivered orders as a list of string maps, one per order.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * 已支付未发货订单
 */
public interface GetFailedOrdersByPlatCallback {

    void getFailedOrdersByPlatCallback(List<Map<String, String>> pResultList);
}
