/*
 * Real-name verification service: it starts checks, optionally shows the verification UI and
 * reports the result through CertificationResultCallback. It can also show the pay-limit dialog
 * and accepts manual under-age limit settings.
 */
package com.common.route.certification;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 实名认证与未成年人支付限制
 */
public interface CertificationProvider extends IProvider {

    void startCheck(Context context);

    /**
     * 检测认证状态，showUI 为 true 时未认证会弹出认证界面
     */
    void startCheckForResult(Context context, boolean showUI, CertificationResultCallback callback);

    void showLimitPayDialog(Context context);

    void startCheckFromPayLimit(Context context);

    void setManualUnderageLimitInfo(boolean underAge, boolean limited, int limitAmount);
}
