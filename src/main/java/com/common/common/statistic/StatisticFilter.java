/*
 * Decides which analytics events are uploaded and adds game progress data to events before they
 * are sent. onNewEventFilter is the entry point. It samples UI and game_behavior events by
 * comparing a per-user ratio with online config values. For start, mode and level events it adds a
 * stored total_count and updates the current game, mode and level fields. When platform 1 is among
 * the targets, any event not on the built-in or online exclusion lists becomes the latest event,
 * readable through getLatestEvent and getLatestProperties.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StatisticFilter {
    private final static String TAG = "COM-StatisticFilter";
    /**
     * volatile lets the double-checked locking in getInstance hand out only a fully built
     * instance.
     */
    private volatile static StatisticFilter instance;

    /**
     * 0 means not loaded yet; getUserRatio fills it from preferences or from a new random draw.
     */
    private int mRatio = 0; //用户属性
    private String mMainGameName;
    private String mGameName;
    private String mModeName;
    private int mModeLevel;

    /**
     * The latest stored event and its properties are overwritten by each event that passes
     * filterAndStoreLatestEvent, so they hold only the last one.
     */
    private HashMap<String, Object> mapProperties;
    private String lastEventId;
    /**
     * Parsed online exclusion list and the raw string it came from; because the raw string starts
     * empty, the first non-empty config value is always parsed.
     */
    private List<String> lastEventFilter;
    private String lastEventFilterS = "";

    /**
     * Events in filterList through filterList4 are never stored as the latest event; a name in
     * more than one list, such as ads_revenue, has no extra effect.
     */
    private final List<String> filterList = Arrays.asList(
            "gaming", "mode_gaming", "level_gaming",
            "app_run",
            "ui_open", "ui_close", "element_use",
            "game_background"
    );

    private final List<String> filterList3 = Arrays.asList(
            "dbt_ad_request", "ads_revenue", "dbt_ad_success", "dbt_ad_showTimeOut",  "ad_success_duration",
            "dbt_ad_ApiAutoJumpTrack",
            "inters_show_level", "inters_click_level", "video_click_level",
            "Insertads_all", "Insertads_select", "Insertads_show", "Insertads_nonet", "Insertads_nonet_permission",
            "stay_ad", "stay_ads_show", "stay_ads_click", "stay_ads_destory",
            "stay_receiver", "stay_service", "staty_activity", "stay_permission"
    );

    private final List<String> filterList2 = Arrays.asList(
            "pay_show", "pay_click", "pay_success", "pay_fail", "resume_request",
            "resume_success", "subscriptions_cancel", "subscriptions_over", "subscriptions_renew"
    );

    private final List<String> filterList4 = Arrays.asList(
            "app_open", "start_act", "game_act", "app_home", "app_run_level", "app_close", "app_foreground", "app_background",
            "start_act_exception", "dbt_performance", "app_permisssion_agree", "get_config", "ads_revenue", "ads_user_value"
    );

    private StatisticFilter() {
        // Loads the online exclusion list once at construction; later refreshes happen only on
        // app_home and app_run events.
        tryFetchEventFilter();
    }

    public static StatisticFilter getInstance() {
        if (instance == null) {
            synchronized (StatisticFilter.class) {
                if (instance == null) {
                    instance = new StatisticFilter();
                }
            }
        }
        return instance;
    }


    private void tryFetchEventFilter() {
        String eventFilterS = OnlineConfigAgent.getConfigParams("last_event_filter");
        // Skips parsing when the config is empty or equals the last parsed string, so an emptied
        // config leaves the previous list in force.
        if (TextUtils.isEmpty(eventFilterS) || eventFilterS.equals(lastEventFilterS)) {
            return;
        }else if(!TextUtils.isEmpty(eventFilterS)){
            try {
                // Splits on commas and trims each entry, so " a, b" gives [a, b]; "a,,b" keeps an
                // empty entry in the middle.
                String[] comString = eventFilterS.split(",");
                List<String> tmpList = new ArrayList<>(Arrays.asList(comString));
                for (int i = 0; i < tmpList.size(); i++) {
                    tmpList.set(i, tmpList.get(i).trim());
                }
                lastEventFilter = tmpList;
                // The raw string is saved only after parsing succeeds, so a failed parse is tried
                // again on the next refresh.
                lastEventFilterS = eventFilterS;
                Logger.LogD(TAG, "在线参数下发的last event过滤列表为 = " + lastEventFilter.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    //过滤一堆无用事件，最后的事件过滤
    private void filterAndStoreLatestEvent(String eventId, HashMap<String, Object> properties) {

        // Refreshes the online list on these two events; app_run is itself in filterList, so it is
        // never stored.
        if ("app_home".equals(eventId)|| "app_run".equals(eventId)){
            tryFetchEventFilter();
        }

        // This branch is left empty on purpose: the built-in lists are checked first, then the
        // online list, and only events in neither replace lastEventId and mapProperties.
        if (filterList.contains(eventId) || filterList2.contains(eventId) || filterList3.contains(eventId) || filterList4.contains(eventId)){ //这里填写不需要记录的事件
        }else if (lastEventFilter !=null && lastEventFilter.contains(eventId)) {
            Logger.LogD("COM-StatisticFilter", "current event is filter by online filter, event = " + eventId);
            //在线参数list里面的不记录
        }else {
            lastEventId = eventId;
            // Stores the caller's map by reference, so later changes the caller makes show up in
            // getLatestProperties.
            mapProperties = properties;
        }
    }


    public String getLatestEvent() {
        return lastEventId;
    }

    public HashMap<String, Object> getLatestProperties() {
        return mapProperties;
    }

    /**
     * Returns whether to upload. Only ui_open, ui_close, element_use and game_behavior can yield
     * false, and those skip counting and latest-event storage. eventId must be non-null, and
     * properties must be non-null for counted events.
     */
    public boolean onNewEventFilter(String eventId, HashMap<String, Object> properties, int... platformIds) {
        boolean uploadAppsFlyer = true;

        //过滤不必要的埋点
        if ((eventId.equals("ui_open") || eventId.equals("ui_close")
                || eventId.equals("element_use"))) {
            uploadAppsFlyer = UIAndElementFilter();
        } else if ("game_behavior".equals(eventId)) {
            uploadAppsFlyer = getGameBehaviorFilter();
        } else {
            if (eventId.equals("start") || eventId.equals("gaming")) {
                // String.valueOf turns a missing game_name into "null", which then serves as the
                // counter key; start increments the count, while gaming only reads it.
                String curGameName = String.valueOf(properties.get("game_name"));
                boolean add = eventId.equals("start");
                int curGameTotalCount = getGameCount(curGameName, add);
                properties.put("total_count", curGameTotalCount);
                if (add) {
                    // Switching to a different game clears the mode name and level, so old mode
                    // data is not attached to the new game.
                    if (mGameName != null && curGameName != null && !mGameName.equals(curGameName)) {
                        mModeName = "";
                        mModeLevel = 0;
                    }
                    mGameName = curGameName;
                }
            }

            if (eventId.equals("mode_start") || eventId.equals("mode_gaming")) {
                String curGameName = String.valueOf(properties.get("game_name"));
                String curModeName = String.valueOf(properties.get("mode_name"));
                // The key is game_mode, so "g" and "easy" give "g_easy"; an empty game name gives
                // an empty key that all modes share.
                String curGameModeName = TextUtils.isEmpty(curGameName) ? "" : curGameName + "_" + curModeName;
                boolean add = eventId.equals("mode_start");
                int curGameModeTotalCount = getGameCount(curGameModeName, add);
                properties.put("total_count", curGameModeTotalCount);
                if (add) {
                    // A change of mode resets the level to 0 before mode_start records the new
                    // game and mode.
                    if (mModeName != null && curModeName != null && !mModeName.equals(curModeName)) {
                        mModeLevel = 0;
                    }
                    mGameName = curGameName;
                    mModeName = curModeName;
                }
            }

            if (eventId.equals("game_start") || eventId.equals("level_gaming")
                    || eventId.equals("game_continue")) {
                String curGameName = String.valueOf(properties.get("game_name"));
                String curModeName = String.valueOf(properties.get("mode_name"));
                int curModelevel = TypeUtil.ObjectToIntDef(properties.get("mode_level"), 0);
                // The key joins the non-empty parts, so game g, mode easy and level 3 give
                // "g_easy_3", and empty names drop their part, giving "easy_3" or "3". Only
                // game_start increments it.
                String gamePrefix = TextUtils.isEmpty(curGameName) ? "" : curGameName + "_";
                String modePrefix = TextUtils.isEmpty(curModeName) ? "" : curModeName + "_";
                String curGameModeLevelname = gamePrefix + modePrefix + curModelevel;
                int curGameModeLevelTotalCount = getGameCount(curGameModeLevelname, eventId.equals("game_start"));
                properties.put("total_count", curGameModeLevelTotalCount);
                // game_continue updates the current game state as game_start does, but without
                // adding to the count.
                if (eventId.equals("game_start") || eventId.equals("game_continue")) {
                    mGameName = curGameName;
                    mModeName = curModeName;
                    mModeLevel = curModelevel;
                }
            }

            // Latest-event storage runs only when platform id 1 is among platformIds.
            if (StatisticHelper.containsPlatform(1, platformIds)) {
                filterAndStoreLatestEvent(eventId, properties);//这里会过滤掉一堆不需要的新类型的日志
            }
        }
        return uploadAppsFlyer;
    }

    public int getUserRatio() {
        // A stored 0 means unset, so a value from getRandom(1, 100) is drawn and saved, keeping
        // each user in the same bucket across launches; after that the field caches it.
        if (mRatio == 0) {
            mRatio = SharedPreferencesUtil.getInstance().getInt(
                    UserAppHelper.curApp(), "app_user_ratio", 0);
            if (mRatio == 0) {
                mRatio = CommonUtil.getRandom(1, 100);
                SharedPreferencesUtil.getInstance().setInt(
                        UserAppHelper.curApp(), "app_user_ratio", mRatio);
            }
        }
        return mRatio;
    }

    public boolean AdReportFilter() {
        int mRatio = getUserRatio();
        int configRatio = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("AdReportRatio"), 0);
        log("AdReportRatio,mRatio:" + mRatio + ",AdReportRatio:" + configRatio);
        // A config of 0 disables the report; otherwise users whose ratio is at most the config
        // pass, so ratio 37 passes with 50 and fails with 30.
        if (configRatio == 0) {
            return false;
        }
        return mRatio <= configRatio;
    }

    public boolean getGameBehaviorFilter() {
        int mRatio = getUserRatio();
        // Applies the same sampling rule as AdReportFilter, keyed on GameBehaviorRatio; it decides
        // game_behavior uploads in onNewEventFilter.
        int configRatio = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("GameBehaviorRatio"), 0);
        log("GameBehaviorRatio,mRatio:" + mRatio + ",GameBehaviorRatio:" + configRatio);
        if (configRatio == 0) {
            return false;
        }
        return mRatio <= configRatio;
    }

    public boolean buglyLoadAllInfoFilter() {
        int mRatio = getUserRatio();
        // Unlike the other filters, this one passes 100 rather than 0 as the default to
        // ObjectToIntDef.
        int configRatio = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("BuglyLoadAllInfoRatio"), 100);
        log("buglyLoadAllInfoFilter,mRatio:" + mRatio + ",BuglyLoadAllInfoRatio:" + configRatio);
        if (configRatio == 0) {
            return false;
        }
        return mRatio <= configRatio;
    }

    public boolean UIAndElementFilter() {
        int mRatio = getUserRatio();
        // Decides ui_open, ui_close and element_use uploads for onNewEventFilter with the same
        // ratio rule.
        int configRatio = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("UIAndElementRatio"), 0);
        log("UIAndElementFilter,mRatio:" + mRatio + ",UIAndElementRatio:" + configRatio);
        if (configRatio == 0) {
            return false;
        }
        return mRatio <= configRatio;
    }

    private int getGameCount(String gameName, boolean add) {
        // Counts live in the private GAME_PARAM preferences, one int per key, starting at 0. When
        // add is true, the count is incremented and written asynchronously with apply; otherwise
        // the stored value is returned unchanged.
        SharedPreferences preferences = UserAppHelper.curApp().getSharedPreferences("GAME_PARAM", Context.MODE_PRIVATE);
        int count = preferences.getInt(gameName, 0);
        if (add) {
            count++;
            preferences.edit().putInt(gameName, count).apply();
        }
        log(gameName + " count:" + count);
        return count;
    }

    public String getMainGameName() {
        // Cached after the first success. If the lookup throws, including when the app has no
        // meta-data, the field stays null and the next call tries again; a missing MAIN_GAME_NAME
        // gives "".
        if (mMainGameName == null) {
            try {
                ApplicationInfo info = UserAppHelper.curApp().getPackageManager()
                        .getApplicationInfo(UserAppHelper.curApp().getPackageName(), PackageManager.GET_META_DATA);
                mMainGameName = (info.metaData.get("MAIN_GAME_NAME") == null ? "" : TypeUtil.ObjectToString(info.metaData.get("MAIN_GAME_NAME")));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mMainGameName;
    }

    public String getGameName() {
        return mGameName;
    }

    /**
     * These setters let callers override the state that onNewEventFilter otherwise derives from
     * start, mode and level events.
     */
    public void setGameName(String gameName) {
        mGameName = gameName;
    }

    public String getModeName() {
        return mModeName;
    }

    public void setModeName(String modeName) {
        mModeName = modeName;
    }

    public int getModeLevel() {
        return mModeLevel;
    }

    public void setModeLevel(int modeLevel) {
        mModeLevel = modeLevel;
    }

    private void log(String s) {
        Logger.LogD(TAG, s);
    }

    public HashMap<String, Object> getGameProperties() {
        // Builds a fresh map from the current state, putting "undefine" in place of an empty or
        // null game or mode name; mode_level is always included and is 0 when unset.
        HashMap<String, Object> gameProperties = new HashMap<>();

        if (!TextUtils.isEmpty(mGameName)) {
            gameProperties.put("game_name", mGameName);
        } else {
            gameProperties.put("game_name", "undefine");
        }
        if (!TextUtils.isEmpty(mModeName)) {
            gameProperties.put("mode_name", mModeName);
        } else {
            gameProperties.put("mode_name", "undefine");
        }
        gameProperties.put("mode_level", mModeLevel);

        return gameProperties;
    }

}
