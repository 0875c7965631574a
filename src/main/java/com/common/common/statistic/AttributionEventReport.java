/*
 * Fetches a remote rule set and tracks progress toward it across launches. Each rule names a key
 * event, the ordinary events and counts that unlock it, and user-property conditions.
 * initAttributionReport requests the config on a pool thread, falls back to a cached copy, and
 * passes it to matchDataStructure. That method checks the structure version, opens a
 * SharedPreferences file named after the config's date version, and builds an index from event
 * name to the rules that watch it. After that, onEvent runs safeMatchEvent under the singleton
 * lock, persisting counts, flags and a 0/1/2 state per key event, and reports key events through
 * postKeyEvent.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AttributionEventReport {
    private static final String TAG = "COM-AttributionEventReport";
    /**
     * Eagerly created singleton; all mutable state below lives on this instance, and its monitor
     * serializes event matching.
     */
    private static final AttributionEventReport ourInstance = new AttributionEventReport();
    /**
     * 当前的本地数据结构版本
     */
    public static final int VERSION = 1;
    /**
     * Key passed to AESCrypt.decrypt for the config response body.
     */
    private static final String D_KEY = "YOUR_16_BYTE_KEY";
    /**
     * The last accepted config; the size of its data list is the number of reported key events
     * needed to set the all-met flag.
     */
    private AttributionConfigBean mBean;
    /**
     * Maps an event name to the rules that still have at least one unmet condition on that event.
     * Entries shrink as conditions are met. It stays null until flatData builds it, and also stays
     * null when every key event was already reported.
     */
    private HashMap<String, List<AttributionConfigBean.DataBean>> flatAttributionMap;
    /**
     * 标记是否可用
     */
    private Boolean canExecuteAttribution;
    /**
     * Per-config progress file; every counter and flag helper below does nothing, or returns 0 or
     * false, while it is null.
     */
    private SharedPreferences mSp;
    private static final String SP_FILE_NAME = "DBT_ATTRIBUTION_PREFS";
    /**
     * 归因事件次数保存的前缀
     */
    private static final String SP_EVENT_NAME = "DBT_ATTRIBUTION_EVENT";

    public static AttributionEventReport getInstance() {
        return ourInstance;
    }

    private AttributionEventReport() {

    }

    /**
     * Starts work only while canExecuteAttribution is null. After a load has succeeded or failed,
     * later calls return at once. If no config was found at all, the flag stays null and a later
     * call fetches again. The request is only queued here; results arrive in the two listeners
     * below.
     */
    public void initAttributionReport() {
        // 第一次进行创建
        if (canExecuteAttribution == null) {
            // 获取接入的appkey，用于获取对应的配置
            // 请求Buvid配置，如果失败的话，填充SP，如果都没有的话，那么忽略该套逻辑
            ThreadUtils.getInstance(UserAppHelper.getAppType()).getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The query carries the app key as JSON under "_dbt_id". The JSON is
                        // encoded with EncryptUtil.EasyEncrypt and signed with
                        // EncryptUtil.getMD5String of the unencoded JSON.
                        JSONObject jsonObject = new JSONObject();
                        String appKey = UserAppHelper.getUmengAppKey();
                        jsonObject.put("_dbt_id", appKey);
                        String data = jsonObject.toString();
                        String encryptData = EncryptUtil.EasyEncrypt(data);
                        String signData = EncryptUtil.getMD5String(data);
                        String url = NetHost.getInstance().getBizHost("bvcfg") + "/DistributeConfigServ/buyConf/selectBuyConf";
                        url += "?ENCODE_DATA=" + encryptData + "&sign=" + signData;
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // An empty body does nothing at all, not even the cache fallback,
                                // so canExecuteAttribution stays null.
                                if (!TextUtils.isEmpty(response)) {
                                    // 解密，判断是否成功
                                    String content = AESCrypt.decrypt(response, D_KEY, "0000000000000000");
                                    JSONObject object;
                                    boolean isSuccess = false;
                                    String configData = "";
                                    try {
                                        object = new JSONObject(content);
                                        // Success requires the string "0000" under "code". A
                                        // missing key, a non-string code or a missing
                                        // paramValueMap throws, is caught, and leaves isSuccess
                                        // false, so the cached config is used instead.
                                        String code = (String) object.get("code");
                                        if ("0000".equals(code)) {
                                            isSuccess = true;
                                            object = (JSONObject) object.get("paramValueMap");
                                            configData = object.getString("dbt_attribution_config");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // 对配置写入本地，通过后续使用
                                    if (!isSuccess) {
                                        // 当前获取配置失败，看看本地是否存在配置
                                        configData = SharedPreferencesUtil.getInstance().getString("dbt_Attribution_cache", "");
                                    } else {
                                        // 成功
                                        SharedPreferencesUtil.getInstance().setString("dbt_Attribution_cache", configData);
                                    }
                                    // With neither a fresh nor a cached config,
                                    // canExecuteAttribution stays null.
                                    if (TextUtils.isEmpty(configData)) {
                                        Logger.LogD(TAG, "当前未获取到有效配置");
                                    } else {
                                        Logger.LogD(TAG, "获取到有效配置，配置为 = " + configData);
                                        // 此处开始判断版本号，确保版本相符
                                        try {
                                            // matchDataStructure sets canExecuteAttribution itself
                                            // on every path; this catch only covers exceptions it
                                            // lets through.
                                            Logger.LogD(TAG, "即将开始解析数据...");
                                            // 开始解析对象
                                            matchDataStructure(configData);
                                        } catch (Exception e) {
                                            Logger.LogD(TAG, "Parse data structure fail.");
                                            canExecuteAttribution = false;
                                        }
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error or timeout takes the same path as a failed
                                // response: the last cached config is reused if there is one.
                                String configData = SharedPreferencesUtil.getInstance().getString("dbt_Attribution_cache", "");
                                if (TextUtils.isEmpty(configData)) {
                                    Logger.LogD(TAG, "当前未获取到有效配置");
                                } else {
                                    Logger.LogD(TAG, "获取到有效配置，配置为 = " + configData);
                                    // 此处开始判断版本号，确保版本相符
                                    try {
                                        Logger.LogD(TAG, "即将开始解析数据...");
                                        // 开始解析对象
                                        matchDataStructure(configData);
                                    } catch (Exception e) {
                                        Logger.LogD(TAG, "Parse data structure fail.");
                                        canExecuteAttribution = false;
                                    }
                                }
                            }
                        }) {
                            protected boolean useFrameworkEncryption() {
                                return true;
                            }
                        };
                        // The tag lets the Volley queue cancel these requests as a group with
                        // cancelAll.
                        stringRequest.setTag("AttributionEvent");
                        // 2000 ms timeout, zero retries and no backoff, so a slow server falls
                        // straight through to the cached config.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(2000, 0, 0.0f));
                        VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(stringRequest);
                    } catch (Exception e) {
                        // Failures while building the request are only printed;
                        // canExecuteAttribution stays null.
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * 根据key event 去上报关键事件
     *
     * @param event
     * @param properties 实际事件的属性
     */
    private void postKeyEvent(String event, HashMap<String, Object> properties) {
        // Sends only the key event name: to AppsflyerHelper and FirebaseHelper directly, and to
        // NDStatisticHelper as {"name": event} under the event "attribution_event".
        Logger.LogD(TAG, "即将上报关键事件：" + event);
        AppsflyerHelper.onEvent(event);
        FirebaseHelper.onEvent(event);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", event);
            NDStatisticHelper.onEvent("attribution_event", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onEvent(String event, HashMap<String, Object> properties) {
        // Public entry point for every app event; it has no effect until a config has been
        // accepted.
        judgeAttributionInEffect(event, properties);
    }

    /**
     * Checks the ready flag before copying the caller's properties, so events arriving before the
     * config loads are dropped, not queued.
     */
    private void judgeAttributionInEffect(String event, HashMap<String, Object> properties) {
        if (isAttributionInEffect()) {
            // Copies into a new map so the caller's map does not gain the two extra keys. Those
            // keys still count in safeMatchEvent's size check. For example, an event with one
            // property of its own arrives there with three.
            HashMap<String, Object> propertys = new HashMap<>();
            propertys.putAll(properties);
            propertys.put("_day", BaseActivityHelper.getLauncherDays(UserAppHelper.curApp()));
            propertys.put("_app_ver", UserAppHelper.getVersionName(UserAppHelper.curApp()));
            tryPostKeyEvent(event, propertys);
        }
    }

    private void tryPostKeyEvent(String event, HashMap<String, Object> properties) {
        // Returns early when no index exists or no rule watches this event name, so unrelated
        // events never take the lock.
        if (flatAttributionMap == null) return;
        if (flatAttributionMap.containsKey(event)) {
        } else {
            return;
        }
        if (Logger.isShowLog()) {
            try {
                // Logging only; a failure to render the properties as JSON is printed and matching
                // continues.
                Logger.LogD(TAG, "当前即将匹配的事件为: " + event + " 属性为\n" + new JSONObject(properties.toString()).toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Locking the singleton keeps concurrent onEvent calls from interleaving the
            // read-increment-write on counters and the list removals.
            synchronized (ourInstance) {
                safeMatchEvent(event, properties);
            }
        } catch (Exception e) {
            // Any exception during matching is printed and this occurrence of the event is not
            // counted.
            e.printStackTrace();
            Logger.LogD(TAG, "安全事件匹配失败");
        }
    }

    /**
     * For one incoming event, walks each rule watching it and each of that rule's unmet conditions
     * on this event name. It checks the condition's args, bumps the persisted trigger count, and
     * marks the condition met when the count is reached. Each met condition raises the rule's own
     * met counter; when that equals the rule's condition total, the rule goes to state 1 and its
     * user properties are checked. Met conditions are pruned from the rule's dataMap, and emptied
     * rules are pruned from the index.
     */
    private void safeMatchEvent(String event, HashMap<String, Object> properties) {
        // 列表
        List<AttributionConfigBean.DataBean> extList = flatAttributionMap.get(event);
        // 判断是否存在当前事件的归因需求条件
        if (extList == null) {
            // The key exists but holds no list, so it is dropped from the index.
            Logger.LogD(TAG, "当前事件归因值不存在或者已经满足所有需要归因的关键事件条件");
            flatAttributionMap.remove(event);
            return;
        }
        // 要移除的归因列表
        List<AttributionConfigBean.DataBean> removeList = null;
        // 遍历归因数据
        for (int i = 0; i < extList.size(); i++) {
            AttributionConfigBean.DataBean autoBean = extList.get(i);
            // A rule in this list may have no remaining conditions for this event name.
            if (autoBean.getDataMap().get(event) == null) {
                continue;
            }
            // 当前归因事件的key
            String keyEvent = autoBean.getKey_event();
            // 存储在内存里的事件列表
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> enevts = autoBean.getDataMap().get(event);
            if (enevts == null) {
                continue;
            }
            // 需要移除的事件列表
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> removeEvents = null;
            // 复制一份列表用于遍历
            List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> shadowEnevts = new ArrayList<>(enevts);
            // Iterates over the copy; met conditions are collected and removed from the original
            // list after the loop.
            for (int eid = 0; eid < shadowEnevts.size(); eid++) {
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean = shadowEnevts.get(eid);
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean eventCondition = eventsBean.getEvent_condition();
                String conditionType = eventCondition.getType();
                String eventStorageKey = eventsBean.getEventStorageKey();
                // 当前事件已经触发不需要再次判断
                if (getMeetFlag(eventStorageKey)) {
                    continue;
                }
                Integer count = null;
                try {
                    // The condition value must parse as an int, e.g. "3" gives 3; text such as
                    // "three" leaves count null.
                    count = Integer.parseInt(eventCondition.getValue());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // 如果当前为null代表转化失败，判断为异常
                boolean isException = count == null;
                // Only a condition of type "count" with an integer value is counted. Any other
                // shape gets its met flag set below, so it is skipped from then on.
                if (!TextUtils.isEmpty(conditionType) && "count".equals(conditionType) && !isException) {
                    // 获取当前事件归因的参数
                    List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args = eventsBean.getArgs();
                    if (args != null) {
                        // The size check includes the _day and _app_ver keys added in
                        // judgeAttributionInEffect. A condition with four args is skipped for an
                        // event carrying one property of its own, because that event has only
                        // three in total.
                        if (properties.size() < args.size()) {
                            // 如果当前的事件参数小于需求参数，那么可以判断当前事件参数错误，忽略该数据
                            continue;
                        }
                        // 开始比对事件参数
                        boolean isMeet = matchEventProperties(args, properties);
                        // 如果满足，那么判断当前达到的状态
                        if (isMeet) {
                            // 已经满足的不进行计数
                            if (getMeetFlag(eventStorageKey)) {
                                Logger.LogD(TAG, "已经满足条件，直接下一个");
                                continue;
                            }
                            // 触发一次，增加计数，获取是否已经满足
                            int currentCount = increaseCount(eventStorageKey, count);
                            if (currentCount >= count) {
                                // 添加当前需要移除的列表
                                setMeetFlag(eventStorageKey);
                                if (removeEvents == null) {
                                    removeEvents = new ArrayList<>();
                                }
                                removeEvents.add(eventsBean);
                                // 触发一次，增加计数，获取是否已经满足
                                int conditionCount = autoBean.getConditions().getEvents().size();
                                // Per-key_event counter of met conditions, compared against the
                                // full condition list from the config. A rule with two conditions
                                // reaches state 1 when its second condition is met.
                                currentCount = increaseConditionMeet(keyEvent, autoBean.getConditions().getEvents().size());
                                if (currentCount >= conditionCount) {
                                    // 进入这里，说明该事件的归因所有事件条件已经全部满足
                                    setEventConditionMeetFlag(keyEvent);
                                    setAttributionMeetState(keyEvent, 1);
                                    attributionAllEventConditionMeet(keyEvent, autoBean.getUser_property());
                                }
                            }
                        } else {
                            Logger.LogD(TAG, "属性匹配失败，Key Event = " + keyEvent);
                        }
                    }
                } else {
                    Logger.LogD(TAG, "当前触发事件配置的数据结构不满足要求，conditionType = " + conditionType + "；count = " + eventCondition.getValue());
                    // 当前事件永远无法满足，此处标记，后续不再判断
                    setMeetFlag(eventStorageKey);
                }
            }
            // Pruning keeps met conditions out of later passes within this session.
            if (removeEvents != null) {
                // 移除当前满足条件的事件
                enevts.removeAll(removeEvents);
            }
            // A rule with no conditions left on this event name is removed from this event's index
            // list.
            if (enevts.size() == 0) {
                if (removeList == null) {
                    removeList = new ArrayList<>();
                }
                removeList.add(autoBean);
            }
        }
        // 判断当前是否存在已经完全满足的数据
        if (removeList != null) {
            // The event was checked earlier; this guards the index lookup before the pruned rules
            // are removed.
            if (flatAttributionMap.containsKey(event)) {
                // 移除当前满足条件的事件
                extList.removeAll(removeList);
                if (extList.size() == 0) {
                    Logger.LogD(TAG, "当前事件 event = " + event + " 相关的关键事件的触发条件已经全部满足.");
                    // Dropping the event key lets tryPostKeyEvent return early for it from now on.
                    flatAttributionMap.remove(event);
                }
            }
        }
    }

    /**
     * 将对应关键事件相关归因全部判断通过，然后尝试上报
     */
    private void attributionAllEventConditionMeet(String keyEvent, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> properties) {
        // 开始判断属性
        boolean isMeet = matchUserProperties(properties);
        // Called from safeMatchEvent, and from flatData for rules already in state 1. If the user
        // properties match, the rule moves to state 2, the global reported counter is bumped and
        // the key event is posted. Otherwise the state stays 1 for a later retry.
        if (isMeet) {
            setAttributionMeetState(keyEvent, 2);
            // 增加状态计数
            int count = setIncreaseAttribution(mBean.getData().size());
            // 上报关键事件
            postKeyEvent(keyEvent, null);
            // 当前达到了该次阈值后，就不再进行计数和相关判断
            // 所有归因属性被满足，后续直接返回
            if (count >= mBean.getData().size()) {
                // The reported counter is compared with the number of rules in the config. With
                // three rules, the third report gives 3 >= 3, which sets the all-met flag, and
                // flatData builds no index on later loads.
                setAllAttributionMeet();
            }
        }
    }

    /**
     * 判断触发的事件的属性，是否满足需求
     *
     * @param args       需要满足的参数
     * @param properties 实际参数
     * @return true = 满足
     */
    private boolean matchEventProperties(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args, Map<String, Object> properties) {
        // 开始判断是否符合需求的event
        try {
            // Every arg must pass, so an empty list returns true. String.valueOf turns a missing
            // property or a null expected value into the text "null".
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean bean : args) {
                String argsName = bean.getName();
                // 获取对应参数的判定算子
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean condition = bean.getComparator();
                String type = condition.getType();
                String operator = condition.getOperator();
                String value = String.valueOf(condition.getValue());
                String realValue = String.valueOf(properties.get(argsName));
                // 如果都是null的时候，两者相等
                if ("null".equals(realValue) && "null".equals(value)) {
                    continue;
                }
                // 判断是否存在参数
                if ("null".equals(realValue)) {
                    return false;
                }
                // 进行数字类型判断，是否数字类型数据
                if ("number".equals(type)) {
                    // BigDecimal compares numerically regardless of scale, so "5" and "5.0" pass
                    // "=", and actual "12" passes ">=" against "10". Non-numeric text throws
                    // NumberFormatException, which is caught below and returns false.
                    BigDecimal expectedValue = new BigDecimal(value);
                    BigDecimal actualValue = new BigDecimal(realValue);
                    // 判断对应算子是否满足
                    if ("=".equals(operator)) {
                        if (actualValue.compareTo(expectedValue) != 0) {
                            return false;
                        }
                    } else if (">=".equals(operator)) {
                        if (actualValue.compareTo(expectedValue) < 0) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if ("string".equals(type)) {
                    // 字符串类型判断
                    if ("e".equals(operator)) {
                        if (!realValue.equals(value)) {
                            return false;
                        }
                    } else if ("ne".equals(operator)) {
                        if (realValue.equals(value)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    // Any type other than "number" or "string", or any unlisted operator, fails
                    // the whole match.
                    return false;
                }
            }
        } catch (Exception e) {
            // Covers parse failures and a missing comparator; both mean no match.
            return false;
        }
        return true;
    }

    /**
     * 判断用户属性，是否满足需求
     *
     * @param args 需要满足的参数
     * @return true = 满足
     */
    private boolean matchUserProperties(List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean> args) {
        // Same comparison rules as matchEventProperties, but the actual values come from
        // NDStatisticHelper.getUserProperty. A null list passes, so a rule without user_property
        // is reported as soon as its events are met.
        if (args == null) {
            return true;
        }
        // 开始判断是否符合需求的用户属性
        try {
            for (AttributionConfigBean.DataBean.ConditionsBean.EventsBean.ArgsBean bean : args) {
                String argsName = bean.getName();
                // 获取对应参数的判定算子
                AttributionConfigBean.DataBean.ConditionsBean.EventsBean.EventConditionBean condition = bean.getComparator();
                String type = condition.getType();
                String operator = condition.getOperator();
                String value = String.valueOf(condition.getValue());
                String realValue = String.valueOf(NDStatisticHelper.getUserProperty(argsName));
                // 如果都是null的时候，两者相等
                if ("null".equals(realValue) && "null".equals(value)) {
                    continue;
                }
                // 判断是否存在参数
                if ("null".equals(realValue)) {
                    return false;
                }
                // 进行数字类型判断，是否数字类型数据
                if ("number".equals(type)) {
                    BigDecimal expectedValue = new BigDecimal(value);
                    BigDecimal actualValue = new BigDecimal(realValue);
                    // 判断对应算子是否满足
                    if ("=".equals(operator)) {
                        if (actualValue.compareTo(expectedValue) != 0) {
                            return false;
                        }
                    } else if (">=".equals(operator)) {
                        if (actualValue.compareTo(expectedValue) < 0) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else if ("string".equals(type)) {
                    // 字符串类型判断
                    if ("e".equals(operator)) {
                        if (!realValue.equals(value)) {
                            return false;
                        }
                    } else if ("ne".equals(operator)) {
                        if (realValue.equals(value)) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    private boolean isAttributionInEffect() {
        // An unloaded config counts as disabled.
        if (canExecuteAttribution == null) return false;
        return canExecuteAttribution;
    }


    /**
     * 匹配数据结构
     */
    private void matchDataStructure(String json) {
        // Parses and validates the config, reconciles it with the stored date version, opens the
        // progress file, and builds the index. A JsonSyntaxException returns before any flag is
        // set, which leaves canExecuteAttribution null.
        if (!TextUtils.isEmpty(json)) {
            try {
                mBean = new Gson().fromJson(json, AttributionConfigBean.class);
            } catch (JsonSyntaxException e) {
                Logger.LogD(TAG, "解析归因配置数据失败.");
                return;
            }
        }
        Logger.LogD(TAG, "解析数据成功");
        if (Logger.isShowLog() && !TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                Logger.LogD(TAG, "当前数据为=\n" + jsonObject.toString(4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 优先加载本地日期版本，如果存在的话可以创建对应的文件
        String localDateVersion = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "dbt_attribution_config_dt", "");
        if (!TextUtils.isEmpty(localDateVersion)) {
            // 提前创建对应的文件
            mSp = UserAppHelper.curApp().getSharedPreferences(SP_FILE_NAME + localDateVersion, Context.MODE_PRIVATE);
        }
        // A parse that yields no object, such as the JSON literal null, clears the old progress,
        // forgets the date version and disables attribution.
        if (mBean == null) {
            eraseLocalConfig(localDateVersion);
            eraseDateVersion();
            canExecuteAttribution = false;
            return;
        } else {
            // 判断版本号是否正确
            if (mBean.getVer() != VERSION) {
                // On a structure-version mismatch the old progress is cleared, but the stored date
                // version is kept.
                eraseLocalConfig(localDateVersion);
                Logger.LogD(TAG, "数据结构版本不匹配...");
                canExecuteAttribution = false;
                return;
            } else {
                // 判断当前的配置版本
                if (TextUtils.isEmpty(localDateVersion)) {
                    // 更新一下当前的日期版本
                    updateDateVersion(mBean.getDt());
                    Logger.LogD(TAG, "本地日期版本不存在，更新本地存储的日期版本 " + " Date Version = " + mBean.getDt());
                } else {
                    // 本地日期配置版本存在
                    if (!localDateVersion.equals(mBean.getDt())) {
                        // 说明从服务端获取到的配置和本地不一致，删除本地对应的配置，使用新配置数据
                        // 删除
                        eraseLocalConfig(localDateVersion);
                        // 更新日期
                        updateDateVersion(mBean.getDt());
                        Logger.LogD(TAG, "本地日期版本和配置版本不一致，更新为线上的日期版本 = " + mBean.getDt());
                    }
                }
            }
        }
        // Progress lives in a file named SP_FILE_NAME followed by the config's dt, so each date
        // version has its own counters.
        mSp = UserAppHelper.curApp().getSharedPreferences(SP_FILE_NAME + mBean.getDt(), Context.MODE_PRIVATE);
        // 将多层级的json结构拍平，拍平后可以快速检测通过
        flatData();
        // The flag is set after flatData returns, including the all-met case where no index was
        // built.
        canExecuteAttribution = true;
    }

    /**
     * 将数据拍平，按照最终想要的结构进行重构
     * 目标结构为
     * # 事件名
     * Data : {[ key_event,key_event,key_event], [ key_event,key_event,key_event]}
     */
    private void flatData() {
        // Builds flatAttributionMap from the config. Rules in state 2 are skipped. Rules in state
        // 1 get their user properties checked immediately. For every other rule, each condition
        // not yet flagged as met is indexed under its event name.
        Logger.LogD(TAG, "即将展平数据...");
        // 如果当前所有归因条件都已经满足了，那么直接进入下一步
        if (getAllAttributionMeet()) {
            Logger.LogD(TAG, "当前所有归因条件已经满足，直接返回");
            // The index stays null, so every later onEvent call returns in tryPostKeyEvent.
            return;
        }
        this.flatAttributionMap = new HashMap<>();
        try {
            // 将event拍平，用于快速检测匹配，降低时间复杂度
            for (AttributionConfigBean.DataBean autoBean : mBean.getData()) {
                // 判断是否已经满足
                int attributionMeet = getAttributionMeet(autoBean.getKey_event());
                // 只有当前的状态值为开始状态才会触发拍平
                if (attributionMeet == 2) {
                    // 因为除了开始状态，其他状态都不需要进行判断和处理
                    Logger.LogD(TAG, "当前归因条件已经满足，直接返回 key event == " + autoBean.getKey_event());
                    continue;
                } else if (attributionMeet == 1) {
                    // 代表当前该状态的所有事件都已经打通，开始判断用户属性条件，直接上报
                    Logger.LogD(TAG, "当前归因条件已经满足，需要判断用户属性并尝试上报。 key event == " + autoBean.getKey_event());
                    // User properties may have changed since the last session, so a rule whose
                    // events were all met before gets another chance to report.
                    attributionAllEventConditionMeet(autoBean.getKey_event(), autoBean.getUser_property());
                    continue;
                } else {
                    // 对每个key_event对应的事件进行遍历
                    for (int i = 0; i < autoBean.getConditions().getEvents().size(); i++) {
                        AttributionConfigBean.DataBean.ConditionsBean.EventsBean eventsBean = autoBean.getConditions().getEvents().get(i);
                        String eventName = eventsBean.getEvent_name();
                        // 创建存储的key
                        String key = autoBean.getKey_event() + eventName + i;
                        // safeMatchEvent reads this key for every count and flag of the condition.
                        eventsBean.setEventStorageKey(key);
                        // 当前事件已经触发不需要再次判断
                        if (getMeetFlag(key)) {
                            Logger.LogD(TAG, "当前归因条件已经满足，直接返回 key == " + key);
                            continue;
                        }
                        List<AttributionConfigBean.DataBean> extList;
                        List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean> events;
                        // 判断是否对当前事件方案进行注册
                        if (!flatAttributionMap.containsKey(eventName)) {
                            flatAttributionMap.put(eventName, new ArrayList<>());
                        }
                        // 获取归因配置数据
                        extList = flatAttributionMap.get(eventName);
                        if (extList == null) {
                            extList = new ArrayList<>();
                            flatAttributionMap.put(eventName, extList);
                        }
                        // A rule with several conditions on one event appears once in that event's
                        // list; the conditions themselves are grouped in the rule's dataMap.
                        if (!extList.contains(autoBean)) {
                            // 当前列表不存在，添加
                            extList.add(autoBean);
                        }
                        // 获取事件配置列表
                        HashMap<String, List<AttributionConfigBean.DataBean.ConditionsBean.EventsBean>> dataMap = autoBean.getDataMap();
                        // 判断是否存在事件的配置
                        if (dataMap == null) {
                            dataMap = new HashMap<>();
                            autoBean.setDataMap(dataMap);
                        }
                        events = dataMap.get(eventName);
                        if (events == null) {
                            events = new ArrayList<>();
                            dataMap.put(eventName, events);
                        }
                        // dataMap holds only conditions that are not yet met; safeMatchEvent
                        // removes entries as they are satisfied.
                        events.add(eventsBean);
                    }
                }
            }
            Logger.LogD(TAG, "展平数据成功");
        } catch (Exception e) {
            // An exception leaves the index partly built; indexing is not retried in this session.
            Logger.LogD(TAG, "展平数据失败");
            e.printStackTrace();
        }
    }

    private int getIncreaseCount(String keyEvent) {
        // Returns 0 for a condition never triggered or when no progress file is open.
        if (mSp != null) {
            return mSp.getInt(SP_EVENT_NAME + keyEvent, 0);
        }
        return 0;
    }

    /**
     * 根据key_event增加当前事件的触发计数，返回增加后的计数
     */
    private int increaseCount(String keyEvent, int count) {
        // Read, increment, then write with apply(); the count argument is used only in the log.
        // Without a progress file it returns 0 and writes nothing.
        if (mSp != null) {
            // 触发计数
            int currentCount = getIncreaseCount(keyEvent);
            currentCount++;
            String countKey = SP_EVENT_NAME + keyEvent;
            // 存入对应key的计数
            mSp.edit().putInt(countKey, currentCount).apply();
            Logger.LogD(TAG, "当前归因事件有触发事件计数，" + keyEvent + "= (" + currentCount + "/" + count + ")");
            return currentCount;
        }
        return 0;
    }

    /**
     * Prefix for per-condition met flags, keyed by the condition's storage key.
     */
    private final static String SP_EVENT_MEET_FLAG = "DBT_ATTRIBUTION_EVENT_MEET_";

    /**
     * 判断当前事件key是否满足条件
     */
    private boolean getMeetFlag(String keyEvent) {
        // Also true for conditions flagged because their config shape can never be counted.
        if (mSp != null) {
            return mSp.getBoolean(SP_EVENT_MEET_FLAG + keyEvent, false);
        }
        return false;
    }

    /**
     * 设置当前的事件已经满足
     */
    private void setMeetFlag(String keyEvent) {
        if (mSp != null) {
            Logger.LogD(TAG, "当前归因条件触发事件已经满足， key == " + keyEvent);
            mSp.edit().putBoolean(SP_EVENT_MEET_FLAG + keyEvent, true).apply();
        }
    }

    private final static String SP_EVENT_CONDITION_MEET_FLAG = "DBT_ATTRIBUTION_EVENT_CONDITION_MEET_";
    private final static String SP_EVENT_CONDITION_COUNT_FLAG = "DBT_ATTRIBUTION_EVENT_COUNT_";

    /**
     * 增加该key对应的事件数量的满足数量
     */
    private int increaseConditionMeet(String keyEvent, int count) {
        // Counts met conditions per key_event; the count argument is used only in the log. Without
        // a progress file it returns 0.
        int currentCount = 0;
        if (mSp != null) {
            String flag = SP_EVENT_CONDITION_COUNT_FLAG + keyEvent;
            // 获取当前key对应的全部触发事件达到的个数
            currentCount = mSp.getInt(flag, 0);
            // 自增该key对应的全部达成数量
            currentCount++;
            // 保存数据
            mSp.edit().putInt(flag, currentCount).apply();
            Logger.LogD(TAG, "当前归因事件满足，增加计数 ，" + keyEvent + "= (" + currentCount + "/" + count + ")");
            return currentCount;
        }
        return currentCount;
    }

    /**
     * 设置当前key对应的事件全部满足
     */
    private void setEventConditionMeetFlag(String keyEvent) {
        // Persists a per-key_event boolean marking that all of its event conditions have been met.
        if (mSp != null) {
            Logger.LogD(TAG, "当前归因条件已经满足， key_event == " + keyEvent);
            mSp.edit().putBoolean(SP_EVENT_CONDITION_MEET_FLAG + keyEvent, true).apply();
        }
    }

    /**
     * Prefix for the 0/1/2 state per key_event; the count key below is one global counter shared
     * by every rule.
     */
    private final static String SP_EVENT_ATTRIBUTION_MEET_FLAG = "DBT_ATTRIBUTION_EVENT_ATTRIBUTION_MEET";
    private final static String SP_EVENT_ATTRIBUTION_COUNT_FLAG = "DBT_ATTRIBUTION_EVENTATTRIBUTION_COUNT";

    /**
     * 获取当前满足要求的归因个数
     */
    private int getIncreaseAttribution() {
        // Number of key events reported so far under the current config date version.
        if (mSp != null) {
            return mSp.getInt(SP_EVENT_ATTRIBUTION_COUNT_FLAG, 0);
        }
        return 0;
    }

    /**
     * 增加满足要求的归因个数
     */
    private int setIncreaseAttribution(int count) {
        // Read, increment, write; the count argument is used only in the log. Without a progress
        // file it returns 0.
        int currentCount = 0;
        if (mSp != null) {
            currentCount = getIncreaseAttribution();
            currentCount++;
            String flag = SP_EVENT_ATTRIBUTION_COUNT_FLAG;
            // 保存数据
            mSp.edit().putInt(flag, currentCount).apply();
            Logger.LogD(TAG, "当前归因事件满足计数 ，" + "= (" + currentCount + "/" + count + ")");
            return currentCount;
        }
        return currentCount;
    }

    /**
     * 根据key_event获取归因是否满足要求，0未初始化,1满足条件,2归因全部满足
     *
     * @param keyEvent 归因事件的key_event
     */
    private int getAttributionMeet(String keyEvent) {
        // 0 is the default for a rule never advanced, 1 means all event conditions are met and
        // user properties are pending, 2 means the key event was reported.
        if (mSp != null) {
            return mSp.getInt(SP_EVENT_ATTRIBUTION_MEET_FLAG + keyEvent, 0);
        }
        return 0;
    }

    /**
     * 获取当前所有的归因事件是否全部达到要求
     */
    private boolean getAllAttributionMeet() {
        // Read by flatData before building the index; false without a progress file.
        boolean flag = false;
        if (mSp != null) {
            flag = mSp.getBoolean(SP_EVENT_NAME + "_ALL_ATTRIBUTION_MEET", false);
        }
        return flag;
    }

    /**
     * 设置满足归因事件条件的key_event
     *
     * @param keyEvent 归因事件的key_event
     * @param type     0未初始化,1满足条件,2归因全部满足
     */
    private void setAttributionMeetState(String keyEvent, int type) {
        // Writes the state that flatData reads on the next config load to skip or re-check the
        // rule.
        if (mSp != null) {
            mSp.edit().putInt(SP_EVENT_ATTRIBUTION_MEET_FLAG + keyEvent, type).apply();
        }
    }

    /**
     * 设置当前所有归因事件全部满足
     */
    private void setAllAttributionMeet() {
        // Set only after the reported counter reaches the number of rules in the config.
        if (mSp != null) {
            String key = SP_EVENT_NAME + "_ALL_ATTRIBUTION_MEET";
            mSp.edit().putBoolean(key, true).apply();
            Logger.LogD(TAG, "当前所有归因事件均已经满足，后续不再上报");
        }
    }


    /**
     * 处理当前本地存储的缓存数据
     *
     * @param dt 如果传入非空，那么就清理对应日期的缓存，否则不清理
     */
    private void eraseLocalConfig(String dt) {
        // dt only decides whether to clear anything. The file actually cleared is whichever one
        // mSp points at, and nothing happens when mSp is null.
        Logger.LogD(TAG, "清除本地日期版本数据 ...");
        if (!TextUtils.isEmpty(dt)) {
            if (mSp != null) {
                SharedPreferences.Editor editor = mSp.edit();
                editor.clear();
                editor.apply();
                Logger.LogD(TAG, "清除本地日期版本数据成功.");
            }
        }
    }

    /**
     * 删除缓存的日期版本
     * 使用空字符串进行填充日期
     */
    private void eraseDateVersion() {
        // Stores an empty string, so the next load treats the date version as absent and stores
        // the new one.
        updateDateVersion("");
    }

    /**
     * 更新版本号
     */
    private void updateDateVersion(String version) {
        // Null is ignored, but an empty string is written.
        if (version != null) {
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "dbt_attribution_config_dt", version);
        }
    }

    /**
     * Gson model of the config. "data" lists the rules, "ver" is the structure version checked
     * against VERSION, and "dt" is the date version that names the progress file.
     */
    static class AttributionConfigBean {

        private List<DataBean> data;
        private int ver;
        private String dt;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public int getVer() {
            return ver;
        }

        public void setVer(int ver) {
            this.ver = ver;
        }

        public String getDt() {
            return dt;
        }

        public void setDt(String dt) {
            this.dt = dt;
        }

        /**
         * One rule. key_event is the name reported when it completes, conditions lists the events
         * to count, user_property holds the user-property comparisons, and dataMap is filled by
         * flatData with unmet conditions grouped by event name.
         */
        public static class DataBean {

            private String key_event;
            private ConditionsBean conditions;
            private List<ConditionsBean.EventsBean.ArgsBean> user_property;
            private HashMap<String, List<ConditionsBean.EventsBean>> dataMap;

            public HashMap<String, List<ConditionsBean.EventsBean>> getDataMap() {
                return dataMap;
            }

            public void setDataMap(HashMap<String, List<ConditionsBean.EventsBean>> dataMap) {
                this.dataMap = dataMap;
            }

            public String getKey_event() {
                return key_event;
            }

            public void setKey_event(String key_event) {
                this.key_event = key_event;
            }

            public List<ConditionsBean.EventsBean.ArgsBean> getUser_property() {
                return user_property;
            }

            public void setUser_property(List<ConditionsBean.EventsBean.ArgsBean> user_property) {
                this.user_property = user_property;
            }

            public ConditionsBean getConditions() {
                return conditions;
            }

            public void setConditions(ConditionsBean conditions) {
                this.conditions = conditions;
            }

            /**
             * A rule completes only when the number of met conditions reaches the size of this
             * list.
             */
            public static class ConditionsBean {

                private List<EventsBean> events;

                public List<EventsBean> getEvents() {
                    return events;
                }

                public void setEvents(List<EventsBean> events) {
                    this.events = events;
                }

                /**
                 * One counted condition: event_name, optional property comparisons in args, and
                 * event_condition with type "count" and the required number as value.
                 */
                public static class EventsBean {

                    /**
                     * Not part of the config schema; flatData sets it to the storage key.
                     */
                    private String eventStorageKey;
                    private String event_name;
                    private List<ArgsBean> args;
                    private EventConditionBean event_condition;

                    public String getEventStorageKey() {
                        return eventStorageKey;
                    }

                    public void setEventStorageKey(String eventStorageKey) {
                        this.eventStorageKey = eventStorageKey;
                    }

                    public String getEvent_name() {
                        return event_name;
                    }

                    public void setEvent_name(String event_name) {
                        this.event_name = event_name;
                    }

                    public List<ArgsBean> getArgs() {
                        return args;
                    }

                    public void setArgs(List<ArgsBean> args) {
                        this.args = args;
                    }

                    public EventConditionBean getEvent_condition() {
                        return event_condition;
                    }

                    public void setEvent_condition(EventConditionBean event_condition) {
                        this.event_condition = event_condition;
                    }

                    /**
                     * Compares the property called name, from the event or from the user
                     * properties, using comparator.
                     */
                    public static class ArgsBean {

                        private String name;
                        private EventConditionBean comparator;

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public EventConditionBean getComparator() {
                            return comparator;
                        }

                        public void setComparator(EventConditionBean comparator) {
                            this.comparator = comparator;
                        }

                    }

                    /**
                     * Shared by counting conditions and comparators. type is "count", "number" or
                     * "string"; operator is "=", ">=", "e" or "ne"; value holds the text form of
                     * the number or string.
                     */
                    public static class EventConditionBean {

                        private String value;

                        private String type;
                        private String operator;

                        public String getValue() {
                            return value;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public String getType() {
                            return type;
                        }

                        public void setType(String type) {
                            this.type = type;
                        }

                        public String getOperator() {
                            return operator;
                        }

                        public void setOperator(String operator) {
                            this.operator = operator;
                        }


                    }
                }
            }
        }
    }
}
