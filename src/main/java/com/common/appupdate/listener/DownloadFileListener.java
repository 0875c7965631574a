/*
 * Callback set for one file download: start, progress with total length, failure message and
 * finished file.
 */
package com.common.appupdate.listener;

import java.io.File;

/**
 * 文件下载回调
 */
public interface DownloadFileListener {
    void onBefore();
    void onProgress(float progress,long contentLength);
    void onError(String msg);
    void onResponse(File file);
}
