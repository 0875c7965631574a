package com.common.common;

/**
 * 本应用的打包配置（国内版）。ConstantReader 通过反射读取这里的 public static 字段，
 * 没有的字段取调用处的默认值。
 */
public class COMConstant {

    /** 0 国内，1 海外 */
    public static int AppLocation = 0;

    /**
     * ConstantReader looks these fields up by name, so renaming one makes every read fall back to
     * its default.
     */
    public static boolean ShowBannerAd = true;
    public static boolean ShowInterstitialAd = true;
    public static boolean ShowVideoAd = true;
    public static boolean ShowSplashAd = true;

    public static boolean SupportPay = true;

    /** Bugly 应用 ID（占位：本应用在 Bugly 的 ID 不在代码里，上线前换成真实的）。 */
    public static String BUGLY_ID = "0000000000";
}
