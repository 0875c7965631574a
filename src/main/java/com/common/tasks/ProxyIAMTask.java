/*
 * Main-thread launch task that calls ProxyIATMFix.hookReportSize to hook the size limit applied to
 * reports.
 */
package com.common.tasks;

import com.common.common.repair.ProxyIATMFix;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : 代理兼容上报大小限制的Task
 * </pre>
 */
public class ProxyIAMTask extends CurrentMainThreadTask {
    @Override
    public void run() {

        ProxyIATMFix.hookReportSize();
    }
}
