/*
 * Sends one AIGC request to the "aigc-saas" business host through the shared Volley queue. It
 * reports the raw response body, or the error text, through AIGCResultCallback. The URL is built
 * from the ask type, model and return type, and empty values fall back to defaults. The request
 * carries a signature header: the MD5 of the body joined with a decrypted constant. A failed or
 * timed-out request is not resent.
 */
package com.common.game.aigc;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class AIGCHelper {
    /**
     * Format slots: 1 is the model, 2 the embeddings suffix and 3 the return type.
     */
    private static String AIGC_INTERFACE = "/AIGCChatOpenServ/saas/%1$s%2$s/%3$s";
    private static String ASK_TYPE_CHAT = "0";
    private static String ASK_TYPE_IMPLANT = "1";
    private static String MODEL_DEFAULT = "gpt-3.5";
    private static String RETURN_TYPE_DEFAULT = "text";

    private static String SIGN_ENCRYPT = "EF89Z57oKIzrhq1mpEs8QGRluJZQ4FwNg9D147FJ0fA=";

    public static String TAG = "COM-AIGCHelper";

    public static void startAskAIGC(final String accessKeyId, final String accessKeySecret, final String askType, String model, String returnType, final String postParamV2, final AIGCResultCallback AIGCResultCallback) {

        String ip = NetHost.getInstance().getBizHost("aigc-saas");
        // An empty askType or "0" selects chat with no suffix. Any other value, "1" included, adds
        // "/embeddings".
        String embedStr = (TextUtils.isEmpty(askType) || (!TextUtils.isEmpty(askType) && TextUtils.equals(askType, ASK_TYPE_CHAT))) ? "" : "/embeddings";
        // Example: askType "1" with empty model and returnType gives host +
        // /AIGCChatOpenServ/saas/ + the default model + /embeddings/text.
        String url = ip + String.format(AIGC_INTERFACE, TextUtils.isEmpty(model) ? MODEL_DEFAULT : model, embedStr, TextUtils.isEmpty(returnType) ? RETURN_TYPE_DEFAULT : returnType);

        Logger.LogD(TAG, "url：" + url);
        JsonRequest<String> jsonRequest = new JsonRequest<String>(
                Request.Method.POST,
                url,
                postParamV2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.LogD(TAG, "response" + response);

                        AIGCResultCallback.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AIGCResultCallback.onFail(error.toString());
                    }
                }) {
            protected boolean useFrameworkEncryption() {
                return true;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                // The hash covers the exact postParamV2 string, so the header is only consistent
                // with the body that is actually sent.
                String sign = postParamV2 + AESCrypt.decrypt(SIGN_ENCRYPT, "YOUR_AES_KEY_16B", null);
                String md5Sign = getMD5(sign);

                headers.put("X-Request-req-sdk-sign", md5Sign);
                headers.put("X-Request-req-accessKeyId", accessKeyId);
                headers.put("X-Request-req-accessKeySecret", accessKeySecret);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String str = null;
                try {
                    // Decodes with the charset from the response headers, falling back to
                    // PROTOCOL_CHARSET. An unsupported charset becomes a ParseError, which reaches
                    // onFail.
                    str = new String(response.data, HttpHeaderParser.parseCharset(
                            response.headers, PROTOCOL_CHARSET));

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }

                return Response.success(
                        str, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // 120000 ms timeout, zero retries and a zero backoff multiplier, so a slow reply fails
        // once instead of being resent.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(2 * 60000, 0, 0));
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(jsonRequest);
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's default-charset bytes. Each byte
     * is formatted as two digits, with negative bytes shown unsigned. Returns an empty string if
     * hashing throws.
     */
    private static String getMD5(String data) {
        String sign = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data.getBytes());

            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                hexString.append(String.format("%02x", b));
            }

            sign = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD(TAG, "aigc 加密异常：");
        }
        return sign;
    }

    public interface AIGCResultCallback {
        void onSuccess(String result);

        void onFail(String result);

    }
}
