/*
 * Carries a redeem request's outcome: a data string on success, or a code and message on failure.
 */
package com.common.route.redeem;

/**
 * 兑换码请求结果
 */
public interface RedeemCallback {

    void onSuccess(String data);

    void onFail(String code, String msg);
}
