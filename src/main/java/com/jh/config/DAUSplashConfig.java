/*
 * Adds splash-only settings: skip button, maximum show time and a hot or cold start flag.
 */
package com.jh.config;

public class DAUSplashConfig extends DAUAdzBaseConfig {
    public int skipBtn;
    public double showMaxTime;
    /** 0 冷启动开屏，1 热开屏 */
    public int hotsplash;
}
