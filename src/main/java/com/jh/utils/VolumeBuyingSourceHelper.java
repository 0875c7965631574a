/*
 * Works out where the install came from (its AppsFlyer attribution source) from two places: a
 * value read on the device, and a value fetched from the remote config server. The server value
 * wins over the device value. Building the singleton loads both cached values. If no server value
 * is cached yet, it starts a polling timer for the server and, if the device value is empty too, a
 * one-shot delayed re-read of the device value. A server success saves the result, replaces the
 * device copy, notifies the listener and stops polling. A server failure lets the timer try again
 * until the retry limit is reached. Each outcome is sent as a statistics event.
 */
package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;

import gson.config.bean.local.AppsFylerResponseBean;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *  量买来源  --  获取外部归因数据
 *
 *  数据获取优先级为   Service > Client
 */


public class VolumeBuyingSourceHelper {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile VolumeBuyingSourceHelper instance;

    private static final String TAG = "VolumeBuyingSourceHelper ";

    private static final String ACTION_URL = "/DbtRemoteConfig/getParameter/amountObtain";

    private static final String AES_IV = "0000000000000000";

    private static final String AES_PASSWORD = "AES_KEY_16_BYTES";

    private static final String DEV_ID = "_dev_id";

    private static final String UMENG_ID = "_dbt_id";

    /**
     * Seconds before the first server attempt and between attempts.
     */
    private static final int SERVICE_DELAYED_REQUEST_TIME = 180;

    /**
     * Seconds before the single delayed re-read of the device value.
     */
    private static final int CLIENT_DELAYED_REQUEST_TIME = 10;

    private static final String SERVICE_APPSFLYER_DATA = "service_appsflyer_data";

    private static final String REQUEST_SOURCE_CLIENT = "client";

    private static final String REQUEST_SOURCE_SERVICE = "service";

    /**
     * With a limit of 2, failures one and two only raise mRetryCount, and the third failure
     * reports and stops, so the server is tried at most three times.
     */
    private static final int RETRY_COUNT_LIMIT = 2;

    private static final String NEW_EVENT_ID = "ads_appsflyer_data";
    /**
     * Number of failed server attempts so far, sent as retry_count in the statistics event.
     */
    private int mRetryCount;

    /**
     * Set when the singleton is built; results_time in each event is measured from here.
     */
    private long mStartTime = System.currentTimeMillis();

    private Context applicationContext;

    /**
     *  客户端读取的 appsflyer 归因数据
     **/

    private String mClientAppsflyerData;

    /**
     *  模块请求服务端配置  获得的归因数据
     **/

    private String mServiceAppsflyerData;

    /**
     * False by default. It must be set to true before the first timer run 180 s after
     * construction, otherwise that run stops polling. While it is false, no statistics events are
     * sent.
     */
    private boolean mServerSwitch;
    private static final String AF_MEDIA_SOURCE = "AF_MEDIA_SOURCE";
    private RequestSuccessListener mRequestSuccessListener;

    /**
     * The first getInstance call does the loading and may start both timers.
     */
    private VolumeBuyingSourceHelper(){
        applicationContext = UserApp.curApp();
        getDataFromSp();
    }

    public static VolumeBuyingSourceHelper getInstance(){
        if (instance == null) {
            synchronized(VolumeBuyingSourceHelper.class) {
                if (instance == null) {
                    instance = new VolumeBuyingSourceHelper();
                }
            }
        }
        return instance;
    }


    public void setServerSwitch(boolean pServerSwitch){
        mServerSwitch = pServerSwitch;
    }

    public void setRequestSuccessListener(RequestSuccessListener pRequestSuccessListener) {
        mRequestSuccessListener = pRequestSuccessListener;
    }

    private void getDataFromSp(){
        mClientAppsflyerData = UnionIdUtils.getAppsflyerMedia(applicationContext);
        mServiceAppsflyerData = SharedPreferencesUtil.getInstance().getString(SERVICE_APPSFLYER_DATA,"");

        log("getDataFromSp mServiceAppsflyerData: "+mServiceAppsflyerData +" mClientAppsflyerData: "+mClientAppsflyerData);
        requestAppsFlyerData();

    }

    /**
     * A cached server value means no timers at all. Otherwise server polling is always scheduled,
     * and the device re-read is scheduled only when the device value is empty as well.
     */
    private void requestAppsFlyerData() {
        if (TextUtils.isEmpty(mServiceAppsflyerData)){
            requestAppsFlyerDataByService();
            if (TextUtils.isEmpty(mClientAppsflyerData)){
                requestAppsFlyerDataByClient();
            }
        }
    }

