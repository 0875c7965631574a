/*
 * Sends text or image content to a remote sensitive-word service and hands the decrypted reply
 * string to a caller-supplied callback. checkThirdSensitiveInfo checks connectivity, input and
 * type, then builds a parameter map using an ID from getId. It passes the map to checkOnline,
 * which queues a Volley POST whose body carries that map as JSON run through a native call. The
 * reply body is decoded as UTF-8, AES-decrypted with PASSWORD, logged and delivered. Each early
 * exit still answers through the callback, with either "{}" or a fixed not-flagged JSON.
 */
package com.common.component;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppType;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetworkManager;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.ComCallbackOne;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SensitiveWordProviderImpl implements SensitiveWordProvider {
    public final static String TAG = "Sensitive-online";
    public static final String TEXT_CHECK_URL = "/sensitive/v1/text/check";
    public static final String IMAGE_CHECK_URL = "/sensitive/v1/image/check";
    /**
     * Key used to decrypt every non-empty response body in checkOnline.
     */
    public static final String PASSWORD = "REPLACE_WITH_KEY";
    /**
     * Values of the type argument: 1 sends a "text" param to TEXT_CHECK_URL, 2 sends "img" to
     * IMAGE_CHECK_URL, and any other value answers "{}" without a request.
     */
    public static final int TEXT_TYPE = 1;
    public static final int IMAGE_TYPE = 2;

    /**
     * POST
     * dbtId ---- 如果SDK就是dbtid,否则就是appid
     * text/img ---- 检测内容
     */
    @Override
    public void checkThirdSensitiveInfo(int type, String checkInfo, String scene, ComCallbackOne<String> callbackOne) {
        // Without a validated connection no request is made and the caller gets
        // getDefaultErrorJson, a success-shaped reply with levelFlag false that reports the
        // content as not flagged.
        if (!com.common.common.net.NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
            callbackOne.onResult(getDefaultErrorJson());
            return;
        }
        log("三方敏感词检测: type = " + type + " ,checkInfo = " + checkInfo + " ,scene = " + scene);

        // Null or empty input short-circuits to "{}" before any ID lookup or request.
        if (TextUtils.isEmpty(checkInfo)) {
            log("文本为空");
            callbackOne.onResult("{}");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();

        params.put("dbtId", getId());
        // 场景
        if (!TextUtils.isEmpty(scene)) {
            params.put("scene", scene);
        }
        if (type == TEXT_TYPE) {
            params.put("text", checkInfo);
            checkOnline(TEXT_CHECK_URL, params, callbackOne);
        } else if (type == IMAGE_TYPE) {
            params.put("img", checkInfo);
            checkOnline(IMAGE_CHECK_URL, params, callbackOne);
        } else {
            log("type 错误");
            callbackOne.onResult("{}");
        }
    }

    private void checkOnline(String url, Map<String, String> params, ComCallbackOne<String> callbackOne) {
        // The host is resolved on each call from the "sensitivewordserv" business key, and the
        // path is appended to it, e.g. host + "/sensitive/v1/text/check".
        String baseUrl = NetHost.getInstance().getBizHost("sensitivewordserv");
        log("getSensitiveWordByUrl：" + baseUrl + url);
        RequestQueue requestQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();

        StringRequest textRequest = new StringRequest(Request.Method.POST,
                baseUrl + url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only non-empty bodies are decrypted. If decryption throws, the raw body
                        // is passed on unchanged, so callers may receive undecrypted text. An
                        // empty or null body reaches the callback as is.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                response = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        log("通过接口获取敏感词：" + response);
                        callbackOne.onResult(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log("获取敏感词接口失败...>" + error);
                // A non-null error answers "{}", the same reply as invalid input, so callers
                // cannot tell a failed request from an empty check.
                if (error != null) {
                    error.printStackTrace();
                    callbackOne.onResult("{}");
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Gson gson = new Gson();
                String json = gson.toJson(params);
                log("加密前：" + json);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("apiVer ", "2.2");
                headers.put("ENCODE_DATA", TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json)));
                log("加密：" + TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", json)));
                return headers;
            }

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        textRequest.setTag("SensitiverWordThread");
        requestQueue.add(textRequest);
    }

    /**
     * SDK builds identify with the dbtId, all other app types with the Umeng app key, as the dbtId
     * note on checkThirdSensitiveInfo states.
     */
    private String getId() {
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            return UnionIdUtils.getDbtId(UserAppHelper.curApp());
        } else {
            return UnionIdUtils.getInstance().getUmengAppKey();
        }
    }

    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    private String getDefaultErrorJson() {
        return "{\"code\":\"200\",\"msg\":\"success\",\"data\":{\"levelFlag\":false,\"requestId\":\"\"}}\n";
    }

    @Override
    public void init() {
    }
}
