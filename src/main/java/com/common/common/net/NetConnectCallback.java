package com.common.common.net;

/**
 * 网络连通检测的回调
 */
public interface NetConnectCallback {
    void onResult(boolean isConnected);
}
