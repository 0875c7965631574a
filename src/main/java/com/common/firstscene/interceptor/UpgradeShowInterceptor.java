/*
 * Shows the upgrade dialog and continues the chain only from its callback. A result of 1 means the
 * upgrade config was not yet available. A fresh instance of this task is then appended to the
 * chain's end, so the dialog is tried again after the remaining tasks.
 */
package com.common.firstscene.interceptor;

import com.common.common.helper.UpgradeHelper;
import com.common.common.utils.Logger;
import com.common.firstscene.FirstSceneChain;
import com.common.firstscene.chain.Interceptor;
import com.common.route.upgrade.IUpgradeCallBack;

public class UpgradeShowInterceptor implements Interceptor {

    private String TAG = "GameTask-UpgradeShowInterceptor";

    @Override
    public void intercept(Chain chain) {

        UpgradeHelper.showUpgradeDialog(new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int result) {

                Logger.LogD(TAG, "升级弹窗任务结果回调");

                if (result == 1) {
                    /* 升级配置结果未获取到 */
                    Logger.LogD(TAG, "升级配置结果未获取到");

                    // Only FirstSceneChain can grow during a run; other chains just continue.
                    if (chain instanceof FirstSceneChain) {
                        /* 向任务链中加入"升级展示任务"，二次处理 */
                        ((FirstSceneChain) chain).addInterceptor(new UpgradeShowInterceptor());
                    }

                }

                chain.process();

            }
        });
    }


}
