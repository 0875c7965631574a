/*
 * Sends update-flow analytics events: each static method logs its own name under TAG, builds a
 * fresh two-entry map and passes it to StatisticUtils.onNewEvent under the single event id
 * dbt_app_update. The methods fall into two groups by the "type" value. "update_do_show" events
 * carry a "stage" key that marks a step of the request, version check, dialog, download or install
 * path, while "click_type" events carry a "click_type" key that names a user action. No state is
 * shared between calls and no call order is checked here, so each method can be called on its own
 * at the matching point of the flow.
 */
package com.common.appupdate.utils;

import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.设计提交请求阶段维度
 * 2.升级流程用户点击维度
 */
public class UpdateStatisticUtil {

    /**
     * Used only for Logger output; it is never put into the event map.
     */
    private final static String TAG = "Update-UpdateStatisticUtil";
    /**
     * Every event in this class goes out under this one id, so a reader of the data tells them
     * apart only by the "type" value and the "stage" or "click_type" value; changing it moves all
     * update events at once.
     */
    private final static String EVENT_ID = "dbt_app_update";


    /**
     * 调用升级接口上报
     */
    public static void reportCallConfig() {
        Logger.LogI(TAG, "reportCallConfig");
        // A new map on each call keeps reports independent; nothing is cached or reused between
        // them.
        Map<String, Object> statistics = new HashMap<>();
        // "update_do_show" paired with a "stage" value is the pattern for flow-stage events; the
        // click reports further down use a different second key, so a new stage report should copy
        // this pair and not the click one.
        statistics.put("type", "update_do_show");
        statistics.put("stage", "call_config");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 请求升级接口成功
     */
    public static void reportRequestConfigSuccess() {
        Logger.LogI(TAG, "reportRequestConfigSuccess");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        statistics.put("stage", "request_config_success");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 请求升级接口失败
     */
    public static void reportRequestConfigFail() {
        Logger.LogI(TAG, "reportRequestConfigFail");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        // The type matches the success report, so success and failure of the config request are
        // told apart by this stage string alone.
        statistics.put("stage", "request_config_fail");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 最新版本。不需要升级
     */
    public static void reportNotHaveNewVersion() {
        Logger.LogI(TAG, "reportNotHaveNewVersion");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        // "no_new_version" here and "have_new_version" below are the two outcomes reported for the
        // version check.
        statistics.put("stage", "no_new_version");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 有最新版本。需要升级
     */
    public static void reportHaveNewVersion() {
        Logger.LogI(TAG, "reportHaveNewVersion");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        statistics.put("stage", "have_new_version");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 调用升级展示dialog
     */
    public static void reportCallShowUpgrade() {
        Logger.LogI(TAG, "reportCallShowUpgrade");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        statistics.put("stage", "call_show_upgrade");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 包内activity不存在，不显示
     */
    public static void reportGameActNotExist() {
        Logger.LogI(TAG, "reportGameActNotExist");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        statistics.put("stage", "gameact_not_exist");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 升级dialog展示
     */
    public static void reportDialogShow() {
        Logger.LogI(TAG, "reportDialogShow");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        // The update dialog and the install dialog are separate stages, "update_dialog_show" and
        // "install_dialog_show", so each can be counted on its own.
        statistics.put("stage", "update_dialog_show");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 安装dialog展示
     */
    public static void reportInstallDialogShow() {
        Logger.LogI(TAG, "reportInstallDialogShow");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        statistics.put("stage", "install_dialog_show");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 点击退出游戏
     */
    public static void reportClickExitGame() {
        Logger.LogI(TAG, "reportClickExitGame");
        Map<String, Object> statistics = new HashMap<>();
        // Click events switch the second key from "stage" to "click_type", and the type value is
        // the literal string "click_type" too; anything reading these must look up that key, not
        // "stage".
        statistics.put("type", "click_type");
        statistics.put("click_type", "click_exit_game");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 点击暂不升级
     */
    public static void reportClickGiveUpUpdate() {
        Logger.LogI(TAG, "reportClickGiveUpUpdate");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "click_type");
        statistics.put("click_type", "click_give_up_update");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 点击下载
     */
    public static void reportClickDownload() {
        Logger.LogI(TAG, "reportClickDownload");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "click_type");
        statistics.put("click_type", "click_download");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 跳转到市场
     */
    public static void reportGotoMarket() {
        Logger.LogI(TAG, "reportGotoMarket");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "click_type");
        // The value is "goto_market_down" rather than a click_ form, so it has to be matched
        // exactly.
        statistics.put("click_type", "goto_market_down");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 进去游戏操作
     */
    public static void reportEnterGame() {
        Logger.LogI(TAG, "reportEnterGame");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "click_type");
        // Entering the game is reported in the click group with the other user actions, not as a
        // flow stage.
        statistics.put("click_type", "enter_game");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 点击立即安装
     */
    public static void reportClickInstall() {
        Logger.LogI(TAG, "reportClickInstall");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "click_type");
        statistics.put("click_type", "click_install");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 下载成功
     */
    public static void reportNormalDownloadSuccess() {
        Logger.LogI(TAG, "reportNormalDownloadSuccess");
        Map<String, Object> statistics = new HashMap<>();
        // Download and install success go back to the "update_do_show" stage group, although they
        // sit after the click reports in this class.
        statistics.put("type", "update_do_show");
        statistics.put("stage", "download_success");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

    /**
     * 安装成功
     */
    public static void reportInstallPackageSuccess() {
        Logger.LogI(TAG, "reportInstallPackageSuccess");
        Map<String, Object> statistics = new HashMap<>();
        statistics.put("type", "update_do_show");
        // Last stage value in the class; like every other report it is sent once per call, with no
        // de-duplication here.
        statistics.put("stage", "install_package_success");
        StatisticUtils.onNewEvent(EVENT_ID, statistics);
    }

}
