/*
 * Bridges the app to a statistics agent for events and a user-info agent, and builds the JSON
 * properties, hosts and encrypted request bodies those agents send. Event setup is split in two:
 * preInitSDK or initSDKPre registers the interval, time, global-property and network callbacks,
 * and initSDK then adds device-wide global properties and starts the user-info side. Event uploads
 * run through a blocking Volley request whose result codes drive a shared failure counter that can
 * switch the event agent to a backup host for one attempt. User-info uploads are gated by a stored
 * version name, and user-defined properties are mirrored into a cached map and a preferences
 * string.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.EncryptTool;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetworkManager;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ArrayMap;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.GraphicUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.NDStatisticsAgent;
import com.common.newstatistic.NDUserInfoAgent;
import com.common.newstatistic.SystemInformation;
import com.common.newstatistic.utils.NDConstants;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.RemoteService;
import com.sdk.common.utils.AFInfoUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one set of flags, counters and cached
 * property objects.
 */
public class NDStatisticHelper {

    /**
     * Set by initSDK. The global-event callback registered in initSDKPre reads this field each
     * time it runs, so events built before initSDK merge whatever the field holds at that moment.
     */
    private static JSONObject globalProperties;
    /**
     * Replaced with a fresh object on every run of the user-info dynamic-properties callback;
     * getUserProperty looks keys up here first.
     */
    private static JSONObject predefinedUserInfoObjects;
    /**
     * Filled lazily by getCachedADID. It is fetched again on each call while the source keeps
     * returning null.
     */
    private static String cachedADID;
    /**
     * Name of the preferences file that stores the last version name for which a user-info upload
     * was accepted.
     */
    private static final String Request_Pref_Key = "NSStatistics_StatisticHelper";
    private static final String Request_Version_Key = "Request_Version_Key";
    private static final String REQUEST_API_VERSION_35 = "3.5";
    private static final String REQUEST_API_VERSION_38 = "3.8";
    private static final String REQUEST_API_VERSION = "4.0";
    private static final String REQUEST_API_VERSION_39 = "3.9";
    private static final String REQUEST_API_VERSION_40 = "4.0";
    /**
     * Sent as "apiver" in the static user-info properties. The event side picks its version in
     * getEncryptData instead.
     */
    private static final String REQUEST_INFO_API_VERSION = "3.6";

    /**
     * Opened lazily by whichever of updateVersionString or getVersionString runs first.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * Set only at the end of initSDKPre. The event and flush methods drop their work while it is
     * false, and preInitSDK uses it to avoid registering callbacks twice.
     */
    private static boolean isInitialized = false;
    /**
     * Set at the end of initUserInfoSDK. The flushCurrentUserInfo(int) and
     * flushCurrentUserInfo(String) overloads return early while it is false.
     */
    private static boolean isUserInfoSDKInitialized = false;
    /**
     * Null means the config has not been read yet; after the first read the cached value is used
     * for the rest of the process.
     */
    private static Boolean isUseRegisterEventFlag;
    // 是否允许预初始化统计SDK
    private static Boolean canPreInitSDK;
    /**
     * Properties passed to flushCurrentUserInfo(int, String). The dynamic-properties callback
     * merges them once and then sets this field to null, so later callbacks skip the merge until a
     * new value is assigned.
     */
    private static JSONObject tempJSONProperties = new JSONObject();
    private static final String TAG = "COM-NDStatisticHelper";

    /**
     * 30,000 ms, used when the online config has no usable "ndstatistics_send_interval".
     */
    private static final int DEFAULT_REQUEST_FREQUENCY = 30 * 1000;
    /**
     * Sentinel for "not read yet". The interval callback tests eventRequestInterval against it,
     * and the two switch settings start from it so their first read always logs.
     */
    private static final int REQUEST_ORIGINAL_VALUE = -1;
    private static int eventRequestInterval = REQUEST_ORIGINAL_VALUE;
    private static int eventRequestSwitchInterval = REQUEST_ORIGINAL_VALUE;
    /**
     * Failed event uploads since the last success or since the last backup attempt.
     * recoverNetState resets it to 0.
     */
    private static int eventRequestSwitchFailCount = 0;
    /**
     * Last switch count read from online config, kept so the log line only appears when the value
     * changes.
     */
    private static int eventRequestSwitchCount = REQUEST_ORIGINAL_VALUE;
    // 默认备用请求切换次数
    private static final int DEFAULT_REQUEST_SWITCH_COUNT = 2;
    /**
     * 默认间隔时间
     */
    private static final int DEFAULT_REQUEST_SWITCH_INTERVAL = 2000;

    /**
     * 是否启用备用请求域名模式
     */
    private static boolean enableSwitchHostMode;

    /**
     * 当前是否生效了备用请求
     */
    private static boolean switchHostModeInEffect = false;

    /**
     * Cached by getAppsflyerId only once non-empty, so an empty source is queried again on every
     * call.
     */
    private static String appsflyer_Id;
    private static String appsflyer_Compaign;
    private static String appsflyer_Site;
    private static String appsflyer_Source;
    /**
     * Sent as "_trigger_type" by the static user-info callback and then reset to 0. canAppUpload
     * sets 1 when no version is stored and 5 when the stored version differs; the flush overloads
     * set it explicitly.
     */
    private static int trigger_type;

    /**
     * Reads the config flag once. It defaults to true, so with no config entry preInitSDK does the
     * setup and initSDK skips it.
     */
    private static boolean allowPreInitSDK(){
        if (canPreInitSDK == null){
            canPreInitSDK = ConstantReader.getAdsContantValueBool("canPreInitNDStatisticSDK", true);
        }
        return canPreInitSDK;
    }

    /**
     * The default depends on app type: false for AppType.SDK and true otherwise. The result
     * decides the API version, which fields go into global or per-event properties, and whether
     * event responses are parsed as JSON.
     */
    private static boolean getIsUserRegisterEvent(){
        if (isUseRegisterEventFlag == null){
            if (AppType.SDK.equals(UserAppHelper.getAppType())){
                isUseRegisterEventFlag = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", false);
            }else{
                isUseRegisterEventFlag = ConstantReader.getAdsContantValueBool("isUserRegisterEvent", true);
            }

        }
        return isUseRegisterEventFlag;
    }

