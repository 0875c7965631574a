package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.UserAppHelper;
import com.common.common.UserApp;
import com.common.common.onlineconfig.OnlineConfigAgent;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * App 信息（多从 AndroidManifest 的 meta-data 读）、屏幕换算、时间和杂项工具。
 */
public class CommonUtil {
    private static final String TAG = "COM-CommonUtil";
    private static final long DAY_MS = 24 * 3600 * 1000L;
    private static final String LAST_VER_KEY = "COM_LastStartVer";

    private static boolean allowShowInter = true;
    private static boolean showGDPRSuccess = false;
    private static final Random random = new Random();

    // ********************* app 信息 *********************

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getAppRealPkgName(Context context) {
        return context.getApplicationInfo().packageName;
    }

    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return info.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 读 AndroidManifest 中 application 的 meta-data，没有时返回 ""。
     */
    public static String getAndroidValue(String key) {
        return getMetaData(UserApp.curApp(), key);
    }

    private static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? "" : TypeUtil.ObjectToString(metaData.get(key));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 应用的 appKey（友盟 AppKey），在 meta-data UMENG_APPKEY 中；SDK 接入时用 DBT_APPKEY。
     */
    public static String getAppKey(String appType, Context context) {
        return getMetaData(context, AppType.SDK.equals(appType) ? "DBT_APPKEY" : "UMENG_APPKEY");
    }

    public static boolean checkAppKey(Context context, String appKey) {
        return !TextUtils.isEmpty(appKey) && appKey.equals(getAppKey(UserAppHelper.getAppType(), context));
    }

    public static String getAppSecret(Context context) {
        return getMetaData(context, "APP_SECRET");
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "GAME_ID");
    }

    /**
     * 版本类型标签（如 HIDDEN_LOGIN_BTN、HIDDEN_MORE_GAME），meta-data APP_VER_TYPE，没有时为 ""。
     */
    public static String getAppVerType(Context context) {
        return getMetaData(context, "APP_VER_TYPE");
    }

    /**
     * 屏幕适配模式，meta-data DESIGN_MODE，默认 0。
     */
    public static int getDesignMode(Context context) {
        return TypeUtil.ObjectToIntDef(getMetaData(context, "DESIGN_MODE"), 0);
    }

    /**
     * 打包时间（秒），meta-data BUILD_TIME，没有时为 0。
     */
    public static long getBuildTime(Context context) {
        return TypeUtil.ObjectToLongDef(getMetaData(context, "BUILD_TIME"), 0L);
    }

    /**
     * 当前版本是否第一次启动；记录在 VersionUtils.setLastVer 之前一直为 true。
     */
    public static boolean isFirstStartVer(Context context) {
        String lastVer = SharedPreferencesUtil.getInstance().getString(context, LAST_VER_KEY, "");
        return !lastVer.equals(VersionUtils.getInstance().getVersionName(context));
    }

    static void setLastStartVer(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, LAST_VER_KEY, VersionUtils.getInstance().getVersionName(context));
    }

    public static String getProcessName(Context context, int pid) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAdzConfigAppId() {
        return SharedPreferencesUtil.getInstance().getString("KEY_DBT_JH_APPID", "");
    }

    /**
     * 当前渠道的应用市场包名，未知渠道返回 ""。
     */
    public static String getChannelApp() {
        String channel = ChannelUtil.instance().getAppChannel();
        channel = channel == null ? "" : channel.toLowerCase(Locale.ENGLISH);
        String[][] markets = {{"huawei", "com.huawei.appmarket"}, {"honor", "com.hihonor.appmarket"},
                {"xiaomi", "com.xiaomi.market"}, {"oppo", "com.heytap.market"}, {"vivo", "com.bbk.appstore"},
                {"tencent", "com.tencent.android.qqdownloader"}, {"yyb", "com.tencent.android.qqdownloader"},
                {"meizu", "com.meizu.mstore"}, {"samsung", "com.sec.android.app.samsungapps"},
                {"google", "com.android.vending"}, {"baidu", "com.baidu.appsearch"}, {"360", "com.qihoo.appstore"}};
        for (String[] market : markets) {
            if (channel.contains(market[0])) {
                return market[1];
            }
        }
        return "";
    }

    public static boolean doOpenApp(Context context, String pkg) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.LogE(TAG, "doOpenApp fail:" + e.getMessage());
            return false;
        }
    }

    public static void jumpToAppSetting() {
        Context context = UserApp.curApp();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void loadArmV7Library(Context context, String libName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            Logger.LogE(TAG, "loadLibrary " + libName + " fail:" + e.getMessage());
        }
    }

    // ********************* 开关 *********************

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    public static void setShowGDPRSuccess(boolean success) {
        showGDPRSuccess = success;
    }

    public static boolean getShowGDPRSuccess() {
        return showGDPRSuccess;
    }

    // ********************* 屏幕 *********************

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // ********************* 时间 / 杂项 *********************

    /**
     * 服务器时间（毫秒，含取到之后本地走过的时间），还没取到在线参数时为 0。
     */
    public static long getServerTime() {
        return OnlineConfigAgent.getDynamicServerTime();
    }

    public static String getServerTimeZone() {
        return OnlineConfigAgent.instance().getServerTimeZone();
    }

    public static String date2TimeStamp(long timeMs, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);
        return sdf.format(timeMs);
    }

    /**
     * 两个时间（毫秒）相隔的自然日数（本地时区），同一天为 0。
     */
    public static int getIntervalDay(long startMs, long endMs) {
        TimeZone tz = TimeZone.getDefault();
        long startDay = (startMs + tz.getOffset(startMs)) / DAY_MS;
        long endDay = (endMs + tz.getOffset(endMs)) / DAY_MS;
        return (int) (endDay - startDay);
    }

    /**
     * [min, max] 之间的随机整数，两端都包含。
     */
    public static int getRandom(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static String getReverseString(String str) {
        return str == null ? null : new StringBuilder(str).reverse().toString();
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr.getAddress().length == 4) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
