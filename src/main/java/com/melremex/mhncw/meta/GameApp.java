/*
 * Application class that adds nothing to the shared Unity game application's startup.
 */
package com.melremex.mhncw.meta;

public class GameApp extends com.common.game.unity.GameApp {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
