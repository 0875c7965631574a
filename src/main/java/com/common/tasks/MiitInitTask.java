/*
 * Secondary-thread launch task that calls MiitHelper.initIds with the current application to set
 * up its identifiers.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.MiitHelper;
import com.common.tasker.SecondaryThreadTask;

/**
 * 初始化Miit的初始化
 */
public class MiitInitTask extends SecondaryThreadTask {
    @Override
    public void run() {
        MiitHelper.initIds(UserApp.curApp());
    }
}
