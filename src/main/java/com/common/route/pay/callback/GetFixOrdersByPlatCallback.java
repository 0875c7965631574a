/*
 * Receives orders that need delivering again as a list of string maps.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * 需要补发的订单
 */
public interface GetFixOrdersByPlatCallback {

    void getFixOrdersByPlatCallback(List<Map<String, String>> pResultList);
}
