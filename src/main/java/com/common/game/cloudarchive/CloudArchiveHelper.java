/*
 * Stores and fetches save data by key against a cloud-archive service, reporting every outcome
 * through a callback whose code is 1 for success and 0 for failure. saveGameInfo posts a key with
 * its content. getGameSaveInfo posts a key, then either reports an empty save or hands a returned
 * path to downloadFile, which fetches the file from a second host and delivers its UTF-8 text.
 * Both POST methods build their request the same way: Gson turns the parameter map into JSON,
 * jniCall transforms it, and the response is decrypted with AESCrypt, parsed as JSON and judged by
 * its "code" string. Requests go onto the shared Volley queue, so each method returns before its
 * callback runs.
 */
package com.common.game.cloudarchive;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppEnv;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 云存档工具类，上传、获取接口
 */

public class CloudArchiveHelper {

    /**
     * Both paths are appended to the host returned by getBizHost("cloudarchive"), so upload and
     * fetch always hit the same server.
     */
    private static final String GET_DATA_PATH = "/CloudArchiveServ/device/getData";
    private static final String REPORT_DATA_PATH = "/CloudArchiveServ/device/reportData";
    // 请求参数加密字段
    private static final String ENCODE_DATA = "ENCODE_DATA";
    // 返回数据解密Key值
    private static final String PASSWORD = "AES_KEY_PLACEHOLDER";
    // 接口版本参数名
    private static final String API_VER_KEY = "apiVer";
    // 接口版本参数值
    private static final String API_VER_VALUE = "1.0";

    private static final String TAG = "CloudArchiveHelper";

    private static final String UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG = "upload cloud archive success";
    private static final String UPLOAD_CLOUD_ARCHIVE_FAIL_MSG = "upload cloud archive fail";

    private static final String GET_CLOUD_ARCHIVE_SUCCESS_MSG = "get cloud archive success";
    private static final String GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG = "get cloud archive success,data empty";
    private static final String GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG = "get cloud archive fail, reason：server interface fail";
    private static final String GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG = "get cloud archive fail, reason：download file fail";
    private static final String GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG = "get cloud archive fail, reason：unknow";

    /**
     * The code is compared as a string, so a numeric 0 in the JSON comes back from optString as
     * "0" and does not count as success.
     */
    private static final String NETWORK_SUCCESS_CODE = "0000";
    // 服务器返回值：云存档文件为空
    private static final String NETWORK_FILE_EMPTY_CODE = "-10";

