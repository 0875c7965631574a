/*
 * Declares the privacy consent flow, with a dialog and a launch confirm page reporting to a
 * PrivacyDelegate, plus controls for how often permission prompts appear.
 */
package com.common.route.privacy;

import android.content.Context;

import com.common.common.managers.PrivacyDelegate;
import com.fendarel.service.IProvider;

/**
 * 隐私弹窗与启动确认页，结果通过 PrivacyDelegate 回调
 */
public interface PrivacyProvider extends IProvider {

    void showPrivacy(Context context, PrivacyDelegate delegate);

    void enterConfirmPage(Context context, PrivacyDelegate delegate);

    /**
     * Closing and reopening both act on the page that enterConfirmPage opened.
     */
    void closeConfirmPage();

    void reopenConfirmPage();

    boolean isAgreePrivacy();

    /**
     * 权限弹窗频控
     */
    void emptyPermissionFrequencyControl();

    void enablePermissionAlert();

    void onDestroy();

    void resetPermissionFrequencyControlStartTime();
}
