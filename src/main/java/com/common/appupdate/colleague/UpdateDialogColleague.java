/*
 * Shows the update dialog on the current game activity and keeps it in step with the download.
 * showUpdateDialog reads the config bean from the mediator and wires the dialog's buttons back to
 * mediator calls for download, cancel and install. The on* methods pass download start, progress,
 * completion and errors into the dialog. Like hasDialogShowing and isUserCancelDownload, they act
 * only while a dialog exists and is showing.
 */
package com.common.appupdate.colleague;

import android.app.Activity;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.dialogs.BaseDialog;
import com.common.appupdate.dialogs.UpdateDialog;
import com.common.appupdate.inter.IUpdateDialogColleague;
import com.common.appupdate.listener.ShowDialogListener;
import com.common.appupdate.mediator.IMediator;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.itf.GamePublicInterface;
import com.common.common.utils.Logger;

import java.io.File;

/**
 * @Description: 展示升级弹窗的同事
 */
public class UpdateDialogColleague extends AbColleague implements IUpdateDialogColleague {

    private final String TAG = "Update-UpdateDialogColleague";

    private Activity activity;
    /**
     * Last dialog created; it stays null until showUpdateDialog finds an activity and is replaced
     * on each call.
     */
    private UpdateDialog mUpdateDialog;

    public UpdateDialogColleague(IMediator mediator) {
        super(mediator);//访问父类的构造方法
    }


    //--------------------------------弹窗操作-------------------------------------------

    /**
     * 显示弹窗操作
     *
     * @param showDialogListener
     */
    @Override
    public void showUpdateDialog(final ShowDialogListener showDialogListener) {
        GamePublicInterface gamePublicInterface = ActManager.getInstance().getGameTemplate();
        // Without a game activity no dialog can be shown. The else branch reports this and calls
        // the listener at once, so the caller's flow continues.
        if (gamePublicInterface != null && gamePublicInterface.getAct() != null) {
            activity = gamePublicInterface.getAct();
            final UpdateAppBean updateAppBean = mediator.getConfigData();
            // True when the APK for this bean is already on disk. The dialog then opens in install
            // mode, and the install-dialog statistic is reported instead of the normal one.
            boolean isInstall = UpdateCommonUtils.appIsDownloaded(updateAppBean);
            Logger.LogD(TAG, "showUpdateDialog isInstall = " + isInstall);
            mUpdateDialog = new UpdateDialog(activity, updateAppBean, isInstall);
            mUpdateDialog.setOnUpdateEventListener(new BaseDialog.OnUpdateEventListener() {
                // Install targets the file that UpdateCommonUtils.getAppFile derives from the same
                // bean used to check for an existing download.
                @Override
                public void onInstallApk() {
                    //安装操作
                    mediator.installApk(UpdateCommonUtils.getAppFile(updateAppBean));
                }

                @Override
                public void onUpdateDismiss() {
                    // The listener is told when the dialog is dismissed, not when it opens.
                    if (showDialogListener != null) {
                        showDialogListener.showDialogResult();
                    }
                }

                @Override
                public void onStartDownloadApk() {
                    //开始下载
                    mediator.startDownload(updateAppBean);
                }

                @Override
                public void onCancelDownloadApk() {
                    //用户取消下载
                    mediator.cancelDownload();
                }
            });
            mUpdateDialog.show();
            if (isInstall) {
                UpdateStatisticUtil.reportInstallDialogShow();
            } else {
                UpdateStatisticUtil.reportDialogShow();
            }
        } else {
            UpdateStatisticUtil.reportGameActNotExist();
            if (showDialogListener != null) {
                showDialogListener.showDialogResult();
            }
        }
    }


    /**
     * 开始下载
     */
    @Override
    public void onDownloadStart() {
        // Download callbacks are dropped while no dialog is showing, so a dismissed dialog is
        // never updated.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.onDownloadStart();
        }
    }

    /**
     * 下载进度
     *
     * @param progress
     * @param total
     */
    @Override
    public void onDownloadProgress(float progress, long total) {
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.onDownloadProgress(progress, total);
        }
    }

    /**
     * 下载完成
     *
     * @param downLoadFile
     */
    @Override
    public void onFinish(File downLoadFile) {
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.onFinish(downLoadFile);
        }
    }

    /**
     * 下载出错
     *
     * @param error
     */
    @Override
    public void onError(String error) {
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.onError(error);
        }
    }

    public boolean hasDialogShowing() {
        // False before any dialog has been created.
        if (mUpdateDialog != null) {
            return mUpdateDialog.isShowing();
        } else {
            return false;
        }
    }


    public boolean isUserCancelDownload() {
        // Reports a user cancel only while the dialog is showing. Once the dialog is dismissed
        // this returns false, even if the user had cancelled.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            return mUpdateDialog.isUserCancelDownload();
        } else {
            return false;
        }
    }
}
