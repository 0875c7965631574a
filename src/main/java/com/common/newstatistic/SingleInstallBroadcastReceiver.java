/*
 * Receives the install broadcast, reads the "referrer" string extra and forwards it to
 * NDStatisticsAgent. If the intent is null, the extra is absent or reading it throws, the receiver
 * only logs the failure where there is one and forwards nothing.
 */
package com.common.newstatistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.newstatistic.utils.NDLog;

/**
 * 单次安装的广播
 */
@Deprecated
public class SingleInstallBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NDStatistic.SingleInstallBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (null != intent) {
            String referrer = null;
            // If reading the extras throws, the error is logged and referrer stays null, so
            // nothing is forwarded.
            try {
                referrer = intent.getStringExtra("referrer");
            } catch (Throwable t) {
                NDLog.e(TAG, "SingleInstallBroadcastReceiver 获取链接失败");
            }

            if (null != referrer) {
                NDStatisticsAgent.getInstance().updateInstallReferrerString(referrer);
            }
        }
    }
}
