/*
 * Shows a server-provided announcement once the game's first scene has loaded, when the online
 * switch "enable_announcement" is 1. The fetched response goes through canShowAnnouncement, which
 * compares its frequency type with a Gson-serialised map of past showings. That map is stored in
 * shared preferences under "announcement_cache" and keyed by the announcement id as a string.
 * showAnnouncementDialog records the showing and then opens a text dialog, or for image
 * announcements downloads a picture matching the screen orientation first. The cache is read fresh
 * on each check and rewritten in full on each save.
 */
package com.common.third.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.announcement.cache.AnnouncementCacheBean;
import com.common.common.announcement.dialog.AnnouncementImageDialog;
import com.common.common.announcement.dialog.AnnouncementTextDialog;
import com.common.common.announcement.event.AnnouncementEventUtil;
import com.common.common.announcement.net.AnnouncementGetInfoResponse;
import com.common.common.announcement.net.AnnouncementNetUtil;
import com.common.common.announcement.net.NetCallback;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.route.announcement.AnnouncementProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementProviderImp implements AnnouncementProvider {
    private static String ENABLE_ANNOUNCEMENT = "enable_announcement";

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        // Only the exact value 1 enables announcements; missing, 0 or any other value returns
        // before any network call.
        boolean enableDbtPerformance = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ENABLE_ANNOUNCEMENT), 0) == 1;
        log("initInGameFirstSceneLoadEnd enableDbtPerformance = " + enableDbtPerformance);
        if (!enableDbtPerformance) {
            return;
        }

        AnnouncementNetUtil.getInfo(context, new NetCallback<AnnouncementGetInfoResponse>() {
            @Override
            public void onSuccess(AnnouncementGetInfoResponse response) {
                log("onSuccess---response:" + response.toString());
                if (canShowAnnouncement(response)) {
                    showAnnouncementDialog(response);
                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });
    }

    public boolean canShowAnnouncement(AnnouncementGetInfoResponse response) {
        log("canShowAnnouncement---response:" + response);
        if (response == null || response.getData() == null || response.getData().getAnnouncementInfoDTO() == null) {
            log("canShowAnnouncement---result:" + false);
            return false;
        }

        boolean result = false;
        int frequency = response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType();
        int id = response.getData().getAnnouncementInfoDTO().getId();

        // Type 1 shows every time, type 2 shows only if the id was never cached, and type 3 shows
        // once per day. Any other value never shows.
        switch (frequency) {
            case 1:
                result = true;
                break;
            case 2:
                result = !haveAlreadyShow(id);
                break;
            case 3:
                result = !todayAlreadyShow(id);
                break;
            default:
                break;
        }
        log("canShowAnnouncement---result:" + result);
        return result;
    }

    private boolean todayAlreadyShow(int id) {
        log("todayAlreadyShow---id:" + id);
        boolean result;
        // An id with no cache entry keeps showTime 0, which isToday reports as false, so the
        // announcement can show.
        Map<String, AnnouncementCacheBean> map = getCacheMap();
        AnnouncementCacheBean cacheBean = (AnnouncementCacheBean) map.get(id + "");
        long showTime = 0L;
        if (cacheBean != null) {
            showTime = cacheBean.getShowTime();
        }
        result = DateUtils.isToday(showTime);
        log("todayAlreadyShow---result:" + result);
        return result;
    }

    private boolean haveAlreadyShow(int id) {
        log("alreadyShow---id:" + id);
        // Presence of the key is enough; the stored show time is not consulted for the once-ever
        // rule.
        boolean result = getCacheMap().containsKey(id + "");
        log("alreadyShow---result:" + result);
        return result;
    }

    private Map<String, AnnouncementCacheBean> getCacheMap() {
        log("getCacheMap");
        Map<String, AnnouncementCacheBean> map = new HashMap<>();
        // An empty or absent preference yields an empty HashMap instead of a Gson parse.
        String cache = SharedPreferencesUtil.getInstance().getString("announcement_cache", "");
        log("getCache---cache" + cache);
        if (!TextUtils.isEmpty(cache)) {
            Type type = new TypeToken<Map<String, AnnouncementCacheBean>>() {
            }.getType();
            map = new Gson().fromJson(cache, type);
        }
        log("getCacheMap---result:" + map);
        return map;
    }

    public void showAnnouncementDialog(AnnouncementGetInfoResponse response) {
        log("showAnnouncementDialog---response:" + response);
        if (response == null || response.getData() == null || response.getData().getAnnouncementInfoDTO() == null) {
            return;
        }
        // The showing is cached before the dialog is built, so for image announcements it counts
        // as shown even if the download later fails.
        saveAnnouncementInfo(response);
        int type = response.getData().getAnnouncementInfoDTO().getAnnouncementType();
        // The main activity is cast and used directly, so a null main activity would throw at the
        // resource lookup below.
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();

        // The style is looked up by name; getIdentifier returns 0 when the style is not found.
        int dialogStyle = activity.getResources().getIdentifier("policy_dialog_style", "style", activity.getPackageName());

        switch (type) {
            case 1:
                // The ready event fires only once a dialog is actually about to show, which for
                // images means after a successful download.
                AnnouncementEventUtil.onReady();
                AnnouncementTextDialog textDialog = new AnnouncementTextDialog(activity, dialogStyle);
                textDialog.setDialogInfo(response);
                textDialog.show();
                break;
            case 2:
                AnnouncementNetUtil.downloadImage(activity, getImagePath(activity, response), response.getData().getAnnouncementInfoDTO().getId() + "", new NetCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        log("onSuccess:" + data);
                        AnnouncementEventUtil.onReady();
                        AnnouncementImageDialog imageDialog = new AnnouncementImageDialog(activity, dialogStyle);
                        imageDialog.setDialogInfo(response);
                        imageDialog.setName(data);
                        imageDialog.show();
                    }

                    @Override
                    public void onFailed(String code, String errorMsg) {
                        log("onFailed---code:" + code + ",errorMsg:" + errorMsg);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Read-modify-write of the whole cache: saving an id that is already cached replaces its entry
     * and refreshes its show time to now.
     */
    public void saveAnnouncementInfo(AnnouncementGetInfoResponse response) {
        log("saveAnnouncementInfo---response:" + response);
        AnnouncementCacheBean cacheBean = new AnnouncementCacheBean();
        int id = response.getData().getAnnouncementInfoDTO().getId();
        cacheBean.setId(id);
        cacheBean.setType(response.getData().getAnnouncementInfoDTO().getAnnouncementFrequencyType());
        cacheBean.setShowTime(System.currentTimeMillis());
        Map<String, AnnouncementCacheBean> map = getCacheMap();
        map.put(id + "", cacheBean);
        String cache = new Gson().toJson(map);
        log("saveCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString("announcement_cache", cache);
    }

    private String getImagePath(Activity activity, AnnouncementGetInfoResponse response) {
        log("getImagePath");
        String result;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Portrait or square screens use the vertical picture, e.g. 1080x1920 or 1080x1080, while
        // 1920x1080 uses the horizontal one.
        if (dm.widthPixels <= dm.heightPixels) {
            result = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getVerticalScreenPicture();
        } else {
            result = response.getData().getAnnouncementInfoDTO().getAnnouncementImgDTO().getHorizontalScreenPicture();
        }
        log("getImagePath---result:" + result);
        return result;
    }

    private void log(String msg) {
        Logger.LogD("COM-AnnouncementProvider", "Imp-" + msg);
    }
}
