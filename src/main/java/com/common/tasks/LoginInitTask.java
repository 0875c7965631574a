/*
 * Main-thread launch task that initialises the login SDK by passing the current application
 * instance to AccountLoginHelper.init.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AccountLoginHelper;
import com.common.tasker.CurrentMainThreadTask;

/**
 * 登陆SDK的初始化
 */
public class LoginInitTask extends CurrentMainThreadTask {

    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        AccountLoginHelper.init(UserApp.curApp());
    }

}
