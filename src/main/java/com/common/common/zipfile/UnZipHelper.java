/*
 * Runs zip extraction off the calling thread through the shared ThreadUtils pool. Paths starting
 * with the "@assets/" prefix are read from the app's assets, and all other paths from the file
 * system. Results go to an UnPackStateListener on the pool thread.
 */
package com.common.common.zipfile;

import android.text.TextUtils;

import com.common.common.utils.ThreadUtils;

public class UnZipHelper {
    private static volatile UnZipHelper mInstance;
    private static final String TAG = "UnZipHelper";

    private UnZipHelper() {
    }

    public static UnZipHelper getInstance() {
        if (mInstance == null) {
            synchronized (UnZipHelper.class) {
                if (mInstance == null) {
                    mInstance = new UnZipHelper();
                }
            }
        }
        return mInstance;
    }


    /**
     * @param zipPath    zip file
     * @param outputPath extract to path dir
     */
    public void unZipFile(final String zipPath, final String outputPath, final UnPackStateListener listener) {
        // For each call, onSuccess or onFailure runs once when ZipUtils completes or throws
        // UnZipException. Other runtime exceptions are not caught here.
        ThreadUtils.getInstance("").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or null zipPath fails at once with "zipPath is null", without
                    // reaching ZipUtils.
                    if (!TextUtils.isEmpty(zipPath)) {
                        String outPath;
                        if (zipPath.startsWith(ZipUtils.ASSET_FILE_PREFIX)) {
                            outPath = ZipUtils.unZipAssetsFile(zipPath, outputPath);
                        } else {
                            outPath = ZipUtils.unZipCacheFile(zipPath, outputPath);
                        }
                        // outPath is the canonical path of a subdirectory named after the archive.
                        // For example, "/cache/pack.zip" with outputPath "/data/out" gives
                        // "/data/out/pack".
                        listener.onSuccess(outPath);
                    }else {
                        listener.onFailure("zipPath is null");
                    }
                } catch (UnZipException e) {
                    e.printStackTrace();
                    listener.onFailure(e.getMessage());
                }
            }
        });
    }
}
