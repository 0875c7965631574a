/*
 * Fetches remote configuration parameters from a server, keeps them in SharedPreferences and
 * memory, and reports back to the server when server-defined events fire. The single instance must
 * first get a context and Volley queue through init. updateOnlineConfig then builds a request map
 * and starts a one-thread scheduled executor whose SyncTask posts the encrypted map, waits up to
 * 10 s, decrypts the reply and parses it. After a success, or after 10 failed attempts 5 s apart,
 * the executor is replaced by one that starts 30 minutes later. Parsing also stores server time
 * and time zone, a result hash that lets the next request ask for an unchanged result, and the
 * event map that notifyEventMatch uses to send callback reports with up to three retries.
 */
package com.common.common.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.performance.PerformanceManager;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 远程参数配置新版本
 */
class OnlineConfigNew {

    public static final String TAG = "COM-NewOnlineParams";
    private static final String TASK_NAME = "updateOnlineConfig2";
    /**
     * Fixed delay, in ms, between the end of one SyncTask run and the start of the next on the
     * same executor, so failed attempts repeat every 5 s.
     */
    public static final long TRY_PERIOD = 5000L;
    /**
     * 1000*60*30 = 1,800,000 ms, used as the initial delay of the replacement executor both after
     * a success and after RETRY_NUM consecutive failures.
     */
    public static final long DELAY = 1000L * 60L * 30L;// 第一次请求成功后延时多久后再次启动任务
    /**
     * SharedPreferences file name, and the key under which the parameter JSON (paramValueMap plus
     * the app version under CURRENT_REQ_VER_TAG) is stored.
     */
    public static String ONLINE_SP_KEY_NAME = "onlineSp2";
    public static String ONLINE_SP_KEY_JSON = "onlineJson2";
    /**
     * Both paths are appended to curBaseUrl by getFullUrl; the obtain path also carries the
     * encrypted query string.
     */
    public static final String actionUrl = "/DbtRemoteConfig/getParameter/obtain";
    public static final String NOTIFY_CALLBACK_PATH="/DbtRemoteConfig/getParameter/callback";

    /**
     * Used as the wait on the request future in syncGetOnlineData; expiry throws TimeoutException,
     * which SyncTask treats as a retryable failure.
     */
    public static final int TIME_OUT = 10000;//10s超时
    /**
     * On this many consecutive failed attempts, restart() leaves the 5 s retry schedule and moves
     * to the DELAY schedule.
     */
    public static final int RETRY_NUM = 10;//重新尝试次数

    /**
     * volatile with double-checked locking so other threads never see a partly built instance.
     */
    private static volatile OnlineConfigNew instance;
    private static final Object lock = new Object();
    private Context context;
    private RequestQueue requestQueue;
    /**
     * Set only by the overloads that build the map themselves; resetOnlineConfigRequestImmediately
     * reuses it and updateDeviceIdIfEmpty edits it in place, so it stays null if only the
     * caller-supplied-map overload was used.
     */
    private Map<String, Object> mRequestBean;// 请求参数实体
    /**
     * True for the duration of each SyncTask run; resetOnlineConfigRequestImmediately refuses to
     * restart while it is set.
     */
    boolean isRequestIng = false;
    private boolean isLoadedOnlineConfigAtLaunch = false;
    /**
     * Base host for the remote-config service; re-read after network exceptions in SyncTask and
     * lazily when empty.
     */
    private String curBaseUrl =  NetHost.getInstance().getBizHost("remotecfg");
    /**
     * Event name to callback payload, filled from the response's abValueMap, plus entries named
     * event + "_RETRY_COUNT" that hold the callback retry count as a decimal string.
     */
    private ConcurrentHashMap<String, String> adValueMap;
    /**
     * Flattened copy of the stored parameter JSON; null until first loaded from preferences or a
     * response.
     */
    private ConcurrentHashMap<String, String> allParamsMap;

    /**
     * Server time from the last response and the elapsedRealtime at which it was recorded, plus
     * the server time zone; each is loaded lazily from preferences and null until then.
     */
    public Long lastLocalElapseTime;
    private Long serverTime;
    private String serverTimeZoneS;

    private static String REQUEST_HASH_KEY = "REQUEST_HASH_KEY";
    //for request cahce
    //上一次请求时的hash值
    private String requestHashValue;
    //当前App请求版本号
    public static final String CURRENT_REQ_VER_TAG = "_cur_req_ver";


    private OnlineConfigNew() {}

