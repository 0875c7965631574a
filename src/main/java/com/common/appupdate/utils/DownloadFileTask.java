/*
 * Downloads one URL into a local file on the AsyncTask background thread, resuming from the file's
 * current length with an HTTP Range request. The URL is the first execute argument and the target
 * path comes from the constructor. Each DownloadFileListener callback is called from inside
 * doInBackground, so it runs on the background thread. Progress is reported after each read of up
 * to 4 KB as a percentage of the full file. cancel() stops the loop by throwing an IOException,
 * which reaches the listener as onError.
 */
package com.common.appupdate.utils;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.common.appupdate.listener.DownloadFileListener;
import com.common.common.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileTask extends AsyncTask<String, Integer, String> {
    private final String TAG = "Update-DownloadFileTask";
    private final String localUrl;
    private final DownloadFileListener callback;


    public DownloadFileTask(String local, DownloadFileListener callback) {
        this.localUrl = local;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        Logger.LogD(TAG, "下载地址:"+strings[0]);
        Logger.LogD(TAG, "本地APK地址:"+localUrl);
        callback.onBefore();
        HttpURLConnection connection = null;
        RandomAccessFile randomAccessFile = null;
        BufferedInputStream is = null;
        try {
            File file = new File(localUrl);
            // Creates any missing parent directories and an empty file. An existing file is kept,
            // so its bytes count as already downloaded.
            if (!file.exists()) {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }else {
                Logger.LogD(TAG, "本地已有文件长度..>"+file.length());
            }
            String downloadUrl = strings[0];
            // Only spaces are escaped, as %20; other characters reach URL unchanged.
            if(!TextUtils.isEmpty(downloadUrl) && downloadUrl.contains(" ")) {
                downloadUrl = downloadUrl.replace(" ", "%20");
                Logger.LogD(TAG, "下载地址1:"+downloadUrl);
            }
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            //断点续传
            connection.setConnectTimeout(5000);
            long downloadedLength = file.length();
            long lastLength = 0;
            if(downloadedLength > 0){
                lastLength = downloadedLength;
                Logger.LogD(TAG, "本地已有文件，从 "+downloadedLength+" 处开始下载......>");
                connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            }
            connection.connect();
            // A 200 reply to a Range request means the server sent the whole file. The local
            // length is then dropped and writing restarts at byte 0.
            if (downloadedLength > 0 && connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloadedLength = 0;
                lastLength = 0;
            }
            // lastLength becomes the full file size. With a partial reply the body length covers
            // only the remainder, so it is added to the bytes already on disk: 3000 bytes on disk
            // and a 7000-byte remainder give 10000.
            lastLength += Build.VERSION.SDK_INT > 23 ? connection.getContentLengthLong() : connection.getContentLength();
            Logger.LogD(TAG, "需要下载文件总长度:"+lastLength);
            is = new BufferedInputStream(connection.getInputStream());
            randomAccessFile = new RandomAccessFile(file, "rw");
            // Cuts the file to the kept length, which is 0 after a full-body reply, so stale bytes
            // past that point are removed.
            randomAccessFile.setLength(downloadedLength);
            byte[] buffer = new byte[1024 * 4];
            long len = downloadedLength;
            int bytes;
            float progress = 0.00f;
            randomAccessFile.seek(downloadedLength);
            while ((bytes = is.read(buffer)) != -1) {
                // Checked once per read, so a cancel takes effect only after the current read
                // returns.
                if (isCancelled()) throw new IOException("用户取消下载");
                len += bytes;
                // Percent of the total: 5000 of 10000 bytes gives 50.0.
                progress = len * 100.0f / lastLength;
                publishProgress((int) (progress));
                callback.onProgress(progress,lastLength);
                randomAccessFile.write(buffer, 0, bytes);
                Logger.LogD(TAG, "已下载长度...>"+len+"<.progress.>"+progress);
            }
            Logger.LogD(TAG, "更新包下载成功:" + localUrl);
            callback.onResponse(file);

        } catch (IOException e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
        } finally {
            if (null != connection) {
                connection.disconnect();
            }

            try {
                if (null != randomAccessFile) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A close failure here also reports through onError, even after onResponse has
                // run.
                callback.onError(e.getMessage());
            }
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                callback.onError(e.getMessage());
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String content) {
        super.onPostExecute(content);
    }

}
