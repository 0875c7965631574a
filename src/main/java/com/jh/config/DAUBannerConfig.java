/*
 * Adds the banner-only settings to the shared slot config.
 */
package com.jh.config;

public class DAUBannerConfig extends DAUAdzBaseConfig {
    public int closeBtn;
    /** 刷新间隔（秒） */
    public double banRefreshTime;
    /** 关闭后间隔（秒） */
    public double banCloseTime;
}
