/*
 * Two callbacks, one for each direction of the app's switch between foreground and background.
 */
package com.common.common;

/**
 * App 前后台切换回调
 */
public interface AppForeBackgroundCallback {

    void onAppEnterForeground();

    void onAppEnterBackground();
}
