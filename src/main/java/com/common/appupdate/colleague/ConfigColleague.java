/*
 * Fetches the app-upgrade strategy from the remote config service and decides whether an update
 * dialog should appear. getUpdateConfig builds an encrypted query URL through loadRequestUrl and
 * sends it with Volley. A non-empty reply is decrypted and parsed into an UpdateAppBean by
 * parseJsonToUpdateApp. The bean is first pushed to the mediator with syncConfigData, then
 * haveNewVersion turns it into the boolean handed to ConfigDialogListener.onShowUpdateDialog. An
 * HTTP error or an empty body reports a failed statistic and answers false, so the listener is
 * told no instead of being left waiting.
 */
package com.common.appupdate.colleague;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.appupdate.data.UpdateAppBean;
import com.common.appupdate.inter.IConfigColleague;
import com.common.appupdate.listener.ConfigDialogListener;
import com.common.appupdate.mediator.IMediator;
import com.common.appupdate.utils.UpdateStatisticUtil;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取 配置信息的同事
 */
public class ConfigColleague extends AbColleague implements IConfigColleague {

    private final String TAG = "Update-ConfigColleague";

    /**
     * Per-attempt timeout and retry count for Volley's DefaultRetryPolicy. With the default
     * backoff multiplier of 1 the timeout doubles on each retry: 10 s on the first try, then 20 s,
     * 40 s and 80 s over the three retries.
     */
    public static final int DEFAULT_TIMEOUT_MS = 10000;
    public static final int DEFAULT_MAX_RETRIES = 3;


    /**
     * Key handed to AESCrypt.decrypt when the response body is read in parseJsonToUpdateApp.
     */
    private final String DECRYPT_PASSWORD = "YOUR_DECRYPT_PASSWORD";


    /**
     * Keys of the JSON object that loadRequestUrl encrypts into the query; PLATFORM and
     * API_VERSION are sent as fixed values on every request.
     */
    private String PLATFORM = "1";
    private static final double API_VERSION = 2.0;
    private String PKG_KEY = "pkg";
    private String DBT_ID_KEY = "dbtId";
    private String APP_CHANNEL_KEY = "chnl";
    private String PLATFORM_KEY = "platform";
    private String API_VERSION_KEY = "apiVersion";
    private String IS_TEST_MODE_KEY = "isTestMode";
    private String FIRST_PLAY_TIME_KEY = "firstPlayTime";
    private String CURRENT_VERSION_KEY = "currentVersion";
    private String DEVICE_ID_KEY = "deviceId";
    private String ENCODE_DATA_KEY = "ENCODE_DATA";


    public ConfigColleague(IMediator mediator) {
        super(mediator);//访问父类的构造方法
    }

    /**
     * 获取升级配置
     *
     * @param configDialogListener
     */
    @Override
    public void getUpdateConfig(final ConfigDialogListener configDialogListener) {
        // A fresh queue is created on each call, so every config request runs on its own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(UserApp.curApp());
        StringRequest stringRequest = new StringRequest(
                loadRequestUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Logger.LogD(TAG, "onResponse result before encode : " + result);
                        UpdateStatisticUtil.reportRequestConfigSuccess();
                        // A non-empty body is decrypted and parsed. Parse problems are absorbed
                        // inside parseJsonToUpdateApp, which hands back an empty bean instead of
                        // throwing, so this branch still reaches the listener.
                        if (!TextUtils.isEmpty(result)) {
                            UpdateAppBean updateAppBean = parseJsonToUpdateApp(result);
                            //将数据同步同一给中介者
                            mediator.syncConfigData(updateAppBean);
                            // The mediator already holds the bean at this point, so a dialog shown
                            // in response can read it back through getConfigData.
                            if (configDialogListener != null) {
                                configDialogListener.onShowUpdateDialog(haveNewVersion(updateAppBean));
                            }
                        } else {
                            Logger.LogD(TAG, "response result is empty");
                            UpdateStatisticUtil.reportRequestConfigFail();
                            if (configDialogListener != null) {
                                configDialogListener.onShowUpdateDialog(false);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //失败返回的结果
                        Logger.LogD(TAG, "VolleyError error : " + error);
                        // Volley calls this once its retries are used up or on an error it does
                        // not retry. The listener gets false so the caller can carry on without a
                        // dialog.
                        UpdateStatisticUtil.reportRequestConfigFail();
                        if (configDialogListener != null) {
                            configDialogListener.onShowUpdateDialog(false);
                        }
                    }
                }) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //请求添加到消息队列
        requestQueue.add(stringRequest);
    }

