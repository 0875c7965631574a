/*
 * Receives the broadcast fired when the user picks a target in the system share sheet. It
 * unregisters itself so it handles one pick, then reports a "share" event with the chosen app's
 * package name. SystemShareHelper registers it and builds the PendingIntent that triggers it.
 */
package com.common.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;

import java.util.HashMap;

class ShareComponentBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = "COM-ShareHelper";
    @Override
    public void onReceive(Context context, Intent intent) {
        //分享完成后广播消息，防止多次统计
        context.unregisterReceiver(this);
        ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // When the chooser supplies no component, a fixed message is logged and reported in place
        // of the package name.
        String component = componentName == null ? "Android13，获取不到分享目标包名" : componentName.getPackageName();
        UserApp.LogD(TAG, "share component:" + component);

        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "system");
        mapParam.put("component", component);
        BaseActivityHelper.onNewEvent("share", mapParam);
    }
}
