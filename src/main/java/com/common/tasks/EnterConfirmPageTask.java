/*
 * Main-thread launch task that shows the privacy confirmation page over the welcome activity and
 * holds the task chain until that page reports back. The dispatcher checks getCanRunCondition
 * first. When run finds a welcome template, it sets canDelayTask so waitForNotifyFinish returns
 * true. The PrivacyDelegate callback then releases the chain through notifyWaitFinish.
 */
package com.common.tasks;

import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.policy.PrivacyHelper;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : 跳转到确认页面
 * </pre>
 */
public class EnterConfirmPageTask extends CurrentMainThreadTask {
    public static final String TAG = "Launch-EnterConfirmPageTask";

    private boolean canDelayTask = false;

    @Override
    public void run() {

        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null){
            canDelayTask = true;
            PrivacyHelper.enterConfirmPage(welcomeAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int errorCode, String msg) {
                    Logger.LogD(TAG,"enterConfirmPage callback");
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        // This is false unless run actually opened the confirm page. In that case the task's
        // finish depends on the callback calling notifyWaitFinish.
        return canDelayTask;
    }

    @Override
    protected boolean getCanRunCondition() {

        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }
}
