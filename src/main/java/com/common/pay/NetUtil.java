/*
 * Builds and queues Volley requests for the pay module and turns their string replies into typed
 * NetCallback results. Each public entry point picks a builder. The builder joins baseUrl and url,
 * prepares the parameters and attaches a shared pair of listeners, then the request goes onto the
 * app-wide VolleySingleton queue. Object payloads pass through getParams, which flattens them to
 * key=value text and hands that to UserAppEnv.jniCall; the returned string is sent as ENCODE_DATA
 * beside a version field. Replies are decrypted with AESCrypt, parsed with Gson into the caller's
 * NetResultBean type, and routed to onSuccess or onFailed by their code.
 */
package com.common.pay;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求辅助类
 */
public class NetUtil {

    /**
     * Timeout in milliseconds for every request built here; each gets DefaultRetryPolicy(TIME_OUT,
     * 0, 1.0f), so it is tried once and fails after 10 seconds with no retry.
     */
    private static final int TIME_OUT = 10000;
    //解密密钥
    private static final String PASSWORD = "YOUR_AES_PASSWORD";
    public static String TAG = "PayModule-Net";

    /**
     * Sends paramsMap as a GET: the map is serialized to JSON, passed through jniCall, and the
     * result travels in the query string instead of a body, while the reply uses the same
     * listeners as the POST variants.
     */
    public static <T extends NetResultBean> void getEcode(Map<String, String> paramsMap, String baseUrl, String url, Type type, NetCallback<T> callback) {
        StringRequest stringRequest = createStringEcode(paramsMap, baseUrl, url, Request.Method.GET, type, callback);
        addToStringRequestQueue(stringRequest);
    }

    /**
     * 发起net请求
     */
    public static <T extends NetResultBean> void post(Object data, String baseUrl, String url, Type type, NetCallback<T> callback) {
        // Plain form POST: the data object is flattened and wrapped by getParams with the default
        // version entry pver=2.1.
        HeaderRequest headerRequest = createHeader(data, baseUrl, url, Request.Method.POST, type, callback);
        addToRequstQueue(headerRequest);
    }

    /**
     * 发起net请求
     */
    public static <T extends NetResultBean>  void postJsonEcode(Map<String, String> param, String baseUrl, String url, Type type, NetCallback<T> callback) {
        // Unlike postEcode, the map is not flattened to key=value text: its JSON goes straight to
        // jniCall, and the body carries only ENCODE_DATA, with no version field.
        HeaderRequestEcode headerRequest = createPostJsonEcode(param, baseUrl, url, Request.Method.POST, type, callback);
        addToRequstQueueEcode(headerRequest);
    }

    /**
     * 发起net请求
     */
    public static <T extends NetResultBean> void postEcode(Object data, String baseUrl, String url, Type type, NetCallback<T> callback) {
        // Same body as post, but sent as a HeaderRequestEcode, whose only difference is that
        // useFrameworkEncryption returns true.
        HeaderRequestEcode headerRequest = createHeaderEcode(data, baseUrl, url, Request.Method.POST, type, callback);
        addToRequstQueueEcode(headerRequest);
    }

    /**
     * 发起net请求
     */
    public static <T extends NetResultBean> void post(Object data, String baseUrl, String url, Type type, String cksVal, String cksKey, NetCallback<T> callback) {
        // cksVal becomes the value and cksKey the field name of the version entry that otherwise
        // defaults to pver=2.1; the value comes before the key in the argument list.
        HeaderRequest headerRequest = createHeader(data, baseUrl, url, Request.Method.POST, type, cksVal, cksKey, callback);
        addToRequstQueue(headerRequest);
    }

    /**
     * 发起net请求
     */
    public static <T extends NetResultBean> void postEcode(Object data, String baseUrl, String url, Type type, String paramVal, String paramKey, NetCallback<T> callback) {
        // Caller-chosen version field as in the post overload taking cksVal and cksKey, but sent
        // as a HeaderRequestEcode.
        HeaderRequestEcode headerRequest = createHeaderEcode(data, baseUrl, url, Request.Method.POST, type, paramVal, paramKey, callback);
        addToRequstQueueEcode(headerRequest);
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object data, String baseUrl, String url, int method, Type type, NetCallback<T> callback) {

        String fullUrl = getFullUrl(baseUrl, url);
        // The full URL is also captured by both listeners, so their log lines name the endpoint
        // that replied or failed.
        return new HeaderRequest(method, fullUrl, getParams(data), createSuccessListener(type, callback, fullUrl), createErrorListener(callback, fullUrl));
    }

