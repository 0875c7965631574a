/*
 * Sends POST requests through a shared Volley queue and turns encrypted server replies into typed
 * result beans. Gson serializes the request object to JSON; the JSON is either flattened into
 * key=value pairs or kept as is, then encrypted by EncryptUtil.EasyEncrypt into a single
 * ENCODE_DATA form field, optionally alongside one extra key/value field. Replies are decrypted
 * with AESCrypt, parsed to the caller's Type, and passed to onSuccess only for codes 200, 0 or
 * 0000. post and postEcode build the same parameters and listeners and differ only in the request
 * class they queue.
 */
package com.common.common.announcement.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.pay.ErrorCode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetUtil {
    private static String TAG = "NetUtil";

    /**
     * Key passed to AESCrypt.decrypt for every server reply handled by createSuccessListener.
     */
    private static final String PASSWORD = "AES_KEY_PLACEHOLDER";

    /**
     * Timeout in milliseconds that each request class sets in its retry policy.
     */
    private static final int TIME_OUT = 10000;
    /**
     * This short overload goes through getParams(req), which form-encodes the JSON and adds
     * pver=2.1. The overloads taking headerValue and headerKey send the JSON unflattened and add
     * only the given pair.
     */
    public static <T extends NetResultBean> void post(Object req, String baseUrl, String path,
                                                      Type type, final NetCallback<T> callback){
        HeaderRequest request = createHeader(req,baseUrl,path, Request.Method.POST,type, callback);
        addToRequstQueue( request);
    }
    public static <T extends NetResultBean> void postEcode(Object req, String baseUrl, String path,
                                                      Type type, final NetCallback<T> callback){
        HeaderRequestEcode request = createHeaderEcode(req,baseUrl,path, Request.Method.POST,type, callback);
        addToRequstQueueEcode( request);
    }
    public static <T extends NetResultBean> void post(Object req, String baseUrl, String path,
                                                      Type type,final String headerValue,final String headerKey, final NetCallback<T> callback){
        HeaderRequest request = createHeader(req,baseUrl,path, Request.Method.POST,type,headerValue,headerKey, callback);
        addToRequstQueue( request);
    }
    public static <T extends NetResultBean> void postEcode(Object req, String baseUrl, String path,
                                                      Type type,final String headerValue,final String headerKey, final NetCallback<T> callback){
        HeaderRequestEcode request = createHeaderEcode(req,baseUrl,path, Request.Method.POST,type,headerValue,headerKey, callback);
        addToRequstQueueEcode( request);
    }
    /**
     * getFullUrl is evaluated three times from the same parts; the listeners keep their copies
     * only for logging.
     */
    private static <T extends NetResultBean> HeaderRequest createHeader(Object req, String baseUrl, String path, int requestType,
                                                                        Type type, final NetCallback<T> callback) {
        return new HeaderRequest(requestType,
                getFullUrl(baseUrl,path),
                getParams(req),
                createSuccessListener(type, callback,getFullUrl(baseUrl,path)),
                createErrorListener(callback,getFullUrl(baseUrl,path)));
    }
    private static <T extends NetResultBean> HeaderRequestEcode createHeaderEcode(Object req, String baseUrl, String path, int requestType,
                                                                        Type type, final NetCallback<T> callback) {
        return new HeaderRequestEcode(requestType,
                getFullUrl(baseUrl,path),
                getParams(req),
                createSuccessListener(type, callback,getFullUrl(baseUrl,path)),
                createErrorListener(callback,getFullUrl(baseUrl,path)));
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object req, String baseUrl, String path, int requestType,
                                                                        Type type,final String headerValue,final String headerKey ,final NetCallback<T> callback) {
        return new HeaderRequest(requestType,
                getFullUrl(baseUrl,path),
                getParams(false,req,headerValue,headerKey),
                createSuccessListener(type, callback,getFullUrl(baseUrl,path)),
                createErrorListener(callback,getFullUrl(baseUrl,path)));
    }
    private static <T extends NetResultBean> HeaderRequestEcode createHeaderEcode(Object req, String baseUrl, String path, int requestType,
                                                                        Type type,final String headerValue,final String headerKey ,final NetCallback<T> callback) {
        return new HeaderRequestEcode(requestType,
                getFullUrl(baseUrl,path),
                getParams(false,req,headerValue,headerKey),
                createSuccessListener(type, callback,getFullUrl(baseUrl,path)),
                createErrorListener(callback,getFullUrl(baseUrl,path)));
    }

    private static String getFullUrl(String baseUrl,String path){
        return baseUrl + path;
    }

    /**
     * Defaults: form-encoding on, plus the extra field pver=2.1.
     */
    private static HashMap<String, String> getParams(Object req) {
        return getParams(true,req,"2.1","pver");
    }

    /**
     * With isHttpMethodParams true, the JSON object is read back as a string map and joined, e.g.
     * {"a":"x","b":2} becomes "a=x&b=2". With false, the JSON text is used unchanged. In both
     * cases getHttpHeardToJson then encrypts the text into ENCODE_DATA.
     */
    private static HashMap<String, String> getParams(boolean isHttpMethodParams,Object req,final String headerValue,final String headerKey) {
        Gson gson = new Gson();
        String str = gson.toJson(req);

        log("getParams---str:"+str);
        if(isHttpMethodParams){
            //post请求不允许含有字符&
            if (str.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer stringBuffer = new StringBuffer();

            Type typeM = new TypeToken<Map<String, String>>() {
            }.getType();
            // req must serialize to a flat JSON object: a nested object or array cannot be read as
            // a String value, so Gson throws here.
            Map<String,String> strIn = new Gson().fromJson(str,typeM);
            for(Object key:strIn.keySet()){
                stringBuffer.append(key);
                stringBuffer.append("=");
                stringBuffer.append(strIn.get(key));
                stringBuffer.append("&");
            }
            str = stringBuffer.toString();

            // An object with no fields leaves an empty string, which passes through untrimmed.
            if(!str.isEmpty() && str.endsWith("&")){
                str = str.substring(0,str.length()-1);
            }
        }
        log("入参json："+str);
        return getHttpHeardToJson(str,headerValue,headerKey);
    }

    /**
     * 请求失败回调
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetCallback<T> callback,final String url) {
        // Any Volley failure is reported as NET_ERR, including the single timed-out attempt, since
        // the retry policy allows no retries; the VolleyError itself is only logged.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (error != null) {
                    log("请求错误url："+url);
                    log("请求错误："+error.toString());
                }
            }
        };
    }

    /**
     * 解析服务器返回结果
     */
    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(
            final Type type, final NetCallback<T> callback,final String url) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" 出参response:"+response);
                // The whole reply body is treated as AES ciphertext and decrypted with PASSWORD
                // and the fixed IV argument before any parsing.
                String decryptStr = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");

                log(" 出参url："+url);
                log(" 出参json："+decryptStr);
                T result = null;
                // With no callback the reply is still decrypted and logged but never parsed.
                if (callback != null) {
                    // Empty decrypted text, or JSON that Gson parses to null, gives SERVER_ERR; a
                    // parsed bean with any other code passes on its own code and message.
                    if (!TextUtils.isEmpty(decryptStr)) {
                        Gson gson = new Gson();
                        result = gson.fromJson(decryptStr, type);
                        // 服务器返回成功(200、0或0000为成功)
                        if (result != null && ("200".equals(result.getCode()) || "0".equals(result.getCode())
                                || "0000".equals(result.getCode()))) {
                            callback.onSuccess(result);
                        } else {
                            if (result != null) {
                                callback.onFailed(result.getCode(), result.getMsg());
                            } else {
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

    /**
     * 添加请求到列表
     * @param queue
     */
    private static void addToRequstQueue(HeaderRequest queue){
        // 将新任务加入队列中。不需要外部调start启动，volley内部会自动启动，开始执行新加入的任务
        getQueue().add(queue);
    }

    private static void addToRequstQueueEcode(HeaderRequestEcode queue){
        // 将新任务加入队列中。不需要外部调start启动，volley内部会自动启动，开始执行新加入的任务
        getQueue().add(queue);
    }
    /**
     * Every request goes to the one queue VolleySingleton holds for the current app, which already
     * runs its dispatchers.
     */
    private static RequestQueue getQueue() {
        return VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
    }

    /**
     * StringRequest that sends paramsMap as its POST form body. DefaultRetryPolicy(TIME_OUT, 0,
     * 1f) gives one attempt of 10000 ms and no retry.
     */
    public static class HeaderRequest extends StringRequest {
        private HashMap<String,String> paramsMap;


        public HeaderRequest(int method, String url, HashMap<String,String> paramsMap, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            //设定超时时间的重试机制
            setRetryPolicy(
                    new DefaultRetryPolicy(TIME_OUT,
                            0,
                            1f));
        }

        /**
         * When built through createHeader, paramsMap is never null, because getHttpHeardToJson
         * always returns a new map; the super call covers direct construction with null.
         */
        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null) {
                return paramsMap;
            } else {
                return super.getParams();
            }
        }


    }

    /**
     * Same body, timeout and retry settings as HeaderRequest; it differs only by having
     * useFrameworkEncryption.
     */
    public static class HeaderRequestEcode extends StringRequest {
        private HashMap<String,String> paramsMap;


        public HeaderRequestEcode(int method, String url, HashMap<String,String> paramsMap, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            //设定超时时间的重试机制
            setRetryPolicy(
                    new DefaultRetryPolicy(TIME_OUT,
                            0,
                            1f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null) {
                return paramsMap;
            } else {
                return super.getParams();
            }
        }

        /**
         * Returns true unconditionally; HeaderRequest has no such method.
         */
        protected boolean useFrameworkEncryption() {
            return true;
        }
    }
    /**
     * Uses the fixed tag "COM-AnnouncementProvider", the same one AnnouncementNetUtil uses for its
     * download timing, with this class's TAG as the message prefix.
     */
    private static void log(String msg){
        Logger.LogD("COM-AnnouncementProvider",TAG+"-"+msg);
    }

    /**
     * 将json放入HashMap中
     * @param content
     * @return
     */
    private static HashMap<String,String> getHttpHeardToJson(String content,final String headerValue,final String headerKey) {
        // The extra pair is added only when both key and value are non-empty, so getInfo's empty
        // pair adds nothing. A headerKey of "ENCODE_DATA" would be overwritten by the next put.
        HashMap<String,String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(headerValue) && !TextUtils.isEmpty(headerKey)) {
            paramsMap.put(headerKey, headerValue);
        }
        paramsMap.put("ENCODE_DATA",EncryptUtil.EasyEncrypt(content));

        log("加密后："+paramsMap.toString());
        return paramsMap;
    }

}
