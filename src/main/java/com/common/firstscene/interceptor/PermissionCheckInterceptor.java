/*
 * Has the permission helper check and request permissions on the game activity, and pauses the
 * chain until permissionRequestFinish is called. With no game template or activity it continues
 * immediately.
 */
package com.common.firstscene.interceptor;

import com.common.common.act.v2.ActManager;
import com.common.common.permission.PermissionRequestHelper;
import com.common.common.permission.PermissionResultInterface;
import com.common.common.utils.Logger;
import com.common.firstscene.chain.Interceptor;
import com.common.game.MainGameAct;

public class PermissionCheckInterceptor implements Interceptor {

    private static final String TAG = "GameTask-PermissionCheckInterceptor";

    @Override
    public void intercept(Chain chain) {

        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (mainGameAct == null || mainGameAct.getAct() == null) {
            Logger.LogD(TAG, "权限检测前置条件不满足，任务结果直接回调");
            chain.process();
            return;
        }

        PermissionRequestHelper.checkRequestPermission(mainGameAct.getAct(), new PermissionResultInterface() {
            @Override
            public void permissionRequestFinish() {
                Logger.LogD(TAG, "权限检测任务结果回调");
                // Continuing only here, not right after the request call, keeps the next task from
                // starting while the request is still pending.
                chain.process();
            }
        });
    }

}
