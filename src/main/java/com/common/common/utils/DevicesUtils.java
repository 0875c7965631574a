/*
 * Gathers device, system, memory, locale and signing facts behind static helpers, mostly thin
 * reads of Build, Locale, system services and the device-info helpers. The device id and the UUID
 * are persisted through SharedPreferencesUtil, so once they are stored, later calls return the
 * same values. getDeviceId falls back on getUUID when every hardware or advertising id is empty.
 * The online country lookup runs on its own thread and hands its result back on the main looper.
 * getSignature and md5 chain together to fingerprint the app's signing certificate.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.common.helper.DeviceInfoHelper;
import com.common.common.helper.MiitHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.net.UrlConstants;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备信息。涉及隐私的标识（IMEI、IMSI、ICCID、MAC、AndroidId）都经 DeviceInfoHelper 取，
 * 没有注册设备信息模块时为 ""。
 */
public class DevicesUtils {
    private static final String TAG = "COM-DevicesUtils";
    /**
     * Preference key under which getDeviceId caches its chosen id; once a non-empty value is
     * stored, it wins over every fresh lookup.
     */
    private static final String DEVICE_ID_KEY = "COM_DEVICE_ID";
    /**
     * Preference key for the random UUID, kept apart from the device id, so the UUID exists
     * independently of which id getDeviceId chose.
     */
    private static final String UUID_KEY = "COM_UUID";
    /**
     * This is 2^30 bytes; the long literal keeps products such as 3 * GB (3221225472) from
     * overflowing int.
     */
    private static final long GB = 1024L * 1024 * 1024;

    /**
     * Single-method callback, so callers can pass a lambda to getOnlineOsCountryCode.
     */
    public interface OnlineIsoCountryCodeCallback {
        void onIsoCountryCodeResult(String result);
    }

    // ********************* 标识 *********************

    public static String getDeviceId() {
        // Saves by default, so repeated calls return the same id.
        return getDeviceId(true);
    }

