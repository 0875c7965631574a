/*
 * On Android 9 (API 28) and above, builds candidate WebView data-directory lock-file paths under
 * the app's data directory for the "app_webview" and "app_hws_webview" folders. It then tries to
 * lock the first candidate that exists. If that lock cannot be taken, it deletes the file and
 * creates it again empty. In a process other than the main one, it first gives WebView a
 * data-directory suffix equal to the process name. Every exception is caught and printed, so the
 * method never throws to its caller.
 */
package com.common.common.repair;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.common.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashSet;
import java.util.Set;

public class AndroidPieWebViewFix {

    private static String TAG = "AndroidPieWebViewFix";
    private static String WEBVIEW_DIR_NORMAL = "app_webview";
    private static String WEBVIEW_DIR_HW = "app_hws_webview";
    private static String LOCK_FILE_NAME = "webview_data.lock";
    private static String UNDER_LINE = "_";

    public static void handleWebViewDir(Context context) {
        //解决webview相关问题
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        Logger.LogD(TAG, "handleWebViewDir begin");
        try {
            // A HashSet has no iteration order, so when several lock files exist, which one is
            // handled is not set by the order of the add calls below.
            Set<String> fileLockPathList = new HashSet<>();
            String dataDir = context.getDataDir().getAbsolutePath();
            String processName = Application.getProcessName();
            // Main process, whose name equals the package name: both the plain and the
            // "_<process>" form of each folder are candidates, giving four paths such as
            // <dataDir>/app_webview/webview_data.lock and
            // <dataDir>/app_webview_<process>/webview_data.lock.
            if (TextUtils.equals(context.getPackageName(), processName)) {
                fileLockPathList.add(
                        dataDir + File.separator
                                + WEBVIEW_DIR_NORMAL + File.separator
                                + LOCK_FILE_NAME
                );
                fileLockPathList.add(
                        dataDir + File.separator
                                + WEBVIEW_DIR_NORMAL
                                + UNDER_LINE + processName + File.separator
                                + LOCK_FILE_NAME
                );
                fileLockPathList.add(
                        dataDir + File.separator
                                + WEBVIEW_DIR_HW + File.separator
                                + LOCK_FILE_NAME
                );
                fileLockPathList.add(
                        dataDir + File.separator
                                + WEBVIEW_DIR_HW
                                + UNDER_LINE + processName + File.separator
                                + LOCK_FILE_NAME
                );
            } else {
                // setDataDirectorySuffix must run before this process first uses a WebView; only
                // the suffixed folders are then candidates.
                WebView.setDataDirectorySuffix(processName);
                fileLockPathList.add(
                        dataDir + File.separator
                                + WEBVIEW_DIR_NORMAL
                                + UNDER_LINE + processName + File.separator
                                + LOCK_FILE_NAME
                );
                fileLockPathList.add(
                        dataDir + File.separator
                                + WEBVIEW_DIR_HW
                                + UNDER_LINE + processName + File.separator
                                + LOCK_FILE_NAME
                );
            }

            //只处理第一个存在的锁文件
            for (String path : fileLockPathList) {
                File file = new File(path);
                Logger.LogD(TAG, "have file " + file.exists() + ", path: " + path);
                // The break means at most one lock file is processed per call, even when several
                // of them exist.
                if (file.exists()) {
                    tryLockOrRecreateFile(file);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tryLock does not block. It returns null when the lock is held elsewhere, and an exception is
     * treated the same way; both cases delete and recreate the file. On success, the lock is
     * released at once because the method only tests whether the lock can be taken.
     */
    private static void tryLockOrRecreateFile(File file) {
        FileLock fileLock = null;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            FileChannel channel = raf.getChannel();
            fileLock = channel.tryLock();
            if (fileLock != null) {
                //加锁成功，释放锁
                Logger.LogD(TAG, "tryLockOrRecreateFile success");
                fileLock.close();
            } else {
                //加锁失败
                Logger.LogD(TAG, "tryLockOrRecreateFile fail");
                deleteAndRecreateFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //加锁失败
            deleteAndRecreateFile(file);
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The file is recreated only when delete reports success and the file is really gone. If
     * deletion fails, the existing file is left as is; createNewFile errors are caught and
     * printed.
     */
    private static void deleteAndRecreateFile(File file) {
        try {
            boolean deleteSuccess = file.delete();
            boolean exists = file.exists();
            if (deleteSuccess && !exists) {
                file.createNewFile();
                Logger.LogD(TAG, "createNewFile success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
