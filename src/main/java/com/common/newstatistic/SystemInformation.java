/*
 * Collects device and app facts once per process and answers connectivity questions for the
 * statistics code. A lazily created singleton keeps an application context, a network-state
 * permission flag, the app version name, and an unmodifiable map of device fields that is built
 * once in the constructor. isOnline and getNetworkType both return a negative or "NULL" answer
 * when that flag is false. getNetworkType asks the system at most once per throttle window; in
 * between, it returns the label cached in a shared field.
 */
package com.common.newstatistic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.TypeUtil;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SystemInformation {
    private static SystemInformation sInstance;
    private final static Object sInstanceLock = new Object();
    private final static String TAG = "NDStatistic.SystemInformation";
    /**
     * Creation and reads share one lock, so concurrent first calls build a single instance. The
     * context is used only on the first call; contexts passed in later calls are ignored.
     */
    public static SystemInformation getInstance(Context context) {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new SystemInformation(context);
            }

            return sInstance;
        }
    }

    /**
     * Held as the application context, so the singleton does not keep a shorter-lived context such
     * as an Activity alive.
     */
    private final Context mContext;
    /**
     * Read once at construction; a permission granted later is not seen by isOnline or
     * getNetworkType.
     */
    private final boolean mHasPermission;
    /**
     * Stays null if the package lookup below throws.
     */
    private String mAppVersionName;
    private final Map<String, Object> mDeviceInfo;
    private SystemInformation(final Context context) {
        mContext = context.getApplicationContext();
        mHasPermission = checkHasPermission(mContext, Manifest.permission.ACCESS_NETWORK_STATE);
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            mAppVersionName = info.versionName;
        } catch (Exception e) {
            NDLog.d(TAG, "Exception occurred in getting app version");
        }
        // Built once here, so values such as screen width and height are a snapshot and do not
        // follow later rotation or resizing.
        mDeviceInfo = setupDeviceInfo(context);
    }

    private Map<String, Object> setupDeviceInfo(Context context) {
        Map<String, Object> deviceInfo = new HashMap<>();
        // The SDK level is stored as a String, but screen sizes below are stored as boxed
        // Integers, so consumers of the map must handle both types.
        deviceInfo.put("_os_ver", Build.VERSION.SDK_INT + "");
        deviceInfo.put("_mfr", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
        deviceInfo.put("_dev_model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);
        deviceInfo.put("_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        deviceInfo.put("_scr_height", displayMetrics.heightPixels);
        deviceInfo.put("_scr_width", displayMetrics.widthPixels);
        String networkCarrier = getCarrier(context);
        // A null or empty carrier from getCarrier both become "UNKNOWN", so the "_carrier" key is
        // always present.
        if (!TextUtils.isEmpty(networkCarrier)) {
            deviceInfo.put("_carrier", networkCarrier);
        } else {
            deviceInfo.put("_carrier", "UNKNOWN");
        }
        // The returned map is read-only; getDeviceInfo hands it out directly, and a put by a
        // caller throws UnsupportedOperationException.
        return Collections.unmodifiableMap(deviceInfo);
    }

    private static String getCarrier(final Context context) {
        // The code table is rebuilt on every call as an anonymous HashMap subclass. Keys are SIM
        // operator codes, which have the form MCC plus MNC.
        final Map<String, String> carrierMap = new HashMap<String, String>() {
            {
                //China Mobile
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");
                //China Unicom
                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");
                //China Telecom
                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");
                //China Satcom
                put("46004", "中国卫通");

                /*中国铁通	46020*/
                put("46020", "中国铁通");
            }
        };
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierOperator = manager.getSimOperator();
            // A known code such as "46001" returns its mapped name. An unlisted code such as
            // "310260" falls through to the name the SIM itself reports.
            if (!TextUtils.isEmpty(carrierOperator) && carrierMap.containsKey(carrierOperator)) {
                return carrierMap.get(carrierOperator);
            } else {
                //get carrier name
                carrierOperator = manager.getSimOperatorName();
                if (!TextUtils.isEmpty(carrierOperator)) {
                    return carrierOperator;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when both lookups are empty or any call throws; setupDeviceInfo turns this null
        // into "UNKNOWN".
        return null;
    }

    //目前未被调用
    private String getAndroidID(Context context) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }

    /**
     * 获取版本号
     */
    String getAppVersionName() {
        return mAppVersionName;
    }

    public Map<String, Object> getDeviceInfo() {
        return mDeviceInfo;
    }

    /* Runtime permission checks are only for API >= 23 */
    private boolean checkHasPermission(final Context context,
                                       final String permission) {
        // The support library's ContextCompat is tried first and the androidx one second, both
        // through reflection, so neither library is a compile-time dependency.
        Class<?> contextCompat = null;

        try {
            contextCompat = Class.forName("android.support.v4.content.ContextCompat");
        } catch (Exception ignored) {
        }

        if (contextCompat == null) {
            try {
                contextCompat = Class.forName("androidx.core.content.ContextCompat");
            } catch (Exception ignored) {
            }
        }

        // With neither class present, the permission is treated as granted.
        if (contextCompat == null) {
            return true;
        }

        try {
            final Method checkSelfPermissionMethod =
                    contextCompat.getMethod("checkSelfPermission", Context.class, String.class);
            final int permissionResult = TypeUtil.ObjectToInt(
                    checkSelfPermissionMethod.invoke(null, context, permission));

            // Only an explicit non-granted result yields false; a reflection or invocation failure
            // below counts as granted.
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                NDLog.i(TAG, "You can fix this by adding the following to your " +
                        "AndroidManifest.xml file:\n" +
                        "<uses-permission android:name=\"" + permission + "\" />");
                return false;
            }
        } catch (Exception e) {
            NDLog.i(TAG, e.toString());
            // Assume true in the exceptional case.
            return true;
        }

        return true;
    }

    @SuppressWarnings({"SimplifiableIfStatement"})
    boolean isOnline() {
        // Without the permission, isOnline reports offline even if the device has a connection.
        if (!mHasPermission) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            // A null active network, meaning none, counts as offline.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Zero means no request has been made yet; it is package-private and shared by every caller of
     * getNetworkType.
     */
    long lastRequestTimeStamp;
    private final int FETCH_NETWORK_STATE_LIMIT_TIME = 30;//秒
    private boolean canFetchNetWorkState() {
        long currentTime = System.currentTimeMillis();
        if (lastRequestTimeStamp == 0) {
            lastRequestTimeStamp = currentTime;
            return true;
        }
        long diff = currentTime - lastRequestTimeStamp;
        //以防手机修改系统时间 导致死锁
        boolean canFetch;
        // A negative diff means the clock moved backwards. The code allows the fetch and resets
        // the timestamp; otherwise every fetch would be refused until the clock caught up.
        if (diff < 0) {
            canFetch = true;
        } else {
            // Integer division truncates the elapsed seconds. A diff of 30500 ms gives 30, which
            // is not above 30, so the fetch is refused; 31000 ms gives 31, which is allowed. A
            // refusal leaves the timestamp unchanged.
            canFetch = diff / 1000 > FETCH_NETWORK_STATE_LIMIT_TIME;
        }
        if (canFetch)
            lastRequestTimeStamp = currentTime;
        return canFetch;
    }

    /**
     * This is the cached label returned while throttled, and it starts as "NULL".
     */
    private String current_network_state = "NULL";

    public String getNetworkType() {
        if (!mHasPermission) {
            return "NULL";
        }

        // The throttle runs before any system query, so a first call always performs a real
        // lookup.
        if (!canFetchNetWorkState()) {
            return current_network_state;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Wi-Fi wins even while it is only connecting, and the mobile type is then not
            // checked.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                current_network_state = "WIFI";
                return current_network_state;
            }
        }

        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            boolean isQ_plus = Build.VERSION.SDK_INT >= 29;
            boolean isTargetQ = mContext.getApplicationInfo().targetSdkVersion >= 29;
            // On API 29+ devices with a target SDK of 29 or higher, the specific mobile generation
            // is not read; the generic "mobile_net" label is cached instead.
            if (isQ_plus && isTargetQ) {
                current_network_state = "mobile_net";
                return current_network_state;
            }

            int networkType;
            try {
                networkType = tm.getNetworkType();
            } catch (Exception e) {
                current_network_state = "NULL";
                return current_network_state;
            }

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    current_network_state = "3G";
                    break;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    current_network_state = "4G";
                    break;

                case TelephonyManager.NETWORK_TYPE_NR:/*5G网络*/
                    current_network_state = "5G";
                    break;

                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    current_network_state = "2G";
                    break;
                // Unlisted types leave the cached label unchanged. An unknown type returns the
                // previous label, or "NULL" if nothing has been classified yet.
                default:
                    break;
            }
            return current_network_state;
        }
        // A null TelephonyManager returns "NULL" without updating the cache, so a later throttled
        // call may still return an older label.
        return "NULL";
    }
}
