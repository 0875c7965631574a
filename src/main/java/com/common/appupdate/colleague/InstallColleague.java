/*
 * Installs the downloaded APK only when the mediator reports that the update dialog is still
 * showing; otherwise it only logs.
 */
package com.common.appupdate.colleague;

import com.common.appupdate.inter.IInstallColleague;
import com.common.appupdate.mediator.IMediator;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.common.utils.Logger;

import java.io.File;

/**
 * @Description: 安装更新包的同事角色
 */
public class InstallColleague extends AbColleague implements IInstallColleague {

    private final String TAG = "Update-InstallColleague";

    public InstallColleague(IMediator mediator) {
        super(mediator);//访问父类的构造方法
    }

    /**
     * 安装 apk包
     *
     * @param file
     */
    @Override
    public void installApk(File file) {
        //判断弹窗是否还在显示
        if (mediator.isDialogShowing()) {
            Logger.LogD(TAG, "去安装 " + file.getAbsolutePath());
            UpdateCommonUtils.installApp(file);
        }
        // Logged on both paths, including when no install was started.
        Logger.LogD(TAG, "去安装完成");
    }
}
