/*
 * Fetches the caller's location from the business host's IP lookup endpoint with a Volley GET and
 * reports the outcome through IpLocationCallback. Only a JSON body with code "0" and a data object
 * counts as success. In that case the callback gets data serialized back to a string.
 */
package com.common.game.utils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.Logger;

import org.json.JSONObject;

/**
 * 按出口IP查询所在地：服务器按请求来源IP给出位置，成功时把位置（JSON：ip、country、province、city）交给回调
 */
public class IpLocationUtil {
    private static final String TAG = "COM-IpLocationUtil";
    public static final String IP_LOCATION_PATH = "/dbt/getIpLocation.do?format=json";
    private static volatile IpLocationUtil instance;

    public static IpLocationUtil getInstance() {
        if (instance == null) {
            synchronized (IpLocationUtil.class) {
                if (instance == null) {
                    instance = new IpLocationUtil();
                }
            }
        }
        return instance;
    }

    public void requestLocation(final IpLocationCallback callback) {
        // The host comes from NetHost for the "dads" key, and the path already carries
        // format=json.
        String url = NetHost.getInstance().getBizHost("dads") + IP_LOCATION_PATH;
        Logger.LogD(TAG, "requestLocation url:" + url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.LogD(TAG, "requestLocation response:" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // optString turns a numeric code into text, so a number 0 in the response also
                    // matches "0".
                    if ("0".equals(json.optString("code")) && json.optJSONObject("data") != null) {
                        callback.onSuccess(json.optJSONObject("data").toString());
                    } else {
                        callback.onFail(json.optString("msg"));
                    }
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" before it
                    // reaches onFail.
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(String.valueOf(error));
            }
        });
        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(request);
    }

    /**
     * onFail receives the server's msg, an exception message, or the Volley error as text.
     */
    public interface IpLocationCallback {
        void onSuccess(String result);

        void onFail(String result);
    }
}
