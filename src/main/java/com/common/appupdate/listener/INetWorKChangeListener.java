package com.common.appupdate.listener;

/**
 * Receives both transport states on every broadcast, even when neither is connected.
 */
public interface INetWorKChangeListener {
    /**
     * 网络状态改变回调
     * @param isWifiConnect  true-wifi已连接,false-wifi已断开
     * @param isOtherConnect true-数据流量连接,false-数据流量断开
     */
    void onNetWorkChange(boolean isWifiConnect,boolean isOtherConnect);
}
