/*
 * Times named startup events, but only when an online config flag allows it. The static block
 * reads the flag once, when the class loads. startTrace and stopTrace forward to EventTimeTracker
 * only if the flag was set, and are otherwise no-ops. The public string constants are the event
 * ids callers pass in.
 */
package com.common.common.performance;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.TypeUtil;

public class PerformanceManager {

    /**
     * Set once in the static block and never changed, so later changes to the config value are not
     * seen.
     */
    private static boolean enableDbtPerformance = false;

    private static String ENABLE_DBT_PERFORMANCE = "enable_dbt_performance";
    public static String EVENT_ID_STRATACT = "dbt_startAct";
    public static String EVENT_ID_GAMEACT = "dbt_gameAct";
    public static String EVENT_ID_WELCOMEACT = "dbt_welcomeAct";
    public static String EVENT_ID_ONLINE_TIME_CONFIG = "dbt_online_config";
    public static String EVENT_ID_GDPR = "dbt_gdpr";
    public static String EVENT_ID_AD_CONFIG = "dbt_ad_config";
    public static String EVENT_ID_POST_FIRST_EVENT = "dbt_post_first_event";
    public static String EVENT_ID_START_TOTAL = "dbt_start_total";
    public static String EVENT_ID_GAME_START = "dbt_game_start";
    public static String EVENT_ID_APPLICTION = "dbt_appliction";

    static {
        Object enable = BaseActivityHelper.getOnlineConfigParams(ENABLE_DBT_PERFORMANCE);
        // A value that converts to 0, including the default given for the conversion, leaves
        // tracing off; any other integer, such as 1, turns it on.
        enableDbtPerformance = TypeUtil.ObjectToIntDef(enable, 0) != 0;
    }

    public static void startTrace(String eventId) {
        if (enableDbtPerformance) {
            EventTimeTracker.getInstance().startTrackTime(eventId);
        }
    }

    public static void stopTrace(String eventId) {
        if (enableDbtPerformance) {
            EventTimeTracker.getInstance().stopTrackTime(eventId);
        }
    }

}