    private ScheduledExecutorService mClientExecutorService;

    /**
     *  Client  --- 延迟后再次读取本地归因数据
     **/

    private void requestAppsFlyerDataByClient() {
        // A one-thread executor used for one task and shut down by that task.
        mClientExecutorService = Executors.newScheduledThreadPool(1);
        mClientExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                mClientAppsflyerData = UnionIdUtils.getAppsflyerMedia(applicationContext);
                log("requestAppsFlyerDataByClient mClientAppsflyerData: "+mClientAppsflyerData);

                // The listener fires only for a non-empty value, but the event below is always
                // sent, with its retry count fixed at 1.
                if (!TextUtils.isEmpty(mClientAppsflyerData) && mRequestSuccessListener != null){
                    mRequestSuccessListener.onSuccess();
                }

                adsAppsFlyerDataOnNewEvent(mClientAppsflyerData,REQUEST_SOURCE_CLIENT,1);
                mClientExecutorService.shutdown();
            }
        },CLIENT_DELAYED_REQUEST_TIME,TimeUnit.SECONDS);
    }

    private RequestQueue mRequestQueue;

    private ScheduledExecutorService mServiceExecutorService;

    private RequestTask mRequestTask;

    /**
     *  Service  ---- 服务器网络请求
     **/
    private void requestAppsFlyerDataByService() {
        mRequestTask = new RequestTask();
        mServiceExecutorService = Executors.newScheduledThreadPool(1);
        // Each run only queues an asynchronous Volley request, so the next run comes 180 s after
        // queuing, whatever the response. Runs go on until stopServiceRequest shuts the executor
        // down.
        mServiceExecutorService.scheduleWithFixedDelay(mRequestTask,SERVICE_DELAYED_REQUEST_TIME,SERVICE_DELAYED_REQUEST_TIME, TimeUnit.SECONDS);
    }

    class RequestTask implements Runnable{

        @Override
        public void run() {
            requestService();
        }
    }

    private void requestService() {

        // Checked on every run, so turning the switch off stops the next attempt and clears the
        // listener.
        if (!mServerSwitch){
            stopServiceRequest();
            return;
        }

        try {
            log("开始请求服务器数据");
            // A new queue for each attempt; it is kept in the field so stopServiceRequest can stop
            // it.
            mRequestQueue = Volley.newRequestQueue(applicationContext);

            /** 服务器请求成功  **/
            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    log("配置请求成功");
                    onSuccessData(response);
                }
            };

            /** 服务器请求失败  **/
            Response.ErrorListener responseErrorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    log("配置请求网络失败："+error);
                    serviceRequestRetry();
                }
            };


            String baseUrl  = createRequestUrl();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl, responseListener, responseErrorListener) {
                protected boolean useFrameworkEncryption() {
                    return true;
                }
            };
            mRequestQueue.add(stringRequest);

        } catch (Exception e) {
            log("requestService error: "+e.getMessage());
            // A failure while building the URL counts as a failed attempt, the same as a network
            // error.
            serviceRequestRetry();
        }

    }

    /**
     * The JSON from createRequestBean is encrypted into encodeData, and the MD5 of the plain JSON
     * becomes sign. The result is host + ACTION_URL + "?encodeData=…&sign=…".
     */
    private String createRequestUrl() throws Exception {
        String requestBean = createRequestBean();
        String encodeData = EncryptUtil.EasyEncrypt(requestBean);
        String sign = EncryptUtil.getMD5String(requestBean);
        String signStr = String.format(Locale.ENGLISH, "?encodeData=%s&sign=%s", encodeData, sign);

         return getBaseUrl() + ACTION_URL + signStr;
    }

    private String getBaseUrl() {
        return NetHost.getInstance().getBizHost("remotecfg");
    }


    /**
     * Returns JSON with _dbt_id and _dev_id. SDK-type apps send the dbt id and other apps the
     * Umeng app key. If either id is empty it returns "", and the request is still built from that
     * empty string.
     */
    private String createRequestBean() {
        HashMap<String, String> params = new HashMap<>();
        String devId = DevicesUtils.getDeviceId();
        String umengId;
        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            umengId = UnionIdUtils.getDbtId(applicationContext);
        }else {
            umengId = UserAppHelper.getUmengAppKey();
        }
        String requestBean = "";
        if (!TextUtils.isEmpty(umengId) && !TextUtils.isEmpty(devId)){
            params.put(UMENG_ID, umengId);
            params.put(DEV_ID, devId);
            Gson gson = new Gson();
            requestBean = gson.toJson(params);
        }
        return requestBean;
    }

    private void onSuccessData(String response) {
        // The response body is AES-encrypted with this class's key and IV and must be decrypted
        // before parsing.
        String decodeData = AESCrypt.decrypt(response, AES_PASSWORD, AES_IV);
        log("解析前数据： "+decodeData);
        String parseResultData = parseResultData(decodeData);
        // Assigned even when empty, so a bad response clears the value in memory while the copy
        // saved in preferences stays.
        mServiceAppsflyerData = parseResultData;

        if (!TextUtils.isEmpty(parseResultData)){

            SharedPreferencesUtil.getInstance().setString(SERVICE_APPSFLYER_DATA,mServiceAppsflyerData);

            // The server value replaces the device copy and is saved under AF_MEDIA_SOURCE. The
            // case-insensitive compare skips the write when only letter case differs.
            if (!mServiceAppsflyerData.equalsIgnoreCase(mClientAppsflyerData)){
                mClientAppsflyerData = mServiceAppsflyerData;

                SharedPreferencesUtil.getInstance().setString(AF_MEDIA_SOURCE,mClientAppsflyerData);
            }

            // Notified before stopServiceRequest, because that method clears the listener.
            if (mRequestSuccessListener != null){
                mRequestSuccessListener.onSuccess();
            }
            stopServiceRequest();
            adsAppsFlyerDataOnNewEvent(mServiceAppsflyerData,REQUEST_SOURCE_SERVICE,mRetryCount);
        }else {
            log("服务器数据异常");
            serviceRequestRetry();
        }

    }

    /**
     * Returns data.afsource. It returns "" when data is null or parsing throws, for example when
     * Gson gives a null bean for empty input and getData then fails.
     */
    private String parseResultData(String decodeData) {
        try {
            Gson gson = new Gson();
            AppsFylerResponseBean appsFylerResponseBean = gson.fromJson(decodeData, AppsFylerResponseBean.class);
            AppsFylerResponseBean.AppsFlyerData data = appsFylerResponseBean.getData();
            if (data == null) {
                return "";
            } else {
                return data.getAfsource();
            }
        } catch (Exception e) {
            log("parseResultData error: "+e.getMessage());
            return "";
        }
    }

    private void serviceRequestRetry() {
        // Example: failures raise the count 0→1→2; the next failure sees 2, not below the limit,
        // and so reports with retry_count 2 and stops.
        if (mRetryCount < RETRY_COUNT_LIMIT){ 
            mRetryCount++;
        }else {
            adsAppsFlyerDataOnNewEvent(mServiceAppsflyerData,REQUEST_SOURCE_SERVICE,mRetryCount);
           stopServiceRequest();
        }
    }

    /**
     * Expects the polling executor to exist, which holds because it is reached only from runs of
     * that executor. Clearing the listener also stops a later device re-read from notifying.
     */
    private void stopServiceRequest() {

        log("服务端请求关闭 ");
        mServiceExecutorService.shutdown();
        if (mRequestQueue != null){
            mRequestQueue.stop();
        }
        mRequestTask = null;
        mRequestSuccessListener = null;
    }

    /**
     *  获取 AppsFlyer 归因数据，优先返回服务端数据
     **/
    public String getAppsFlyerData(){
        log("getAppsflyerData mServiceAppsflyerData: "+mServiceAppsflyerData+" mClientAppsflyerData: "+mClientAppsflyerData);
        // A non-empty server value is returned first; otherwise the device value is returned as it
        // is.
        if (TextUtils.isEmpty(mServiceAppsflyerData)){
            return mClientAppsflyerData;
        }
        return mServiceAppsflyerData;
    }

    public interface RequestSuccessListener{
        void onSuccess();
    }

    private void log(String pLog){
        DAULogger.LogDByDebug(TAG + pLog);
    }

    /**
     *  统计数据
     **/
    private void adsAppsFlyerDataOnNewEvent(String pAppsFlyerData,String pDataSource,int pRetryCount){
        if (!mServerSwitch){
            return;
        }
        HashMap<String,Object> properties = new HashMap<>();
        // Milliseconds since the singleton was created.
        long resultsTime = System.currentTimeMillis() - mStartTime;
        properties.put("appsflyer_data",pAppsFlyerData);
        properties.put("data_source",pDataSource);
        properties.put("results_time",resultsTime);
        properties.put("retry_count",pRetryCount);

        StatisticHelper.onNewEvent(NEW_EVENT_ID,properties, new int[]{1});
    }
}
