/*
 * Asks the ops server whether game resources need updating, and caches the answer as a string: "0"
 * until known, "1" for no update, otherwise a base download address ending in "/". getDownloadUrl
 * returns the cached value at once and, when no request has run or the last one failed, starts an
 * asynchronous Volley POST through startSyncDownloadUrl. The body is device and app details
 * serialized to JSON by getParams, passed through EncryptUtil and sent as form parameters. The
 * response listeners write both downLoadUrl and downloadStatus, so a later getDownloadUrl call
 * sees the result.
 */
package com.common.game;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.net.NetHost;
import com.common.common.utils.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameResRootUrl {

    private volatile static GameResRootUrl  instance ;

    public static final String TAG = "COMGameResManager";
    public static final String TAGDEBUG = "COMGameResManagerDebug";
    public static final String actionUrl = "/OpsServ/getUpdateInfo.do";
    /**
     * Filled by the constructor from the "ops" business host, so it is empty until getInstance
     * first runs.
     */
    public static String URL = "";

    //用于返回的更新地址，"0"代表尚未获取到更新地址，"1"代表不需要更新资源，其他代表新资源地址
    private String downLoadUrl = "0";
    /**
     * 0 before any request, 1 while one is in flight, 2 after a failed or unusable response, 3
     * after a usable one; only 0 and 2 let getDownloadUrl start a new request.
     */
    private int downloadStatus = 0;

    private GameResRootUrl() {
        URL = NetHost.getInstance().getBizHost("ops") + actionUrl;
    }

    public static GameResRootUrl getInstance() {
        if (instance == null) {
            synchronized (GameResRootUrl.class) {
                if (instance == null) {
                    instance = new GameResRootUrl();
                }
            }
        }
        return instance;
    }

    /**
     * 获取下载地址,返回值:0：正在向盒子接口获取更新地址，“1”：不需要更新，其他为下载地址
     *
     * @param context
     * @return
     */
    public String getDownloadUrl(Context context){
        // While status is 1 or 3 no request is sent, so after a success the cached answer is
        // returned for the life of the singleton.
        if(downloadStatus == 0||downloadStatus == 2){
            startSyncDownloadUrl(context);
        }
        return downLoadUrl;
    }

    /**
     * 开始同步地址,下载状态:0:初始化,1:开始更新,2:盒子接口调用失败,3:正常结束
     */
    public void startSyncDownloadUrl(Context context){
        log("开始同步");
        // Set before the request is queued so that a getDownloadUrl call made during the wait does
        // not send a duplicate.
        downloadStatus = 1;

        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        log("返回值：" + response);
                        JSONObject jObject = new JSONObject(response);
                        int code = 0;
                        String msg = "";
                        if(jObject.has("code")){
                            code = jObject.getInt("code");
                        }
                        if(jObject.has("msg")) {
                            msg = jObject.getString("msg");
                        }
                        // Code 1 with a non-empty msg gives a download base, e.g. msg "abc"
                        // becomes "abc/"; code 1 with an empty msg, any other code, an empty body
                        // or bad JSON all fall through to status 2.
                        if (code == 1) {
                            if (!TextUtils.isEmpty(msg)) {
                                log("获取资源信息成功,需要更新资源");
                                downLoadUrl = msg + "/";
                                downloadStatus = 3;
                                return;
                            }
                        } else if(code == 0){
                            log("获取资源信息成功,不需要更新资源");
                            downLoadUrl = "1";
                            downloadStatus = 3;
                            return;
                        }
                    }
                }catch (Exception e){
                    log(e.getMessage());
                }
                // Reached by every path that did not return above, marking the sync as failed so
                // the next getDownloadUrl retries; downLoadUrl keeps its previous value.
                downloadStatus = 2;
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(error.getMessage());
                downloadStatus = 2;
            }
        };

        String json = getParams(context);
        log("入参json：" + json);
        HashMap<String, String> heard = getHttpHeardToJson(json, "1.0", "pver");
        NetRequest loginRequest = new NetRequest(Request.Method.POST, URL, heard, listener, errorListener);
        addToRequstQueue(context, loginRequest);
    }

    private String getParams(Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkg", UserApp.getAppPkgName(context));
        params.put("chnl", UserApp.getAppChannelStatic());
        params.put("appver", UserApp.getVersionName(context));
        params.put("manu", android.os.Build.MANUFACTURER);
        params.put("brand", android.os.Build.BRAND);
        params.put("model", android.os.Build.MODEL);
        params.put("abi", UserApp.getCpuAbi());
        params.put("androidid", UserApp.getAndroidId());
        params.put("imei", UserApp.getIMEI());
        params.put("ifda", "");
        params.put("mac", UserApp.getLocalMacAddress(context));
        params.put("sw", BaseActivityHelper.getScreenWidth(context));
        params.put("sh", BaseActivityHelper.getScreenHeight(context));
        // The map holds Object values because os and osver are ints and sd is a float, which Gson
        // writes as JSON numbers rather than strings.
        params.put("sd", context.getResources().getDisplayMetrics().density);
        params.put("deviceid", UserApp.getDeviceId_2());
        params.put("os", 1);
        params.put("osver", android.os.Build.VERSION.SDK_INT);
        params.put("network", BaseActivityHelper.getNetworkTypeStatic());
        params.put("lau", UserApp.getAppLanguage(context));

        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();
        return gson.toJson(params);
    }

    class NetRequest extends StringRequest {

        /**
         * Ten seconds per attempt; the retry policy allows zero retries, so one timeout fails the
         * request.
         */
        public static final int TIME_OUT = 10000;
        private HashMap<String, String> paramsMap;

        public NetRequest(int method, String url, HashMap<String, String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            this.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));
        }

        /**
         * Volley form-encodes this map as the POST body, which is how the pver and ENCODE_DATA
         * entries reach the server.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }
    }


    private void addToRequstQueue(Context context, StringRequest request) {
        request.setTag("GameResThread");
        VolleySingleton.getInstance(context).getRequestQueue().add(request);
    }

    /**
     * The returned map is sent as body parameters, not headers: key maps to the version string and
     * ENCODE_DATA to the encrypted JSON.
     */
    private HashMap<String, String> getHttpHeardToJson(String json, String pver, String key) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, pver);
        String str = EncryptUtil.DynamicEncrypt(json);
        params.put("ENCODE_DATA", str);
        log("加密后：" + params.toString());
        return params;
    }

	
    /**
     * 日志记录
     * @param content
     */
    private void log(String content){
    	// Volley errors and caught exceptions can carry a null message, which is skipped here.
    	if(content!=null){
    	   UserApp.LogD(TAG, content);
    	}
    }
}