    private static <T extends NetResultBean> HeaderRequestEcode createPostJsonEcode(Map<String, String> param, String baseUrl, String url, int method, Type type, NetCallback<T> callback) {
        String params = new Gson().toJson(param);
        // The map becomes JSON, for example {"id":"7"}, and TypeUtil turns jniCall's result into a
        // String that is the only field of the POST body.
        Object result = UserAppEnv.getAppEnv().jniCall("3", params);
        String Ecode = TypeUtil.ObjectToString(result);
        Logger.LogD(TAG, "params = " + params);
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        bodyParams.put("ENCODE_DATA", Ecode);
        String fullUrl = getFullUrl(baseUrl, url);
        return new HeaderRequestEcode(method, fullUrl, bodyParams, createSuccessListener(type, callback, fullUrl), createErrorListener(callback, fullUrl));
    }

    private static <T extends NetResultBean> StringRequest createStringEcode(Map<String, String> param, String baseUrl, String url, int method, Type type, NetCallback<T> callback) {
        // Built by concatenation like getFullUrl, so baseUrl must supply any separator, and url
        // must not already carry a query string because ?ENCODE_DATA= is appended next.
        StringBuilder fullUrl = new StringBuilder().append(baseUrl).append(url);

        String params = new Gson().toJson(param);

        Object result = UserAppEnv.getAppEnv().jniCall("3", params);

        String Ecode = TypeUtil.ObjectToString(result);



        fullUrl.append("?ENCODE_DATA").append("=").append(Ecode);

        Logger.LogD(TAG, "params = " + params + ",requestUrl = " + fullUrl.toString());

        // Anonymous subclass so this plain StringRequest gets the same useFrameworkEncryption
        // override as HeaderRequestEcode.
        StringRequest stringRequest = new StringRequest(method, fullUrl.toString(),
                createSuccessListener(type, callback, fullUrl.toString()),
                createErrorListener(callback, fullUrl.toString())) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // Set here because only HeaderRequest and HeaderRequestEcode apply the single-attempt
        // policy in their constructors.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));
        return stringRequest;
    }

    private static <T extends NetResultBean> HeaderRequestEcode createHeaderEcode(Object data, String baseUrl, String url, int method, Type type, NetCallback<T> callback) {
        String fullUrl = getFullUrl(baseUrl, url);
        return new HeaderRequestEcode(method, fullUrl, getParams(data), createSuccessListener(type, callback, fullUrl), createErrorListener(callback, fullUrl));
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object data, String baseUrl, String url, int method, Type type, String pverVal, String pverKey, NetCallback<T> callback) {
        String fullUrl = getFullUrl(baseUrl, url);
        return new HeaderRequest(method, fullUrl, getParams(true, data, pverVal, pverKey), createSuccessListener(type, callback, fullUrl), createErrorListener(callback, fullUrl));
    }

    private static <T extends NetResultBean> HeaderRequestEcode createHeaderEcode(Object data, String baseUrl, String url, int method, Type type, String pverVal, String pverKey, NetCallback<T> callback) {
        String fullUrl = getFullUrl(baseUrl, url);
        return new HeaderRequestEcode(method, fullUrl, getParams(true, data, pverVal, pverKey), createSuccessListener(type, callback, fullUrl), createErrorListener(callback, fullUrl));
    }

    /**
     * No slash is inserted: "api" + "/pay" gives "api/pay", but "api" + "pay" gives "apipay".
     */
    private static String getFullUrl(String baseUrl, String url) {

        return baseUrl + url;
    }

    private static HashMap<String, String> getParams(Object data) {
        // Default version field used by createHeader and createHeaderEcode when the caller names
        // no key: the body gets pver=2.1 beside ENCODE_DATA.
        return getParams(true, data, "2.1", "pver");
    }


