/*
 * Polls an ad-configuration server on a fixed schedule and applies its replies. The constructor
 * fills mParamsHashMap with device and app parameters. ReqRotaConfig schedules ReqRotaTask on a
 * one-thread executor, and each run calls startReqCfg. There createRequestCfgUrl merges
 * per-request values with that map, and getURL encrypts them into the query string before the
 * request goes onto a Volley queue. A failed primary request falls back once to the backup host,
 * and replies from either host go through onSuccessData, which stores the country, may re-request
 * with a server-supplied appId, or may write a formal config and notify ConfigChangeListener. The
 * queue, executor, context and parameter map are shared state: onDestroy clears the first three,
 * and reSetRequestQueue rebuilds them and restarts polling.
 */
package com.jh.configmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetworkManager;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.google.gson.Gson;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.VolumeBuyingSourceHelper;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 网络配置管理
 */
public class DAUNetConfig {


    private static final int ReqRetryMax = 20;//最大重试次数

    private static final int ReqTimeOut = 2000;//超时时间

    private static final String URL_ROOT = "==wLwBXYvYnclN1ZmN0ckF0LuNmL55WYtJXZoR3bn9GducmZjNHZh9yL6MHc0RHa";

    private static final String URL_CFG = "getAdzCfg.do";//获取配置接口名

    public static String API_VER = "5.0";//接口版本号

    public static String VERSION_ECPM = "1.0";//ecpm定义版本号

    private static final String KEY_COUNTRY = "key_country";

    private static final String KEY_FIRST_LOAD = "key_first_load";

    public static final String key_apiVer = "apiVer";//接口版本code
    public static final String key_ENCODE_DATA = "ENCODE_DATA";//加密后的数据
    public static final String key_pkg = "pkg";//应用包名code
    public static final String key_appVer = "appVer";//应用版本号code
    public static final String key_chnl = "chnl";//渠道号code
    public static final String key_appId = "appId";//sdk初始化填写的appid
    public static final String key_devType = "devType";//设备类型
    public static final String key_osVer = "osVer";//设备操作系统版本号
    public static final String key_sdkVer = "sdkVer";//sdk版本号
    public static final String key_deviceModel = "deviceModel";//设备机型
    public static final String key_deviceId = "deviceId";//设备ID
    public static final String key_installTime = "installTime";//应用首次安装时间（秒）
    public static final String key_country = "country";//国家缩写
    public static final String key_timeZone = "timeZone";//设备时区
    public static final String key_errorMsg = "errorMsg";//错误日志
    public static final String key_netType = "netType";//网络类型
    public static final String key_vpn = "vpn";//是否开启vpn
    public static final String key_constantVer = "constantVer";//默认配置版本号code
    public static final String key_newUser = "newUser";//判断新老用户
    public static final String key_brand = "brand";//手机实机品牌
    public static final String key_memory = "memory";//手机内存
    public static final String key_adzId = "adzId";//sdk广告位唯一id
    public static final String key_adzTag = "adzTag";//sdk广告位描述
    public static final String key_media = "media";//买量媒体来源
    public static final String key_interEcpm = "interEcpm";//插屏ECPM
    public static final String key_videoEcpm = "videoEcpm";//激励视频ECPM
    public static final String key_versionEcpm = "versionEcpm";//ECPM定义版本
    public static final String key_cfgVer = "cfgVer";
    public static final String key_platformSdkVer = "platformSdkVer";//平台及版本

    /**
     * Polling period in seconds, read from DAUAdzManager. resetSpaceTime compares against it to
     * decide whether the scheduler must be rebuilt.
     */
    private int spaceTime = 0;

    /**
     * Single-thread scheduler that runs ReqRotaTask. onDestroy and resetSpaceTime shut it down
     * with shutdownNow, so it is null between onDestroy and the next reSetRequestQueue.
     */
    ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    private ConfigChangeListener mConfigChangeListener;

    /**
     * Periodic task handed to the scheduler; each run issues one primary config request on the
     * scheduler thread.
     */
    class ReqRotaTask implements Runnable {
        @Override
        public void run() {
            startReqCfg();
        }
    }