    /**
     * 设备 id：已保存的值，否则依次取 IMEI、OAID、AndroidId、UUID 中第一个非空的。
     * @param isSave 是否把取到的值保存到本地
     */
    public static String getDeviceId(boolean isSave) {
        // A stored non-empty id short-circuits everything below, so later changes in IMEI or OAID
        // availability do not change the id.
        String deviceId = SharedPreferencesUtil.getInstance().getString(DEVICE_ID_KEY, "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        // All three candidates are computed before the loop, and array order gives priority: IMEI
        // "" and OAID "abc" yields "abc".
        String[] candidates = {getIMEI(), getOAID(), getAndroidId()};
        for (String id : candidates) {
            if (!TextUtils.isEmpty(id)) {
                deviceId = id;
                break;
            }
        }
        // getUUID persists its own value, so even with isSave false the UUID fallback is stable
        // across calls.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUUID();
        }
        // With isSave false nothing is written, so a later call may pick a different candidate if
        // availability changes.
        if (isSave) {
            SharedPreferencesUtil.getInstance().setString(DEVICE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    /**
     * 本机随机生成并保存的 UUID。
     */
    public static synchronized String getUUID() {
        // Synchronized so that two first callers cannot each generate and store a different UUID.
        String uuid = SharedPreferencesUtil.getInstance().getString(UUID_KEY, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.getInstance().setString(UUID_KEY, uuid);
        }
        return uuid;
    }

    public static String getIMEI() {
        // nonNull turns a null from the helper into "", which getDeviceId's emptiness checks rely
        // on.
        return nonNull(DeviceInfoHelper.getDeviceId());
    }

    public static String getIMSI() {
        return nonNull(DeviceInfoHelper.getSubscriberId());
    }

    public static String getICCID() {
        return nonNull(DeviceInfoHelper.getSimSerialNumber());
    }

    public static String getAndroidId() {
        return nonNull(DeviceInfoHelper.getAndroidId());
    }

    public static String getLocalMacAddress() {
        return nonNull(DeviceInfoHelper.getMac());
    }

    /**
     * The context argument is ignored; the result equals the no-argument overload.
     */
    public static String getLocalMacAddress(Context context) {
        return getLocalMacAddress();
    }

    public static String getOAID() {
        return nonNull(MiitHelper.getOAID());
    }

    /**
     * Maps null to "" so callers can use isEmpty and concatenation without null checks.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    // ********************* 硬件 / 系统 *********************

    /**
     * 例如 "samsung,SM-G9500,9"。
     */
    public static String getPhoneInfo() {
        return Build.BRAND + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    /**
     * 例如 "Samsung NexusS 4.2.2"。
     */
    public static String getPhoneInfo2() {
        return Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }

    public static String getMode() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * /proc/cpuinfo 中的 Serial，没有时为 ""。
     */
    public static String getCpuId() {
        // Reads line by line and stops at the first line starting with "Serial";
        // try-with-resources closes the reader on every path.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    // Keeps the text after the first colon, so "Serial : 00ab" becomes "00ab";
                    // with no colon, indexOf gives -1 and the whole line is returned trimmed.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (Exception e) {
            // An unreadable file or any error is only logged, and the method falls through to "".
            Logger.LogD(TAG, "getCpuId fail:" + e.getMessage());
        }
        return "";
    }

    /**
     * 设备支持 64 位时为 "64"，否则 "32"。
     */
    public static String getCpuAbi() {
        // Reports what the device supports, not the bitness of this process; getCurrentCpuAbi
        // covers the process.
        return Build.SUPPORTED_64_BIT_ABIS.length > 0 ? "64" : "32";
    }

    /**
     * 本进程运行所用的 ABI，如 "arm64-v8a"。
     */
    public static String getCurrentCpuAbi() {
        // Process.is64Bit exists only from API 23, so older releases are treated as 32-bit here.
        boolean is64 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Process.is64Bit();
        String[] abis = is64 ? Build.SUPPORTED_64_BIT_ABIS : Build.SUPPORTED_32_BIT_ABIS;
        // The first entry is the preferred ABI of that bitness; an empty list yields "".
        return abis.length > 0 ? abis[0] : "";
    }

    public static int getCPUCoreNum() {
        // Counts the processors available to the JVM at the moment of the call; the value may
        // change between calls.
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isRootSystem() {
        // Returns true as soon as an su file exists in any of these directories; only existence is
        // checked.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        for (String path : paths) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator(Context context) {
        // The context is not used; this delegates to the Build-based check.
        return isRunningInEmualtor();
    }

    public static boolean isRunningInEmualtor() {
        // A heuristic on build strings: a single match on fingerprint, model or hardware counts as
        // an emulator.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }

    public static boolean isTabletDevice(Context context) {
        // Masks out the size bits of screenLayout; LARGE and XLARGE pass the comparison, while
        // SMALL and NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // ********************* 内存 *********************

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // Fills a fresh MemoryInfo on each call, so every public memory method makes its own
        // system query.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * 总内存（字节）。
     */
    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /**
     * 可用内存（字节）。
     */
    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    /**
     * 总内存小于 3G。
     */
    public static boolean isLowMemoryDevice(Context context) {
        // A device reporting 2.8 GiB total is low memory; exactly 3 * 2^30 bytes is not.
        return getTotalMemory(context) < 3 * GB;
    }

    /**
     * 1G 内存的设备（总内存不到 1.5G）。
     */
    public static boolean isOneGMemoryDevice(Context context) {
        // GB * 3 / 2 is 1610612736 bytes; multiplying before dividing keeps the value exact.
        return getTotalMemory(context) < GB * 3 / 2;
    }

    /**
     * 总内存低于 lineMB 兆。
     */
    public static boolean isUnderLineMemoryDevice(Context context, int lineMB) {
        // 1024L promotes the product to long before multiplying, so lineMB 4096 does not overflow
        // int; lineMB 2048 gives 2147483648 bytes.
        return getTotalMemory(context) < lineMB * 1024L * 1024L;
    }

    // ********************* 语言 / 地区 *********************

    private static Locale getLocale(Context context) {
        // The configuration locale is the app's resource locale, which can differ from the JVM
        // default that getOsLanguage reads.
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault() : locale;
    }

    /**
     * 系统语言，形如 "zh_CN"、"en_US"。
     */
    public static String getOsLanguage(Context context) {
        // Reads the JVM default locale; the context argument is not used.
        Locale locale = Locale.getDefault();
        // With no country, only the language is returned, such as "en".
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 程序当前使用的语言，形如 "zh_CN"。
     */
    public static String getAppLanguage(Context context) {
        Locale locale = getLocale(context);
        return TextUtils.isEmpty(locale.getCountry()) ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * 当前语言的大写代码，中文按地区为 "CN" 或 "TW"，其它如 "EN"、"DE"。
     */
    public static String getCurrentLanguage(Context context) {
        Locale locale = getLocale(context);
        // Chinese is mapped by region: TW, HK and MO give "TW", and any other or empty region
        // gives "CN".
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? "TW" : "CN";
        }
        // Other languages give their uppercased language code, and the region is ignored.
        return locale.getLanguage().toUpperCase(Locale.ENGLISH);
    }

    public static String getOsTimeZone(Context context) {
        // The context is unused; this returns a zone id such as "Asia/Shanghai".
        return TimeZone.getDefault().getID();
    }

    /**
     * 系统设置的国家代码，小写，如 "cn"。
     */
    public static String getOsCountryCode(Context context) {
        // Returns "" when the default locale has no country.
        return Locale.getDefault().getCountry().toLowerCase(Locale.ENGLISH);
    }

    /**
     * 按出口 IP 向服务器查询国家代码，结果在主线程回调；失败时回调 ""。
     */
    public static void getOnlineOsCountryCode(final OnlineIsoCountryCodeCallback callback) {
        // Each call starts a new named thread; nothing caches the result between calls.
        new Thread(() -> {
            String result = "";
            try {
                // The URL is built from NetHost's "ops" business host plus a fixed path.
                String url = NetHost.getInstance().getBizHost("ops") + UrlConstants.ONLINE_COUNTRY_CODE_PATH;
                String response = NetUtil.getUrlData(url, null, 10000, 10000);
                // A missing country field gives "" through optString; any exception, such as a
                // failed request or a non-JSON body, also leaves result at "".
                result = new JSONObject(response).optString("country", "");
            } catch (Exception e) {
                Logger.LogE(TAG, "getOnlineOsCountryCode fail:" + e.getMessage());
            }
            final String code = result;
            // The callback is posted to the main looper on success and on failure alike, so
            // callers can update UI directly.
            new Handler(Looper.getMainLooper()).post(() -> callback.onIsoCountryCodeResult(code));
        }, "OnlineCountryCode").start();
    }

    // ********************* 签名 *********************

    /**
     * 本应用的签名（第一个），取不到时为 null。
     */
    public static byte[] getSignature(Context context) {
        try {
            // Any lookup failure, including an unknown package, yields null instead of throwing;
            // only the first signature is used.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? null : signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 小写十六进制 MD5，data 为 null 时为 ""。
     */
    public static String md5(byte[] data) {
        // A null input, such as a failed getSignature, gives "", so the two methods can be chained
        // without a check.
        if (data == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Each byte becomes two zero-padded hex digits, so a 16-byte digest always yields
                // 32 characters.
                sb.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
