/*
 * Chooses which icon ad of one placement to show, rotating among entries with a minimum time
 * between rotations. loadAdsShowInfo runs first: it reads the last show time from shared
 * preferences, and once a new local day begins it clears that time and every entry's daily count.
 * getShowAds then either repeats the current ad while the interval has not passed, or picks a
 * fresh one, records the show and saves the time. Per-entry counts and file checks are kept in
 * IconAdsBeanInfo.
 */
package com.common.game.ads.icon;

import android.content.Context;

import com.common.common.UserApp;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class IconAdsBean {
    /**
     * Epoch seconds of the last rotation, or 0 when none is recorded for today; mirrored in shared
     * preferences under this placement's key.
     */
    private int lastShowTime;
    public String adsKey;
    public int verion;
    public int show_interval;
    public List<IconAdsBeanInfo> adsList;

    /**
     * The ad returned last, reused in mode 0 while the interval runs; held only in memory.
     */
    private IconAdsBeanInfo currentInfo;

    public IconAdsBean(String adsKey,int verion,int show_interval,List<IconAdsBeanInfo> adsList){
        this.adsKey = adsKey;
        this.verion = verion;
        this.show_interval = show_interval;
        this.adsList = adsList;
    }

    public void loadAdsShowInfo(Context context) {
        String perfix = "adv_icon_ads_" + adsKey;
        lastShowTime =
                UserApp.curApp()
                        .getSharePrefParamIntValue(perfix + "_" + "last_show_time", 0);
        // Seconds since the epoch, narrowed to int.
        int currentTime = (int) (new Date().getTime() / 1000);
        // Counts local calendar days between the last show and now, so a show late in one day
        // followed by a check early the next day gives 1.
        TimeZone zone = TimeZone.getDefault();
        // getOffset takes and returns milliseconds, hence the *1000L and /1000; adding the offset
        // before dividing by 86400 seconds gives a local day number.
        long currentDay = ((long) currentTime + zone.getOffset(currentTime * 1000L) / 1000) / (24 * 60 * 60);
        long lastDay = ((long) lastShowTime + zone.getOffset(lastShowTime * 1000L) / 1000) / (24 * 60 * 60);
        int compareDay = (int) (currentDay - lastDay);
        if (compareDay >= 1) {
            log("跨天");
            // Clearing the time makes the next getShowAds treat the interval as passed and pick a
            // new ad.
            lastShowTime = 0;
            UserApp.curApp().setSharePrefParamIntValue(perfix + "_"+"last_show_time", 0);
            if (adsList != null && adsList.size() > 0) {
                for (IconAdsBeanInfo info : adsList) {
                    info.resetUserDayCount();
                }
            }
        }
        log(String.format(Locale.ENGLISH,"更新广告信息,上一次展示时间：%d, "+" 间隔天数:%d", lastShowTime, compareDay));
    }

    public IconAdsBeanInfo getShowAds(int showMode){
        log("开始获取将要展示的广告");
        int currentTime = (int) (new Date().getTime() / 1000);
        log("时间间隔限制,"+" 最小间隔时间:" + show_interval + ",当前间隔时间:"
                + (currentTime - lastShowTime));
        // Example: with show_interval 60, lastShowTime 1000 and now 1030, the gap of 30 is under
        // 60, so the current ad is kept; from 1060 on a new one is chosen.
        if (currentTime - lastShowTime < show_interval) {
            // Within the interval only mode 0 returns an ad; other modes fall through to null.
            if (showMode == 0) {
                log("间隔时间未到，不轮转，继续展示上次展示的广告");
                if(currentInfo!=null){
                    log(currentInfo.toString()+"即将展示");
                    return currentInfo;
                }else {
                    log("广告每天展示次数升序排序结束【前前前】的广告列表,取最大值的最后一个");
                    for (IconAdsBeanInfo info : adsList) {
                        log(info.toString() + "当天展示次数:" + info.getUserDayCount() +
                                ",总展示次数:" + info.getUserTotal());
                    }
                    int index = -1;
                    int max = -1;
                    // Scanning from the end with a strict greater-than means the last entry in the
                    // list wins among ties on the highest daily count. Entries not shown today are
                    // skipped, and this path counts and saves nothing.
                    for (int i = adsList.size()-1; i >= 0; i--) {
                        IconAdsBeanInfo info = adsList.get(i);
                        int user = info.getUserDayCount();
                        if (user > 0 && user > max && info.canShowAds(showMode)) {
                            index = i;
                            max = user;
                        }
                    }
                    if (index != -1 && index < adsList.size() && max != 0) {
                        IconAdsBeanInfo entry = adsList.get(index);
                        currentInfo = entry;
                        log(    currentInfo.toString() + "即将展示");
                        return entry;
                    }
                }
            }
        } else {
            if (adsList != null && adsList.size() > 0) {
                log("广告每天展示次数升序排序结束【前前前】的广告列表,取最小值的第一个");
                for (IconAdsBeanInfo info : adsList) {
                    log(info.toString() + "当天展示次数:" + info.getUserDayCount() +
                            ",总展示次数:" + info.getUserTotal());
                }
                int index = -1;
                int min = 999;
                for (int i = 0; i < adsList.size(); i++) {
                    IconAdsBeanInfo info = adsList.get(i);
                    int user = info.getUserDayCount();
                    // Strict less-than keeps the first entry among ties, so with daily counts 2,
                    // 1, 1 the entry at index 1 is picked; an entry whose count is 999 or more is
                    // never chosen.
                    if (user < min && info.canShowAds(showMode)) {
                        index = i;
                        min = user;
                    }
                }
                if (index != -1 && index < adsList.size() && min != 999) {
                    IconAdsBeanInfo entry = adsList.get(index);
                    // Only a fresh pick counts as a show: the daily and total counts go up and the
                    // rotation time is saved, which restarts the interval.
                    entry.addUserDayCount();
                    entry.addUserTotal();
                    lastShowTime = currentTime;
                    String perfix = "adv_icon_ads_" + adsKey;
                    UserApp.curApp().setSharePrefParamIntValue(perfix + "_" + "last_show_time", lastShowTime);
                    currentInfo = entry;
                    log(entry.toString() + "即将展示");
                    return entry;
                }
            }
        }
        return null;
    }

    private final void log(String text){
        UserApp.LogD("ADV-IconAdsView", adsKey+"位置, "+text);
    }
}
