/*
 * Enumerates the kinds of game ad slot, with UNKNOW as the remaining value.
 */
package com.common.game.feed;

/**
 * 游戏广告位类型：开始场景图标、结束场景图标、结束场景大图、结束场景视频
 */
public enum GameAdsBtnType {
    START_SCENE_ICON,
    OVER_SCENE_ICON,
    OVER_SCENE_BIG,
    OVER_SCENE_VIDEO,
    UNKNOW
}
