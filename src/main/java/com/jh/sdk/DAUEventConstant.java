/*
 * Sends ad events as JSON through NDStatisticHelper under the event name ads_up_event.
 * reportEventSever checks an online switch, adds the A/B test labels for the event's rotaId and
 * the upVer field to the caller's map, serialises it with Gson and hands it off;
 * reportEventSeverRealTime does the same and then flushes pending ad events. The game helpers
 * return StatisticFilter's game properties, relabelled as home for the SPLASH2, INTERSTITAL2 and
 * INTERSTITAL3 tags.
 */
package com.jh.sdk;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;

/**
 * 上报平台参数配置类
 */
public class DAUEventConstant {
    private static final String UP_VER_KEY = "upVer";
    /**
     * Written into every event map as upVer.
     */
    private static final String UP_VER = "4.0";
    private static final String EVENT_NAME = "ads_up_event";
    private static final String EVENT_TYPE = "ADS";
    private static volatile DAUEventConstant instance;

    /**
     * -1 means the switch has not been read yet; the online value is cached on the first report,
     * and only 0 lets events through.
     */
    private static int ads_up_newevent = -1 ;//为0时上报事件

    public static DAUEventConstant getInstance() {
        if (instance == null) {
            synchronized (DAUEventConstant.class) {
                if (instance == null) {
                    instance = new DAUEventConstant();
                }
            }
        }
        return instance;
    }

    /**
     * The flush happens even when the switch blocks this report, pushing out any ad events already
     * queued.
     */
    public void reportEventSeverRealTime(final HashMap<String, Object> params) {
        reportEventSever(params);
        NDStatisticHelper.flushAdsEvents();
        DAULogger.LogD(" ads reportEventSever flushEvents.");
    }

    public void reportEventSever(final HashMap<String, Object> params) {
        if(ads_up_newevent == -1){
            // Default 0, so reporting is on unless the online config sets another value.
            ads_up_newevent = TypeUtil.ObjectToInt(BaseActivityHelper.getOnlineConfigParams("ads_up_newevent", 0));
        }
        if(ads_up_newevent != 0){
            return ;
        }
        // The caller's map itself gains rotaTest, groupTest and upVer, so the map passed in is
        // changed.
        HashMap<String, Object> paramMap = addABTestParamMap(params);
        paramMap.put(UP_VER_KEY, UP_VER);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(paramMap);
        if(AdsTestUtils.isOpenAdsTest){
            DAULogger.LogD(" ads reportEventSever: " + jsonStr);
        }

        NDStatisticHelper.onAdsEvent(EVENT_NAME, jsonStr);
    }

    /**
     * Pretty-prints a JSON string. After { or [ and after each comma it breaks the line, and the
     * next character is indented by one tab per open level; a closing bracket drops a level before
     * it is written. Example: {a:1,b:2} becomes {, tab a:1,, tab b:2 and } on four lines.
     */
    private String responseFormat(String response) {
        StringBuilder result = new StringBuilder();
        int tabLevel = 0;
        for (int i = 0; i < response.length(); i++) {
            char ch = response.charAt(i);
            if (tabLevel > 0) {
                if ('\n' == (result.charAt(result.length() - 1))) {
                    result.append(getLevelStr(tabLevel));
                }

            }
            switch (ch) {
                case '{':
                case '[':
                    result.append(ch + "\n");
                    tabLevel++;
                    break;
                case '}':
                case ']':
                    result.append("\n");
                    tabLevel--;
                    result.append(getLevelStr(tabLevel));
                    result.append(ch);
                    break;
                case ',':
                    result.append(ch + "\n");
                    break;
                default:
                    result.append(ch);
            }
        }
        return result.toString();
    }

    /**
     * Returns tabLevel tab characters; zero or a negative level gives an empty string.
     */
    private String getLevelStr(int tabLevel) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < tabLevel; i++) {
            result.append("\t");
        }

        return result.toString();
    }

    /**
     * Returns StatisticFilter's game properties map as it comes.
     */
    public HashMap<String, Object> getGameParam(){
        HashMap<String, Object> gameProperties = StatisticFilter.getInstance().getGameProperties();
        return gameProperties;
    }

    /**
     * For SPLASH2, INTERSTITAL2 and INTERSTITAL3 it puts game_name home into that same map; other
     * or empty tags leave it unchanged.
     */
    public HashMap<String, Object> getGameParam(String adTag){
        HashMap<String, Object> gameProperties = getGameParam();
        if(TextUtils.isEmpty(adTag)){
            return gameProperties;
        }
        if(adTag.equals("SPLASH2") ||  adTag.equals("INTERSTITAL2") ||  adTag.equals("INTERSTITAL3") ){
            gameProperties.put("game_name", "home");
        }
        return gameProperties;
    }

    /**
     * An empty tag returns the properties unchanged. Every other tag sets main_game_name from
     * StatisticFilter; the three home tags set game_name and deputy_game_name to home, and other
     * tags set deputy_game_name to StatisticFilter's current game name.
     */
    public HashMap<String, Object> getGameValueParam(String adTag) {
        HashMap<String, Object> gameProperties = StatisticFilter.getInstance().getGameProperties();
        if(TextUtils.isEmpty(adTag)){
            return gameProperties;
        }
        if(adTag.equals("SPLASH2") ||  adTag.equals("INTERSTITAL2") ||  adTag.equals("INTERSTITAL3") ){
            gameProperties.put("main_game_name", StatisticFilter.getInstance().getMainGameName());
            gameProperties.put("game_name", "home");
            gameProperties.put("deputy_game_name", "home");
        } else {
            gameProperties.put("main_game_name", StatisticFilter.getInstance().getMainGameName());
            gameProperties.put("deputy_game_name", StatisticFilter.getInstance().getGameName());
        }
        return gameProperties;
    }

    /**
     * 添加ABTest参数 rotaTest  groupTest 到Map中
     * @param paramMap
     */
    private HashMap<String, Object> addABTestParamMap(HashMap<String, Object> paramMap){
        // A rotaId converting to 0 skips the lookup; otherwise a matching, non-null adzMap entry
        // supplies rotaTest and groupTest, written into the same map that is returned.
        int rotaTag = TypeUtil.ObjectToInt(paramMap.get("rotaId"));
        if(rotaTag != 0) {
            if (DAUAdzManager.getInstance().adzMap.containsKey(rotaTag)) {
                AdzTag adzTag = DAUAdzManager.getInstance().adzMap.get(rotaTag);
                if (adzTag != null) {
                    paramMap.put("rotaTest", adzTag.getRotaTest());
                    paramMap.put("groupTest", adzTag.getGroupTest());
                }
            }
        }
        return paramMap;
    }
}
