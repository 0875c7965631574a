/*
 * Runs on the main thread as a launch task that starts the statistics stack and sends the
 * launch-time events. The launch is recorded first, then statistics and attribution are
 * initialised and the next-day start event is sent. The launch flags are read once in
 * reportAppOpenEvent and passed to both the old-style and new-style "app_open" reports. After that
 * come the start-activity timing event, a foreground event for channels containing "google" when
 * not in merge mode, and the device performance score call.
 */
package com.common.tasks;

import android.app.Activity;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AscribeHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.statistic.StatisticsAgent;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.IntentParser;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ThreadUtils;
import com.common.common.utils.TypeUtil;
import com.common.game.GameActHelper;
import com.common.newstatistic.NDStatisticsAgent;
import com.common.tasker.CurrentMainThreadTask;

import java.util.HashMap;
import java.util.Map;


public class StatisticInitTask extends CurrentMainThreadTask {
    /**
     * Divisor that turns the millisecond gap in reportStartActPerformance into whole seconds for
     * its 10-second cutoff.
     */
    private final long MILLI_SECOND = 1000;
    private String TAG = "Launch-StatisticInitTask";
    private String APP_OPEN_OLD_EVENT_KEY = "app";
    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";


    public StatisticInitTask() {
    }

    @Override
    public void run() {
        // The launch is recorded before any report below reads the launch flags or the launcher
        // count.
        AppLuncherDayUtil.getInstance().addeUserLauncher(UserApp.curApp());
        StatisticUtils.initStatistics(UserApp.curApp(), ThreadUtils.getInstance(UserAppHelper.getAppType()).getThreadPool());
        AscribeHelper.getInstance().initAscribe(UserAppHelper.curApp(), false);
        StatisticUtils.onEventNextDayStart(UserApp.curApp());
        reportAppOpenEvent();
        reportStartActPerformance();
        // In merge mode the foreground event is skipped entirely; the other reports still run.
        if (!ActManager.getInstance().isMergeMode()) {
            reportEnterForeground();
        }
        reportDeviceLevel();

    }

    private void reportAppOpenEvent() {
        // Both flags are read once so that the old and new open events carry the same values.
        boolean isFirstInLife = AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
        boolean isFirstEveryDay = AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();

        reportOldAppOpenEvent(isFirstInLife, isFirstEveryDay);
        // The old event is sent before startRun and the new event after it, then the new agent is
        // flushed so the open event is not left queued.
        StatisticsAgent.instance().startRun(UserApp.curApp());
        reportNewAppOpenEvent(isFirstInLife, isFirstEveryDay);
        NDStatisticsAgent.getInstance().flush();
    }

    private void reportOldAppOpenEvent(boolean isFirstInLife, boolean isFirstEveryDay) {
        // The suffixes stack in a fixed order: both flags true gives
        // "app_open_life_first_day_first", neither gives plain "app_open".
        StringBuffer evenptname = new StringBuffer("app_open");
        if (isFirstInLife) {
            evenptname.append("_life_first");
        }
        if (isFirstEveryDay) {
            evenptname.append("_day_first");
        }
        StatisticUtils.onEvent(APP_OPEN_OLD_EVENT_KEY, evenptname.toString());
    }

    private void reportNewAppOpenEvent(boolean isFirstInLife, boolean isFirstEveryDay) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("count", AppLuncherDayUtil.getInstance().getUserLauncherCount());
        map.put("life_first", isFirstInLife);
        map.put("day_first", isFirstEveryDay);
        // Reads an online switch with a default of 0; any nonzero value adds "att" = true to the
        // event.
        int reportAfSwitch = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af"), 0);
        if (reportAfSwitch != 0) {
            map.put("att", true);
        }
        Activity currentActivity = null;
        // The activity whose launch intent is inspected depends on the mode: the game template in
        // merge mode, the start template otherwise. If that template is null, no open-source
        // fields are added.
        if (ActManager.getInstance().isMergeMode()) {
            if (ActManager.getInstance().getGameTemplate() != null) {
                currentActivity = ActManager.getInstance().getGameTemplate().getAct();
            }
        } else {
            if (ActManager.getInstance().getStartTemplate() != null) {
                currentActivity = ActManager.getInstance().getStartTemplate().getAct();
            }
        }
        if (currentActivity != null) {
            Map<String, String> openSource = IntentParser.getOpenSource(currentActivity.getIntent());
            if (openSource != null) {
                String openSourceValue = openSource.get("open_source");
                String openUri = openSource.get("open_uri");
                // Missing or empty values are left out rather than sent as blanks.
                if (!TextUtils.isEmpty(openSourceValue)) {
                    map.put("open_source", openSourceValue);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    map.put("open_uri", openUri);
                }
            }

        }
        StatisticUtils.onNewEvent("app_open", map, new int[]{0});
    }

    private void reportStartActPerformance() {
        // A null gap means one of the two events has no recorded time, so nothing is sent.
        Long diff = EventTimeTracker.getInstance().getTimeDiffBetweenEvent("app_open", START_ACT_PERFORMANCE_EVENT_KEY);
        if (diff != null) {
            // Integer division: 9999 ms gives 9 and is reported, while 10000 ms gives 10 and is
            // dropped.
            if (diff / MILLI_SECOND < 10) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("count", BaseActivityHelper.getUserLauncherCount());
                map.put("_duration_ms", diff);
                StatisticHelper.onNewEvent(START_ACT_PERFORMANCE_EVENT_KEY, map, new int[]{0});
            }
        }
    }

    private void reportEnterForeground() {
        String currentAppChannel = ChannelUtil.instance().getAppChannel();
        // The channel must be non-empty and contain "google" anywhere in it, e.g. "google_play"
        // qualifies.
        if (!TextUtils.isEmpty(currentAppChannel)&&currentAppChannel.contains("google")) {
            Logger.LogD(TAG, "google channel add app_foreground event");
            StatisticHelper.onNewEvent(APP_FOREGROUND_EVENT_KEY, new int[]{0});
        }
    }

    private void reportDeviceLevel() {
        GameActHelper.gameGetDevicePerformanceScore();
    }
}
