/*
 * Builds and sends encrypted form POST requests through the app's shared Volley queue and turns
 * the encrypted reply into a typed result for a NetCallback. A post call turns the request object
 * into JSON, flattens it into key=value pairs joined by '&', and passes that string to the native
 * environment call. Only that call's result is sent, under ENCODE_DATA, beside a version field.
 * HeaderRequest carries the map as the form body with a 10 second timeout and no retries. The
 * reply is AES-decrypted, parsed into the caller's Type and sent to onSuccess only when its code
 * matches SUCCESS_CODE. Every transport error becomes NET_ERR.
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
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerifyNetUtil {
    private static final String PASSWORD="YOUR_AES_KEY";
    private static final int TIME_OUT = 10000;
    /**
     * Only a bean whose getCode() equals this string reaches onSuccess; any other code goes to
     * onFailed with the server's own code and message.
     */
    private static final String SUCCESS_CODE ="0000";
    private static final String SKIP_VERIFY_CODE="7001";

    /**
     * Default overload: the body is sent with version "2.3" under the parameter name "apiVer",
     * through getParams(Object).
     */
    public static <T extends NetResultBean> void post(Object jsonBody, String baseUrl, String action, Type type, NetCallback<T> callback) {
        addToRequstQueue(createHeader(jsonBody, baseUrl, action,Request.Method.POST,  type, callback));
    }

    /**
     * Lets the caller pick both the version value and its field name; for example, version "3.0"
     * with versionKey "ver" gives the form field ver=3.0 beside ENCODE_DATA.
     */
    public static <T extends NetResultBean> void post(Object jsonBody,String baseUrl,String action, Type type,String version,String versionKey, NetCallback<T> callback) {
        addToRequstQueue(createHeader(jsonBody, baseUrl, action,Request.Method.POST, type,version,versionKey, callback));
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object jsonBody, String baseUrl, String action, int method,  Type type, NetCallback<T> callback) {
        String fullUrl = getFullUrl(baseUrl,action);
        HashMap<String, String> param = getParams(jsonBody);
        return new HeaderRequest(method, fullUrl, param, createSuccessListener(type,  callback), createErrorListener(callback));
    }

    private static <T extends NetResultBean> HeaderRequest createHeader(Object jsonBody, String baseUrl, String action, int method,  Type type,String version,String versionKey, NetCallback<T> callback) {
        String fullUrl = getFullUrl(baseUrl,action);
        HashMap<String, String> param = getParams(true,jsonBody,version,versionKey);
        return new HeaderRequest(method, fullUrl, param, createSuccessListener(type,  callback), createErrorListener(callback));
    }


    /**
     * Plain concatenation, so the caller supplies the separator: "base/" + "verify" gives
     * "base/verify", while "base" + "verify" runs the two together.
     */
    private static String getFullUrl(String baseUrl,String action){
        return baseUrl+action;
    }


    private static HashMap<String, String> getParams(Object json) {
        return getParams(true,json,"2.3","apiVer");
    }

    /**
     * isUpperCase only decides whether the JSON is flattened into key=value pairs. When it is
     * false the raw Gson JSON is passed on unchanged, but both callers here pass true.
     */
    private static HashMap<String, String> getParams(boolean isUpperCase,Object json,String version,String versionKey){
        String result = new Gson().toJson(json);
        log("getParams---str:"+result);
        CustomizedObjectTypeAdapter adapter = new CustomizedObjectTypeAdapter();
         // A second Gson with the custom adapter registered for Map and List reads the JSON back,
         // so each value's text below is whatever append produces for the object that adapter
         // returns.
         Gson   mGson = new  GsonBuilder().registerTypeAdapter(Map.class,adapter).registerTypeAdapter(List.class,adapter).create();
         if(isUpperCase) {
              // '&' separates the pairs built below, so an '&' anywhere in the JSON, in a key or a
              // value, would make them ambiguous. The request is refused before anything is
              // queued.
              if(result.contains("&")){
                  throw new IllegalArgumentException("请求测试不能包含&字符");
              }

              StringBuffer stringBuffer = new StringBuffer();
              Map<String, Object> map = mGson.fromJson(result, Map.class);
              // Example: {"a":"x","b":"y"} becomes "a=x&b=y&" here, and the trailing '&' is then
              // cut. Only top-level keys become pairs, and nested values are appended in their
              // string form.
              for (Object key : map.keySet()) {
                  stringBuffer.append(key).append("=").append(map.get(key)).append("&");
              }
               result = stringBuffer.toString();
               // An empty object leaves an empty buffer, so the isEmpty check keeps the empty
               // string as it is.
               if(!result.isEmpty()&&result.endsWith("&")){
                   result = result.substring(0,(result.length()-1));
               }
         }
        log("入参json："+result);
         return getHttpHeardToJson(result,version,versionKey);
    }

    /**
     * Every Volley error, whether a timeout, no connection or an HTTP error status, reaches the
     * callback as the same NET_ERR code. VerifyRetryNetUtil keys its retries on that code.
     */
    private static <T extends NetResultBean> Response.ErrorListener createErrorListener(final NetCallback<T> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(ErrorCode.NET_ERR.code,ErrorCode.NET_ERR.msg);
                }
                if (null != error) {
                    log("请求错误：" + error.getMessage());
                }
            }
        };
    }

    private static <T extends NetResultBean> Response.Listener<String> createSuccessListener(final Type type,final  NetCallback<T> callback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log("response:"+response);
                // Decryption runs before any parsing. An empty result is reported as SERVER_ERR
                // instead of being handed to Gson.
                String result = AESCrypt.decrypt(response,PASSWORD,"0000000000000000");
                log("出参json:"+result);
                if (callback != null) {
                    if(!TextUtils.isEmpty(result)){
                        // Gson builds the bean from the caller's Type, and the cast to T below is
                        // unchecked, so that Type has to describe the T the callback expects.
                        NetResultBean bean = new Gson().fromJson(result, type);
                        if (bean!=null&&SUCCESS_CODE.equals(bean.getCode())){
                            callback.onSuccess((T) bean);
                        }else if(bean!=null){
                            callback.onFailed(bean.getCode(),bean.getMsg());
                        }else{
                            callback.onFailed(ErrorCode.SERVER_ERR.code,ErrorCode.SERVER_ERR.msg);
                        }
                    }else{
                        callback.onFailed(ErrorCode.SERVER_ERR.code,ErrorCode.SERVER_ERR.msg);
                    }
                }
            }
        };
    }

    private static void addToRequstQueue(HeaderRequest request) {
        getQueue().add(request);
    }

    private static RequestQueue getQueue() {
        // Every request from this class goes into the one Volley queue held by VolleySingleton for
        // the current application context.
        RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        return requestQueue;
    }

    private static void log(String log) {
        PayLogUtil.LogD("COM-Net", log);
    }
    public static class HeaderRequest extends StringRequest{
        private  HashMap<String,String> paramsMap;
        public HeaderRequest(int method, String url,HashMap<String, String> paramsMap, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.paramsMap = paramsMap;
            // Timeout 10000 ms, zero retries, backoff multiplier 1: a slow or failed request goes
            // to the error listener once and is never resent by Volley itself.
            setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1f));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            if (paramsMap != null) return paramsMap;
            return super.getParams();
        }

        protected boolean useFrameworkEncryption() {
            //使用框架的加密功能
            return true;
        }
    }

    /**
     * 增加公共请求字段
     */
    private static HashMap<String, String> getHttpHeardToJson(String json,String version,String versionKey) {
        // Despite the name, this map becomes form parameters, not HTTP headers: the version field
        // plus ENCODE_DATA, holding the string form of the native call's result for the flattened
        // parameter string.
        HashMap<String, String> header = new HashMap<>();
        header.put(versionKey, version);
        Object ss = UserAppEnv.getAppEnv().jniCall("3",json);
        header.put("ENCODE_DATA", TypeUtil.ObjectToString(ss));
        log("加密后："+header.toString());
        return header;
    }
}