    /**
     * 获取 NDS 发送事件备用请求次数
     * @return
     */
    private static int getRequestSwitchCount() {
        // The count comes from online config on every call, with a default of 2. For example, with
        // no config entry the method returns 1, so increaseNetSwitchFailState turns backup mode on
        // at the second consecutive failure (counter 1 >= 1).
        int count = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("nds_switch_send_count"), DEFAULT_REQUEST_SWITCH_COUNT);
        if (count != eventRequestSwitchCount) {
            eventRequestSwitchCount = count;
            log("当前最新的 NDS 请求 HOST SWITCH 次数即将生效 = " + count);
        }
        // Minus one because increaseNetSwitchFailState compares before incrementing and the
        // counter starts at 0.
        return eventRequestSwitchCount - 1;
    }

    /**
     * Read from online config on each call, with a default of 2000 ms. The interval callback
     * returns this value instead of the normal one while backup mode is in effect.
     */
    private static int getRequestSwitchInterval() {
        int interval = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("nds_switch_send_interval"), DEFAULT_REQUEST_SWITCH_INTERVAL);
        if (interval != eventRequestSwitchInterval) {
            eventRequestSwitchInterval = interval;
            log("当前最新的 NDS 请求 HOST SWITCH 间隔即将生效 = " + interval);
        }
        return eventRequestSwitchInterval;
    }

    /**
     * Called after any response that carries a code, and after a failed backup attempt. It makes
     * the next upload use the regular host with a zero failure count.
     */
    private static void recoverNetState() {
        eventRequestSwitchFailCount = 0;
        switchHostModeInEffect = false;
        log("备用请求完成即将切换常规域名请求");
    }

    /**
     * Compares first, then increments. With a threshold of 1 the first failure only raises the
     * counter to 1, and the second failure turns backup mode on and raises it to 2.
     */
    private static void increaseNetSwitchFailState() {
        boolean isReachRequestMax = eventRequestSwitchFailCount >= getRequestSwitchCount();
        if (isReachRequestMax) {
            switchHostModeInEffect = true;
            log("常规域名请求次数达到阈值，即将切换备用请求");
        }
        eventRequestSwitchFailCount ++;
    }

    /**
     * Does nothing unless enableSwitchHostMode is true. In backup mode a failure ends backup mode,
     * so the backup host gets one attempt before the regular host is tried again.
     */
    private static void checkSwitchStateAndToggle() {
        if (enableSwitchHostMode) {
            if (switchHostModeInEffect) {
                recoverNetState();
            } else {
                increaseNetSwitchFailState();
            }
        }
    }



    
    /**
     * Must run after the global properties are available to the event callback, which is why the
     * field is assigned before the optional initSDKPre call.
     */
    public static void initSDK(Context context) {
        log("正式初始化SDK");
        globalProperties = getGlobalProperties(context);

        // 如果 允许预初始化，则本方法就无需进行初始化操作了
        if (!allowPreInitSDK()){
            initSDKPre(context);
        }

        // Runs whether initSDKPre was called here or earlier from preInitSDK, finishing the event
        // agent's setup with the context.
        NDStatisticsAgent.getInstance().initContextAfterPreInit(context);
        // The user-info side is started only here, not in preInitSDK, so user-info flushes that
        // check isUserInfoSDKInitialized are dropped until initSDK has run.
        initUserInfoSDK(context);
    }

    // 提前预初始化
    public static void preInitSDK(Context context){
        // Skips work when pre-init is disallowed, leaving setup to initSDK, or when callbacks are
        // already registered.
        if (allowPreInitSDK() && !isInitialized){
            log("预初始化SDK");
            initSDKPre(context);
        }
    }

    /**
     * Public and unguarded, so calling it directly after preInitSDK registers the callbacks again.
     */
    public static void initSDKPre(Context context){
        NDLog.setEnableLog(UserAppHelper.isShowLog());
        // When register-event mode is off, the agent's app-version filter for events is turned
        // off.
        if (!getIsUserRegisterEvent()) {
            NDConfig ndConfig = NDConfig.getInstance(context);
            if (ndConfig != null) {
                ndConfig.setEventAppVersionFilter(false);
            }
        }
        // The agent polls this callback for its send delay in milliseconds. While backup mode is
        // in effect it gets the shorter switch interval, so the backup attempt follows soon after
        // the failures.
        NDStatisticsAgent.getInstance().setIntervalListener(new NDStatisticsAgent.SendServerIntervalInterface() {
            @Override
            public int getInterval() {
                // The online-config value is read only while the interval still holds the -1
                // sentinel. Later calls return the stored value unless backup mode is in effect.
                if (eventRequestInterval == REQUEST_ORIGINAL_VALUE) {
                    int tempInterval = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval"), DEFAULT_REQUEST_FREQUENCY);
                    if (tempInterval != eventRequestInterval) {
                        eventRequestInterval = tempInterval;
                        log("当前最新的 NDS 请求间隔即将生效 = " + tempInterval);
                    }
                }
                // Checked on every call, so the delay falls back to the stored interval as soon as
                // recoverNetState clears the flag.
                if (switchHostModeInEffect) {
                    return getRequestSwitchInterval();
                }
                return eventRequestInterval;
            }
        });

        // 设置校正时间接口
        NDStatisticsAgent.getInstance().setCalibrationTimeListener(new NDStatisticsAgent.CalibrationTimeInterface() {
            @Override
            public long getCalibrationTimeStamp() {
                // Event timestamps are calibrated against the server time held by the
                // online-config agent.
                return OnlineConfigAgent.getDynamicServerTime();
            }
        });
        // Registers two callbacks: one supplies properties added to every event, and one performs
        // the upload and reports success or failure back to the agent through the return value or
        // ServiceUnavailableException.
        NDStatisticsAgent.getInstance().preInitContext(context, new NDStatisticsAgent.CustomGlobalEventInterface() {
            @Override
            public JSONObject getCustomGlobalEvent() {
                JSONObject jsonObject = null;
                // Dates are formatted in the Asia/Shanghai zone whatever the device zone is, so
                // "_date" is the yyyyMMdd day there and "_fst_time" is the first install time in
                // the same zone.
                TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat dfshort = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                dfshort.setTimeZone(timeZone);
                String dateStr = dfshort.format(new java.util.Date());
                SimpleDateFormat dfLong = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                long firstInstallTime = UserAppHelper.getFirstInstallTime();
                dfLong.setTimeZone(timeZone);
                String fstTime = dfLong.format(new java.util.Date(firstInstallTime));
                String oaId = BaseActivityHelper.getOAID();
                // Null OAID and GAID are replaced with empty strings so the keys are still
                // written. The af* values below are put as returned, and may be null.
                if (oaId == null){
                    oaId = "";
                }
                String gaid = AdvertisingId.getIntance().getGAID();
                if (gaid == null){
                    gaid = "";
                }
                String aFId = NDStatisticHelper.getAppsflyerId();
                String aFSource = NDStatisticHelper.getAppsflyerSource();
                String aFCompaign = NDStatisticHelper.getAppsflyerCompaign();
                String aFSite = NDStatisticHelper.getAppsflyerSite();
                try {
                    jsonObject = new JSONObject();
                    // Starts from a fresh object holding a merge of globalProperties, so the
                    // per-call keys added below land on a new object each time and
                    // globalProperties is not written to here.
                    NDUtils.mergeJSONObject(globalProperties, jsonObject);
                    jsonObject.put("_date", dateStr);
                    jsonObject.put("_oaid", oaId);
                    jsonObject.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    jsonObject.put("_fst_time", fstTime);
                    jsonObject.put("_gaid", gaid);
                    jsonObject.put("afid", aFId);
                    jsonObject.put("afsource", aFSource);
                    jsonObject.put("afcampaign", aFCompaign);
                    jsonObject.put("afsite", aFSite);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jsonObject;
            }
        }, new RemoteService() {
            @Override
            public String performRequest(String url, String param, boolean isNeedNewEncryptVersion, SSLSocketFactory factory) throws IOException, JSONException, ServiceUnavailableException {
                // Read on each upload, so the test-server flag takes effect without
                // re-initialization.
                boolean isTestServer = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);
                String paramValueJS = "";
                // 根据请求模式区分默认线上线和海外线，并且追加参数后发送
                String line_type = "";
                // In backup mode the event host comes from getBizHostAccelerate unless the test
                // flag is set, and "line_type" is added to the body as "hk_line".
                if (switchHostModeInEffect) {
                    if (!isTestServer) {
                        url = NetHost.getInstance().getBizHostAccelerate("event") + "/EventStatServ/reportByBody.do";
                    }
                    line_type = "hk_line";
                    JSONObject jsonObject = new JSONObject(param);
                    jsonObject.put("line_type", line_type);
                    paramValueJS = jsonObject.toString();
                } else {
                    // Regular mode builds the URL from the normal event host and ignores the URL
                    // passed in by the agent.
                    url = NetHost.getInstance().getBizHost("event")+ "/EventStatServ/reportByBody.do";
                    JSONObject jsonObject = new JSONObject(param);
                    // 全局属性里面可能有 line_type 字段，因此需要在这里剔除掉
                    if (jsonObject.has("line_type")){
                        jsonObject.remove("line_type");
                    }
                    // Only events whose "_data_source" is "ads" get "afsource" and "afcampaign"
                    // replaced, and only when a non-empty ads media source is stored. Otherwise
                    // the original values stay.
                    if (jsonObject.has("_data_source") && "ads".equals(jsonObject.getString("_data_source"))){
                        Logger.LogD(TAG,"即将重置 afsource afcampaign 字段");
                        String adsMediaSource = UnionIdUtils.getAdsMediaSource(UserAppHelper.curApp());
                        if (!TextUtils.isEmpty(adsMediaSource)){
                            jsonObject.put("afsource", adsMediaSource);
                            jsonObject.put("afcampaign", "api_ad_campaign");
                            Logger.LogD(TAG,"重置 afsource afcampaign 字段 成功");
                        }
                    }
                    paramValueJS = jsonObject.toString();
                }

                // Applied after both branches, so with the test flag the configured test server
                // replaces the URL in both modes.
                if (isTestServer){
                    url = ConstantReader.getAdsContantValueString("NDS_EVENT_TEST_SERVER", "") + "/EventStatServ/reportByBody.do";
                }

                if (switchHostModeInEffect) {
                    log("【switch】 Current request url is ==" + url + ",param is ==" + paramValueJS);
                } else {
                    log("Current request url is ==" + url + ",param is ==" + paramValueJS);
                }

                // Blocks until the response arrives or the 5 s timeout passes; a null result means
                // timeout, transport error or interruption.
                Object o = sendRequestSync(context, url, paramValueJS, isTestServer, isNeedNewEncryptVersion);
                if (o != null) {
                    if (o instanceof String) {
                        // 注册事件模式下解析返回码，并打印未注册事件的警告日志
                        if (getIsUserRegisterEvent()){
                            JSONObject jsonObject;
                            try {
                                // An unparsable body counts as a failure, but the switch counter
                                // is left unchanged because the method throws before reaching
                                // checkSwitchStateAndToggle.
                                jsonObject = new JSONObject((String) o);
                            } catch (JSONException e) {
                                logUserInfo("request successful， but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            // getString throws JSONException if "code" or "msg" is missing, and
                            // performRequest passes that exception on to the agent without
                            // updating switch state.
                            o = jsonObject.getString("code");
                            String msg = jsonObject.getString("msg");
                            if (!TextUtils.isEmpty(msg)){
                                NDLog.e(TAG, "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                            }
                        }

                        // A missing or non-numeric code becomes 10 and falls into the failure
                        // branch. For example a code of "-2" gives -2 and counts as success, while
                        // "5" counts as a failure.
                        int realCode = TypeUtil.ObjectToIntDef(o,10);
                        // The codes -3, -2, -1 and 0 are all reported to the agent as success,
                        // which it receives as the fixed string "{code:0}".
                        if (realCode == -3 || realCode == -2 || realCode == -1 || realCode == 0) {
                            // 成功，切换到常规域名请求
                            recoverNetState();
                            log("Request successful res code is==" + realCode);
                            return "{code:0}";
                        } else {
                            // 请求已到达服务器，切换回常规域名请求
                            recoverNetState();
                            log("request successful， but code is not valid");
                            // Rejected codes still reset the switch state, because the server was
                            // reached, but the agent is told the upload failed.
                            throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        log("Request successful but res fail");
                    }
                } else {
                    log("Bad Request");
                }
                // 当前请求失败 增加状态标识
                checkSwitchStateAndToggle();
                // Reached only when no usable response came back. This is the one path that counts
                // toward switching hosts.
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        // Set last, so onEvent keeps dropping events until every callback above is registered.
        isInitialized = true;
    }

    /**
     * Built once per initSDK call. Device identifiers, channel values and the first-open time are
     * gathered before the try block, so only the JSON puts are covered by the JSONException
     * handler.
     */
    private static JSONObject getGlobalProperties(Context context) {
       
        Map<String, Object> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();

        String macAddress = UserAppHelper.getLocalMacAddress(context);
        String androidId = UserAppHelper.getAndroidId();


        String imeis = UserAppHelper.getIMEI();
        String imsi = UserAppHelper.getIMSI();
        String cpuid = UserAppHelper.getCpuId();


        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        long firstInstallTime = InstallUtils.getInstance().getCurrentInstallTime(context);

        // Unlike the per-event "_fst_time", this first-open time includes milliseconds and comes
        // from the install utility rather than UserAppHelper.
        SimpleDateFormat dfLong = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        dfLong.setTimeZone(timeZone);
        String fstTime = dfLong.format(new java.util.Date(firstInstallTime));

        // 手机语言
        String langSrt = DevicesUtils.getOsLanguage(context);
        // 是否平板设备
        int tablet = DevicesUtils.isTabletDevice(context) ? 1:0;
        // 是否 Root 设备
        int rootDevice = DevicesUtils.isRootSystem() ? 1:0;
        // 时区
        float zoneOffset = LocationUtils.getTimeZoneOffset();

        JSONObject jsonObject = new JSONObject();
        try {

            // The company id key gets a different source for SDK-type apps than for other apps,
            // and the user-info static callback makes the same choice.
            if (AppType.SDK.equals(UserAppHelper.getAppType())){
                jsonObject.put(NDConstants.KEY_COM_ID, UnionIdUtils.getDbtId(UserAppHelper.curApp()));
            }else{
                jsonObject.put(NDConstants.KEY_COM_ID, UserAppHelper.getUmengAppKey());
            }

            jsonObject.put("_dev_id", UserAppHelper.getDeviceId(false));
            jsonObject.put("_user_id", "");
            jsonObject.put("_mfr", deviceInfo.get("_mfr"));
            jsonObject.put("_brand", deviceInfo.get("_brand"));

            jsonObject.put("_ori_chnl", UserAppHelper.getUmengChannel());
            jsonObject.put("_chnl2_flag", ChannelUtil.instance().getAppChannel2());

            // The "isJJLDMode" config switches "_chnl" to the channel from AFInfoUtils; the
            // user-info properties follow the same rule.
            if (ConstantReader.getAdsContantValueBool("isJJLDMode", false)) {
                Logger.LogD(TAG, "示例盒子模式上报");
                jsonObject.put("_chnl", AFInfoUtils.getInstance().getAfChannel());
            } else {
                jsonObject.put("_chnl", UserAppHelper.getAppChannelStatic());
            }

            jsonObject.put("_pkg", UserAppHelper.getAppPkgName(context));
            jsonObject.put("_mac", macAddress);

            jsonObject.put("_ad_id", getCachedADID());


            jsonObject.put("_imei", imeis);
            jsonObject.put("_imsi", imsi);
            jsonObject.put("_devsn", cpuid);
            jsonObject.put("_andr_id", androidId);

            jsonObject.put("_chnl_group", ChannelUtil.instance().getCachedCHNL_GROUP());
            jsonObject.put("_zone_offset", zoneOffset);



            // In register-event mode the version, OS and carrier fields are sent once as global
            // properties. getMergedEventProperties adds them to each event otherwise, so both
            // modes carry them.
            if (getIsUserRegisterEvent()) {
                jsonObject.put("_app_ver", UserAppHelper.getVersionName(context));
                jsonObject.put("_os_ver", deviceInfo.get("_os_ver"));
                jsonObject.put("_carrier", deviceInfo.get("_carrier"));
            }

            jsonObject.put("_chnl_flag", ChannelUtil.instance().getCachedCHNL_FLAG());
            jsonObject.put("_chnl_country", ChannelUtil.instance().getCachedCHNL_COUNTRY());
            jsonObject.put("_chnl_azb", ChannelUtil.instance().getCachedCHNL_AZB());
            jsonObject.put("_chnl_ab", ChannelUtil.instance().getCachedCHNL_AB());

            // Uses the current top activity, so the reported type depends on which activity is on
            // top when initSDK runs.
            jsonObject.put("opengl_es_type", GraphicUtil.getOpenGLESType(UserAppHelper.getTopAct()));

            jsonObject.put("_lang", langSrt);
            jsonObject.put("_if_tablet", tablet);
            jsonObject.put("_is_broken", rootDevice);

            jsonObject.put("_fst_open_time", fstTime);

            // 针对 proxy 代理渠道补充specialTag
            if (AppType.SDK.equals(UserAppHelper.getAppType())){
                jsonObject.put("proxy", "1");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds per-event properties on each call. Launch-day data, network state and version fields
     * are written first, and caller properties are merged in last.
     */
    private static JSONObject getMergedEventProperties(Context context,JSONObject customJSONObject) {
        int day = BaseActivityHelper.getLauncherDays(context);

        // "user_day" and "user_24h" are added only when the launch-day utility enables plain
        // launch days for the current day count.
        boolean enablePlainTime = AppLuncherDayUtil.getInstance().isPlainLaunchDayEnable(day);

        Map<String, Object> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_day", day);
            jsonObject.put("network_status", NetworkManager.getInstance().isConnectByValidated(context));

            if (enablePlainTime){
                int user_day = AppLuncherDayUtil.getInstance().getPlainLaunchDays(day);
                int user_24h = AppLuncherDayUtil.getInstance().getPlainLaunchDay24h(day);
                jsonObject.put("user_day", user_day);
                jsonObject.put("user_24h", user_24h);
            }

            // 注册事件模式下，不再上报系统版本、运营商、网络类型字段
            if (!getIsUserRegisterEvent()) {
                jsonObject.put("_app_ver", UserAppHelper.getVersionName(context));
                jsonObject.put("_os_ver", deviceInfo.get("_os_ver"));
                jsonObject.put("_carrier", deviceInfo.get("_carrier"));
                jsonObject.put("_network_type", SystemInformation.getInstance(context).getNetworkType());
            } else {
                jsonObject.put("_app_ver", UserAppHelper.getVersionName(context));
                // Long.parseLong throws NumberFormatException for a non-numeric live-time value,
                // and the JSONException handler below does not catch it.
                jsonObject.put("_active_duration", Long.parseLong(OnlineTimeAgent.instance().getLiveTimeSp()));
            }

            if (null != customJSONObject) {
                NDUtils.mergeJSONObject(customJSONObject, jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

   
    /**
     * 更新请求时间间隔
     *
     * @param interval
     */
    public static void updateRequestInterval(Integer interval) {
        // Passed straight to the event agent. The interval callback registered in initSDKPre also
        // supplies a delay; this method does not change eventRequestInterval.
        NDStatisticsAgent.getInstance().setSendInterval(interval);
    }

   
    /**
     * 设置批量上报值
     *
     * @param value
     */
    public static void updateBulkSize(Integer value) {
        NDStatisticsAgent.getInstance().setBulkSize(value);
    }

   
    /**
     * 事件统计
     *
     * @param eventId
     */
    public static void onEvent(String eventId) {

        // Events that arrive before initSDKPre completes are logged and discarded, not queued.
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + eventId);
            NDLog.d(TAG, "");
            return;
        }
        // No caller properties, so the event carries only the merged defaults plus what the agent
        // adds.
        JSONObject mergedJSONObject = getMergedEventProperties(UserAppHelper.curApp(), null);

        NDStatisticsAgent.getInstance().track(eventId, mergedJSONObject);
    }

   
    /**
     * 事件统计
     * 暂时支持Number,String,Boolean
     *
     * @param eventId
     * @param jsonObjectStr
     */
    public static void onEvent(String eventId, String jsonObjectStr) {
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + eventId);
            NDLog.d(TAG, "");
            return;
        }
        JSONObject properties = null;
        try {
            // A malformed JSON string drops the event after logging; nothing is tracked.
            properties = new JSONObject(jsonObjectStr);
            JSONObject mergedJSONObject = getMergedEventProperties(UserAppHelper.curApp(), properties);
            NDStatisticsAgent.getInstance().track(eventId, mergedJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    /**
     * 广告事件统计
     * 暂时支持Number,String,Boolean
     *
     * @param eventId
     * @param jsonObjectStr
     */

    public static void onAdsEvent(String eventId, String jsonObjectStr) {
        if (!isInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + eventId);
            NDLog.d(TAG, "");
            return;
        }
        JSONObject properties = null;
        try {
            properties = new JSONObject(jsonObjectStr);
            JSONObject mergedJSONObject = getMergedEventProperties(UserAppHelper.curApp(), properties);
            // Same merging as onEvent, but the event goes to the agent's ads track, which
            // flushAdsEvents flushes separately.
            NDStatisticsAgent.getInstance().trackAds(eventId, mergedJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

   
    /**
     * flush当前缓存事件，并立即执行
     */
    public static void flushEvents() {
        // Does nothing before initialization, so an early flush is silently skipped.
        if (isInitialized) {
            NDStatisticsAgent.getInstance().flush();
        }
    }


    /**
     * flush当前广告缓存事件，并立即执行
     */
    public static void flushAdsEvents() {
        if (isInitialized) {
            NDStatisticsAgent.getInstance().flushAds();
        }
    }

    /**
     * Returns the raw response string, or null on timeout, error or interrupt. future.get blocks
     * the calling thread, so callers must run off the main thread, where Volley delivers
     * responses.
     */
    private static Object sendRequestSync(Context context, String url, final String param,final boolean isTestServer,final boolean isNeedNewEncryptVersion) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The encrypted parameter map is computed once, before the request exists, and getParams
        // returns the same map each time Volley asks.
        final Map<String,String> paramMap = getEncryptData(param, isNeedNewEncryptVersion);
        // The future acts as both success and error listener, so get() either returns the body or
        // throws ExecutionException.
        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            // 本请求的加密 key，随 csrf-token 头发给服务端用于解密 body
            private final String randomKey = EncryptTool.getRandomKey();

            @Override
            public String getBodyContentType() {
                return String.format("application/json; charset=%s", "utf-8");
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Copies the headers from super into a new map so the custom headers can be added.
                Map<String, String> localMap = new HashMap<>(super.getHeaders());
                if (useFrameworkEncryption()) {
                    localMap.put("csrf-token", randomKey);
                }

                localMap.put("Charset","UTF-8");
                localMap.put("Accept-Encoding","gzip,deflate");
                localMap.put("Content-Encoding","gzip");
                localMap.put("Content-Type","application/json");
                return localMap;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // The three form fields from getEncryptData are wrapped as one JSON object, giving
                // a body such as {"apiVer":...,"ENCODE_DATA":...,"sign":...}.
                Map<String,String> param = getParams();
                JSONObject jsonObject = new JSONObject();
                for(Map.Entry<String,String> item : param.entrySet()){

                    try {
                        jsonObject.put(item.getKey(),item.getValue());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                String jsonStr = jsonObject.toString();

                Logger.LogD(TAG,"【NDStatistic】 request json string = " + jsonStr);

                try {
                    // 使用框架默认的加密算法
                    if(useFrameworkEncryption()){
                        String tempRequestResult = EncryptTool.encryptDataWithAES_ECB_PKCS7Padding(jsonStr, randomKey);
                        byte[] encryptData = tempRequestResult.getBytes("utf-8");
                        return encryptData;
                    }else {
                        return jsonStr.getBytes("utf-8");
                    }
                } catch (UnsupportedEncodingException uee) {
                    // A null body is returned if UTF-8 encoding fails.
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", jsonStr, "utf-8");
                    return null;
                }
            }

            // True unless the request targets the test server.
            protected boolean useFrameworkEncryption() {
                return isTestServer ? false : true;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return paramMap;
            }
        };

        request.setTag("NDStatisticsThread");

        // A 5000 ms timeout with 0 retries and a 0 backoff multiplier, so each upload is a single
        // attempt and retrying is left to the statistics agent.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get(); // this will block
        } catch (InterruptedException e) {
            // The interrupt flag is restored before returning null, so the caller's thread still
            // sees the interruption.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the API version: 4.0 when register-event mode is on and the agent asks for the new
     * encryption, 3.8 for register-event mode otherwise, and 3.5 when register-event mode is off.
     */
    private static Map<String,String> getEncryptData(String param,boolean isNeedNewEncryptVersion){
        HashMap<String,String> map = new HashMap<>();
        // 注册事件模式下，需要新加密版本时使用 4.0，否则使用 3.8；非注册事件模式使用 3.5
        String use_api_version = "";
        if (getIsUserRegisterEvent()){
            if (isNeedNewEncryptVersion){
                use_api_version = REQUEST_API_VERSION_40;
            }else{
                use_api_version = REQUEST_API_VERSION_38;
            }

        }else{
            use_api_version = REQUEST_API_VERSION_35;
        }
        log("【NDStatistic】 Current Use Api Version = " + use_api_version);
        map.put("apiVer", use_api_version);
        // The payload is encoded with EasyEncrypt and signed with the MD5 of the plaintext, so
        // both fields describe the same input string.
        map.put("ENCODE_DATA", EncryptUtil.EasyEncrypt(param));
        try {
            // If MD5 throws, "sign" is left out and the map holds only the other two fields.
            map.put("sign", EncryptUtil.getMD5String(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private static void log(String message) {
        Logger.LogD(TAG,message);
    }

    // ---------------- 用户信息 统计 --------------------

   
    static void logUserInfo(String message) {
        Logger.LogD(TAG+"【User Info】",message);
    }

   
    /**
     * Registers four callbacks with the user-info agent: static properties, dynamic properties, an
     * upload gate and the network call. It marks the side initialized only after registering them.
     */
    static void initUserInfoSDK(final Context context) {
        NDUserInfoAgent.getInstance().setAutoUploadEnable(true);

        NDUserInfoAgent.getInstance().initContext(context, new NDUserInfoAgent.UserInfoCustomGlobalEventInterface() {
                    // 静态属性
                    @Override
                    public JSONObject getCustomGlobalEvent() {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String deviceID = UserAppHelper.getDeviceId(false);
                            jsonObject.put("_dev_id",deviceID);
                            if (AppType.SDK.equals(UserAppHelper.getAppType())){
                                jsonObject.put(NDConstants.KEY_INFO_COMID,UnionIdUtils.getDbtId(UserAppHelper.curApp()));
                            }else{
                                jsonObject.put(NDConstants.KEY_INFO_COMID,UserAppHelper.getUmengAppKey());
                            }
                            jsonObject.put("apiver", REQUEST_INFO_API_VERSION);

                            // The trigger type is read once and then reset to 0, so an explicit
                            // type from a flush overload or canAppUpload applies to a single
                            // upload.
                            jsonObject.put("_trigger_type", trigger_type);
                            // 重置激活类型状态为 0
                            resetTriggerType();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jsonObject;
                    }
                },
                // 动态属性
                new NDUserInfoAgent.DynamicPropertiesInterface() {
                    @Override
                    public JSONObject getDynamicSuperProperties() {

                        JSONObject predefinedSuperPropertiesJSON = new JSONObject();
                        // Published before it is filled, so getUserProperty can see keys from the
                        // callback as they are added.
                        NDStatisticHelper.predefinedUserInfoObjects = predefinedSuperPropertiesJSON;

                        // getNonEmptyString turns "" into null, and org.json's put with a null
                        // value removes the key, so empty identifiers are left out of the object.
                        String strMacAddress = getNonEmptyString(UserAppHelper.getLocalMacAddress(context));

                        String strImei = getNonEmptyString(UserAppHelper.getIMEI());

                        String strImsi = getNonEmptyString(UserAppHelper.getIMSI());

                        String afId = getNonEmptyString(UserAppHelper.getAppsflyerId());
                        String afMedia = getNonEmptyString(UserAppHelper.getAppsflyerMedia());
                        String afCamp = getNonEmptyString(UserAppHelper.getAppsflyerCamp());
                        String afSetid = getNonEmptyString(UserAppHelper.getAppsflyerSetid());

                        String adName = getNonEmptyString(UnionIdUtils.getAppsflyerAD(UserAppHelper.curApp()));
                        String setName = getNonEmptyString(UnionIdUtils.getAppsflyerSet(UserAppHelper.curApp()));
                        String adId = getNonEmptyString(UnionIdUtils.getAppsflyerADID(UserAppHelper.curApp()));
                        String setId = getNonEmptyString(UnionIdUtils.getAppsflyerSet_ID(UserAppHelper.curApp()));

                        String gaid = getNonEmptyString(AdvertisingId.getIntance().getGAID());
                        String chnlFlag = getNonEmptyString(ChannelUtil.instance().getCachedCHNL_FLAG());
                        String chnlFlag2 = getNonEmptyString(ChannelUtil.instance().getAppChannel2());
                        // Not passed through getNonEmptyString, so an empty country is sent as ""
                        // rather than omitted.
                        String chnlCountry = ChannelUtil.instance().getCachedCHNL_COUNTRY();
                        String chnlAzb = getNonEmptyString(ChannelUtil.instance().getCachedCHNL_AZB());
                        String chnlAb = getNonEmptyString(ChannelUtil.instance().getCachedCHNL_AB());
                        String oaId = getNonEmptyString(BaseActivityHelper.getOAID());
                        String cpuAbi = getNonEmptyString(DevicesUtils.getCurrentCpuAbi());

                        // "_inst_time" uses the Asia/Shanghai zone, like the event-side time
                        // fields, but with a dashed date format.
                        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
                        // _inst_time 字段格式：yyyy-MM-dd HH:mm:ss
                        SimpleDateFormat dfLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

                        long firstInstallTime = UserAppHelper.getFirstInstallTime();
                        dfLong.setTimeZone(timeZone);
                        String installTime = dfLong.format(new java.util.Date(firstInstallTime));

                        String strOpenType = GraphicUtil.getOpenGLESType(UserAppHelper.getTopAct());
                        boolean isRootSystem = DevicesUtils.isRootSystem();
                        // "pkg_md5" is the md5 helper's result for the app signature.
                        String pkg_md5 = DevicesUtils.md5(DevicesUtils.getSignature(UserAppHelper.curApp()));

                        Map<String, Object> deviceInfo = SystemInformation.getInstance(context).getDeviceInfo();

                        try {
                            // 类型固定
                            predefinedSuperPropertiesJSON.put("_pkg", UserAppHelper.getAppPkgName(context));
                            predefinedSuperPropertiesJSON.put("_app_version", UserAppHelper.getVersionName(context));
                            if (ConstantReader.getAdsContantValueBool("isJJLDMode", false)) {
                                Logger.LogD(TAG, "示例盒子模式上报");
                                predefinedSuperPropertiesJSON.put("_chnl", AFInfoUtils.getInstance().getAfChannel());
                            } else {
                                predefinedSuperPropertiesJSON.put("_chnl", UserAppHelper.getAppChannelStatic());
                            }
                            predefinedSuperPropertiesJSON.put("_manufacturer", deviceInfo.get("_mfr"));
                            predefinedSuperPropertiesJSON.put("_brand", deviceInfo.get("_brand"));
                            predefinedSuperPropertiesJSON.put("afid", afId);
                            predefinedSuperPropertiesJSON.put("afsource", afMedia);
                            predefinedSuperPropertiesJSON.put("afcampaign", afCamp);
                            predefinedSuperPropertiesJSON.put("afsite", afSetid);

                            predefinedSuperPropertiesJSON.put("adset_name", setName);
                            predefinedSuperPropertiesJSON.put("adset_id", setId);
                            predefinedSuperPropertiesJSON.put("ad_creative_name", adName);
                            predefinedSuperPropertiesJSON.put("ad_creative_id", adId);


                            predefinedSuperPropertiesJSON.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(context));
                            predefinedSuperPropertiesJSON.put("zone", UserAppHelper.getOsTimeZone(context));

                            predefinedSuperPropertiesJSON.put("_ad_id", getCachedADID());
                            predefinedSuperPropertiesJSON.put("_andr_id", UserAppHelper.getAndroidId());

                            predefinedSuperPropertiesJSON.put("_dev_model",deviceInfo.get("_dev_model"));

                            predefinedSuperPropertiesJSON.put("_imei", strImei);
                            predefinedSuperPropertiesJSON.put("_imsi", strImsi);

                            // 安装时间
                            predefinedSuperPropertiesJSON.put("_inst_time",installTime);
                            predefinedSuperPropertiesJSON.put("_inst_ver",BaseActivityHelper.getInstallVersion(context));

                            predefinedSuperPropertiesJSON.put("_mac", strMacAddress);

                            predefinedSuperPropertiesJSON.put("_ori_chnl", UserAppHelper.getUmengChannel());

                            // 设备类型
                            predefinedSuperPropertiesJSON.put("_os_type", 1);
                            predefinedSuperPropertiesJSON.put("_dev_type", 1);
                            predefinedSuperPropertiesJSON.put("_os_version", deviceInfo.get("_os_ver"));
                            predefinedSuperPropertiesJSON.put("_region", UserAppHelper.getOsCountryCode(context));

                            predefinedSuperPropertiesJSON.put("_gaid", gaid);
                            predefinedSuperPropertiesJSON.put("_chnl_flag", chnlFlag);
                            predefinedSuperPropertiesJSON.put("_chnl2_flag", chnlFlag2);
                            predefinedSuperPropertiesJSON.put("_chnl_country", chnlCountry);
                            predefinedSuperPropertiesJSON.put("_chnl_azb", chnlAzb);
                            predefinedSuperPropertiesJSON.put("_chnl_ab", chnlAb);
                            predefinedSuperPropertiesJSON.put("_chnl_group", ChannelUtil.instance().getCachedCHNL_GROUP());
                            predefinedSuperPropertiesJSON.put("_oaid", oaId);

                            predefinedSuperPropertiesJSON.put("_cpu_abi", cpuAbi);
                            predefinedSuperPropertiesJSON.put("_cpu_num", DevicesUtils.getCPUCoreNum());
                            // The total memory value is divided by 1048576 and truncated to int,
                            // so a value of 4294967296 is sent as 4096.
                            predefinedSuperPropertiesJSON.put("_memory_size", (int)(DevicesUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
                            predefinedSuperPropertiesJSON.put("opengl_es_type", strOpenType);
                            predefinedSuperPropertiesJSON.put("is_system_rooted", isRootSystem ? 1 : 0);
                            predefinedSuperPropertiesJSON.put("pkg_md5", pkg_md5);

                            // 针对 proxy 代理渠道补充specialTag
                            if (AppType.SDK.equals(UserAppHelper.getAppType())){
                                predefinedSuperPropertiesJSON.put("proxy", "1");
                            }

                            // 合并累加的属性。
                            if (null != tempJSONProperties && tempJSONProperties.length() > 0){
                                NDUtils.mergeJSONObject(tempJSONProperties, predefinedSuperPropertiesJSON);
                                // 合并完成之后，将这个状态重置为null
                                resetTempProperty();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        return predefinedSuperPropertiesJSON;
                    }
                },
                // 上传接口
                new NDUserInfoAgent.CustomUploadInterface() {
                    @Override
                    public boolean canUpload() {

                        // The upload gate passes only on first run or after a version change, and
                        // it also sets trigger_type to 1 or 5.
                        return canAppUpload(context);
                    }

                    @Override
                    public void canUploadAccepted() {
                        // Called by the agent once an upload is accepted, which stores the current
                        // version so later runs of the same version are not gated through.
                        canAppUploadAccepted(context);
                    }
                }, new RemoteService() {

                    @Override
                    public String performRequest(String url, String param, boolean isNeedNewEncryptVersion, SSLSocketFactory factory) throws IOException, JSONException, ServiceUnavailableException {
                        // User-info reports go to a different path on the event host. The host
                        // switching used for events does not apply here.
                        String finalUrl = NetHost.getInstance().getBizHost("event")+ "/UserStatServ/reportV2";

                        // 测试接口
                        boolean isTestServer = ConstantReader.getAdsContantValueBool("NDS_SEND_TO_TEST_SERVER", false);
                        if (isTestServer){
                            finalUrl = ConstantReader.getAdsContantValueString("NDS_INFO_TEST_SERVER","") + "/UserStatServ/reportV2";
                        }
                        logUserInfo("Current request url is ==" + finalUrl+ ",param is ==" + param);
                        // Uses the form-encoded request below, not the JSON and AES body used for
                        // events.
                        Object o = sendRequestInfoSync(context, finalUrl, param, isTestServer);
                        if(o != null){
                            if (o instanceof String) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject((String) o);
                                } catch (JSONException e) {
                                    logUserInfo("request successful， but response is not valid date format.");
                                    throw new ServiceUnavailableException("Service unavailable");
                                }
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");


                               // The codes "0000", "3001", "3009" and "9999" all count as success,
                               // and only "3001" logs the server message. Any other code is
                               // reported to the agent as a failure.
                               switch (code){
                                    case "0000":

                                        break;
                                    case "3001":
                                        if (!TextUtils.isEmpty(msg)){
                                            NDLog.e(TAG, "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + msg);
                                        }
                                        break;
                                    case "3009":
                                        break;
                                    case "9999":
                                        break;
                                    default: {
                                        logUserInfo("request successful， but code is not valid");
                                        throw new ServiceUnavailableException("Service unavailable");
                                    }
                                }
                                logUserInfo("Request successful res code is==" + code);
                                return "{code:0}";
                            }else{
                                logUserInfo("Request successful but res fail");
                            }
                        }else{
                            logUserInfo("Bad Request");
                        }

                        // Reached on a null response.
                        throw new ServiceUnavailableException("Service unavailable");
                    }
                });
    // Set after the agent is initialized, so the flush overloads that check it work only from this
    // point on.
    isUserInfoSDKInitialized = true;
    }

    /**
     * Maps both null and "" to null, so the caller's put removes the key instead of storing an
     * empty string.
     */
    private static String getNonEmptyString(String value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        return value;
    }


    /**
     * 更新本地缓存版本信息
     *
     * @param context
     * @param versionString
     */
    private static void updateVersionString(Context context, String versionString) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(Request_Pref_Key, Context.MODE_PRIVATE);
        }
        // apply writes asynchronously, but the in-memory preferences object returns the new value
        // right away to getVersionString.
        sharedPreferences.edit().putString(Request_Version_Key, versionString).apply();
    }

    private static String getVersionString(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(Request_Pref_Key, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(Request_Version_Key, null);
    }

   
    /**
     * 是否可以上传用户信息
     *
     * @param context
     * @return
     */
    private static boolean canAppUpload(Context context) {

        // Compares the stored version with the running app's version name to decide whether the
        // user-info upload runs.
        String localVersionName = getVersionString(context);
        String versionName = UserAppHelper.getVersionName(context);

        // No stored version means first activation: trigger type 1.
        if (localVersionName == null) {
            trigger_type = 1;
            return true;
        } else if (!localVersionName.equals(versionName)) {
            trigger_type = 5;
            return true;
        } else {
            return false;
        }


    }

   
    /**
     * 当前可以上传用户信息
     *
     * @param context
     */
    private static void canAppUploadAccepted(Context context) {

        // Writes only when the value differs, so an accepted upload with an unchanged version does
        // not rewrite preferences.
        String localVersionName = getVersionString(context);
        String versionName = UserAppHelper.getVersionName(context);

        if (localVersionName == null || !localVersionName.equals(versionName)) {
            updateVersionString(context, versionName);
        }
    }



    private static void resetTriggerType() {
        trigger_type = 0;
    }

   
    private static void resetTempProperty() {
        tempJSONProperties = null;
    }

    /**
     * Same blocking and timeout pattern as sendRequestSync. Because getBody is not overridden,
     * Volley sends getParams as a URL-encoded form body.
     */
    private static Object sendRequestInfoSync(Context context, String url, final String param,final boolean isTestServer) {
        RequestFuture<String> future = RequestFuture.newFuture();

        StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The parameters are recomputed on each getParams call from the same input string.
                return NDStatisticHelper.getEncryptInfoData(param);
            }

            protected boolean useFrameworkEncryption() {
                return isTestServer?false:true;
            }
        };
        request.setTag("NDStatisticsThread");

        request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get(); // this will block
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getEncryptData, no API version is added; the version travels inside the payload as
     * "apiver".
     */
    private static Map<String, String> getEncryptInfoData(String param) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ENCODE_DATA", EncryptUtil.EasyEncrypt(param));
        try {
            map.put("sign", EncryptUtil.getMD5String(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }



   
    /**
     * 用户信息 -直接设置静态信息或者动态信息的K  V
     *
     * @param key
     * @param value
     */
    public static void setUserProperty(String key, String value) {
        // After the agent stores the value, the local cache is refreshed, and the key/value pair
        // is then flushed as a static property with trigger type 0.
        NDUserInfoAgent.getInstance().setUserProperty(key, value);
        updateUserDefinedInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(key, value);
            // Goes through flushCurrentUserInfo(String), which returns early when the user-info
            // side is not initialized, though the property is already set.
            flushCurrentUserInfo(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

   
    /**
     * 用户信息 -直接设置静态信息或者动态信息的K  V
     *
     * @param jsonStr
     */
    public static void setUserProperties(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            NDUserInfoAgent.getInstance().setUserProperties(jsonObject);
            updateUserDefinedInfo();
            // Sends the original string, which flushCurrentUserInfo(String) parses again into
            // tempJSONProperties.
            flushCurrentUserInfo(jsonStr);
        } catch (JSONException e) {
            logUserInfo("Set User Info Json Parse fail. ");
        }

    }

   
    /**
     * 用户信息 -删除指定用户设置的信息，静态或者动态K  V
     *
     * @param key
     */
    public static void unsetUserProperty(String key) {
        // Removing a key does not trigger an upload; only the local cache and persisted copy are
        // refreshed.
        NDUserInfoAgent.getInstance().unsetUserProperty(key);
        updateUserDefinedInfo();
    }

   
    /**
     * 用户信息 -删除指定用户设置的信息，静态或者动态K  V
     *
     * @param jsonStr
     */
    public static void unsetUserProperties(String jsonStr) {
        // A malformed string is logged and nothing is unset.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            NDUserInfoAgent.getInstance().unsetUserProperties(jsonObject);
            updateUserDefinedInfo();
        } catch (JSONException e) {
            logUserInfo("UnSet User Info Json Parse fail. ");
        }
    }

   
    /**
     * 用户信息 -清楚参数的中所有用户自定义信息
     */
    public static void clearUserDefinedProperties() {
        // After clearing, updateUserDefinedInfo persists whatever the agent reports, which becomes
        // "" if it returns null.
        NDUserInfoAgent.getInstance().clearUserDefinedProperties();
        updateUserDefinedInfo();
    }

   
    /**
     * 用户信息 -主动上传当前用户信息给服务器
     */
    public static void flushCurrentUserInfo(boolean shouldFlush) {
        // Passes the flag through to the agent with no initialization check here.
        NDUserInfoAgent.getInstance().flushCurrentUserInfo(shouldFlush);
    }

    /**
     * 指定触发类型，上传用户信息
     *
     * @param triggerType 上传用户信息的触发类型，例如
     *                    Integer（1）:首次激活
     *                    Integer（5）:版本升级
     */
    public static void flushCurrentUserInfo(int triggerType) {

        // Returns early before initUserInfoSDK, so the type is not stored for a later upload.
        if (!isUserInfoSDKInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        // The static callback reads this value during the flush and then resets it to 0.
        NDStatisticHelper.trigger_type = triggerType;
        // 触发上报之前，这里不会再重置 trigger_type 为 0 ，需要在获取完信息之后再重置。
        NDUserInfoAgent.getInstance().flushCurrentUserInfo();
    }

   
    /**
     * 指定 activateType 活跃类型 + 静态信息set KV ， 上传用户信息
     *
     * @param activateType
     * @param jsonStr
     */
    public static void flushCurrentUserInfo(int activateType, String jsonStr) {
        // Unlike the other typed overloads, this one has no initialization check and sets the
        // trigger type before parsing.
        NDStatisticHelper.trigger_type = activateType;


        try {
            // The same parsed object is stored on the agent and kept in tempJSONProperties for the
            // next dynamic-properties callback to merge.
            tempJSONProperties = new JSONObject(jsonStr);
            NDUserInfoAgent.getInstance().setUserProperties(tempJSONProperties);

            updateUserDefinedInfo();
            NDUserInfoAgent.getInstance().flushCurrentUserInfo();

        } catch (JSONException e) {
            // On a parse failure both the type and the pending properties are cleared, so they
            // cannot leak into a later upload.
            resetTriggerType();
            resetTempProperty();
            e.printStackTrace();
        }
    }

   
    /**
     * 用户信息 -重载明确表示 为更新jsonStr对应的  静态属性
     *
     * @param jsonStr
     */
    public static void flushCurrentUserInfo(String jsonStr) {
        // Returns early until initUserInfoSDK has run, then delegates with trigger type 0.
        if (!isUserInfoSDKInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        flushCurrentUserInfo(0, jsonStr);
    }

   
    /**
     * 用户信息 -主动上传用户当前信息
     */
    public static void flushCurrentUserInfo() {
        // No type is set here, so the upload carries whatever trigger_type currently holds,
        // normally 0.
        NDUserInfoAgent.getInstance().flushCurrentUserInfo();
    }


    /**
     * 判断当前id是否存在历史记录
     * 是： 判断是否需要上报
     * 否： 直接上报
     *
     * @param key
     * @param value
     */
    public static void notifyIdFetchedAndUploadIfNecessary(String key, String value) {
        // Null values and empty keys are ignored. An empty value is stored but reads back as
        // empty, so it triggers an upload on each call.
        if (value == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Each id is tracked under its own preference key with the prefix "ND_INFO_FETCHED_".
        String totalKey = "ND_INFO_FETCHED_" + key;
        String curValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), totalKey, null);
        // The upload is requested before the value is saved, so the value is recorded even if the
        // upload later fails.
        if (TextUtils.isEmpty(curValue) || !curValue.equals(value)) {
            Logger.LogD("满足" + key + "上报条件，即将开始上报");
            flushCurrentUserInfo();
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), totalKey, value);
        }
    }

    /**
     * Same check as the two-argument version, but it flushes with the given trigger type, which is
     * dropped if the user-info side is not initialized yet.
     */
    public static void notifyIdFetchedAndUploadIfNecessary(String key, String value,int triggerType) {
        if (value == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String totalKey = "ND_INFO_FETCHED_" + key;
        String curValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), totalKey, null);
        if (TextUtils.isEmpty(curValue) || !curValue.equals(value)) {
            Logger.LogD("满足" + key + "上报条件，即将开始上报");
            flushCurrentUserInfo(triggerType);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), totalKey, value);
        }
    }



    /**
     * Cached only once non-null, so the config is queried on every call until it returns a value.
     */
    private static String getCachedADID() {
        if (cachedADID == null) {
            cachedADID = BaseActivityHelper.getAdzConfigAppId();
        }
        return cachedADID;
    }

    /**
     * The four af getters cache a value only once it is non-empty; until then each call asks
     * UserAppHelper again.
     */
    private static String getAppsflyerId() {
        if (TextUtils.isEmpty(appsflyer_Id)) {
            appsflyer_Id = UserAppHelper.getAppsflyerId();
        }
        return appsflyer_Id;
    }

    private static String getAppsflyerCompaign() {
        if (TextUtils.isEmpty(appsflyer_Compaign)) {
            appsflyer_Compaign = UserAppHelper.getAppsflyerCamp();
        }
        return appsflyer_Compaign;
    }

    private static String getAppsflyerSite() {
        if (TextUtils.isEmpty(appsflyer_Site)) {
            appsflyer_Site = UserAppHelper.getAppsflyerSetid();
        }
        return appsflyer_Site;
    }

    private static String getAppsflyerSource() {
        if (TextUtils.isEmpty(appsflyer_Source)) {
            appsflyer_Source = UserAppHelper.getAppsflyerMedia();
        }
        return appsflyer_Source;
    }

   
    /**
     * 获取用户针对某个key的值
     *
     * @param key
     * @return
     */
    static Object getUserDefinedProperty(String key) {
        // Loads the agent's properties on first use. If the agent returns null, the cache stays
        // null and the next call tries again.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        if (mUserProperties == null) {
            mUserProperties = NDUserInfoAgent.getInstance().getUserDefineProperties();
            if (mUserProperties == null) {
                return null;
            }
        }

        if (mUserProperties.has(key)) {
            try {
                return mUserProperties.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Shared by getUserDefinedProperty and getUserDefinedProperties; updateUserDefinedInfo
     * replaces it on every change.
     */
    private static JSONObject mUserProperties;
    /**
     * The filtered map built from mUserProperties. A null value means it must be rebuilt on the
     * next call.
     */
    static Map<String,Object> mUserPropertiesMap = null;

    /**
     * 获取用户所有自定义信息 以供缓存检查
     *
     * @return
     */
    public static Map<String,Object> getUserDefinedProperties() throws JSONException {
        // After a successful build, the same map is returned until updateUserDefinedInfo clears it.
        if(mUserPropertiesMap != null){
            return mUserPropertiesMap;
        }
        // When the agent has nothing, the copy persisted by updateUserDefinedInfo is parsed
        // instead. A stored "" returns null without caching, and a malformed string throws
        // JSONException to the caller.
        if (mUserProperties == null) {
            mUserProperties = NDUserInfoAgent.getInstance().getUserDefineProperties();
        }
        if (mUserProperties == null){
            String tempUserDefinedProperties = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", "");
            if("".equals(tempUserDefinedProperties)){
                return null;
            }else{
                mUserProperties = new JSONObject(tempUserDefinedProperties);
            }

        }
        // Keys longer than 100 characters and string values longer than 100 characters are
        // dropped, not truncated. Values that are not String, Integer, Float or Boolean, such as
        // Long or Double, are also skipped.
        Map<String,Object> map = new ArrayMap<>();
        for (Iterator<String> iterator = mUserProperties.keys(); iterator.hasNext(); ) {
            String key = iterator.next();
            Object objValue = mUserProperties.get(key);

            // key 和value 做长度检查.
            if (key.length() > 100) {
                // 超出限制的长度，直接丢弃
                continue;
            }

            if (objValue instanceof String){
                if (((String) objValue).length() > 100) {
                    // 超长直接丢弃。不再单独截取
                    continue;
                }
            }else if (objValue instanceof Integer){

            }else if ( objValue instanceof Float){

            }else if (objValue instanceof Boolean){

            } else{

                // 其他类型暂不支持，直接丢弃
                continue;
            }

            map.put(key,objValue);

        }
        // Cached until updateUserDefinedInfo sets the field back to null.
        mUserPropertiesMap = map;
        return mUserPropertiesMap;
    }

   
    /**
     * 获取用户信息相关数据
     *
     * @param key
     * @return
     */
    public static Object getUserProperty(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Null until the dynamic-properties callback has run at least once.
        if (predefinedUserInfoObjects == null) {
            return null;
        }
        if (predefinedUserInfoObjects.has(key)) {
            try {
                return predefinedUserInfoObjects.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Predefined keys take precedence; only keys missing there fall back to user-defined
        // properties.
        return NDStatisticHelper.getUserDefinedProperty(key);
    }


    /**
     * 更新用户自定义参数信息
     */
    private static void updateUserDefinedInfo() {
        // Refreshes the cache from the agent and clears the filtered map so the next
        // getUserDefinedProperties rebuilds it.
        NDStatisticHelper.mUserProperties = NDUserInfoAgent.getInstance().getUserDefineProperties();
        NDStatisticHelper.mUserPropertiesMap = null;
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance();
        // A null result is stored as "", which getUserDefinedProperties treats as "no properties".
        String userDefinedResult = NDStatisticHelper.mUserProperties==null?"":NDStatisticHelper.mUserProperties.toString();
        instance.setString("NDS_USE_TEMP_PROPS",userDefinedResult);
    }

}
