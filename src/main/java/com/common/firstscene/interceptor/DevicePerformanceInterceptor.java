/*
 * Takes one device-performance sample, starts periodic sampling, then hands control to the next
 * task synchronously, with no dependence on the game activity.
 */
package com.common.firstscene.interceptor;

import com.common.common.utils.DevicePerformanceHelper;
import com.common.firstscene.chain.Interceptor;

public class DevicePerformanceInterceptor implements Interceptor {

    private String TAG = "GameTask-DevicePerformanceInterceptor";

    @Override
    public void intercept(Chain chain) {
        // 采集设备性能数据
        DevicePerformanceHelper.getInstance().collectDevicePerformance();
        // 启动定时采集
        DevicePerformanceHelper.getInstance().timerCollectDevicePerformance();
        chain.process();
    }

}
