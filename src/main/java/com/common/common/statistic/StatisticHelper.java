/*
 * Routes app analytics events from one static entry point to several reporting backends. initSDK
 * is called from the Application: it starts StatisticsAgent and Statistics2 on the shared Volley
 * request queue and the caller's executor, then the AppsFlyer and common helpers, the online-time
 * callback and attribution reporting. Counter, label and duration events go straight to
 * StatisticsAgent, and ordered events go to Statistics2. onNewEvent runs a chain of filter, rename
 * and dispatch steps that picks its targets by the platform constants. The background and
 * foreground hooks flush pending tasks and pair their two events through EventTimeTracker, so the
 * foreground event can carry how long the app was away.
 */
package com.common.common.statistic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleySingleton;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.ApplogHelper;
import com.common.common.statistic.filter.AdShowEventFilter;
import com.common.common.statistic2.Statistics2;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticHelper {

    /**
     * Log tag used by logD, by logDNoRemove and by the ad-manager debug lines in onNewEvent.
     */
    private static final String TAG = "COM-StatisticHelper";

    /**
     * 所有平台
     */
    public static final int ALL = 0;
    /**
     * Platform codes passed as the varargs of onNewEvent and checked by containsPlatform. ALL as
     * the only entry, or an empty list, matches every platform.
     */
    public static final int COMMON = 1;        //普通统计系统
    public static final int UMENG = 2;        //友盟
    public static final int APPSFLYER = 3;    //AF
    public static final int FIREBASE = 4;        //Firebase
    public static final int TOUTIAO = 5;    //头条
    public static final int HUAWEI = 6;    //华为

    /**
     * Both agents get the same request queue from the Volley singleton and the same executor. The
     * AppsFlyer and common helpers below are given UserAppHelper.curApp() instead of the
     * application argument.
     */
    public static void initSDK(Context application, ExecutorService service) {
        logD("\u7edf\u8ba1SDK\u521d\u59cb\u5316(Application)");
        StatisticsAgent.init(application
                , VolleySingleton.getInstance(application).getRequestQueue()
                , service);
        Statistics2.init(application
                , VolleySingleton.getInstance(application).getRequestQueue()
                , service);

        // The delayReportStatistic constant is false when unset.
        boolean delayReport = ConstantReader.getAdsContantValueBool("delayReportStatistic", false);
        AppsflyerHelper.initSDK(UserAppHelper.curApp(), delayReport);     //AF大后台统计
        NDStatisticHelper.initSDK(UserAppHelper.curApp());                //普通统计


        //set online time callback
        new OnLineTimeHelper().registOnlineTimeCallback(application);

        AttributionEventReport.getInstance().initAttributionReport();
    }

    /**
     * 游戏Act里初始化
     */
    public static void initSDKInGameAct(Activity act) {
        logD("\u7edf\u8ba1SDK\u521d\u59cb\u5316(GameAct)");
    }

    /**
     * setDebugMode, onResume and onPause only write a debug log. They change no flag and forward
     * nothing to any agent.
     */
    public static void setDebugMode(boolean needLog) {
        logD("\u8bbe\u7f6eDebug\u6a21\u5f0f:" + needLog);
    }

    public static void onResume(Activity act) {
        logD("\u7edf\u8ba1SDK-onResume");
    }

    public static void onPause(Activity act) {
        logD("\u7edf\u8ba1SDK-onPause");
    }

    public static void onAppEnterBackground(Context context) {
        logD("\u7edf\u8ba1SDK\u8fdb\u5165\u540e\u53f0");
        // Both agents run their pending tasks at once before any background events are queued.
        StatisticsAgent.instance().exeTaskNow();
        Statistics2.instance().exeTaskNow();

        //app background event
        //附带上一次的事件及其属性
        HashMap<String, Object> logMap = new HashMap<>();
        String eventTmp = StatisticFilter.getInstance().getLatestEvent();
        HashMap<String, Object> properTmp = StatisticFilter.getInstance().getLatestProperties();
        // Properties of the last event are merged only when a last event exists. Because putAll
        // runs after put, a property named last_event in that map replaces the event name.
        if (null != eventTmp) {
            logMap.put("last_event", eventTmp);
            if (null != properTmp) {
                logMap.putAll(properTmp);
            }
        }
        onNewEvent("app_background", logMap, ALL);
        onEvent(context, "app", "app_background");
        // The mark is stored after the event is sent. onAppEnterForeground reads it back through
        // getNowTimeDiffFromEvent.
        EventTimeTracker.getInstance().setTrackTime("app_background", System.currentTimeMillis());
    }

    public static void onAppEnterForeground(Context context) {
        logD("\u7edf\u8ba1SDK\u8fdb\u5165\u524d\u53f0");

        //run level
        if (ConstantReader.getAdsContantValueBool("onAppEnterForegroundReportDayStart", false)) {
            onEventNextDayStart(UserAppHelper.curApp());
        }

        //app foreground event
        Long diffTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("app_background");
        HashMap<String, Object> newParams = new HashMap<>();
        if (null != diffTime) {
            newParams.put("background_duration", diffTime);
            onNewEvent("app_foreground", newParams, ALL);
        } else {
            //还未有background事件，单独打点
            onNewEvent("app_foreground", ALL);
        }
        onEvent(context, "app", "app_foreground");
    }

    //普通事件统计

    public static void onEvent(Context context, String eventId) {
        logD("\u7edf\u8ba1SDK-\u4e8b\u4ef6\u7edf\u8ba1\uff1a" + eventId);
        StatisticsAgent.onEvent(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        logD("\u7edf\u8ba1SDK-\u4e8b\u4ef6\u7edf\u8ba1\uff1a" + eventId + ",label:" + label);
        StatisticsAgent.onEvent(eventId, label);
    }

    /**
     * Unlike the other onEvent overloads, this one skips StatisticsAgent and sends the map as Gson
     * JSON to NDStatisticHelper. A null map is logged but not reported.
     */
    public static void onEvent(Context context, String eventId, HashMap<String, Object> map) {
        logD("\u7edf\u8ba1SDK-\u4e8b\u4ef6\u7edf\u8ba1\uff1a" + eventId + ",param:" + map);
        Gson gson = new Gson();
        if (null != map) {
            NDStatisticHelper.onEvent(eventId, gson.toJson(map));
        }
    }

    /**
     * Passes a fresh empty map. The four-argument overload also uses this path for a null map, and
     * since the map is not null here, that null branch is not entered again.
     */
    public static void onNewEvent(String eventId, int... platforms) {
        onNewEvent(eventId, new HashMap<String, Object>(), platforms);
    }

    /**
     * Parses a JSON object string into a flat map, and nested objects stay as org.json values. Any
     * failure, including a null or non-object string, is printed and the event is dropped.
     */
    public static void onNewEvent(String eventId, String propertiesStr, int... platforms) {
        try {
            Gson gson = new Gson();
            HashMap<String, Object> properties = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(propertiesStr);
            Iterator it = jsonObject.keys();
            while (it.hasNext()) {
                String name = (String) it.next();
                properties.put(name, jsonObject.get(name));
            }
            onNewEvent(eventId, properties, platforms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An att property turns on attribution reporting. It is read as a boolean that defaults to
     * false, then removed from the caller's map in place. For example, {att:true, level:3}
     * continues as {level:3} with isAttribute true.
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> properties, int... platforms) {

        //是否af事件
        boolean isAttribute = false;
        if (properties != null && properties.containsKey("att")) {
            isAttribute = TypeUtil.ObjectToBooleanDef(properties.get("att"), false);
            properties.remove("att");
        }

        onNewEvent(eventId, properties, isAttribute, platforms);

    }

    /**
     * The steps run in this order: null check, StatisticFilter (false drops the event),
     * AdShowEventFilter (true drops the event), rename, ad-manager hooks, then dispatch. Every
     * backend receives the converted name, not eventId.
     */
    public static void onNewEvent(String eventId, HashMap<String, Object> properties, boolean isAttribute, int... platformList) {

        if (null == properties) {
            logD("\u7edf\u8ba1SDK-\u65b0\u7edf\u8ba1\u53c2\u6570\u4e3a\u7a7a\uff0c\u6267\u884conNewEvent(eventId, platforms)\u51fd\u6570");
            onNewEvent(eventId, platformList);
            return;
        }
        //统计数据以及限制过滤
        if (!StatisticFilter.getInstance().onNewEventFilter(eventId, properties, platformList)) {
            logD("\u7edf\u8ba1SDK-\u65b0\u7edf\u8ba1\uff1a" + eventId + " [SET FILTER]" + ", properties:" + properties.toString());
            return;
        }

        //广告相关事件过滤
        if (AdShowEventFilter.onNewEventFilter(eventId, properties)) {
            logD("\u7edf\u8ba1SDK-\u65b0\u7edf\u8ba1\uff1aAdShowEvent \uff1a" + eventId + " [SET FILTER]" + ", properties:" + properties.toString());
            return;
        }

        //事件过程转化
        String eventConvert = AdShowEventFilter.convertEvent(eventId, properties);
        // app_launch is logged through the no-remove logger, and all other events through logD.
        if (TextUtils.equals("app_launch", eventConvert)) {
            logDNoRemove("\u7edf\u8ba1SDK-\u65b0\u7edf\u8ba1\uff1a" + eventConvert + ", properties:" + properties.toString() + ". isAttribute:" + isAttribute);
        } else {
            logD("\u7edf\u8ba1SDK-\u65b0\u7edf\u8ba1\uff1a" + eventConvert + ", properties:" + properties.toString() + ". isAttribute:" + isAttribute);
        }

        //进入游戏、关卡时通知广告管理
        if ("start".equals(eventConvert)) {
            try {
                JSONObject jsonObject = new JSONObject(properties);
                String gameName = jsonObject.getString("game_name");
                Logger.LogD(TAG, "COMEnterGameManagerImp---onEnterGame---gameName:" + gameName);
                AdsManagerHelper.getInstance().onEnterGame(gameName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("game_start".equals(eventConvert) || "game_continue".equals(eventConvert)){
            try {
                JSONObject jsonObject = new JSONObject(properties);
                String level = jsonObject.getString("mode_level");
                Logger.LogD(TAG, "COMEnterGameManagerImp---onEnterLevel---level:" + level);
                AdsManagerHelper.getInstance().modeLevel(eventConvert, level);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //AF、Firebase
        if (isAttribute) {
            if (containsPlatform(APPSFLYER, platformList)) {
                AppsflyerHelper.onEvent(eventConvert, properties);         //AF大后台统计
            }
            if (containsPlatform(FIREBASE, platformList)){
                FirebaseHelper.onEventMap(eventConvert, properties);
            }
        }

        //普通统计
        if (containsPlatform(COMMON, platformList)) {
            Gson gson = new Gson();
            NDStatisticHelper.onEvent(eventConvert, gson.toJson(properties));

            //归因分析事件统计
            AttributionEventReport.getInstance().onEvent(eventConvert, properties);
        }
    }

    /**
     * Returns true for a null list, an empty list or exactly {ALL}, and otherwise does a linear
     * match. For example, (FIREBASE, COMMON, FIREBASE) is true and (UMENG, COMMON) is false. {ALL,
     * COMMON} matches only COMMON, because ALL counts only when it is the sole entry.
     */
    public static boolean containsPlatform(int platform, int... platformList) {
        if (platformList == null || platformList.length == 0 || (platformList.length == 1 && platformList[0] == ALL)) {
            return true;
        }
        for (int i : platformList) {
            if (platform == i) {
                return true;
            }
        }
        return false;
    }

    //普通事件统计, n:累加值

    public static void onEvent(Context context, String eventId, int n) {
        logD("\u7edf\u8ba1SDK-\u4e8b\u4ef6\u7edf\u8ba1\uff1a" + eventId + ",n:" + n);
        StatisticsAgent.onEvent(eventId, n);
    }

    public static void onEvent(Context context, String eventId, String label, int n) {
        logD("\u7edf\u8ba1SDK-\u4e8b\u4ef6\u7edf\u8ba1\uff1a" + eventId + ",label:" + label + ",n:" + n);
        StatisticsAgent.onEvent(eventId, label, n);
    }

    //时长统计, miliseconds:时长（毫秒）

    public static void onEventDuration(Context context, String eventId, int miliseconds) {
        logD("\u7edf\u8ba1SDK-\u65f6\u957f\u7edf\u8ba1\uff1a" + eventId + ",ms:" + miliseconds);
        StatisticsAgent.onEventDuration(eventId, miliseconds);
    }

    public static void onEventDuration(Context context, String eventId, String label, int n, int miliseconds) {
        logD("\u7edf\u8ba1SDK-\u65f6\u957f\u7edf\u8ba1\uff1a" + eventId + ",label:" + label + ",ms:" + miliseconds);
        StatisticsAgent.onEventDuration(eventId, label, n, miliseconds);
    }

    //计算型数值统计（仅打印日志）

    public static void onEventValue(Context context, String eventId, HashMap<String, String> maps, int miliseconds) {
        // Only logs. A null maps argument throws NullPointerException at toString.
        logD("\u7edf\u8ba1SDK-\u8ba1\u7b97\u578b\u6570\u503c\u7edf\u8ba1\uff1a" + eventId + ",pamas:" + maps.toString() + ",ms:" + miliseconds);
    }

    //顺序事件

    public static void onEventOrder(String eventId, String label) {
        logD("\u7edf\u8ba1SDK-\u987a\u5e8f\u4e8b\u4ef6\uff1a" + eventId + ",label:" + label);
        // Ordered events go only to Statistics2, not to StatisticsAgent.
        Statistics2.onEvent(eventId, label);
    }

    //上报购买信息（仅打印日志）

    public static void onEventRevenue(Float cost, String contentType, String contentId, String currency) {
        logD("\u7edf\u8ba1SDK-\u4e0a\u62a5\u8d2d\u4e70\u4fe1\u606f\uff1a" + cost + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency);
    }

    //上报留存
    public static void onEventNextDayStart(Context context) {
        logD("\u7edf\u8ba1SDK-\u4e0a\u62a5\u7559\u5b58");
        // Retention goes to three backends in turn, each called whether or not the others succeed.
        CommonStatisticHelper.onEventNextDayStart(context);                //普通大后台统计
        AppsflyerHelper.onEventNextDayStart(context);                    //AF大后台统计
        ApplogHelper.getInstance().onEventNextDayStart(context);
    }

    /**
     * The page and level hooks below, like onBuyItem, only write a debug log.
     */
    public static void onPageStart(String activityName) {
        logD("\u7edf\u8ba1SDK-\u9875\u9762\u5f00\u59cb");
    }

    public static void onPageEnd(String activityName) {
        logD("\u7edf\u8ba1SDK-\u9875\u9762\u7ed3\u675f");
    }

    public static void onLevelStart(String level) {
        logD("\u7edf\u8ba1SDK-\u6e38\u620f\u7b49\u7ea7\u5f00\u59cb");
    }

    public static void onLevelFail(String level) {
        logD("\u7edf\u8ba1SDK-\u6e38\u620f\u7b49\u7ea7\u5931\u8d25");
    }

    public static void onLevelFinish(String level) {
        logD("\u7edf\u8ba1SDK-\u6e38\u620f\u7b49\u7ea7\u5b8c\u6210");
    }

    public static void onBuyItem(String props, int costNum, double cost) {
        logD("\u7edf\u8ba1SDK-\u8d2d\u4e70\u9053\u5177:" + props + ", number:" + costNum + ", price" + cost);
    }

    public static void onEventOnLineTime(Long onLineTime, int level) {
        logD("\u7edf\u8ba1SDK-\u83b7\u53d6App\u4f7f\u7528\u65f6\u957f\uff1a" + onLineTime);
        // Online time is forwarded to AppsFlyer only.
        AppsflyerHelper.onEventOnLineTime(onLineTime, level);
    }

    public static void onEventOnLineTimeNum(int level) {
        logD("\u7edf\u8ba1SDK-App\u4f7f\u7528\u65f6\u957f\u7b49\u7ea7:" + level);
        CommonStatisticHelper.onEventOnLineTimeNum(level);                    //普通大后台统计
        AppsflyerHelper.onEventOnLineTimeNum(level);                        //AF大后台统计
        ApplogHelper.getInstance().onEventOnLineTimeNum(level);
        //新增app_run_level
        HashMap<String, Object> paramHash = new HashMap<>();
        paramHash.put("level", level);
        //传给普通统计和firebase
        StatisticHelper.onNewEvent("app_run_level", paramHash, true, StatisticHelper.COMMON, StatisticHelper.FIREBASE);
    }

    /**
     * The registered deserializer keeps each top-level value as a Gson JsonElement instead of
     * converting it. For example, {"a":1} maps a to a JsonPrimitive, not a Number. Input that is
     * not a JSON object makes getAsJsonObject throw.
     */
    public static HashMap<String, Object> jsonStringToMap(String json) {

        Gson gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<HashMap<String, Object>>() {
                }.getType(), new JsonDeserializer<HashMap<String, Object>>() {

                    @Override
                    public HashMap<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                            throws JsonParseException {

                        HashMap<String, Object> jsonMap = new HashMap<>();
                        JsonObject jsonObject = json.getAsJsonObject();

                        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                            jsonMap.put(entry.getKey(), entry.getValue());
                        }
                        return jsonMap;
                    }
                }).create();

        return gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());
    }

    protected static void logD(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * Same tag as logD, but it goes through Logger.noRemoveLogD.
     */
    protected static void logDNoRemove(String msg) {
        Logger.noRemoveLogD(TAG, msg);
    }
}
