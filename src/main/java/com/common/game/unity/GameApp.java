/*
 * Marks the app as a Unity game, and then runs the shared GameApp startup in super.onCreate.
 */
package com.common.game.unity;

import com.common.common.AppType;
import com.common.common.UserAppHelper;

/**
 * Unity 游戏的 Application：应用类型须在父类初始化（渠道等读取它）之前设置
 */
public class GameApp extends com.common.game.GameApp {

    @Override
    public void onCreate() {
        UserAppHelper.setAppType(AppType.UNITY3D_GAME_APP);
        super.onCreate();
    }
}
