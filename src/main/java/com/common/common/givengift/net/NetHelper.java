/*
 * Sends a form-encoded request through a Volley queue and turns the reply into a typed response
 * bean. getParams serializes the caller's map to JSON, encodes it through jniCall, and sends it as
 * the single field ENCODE_DATA. parseNetworkResponse reads the body as UTF-8. onResponse decrypts
 * it with AESCrypt, parses it with Gson into the given type, and routes it to the NetCallback by
 * its code. Transport errors and a null parse result both report the fixed -100 code.
 */
package com.common.common.givengift.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.ComResponseBean;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetHelper {

    private static String TAG = NetHelper.class.getSimpleName();
    private static final String PASSWORD = "YOUR_AES_KEY";
    /**
     * A response code of either "0" or "0000" counts as success; every other code is passed to
     * onFailed unchanged.
     */
    private static final String REQUEST_NET_SUCCESS_CODE = "0"; // 0 号 接口请求成功码
    private static final String REQUEST_NET_SUCCESS_CODE1 = "0000"; // 0 号 接口请求成功码
    private static final String REQUEST_NET_FAIL_CODE = "-100"; // 手动设定失败码
    private static final String REQUEST_NET_FAIL_MSG = "request net fail!"; // 手动设定失败码对应的信息

    /**
     * type must describe T itself, because the parsed bean is cast to T without a check. For
     * example, pass a PayQryGivenGiftOut type with a NetCallback<PayQryGivenGiftOut>.
     */
    public static <T extends ComResponseBean> void requestData(final Map<String, Object> params,
                                                               String interfaceUrl,
                                                               int httpMethod,
                                                               final Type type,
                                                               final NetCallback<T> netCallback) {
        log("请求地址: " + interfaceUrl + ", 请求参数：" + params);
        RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        requestQueue.add(new StringRequest(httpMethod, interfaceUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" 出参response:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // 解密
                        String decryptResult = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                        log(" 解密后response:" + decryptResult);
                        // Gson returns null for an empty decrypted string, and that case falls to
                        // the -100 branch below.
                        ComResponseBean res = new Gson().fromJson(decryptResult, type);
                        if (res != null) {
                            // code 字段 返回 0 ,则表示 请求结果 成功
                            if (TextUtils.equals(REQUEST_NET_SUCCESS_CODE, res.getCode()) || TextUtils.equals(REQUEST_NET_SUCCESS_CODE1, res.getCode())) {
                                netCallback.onSuccess((T) res);
                            } else {
                                // This is a failure reported by the server, so the server's own
                                // code and msg go to the callback.
                                netCallback.onFailed(res.getCode(), res.getMsg());
                            }
                        } else {
                            netCallback.onFailed(REQUEST_NET_FAIL_CODE, REQUEST_NET_FAIL_MSG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("upload cloud archive fail...>" + error.getMessage());
                // Timeouts, HTTP error statuses and connection failures all collapse into the same
                // fixed code and message.
                netCallback.onFailed(REQUEST_NET_FAIL_CODE, REQUEST_NET_FAIL_MSG);
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = null;
                try {
                    // Forces UTF-8 instead of the charset named in the response headers. The cache
                    // headers are still parsed, so Volley's caching rules apply.
                    parsed = new String(response.data, "utf-8");//数据格式以UTF-8为准.
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The whole parameter map is serialized as one JSON object, then encoded by
                // jniCall before it goes out as the ENCODE_DATA form field.
                String reqParams = new Gson().toJson(params);
                // 入参加密
                Object encodeParams = UserAppEnv.getAppEnv().jniCall("3", reqParams);
                map.put("ENCODE_DATA", TypeUtil.ObjectToString(encodeParams));
                return map;
            }

            protected boolean useFrameworkEncryption() {
                return true;
            }
        });
    }

    private static void log(String msg) {
        Logger.LogD(TAG, msg);
    }

}
