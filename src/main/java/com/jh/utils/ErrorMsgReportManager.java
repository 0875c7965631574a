/*
 * Counts ad-load failures that arrive with code 0, sorted by exact message text. Once any count
 * reaches its threshold from online config, it asks the network config to reset its request queue.
 * init must run first: it parses the comma-separated thresholds into configErrorMsgMap and zeroes
 * errorMsgMap, and without a valid config the report methods stop early. reportAdSuccess zeroes
 * the counters, so thresholds count failures since the last success. hasRequested latches after
 * the first trigger, so later reports and successes are ignored for the life of the singleton.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.jh.configmanager.DAUNetConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ErrorMsgReportManager {
    /**
     * Keys shared by the threshold map and the counter map; errorCode0 counts every code-0
     * failure, while the other three count only exact message matches.
     */
    private static final String key_errorCode0 = "errorCode0";
    private static final String key_net_error = "net_error";
    private static final String key_connect_error = "connect_error";
    private static final String key_fail_load = "fail_load";

    /**
     * Compared by exact string equality in reportErrorMsg's switch; a message with any other
     * wording counts only toward errorCode0.
     */
    private static final String value_net_error = "net error 网络错误";
    private static final String value_connect_error = "Error while connecting to ad server: Unable to resolve host \"googleads.g.doubleclick.net\": No address associated with hostname";
    private static final String value_fail_load = "FailedToLoad = 0";

    /**
     * Live failure counters, keyed like configErrorMsgMap.
     */
    public HashMap<String, Integer> errorMsgMap = new HashMap<>();

    /**
     * Thresholds per key; an empty map disables counting and triggering, and a value of 0 disables
     * that single key.
     */
    public HashMap<String, Integer> configErrorMsgMap = new HashMap<>();

    /**
     * Set once the reset has been triggered; nothing here clears it again.
     */
    private boolean hasRequested = false;
    private Gson gson = null;
    private static final String TAG = "DAU-ErrorMsgManager";

    private volatile static ErrorMsgReportManager mInstance = null;

    /**
     * Double-checked lazy singleton; volatile on mInstance makes the published instance visible to
     * other threads.
     */
    public static ErrorMsgReportManager getInstance() {
        if (mInstance == null) {
            synchronized (ErrorMsgReportManager.class) {
                if (mInstance == null) {
                    mInstance = new ErrorMsgReportManager();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        getOnlineParamErrorCount();
    }

    /**
     * Example: "5,3,3,2" gives errorCode0 5, net_error 3, connect_error 3, fail_load 2; a
     * non-numeric piece becomes 0 and disables that key, and any piece count other than four, such
     * as "1,2,3", leaves the map empty.
     */
    private void getOnlineParamErrorCount() {
        gson = new Gson();
        String errorParamsStr = TypeUtil.ObjectToStringDef(BaseActivityHelper.getOnlineConfigParams("admob_request_error_msg_count"), "");
        Logger.LogE(TAG, "getOnlineParamErrorCount Str " + errorParamsStr);
        // Cleared first so a re-init with a missing or malformed value disables the feature
        // instead of keeping old thresholds.
        configErrorMsgMap.clear();
        if (TextUtils.isEmpty(errorParamsStr)) {
            return;
        }

        String[] errorList = errorParamsStr.split(",");
        if (errorList.length != 4) {
            return;
        }

        configErrorMsgMap.put(key_errorCode0, TypeUtil.ObjectToIntDef(errorList[0], 0));
        configErrorMsgMap.put(key_net_error, TypeUtil.ObjectToIntDef(errorList[1], 0));
        configErrorMsgMap.put(key_connect_error, TypeUtil.ObjectToIntDef(errorList[2], 0));
        configErrorMsgMap.put(key_fail_load, TypeUtil.ObjectToIntDef(errorList[3], 0));

        Logger.LogE(TAG, "getOnlineParamErrorCount configErrorMsgMap " + configErrorMsgMap);
        // Counters are zeroed only when a valid config was parsed.
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);

    }

    /**
     * 该方法 正常情况下 如果本地已经累计并且触发 则没必要再次统计上报，本次场景为 广告在加载时出现了错误的case
     */
    public void reportErrorMsg(LoadErrorBean errorBean) {
        Logger.LogE(TAG, "reportErrorMsg code " + errorBean.getCode() + " msg " + errorBean.getMessage());

        // Only failures with code 0 are counted; other codes return at once.
        if (errorBean.code != 0) {
            return;
        }

        if (hasRequested) {
            Logger.LogE(TAG, "reportErrorMsg 已触发条件，不需要本地累计并再次统计上报 ");
            return;
        }


        if (configErrorMsgMap.size() == 0) {
            return;
        }

        // A null message makes the String switch throw NullPointerException; it is caught after
        // errorCode0 was already incremented, and the threshold check below still runs.
        try {
            if (errorMsgMap.containsKey(key_errorCode0)) {
                errorMsgMap.put(key_errorCode0, errorMsgMap.get(key_errorCode0) + 1);
            } else {
                errorMsgMap.put(key_errorCode0, 1);
            }
            switch (errorBean.getMessage()) {
                case value_net_error:
                    if (errorMsgMap.containsKey(key_net_error)) {
                        errorMsgMap.put(key_net_error, errorMsgMap.get(key_net_error) + 1);
                    } else {
                        errorMsgMap.put(key_net_error, 1);
                    }
                    break;

                case value_connect_error:
                    if (errorMsgMap.containsKey(key_connect_error)) {
                        errorMsgMap.put(key_connect_error, errorMsgMap.get(key_connect_error) + 1);
                    } else {
                        errorMsgMap.put(key_connect_error, 1);
                    }
                    break;
                case value_fail_load:
                    if (errorMsgMap.containsKey(key_fail_load)) {
                        errorMsgMap.put(key_fail_load, errorMsgMap.get(key_fail_load) + 1);
                    } else {
                        errorMsgMap.put(key_fail_load, 1);
                    }
                    break;
            }
        } catch (Exception e) {
            Logger.LogE(TAG, " reportErrorMsg e : " + e.getMessage());
        }
        Logger.LogE(TAG, " reportErrorMsg errorMsgMap : " + errorMsgMap);

        // Example with thresholds 5,3,3,2: two "FailedToLoad = 0" messages bring fail_load to 2
        // and trigger, although errorCode0 is only 2.
        boolean shouldRequest = shouldRequestAdConfig();
        Logger.LogE(TAG, " shouldRequest " + shouldRequest);
        if (!shouldRequest) {
            return;
        }
        // Latched before the reset so it happens at most once; if getDAUNetConfig returns null the
        // latch is still set and no reset is done.
        hasRequested = true;
        DAUNetConfig daunetConfig = DAUAdzManager.getInstance().getDAUNetConfig();
        if (null != daunetConfig) {
            daunetConfig.reSetRequestQueue(UserAppHelper.curApp());
        }
    }

    /**
     * A successful load zeroes all counters, so failures must come without a success in between to
     * reach a threshold.
     */
    public void reportAdSuccess() {
        if (hasRequested) {
            Logger.LogE(TAG, "reportAdSuccess 已触发条件，请求成功不需要清零 ");
            return;
        }

        if (configErrorMsgMap.size() == 0) {
            return;
        }
        // 成功清空
        errorMsgMap.put(key_errorCode0, 0);
        errorMsgMap.put(key_net_error, 0);
        errorMsgMap.put(key_connect_error, 0);
        errorMsgMap.put(key_fail_load, 0);
    }

    /**
     * One key at its threshold is enough; keys with threshold 0 are skipped. The get/unbox is safe
     * because init puts all four counter keys whenever thresholds exist.
     */
    private boolean shouldRequestAdConfig() {
        if (configErrorMsgMap.size() == 0) {
            return false;
        }

        boolean shouldRequest = false;
        // 遍历配置参数，超出就true
        Set<Map.Entry<String, Integer>> entries = configErrorMsgMap.entrySet();
        for (Map.Entry<String, Integer> entry : entries) {
            String key = entry.getKey();
            int configValue = entry.getValue();
            if (configValue != 0 && errorMsgMap.get(key) >= configValue) {
                shouldRequest = true;
                break;
            }
        }
        return shouldRequest;
    }

    /**
     * Returns the counters as JSON, or "" when the map is empty or serialisation throws; gson is
     * created in init.
     */
    public String getErrorMsgJson() {
        if (errorMsgMap != null && errorMsgMap.size() > 0) {
            try {
                String errorJson = gson.toJson(errorMsgMap);
                DAULogger.LogE(" getErrorMsgJson: " + errorJson);
                return errorJson;
            } catch (Exception e) {
                DAULogger.LogE(" getErrorMsgJson Exception: " + e);
            }
        }
        return "";
    }

    /**
     * Carrier for a failure; reportErrorMsg reads code directly from the package-private field.
     */
    public static class LoadErrorBean {
        int code;
        String message;
        public LoadErrorBean(int code, String message) {
            this.code = code;
            this.message = message;
        }
        public int getCode() {
            return code;
        }
        public String getMessage() {
            return message;
        }
    }
}
