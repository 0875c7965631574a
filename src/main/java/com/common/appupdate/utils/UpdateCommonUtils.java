/*
 * Static helpers for the update flow: network state, the location of the update APK and whether it
 * is already fully downloaded, building and launching the install intent, app info and icon, dp
 * conversion, a running-service check and opening the channel's app market. The APK path is the
 * app's external cache directory, or the internal cache when external storage is unmounted or has
 * no cache directory, joined with a name taken from the download URL. getAppFile and
 * appIsDownloaded therefore point at the same file for the same bean.
 */
package com.common.appupdate.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.content.FileProvider;

import com.common.appupdate.data.UpdateAppBean;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.VersionUtils;

import java.io.File;
import java.util.List;

public class UpdateCommonUtils {
    private static String TAG = "Update-UpdateCommonUtils";
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) UserAppHelper.curApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is checked, so a connected Wi-Fi that is not the active network
        // gives false.
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 判断是否有网络连接
     */
    public static boolean isNetConnected() {
        return NetworkManager.getInstance().isConnect(UserAppHelper.curApp());
    }

    /**
     * 返回APK文件
     */
    public static File getAppFile(UpdateAppBean updateApp) {
        String apkName = getApkName(updateApp);
        String str = loadStoragePath();
        File file = new File(str.concat(File.separator + apkName));
        return file;
    }

    public static String getApkName(UpdateAppBean updateApp) {
        String url = updateApp.getApkFileUrl();
        // Keeps the text after the last slash. A URL ending in /dir/app v2.apk gives appv2.apk
        // once spaces are removed. A name that doesn't end in .apk, for example one followed by a
        // query string, falls back to temp.apk. A null URL throws.
        String apkName = url.substring(url.lastIndexOf("/") + 1);
        if (!apkName.endsWith(".apk")) {
            apkName = "temp.apk";
        }
        return apkName.replaceAll(" ", "");
    }

    /**
     * 检查当前版本是否安装成功。如果上一次记录的版本号与本次缓存的版本号不相同，就判断为成功
     */
    public static void checkIsNewVersionInstallSuccess() {
        // Compares a stored version name with the running one. An empty stored value or an equal
        // one means no new install; any other difference reports an install success.
        String lastVersionNameInfo = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");
        String newVersionName = VersionUtils.getInstance().getVersionName(UserAppHelper.curApp());
        Logger.LogD(TAG, "checkIsNewVersionInstallSuccess>"+lastVersionNameInfo+"<.newVersionName.>"+newVersionName);
        boolean isInstalledNewVersion = false;
        if (TextUtils.isEmpty(lastVersionNameInfo)
                || lastVersionNameInfo.equals(newVersionName)) {
            isInstalledNewVersion = false;
        } else {
            isInstalledNewVersion = true;
        }
        if (isInstalledNewVersion) {
            Logger.LogD(TAG, "新版本安装成功.newVersionName>"+newVersionName);
            UpdateStatisticUtil.reportInstallPackageSuccess();
        }
    }

    public static boolean appIsDownloaded(UpdateAppBean appBean) {
        // Without an expected MD5, a cached file is never treated as complete.
        if (TextUtils.isEmpty(appBean.getNewMd5())) {
            return false;
        }
        String str = loadStoragePath();
        String path = str.concat(File.separator + getApkName(appBean));
        File file = new File(path);
        if (!file.exists()) { //判断apk文件是否存在
            return false;
        }
        // If hashing throws, the empty string remains and fails the comparison, since the check
        // above already rules out an empty expected value.
        String updateFile = "";
        try {
            // 计算文件MD5用于校验
            updateFile = EncryptUtil.getFileMD5String(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateFile.equalsIgnoreCase(appBean.getNewMd5());
    }

    public static void installApp(File file) {
        try {
            Context context = UserAppHelper.curApp();
            Intent installIntent = getInstallAppIntent(context, file);
            // The intent is launched only when it was built and some activity can handle it.
            // Otherwise, and on any exception, only a log line is written.
            if (installIntent != null) {
                List<ResolveInfo> resolveInfos = context.getPackageManager()
                        .queryIntentActivities(installIntent, 0);
                if (resolveInfos.size() > 0) {
                    Logger.LogD("Update-installApp", "installApp");
                    context.startActivity(installIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD("Update-installApp", "install fail  : " + e.getMessage());
        }
    }

    public static Intent getInstallAppIntent(Context context, File file) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            } else {
                installIntent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
            }
            return installIntent;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a file outside the provider's configured paths, returns null,
            // which installApp treats as nothing to launch.
            return null;
        }
    }


    /**
     * Returns null when the lookup fails; getAppName turns that into an empty string.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
        }
        return "";
    }

    public static Bitmap getAppIcon() {
        Context context = UserAppHelper.curApp();
        try {
            Drawable d = context.getPackageManager().getApplicationIcon(context.getPackageName());
            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();
            // Draws the launcher drawable into a bitmap of its intrinsic size. ARGB_8888 is used
            // unless the drawable reports itself opaque, in which case RGB_565 is used.
            Bitmap bitmap = Bitmap.createBitmap(width, height, d.getOpacity() != PixelFormat.OPAQUE
                    ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, width, height);
            d.draw(canvas);

            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据手机分辨率将dp转为px(像素)
     */
    public static int dip2px(float dpValue, Context context) {
        float scale = getDensity(context);
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
        // 0.5, which gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取当前分辨率
     *
     * @return 当前手机或平板的分辨率
     */
    public static float getDensity(Context context) {
        float density = 1.0f;
        DisplayMetrics dm = getDisplayMetrics(context);
        density = dm.density;
        return density;
    }

    /**
     * 获取系统相关参数
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The service is matched by its full class name, exactly. From Android O,
        // getRunningServices returns only the caller's own services.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 根据xml文件配置获取对应的layout
     */
    public static View createViewById(Context context, int layoutName) {
        // The view is inflated with no parent, so layout params from the XML root are not applied
        // until it is added to one.
        View view = View.inflate(context, layoutName, null);
        return view;
    }

    public static String loadStoragePath() {
        String filePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && UserApp.curApp().getExternalCacheDir() != null) {
            filePath = UserApp.curApp().getExternalCacheDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(filePath)) {
            filePath = UserApp.curApp().getCacheDir().getAbsolutePath();
        }
        return filePath;
    }

    /**
     * 使用应用市场下载软件
     */
    public static boolean gotoMarketDownload() {
        // Opens the app's details page in the channel's market app only. Returns true when the
        // activity starts. Returns false when the channel has no market, the market isn't
        // installed or the start throws, leaving the caller to download directly.
        String marketPkg = CommonUtil.getChannelApp();
        if (!TextUtils.isEmpty(marketPkg) && InstallUtils.getInstance().checkInstallPkg(UserApp.curApp(),marketPkg)){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.parse("market://details?id=" + UserApp.curApp().getPackageName());
            intent.setData(uri);
            // setPackage limits the intent to that one market, so no chooser appears.
            intent.setPackage(marketPkg);
            try {
                UserApp.curApp().startActivity(intent);
                Logger.LogD(TAG, "开屏页检测强制升级打开应用市场去更新~");
                return true;
            }catch (Exception e){
                e.printStackTrace();
                Logger.LogE(TAG, "打开应用市场失败，直接执行下载功能~");
                return false;
            }
        }else {
            Logger.LogE(TAG, "未安装当前渠道应用市场，直接执行下载功能~");
            return false;
        }

    }

}
