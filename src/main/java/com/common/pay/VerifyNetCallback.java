/*
 * Receives three outcomes: order success, order failure, verification failure.
 */
package com.common.pay;

/**
 * 网络请求回调
 *
 */
public interface VerifyNetCallback<T> {
    void onOrderSuccess(T bean);

    void onOrderFailed(String code, String message);

    void onVerifyFailed();
}
