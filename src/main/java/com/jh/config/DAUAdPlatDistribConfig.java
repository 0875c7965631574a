/*
 * Public-field holder for one ad platform's settings within an ad slot; it has no logic.
 */
package com.jh.config;

import java.util.List;

import gson.config.bean.local.VirIds;

/**
 * 广告位下一个平台的分配配置，由 idsInfo 的一项填入
 */
public class DAUAdPlatDistribConfig {
    /**
     * DAUGroupController picks this platform's adapter class through getClassByAdPlatId.
     */
    public int platId;
    public String adzPlat;
    /** "appKey,pid" */
    public String adIdVals;
    public String adsStyleCode;
    public int priority;
    public double percent;
    public int groupId;
    public double reqInter;
    public double banShowTime;
    public double vSplaShowTm;
    public String timesLimit;
    public int clickAreaLegal;
    public int doublePop;
    public int clsbtnPosition;
    public int clsbtnSize;
    public int ensure;
    public double maxReqFailTimes;
    public int retryTimes;
    public List<VirIds> admobPlatVirIds;
    public double price;
    public double rate;
    public String currency;
    /** 单平台超时（秒） */
    public int rotaTimeout;
    /** 展示超时（秒） */
    public int showOutTime;
}
