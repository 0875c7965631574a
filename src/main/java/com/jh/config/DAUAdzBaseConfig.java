/*
 * Public-field holder for one ad slot's settings, extended by each ad format's config class.
 */
package com.jh.config;

import java.util.List;

import gson.config.bean.local.VirIds;

/**
 * 广告位配置，由 DAULocalConfig 从 adzs 的一项填入
 */
public class DAUAdzBaseConfig {
    /**
     * DAUGroupController skips the rotation reports when this is 1.
     */
    public int adzType;
    public String adzCode;
    public String adzId;
    public int adzUnionType;
    public String adzUnionIdVals;
    public String adzRefreshVer;
    public String adSize;
    public int acceptType;
    /** 单平台超时（秒） */
    public double skipOutTime;
    /** 总请求超时（秒） */
    public double reqOutTime;
    public double spaceTime;
    public double delayTime;
    public double dayDelayTime;
    public List<VirIds> admobPlatVirIds;
    public int priority;
    /** "请求,返回,展示,点击" 四项上限 */
    public String timesLimit;
    public int setId;
    public int flowGroupId;
    public int rotaId;
    public String adzReserved;
    public String setReserved;
    public String flowGroupReserved;
    public String rotaReserved;
    public double timeLimit;
    public int timesShow;
    public int resetPeriod;
    public List<String> ecpmLevels;
    /** ensure 0：瀑布上 */
    public List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
    /** ensure 1：瀑布下 */
    public List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs;
}
