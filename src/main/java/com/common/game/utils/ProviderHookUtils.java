/*
 * Provides the provider hook as a lazily created singleton. Its initProvider only writes a debug
 * line through android.util.Log, which needs no Context.
 */
package com.common.game.utils;

import android.util.Log;

/**
 * Provider 挂钩：在 attachBaseContext 之前调用，此时还没有 Context。
 * 本应用清单中只有 FileProvider，没有需要推迟到隐私同意之后再初始化的第三方 Provider，故只记录调用。
 */
public class ProviderHookUtils {
    private static final String TAG = "ProviderHookUtils";
    private static ProviderHookUtils instance;

    public static synchronized ProviderHookUtils getInstance() {
        if (instance == null) {
            instance = new ProviderHookUtils();
        }
        return instance;
    }

    public void initProvider() {
        Log.d(TAG, "initProvider: no provider to hook");
    }
}
