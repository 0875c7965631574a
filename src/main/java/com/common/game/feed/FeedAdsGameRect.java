/*
 * Holds one named rectangle of the ad layout sent by the game, as public mutable fields filled by
 * the constructor.
 */
package com.common.game.feed;

/**
 * 游戏传来的一块广告区域：名称（root/picture/footer 等）与位置大小
 */
public class FeedAdsGameRect {
    public String name;
    public int left;
    public int top;
    public int width;
    public int height;

    public FeedAdsGameRect(String name, int left, int top, int width, int height) {
        this.name = name;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