    /**
     * Builds the GET URL. The request fields go into a JSON object, which is encrypted with
     * EncryptUtil.DynamicEncrypt and appended as the single ENCODE_DATA query parameter. If a put
     * throws JSONException, the bare endpoint is returned with no query string.
     */
    private String loadRequestUrl() {
        String url = NetHost.getInstance().getBizHost("remotecfg") + "/DbtRemoteConfig/appUpgrade/getStrategyInfo";
        StringBuffer urlBuilder = new StringBuffer(url);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PLATFORM_KEY, PLATFORM);
            jsonObject.put(API_VERSION_KEY, API_VERSION);
            // isTestMode is 1 when debug logging is on and 0 otherwise.
            jsonObject.put(IS_TEST_MODE_KEY, Logger.isShowLog() ? 1 : 0);
            jsonObject.put(DBT_ID_KEY, UnionIdUtils.getInstance().getUmengAppKey());
            jsonObject.put(PKG_KEY, CommonUtil.getAppPkgName(UserAppHelper.curApp()));
            jsonObject.put(APP_CHANNEL_KEY, ChannelUtil.instance().getUmengChannel());
            jsonObject.put(CURRENT_VERSION_KEY, VersionUtils.getInstance().getVersionName(UserAppHelper.curApp()));
            jsonObject.put(FIRST_PLAY_TIME_KEY, AppLuncherDayUtil.getFirstPlayTime(UserAppHelper.curApp()));
            jsonObject.put(DEVICE_ID_KEY, DevicesUtils.getDeviceId());

            String jsonStr = jsonObject.toString();
            Logger.LogD(TAG, "request json before encode : " + jsonStr);

            String encodeStr = EncryptUtil.DynamicEncrypt(jsonStr);
            Logger.LogD(TAG, "request json after encode : " + encodeStr);

            urlBuilder.append("?");
            urlBuilder.append(ENCODE_DATA_KEY);
            urlBuilder.append("=");
            urlBuilder.append(encodeStr);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return urlBuilder.toString();
    }


    /**
     * 根据返回的数据进行json解析
     *
     * @param result
     */
    private UpdateAppBean parseJsonToUpdateApp(String result) {
        // Decrypts the body, then reads code; optInt yields 0 when code is absent, so a missing
        // code is handled like success. Only code 0 with a data object replaces the default bean
        // through Gson. A non-zero code leaves the empty bean, and so does a missing data key
        // (getJSONObject throws) or any decrypt or parse exception, which is caught below.
        String jsonResult = AESCrypt.decrypt(result, DECRYPT_PASSWORD, null);
        Logger.LogD(TAG, "onResponse result after decrypt : " + jsonResult);
        UpdateAppBean updateAppBean = new UpdateAppBean();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            int resultCode = jsonObject.optInt("code");
            if (resultCode == 0) {
                JSONObject dataJo = jsonObject.getJSONObject("data");
                if (dataJo != null) {
                    updateAppBean = new Gson().fromJson(dataJo.toString(), UpdateAppBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogE(TAG, "parseJson error" + e.getMessage());
        }
        return updateAppBean;
    }

    /**
     * Returns false when the server marks no update (isUpdate false), or when the installed
     * versionName string equals getNewVersion exactly; otherwise it returns true. Example:
     * installed "1.4.0" and server "1.4.0" give false, while server "1.5.0" gives true. Only
     * string equality is checked, so "1.5" against "1.5.0" counts as a new version.
     */
    private boolean haveNewVersion(UpdateAppBean updateAppBean) {
        boolean haveNewVersion = true;
        if (!updateAppBean.isUpdate()) {
            Logger.LogD(TAG, "当前没有升级任务 不执行后续操作");
            UpdateStatisticUtil.reportNotHaveNewVersion();
            haveNewVersion = false;
        } else {
            if (VersionUtils.getInstance().getVersionName(UserApp.curApp()).equals(updateAppBean.getNewVersion())) {
                haveNewVersion = false;
                Logger.LogD(TAG, "已经升级完成，不需要下载!");
            } else {
                UpdateStatisticUtil.reportHaveNewVersion();
                haveNewVersion = true;
            }
        }
        return haveNewVersion;
    }
}
