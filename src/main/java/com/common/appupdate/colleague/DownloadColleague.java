/*
 * Downloads the update APK to local storage and relays its progress, completion and errors to the
 * mediator. startDownload checks the URL, makes sure the storage directory exists, starts a
 * DownloadFileTask through downloadApk and registers a connectivity receiver.
 * curDownloadErrorCount is shared by the task callbacks and the receiver. It allows one automatic
 * retry on Wi-Fi and gates a restart when connectivity comes back. The receiver is unregistered
 * when the download completes or is finally reported as failed.
 */
package com.common.appupdate.colleague;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.inter.IDownloadColleague;
import com.common.appupdate.listener.DownloadFileListener;
import com.common.appupdate.listener.INetWorKChangeListener;
import com.common.appupdate.mediator.IMediator;
import com.common.appupdate.receiver.NetWorkChangeReceiver;
import com.common.appupdate.utils.DownloadFileTask;
import com.common.appupdate.utils.UpdateCommonUtils;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import java.io.File;

/**
 * @Description: 下载更新包的同事角色
 */
public class DownloadColleague extends AbColleague implements IDownloadColleague {

    private final String TAG = "Update-DownloadColleague";
    /**
     * Failure count at which a retry is attempted; with 1, only the first failure can trigger one.
     */
    private final int ERROR_COUNT_MAX = 1;
    private int curDownloadErrorCount = 0;


    private UpdateAppBean mUpdateApp;
    private DownloadFileTask mDownloadTask;
    private NetWorkChangeReceiver mNetChangeReceiver;


    public DownloadColleague(IMediator mediator) {
        super(mediator);
    }

    /**
     * 开始下载数据
     *
     * @param updateAppBean
     */
    @Override
    public void startDownload(UpdateAppBean updateAppBean) {
        // Reset so each new download, including one restarted by the network receiver, gets its
        // own retry.
        curDownloadErrorCount = 0;
        this.mUpdateApp = updateAppBean;
        if (TextUtils.isEmpty(mUpdateApp.getApkFileUrl())) {
            //配置的APK下载地址为空
            this.mediator.onError("配置的APK下载地址为空！");
        } else {
            String apkName = UpdateCommonUtils.getApkName(mUpdateApp);
            String storagePath = UpdateCommonUtils.loadStoragePath();
            File fileDir = new File(storagePath);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            // The download starts before the receiver is registered. initRegisterReceiver returns
            // early if a receiver already exists, so restarts don't register it twice.
            downloadApk(storagePath, apkName);
            initRegisterReceiver();
        }
    }

    /**
     * 取消下载
     */
    @Override
    public void cancelDownload() {
        // cancel(true) also interrupts the running task. Clearing the reference stops the network
        // receiver from restarting it, because that check needs a non-null task.
        if (mDownloadTask != null && !mDownloadTask.isCancelled()) {
            Logger.LogD(TAG, "取消下载任务");
            mDownloadTask.cancel(true);
            mDownloadTask = null;
        }
    }


    private void downloadApk(String defaultPath, String apkName) {
        // Target path is the storage directory plus the APK name from
        // UpdateCommonUtils.getApkName; the URL is passed to execute below.
        mDownloadTask = new DownloadFileTask(defaultPath + File.separator + apkName, new DownloadFileListener() {
            @Override
            public void onBefore() {
                //下载前的准备工作
                Logger.LogD(TAG, "更新包下载开始");
                mediator.onDownloadStart();
            }

            @Override
            public void onProgress(float progress, long total) {
                //下载进度回调
                mediator.onDownloadProgress(progress, total);
            }


            @Override
            public void onResponse(File downLoadFile) {
                //下载完成回调
                curDownloadErrorCount = 0;
                Logger.LogE(TAG, "更新包下载完成:" + downLoadFile.getAbsolutePath());
                UpdateStatisticUtil.reportNormalDownloadSuccess();
                // The receiver is removed before the mediator is notified, so a later network
                // change cannot restart a finished download.
                unRegisterReceiver();
                //下载完成回调
                mediator.onFinish(downLoadFile);
            }


            @Override
            public void onError(String error) {
                //下载失败回调
                Logger.LogD(TAG, "更新包下载失败:" + error);
                curDownloadErrorCount++;
                // Trace: the first failure sets the count to 1, so on Wi-Fi with no user cancel a
                // fresh task replaces mDownloadTask. A second failure makes the count 2 and skips
                // this branch, so the receiver is removed and the error is reported. Off Wi-Fi, or
                // after a user cancel, the first failure is reported at once.
                if (curDownloadErrorCount == ERROR_COUNT_MAX && UpdateCommonUtils.isWifi() && !mediator.isUserCancelDownload()) {
                    downloadApk(defaultPath, apkName);
                } else {
                    unRegisterReceiver();
                    mediator.onError(error);
                }
            }
        });
        mDownloadTask.execute(mUpdateApp.getApkFileUrl());
    }


    //-----------------------------监听网络切换------------------------------

    private void initRegisterReceiver() {
        if (mNetChangeReceiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetChangeReceiver = new NetWorkChangeReceiver();
        mNetChangeReceiver.setINetWorKChangeListener(new INetWorKChangeListener() {
            @Override
            public void onNetWorkChange(boolean hasNetwork, boolean isWifi) {
                Logger.LogD(TAG, "netWorkChange...>" + hasNetwork);
                // Restarts only when the network is up, exactly one failure has been counted and
                // the previous task has FINISHED. A running task, or one cancelled and cleared,
                // blocks the restart.
                if (hasNetwork && curDownloadErrorCount == ERROR_COUNT_MAX) {
                    //重新下载
                    Logger.LogD(TAG, "reDownload...>");
                    if (mUpdateApp != null && mDownloadTask != null && mDownloadTask.getStatus() == AsyncTask.Status.FINISHED) {
                        startDownload(mUpdateApp);
                    }
                }
            }
        });
        // Registered on UserAppHelper.curApp(); unRegisterReceiver uses the same object and nulls
        // the field, so a later registration starts afresh.
        UserAppHelper.curApp().registerReceiver(mNetChangeReceiver, filter);
    }

    private void unRegisterReceiver() {
        if (mNetChangeReceiver != null) {
            UserAppHelper.curApp().unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
    }
}
