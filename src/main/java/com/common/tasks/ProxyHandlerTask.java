/*
 * Main-thread launch task that installs a hook on the system Handler through
 * ProxyHandlerFix.hookSystemHandler.
 */
package com.common.tasks;

import com.common.common.repair.ProxyHandlerFix;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : 代理兼容Handler的Task
 * </pre>
 */
public class ProxyHandlerTask extends CurrentMainThreadTask {
    @Override
    public void run() {

        ProxyHandlerFix.hookSystemHandler();
    }
}
