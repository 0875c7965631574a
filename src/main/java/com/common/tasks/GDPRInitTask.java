/*
 * Main-thread launch task whose only work is passing the current application instance to
 * GDPRHelper.init.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.policy.GDPRHelper;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : GDPR SDK 初始化
 * </pre>
 */
public class GDPRInitTask extends CurrentMainThreadTask {

    @Override
    public void run() {
        GDPRHelper.init(UserApp.curApp());
    }

}
