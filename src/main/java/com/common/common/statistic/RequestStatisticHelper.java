/*
 * Singleton that turns network request lifecycle notifications into analytics events through
 * StatisticHelper.onNewEvent. Start, success and fail each send a req_statistic_info event with
 * host, biz id, url hash and status when their required arguments are non-empty. For the remotecfg
 * biz id they also send a separate config_net_status event regardless of those checks. The notify
 * methods only build an error type for requestFail. getBizIdWhiteList and isStatisticEnabled read
 * online config once and keep the result; nothing here resets it.
 */
package com.common.common.statistic;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class RequestStatisticHelper {

    public static final String REQUEST_TYPE_START = "start";
    public static final String REQUEST_TYPE_SUCCESS = "success";
    public static final String REQUEST_TYPE_FAIL = "fail";
    public static final String REQUEST_FAIL_TYPE_DEFAULT = "default";
    /**
     * Prefix for status-code failures; the code is appended, so "404" gives errortype
     * status_code_404.
     */
    public static final String REQUEST_FAIL_TYPE_CODE_ERROR = "status_code_";
    public static final String REQUEST_FAIL_TYPE_TIMEOUT = "timeout";
    public static final String REMOTE_CFG = "remotecfg";
    public static final String ADS_CFG = "adscfg";
    public static final String ADS_API = "adsapi";
    public static final String USER_LOGIN = "userlogin";
    public static final String ADS_BINDING = "adsbidding";
    public static final String PAY = "pay";
    /**
     * Percentage threshold passed as the default when converting net_status_statistic_filter in
     * isStatisticEnabled.
     */
    public static final int DEFAULT_LOCAL_FILTER_VALUE = 20;
    static String TAG = "RequestStatisticHelper";
    private static final RequestStatisticHelper OUR_INSTANCE = new RequestStatisticHelper();
    private static List<String> bizIdWhiteList;
    private Boolean statisticFilter;


    public static RequestStatisticHelper getInstance() {
        return OUR_INSTANCE;
    }

    private RequestStatisticHelper() {
    }

    private ConcurrentHashMap<String, RequestFailBean> storageMap = new ConcurrentHashMap<>();

    public List<String> getBizIdWhiteList() {
        // Built lazily on the first call and then reused, so later changes to
        // net_status_biz_filter are not picked up.
        if (bizIdWhiteList == null) {
            String config = BaseActivityHelper.getOnlineConfigParams("net_status_biz_filter");
            // An empty online value falls back to remotecfg, so the list holds at least that
            // entry.
            if (TextUtils.isEmpty(config)) {//保底
                config = REMOTE_CFG;
            }
            Logger.LogD(TAG, "Current Fetch statisticBizId = " + config);
            if (TextUtils.isEmpty(config)) {
                bizIdWhiteList = new ArrayList<>();
            } else {
                // Splits on commas without trimming. "remotecfg,adscfg" gives two entries, while
                // "remotecfg, adscfg" keeps a leading space on the second.
                String[] items = config.split(",");
                bizIdWhiteList = new ArrayList<>(Arrays.asList(items));
            }

            if (Logger.isShowLog()) {
                StringBuilder sb = new StringBuilder();
                for (String a : bizIdWhiteList) {
                    sb.append(a).append(", ");
                }
                Logger.LogD(TAG, "Current Fetch bizIdWhiteList = " + sb.toString());
            }
        }
        return bizIdWhiteList;
    }

    public boolean isStatisticEnabled() {
        if (statisticFilter == null) {
            // Enabled when the threshold is non-zero and the user's ratio does not exceed it. With
            // threshold 20, a ratio of 15 is enabled and 35 is not; a threshold of 0 disables
            // everyone. The Boolean field is null until this first runs, after which the answer is
            // fixed.
            int mRatio = StatisticFilter.getInstance().getUserRatio();
            String config = BaseActivityHelper.getOnlineConfigParams("net_status_statistic_filter");
            int statisticRatio = TypeUtil.ObjectToIntDef(config, DEFAULT_LOCAL_FILTER_VALUE);
            Logger.LogD("statisticRatio,mRatio:" + mRatio + ",statisticRatio:" + statisticRatio);
            if (statisticRatio == 0) {
                statisticFilter = false;
            } else if (mRatio > statisticRatio) {
                statisticFilter = false;
            } else {
                statisticFilter = true;
            }


            if (statisticFilter)
                Logger.LogD(TAG, "statisticFilter = TRUE");
            else {
                Logger.LogD(TAG, "statisticFilter = FALSE");
            }
        }
        return statisticFilter;
    }


    /**
     * 统计请求开始
     */
    public void requestStart(String host, String bizId, String urlHash) {
        // All three values must be non-empty for the server event. The remotecfg event below still
        // fires when they are not.
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(urlHash)) {
            sendRequestEventToServer(host, bizId, "", "", urlHash, REQUEST_TYPE_START, 0);
        }
        if (REMOTE_CFG.equals(bizId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("att", true);
            StatisticHelper.onNewEvent("config_net_status_start", map, new int[]{4});
        }
    }

    /**
     * 统计请求完成
     */
    public void requestSuccess(String host, String bizId, String urlHash, int requestDuration) {
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(bizId) && !TextUtils.isEmpty(urlHash)) {
            sendRequestEventToServer(host, bizId, "", "", urlHash, REQUEST_TYPE_SUCCESS, requestDuration);
        }
        if (REMOTE_CFG.equals(bizId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("att", true);
            StatisticHelper.onNewEvent("config_net_status_success", map, new int[]{4});
        }
    }

    /**
     * 统计请求失败
     */
    public void requestFail(String host, String bizId, String errorType, String errorMsg, String urlHash, int requestDuration) {
        // Failure requires errorType and errorMsg but not urlHash, so unlike start and success it
        // can go out with an empty uuid.
        if (!TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(bizId)
                && !TextUtils.isEmpty(errorType)
                && !TextUtils.isEmpty(errorMsg)) {

            sendRequestEventToServer(host, bizId, errorType, errorMsg, urlHash, REQUEST_TYPE_FAIL, requestDuration);

        }

        if (REMOTE_CFG.equals(bizId)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("att", true);
            StatisticHelper.onNewEvent("config_net_status_fail", map, new int[]{4});
        }

    }

    /**
     * 通知一般业务失败
     */
    public void notifyRequestNormalFail(String host, String bizId, String errorMessage, String urlHash, int requestDuration) {
        requestFail(host, bizId, REQUEST_FAIL_TYPE_DEFAULT, errorMessage, urlHash, requestDuration);
    }

    /**
     * 通知请求超时错误请求读取超时
     */
    public void notifyRequestTimeoutFail(String host, String bizId, String urlHash, int requestDuration) {
        requestFail(host, bizId, REQUEST_FAIL_TYPE_TIMEOUT, "request timeout", urlHash, requestDuration);
    }

    /**
     * 通知请求状态码错误
     */
    public void notifyRequestCodeFail(String host, String bizId, String code, String errorMessage, String urlHash, int requestDuration) {
        requestFail(host, bizId, REQUEST_FAIL_TYPE_CODE_ERROR + code, errorMessage, urlHash, requestDuration);
    }


    /**
     * Caps a string at 200 characters and keeps null as null; a 300-character message loses its
     * last 100.
     */
    private String getLimitString(String errorMsg) {
        if (errorMsg == null) return null;
        int max = 200;
        return errorMsg.substring(0, Math.min(errorMsg.length(), max));
    }

    private void sendRequestEventToServer(String host, String bizId, String errorType, String errorMsg, String urlHash, String requestState, int requestDuration) {
        HashMap<String, Object> map = new HashMap<>();
        // Only host and errormsg are truncated; bizid and uuid are sent as given.
        map.put("host", getLimitString(host));
        map.put("bizid", bizId);
        map.put("uuid", urlHash);
        map.put("request_status", requestState);
        // A start event carries no duration, and only failures carry errortype and errormsg.
        if (!REQUEST_TYPE_START.equals(requestState)) {
            map.put("_duration_ms", requestDuration);
        }
        if (REQUEST_TYPE_FAIL.equals(requestState)) {
            map.put("errortype", errorType);
            map.put("errormsg", getLimitString(errorMsg));
        }

        StatisticHelper.onNewEvent("req_statistic_info", map, new int[]{1});
    }

    /**
     * Holder of a request's host, business id and url hash. The constructor takes host,
     * businessId, hash in that order, which differs from the field order.
     */
    @Deprecated
    public static class RequestFailBean {
        private String host;
        private String hash;
        private String businessId;

        public RequestFailBean(String host, String businessId, String hash) {
            this.host = host;
            this.hash = hash;
            this.businessId = businessId;
        }


        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }
    }




}
