package com.common.common;

/**
 * SDK 运行时常量
 */
public class Constant {

    /** App 类型，本应用是 Unity 游戏；UserAppHelper.setAppType 可改 */
    public static AppType sAppType = AppType.UNITY3D_GAME_APP;

    /** 调试模式，UserApp.onCreate 里按 isDebugVersion() 设置 */
    public static boolean DEBUGMODE = false;

    /** 华为商店的渠道标识（完全匹配） */
    public static String[] HUAWEI_MARKET_TAGS = {"huawei", "hwt", "hwpps"};

    /** 华为之外的收费商店渠道标识（包含匹配）；本应用没有 */
    public static String[] NOT_FREE_MARKET_EXHUAWEI_TAGS = {};
}
