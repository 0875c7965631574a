/*
 * Runs the force-update check on the game activity and holds the chain until the helper calls
 * showDialogCallback. The result value is ignored, so any reported outcome moves on. With no game
 * template or activity, it continues at once.
 */
package com.common.firstscene.interceptor;

import com.common.common.act.v2.ActManager;
import com.common.common.helper.ForeUpdateHelper;
import com.common.common.utils.Logger;
import com.common.firstscene.chain.Interceptor;
import com.common.game.MainGameAct;
import com.common.route.upgrade.IUpgradeCallBack;

public class ForceUpdateCheckInterceptor implements Interceptor {

    private static final String TAG = "GameTask-ForceUpdateCheckInterceptor";


    @Override
    public void intercept(Chain chain) {

        MainGameAct mainGameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Unlike the certification step, a finishing activity does not skip the check here.
        if (mainGameAct == null || mainGameAct.getAct() == null) {
            Logger.LogD(TAG, "强制升级检测前置条件不满足，任务结果直接回调");
            chain.process();
            return;
        }

        ForeUpdateHelper.startCheck(mainGameAct.getAct(), new IUpgradeCallBack() {
            @Override
            public void showDialogCallback(int result) {
                chain.process();
            }
        });
    }

}
