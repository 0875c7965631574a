/*
 * Resolves the mini-game box manager at runtime: getInstance asks a class found by name for its
 * instance through reflection, and without that class callers get this base, whose methods only
 * log.
 */
package com.common.game;

import android.app.Application;

import com.common.common.UserApp;

import java.lang.reflect.Method;

/**
 *  页游盒子 模块管理类 模版
 *
 */
public class GameBoxManagerTemplate {

    protected static final String TAG = "COM-GameBoxManager";

    public static GameBoxManagerTemplate getInstance() {
        try {
            Class clazz = (Class) Class.forName("com.common.third.manager.GameBoxManager");
            Method method = clazz.getMethod("getInstance");
            return (GameBoxManagerTemplate) method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when lookup, invocation or the cast fails; each such call builds a new base
        // object.
        return new GameBoxManagerTemplate();
    }

    /**
     * 游盒初始化
     */
    public  void initSDK(Application application){
        UserApp.LogD(TAG, "initSDK");
    }

    /**
     * 启动游戏
     * @param gameId 游戏id
     */
    public  void launcherMiniGame(String gameId, GameBoxLauncherDelegate delegate){
        UserApp.LogD(TAG, "launcherMiniGame:" + gameId);
    }
}
