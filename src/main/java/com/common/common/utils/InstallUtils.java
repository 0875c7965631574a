/*
 * Answers install questions for this or another package from PackageManager, and persists two
 * first-run markers in preferences. getInstallVersion records the version name the first time it
 * is asked, so isInstallVersion stays true until an update changes the version name. isFirstLaunch
 * reads a launched flag and immediately sets it, caching the answer so every call in one process
 * agrees. installApk builds a view intent around the uri from FilesUtil.getFileUri.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;

/**
 * 安装相关：安装时间、首装版本、是否已安装某包、安装 APK。
 */
public class InstallUtils {
    private static final String TAG = "COM-InstallUtils";
    // 与 GameActHelper.SP_KEY_INSTALL_VERSION_NAME 同一个键
    private static final String INSTALL_VERSION_KEY = "InsVerName";
    private static final String LAUNCHED_KEY = "COM_HasLaunched";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile InstallUtils instance;
    /**
     * Null means the answer is not yet computed in this process; isFirstLaunch fills it once.
     */
    private Boolean firstLaunch;

    public static InstallUtils getInstance() {
        if (instance == null) {
            synchronized (InstallUtils.class) {
                if (instance == null) {
                    instance = new InstallUtils();
                }
            }
        }
        return instance;
    }

    private PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            // Flags 0 is enough for the install times; an unknown package or any other error gives
            // null.
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 首次安装时间（毫秒）。
     */
    public long getFirstInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        // Returns 0 when package info cannot be read.
        return info == null ? 0 : info.firstInstallTime;
    }

    /**
     * 当前版本的安装（更新）时间（毫秒）。
     */
    public long getCurrentInstallTime(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.lastUpdateTime;
    }

    public boolean checkInstallPkg(Context context, String pkg) {
        // An empty or null name is rejected before querying; any package the system can resolve
        // counts as installed.
        return !TextUtils.isEmpty(pkg) && getPackageInfo(context, pkg) != null;
    }

    /**
     * 用户首次安装时的版本名称；第一次调用时没有记录就记下当前版本。
     */
    public String getInstallVersion(Context context) {
        // A value is recorded only on the first call, so a user who updates before this is ever
        // called records the newer version.
        String version = SharedPreferencesUtil.getInstance().getString(context, INSTALL_VERSION_KEY, "");
        if (TextUtils.isEmpty(version)) {
            version = VersionUtils.getInstance().getVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, INSTALL_VERSION_KEY, version);
        }
        return version;
    }

    /**
     * 当前版本是否就是首次安装的版本（新用户）。
     */
    public boolean isInstallVersion(Context context) {
        // Stored "1.0.0" with current "1.0.0" gives true; after an update to "1.1.0" it gives
        // false.
        return getInstallVersion(context).equals(VersionUtils.getInstance().getVersionName(context));
    }

    /**
     * 本进程是否是应用有史以来的第一次启动；进程内结果不变。
     */
    public synchronized boolean isFirstLaunch(Context context) {
        if (firstLaunch == null) {
            // The flag is read, then written: the first process ever sees no flag and reports
            // true, and every later process reports false.
            firstLaunch = !SharedPreferencesUtil.getInstance().getBoolean(context, LAUNCHED_KEY, false);
            SharedPreferencesUtil.getInstance().setBoolean(context, LAUNCHED_KEY, true);
        }
        // Later calls return the cached value without touching preferences.
        return firstLaunch;
    }

    /**
     * 调起系统安装界面；成功发出返回 0，失败返回 -1。
     */
    public int installApk(Context context, File apkFile) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK allows starting the installer from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = FilesUtil.getFileUri(context, apkFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android 7.0 the uri is a content uri, so the installer needs read
                // permission on it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            // A return of 0 only means startActivity did not throw; it does not mean the package
            // was installed.
            return 0;
        } catch (Exception e) {
            Logger.LogE(TAG, "installApk fail:" + e.getMessage());
            return -1;
        }
    }
}
