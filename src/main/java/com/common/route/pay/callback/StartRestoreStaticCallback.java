/*
 * Receives restored purchases as a list of string maps, one per purchase.
 */
package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * 恢复购买结果
 */
public interface StartRestoreStaticCallback {

    void startRestoreStaticCallback(List<Map<String, String>> pResultList);
}
