/*
 * Four fixed constants compared by name. equals also matches a plain String, so
 * AppType.SDK.equals("SDK") is true, while "SDK".equals(AppType.SDK) is false because
 * String.equals matches only strings, which means the constant must come first. hashCode uses the
 * name's String hash, so equal names hash alike.
 */
package com.common.common;

/**
 * App 类型。不是枚举：调用方既比较 name 字段，也写 AppType.X.equals(UserApp.getAppType())，
 * 其中 getAppType() 返回的是名称字符串，所以 equals 同样接受与 name 相同的字符串。
 */
public final class AppType {

    public static final AppType APP = new AppType("APP");
    public static final AppType SDK = new AppType("SDK");
    public static final AppType COCOS_GAME_APP = new AppType("COCOS_GAME_APP");
    public static final AppType UNITY3D_GAME_APP = new AppType("UNITY3D_GAME_APP");

    public final String name;

    private AppType(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AppType) {
            return name.equals(((AppType) o).name);
        }
        return name.equals(o);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
