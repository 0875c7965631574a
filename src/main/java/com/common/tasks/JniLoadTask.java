/*
 * Main-thread launch task that loads the native library for the current application, makes one
 * jniCall on the app environment, and then logs the app channel, game channel ID and ad channel
 * ID.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.UserAppEnv;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : Jni的Task
 * </pre>
 */
public class JniLoadTask extends CurrentMainThreadTask {

    private static final String TAG = "JniLoadTask";

    @Override
    public void run() {
        UserAppEnv.initStaticLibrary(UserApp.curApp());
        UserAppEnv.getAppEnv().jniCall("1", "1");
        Logger.LogD(TAG, "渠道：" + ChannelUtil.instance().getAppChannel()
                + ",游戏渠道ID:" + ChannelUtil.instance().getAppChannelId()
                + ",广告渠道ID:" + ChannelUtil.instance().getAdChannelId());
    }
}
