/*
 * Central hub that joins four update roles: config loading, the update dialog, downloading and
 * installing. Each role is built with a reference back to this object and reaches the others only
 * through these forwarding methods. Download start, progress and error events go to the dialog
 * role. A finished file is checked against the MD5 held in the stored config before it is
 * installed. The config must be stored with syncConfigData before a download finishes; with no
 * config or no MD5 stored, the check passes.
 */
package com.common.appupdate.mediator;

import android.text.TextUtils;

import com.common.appupdate.colleague.ConfigColleague;
import com.common.appupdate.colleague.DownloadColleague;
import com.common.appupdate.colleague.InstallColleague;
import com.common.appupdate.colleague.UpdateDialogColleague;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.listener.ConfigDialogListener;
import com.common.appupdate.listener.ShowDialogListener;
import com.common.common.utils.EncryptUtil;

import java.io.File;

/**
 * 各个角色管理中介者
 */
public class UpdateMediator implements IMediator {
    private String TAG = "Update-UpdateMediator";

    /**配置角色*/
    private ConfigColleague mConfigColleague;
    /**安装角色*/
    private InstallColleague mInstallColleague;
    /**下载角色*/
    private DownloadColleague mDownloadColleague;
    /**自动更新弹窗角色*/
    private UpdateDialogColleague mUpdateDialogColleague;
    /**记录配置数据*/
    private UpdateAppBean mUpdateApp;
    /**
     * Each role is handed this mediator so it can reach the others through it.
     */
    public UpdateMediator() {
        mConfigColleague = new ConfigColleague(this);
        mInstallColleague = new InstallColleague(this);
        mDownloadColleague = new DownloadColleague(this);
        mUpdateDialogColleague = new UpdateDialogColleague(this);
    }

    @Override
    public void getUpdateConfig(ConfigDialogListener configListener) {
        mConfigColleague.getUpdateConfig(configListener);
    }

    @Override
    public void showUpdateDialog(ShowDialogListener dialogResult) {
        mUpdateDialogColleague.showUpdateDialog(dialogResult);
    }

    @Override
    public boolean isDialogShowing() {
        return mUpdateDialogColleague.hasDialogShowing();
    }

    @Override
    public boolean isUserCancelDownload() {
        return mUpdateDialogColleague.isUserCancelDownload();
    }

    @Override
    public void onDownloadStart() {
        mUpdateDialogColleague.onDownloadStart();
    }

    @Override
    public void onDownloadProgress(float progress, long totalSize) {
        mUpdateDialogColleague.onDownloadProgress(progress,totalSize);
    }

    @Override
    public void onFinish(File file) {
        // A rejected file is deleted, so nothing of it stays at that path. The MD5 failure then
        // goes to the dialog role in place of installing.
        if (!isFileMatchConfig(file)) {
            if (file != null) {
                file.delete();
            }
            onError("apk md5 check failed");
            return;
        }
        // The install starts before the dialog role is told of the finish.
        installApk(file);
        mUpdateDialogColleague.onFinish(file);
    }

    /**
     * Returns true when there is no config or no expected MD5, so nothing is checked. A missing
     * file or a hashing exception counts as a mismatch. Otherwise the computed MD5 string is
     * compared without regard to case.
     */
    private boolean isFileMatchConfig(File file) {
        if (mUpdateApp == null || TextUtils.isEmpty(mUpdateApp.getNewMd5())) {
            return true;
        }
        if (file == null || !file.exists()) {
            return false;
        }
        try {
            String fileMd5 = EncryptUtil.getFileMD5String(file.getAbsolutePath());
            return mUpdateApp.getNewMd5().equalsIgnoreCase(fileMd5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onError(String msg) {
        mUpdateDialogColleague.onError(msg);
    }

    @Override
    public void startDownload(UpdateAppBean appBean) {
        mDownloadColleague.startDownload(appBean);
    }

    @Override
    public void cancelDownload() {
        mDownloadColleague.cancelDownload();
    }

    @Override
    public void installApk(File file) {
        mInstallColleague.installApk(file);
    }

    @Override
    public void syncConfigData(UpdateAppBean updateAppBean) {
        // Read by isFileMatchConfig and getConfigData; each call replaces the whole bean.
        mUpdateApp = updateAppBean;
    }

    @Override
    public UpdateAppBean getConfigData() {
        return mUpdateApp;
    }
}
