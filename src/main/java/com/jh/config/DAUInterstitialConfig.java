package com.jh.config;

/**
 * DAUInterstitialController is created once per homeinters value.
 */
public class DAUInterstitialConfig extends DAUAdzBaseConfig {
    /** 0 普通，1 home，2 定时，3 游戏定时，9 其他 */
    public int homeinters;
    public double interOtherItst;
    public double countDown;
    public double reqInterTime;
}
