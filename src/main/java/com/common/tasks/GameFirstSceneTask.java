/*
 * Main-thread task run at the game's first frame that builds a FirstSceneChain and processes it.
 * The interceptors are added in a fixed order: device performance, upgrade prompt, permission
 * check, forced update check, certification check, and the pay first-scene step.
 */
package com.common.tasks;

import com.common.common.utils.Logger;
import com.common.firstscene.FirstSceneChain;
import com.common.firstscene.interceptor.CertificationCheckInterceptor;
import com.common.firstscene.interceptor.DevicePerformanceInterceptor;
import com.common.firstscene.interceptor.ForceUpdateCheckInterceptor;
import com.common.firstscene.interceptor.PayGameFirstSceneInterceptor;
import com.common.firstscene.interceptor.PermissionCheckInterceptor;
import com.common.firstscene.interceptor.UpgradeShowInterceptor;
import com.common.tasker.CurrentMainThreadTask;

public class GameFirstSceneTask extends CurrentMainThreadTask {

    private String TAG = "GameTask-GameFirstSceneTask";

    @Override
    public void run() {
        Logger.LogD(TAG, "游戏第一帧任务执行");
        // Each run builds a fresh chain with new interceptor instances before calling process.
        new FirstSceneChain.Builder()
                .addInterceptor(new DevicePerformanceInterceptor())
                .addInterceptor(new UpgradeShowInterceptor())
                .addInterceptor(new PermissionCheckInterceptor())
                .addInterceptor(new ForceUpdateCheckInterceptor())
                .addInterceptor(new CertificationCheckInterceptor())
                .addInterceptor(new PayGameFirstSceneInterceptor())
                .build().process();
    }

}