    /**
     * Gson first serializes the object, leaving out null fields. With isFormat, the JSON is read
     * back as a String-to-String map and joined as key=value pairs in the map's iteration order,
     * so {"a":"1","b":"2"} becomes a=1&b=2. Both callers pass true; with false the raw JSON would
     * go to getHttpHeardToJson unchanged.
     */
    private static HashMap<String, String> getParams(boolean isFormat, Object data, String pverVal, String pverKey) {
        String str = new Gson().toJson(data);

        log("getParams---str:" + str);
        if (isFormat) {
            // An & anywhere in the JSON, in a key or a value, could not be told apart from the
            // pair separator, so the call throws IllegalArgumentException before any request is
            // queued.
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer stringBuffer = new StringBuffer();
            Type type = new TypeToken<Map<String, String>>() {

            }.getType();
            // data must serialize to a JSON object whose values read as strings; an array or a
            // primitive makes this parse throw.
            Map<String, String> map = new Gson().fromJson(str, type);


            for (Object o : map.keySet()) {
                stringBuffer.append(o);
                stringBuffer.append("=");
                stringBuffer.append(map.get(o));
                stringBuffer.append("&");
            }
            str = stringBuffer.toString();
            // Every pair adds a trailing &, so the last one is cut off; an empty object yields an
            // empty string and nothing is trimmed.
            if (!str.isEmpty()) {
                if (str.endsWith("&")) {
                    str = str.substring(0, str.length() - 1);
                }
            }

        }
        log("入参json：" + str);
        return getHttpHeardToJson(str, pverVal, pverKey);
    }

    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(NetCallback<T> callback, String url) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // Every Volley failure, such as a timeout or an HTTP error, is reported as
                    // NET_ERR; the VolleyError detail reaches only the log.
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    log("请求错误url：" + url);
                    log("请求错误：" + error.getMessage());
                }
            }
        };
    }

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type, final NetCallback<T> callback, final String url) {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" 出参response:" + response);
                String psw = "0000000000000000";

                //解密
                String json = AESCrypt.decrypt(response, PASSWORD, psw);

                log(" 出参url：" + url);
                log(" 出参json：" + json);

                if (callback != null) {
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        // Gson builds the type the caller passed and the result is assigned to T
                        // unchecked, so type must describe T or a subclass, or the getCode call
                        // fails with ClassCastException.
                        T t = gson.fromJson(json, type);
                        // Only codes "0" and "0000" count as success; any other code, including
                        // null, goes to onFailed with the server's own code and msg.
                        if (t != null && ("0".equals(t.getCode()) || "0000".equals(t.getCode()))) {
                            callback.onSuccess(t);
                        } else {
                            if (t != null) {
                                callback.onFailed(t.getCode(), t.getMsg());
                            } else {
                                // JSON that parses to null, such as the literal null, is reported
                                // as SERVER_ERR, the same as an empty decrypted body.
                                callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                            }
                        }
                    } else {
                        callback.onFailed(ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static void addToStringRequestQueue(StringRequest r) {
        getQueue().add(r);
    }

    private static void addToRequstQueue(HeaderRequest r) {
        getQueue().add(r);
    }

    private static void addToRequstQueueEcode(HeaderRequestEcode r) {
        getQueue().add(r);
    }

    private static RequestQueue getQueue() {
        // Every builder adds to the single VolleySingleton queue of the current application, so
        // requests from all callers share one queue.
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    private static void log(String msg) {
        PayLogUtil.LogD(TAG, msg);
    }

    public static class HeaderRequest extends StringRequest {

        private HashMap<String, String> paramsMap;

        public HeaderRequest(int method, String url, HashMap<String, String> paramsMap, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            // One attempt with a 10-second timeout, so a payment call that times out is not sent a
            // second time.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));

        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Volley form-encodes this map as the POST body; when none was given, the base class
            // supplies its own.
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }
    }

    //自动加密请求
    public static class HeaderRequestEcode extends StringRequest {

        private HashMap<String, String> paramsMap;

        public HeaderRequestEcode(int method, String url, HashMap<String, String> paramsMap, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));

        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null) {
                return paramsMap;
            }
            return super.getParams();
        }

        /**
         * The one override that separates this class from HeaderRequest; createStringEcode repeats
         * it for its GET request.
         */
        protected boolean useFrameworkEncryption() {
            return true;
        }
    }

    /**
     * Builds the two-field body: pverKey maps to pver, and ENCODE_DATA holds the string jniCall
     * returns for the flattened text. With the defaults, a=1&b=2 is sent as pver=2.1 plus
     * ENCODE_DATA set to that string.
     */
    private static HashMap<String, String> getHttpHeardToJson(String json, String pver, String pverKey) {
        HashMap<String, String> mHeader = new HashMap<String, String>();
        mHeader.put(pverKey, pver);
        Object result = UserAppEnv.getAppEnv().jniCall("3", json);
        String Ecode = TypeUtil.ObjectToString(result);
        mHeader.put("ENCODE_DATA", Ecode);
        log("加密后："+mHeader.toString());
        return mHeader;
    }
}
