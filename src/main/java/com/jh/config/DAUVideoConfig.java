/*
 * Adds video-only settings, including a video type flag.
 */
package com.jh.config;

public class DAUVideoConfig extends DAUAdzBaseConfig {
    public int closeBtn;
    public double reqInterTime;
    /** 0 激励视频，1 插屏视频 */
    public int videotype;
}
