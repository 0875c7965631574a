/*
 * Reports install attribution and later conversion events for this app to the "datatrack" host. On
 * the first start with no stored status, initSDK waits 3000 ms and then sends device identifiers
 * to the ascribe endpoint. The reply gives the media source, campaign and status, plus two maps of
 * event names: install-completion events and key-behaviour events. These are saved to
 * SharedPreferences and passed to Firebase and NDStatisticHelper. Later, onEvent marks names in
 * those maps as seen, and when every name in a map is true, reportEvent sends a one-time trackBack
 * request. All requests use the Volley queue built in initSDK, so initSDK must run before any
 * report call.
 */
package com.common.third.manager;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.net.NetHost;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerCommon {
    private static final String TAG = "COM-AppsFlyerProvider";
    /**
     * False until initSDK finds a stored status or onSuccessData finishes; onEventNextDayStart
     * returns early while it is false. A failed ascribe request leaves it false for the rest of
     * the process.
     */
    private boolean mIsReady = false;
    private static final String START_URL = "/DataTrackRecv/track/ascribe";
    private static final String TRACK_URL = "/DataTrackRecv/track/trackBack";
    private static final String KEY_ENCODE_DATA = "ENCODE_DATA";
    /**
     * Milliseconds per attempt. With ReqRetryMax this gives up to three attempts, and each retry's
     * timeout grows by Volley's default backoff multiplier.
     */
    private static final int ReqTimeOut = 2000;
    private static final int ReqRetryMax = 2;
    private RequestQueue requestQueue;
    private Handler mHandler;
    private static AppsFlyerCommon instance;
    protected String mMediaSource;
    /**
     * The server's "state" value, set only in onSuccessData; initSDK reads the stored status into
     * a local variable but does not copy it here. While it equals "organic", setTrackBack sends
     * nothing.
     */
    protected String mStatus;
    protected String mCampaign;
    private Application mApplication;
    /**
     * Used as the AES key when decrypting server replies in getDecryptConfig.
     */
    private static String API_KEY = "YOUR_API_KEY";
    /**
     * Maps each event name to whether it has been seen. The ascribe reply fills it, it is saved as
     * JSON under the same key name, and initSDK restores it.
     */
    private HashMap<String, Boolean> mInstallEvents = new HashMap<>();
    private HashMap<String, Boolean> mKeyEvents = new HashMap<>();
    /**
     * WebView user agent sent as "ua". It stays null if the WebView cannot be built, and getURL
     * then sends "ua=null", because null is not an instance of String.
     */
    private String mUa;

    /**
     * Builds the single shared instance lazily under a class lock, so every provider call works on
     * the same maps and status.
     */
    public static AppsFlyerCommon getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerCommon.class) {
                if (instance == null) {
                    instance = new AppsFlyerCommon();
                }
            }
        }
        return instance;
    }

    /**
     * The stored "AF_STATUS" decides the path. If it is empty, the ascribe request is posted 3000
     * ms later on a Handler bound to the calling thread's Looper. If it is set, the instance is
     * ready at once and only the event maps are reloaded.
     */
    protected void initSDK(Application application, boolean isDebugModel) {
        mIsReady = false;
        mApplication = application;
        requestQueue = Volley.newRequestQueue(application.getApplicationContext());
        mHandler = new Handler();
        String status = SharedPreferencesUtil.getInstance().getString(mApplication, "AF_STATUS", "");
        try {
            // The WebView is built only to read its default user agent. Any Throwable is caught,
            // so initialisation continues with mUa left null.
            mUa = (new WebView(UserApp.curApp())).getSettings().getUserAgentString();
        }catch (Throwable e){
            e.printStackTrace();
        }
        // An empty status means no reply has been stored yet, so the ascribe request is sent again
        // on every start until one is.
        if (TextUtils.isEmpty(status)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            }, 3000);
        } else {
            mIsReady = true;
            // A TypeToken is needed because Gson cannot recover HashMap<String, Boolean> from a
            // plain class literal.
            Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            Gson gson = new Gson();
            String mEvent = SharedPreferencesUtil.getInstance().getString(mApplication, "mInstallEvents", "");
            if (!TextUtils.isEmpty(mEvent)) {
                // When nothing is stored the map stays empty, and onEvent then ignores every name
                // it is given.
                mInstallEvents = gson.fromJson(mEvent, type);
            }
            log(" mInstallEvents : " + mInstallEvents);
            String mKeyEvent = SharedPreferencesUtil.getInstance().getString(mApplication, "mKeyEvents", "");
            if (!TextUtils.isEmpty(mKeyEvent)) {
                mKeyEvents = gson.fromJson(mKeyEvent, type);
            }
            log(" mKeyEvents : " + mKeyEvents);
        }
    }

    // Lowercase hex MD5 of the text, or "" for empty input
    private String getMds(String plainText) {
        if (TextUtils.isEmpty(plainText))
            return "";
        // If the digest fails, this stays empty and the method returns "".
        byte[] secretBytes = new byte[0];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes("utf-8"));
            byte[] digest = md.digest();
            secretBytes = digest;
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

        StringBuilder md5Sb = new StringBuilder();
        for (int i = 0; i < secretBytes.length; i++) {
            // Pads single-digit bytes, so byte 0x0a becomes "0a" and not "a"; an MD5 result is
            // therefore always 32 hex characters.
            if (Integer.toHexString(0xFF & secretBytes[i]).length() == 1) {
                md5Sb.append("0");
                md5Sb.append(Integer.toHexString(0xFF & secretBytes[i]));
            } else {
                md5Sb.append(Integer.toHexString(0xFF & secretBytes[i]));
            }
        }
        return md5Sb.toString();
    }

    /**
     * Builds a new map on each call from the raw identifiers. The MD5 values are only logged and
     * are not sent, and because the map is new, setTrackBack can add eventType without affecting
     * other requests.
     */
    private HashMap<String, Object> getParmsHashMap() {
        log("记录 imei : " + DevicesUtils.getIMEI() + ", imeimd5: " + getMds(DevicesUtils.getIMEI()));
        log("记录 oaid : " + DevicesUtils.getOAID() + ", oaidmd5: " + getMds(DevicesUtils.getOAID()));
        log("记录 androidid : " + DevicesUtils.getAndroidId() + ", androididmd5: " + getMds(DevicesUtils.getAndroidId()));
        log("记录 mac1 : " + DevicesUtils.getLocalMacAddress(mApplication) + ", mac1md5: " + getMds(DevicesUtils.getLocalMacAddress(mApplication)));
        log("记录 ua : " + mUa);
        log("记录 deviceid : " + DevicesUtils.getDeviceId(false));
        log("记录 Id : " + UnionIdUtils.getInstance().getUmengAppKey());
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("pkg", UserApp.getAppPkgName(null));
        parms.put("imei", DevicesUtils.getIMEI());
        parms.put("oaid", DevicesUtils.getOAID());
        parms.put("androidid", DevicesUtils.getAndroidId());
        parms.put("mac", DevicesUtils.getLocalMacAddress(mApplication));
        parms.put("ua", mUa);
        parms.put("deviceid", DevicesUtils.getDeviceId(false));
        parms.put("dbtId", UnionIdUtils.getInstance().getUmengAppKey());
        return parms;
    }

    /**
     * Sends the ascribe GET request. A success goes to onSuccessData; a failure is only logged and
     * is not scheduled again.
     */
    private void startRequest() {
        Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccessData(s);
            }
        };
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                log("请求失败：" + volleyError);
            }
        };

        String reqUrl = getBaseUrl() + START_URL;
        HashMap<String, Object> params = getParmsHashMap();
        String url = getURL(reqUrl, params);
        log("请求request url : " + url);
        StringRequest request = new StringRequest(url, mSuccessListener, mErrorListener) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        int timeout = ReqTimeOut;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeout, ReqRetryMax,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Looks up the host from NetHost on every call, so a changed host takes effect on the next
     * request.
     */
    public String getBaseUrl() {
        String url = NetHost.getInstance().getBizHost("datatrack");
        log(" getBaseUrl:" + url);
        return url;
    }

    // Builds url?ENCODE_DATA=<encrypted query string>; null when there are no params
    public String getURL(String url, HashMap<String, Object> parmsHashMap) {
        StringBuilder sbData = new StringBuilder();
        sbData.append(url);
        StringBuilder data2 = new StringBuilder();
        String finalUrl = null;
        // With a null or empty map, finalUrl stays null and is returned as it is.
        if (parmsHashMap != null && !parmsHashMap.isEmpty()) {
            sbData.append("?");
            sbData.append(KEY_ENCODE_DATA).append("=");

            // HashMap order is unspecified, so the order of parameters can vary. String values are
            // URL-encoded; other values use their string form, for example "eventType=3".
            for (Iterator<Map.Entry<String, Object>> iterator = parmsHashMap.entrySet().iterator();
                 iterator.hasNext(); ) {
                Map.Entry<String, Object> entry = iterator.next();
                if (entry.getValue() instanceof String) {
                    data2.append(entry.getKey()).append('=').append(urlEncode((String) entry.getValue()));
                } else {
                    data2.append(entry.getKey()).append('=').append(entry.getValue());
                }
                // The whole query string, such as "pkg=x&imei=y", is encrypted once, only after
                // the last entry is added, and is appended after "ENCODE_DATA=".
                if (iterator.hasNext()) {
                    data2.append('&');
                } else {
                    finalUrl = sbData.toString() + EncryptUtil.EasyEncrypt(data2.toString());
                }
            }
        }
        return finalUrl;
    }

    /**
     * Returns "" for null, the UTF-8 URL-encoded form otherwise, and the raw text if the encoding
     * is rejected.
     */
    private String urlEncode(String picture) {
        String encodeStr = "";
        try {
            if (picture == null) {
                return encodeStr;
            }
            encodeStr = URLEncoder.encode(picture, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encodeStr = picture;
        }
        return encodeStr;
    }

    /**
     * A body that contains "code" is taken as plain JSON and returned unchanged. Any other
     * non-empty body is AES-decrypted with API_KEY, and if decryption throws, the original text is
     * returned.
     */
    private String getDecryptConfig(String dataString) {
        if (!TextUtils.isEmpty(dataString) && !dataString.contains("code")) {
            try {
                dataString = AESCrypt.decrypt(dataString, API_KEY, null);
            } catch (Exception e) {
                log("getDecryptConfig e : " + e.getMessage());
                e.printStackTrace();
            }
        }
        return dataString;
    }

    /**
     * Parses the ascribe reply, fills the event maps, stores the attribution fields, sends user
     * properties and marks the instance ready.
     */
    private void onSuccessData(String s) {
        String dataStr = getDecryptConfig(s);
        log("请求成功 dataString : " + dataStr);
        try {
            JSONObject obj = new JSONObject(dataStr);
            // A missing field throws JSONException and jumps to the catch block. The code after
            // the try still runs and stores whatever fields were already set.
            String code = obj.getString("code");
            // The status is assigned before the code check, so it is kept in memory even when the
            // method returns below.
            mStatus = obj.getString("state");
            // For any code other than "0000", the method returns before storing anything, and
            // mIsReady stays false.
            if (!TextUtils.equals("0000", code)) {
                return;
            }
            JSONObject json = obj.getJSONObject("trackData");
            mMediaSource = json.getString("mediaSource");
            // "callBackParas" is read from the top-level object, not from "trackData".
            JSONArray arr = obj.getJSONArray("callBackParas");
            log("解析激活和关键行为配置 callBackParas : " + arr);
            if (arr != null && arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject oj = arr.getJSONObject(i);
                    if (oj != null) {
                        // callBackEvent 0 fills the install-event map and 25 fills the key-event
                        // map; entries with other values are ignored.
                        if (oj.getInt("callBackEvent") == 0) {
                            String callBackName = oj.getString("callBackName");
                            log("存在激活配置 : " + callBackName);
                            // Names are joined by "&", so "a&b" adds two entries set to false. A
                            // name that is already present is reset to false.
                            String[] events = callBackName.split("&");
                            for (int k = 0; k < events.length; k++) {
                                mInstallEvents.put(events[k], false);
                            }
                            sameEventsSp(mInstallEvents, "mInstallEvents");
                        } else if (25 == oj.getInt("callBackEvent")) {
                            String callBackName = oj.getString("callBackName");
                            log("存在关键行为配置 : " + callBackName);
                            String[] events = callBackName.split("&");
                            for (int k = 0; k < events.length; k++) {
                                mKeyEvents.put(events[k], false);
                            }
                            sameEventsSp(mKeyEvents, "mKeyEvents");
                        }
                    }
                }
            }
            // The campaign is read last, so a parse failure above leaves mCampaign unchanged.
            mCampaign = json.getString("campaignName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferencesUtil.getInstance().setString(mApplication, "AF_MEDIA_SOURCE", mMediaSource);
        SharedPreferencesUtil.getInstance().setString(mApplication, "AF_CAMPAIGN", mCampaign);
        SharedPreferencesUtil.getInstance().setString(mApplication, "AF_STATUS", mStatus);
        setUserProperty(mStatus, mMediaSource, mCampaign, "");
        // With no install events configured, activation is reported at once; the preference flag
        // in reportEvent keeps it to one report.
        if (mInstallEvents.size() == 0) {
            reportEvent(1, "afDelayDoneInstalls");
        }
        mIsReady = true;
    }

    /**
     * Serialises the whole map to JSON under the key s, which initSDK reads back.
     */
    private void sameEventsSp(HashMap<String, Boolean> events, String s) {
        Gson gson = new Gson();
        String ev = gson.toJson(events);
        SharedPreferencesUtil.getInstance().setString(mApplication, s, ev);
    }

    /**
     * Sends a trackBack request with the given eventType, using the codes listed in the log line.
     * The reply is only decrypted and logged.
     */
    public void setTrackBack(int eventInt) {
        //organic为自然买量且不需要上报
        if (TextUtils.equals("organic", mStatus)) {
            return;
        }
        log("上报事件类型，1-激活，2-注册，3-付费，4-次留，5-关键行为 eventType : " + eventInt);

        Response.Listener<String> mSuccessListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                String dataStr = getDecryptConfig(s);
                log("上报成功 : " + dataStr);
            }
        };
        Response.ErrorListener mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                log("上报失败 ：" + volleyError);
            }
        };

        String reqUrl = getBaseUrl() + TRACK_URL;
        HashMap<String, Object> params = getParmsHashMap();
        // Added as an Integer, so getURL appends it without URL-encoding.
        params.put("eventType", eventInt);
        String url = getURL(reqUrl, params);
        log("track url : " + url);
        StringRequest request = new StringRequest(url, mSuccessListener, mErrorListener) {
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        int timeout = ReqTimeOut;
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeout, ReqRetryMax,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    /**
     * Publishes attribution data to two places: the combined AppsFlyer ids go to
     * NDStatisticHelper, and a "user" class plus a "tuiguang" label go to Firebase.
     */
    private void setUserProperty(String status, String mediaSource, String campaign, String adgroup) {
        log("上报初始化信息到新事件统计");
        String appsflyerId = UnionIdUtils.getAppsflyerId(mApplication);
        String appsflyerMedia = UnionIdUtils.getAppsflyerMedia(mApplication);
        String appsflyerCamp = UnionIdUtils.getAppsflyerCamp(mApplication);
        // The id is built in the order id + campaign + media.
        NDStatisticHelper.notifyIdFetchedAndUploadIfNecessary("af_ids_compose", appsflyerId + appsflyerCamp + appsflyerMedia, 3);
        log("上报初始化信息到Firebase");
        // A status containing "organic" gives "Originals", any other non-empty status gives
        // "Purchasers", and an empty or null status gives "Unknow".
        if (!TextUtils.isEmpty(status)) {
            if (status.contains("organic")) {
                FirebaseHelper.setUserProperty("user", "Originals");
            } else {
                FirebaseHelper.setUserProperty("user", "Purchasers");
            }
        } else {
            FirebaseHelper.setUserProperty("user", "Unknow");
        }
        // Joins the non-empty parts with "_". For example, media "fb", campaign "c1" and adgroup
        // "" give "fb_c1"; the only caller passes "" as adgroup.
        StringBuilder tuiGuang = new StringBuilder();

        if (!TextUtils.isEmpty(mediaSource)) {
            tuiGuang.append(mediaSource);
        }
        if (!TextUtils.isEmpty(campaign)) {
            if (!TextUtils.isEmpty(tuiGuang.toString())) {
                tuiGuang.append("_");
            }
            tuiGuang.append(campaign);
        }
        if (!TextUtils.isEmpty(adgroup)) {
            if (!TextUtils.isEmpty(tuiGuang.toString())) {
                tuiGuang.append("_");
            }
            tuiGuang.append(adgroup);
        }

        FirebaseHelper.setUserProperty("tuiguang", tuiGuang.toString());

    }

    /**
     * Reports each launch day from 1 to 7 at most once, tracked by a per-day preference key. Day 2
     * also sends trackBack 4.
     */
    protected void onEventNextDayStart(Context applicationContext) {
        if (!mIsReady) {
            log("延迟没有结束onEventNextDayStart直接return");
            return;
        }
        int startDay = AppLuncherDayUtil.getInstance().getLauncherDays(applicationContext);
        String key = String.format(Locale.ENGLISH, "appsflyer_%d_day_start_key", startDay);
        // The flag is stored as the string "true" or "false" and converted back by TypeUtil.
        boolean isReport = TypeUtil.ObjectToBoolean(SharedPreferencesUtil.getInstance().getString(mApplication, key, String.valueOf(false)));
        log("onEventNextDayStart isReport : " + isReport);
        if (!isReport) {
            log("onEventNextDayStart startDay : " + startDay);
            if (startDay >= 1 && startDay <= 7) {
                if (startDay == 2) {
                    setTrackBack(4);
                }
                String startDayId = String.format(Locale.ENGLISH, "day_%d_start", startDay);
                // Routed through onEvent as well, so "day_N_start" can count toward the configured
                // event maps.
                onEvent(applicationContext, startDayId);
                Bundle bundle = new Bundle();
                FirebaseHelper.onEventBundle(startDayId, bundle);
                SharedPreferencesUtil.getInstance().setString(mApplication, key, String.valueOf(true));
            } else {
                log(String.format(Locale.ENGLISH, "第%d天打开，不用上报", startDay));
            }
        } else {
            log(String.format(Locale.ENGLISH, "%d日留存已经上报", startDay));
        }
    }

    /**
     * Marks a configured name as seen. The install map is checked first, and a name found there is
     * never checked in the key map. For example, with {a:false, b:false}, a call with a sends
     * nothing, and a later call with b makes every value true and calls reportEvent(1). Completing
     * the key map reports both entries.
     */
    public void onEvent(Context context, String s) {
        log("onEvent  event_id : " + s);
        if (mInstallEvents.size() > 0 && mInstallEvents.containsKey(s)) {
            mInstallEvents.put(s, true);
            log("onEvent  111 containsValue : " + mInstallEvents.containsValue(false));
            if (!mInstallEvents.containsValue(false)) {
                reportEvent(1, "afDelayDoneInstalls");
            }
            sameEventsSp(mInstallEvents, "mInstallEvents");
        } else if (mKeyEvents.size() > 0 && mKeyEvents.containsKey(s)) {
            mKeyEvents.put(s, true);
            log("onEvent  222 containsValue : " + mKeyEvents.containsValue(false));
            if (!mKeyEvents.containsValue(false)) {
                reportEvent(1, "afDelayDoneInstalls");
                reportEvent(0, "afDelayDoneEvent");
            }
            sameEventsSp(mKeyEvents, "mKeyEvents");
        }
    }

    /**
     * The map argument is ignored.
     */
    public void onEvent(Context context, String s, Map<String, Object> map) {
        onEvent(context, s);
    }

    /**
     * Runs once per key, using a preference flag. The flag is set before sending, so a failed
     * request is not sent again. Index 0 sends trackBack 5 and index 1 sends trackBack 1, and the
     * new-event name comes from select_user_event[i].
     */
    private void reportEvent(int i, String key) {
        boolean value = SharedPreferencesUtil.getInstance().getBoolean(UserApp.curApp(), key, false);
        log("reportEvent value : " + value);
        if (!value) {
            SharedPreferencesUtil.getInstance().setBoolean(UserApp.curApp(), key, true);
            BaseActivityHelper.onNewEvent(select_user_event[i], new int[]{1});
            log("reportEvent point : " + i);
            if (i == 0) {
                setTrackBack(5);
            } else if (i == 1) {
                setTrackBack(1);
            }
        }
    }

    /**
     * A level of 3 gives "time_level_3", which is passed to onEvent and to Firebase.
     */
    public void onEventOnLineTimeNum(int payFoodNum) {
        String umId = "time_level_" + payFoodNum;
        onEvent(UserApp.curApp(), umId);
        Bundle bundle = new Bundle();
        FirebaseHelper.onEventBundle(umId, bundle);
        log("时长事件级：" + payFoodNum);
    }

    /**
     * The revenue details are only logged; the server receives just eventType 3.
     */
    public void onEventRevenue(Context context, Float revenue, String currency, String locationId, String unitId) {
        log("onEventRevenue amount ：" + revenue + " contentType ： " + currency + " contentId : " + locationId + " currency : " + unitId);
        setTrackBack(3);
    }

    /**
     * The indexes match reportEvent: 0 is for the key-event success and 1 is for installs.
     */
    private String[] select_user_event = new String[]{"select_events_success", "select_user_Installs"};

    private void log(String content) {
        Logger.LogD(TAG, content);
    }
}
