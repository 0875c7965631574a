/*
 * Reports whether verification succeeded and whether the user is an adult.
 */
package com.common.route.certification;

/**
 * 认证结果：是否已认证，是否成年
 */
public interface CertificationResultCallback {

    void onResult(boolean isSuccess, boolean isAdult);
}
