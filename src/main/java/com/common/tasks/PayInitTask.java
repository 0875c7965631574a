/*
 * Main-thread launch task that initialises the payment SDK through the PayManagerTemplate
 * singleton's initInApplication, using the current application instance.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : 支付SDK初始化
 * </pre>
 */
public class PayInitTask extends CurrentMainThreadTask {

    private String TAG = "Launch-PayInitTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }
}
