/*
 * Starts the real-name certification check on the game activity, then continues the chain at once
 * without waiting for an outcome. If the game template or its activity is missing or finishing, it
 * only continues.
 */
package com.common.firstscene.interceptor;

import com.common.common.act.v2.ActManager;
import com.common.common.helper.CertificationHelper;
import com.common.common.utils.Logger;
import com.common.firstscene.chain.Interceptor;
import com.common.game.MainGameAct;

public class CertificationCheckInterceptor implements Interceptor {

    private static final String TAG = "GameTask-CertificationCheckInterceptor";

    @Override
    public void intercept(Chain chain) {

        // The cast throws if the current game template is not a MainGameAct.
        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (mainGameAct == null || mainGameAct.getAct() == null || mainGameAct.getAct().isFinishing()) {
            Logger.LogD(TAG, "实名认证前置条件不满足，任务结果直接回调");
            chain.process();
            return;
        }

        CertificationHelper.startCheck(mainGameAct.getAct());
        Logger.LogD(TAG,"开始检测实名认证结果回调");
        chain.process();
    }

}
