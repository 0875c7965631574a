/*
 * Reports verification as skipped or failed, each with a type, or as succeeded with a one-hour
 * flag.
 */
package com.common.route.pay.callback;

/**
 * 实名认证结果
 */
public interface CertificationDelegate {

    void onSkip(int type);

    void onFailed(int type, String message);

    void onSuccess(boolean isSmallerThanOneHour);
}