    private RequestQueue requestQueue;
    private Context ctx;
    /**
     * Sent as the cfgVer query parameter. It starts at "0", and getURL replaces it with
     * DAUAdzManager's cfgVer whenever that is non-empty; otherwise it keeps the last non-empty
     * value.
     */
    private String CFGVER = "0";
    private Gson gson = null;
    /**
     * Fixed device and app parameters, filled by getBaseParams, with country refreshed by
     * putCountryParam. createRequestCfgUrl merges them into every request.
     */
    HashMap<String, Object> mParamsHashMap = new HashMap<>();
    /**
     * Set only in ReqRotaConfig, and createRequestCfgUrl reads it when the ad media source is
     * empty, so requests rely on ReqRotaConfig having run first.
     */
    private VolumeBuyingSourceHelper mVolumeBuyingSourceHelper;

    /**
     * The context is stored before getBaseParams because getUserLauncher reads ctx. No polling
     * starts here; that is left to ReqRotaConfig.
     */
    public DAUNetConfig(Context context, RequestQueue queue) {
        gson = new Gson();
        this.ctx = context;
        this.requestQueue = queue;

        getBaseParams(context);

    }

    /**
     * Tears everything down with onDestroy, then rebuilds with a fresh Volley queue. Base params
     * are put again over the existing map, a new scheduler replaces the one onDestroy nulled, and
     * ReqRotaConfig restarts polling with an immediate first request.
     */
    public void reSetRequestQueue(Context context) {
        onDestroy();
        this.ctx = context;
        requestQueue = Volley.newRequestQueue(context);
        getBaseParams(context);
        service = Executors.newScheduledThreadPool(1);
        ReqRotaConfig();
    }

    /**
     * Registers a buying-source listener that requests config again as soon as the source lookup
     * succeeds. It also registers the "DAUNetConfig" launcher task, which each successful primary
     * response reports complete. Then it schedules the task with zero initial delay, so the first
     * request goes out at once and later ones every spaceTime seconds.
     */
    public void ReqRotaConfig() {
        mVolumeBuyingSourceHelper = VolumeBuyingSourceHelper.getInstance();
        mVolumeBuyingSourceHelper.setRequestSuccessListener(new VolumeBuyingSourceHelper.RequestSuccessListener() {
            @Override
            public void onSuccess() {
                AdsValueUtils.getInstance().setUpdateTimeCount(false);//非旧用户
                startReqCfg();// 买量来源结束请求网络请求
            }
        });

        ReqRotaTask reqRotaTask = new ReqRotaTask();
        UserAppHelper.getInstance().registerLauncherTask("DAUNetConfig", false);
        AdsValueUtils.getInstance().setUpdateTimeCount(false);//非旧用户

        spaceTime = DAUAdzManager.getInstance().getConfigRateSpaceTime();
        DAULogger.LogDForConfig("ReqRotaConfig spaceTime：" + spaceTime);

        // scheduleAtFixedRate throws for a period of zero or less, so getConfigRateSpaceTime must
        // return a positive number of seconds.
        service.scheduleAtFixedRate(reqRotaTask, 0, spaceTime, TimeUnit.SECONDS);
    }

    /**
     * 重新设置定时器时间
     */
    public void resetSpaceTime(){
        // Returns early when the period is unchanged; otherwise the scheduler is replaced. For
        // example, a change from 300 to 600 restarts the cycle with the first run 600 seconds from
        // now, not at once as in ReqRotaConfig.
        int newSpaceTime = DAUAdzManager.getInstance().getConfigRateSpaceTime();
        if (newSpaceTime == spaceTime){
            return;
        }
        spaceTime = newSpaceTime;
        if (service != null){
            // shutdownNow interrupts a run in progress and drops pending runs of the old task
            // before the new scheduler starts.
            service.shutdownNow();
            service = null;
        }
        service = Executors.newScheduledThreadPool(1);
        ReqRotaTask reqRotaTask = new ReqRotaTask();
        DAULogger.LogDForConfig("ReqRotaConfig spaceTime change：" + spaceTime);
        service.scheduleAtFixedRate(reqRotaTask, spaceTime, spaceTime, TimeUnit.SECONDS);
    }

