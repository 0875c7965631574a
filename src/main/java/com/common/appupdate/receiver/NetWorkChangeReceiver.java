/*
 * Broadcast receiver that, on each broadcast, reads whether the Wi-Fi and mobile networks are
 * connected and hands both flags to an optional listener. The listener comes from the setter and
 * may be null, in which case the result is dropped.
 */
package com.common.appupdate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.appupdate.listener.INetWorKChangeListener;
import com.common.common.utils.Logger;

/**
 * 监听网络改变的广播
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetWorkChangeReceiver";

    private INetWorKChangeListener mINetWorKChangeListener;

    public INetWorKChangeListener getINetWorKChangeListener() {
        return mINetWorKChangeListener;
    }

    public void setINetWorKChangeListener(INetWorKChangeListener mINetWorKChangeListener) {
        this.mINetWorKChangeListener = mINetWorKChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi and mobile are looked up by type, each on its own, instead of reading the active
        // network, so both flags can be true at once.
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isWifiConnect = false;
        boolean isOtherConnect = false;
        if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            isWifiConnect = true;
            Logger.LogI(TAG,"WIFI已连接");
        } else {
            isWifiConnect = false;
        }

        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            isOtherConnect = true;
            Logger.LogI(TAG,"数据流量已连接");
        } else {
            isOtherConnect = false;
        }
        // Nothing is delivered until a listener has been set.
        if (mINetWorKChangeListener != null) {
            mINetWorKChangeListener.onNetWorkChange(isWifiConnect,isOtherConnect);
        }
    }
}
