/*
 * Secondary-thread launch task whose only step is FirebaseHelper.fireConfigInit, which sets up
 * Firebase remote configuration.
 */
package com.common.tasks;

import com.common.common.statistic.FirebaseHelper;
import com.common.tasker.SecondaryThreadTask;

/**
 * <pre>
 *     desc   : Firebase初始化远程配置
 * </pre>
 */
public class FirebaseInitTask extends SecondaryThreadTask {

    @Override
    public void run() {
        FirebaseHelper.fireConfigInit();
    }
}