    /**
     * 上传云存档数据
     *
     * @param dataKey                   数据key，上传和下载需保持一致
     * @param kvmap                     数据json字符串
     * @param uploadCloudArchiveCallback 上传结果监听，0：失败，1：成功
     */
    public static void saveGameInfo(String dataKey, String kvmap, UploadCloudArchiveCallback uploadCloudArchiveCallback) {
        // The host is looked up on every call, so a host change takes effect on the next upload.
        final String host = NetHost.getInstance().getBizHost("cloudarchive");
        // This map is only read later inside getParams, when Volley builds the request body.
        final Map<String, String> params = new HashMap<>();
        params.put("dataKey", dataKey);
        params.put("kvmap", kvmap);
        params.put("dbtId", UserAppHelper.getUmengAppKey());
        params.put("deviceId", DevicesUtils.getDeviceId());
        StringRequest request = new StringRequest(Request.Method.POST, host + REPORT_DATA_PATH
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body skips parsing and falls through to the failure callback
                // below.
                if(!TextUtils.isEmpty(response)) {
                    try {
                        String result = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                        log("upload cloud archive result ：" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // A response that has no "code", has any code other than the success code,
                        // or fails to decrypt or parse reaches the single failure callback after
                        // this block. Only success returns early.
                        if(jsonObject.has("code")) {
                            String code = jsonObject.optString("code");
                            if(TextUtils.equals(NETWORK_SUCCESS_CODE, code)) {
                                uploadCloudArchiveCallback.onResult(1, UPLOAD_CLOUD_ARCHIVE_SUCCESS_MSG, dataKey);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // getMessage can be null, for example on some timeouts, in which case the log line
                // ends in "null".
                log("upload cloud archive fail...>" + error.getMessage());
                uploadCloudArchiveCallback.onResult(0, UPLOAD_CLOUD_ARCHIVE_FAIL_MSG, dataKey);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever charset the headers declare. UTF-8 is a
                // charset every Java platform must support, so the null branch is not expected to
                // run.
                String returnStringData;
                try {
                    returnStringData = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    returnStringData = null;
                    e.printStackTrace();
                }
                return Response.success(returnStringData, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The posted form holds only two fields, apiVer and ENCODE_DATA. dataKey, kvmap,
                // dbtId and deviceId travel only inside the transformed JSON.
                Map<String, String> params1 = new HashMap<String, String>();
                Gson gson = new Gson();
                String json = gson.toJson(params);
                params1.put(API_VER_KEY, API_VER_VALUE);
                // Whatever jniCall returns is converted to a string by TypeUtil before it is put
                // into the form.
                String jsonEncryptParams = TypeUtil.ObjectToString(
                        UserAppEnv.getAppEnv().jniCall("3", json));
                params1.put(ENCODE_DATA, jsonEncryptParams);
                // The log shows the JSON before transformation, including the full save content.
                log("upload cloud archive params = ：" + json);
                return params1;
            }

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        // Adding the request only queues it, and the callback fires later on a response or an
        // error.
        VolleySingleton.getInstance(UserAppHelper.curApp())
                .getRequestQueue()
                .add(request);
    }

    /**
     * 获取云存档数据
     *
     * @param dataKey                 数据key，上传和下载需保持一致
     * @param getCloudArchiveCallback 获取结果监听，0：失败，1：成功
     */
    public static void getGameSaveInfo(String dataKey, GetCloudArchiveCallback getCloudArchiveCallback) {
        // This uses the same host and body scheme as the upload but leaves out kvmap, so the fetch
        // depends only on dataKey, app key and device id.
        final String host = NetHost.getInstance().getBizHost("cloudarchive");
        final Map<String, String> params = new HashMap<>();
        params.put("dataKey", dataKey);
        params.put("dbtId", UserAppHelper.getUmengAppKey());
        params.put("deviceId", DevicesUtils.getDeviceId());
        StringRequest request = new StringRequest(Request.Method.POST, host + GET_DATA_PATH
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is reported as a server interface failure, while decrypt or parse
                // problems below are reported as unknown failures.
                if(!TextUtils.isEmpty(response)) {
                    try {
                        String result = AESCrypt.decrypt(response, PASSWORD, "0000000000000000");
                        log("get cloud archive：" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // Outcomes are as follows. Code "0000" with a downloadUrl starts a
                        // download. Code "0000" without one, or code "-10", gives success with an
                        // empty kvmap. Any other code, or no code, gives the unknown failure.
                        if(jsonObject.has("code")) {
                            String code = jsonObject.optString("code");
                            if(TextUtils.equals(NETWORK_SUCCESS_CODE, code)) {
                                // If "data" is missing, optJSONObject returns null and the next
                                // line throws, which the catch turns into the unknown failure.
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                String downloadUrl = jsonData.optString("downloadUrl");
                                if(TextUtils.isEmpty(downloadUrl)) {
                                    // Success with an empty kvmap means no save exists, so callers
                                    // must treat "" as a fresh start, not as an error.
                                    getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, dataKey, "");
                                } else {
                                    // The callback is not called here and is left to downloadFile
                                    // once the file request finishes.
                                    downloadFile(dataKey, downloadUrl, getCloudArchiveCallback);
                                }
                                return;
                            } else if(TextUtils.equals(NETWORK_FILE_EMPTY_CODE, code)) {
                                getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_DATA_EMPTY_MSG, dataKey, "");
                                return;
                            }
                        }
                        // This is reached when the code is present but unrecognised, or when the
                        // JSON has no "code" field at all.
                        getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_UNKNOW_MSG, dataKey, "");
                    }
                } else {
                    getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, dataKey, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors share the interface failure message with the empty-body
                // case above.
                getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_SERVER_INTERFACE_MSG, dataKey, "");
                log("get cloud archive fail ：" + error.getMessage());
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String returnStringData;
                try {
                    // This is decoded the same way as the upload response, and an undecodable body
                    // would reach onResponse as null and report the interface failure.
                    returnStringData = new String(response.data, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    returnStringData = null;
                    e.printStackTrace();
                }
                return Response.success(returnStringData, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params1 = new HashMap<String, String>();
                Gson gson = new Gson();
                String json = gson.toJson(params);
                params1.put(API_VER_KEY, API_VER_VALUE);
                String jsonEncryptParams = TypeUtil.ObjectToString(
                        UserAppEnv.getAppEnv().jniCall("3", json));
                params1.put(ENCODE_DATA, jsonEncryptParams);
                log("get cloud archive params = ：" + json);
                return params1;
            }

            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        VolleySingleton.getInstance(UserAppHelper.curApp())
                .getRequestQueue()
                .add(request);
    }

    /**
     * 从CDN下载存档文件
     *
     * @param dataKey 数据key，上传和下载需保持一致
     * @param filePath 文件路径，从获取数据接口中返回
     * @param getCloudArchiveCallback 获取结果监听，0：失败，1：成功
     */
    private static void downloadFile(String dataKey, String filePath, GetCloudArchiveCallback getCloudArchiveCallback) {
        String host = NetHost.getInstance().getBizHost("cdn-archive");
        VolleySingleton.getInstance(UserAppHelper.curApp())
                .getRequestQueue()
                .add(new Request<byte[]>(Request.Method.GET, host + "/" + filePath, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The status stays 0 when there is no HTTP response, such as a timeout or
                        // no connection. Otherwise the server's status code is logged.
                        int code = 0;
                        if(error != null && error.networkResponse != null) {
                            code = error.networkResponse.statusCode;
                        }
                        getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, dataKey, "");
                        log("download file fail ：status code ：" + code);
                    }
                }) {
                    @Override
                    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                        // The raw bytes are kept unchanged, and decoding waits for
                        // deliverResponse.
                        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected void deliverResponse(byte[] response) {
                        try {
                            String returnStringData = new String(response, "utf-8");
                            // The whole save content is written to the debug log.
                            log("download file content：" + returnStringData);
                            getCloudArchiveCallback.onResult(1, GET_CLOUD_ARCHIVE_SUCCESS_MSG, dataKey, returnStringData);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            getCloudArchiveCallback.onResult(0, GET_CLOUD_ARCHIVE_FAIL_DOWNLOAD_FILE_MSG, dataKey, "");
                        }
                    }
                });
    }

    /**
     * Every message in this class goes through Logger.LogD under one tag, so its output depends on
     * the logger's debug setting.
     */
    private static void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * 上传云存档监听
     */
    public interface UploadCloudArchiveCallback {
        /**
         * 上传结果回调
         *
         * @param code 0：失败，1：成功
         * @param msg  返回结果提示语
         * @param dataKey 数据key
         */
        void onResult(int code, String msg, String dataKey);
    }

    /**
     * 获取云存档监听
     */
    public interface GetCloudArchiveCallback {
        /**
         * 获取结果回调
         *
         * @param code 0：失败，1：成功
         * @param msg  返回结果提示语
         * @param dataKey 数据key
         * @param kvmap 存档内容
         */
        void onResult(int code, String msg, String dataKey, String kvmap);
    }
}
