/*
 * Main-thread launch task that shows the privacy policy dialog over the welcome activity and gates
 * the rest of startup on the user's answer. The delegate callback either exits the app when
 * errorCode is 0, or runs initAfterPrivacy and then calls notifyWaitFinish to release the task
 * chain. Unlike the other dialog tasks here, waitForNotifyFinish is fixed to true.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.policy.PrivacyHelper;
import com.common.common.utils.Logger;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : PrivacyTask
 * </pre>
 */
public class PrivacyTask extends CurrentMainThreadTask {

    private String TAG = "Launch-PrivacyTask";

    @Override
    public void run() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (welcomeAct != null){
            PrivacyHelper.showPrivacy(welcomeAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int errorCode, String msg) {
                    UserApp.LogD(TAG,"隐私政策协议弹框完成,code:" + errorCode + ",msg:" + msg);
                    // Only code 0 counts as refusal; every other code is treated as consent.
                    if (errorCode == 0) {
                        //用户选择不同意，并且平台要求退出App
                        exitApp();
                    } else {
                        //用户选择同意，完成初始化
                        UserApp.curApp().initAfterPrivacy();
                        // This comes after initAfterPrivacy, so the chain is released only once
                        // post-consent setup has run.
                        notifyWaitFinish();
                    }
                }
            });
        }
    }

    private void exitApp(){
        UserApp.LogD(TAG,"隐私政策协议弹框，用户选择不同意，并且平台要求退出App");
        if (ActManager.getInstance().getStartTemplate() != null) {
            ((WelcomeAct)ActManager.getInstance().getStartTemplate()).finishAct();
        }
        UserApp.curApp().doAppExit();
    }

    @Override
    protected boolean waitForNotifyFinish() {

        return true;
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
