/*
 * Declares the privacy-recall service: showPrivacyRecall says whether the recall screen should
 * appear, and openPrivacyRecallAct opens it.
 */
package com.common.route.privacy;

import com.fendarel.service.IProvider;

/**
 * 隐私政策召回弹窗
 */
public interface PrivacyRecallProvider extends IProvider {
    public final String TAG = "COM-PrivacyRecallManager";

    /**
     * 是否显示政策召回界面
     * @return
     */
    public boolean showPrivacyRecall();

    /**
     * 打开召回隐私政策
     */
    public void openPrivacyRecallAct();
}
