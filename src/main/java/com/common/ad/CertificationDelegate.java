package com.common.ad;

/**
 * 实名认证回调，与 com.common.route.pay.callback.CertificationDelegate 相同
 */
public interface CertificationDelegate extends com.common.route.pay.callback.CertificationDelegate {
}