    /**
     * After this, startReqCfg skips the enqueue because requestQueue is null, until
     * reSetRequestQueue rebuilds it.
     */
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        if (service != null) {
            service.shutdownNow();
            service = null;
        }
        ctx = null;
    }

    /**
     * ECPM counters are reset first. On success the launcher task is reported complete and the
     * body goes to onSuccessData. On failure the backup host is tried only when the device reports
     * a network connection, so offline failures simply wait for the next scheduled run.
     */
    public void startReqCfg() {
        AdsValueUtils.getInstance().resetEcpmUpdateTimesAndReportNewEvent();//重置ecpm计数

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UserAppHelper.getInstance().notifyComplateLauncherTask("DAUNetConfig", false);
                onSuccessData(s);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DAULogger.LogDForConfig("配置请求网络失败：" + volleyError);
                if (NetworkManager.getInstance().isConnectingNet(ctx)) {
                    startReqBackupCfg();
                }
            }
        };

        // Parameters are gathered fresh on each call, so network type, VPN state, ECPM values and
        // country reflect the moment of the request.
        String url = getURL(getRootUrl() + URL_CFG, createRequestCfgUrl());

        DAULogger.LogDByDebug("startReqRotaConfig url : " + url);
        DAULogger.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));

        StringRequest stringRequest = new StringRequest(url, listener, errorListener) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Volley's DefaultRetryPolicy grows the timeout by the timeout times the multiplier on
        // each retry. With the default multiplier of 1, the waits run 2000, 4000, 8000 ms and so
        // on, for up to 20 retries before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Null after onDestroy, in which case the request is dropped without being sent.
        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Per-request values go in first and the base map is added last with putAll. The two sets
     * share no keys, so nothing is overwritten.
     */
    private HashMap<String, Object> createRequestCfgUrl() {
        HashMap<String, Object> data = new HashMap<>();
        data.put(key_appId, DAUAdzManager.getInstance().appId);
        data.put(key_adzTag, getAdzTagJson());
        data.put(key_netType, getConnectionType());
        data.put(key_errorMsg, ErrorMsgReportManager.getInstance().getErrorMsgJson());
        data.put(key_vpn, isVPNConnected() ? 1 : 0);
        String media = UnionIdUtils.getAdsMediaSource(UserAppHelper.curApp());
        // An empty media source falls back to the buying-source helper's attribution data. If that
        // is also empty, the media key is left out of the request.
        if (TextUtils.isEmpty(media)) {
            //如果媒体源为空，则走AppsFlyer买量归因规则取值
            media = mVolumeBuyingSourceHelper.getAppsFlyerData();
        }
        if (!TextUtils.isEmpty(media)) {
            data.put(key_media, media);
        }

        data.put(key_interEcpm, AdsValueUtils.getInstance().getSpEcpmValue(DAULocalConfig.ADS_TYPE_INTERS));
        data.put(key_videoEcpm, AdsValueUtils.getInstance().getSpEcpmValue(DAULocalConfig.ADS_TYPE_VIDEO));
        data.put(key_versionEcpm, VERSION_ECPM);
        // Memory stays 0 when there is no current app, so the key is still sent.
        long memory = 0;
        if (UserAppHelper.curApp() != null) {
            memory = AppUtil.getDevMemory();
        }
        data.put(key_memory, memory);
        DAULogger.LogDByDebug("当前手机内存信息为 ===>>> " + memory + " MB");
        data.putAll(mParamsHashMap);
        return data;
    }

    /**
     * Decrypts the body, parses it into AdzConfig and acts only when code, appId and cfgVer are
     * all non-empty. A parse failure is logged and leaves jsonBean null, so nothing changes.
     */
    private void onSuccessData(String result) {
        String json = DAUConfigFileManger.getInstance().getDecryptConfig(result);

        AdzConfig jsonBean = null;
        try {
            jsonBean = gson.fromJson(json, AdzConfig.class);
        } catch (Exception e) {
            DAULogger.LogDForConfig("Exception e : " + json);
        }
        // A code ending in 0 or 1 with a non-empty country saves the country and refreshes it in
        // mParamsHashMap for later requests. It also passes the server's media-check switch (1
        // means on) to the buying-source helper.
        if (jsonBean != null && !TextUtils.isEmpty(jsonBean.getCode())
                && !TextUtils.isEmpty(jsonBean.getAppId())
                && !TextUtils.isEmpty(jsonBean.getCfgVer())
        ) {
            //0表示刷到正式配置 1表示没刷到正式配置
            if ((jsonBean.getCode().endsWith("0") || jsonBean.getCode().endsWith("1"))
                    && !TextUtils.isEmpty(jsonBean.getCountry())) {
                DAULogger.LogDForConfig("配置请求成功 jsonBean.getCountry() : " + jsonBean.getCountry());
                SharedPreferencesUtil.getInstance().setString(KEY_COUNTRY, jsonBean.getCountry());
                putCountryParam();
                //处理买量来源策略
                boolean checkMedia = jsonBean.getCheckMedia() == 1;//服务端开关，是否使用平台买量来源规则
                DAULogger.LogDByDebug("服务端买量来源规则开关: " + checkMedia);
                VolumeBuyingSourceHelper.getInstance().setServerSwitch(checkMedia);
            }
            // Only a code ending in 0 updates the stored config. If the server's appId differs,
            // needFixAppId re-requests with that appId and this reply is not saved. Otherwise the
            // listener is notified only when modifyNetConfig reports a change.
            if (jsonBean.getCode().endsWith("0")) {
                //配置刷到正式，更新配置文件
                if (needFixAppId(jsonBean.getAppId())) {
                    return;//修改appID了，不写入文件了
                }
                boolean modifyNetConfig = DAUConfigFileManger.getInstance().modifyNetConfig(ctx, json);
                if (modifyNetConfig) {
                    if (mConfigChangeListener != null) {
                        mConfigChangeListener.onConfigChange();
                    }
                }
            }
        }

    }

    /**
     * Builds the same request against the backup host. Its success skips the launcher-task
     * notification, and its failure is only logged, with no further fallback.
     */
    private void startReqBackupCfg() {
        String url = getURL(getBackupRootUrl() + URL_CFG, createRequestCfgUrl());

        DAULogger.LogDByDebug("startReqBackupCfg url : " + url);
        DAULogger.LogDByDebug("startReqBackupCfg mParamsHashMap.get(key_country) : " + mParamsHashMap.get(key_country));

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccessData(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DAULogger.LogDByDebug("startReqBackupCfg onErrorResponse volleyError : " + volleyError);
            }
        }) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        }

    }

    /**
     * 服务端的appId与sdk调用传id不一致时，改用服务端的appId重新请求
     */
    private boolean needFixAppId(String netAppId) {
        // Example: the SDK passed appId A and the server answered B. appId becomes B, a new
        // request goes out, and true stops the caller from saving. When that reply carries B, the
        // appIds match and false lets it be saved.
        DAULogger.LogDForConfig("needFixAppId appId : " + DAUAdzManager.getInstance().appId);
        DAULogger.LogDForConfig("needFixAppId netAppId : " + netAppId);
        if (!TextUtils.equals(DAUAdzManager.getInstance().appId, netAppId)) {
            DAUAdzManager.getInstance().appId = netAppId;
            AdsValueUtils.getInstance().setUpdateTimeCount(false);//非旧用户
            startReqCfg();//重新用新的appId请求配置
            return true;
        } else {
            return false;
        }
    }

    private String getBackupRootUrl() {
        // The base is the host NetHost returns for the "adscfg" key plus a fixed service path;
        // callers append URL_CFG.
        String url = NetHost.getInstance().getBizHost("adscfg") + "/AdsCfgServ/app/";//备用域名
        return url;
    }

    private String getRootUrl() {
        String rootUrl = AppUtil.getBase64Decode(URL_ROOT);
        //使用备用域名
        rootUrl = getBackupRootUrl();
        return rootUrl;
    }

    /**
     * Builds url?cfgVer=<ver>&ENCODE_DATA=<encrypted>, where the encrypted part is key=value pairs
     * joined by &. String values are URL-encoded and other values use their string form. Pair
     * order follows HashMap iteration, so it is not fixed. Example: cfgVer 12 and {pkg=a b,
     * devType=1} give ?cfgVer=12&ENCODE_DATA= plus EasyEncrypt of pkg=a+b&devType=1, in either
     * order. A null or empty map returns null.
     */
    public String getURL(String url, HashMap<String, Object> parameterMap) {
        DAUAdzManager mCommonInfo = DAUAdzManager.getInstance();
        if (!TextUtils.isEmpty(mCommonInfo.cfgVer)) {
            CFGVER = mCommonInfo.cfgVer;
        }
        String wholeUrl = null;
        StringBuilder buffer = new StringBuilder();
        buffer.append(url);
        StringBuilder parameterBuffer = new StringBuilder();
        if (parameterMap != null && !parameterMap.isEmpty()) {
            buffer.append("?");
            buffer.append(key_cfgVer).append('=').append(CFGVER).append('&');
            buffer.append(key_ENCODE_DATA).append('=');
            Iterator<Map.Entry<String, Object>> mapIter = parameterMap.entrySet().iterator();
            while (mapIter.hasNext()) {
                Map.Entry<String, Object> entry = mapIter.next();
                // A null value is not a String, so it is written as the text null.
                if (entry.getValue() instanceof String) {
                    parameterBuffer.append(entry.getKey()).append('=').append(urlEncode((String) entry.getValue()));
                } else {
                    parameterBuffer.append(entry.getKey()).append('=').append(entry.getValue());
                }
                // Encryption happens once, after the last pair has been appended.
                if (mapIter.hasNext()) {
                    parameterBuffer.append('&');
                } else {
                    // 加密参数
                    wholeUrl = buffer.toString() + EncryptUtil.EasyEncrypt(parameterBuffer.toString());
                }
            }
        }
        return wholeUrl;
    }

    /**
     * Null becomes an empty string; otherwise the value is form-encoded in UTF-8, so "a b&c"
     * becomes "a+b%26c". If the encoding is unsupported, the raw value is returned.
     */
    private String urlEncode(String value) {
        try {
            if (value == null) {
                return "";
            }
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
        }
        return value;
    }

    /**
     * Called from onSuccessData after a formal config is written and modifyNetConfig reports a
     * change.
     */
    public interface ConfigChangeListener {
        void onConfigChange();
    }


    /**
     * Fills the fixed request parameters: device type is always 1 and the SDK version is a
     * literal. Country is added last, from shared preferences.
     */
    private void getBaseParams(Context mContext) {
        String packageName = CommonUtil.getAppPkgName(mContext);
        mParamsHashMap.put(key_pkg, packageName);//包名
        mParamsHashMap.put(key_appVer, VersionUtils.getInstance().getVersionName(mContext));//版本号
        mParamsHashMap.put(key_chnl, ChannelUtil.instance().getAppChannel());//渠道
        mParamsHashMap.put(key_devType, 1);//设备类型
        mParamsHashMap.put(key_osVer, Build.VERSION.RELEASE);//操作系统版本号
        mParamsHashMap.put(key_sdkVer, 7.3);//Sdk版本号
        mParamsHashMap.put(key_deviceModel, Build.MODEL);//手机型号
        DAULogger.LogDForConfig(" key_deviceModel : " + Build.MODEL);
        mParamsHashMap.put(key_apiVer, API_VER);//接口版本号
        mParamsHashMap.put(key_deviceId, DevicesUtils.getDeviceId(false));//设备id
        // Install time in milliseconds is cut to whole seconds, so 5999 ms becomes 5.
        mParamsHashMap.put(key_installTime, InstallUtils.getInstance().getFirstInstallTime(mContext) / 1000L);//第一次安装时间

        // Brand is sent in lowercase, or as "unknown" when Build.BRAND is null.
        if (Build.BRAND != null) {
            mParamsHashMap.put(key_brand, Build.BRAND.toLowerCase());
        } else {
            mParamsHashMap.put(key_brand, "unknown");
        }

        String timeZone = DevicesUtils.getOsTimeZone(mContext);
        mParamsHashMap.put(key_timeZone, timeZone);//时区
        mParamsHashMap.put(key_newUser, getUserLauncher());
        // Underscores in the platform SDK version become dots, so 2_1 is sent as 2.1. The key is
        // left out when the constant is empty.
        if (!TextUtils.isEmpty(DAUConstant.PLATFORM_SDK_VERSION)) {
            mParamsHashMap.put(key_platformSdkVer, DAUConstant.PLATFORM_SDK_VERSION.replace('_', '.'));
            DAULogger.LogDByDebug("PLATFORM_SDK_VERSION: " + DAUConstant.PLATFORM_SDK_VERSION.replace('_', '.'));
        }

        putCountryParam();
    }

    /**
     * Serializes the ad-slot tag with Gson, returning an empty string when the tag is null or
     * serialization throws.
     */
    private String getAdzTagJson() {
        if (DAUAdzManager.getInstance().adzTag != null) {
            try {
                DAULogger.LogE(" getAdzTagJson: " + gson.toJson(DAUAdzManager.getInstance().adzTag));
                return gson.toJson(DAUAdzManager.getInstance().adzTag);
            } catch (Exception e) {
                DAULogger.LogE(" getAdzTagJson Exception: " + e);
                return "";
            }
        }
        return "";
    }

    /**
     * Always puts the key, using an empty string when no country is stored yet, so requests before
     * the first accepted reply send an empty country.
     */
    private void putCountryParam() {
        String country = SharedPreferencesUtil.getInstance().getString(KEY_COUNTRY, null);
        if (TextUtils.isEmpty(country)) {
            mParamsHashMap.put(key_country, "");
        } else {
            mParamsHashMap.put(key_country, country);
        }
    }

    /**
     * 根据启动天数判断是否新用户
     * 1 新用户 0 老用户
     */
    private int getUserLauncher() {
        // Only a launch-day count of exactly 1 reports a new user (1); 0 days or 2 or more report
        // 0.
        int launcherDays = AppLuncherDayUtil.getInstance().getLauncherDays(ctx);
        int result = 0;
        if (launcherDays == 1) {
            result = 1;
        }
        return result;
    }

    /**
     * 0- 未知/1- wifi/2- 2g/3- 3g/4- 4g/5- 5g
     */
    private int getConnectionType() {
        // Reads the active NetworkInfo; with no active network the result is 0. Roaming changes
        // some results: LTE while roaming matches no branch and reports 0, while UMTS or HSDPA
        // give 3 whether roaming or not. Unlisted subtypes also give 0.
        int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) UserAppHelper.curApp().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int networkType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.curApp().getSystemService
                    (Context.TELEPHONY_SERVICE);
            if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
                netType = 5;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE && !telephonyManager.isNetworkRoaming()) {
                netType = 4;
            } else if ((networkType == TelephonyManager.NETWORK_TYPE_UMTS || networkType == TelephonyManager
                    .NETWORK_TYPE_HSDPA) || (networkType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !telephonyManager
                    .isNetworkRoaming())) {
                netType = 3;
            } else if (networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN && (networkType == TelephonyManager
                    .NETWORK_TYPE_GPRS || networkType == TelephonyManager.NETWORK_TYPE_EDGE || (networkType ==
                    TelephonyManager.NETWORK_TYPE_CDMA && !telephonyManager.isNetworkRoaming()))) {
                netType = 2;
            }
        }
        return netType;
    }

    /**
     * Below API 23 it checks whether the legacy VPN NetworkInfo is available. From API 23 it
     * checks whether the active network has VPN transport. A missing service, network or
     * capabilities object gives false.
     */
    private boolean isVPNConnected() {
        ConnectivityManager cm = (ConnectivityManager) UserAppHelper.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
            return networkInfo != null && networkInfo.isAvailable();
        } else {
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities == null) {
                return false;
            }
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
    }

    /**
     * Only one listener is held: a new call replaces the previous one, and null turns notification
     * off.
     */
    public void setConfigChangeListener(ConfigChangeListener listener) {
        mConfigChangeListener = listener;
    }

}
