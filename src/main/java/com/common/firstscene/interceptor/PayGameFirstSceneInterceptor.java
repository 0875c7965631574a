/*
 * Tells the pay manager that the game's first scene has finished loading, passing the game
 * activity, then continues the chain synchronously. When the game template or activity is absent
 * or the activity is finishing, the notification is skipped but the chain still continues.
 */
package com.common.firstscene.interceptor;

import com.common.ad.PayManagerTemplate;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;
import com.common.firstscene.chain.Interceptor;
import com.common.game.MainGameAct;

/**
 * 支付游戏第一帧业务
 */
public class PayGameFirstSceneInterceptor implements Interceptor {

    private static final String TAG = "GameTask-PayGameFirstSceneInterceptor";

    @Override
    public void intercept(Chain chain) {
        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (mainGameAct == null || mainGameAct.getAct() == null || mainGameAct.getAct().isFinishing()) {
            Logger.LogD(TAG, "支付第一帧前置条件不满足,结果直接回调");
            chain.process();
            return;
        }

        PayManagerTemplate.getInstance().initInGameFirstSceneLoadEnd(mainGameAct.getAct());

        Logger.LogD(TAG,"游戏第一帧调用，通知支付");
        chain.process();
    }

}
