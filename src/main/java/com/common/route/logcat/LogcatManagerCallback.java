/*
 * Reports whether the test-mode check passed or failed.
 */
package com.common.route.logcat;

/**
 * 测试模式检查结果
 */
public interface LogcatManagerCallback {

    void onCheckSuccess();

    void onCheckFail();
}
