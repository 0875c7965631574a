/*
 * On the main thread, installs the ANR hook on QueuedWork finishers and then starts online-time
 * tracking for the application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.anr.AnrHelper;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.tasker.CurrentMainThreadTask;

/**
 * ANR hook
 */

public class AppStartTask extends CurrentMainThreadTask {
    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        //ANR hook
        AnrHelper.tryHookQueuedWorkFinishers();

        //在线时长统计
        OnlineTimeAgent.init(UserApp.curApp());
    }
}
