/*
 * Reads this app's own PackageInfo from PackageManager on every call and exposes its version name
 * and code, with a default when the lookup fails. The singleton holds no state, and setLastVer
 * only hands off to CommonUtil.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用版本信息，来自 PackageManager。
 */
public class VersionUtils {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile VersionUtils instance;

    public static VersionUtils getInstance() {
        if (instance == null) {
            synchronized (VersionUtils.class) {
                if (instance == null) {
                    instance = new VersionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Any lookup failure is logged and turned into null, which each getter maps to its own
     * default.
     */
    private PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 版本名称，取不到时为 ""。
     */
    public String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 包里原样的版本名称，取不到时为 null。
     */
    public String getVersionNameOrg(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup yields 0, so callers can't tell it apart from a real version code of 0.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 记下本次启动的版本，之后 CommonUtil.isFirstStartVer 返回 false，直到版本变化。
     */
    public void setLastVer(Context context) {
        CommonUtil.setLastStartVer(context);
    }
}
