/*
 * Launch task run on the current main thread that logs its start under TAG and then asks the
 * DevicePerformanceHelper singleton to collect device performance data.
 */
package com.common.tasks;

import com.common.common.utils.DevicePerformanceHelper;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentMainThreadTask;

/**
 * 设备性能评估
 */
public class DevicePerformanceTask extends CurrentMainThreadTask {

    private String TAG = "Launch-Game-DevicePerformanceTask";

    @Override
    public void run() {
        Logger.LogD(TAG,"DevicePerformanceTask start !");
        DevicePerformanceHelper.getInstance().collectDevicePerformance();
    }

}
