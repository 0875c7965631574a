/*
 * Maps ad-click, online-time and retention milestones to fixed StatisticsAgent or
 * BaseActivityHelper event names. onEventNextDayStart sends each launch-day count at most once,
 * using a flag in shared preferences keyed by that count.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;

import java.util.Locale;

public class CommonStatisticHelper {
    private static final String TAG = "COM-COMStatisticHelper";

    public static void onEventByAds(String adName) {
        logD("上报广告点击事件：" + adName);
        StatisticsAgent.onEvent("af_ad_click", adName);
    }

    public static void onEventByAdsClickNum(Context context, String eventName, int pLevel) {
        // For example, "click" with level 2 is sent as the value "click_2".
        String eventValue = eventName + "_" + pLevel;
        logD("上报广告点击事件集：" + eventValue);
        StatisticsAgent.onEvent("af_ad_level_achieved", eventValue);
    }

    public static void onEventNextDayStart(Context context) {
        int launcherDays = AppLuncherDayUtil.getInstance().getLauncherDays(context);
        // The key embeds the day count; for example, day 3 gives "dbt_user_3_day_start_key".
        String key = String.format(Locale.ENGLISH, "dbt_user_%d_day_start_key", launcherDays);
        // A missing key reads as "false", so the first check for any day count sends the event.
        boolean isSend = TypeUtil.ObjectToBoolean(SharedPreferencesUtil.getInstance().
                getString(context, key, String.valueOf(false)));
        if (!isSend) {
            BaseActivityHelper.onEvent("user_days",
                    String.format(Locale.ENGLISH, "day_%d_start", launcherDays));
            // The flag is written after sending, so repeat calls for the same day count only log.
            SharedPreferencesUtil.getInstance().setString(context, key, String.valueOf(true));
            logD(String.format(Locale.ENGLISH, "Dobest事件统计上报%d日留存", launcherDays));
        } else {
            logD(String.format(Locale.ENGLISH, "%d日留存已经上报", launcherDays));
        }
    }

    public static void onEventOnLineTimeNum(int level) {
        logD("上报给服务器时长累计事件：" + level);
        // The level is prefixed into the value; for example, 5 is sent as "time_level_5".
        StatisticsAgent.onEvent("af_level_achieved", "time_level_" + level);
    }

    protected static void logD(String msg) {
        Logger.LogD(TAG, msg);
    }
}
