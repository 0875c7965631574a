/*
 * Represents a fixed set of channel values compared by name: a Channel equals another Channel with
 * the same name, or a String equal to that name.
 */
package com.common.common;

/**
 * 渠道标识。与 AppType 一样是类而不是枚举：Channel.X.equals(channelString) 与渠道字符串比较。
 */
public final class Channel {

    public static final Channel SAMSUNG = new Channel("samsung");
    public static final Channel HUAWEI = new Channel("huawei");
    public static final Channel GOOGLE = new Channel("google");
    public static final Channel AMAZON = new Channel("amazon");
    public static final Channel HUAWEI_FOREIGN = new Channel("huawei_foreign");
    public static final Channel MIGUKY = new Channel("miguky");

    private final String name;

    /**
     * The private constructor makes the six constants above the only instances.
     */
    private Channel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The String match works only with the Channel on the left, as in Channel.X.equals(s), because
     * String.equals does not accept a Channel.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Channel) {
            return name.equals(((Channel) o).name);
        }
        return name.equals(o);
    }

    /**
     * Hashes as the name string, which agrees with equals between two Channels.
     */
    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
