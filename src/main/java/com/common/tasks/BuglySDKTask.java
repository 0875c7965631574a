/*
 * Launch task that, on a secondary thread, passes the current application instance to
 * StatisticUtils.initBuglyStatic and does nothing else.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.utils.StatisticUtils;
import com.common.tasker.SecondaryThreadTask;

public class BuglySDKTask extends SecondaryThreadTask {

    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        StatisticUtils.initBuglyStatic(UserApp.curApp());
    }
}
