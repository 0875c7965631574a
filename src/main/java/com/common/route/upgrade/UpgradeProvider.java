/*
 * Declares loading the upgrade config and showing the upgrade dialog, whose outcome arrives as an
 * int through IUpgradeCallBack.
 */
package com.common.route.upgrade;

import com.fendarel.service.IProvider;

/**
 * 国内升级：启动页拉取配置，首场景展示升级弹窗
 */
public interface UpgradeProvider extends IProvider {

    void onWelcomeLoadConfig();

    void showUpgradeDialog(IUpgradeCallBack upgradeCallBack);
}
