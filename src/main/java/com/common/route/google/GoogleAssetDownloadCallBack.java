/*
 * Reports download progress for a named asset module, its local path on success, or an error code
 * on failure.
 */
package com.common.route.google;

/**
 * Google 资源包下载进度与结果
 */
public interface GoogleAssetDownloadCallBack {

    void downloadScheduleCallBack(String moduleName, long size, long progressSize);

    void downloadSuccessCallBack(String moduleName, String path);

    void downloadFailCallBack(String moduleName, int errorCode);
}
