/*
 * Secondary-thread launch task that only calls GaidHelper.initGaid to initialise the GAID.
 */
package com.common.tasks;

import com.common.common.helper.GaidHelper;
import com.common.tasker.SecondaryThreadTask;

/**
 * <pre>
 *     desc   : GAID初始化
 * </pre>
 */
public class GaidInitTask extends SecondaryThreadTask {
    @Override
    public void run() {
        GaidHelper.initGaid();
    }
}
