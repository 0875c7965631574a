/*
 * Reports whether test-device reporting succeeded, or gives a failure code and message.
 */
package com.common.route.pay.callback;

/**
 * 测试设备上报结果
 */
public interface ReportTestDeviceCallback {

    void onSuccess();

    void onFailed(String code, String msg);
}
