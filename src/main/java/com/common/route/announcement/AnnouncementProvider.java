/*
 * Service hook that runs with a Context once the game's first scene has finished loading.
 */
package com.common.route.announcement;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 游戏内公告，首场景加载完成后拉取并展示
 */
public interface AnnouncementProvider extends IProvider {

    void initInGameFirstSceneLoadEnd(Context context);
}