    /**
     * Lazily creates the shared instance; the lock is taken only while it is still null.
     */
    public static OnlineConfigNew instance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OnlineConfigNew();
                }
            }
        }
        return instance;
    }

    /**
     * 触发事件联动
     * @param eventName
     */
    public void notifyEventMatch(String eventName){
        // Nothing to report when no event map has arrived yet or the event is not in it.
        if (adValueMap == null) return;
        if (!adValueMap.containsKey(eventName)){
            return;
        }

        Logger.LogD(TAG, "【callback】匹配到事件名称 = " + eventName);

        // An existing retry key means a report for this event is already in flight, so repeated
        // matches send no duplicate request; the count starts at "0".
        String retryKey = eventName + "_RETRY_COUNT";
        if (!adValueMap.containsKey(retryKey)){
            Logger.LogD(TAG, "【callback】上报事件名称 = " + eventName);
            adValueMap.put(retryKey, "0");
            sendCallBackRequestToServer(eventName);
        }else {
            Logger.LogD(TAG, "匹配到事件名称 = " + eventName + " 当前重试次数 = " + adValueMap.get(retryKey));
        }
    }

    /**
     * Posts the stored payload for eventName, encrypted and signed, to the callback path and
     * passes the outcome to callBackReport. Does nothing when the payload entry is gone, so
     * delayed retries for an event that already finished send nothing.
     */
    void sendCallBackRequestToServer(final String eventName){
	    String eventNameValue = adValueMap.get(eventName);
	    if (eventNameValue != null) {
            // ab测试服务器地址
		    String REMOTE_CONFIG_REPORT_URL = getFullUrl(NOTIFY_CALLBACK_PATH);
		    // The payload goes into ENCODE_DATA and its MD5 into sign; if hashing throws, sign
		    // stays null and String.format writes it as the text "null".
		    String encrypedData = EncryptUtil.EasyEncrypt(eventNameValue);
		    String sign = null;
		    try {
			    sign = EncryptUtil.getMD5String(eventNameValue);
		    } catch (Exception e) {
			    e.printStackTrace();
		    }

		    String realReportUrl = REMOTE_CONFIG_REPORT_URL + String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s", encrypedData, sign);

		    Logger.LogD(TAG, "【callback】上报事件名称 = " + eventName + " 上报数据 = " + eventNameValue + " 上报地址 = " + realReportUrl);
		    StringRequest request = new StringRequest(Request.Method.POST,
				    realReportUrl,
				    new Response.Listener<String>() {
					    @Override
					    public void onResponse(String s) {
						    // Decrypted with the same AESCrypt arguments as syncGetOnlineData. A
						    // null result or a JSON parse error leads to neither success nor
						    // retry, so the retry key stays and later matches of this event are
						    // ignored.
						    String json = AESCrypt.decrypt(s, "AES_KEY_PLACEHOLDER", "0000000000000000");
						    Logger.LogD(TAG, "【callback】json解密成功：" + json);
						    if (json != null) {
							    try {
								    JSONObject jsonObject = new JSONObject(json);
								    String code = jsonObject.getString("code");
								    // "0000" is the success code here as in the main sync; any
								    // other code triggers a retry.
								    if ("0000".equals(code)) {
									    // 上报成功
									    callBackReport(true, eventName);
								    } else {
									    // 上报失败
									    callBackReport(false, eventName);
								    }
							    } catch (JSONException e) {
								    // 上报失败
								    e.printStackTrace();
							    }
						    }
					    }
				    },
				    new Response.ErrorListener() {
					    @Override
					    public void onErrorResponse(VolleyError volleyError) {
						    // 上报失败
						    callBackReport(false, eventName);
					    }
				    }) {

			    //需要统一走此方法，NO SONAR
			    protected boolean useFrameworkEncryption() {
				    return true;
			    }
		    };
            // The tag groups callback requests so they can be found or cancelled together with
            // RequestQueue.cancelAll.
            request.setTag("OnlineConfigNewCallbackThread");
            requestQueue.add(request);
        }
    }

    /**
     * Success removes both the payload and its counter, so a later match of the same event finds
     * nothing to send; failure hands over to retryCallbackWith.
     */
    void callBackReport(boolean isSuccess, final String eventName){
        if (isSuccess){
            adValueMap.remove(eventName);
            adValueMap.remove(eventName + "_RETRY_COUNT");
            Logger.LogD(TAG, "【callback】" + eventName + " 上报成功，移除缓存。");
        }else {//上报失败后10秒后再次发起上报
            Logger.LogD(TAG, "【callback】" + eventName + " 10s 后重试上报。");
            retryCallbackWith(eventName);
        }

    }

    void retryCallbackWith(final String eventName){
        final String retryKey = eventName + "_RETRY_COUNT";
        // If the counter set by notifyEventMatch is gone, the event already finished and no retry
        // is scheduled.
        String retryValueString = adValueMap.get(retryKey);
        if (retryValueString !=null){
            int retryValue = Integer.parseInt(retryValueString);
            // Counters 0, 1 and 2 each schedule one more send, so an event is sent at most four
            // times: failures raise the count 0→1→2→3, and a failure seen at 3 drops both entries.
            if (retryValue < 3){//上报失败，则重试3次继续上报，否则结束上报

                adValueMap.put(retryKey, String.valueOf(retryValue + 1));

                // The retry runs on the main looper 10,000 ms later; the send itself only enqueues
                // onto the Volley queue.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                       sendCallBackRequestToServer(eventName);
                    }
                }, 10000);
            }else {
                adValueMap.remove(eventName);
                adValueMap.remove(retryKey);
            }
        }

    }


    public static OnlineConfigNew init(Context context) {
        // Creates a new Volley queue on every call; callers that already own a queue can use the
        // two-argument form.
        return init(context, Volley.newRequestQueue(context));
    }

    public static OnlineConfigNew init(Context context, RequestQueue requestQueue) {
        // Stores context and queue on the singleton and restores the last result hash, so this
        // must run before updateOnlineConfig or any callback send, all of which read these fields.
        // Calling again replaces them.
        OnlineConfigNew instance = instance();
        instance.requestQueue = requestQueue;
        instance.context = context;

        instance.loadStorageRequestHash();
        return instance;
    }
    public OnlineConfigNew updateOnlineConfig(){
        // The launcher task is registered only when a network is up; the performance trace started
        // below is stopped by SyncTask on its first success.
        if (NetUtil.isConnect(context))
            UserAppHelper.getInstance().registerLauncherTask(TASK_NAME, false);

        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_ONLINE_TIME_CONFIG);
        //在多服务器配置界面中和域名相关的几个服务器都需要刷新
        NetHost.getInstance().loadSafelyHost();
        // Empty arguments make createRequstBean fall back to this app's own key, channel and
        // version.
        return updateOnlineConfig("", "", "");
    }
    public OnlineConfigNew updateOnlineConfig(String appkey, String chnl, String appVer) {
        // Each call starts another executor; an earlier one keeps its own schedule, because only
        // mTimer is replaced.
        mRequestBean = createRequstBean(context, appkey, chnl, appVer);
        startRun(context, requestQueue, mRequestBean, 0, TRY_PERIOD);
        return instance();
    }
    /**
     * 更新在线配置,可外部定义请求参数
     *
     * @param context
     * @param requestQueue
     * @param requestBean
     * @return
     */
    public OnlineConfigNew updateOnlineConfig(Context context, RequestQueue requestQueue,
                                              Map<String, Object> requestBean) {
        // The caller's map is used as given and not kept in mRequestBean, so
        // resetOnlineConfigRequestImmediately and updateDeviceIdIfEmpty do not see it.
        startRun(context, requestQueue, requestBean, 0, TRY_PERIOD);
        return instance();
    }
    /**
     * Static lookup that loads the stored JSON on first use; a missing key yields "", and any
     * exception during loading or lookup is swallowed and also yields "".
     */
    public static String getConfigParams(String key){
        String strValue = "";
        try {
            // Once saveAllOnlineConfigParams has run the map is non-null even for empty stored
            // JSON, so later calls skip the preference read.
            if (instance().allParamsMap == null) {
                String strJson = getSharedPreferences(UserAppHelper.curApp()).getString(ONLINE_SP_KEY_JSON, "");
                instance().saveAllOnlineConfigParams(strJson);
            }
            if (instance().allParamsMap.containsKey(key)){
                strValue = instance().allParamsMap.get(key);
            }
        } catch (Exception e) {
        }

        return strValue;
    }
    /**
     * 获取最近拉取的参数缓存hash
     * @return
     */
    public String getOnlineParamHashCode() {
        return requestHashValue;
    }
    /**
     *内存缓存hash值
     */
    void cacheRequestHash(String requestHashCode){
        // Empty codes are ignored, so the last non-empty hash survives in memory and in
        // preferences.
        if(!TextUtils.isEmpty(requestHashCode)) {
            requestHashValue = requestHashCode;//内存缓存一份
            //持久化到SP
            SharedPreferences preferences = getSharedPreferences(UserAppHelper.curApp());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(REQUEST_HASH_KEY, requestHashCode);
            editor.apply();
        }
    }
    /**
     * Called from init so createRequstBean can send cache_code without reading preferences.
     */
    void loadStorageRequestHash(){
        //内存缓存一份，减少以后接口获取的IO等操作
        Logger.LogD(TAG, "getCachedRequestHash begin...");
        SharedPreferences preferences = getSharedPreferences(UserAppHelper.curApp());
        String spHashCodeValue = preferences.getString(REQUEST_HASH_KEY, "");
        if (!TextUtils.isEmpty(spHashCodeValue)) {
            Logger.LogD(TAG, "getCachedRequestHash " + spHashCodeValue);
            requestHashValue = spHashCodeValue;
        }
    }

    HashMap<String,String> getAllOnlineConfigParams(){
        // Loads from preferences on first use, like getConfigParams, then returns a copy so
        // callers cannot change the shared map.
        if (instance().allParamsMap == null) {
            String strJson = getSharedPreferences(UserAppHelper.curApp()).getString(ONLINE_SP_KEY_JSON, "");
            saveAllOnlineConfigParams(strJson);
        }
        return new HashMap<String,String>(instance.allParamsMap);
    }
    /**
     * apply() writes to disk asynchronously; the in-memory preference value is visible at once.
     */
    private void saveJsonToSP(Context context, String jsonKey, String jsonContent) {
        SharedPreferences preferences = getSharedPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(jsonKey, jsonContent);
        edit.apply();
    }
    /**
     * 构造请求参数
     * @param context
     * @param appkey 未传，默认本App的
     * @param chnl 未传，默认本App的*
     * @param appVer 未传，默认本App的
     * @return
     */
    private Map<String, Object> createRequstBean(Context context, String appkey, String chnl,
                                                 String appVer) {
        // Explicit arguments win over this app's values, optional flags are added only when they
        // apply, and user-defined statistic properties are copied last, so a property with a
        // built-in field's name replaces that field.
        try {

            String appkeyStatic = UserAppHelper.getUmengAppKey();//本App的
            String appverStatic = UserAppHelper.getVersionName(context);
            String chnlStatic = UserAppHelper.getAppChannelStatic();
            String appkeyRequest = TextUtils.isEmpty(appkey) ? appkeyStatic : appkey;
            String chnlRequest = TextUtils.isEmpty(chnl) ? chnlStatic : chnl;
            String appverRequest = TextUtils.isEmpty(appVer) ? appverStatic : appVer;
            // SDK-type apps identify themselves by the union ID; other apps reuse the request app
            // key.
            String usedUniqueId = AppType.SDK.equals(UserAppHelper.getAppType()) ?
                    UnionIdUtils.getDbtId(UserAppHelper.curApp()) : appkeyRequest;

            // The install time is always formatted in Asia/Shanghai, so an install at 00:30 UTC is
            // sent as 08:30 the same day.
            TimeZone timeZone_Shanghai = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long installTime = UserAppHelper.getFirstInstallTime();
            df.setTimeZone(timeZone_Shanghai); //设置时区为GMT+8
            String installTimeStr = df.format(new Date(installTime));

            int isTestMode = BaseActivityHelper.getAppDebugStatic() != 0 ? 1 : 0;
            Map<String, Object> map = new HashMap<>();// 查询参数
            map.put("_pkg", UserAppHelper.getAppPkgName(context));
            map.put("_manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
            map.put("_brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
            // 以下为投广会用到字段
            map.put("afsource", UserAppHelper.getAppsflyerMedia());
            map.put("afcampaign", UserAppHelper.getAppsflyerCamp());
            map.put("zone", UserAppHelper.getOsTimeZone(context));
            // 多个AppId
            map.put("_ad_id", BaseActivityHelper.getAdzConfigAppId());
            map.put("_dev_model", Build.MODEL != null ? Build.MODEL : "UNKNOWN");
            map.put("_inst_time", installTimeStr);
            map.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
            map.put("_ori_chnl", UserAppHelper.getUmengChannel());
            map.put("_os_version", Build.VERSION.SDK_INT);
            map.put("_chnl_flag", ChannelUtil.instance().getCachedCHNL_FLAG());
            map.put("_chnl2_flag", ChannelUtil.instance().getAppChannel2());
            map.put("_chnl_country", ChannelUtil.instance().getCachedCHNL_COUNTRY());
            map.put("_chnl_azb", ChannelUtil.instance().getCachedCHNL_AZB());
            map.put("_chnl_ab", ChannelUtil.instance().getCachedCHNL_AB());
            map.put("_dbt_id", usedUniqueId);
            // Left empty without user-info consent; updateDeviceIdIfEmpty can fill it later in
            // this same map.
            map.put("_dev_id", PrivacyHelper.allowCollectUserInfo() ? UserAppHelper.getDeviceId(false) : "");
            map.put("_chnl", chnlRequest);
            map.put("lang", LocaleUtils.getInstance().getLocaleLanguageString(context));
            map.put("_app_version", appverRequest);
            map.put("is_new", getIsFirstReport());
            map.put("_region", DevicesUtils.getOsCountryCode(context));
            map.put("client_callback", true);
            //如果有则传递上一次请求的hash值
            if (null != getOnlineParamHashCode()){
                map.put("cache_code", getOnlineParamHashCode());
            }
            if (isTestMode != 0) {
                //指明发送测试数据
                map.put("is_test", true);
            }
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                //SDK接入时固定传1
                map.put("proxy", "1");
            }
            if (!TextUtils.isEmpty(UnionIdUtils.getCompanyName())) {
                //使用了非默认企业注册的统一ID，overide默认值
                map.put("_company_name", UnionIdUtils.getCompanyName());
            }
            try {
                Map<String, Object> userDefinedProperties = NDStatisticHelper.getUserDefinedProperties();
                if ( userDefinedProperties == null) {
                    Logger.LogE(TAG, "注意，用户设置的用户属性获取不到");
                } else {
                    Logger.LogI(TAG, "用户设置的用户属性为 = " + userDefinedProperties.toString());
                    Iterator<String> it = userDefinedProperties.keySet().iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        Object value = userDefinedProperties.get(next);
                        map.put(next, value);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }
    /**
     * 启动天数小于2天时视为新用户
     *
     * @return
     */
    public boolean getIsFirstReport() {
        // Launch days 0 and 1 count as new; 2 or more do not.
        return AppLuncherDayUtil.getInstance().getLauncherDays(UserAppHelper.curApp()) < 2;
    }

    public boolean getHasLoadedOnlineConfigAtLaunch(){
       return  isLoadedOnlineConfigAtLaunch;
    }

    public void notifyLoadedOnlineConfigAtLaunch(){
        // Set by SyncTask on success and never cleared.
        isLoadedOnlineConfigAtLaunch = true;
    }

	/**
	 * 立即请求onlineconfig
	 */
	public boolean resetOnlineConfigRequestImmediately() {
		// Refused while a SyncTask run is in progress; otherwise the current executor is shut down
		// and a new one runs at once with a 5000 ms fixed delay, using mRequestBean.
		if (!isRequestIng) {
			restartRun(mTimer, context, requestQueue, mRequestBean, 0, 5000);
			return true;
		} else {
			return false;
		}
	}

	public boolean updateDeviceIdIfEmpty(){
        boolean isUpdate = false;
        // Acts only when a built request map exists with an empty _dev_id; the map is the same
        // object the running SyncTask holds, so its next attempt sends the new ID.
        boolean isNeedUpdateDeviceId = mRequestBean != null && TextUtils.isEmpty((String)mRequestBean.get("_dev_id"));
        if (isNeedUpdateDeviceId){
            Logger.LogD(TAG, "当前设备ID为空，即将拉取新设备id");
            String curDeviceId = "";
            if (PrivacyHelper.allowCollectUserInfo()) {
                curDeviceId = UserAppHelper.getDeviceId(false);
            }

            Logger.LogD(TAG, "拉取到新的设备ID为 == " + curDeviceId);
            if(!TextUtils.isEmpty(curDeviceId)){
                mRequestBean.put("_dev_id", curDeviceId);
                isUpdate = true;
                Logger.LogD(TAG, "新的设备ID设置成功");
            }
        }

        return isUpdate;
    }

	/**
	 * Executor of the latest schedule; restartRun shuts it down before replacing it.
	 */
	ScheduledExecutorService mTimer;

    private void startRun(Context context, RequestQueue requestQueue, Map<String, Object> requstBean,
                          long delay, long period) {
        // scheduleWithFixedDelay counts the period from the end of one run, so a timed-out 10 s
        // attempt plus the 5 s delay puts about 15 s between starts.
        ScheduledExecutorService timer = Executors.newScheduledThreadPool(1, new NamedThreadFactory("OnlineConfigNewThreadPool"));
        SyncTask task = new SyncTask(timer, context, requestQueue, requstBean);
        timer.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
        mTimer = timer;
    }

    private void restartRun(ScheduledExecutorService preTimer, Context context, RequestQueue requestQueue,
                            Map<String, Object> requstBean, long delay, long period) {
        // Usually called on the old executor's own thread from SyncTask: shutdown lets the current
        // run finish and cancels its future periodic runs while the new executor takes over.
        stopRun(preTimer);
        startRun(context, requestQueue, requstBean, delay, period);
    }

    private void stopRun(ScheduledExecutorService preTimer) {
        if (preTimer != null) {
            preTimer.shutdown();// 一旦关闭则不能执行任何任务
        }
    }
    // 请求任务
    class SyncTask extends TimerTask {
        private Context ctx;
        private RequestQueue queue;
        private Map<String, Object> requstBean;
        private int retryCount;
        private ScheduledExecutorService timer;

        public SyncTask(ScheduledExecutorService timer, Context ctx,
                        RequestQueue requestQueue, Map<String, Object> requstBean) {
            this.ctx = ctx;
            this.timer = timer;
            this.queue = requestQueue;
            this.requstBean = requstBean;
        }

        /**
         * 定时器执行的任务
         */
        @Override
        public void run() {
            // The flag is cleared in finally, so it covers exactly one attempt whatever the
            // outcome.
            lockRequestState();
            try {
                // Start is reported only on the first attempt of each cycle.
                if (retryCount == 0) {
                    reportStart();
                }
                // Blocks this executor thread until the reply arrives or TIME_OUT expires.
                String data = syncGetOnlineData(ctx, queue, requstBean);
                String parseResultCode = parseResultData(ctx, data);
                // parseResultData returns "-1" for a missing or non-success code, an unparsable
                // reply or a bad paramValueMap, and all of these go to the retry path.
                if ("0000".equals(parseResultCode)) {
                    reportSuccess(retryCount);
                    PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_ONLINE_TIME_CONFIG);
                    UserAppHelper.LogD(TAG, "同步成功,30分钟后再次同步,数据=" + data);
                    //重置
                    retryCount = 0;
                    UserAppHelper.getInstance().notifyComplateLauncherTask(TASK_NAME, false);
                    // Shuts down this task's own executor; the current run still completes, and
                    // the new task starts after DELAY with retryCount at 0.
                    restartRun(timer, ctx, queue, requstBean, DELAY, TRY_PERIOD);
                    notifyLoadedOnlineConfigAtLaunch();
                } else {//返回网络返回失败，重试
                    restartByNetErrResult();
                }

            } catch (InterruptedException err) {//中断异常
                restartByException(err);
                Thread.currentThread().interrupt();
            } catch (ExecutionException err) {
                restartByException(err);
            } catch (TimeoutException err) {
                restartByException(err);
            } catch (Exception err) {
                // Any other exception stops this executor with no replacement, so syncing halts
                // until updateOnlineConfig or resetOnlineConfigRequestImmediately is called.
                UserAppHelper.LogD(TAG, "同步程序异常，err:" + err);
                stopRun(timer);
            } finally {
                releaseRequestState();
            }
        }

        private void restartByException(Exception err){
            if (err != null) {
                UserAppHelper.LogD(TAG, "同步失败，err:" + err.getMessage());
            }
            // Re-reads the host so the next attempt can use a different base URL.
            curBaseUrl = NetHost.getInstance().getBizHost("remotecfg");
            restart();
        }

        private void restartByNetErrResult() {
            UserAppHelper.LogD(TAG, "json解析数据为空，准备重试");
            restart();
        }

        /**
         * Below RETRY_NUM nothing else is needed, since the fixed-delay schedule runs again after
         * TRY_PERIOD; on the 10th consecutive failure it reports, resets the count and moves to
         * the DELAY schedule.
         */
        private void restart() {
            retryCount++;
            UserAppHelper.LogD(TAG, "同步失败，重试runCount:" + retryCount + "--当前时间:" + System.currentTimeMillis());
            if (retryCount >= RETRY_NUM) {
                UserAppHelper.LogD(TAG, "同步失败，重复" + retryCount + "次，然后间隔1800000毫秒在开始同步");
                reportFailed();
                retryCount = 0;
                restartRun(timer, ctx, queue, requstBean, DELAY, TRY_PERIOD);
            }
        }

    }

    private long getLastLocalElapseTime() {
        // Loaded once from preferences; 0 when nothing was ever recorded.
        if (lastLocalElapseTime == null) {
            lastLocalElapseTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(),
                    "DBT_DynamicServerTimeKey", 0L);
        }
        return lastLocalElapseTime;
    }

    private long getLocalServerTime() {
        if (serverTime == null) {
            serverTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(),
                    "DBT_ServerTimeKey", 0L);
        }
        return serverTime;
    }

    // 如果时间出现异常，需要清零缓存计时器，以后每次都靠自身时间计算
    private void resetDynamicTime() {
        // Zero values make getDynamicServerTime return 0 until a response supplies a new server
        // time.
        lastLocalElapseTime = 0L;
        serverTime = 0L;

        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_ServerTimeKey", 0L);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_DynamicServerTimeKey", 0L);
    }

    private void setDynamicTime(long time) {

        // Pairs the server value with elapsedRealtime, a clock that keeps running in sleep but
        // starts again at boot.
        serverTime = time;
        lastLocalElapseTime = SystemClock.elapsedRealtime();

        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_ServerTimeKey", time);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(),
                "DBT_DynamicServerTimeKey", lastLocalElapseTime);
    }

    public long getServerTime() {
        return getLocalServerTime();
    }

    public long getDynamicServerTime() {
        // Extrapolates from the recorded pair: a value of 1000 recorded at elapsed 50,000 and read
        // at elapsed 80,000 gives 1000 + 30,000 = 31,000.
        long serverTime = getLocalServerTime();
        if (serverTime == 0) {
            return 0L;
        }
        long currentTime = SystemClock.elapsedRealtime();
        long localLastRecordTime = getLastLocalElapseTime();
        // A recorded elapsed time ahead of the current one means the device rebooted since
        // recording; both values are cleared and 0 is returned.
        if (localLastRecordTime == 0 || localLastRecordTime > currentTime) {
            resetDynamicTime();
            return 0L;
        }

        return serverTime + (currentTime - localLastRecordTime);
    }

    public String getExactServerTime() {
        if (serverTimeZoneS == null) {
            serverTimeZoneS = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                    "DBT_ServerTimeZoneKey", "");
        }
        // An empty stored zone is reported as null.
        return TextUtils.isEmpty(serverTimeZoneS) ? null : serverTimeZoneS;
    }

    void setServerTZ(String timeZone) {
        if (timeZone != null) {
            serverTimeZoneS = timeZone;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                    "DBT_ServerTimeZoneKey", timeZone);
        }
    }

    /**
     * Returns "0000" only for a success code with a usable paramValueMap, otherwise "-1". Server
     * time, zone and event map are applied before the code is checked, so they update even when
     * the code is a failure.
     */
    private String parseResultData(Context context, String result) {
        String stateCode = "-1";
        try {
            JsonParser parser = new JsonParser();
            // A null or non-object reply throws here and is caught below, giving "-1".
            JsonObject jobj = parser.parse(result).getAsJsonObject();
            JsonElement codeJE = jobj.get("code");

            //服务器时间
            JsonElement unixTimeStampJE = jobj.get("unixTimeStamp");
            if (unixTimeStampJE != null) {
                setDynamicTime(unixTimeStampJE.getAsLong());
            }
            //服务器时区
            JsonElement zoneTimeJE = jobj.get("zoneTime");
            if (zoneTimeJE != null) {
                setServerTZ(zoneTimeJE.getAsString());
            }
            //事件映射数据解析
            JsonElement abValueMap = jobj.get("abValueMap");
            if (abValueMap != null){
                Logger.LogD(TAG, "解析到abValueMap");
                JsonObject jsonObject = abValueMap.getAsJsonObject();
                if (jsonObject != null) {
                    // Replaces the whole event map, which drops pending retry counters; retries
                    // already scheduled for an event missing from the new map find no payload and
                    // send nothing.
                    adValueMap  = new ConcurrentHashMap<>();
                    Set<String> stringSet = jsonObject.keySet();
                    for (String key:stringSet ) {
                        JsonElement value = jsonObject.get(key);
                        // An object value makes getAsString throw, which aborts parsing and gives
                        // "-1".
                        String strVlaue = value.getAsString();
                        adValueMap.put(key, strVlaue);
                    }
                    Logger.LogD(TAG, adValueMap.toString());
                }
            }

            // A missing code leaves codeJE null; the resulting exception is caught and gives "-1".
            if (codeJE.isJsonPrimitive()) {
                if ("0000".equals(codeJE.getAsJsonPrimitive().getAsString())) {
                    //先处理服务器返回resultCache字段，在进行缓存数据写入，若有resultCache字段，且字段的valueSame则使用缓存，否则保存下发的
                    JsonObject paramValueMapjsonObject = (JsonObject)jobj.get("paramValueMap");
                    //resultCache为same时使用本地缓存
                    boolean isUseCache = false;
                    if (paramValueMapjsonObject.has("resultCache") && "same".equals(paramValueMapjsonObject.get("resultCache").getAsString())){
                        isUseCache = true;
                    }

                    // The server reports unchanged parameters, so the stored JSON is reused with
                    // only its version tag updated. If the stored copy is missing or unparsable
                    // nothing is written, yet the attempt still counts as success.
                    if (isUseCache){
                        String localOnlineConfigStr = getSharedPreferences(UserAppHelper.curApp()).getString(ONLINE_SP_KEY_JSON, "");

                        try {
                            //同时更新版本号
                            JsonObject localOnlineConfigJsonObject = (JsonObject)new JsonParser().parse(localOnlineConfigStr);
                            localOnlineConfigJsonObject.addProperty(CURRENT_REQ_VER_TAG,  VersionUtils.getInstance().getVersionName(context));
                            String newLocalOnlineConfigStr = localOnlineConfigJsonObject.toString();
                            saveJsonToSP(context, ONLINE_SP_KEY_JSON, newLocalOnlineConfigStr);
                            saveAllOnlineConfigParams(newLocalOnlineConfigStr);
                            Logger.LogD(TAG, "请求缓存生效中，缓存参数配置 = " + newLocalOnlineConfigStr);
                        } catch (Exception e) {
                            Logger.LogD(TAG, "请求缓存生效中，本地配置合并版本号失败");
                        }
                        Logger.LogD(TAG, "请求缓存生效中，忽略下发的参数配置");
                    }else {
                        //更新版本号
                        paramValueMapjsonObject.addProperty(CURRENT_REQ_VER_TAG,  VersionUtils.getInstance().getVersionName(context));
                        String value = paramValueMapjsonObject.toString();
                        //记录缓存hash
                        if (jobj.has("resultHashCode")){
                            String newHashCodeValue = jobj.get("resultHashCode").getAsString();
                            cacheRequestHash(newHashCodeValue);
                            Logger.LogD(TAG, "保存下发的参数配置，hash = " + newHashCodeValue);
                        }

                        saveJsonToSP(context, ONLINE_SP_KEY_JSON, value);
                        saveAllOnlineConfigParams(value);
                        Logger.LogD(TAG, "请求缓存不生效，保存下发的参数配置");
                    }
                    stateCode = "0000";
                }
            }

        } catch (Exception e1) {
            UserAppHelper.LogD(TAG, "同步程序异常，返回数据解析异常:" + e1);
        }
        return stateCode;
    }
    /**
     * Clears and refills the shared map: primitives become their string form and nested values
     * their JSON text, so {"a":1,"b":{"c":2}} gives a→"1" and b→"{\"c\":2}". Empty or "{}" input
     * keeps the current contents; unparsable input leaves the map empty.
     */
    private void saveAllOnlineConfigParams(String jsonObject){
        if (instance.allParamsMap == null){
            instance.allParamsMap = new ConcurrentHashMap<>();
        }
       if (TextUtils.isEmpty(jsonObject) || "{}".equals(jsonObject)){
           return;
       }
        try {
            JsonParser parser = new JsonParser();
            JsonObject item = (JsonObject) parser.parse(jsonObject);
            instance().allParamsMap.clear();
            Set<String> keySet = item.keySet();
            for (String key : keySet) {
                String newValue = "";
                JsonElement jsonElement = item.get(key);
                if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                    newValue = jsonElement.getAsString();
                } else if (jsonElement != null) {
                    newValue = jsonElement.toString();
                }
                if (newValue != null && key != null)
                    instance().allParamsMap.put(key, newValue);
            }
        }catch (Exception e){
            instance().allParamsMap.clear();
        }
    }
    // 同步请求在线参数，返回解密后的数据
    private String syncGetOnlineData(Context context, RequestQueue requestQueue,
                                     Map<String, Object> requestBean) throws Exception {
        // Serializes the map with Gson, encrypts it into ENCODE_DATA with an MD5 sign and scVer
        // 1.1 in the query string, enqueues the POST and blocks on the future for TIME_OUT ms;
        // Volley errors come out of get as ExecutionException.
        RequestFuture<String> future = RequestFuture.newFuture();
        Gson gson = new Gson();
        String requesBeanJson = gson.toJson(requestBean);
        UserAppHelper.LogD(TAG, "请求参数为 == " + requesBeanJson);
        String encrypedData = EncryptUtil.EasyEncrypt(requesBeanJson);
        String sign = EncryptUtil.getMD5String(requesBeanJson);
        String jsonParams = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encrypedData, sign, "1.1");
        StringRequest request = new StringRequest(Request.Method.POST, getFullUrl(actionUrl + jsonParams), future, future){
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        request.setTag("OnlineConfigNewThread");
        requestQueue.add(request);
        String newResult = future.get(TIME_OUT, TimeUnit.MILLISECONDS);
        // The reply is decrypted here; a null result then fails parsing and gives "-1".
        String src = AESCrypt.decrypt(newResult,"AES_KEY_PLACEHOLDER","0000000000000000");
        UserAppHelper.LogD(TAG, "json解密成功："+src);
        return src;
    }

    void lockRequestState() {
        isRequestIng = true;
    }

    void releaseRequestState() {
        isRequestIng = false;
    }
	/**
	 * Every preference here lives in one private file named by ONLINE_SP_KEY_NAME.
	 */
	private static SharedPreferences getSharedPreferences(Context context){
		return context.getSharedPreferences(ONLINE_SP_KEY_NAME,Context.MODE_PRIVATE);
	}
    private Map<String, String> getEncryptData(String originaData) {
        Map<String, String> encryptDataMap = new HashMap<>();
        encryptDataMap.put("ENCODE_DATA", EncryptUtil.EasyEncrypt(originaData));
        try {
            encryptDataMap.put("sign", EncryptUtil.getMD5String(originaData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptDataMap;
    }

    private String getFullUrl(String actionUrl){
        // Lazily resolves the base host; the query string built in syncGetOnlineData is appended
        // as part of actionUrl.
        if (TextUtils.isEmpty(curBaseUrl)) {
            curBaseUrl = NetHost.getInstance().getBizHost("remotecfg");
        }
        String realPath = curBaseUrl + actionUrl;
        UserAppHelper.LogD(TAG, "getFullUrl  curBaseUrl:" + curBaseUrl);
        return realPath;
    }

    private HashMap<String, String> getHttpHeardToJson(Context context, String origialData,
                                                       String userContentTypeValue, String userContentType) {

        HashMap<String, String> headers = new HashMap<>();
        headers.put(userContentType, userContentTypeValue);
        headers.put("ENCODE_DATA", EncryptUtil.DynamicEncrypt(origialData));
        return headers;
    }

    public boolean isReport() {
        // All three report methods below return at once unless this constant flag is enabled.
        return ConstantReader.getAdsContantValueBool("isReportDBTOnlineConfigSyncResult", false);
    }

    /**
     * Each report sends a combined event with a name or result field plus a dedicated event for
     * the stage.
     */
    private void reportStart() {
        if (!isReport()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "start");
        StatisticHelper.onNewEvent("DBTOnlineConfig2", map, new int[]{1});
        StatisticHelper.onNewEvent("DBTOnlineConfigStart2", new int[]{4});
    }

    private void reportSuccess(int count) {
        if (!isReport()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("result", "success");
        // count is the number of failed attempts in this cycle before the success, since
        // retryCount resets to 0 on each new cycle.
        map.put("count", count);
        StatisticHelper.onNewEvent("DBTOnlineConfig2", map, new int[]{1});
        StatisticHelper.onNewEvent("DBTOnlineConfigSuccess2", new int[]{4});
    }

    private void reportFailed() {
        if (!isReport()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("result", "failed");
        StatisticHelper.onNewEvent("DBTOnlineConfig2", map, new int[]{1});
        StatisticHelper.onNewEvent("DBTOnlineConfigFailed2", new int[]{4});

    }

}
