/*
 * Sets the inherited isGameApp flag once the base onCreate has run, and installs the provider hook
 * before the base context is attached.
 */
package com.common.game;

import android.content.Context;

import com.common.common.UserApp;
import com.common.game.utils.ProviderHookUtils;

import java.util.ArrayList;
import java.util.List;

public class GameApp extends UserApp {

    protected List<Class<?>> registerActList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        isGameApp = true;
    }

    /**
     * 在调用父类之前初始化 Provider 挂钩
     */
    @Override
    protected void attachBaseContext(Context base) {
        ProviderHookUtils.getInstance().initProvider();
        super.attachBaseContext(base);
    }



}
