/*
 * Main-thread launch task that shows the GDPR consent flow when the local configuration places the
 * user in the EEA, and holds the task chain until the flow answers. The host activity comes from
 * the game template in merge mode and from the start template otherwise, matching what
 * getCanRunCondition checks. When the dialog is shown, canDelayTask makes waitForNotifyFinish
 * true, and the NewGDPRDelegate callback releases the chain.
 */
package com.common.tasks;

import android.app.Activity;

import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.policy.GDPRHelper;
import com.common.common.statistic.AppsflyerHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.CurrentMainThreadTask;

/**
 * <pre>
 *     desc   : GDPR_EEA
 * </pre>
 */
public class GDPRTask extends CurrentMainThreadTask {

    private static final String TAG = "Launch--GDPRTask";

    private boolean canDelayTask = false;

    @Override
    public void run() {
        Activity activity;
        if (ActManager.getInstance().isMergeMode()) {
            activity = ActManager.getInstance().getGameTemplate().getAct();
        } else {
            activity = ActManager.getInstance().getStartTemplate().getAct();
        }
        // Outside the EEA, or with no activity, nothing is shown and canDelayTask stays false, so
        // waitForNotifyFinish reports no wait.
        if (activity != null && LocationUtils.isLocalConfigInEEA()) {
            canDelayTask = true;
            GDPRHelper.showGDPRInLauncher(activity, new NewGDPRDelegate() {
                @Override
                public void onComplete(int statusCode, int errorCode, String msg) {
                    // Codes 2 or 12 (accepted), 3 or 13 (refused) and 4 (closed) mark the dialog
                    // as shown through setShowGDPRSuccess. Codes 0 (failure) and 1 (not an EU
                    // user) only log.
                    if (errorCode == 0) {
                        UserApp.LogD(TAG, "初始GDPR失败:" + msg);
                    } else if (errorCode == 1) {
                        UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                    } else if (errorCode == 2 ||
                            errorCode == 12) {
                        UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                        UserApp.curApp().setShowGDPRSuccess(true);
                    } else if (errorCode == 3 ||
                            errorCode == 13) {
                        UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                        UserApp.curApp().setShowGDPRSuccess(true);
                    } else if (errorCode == 4) {
                        UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                        UserApp.curApp().setShowGDPRSuccess(true);
                    }
                    // These three calls run for every error code, including ones not listed above,
                    // so the chain is released whenever the callback fires.
                    AppsflyerHelper.manualStartLogSession();
                    FirebaseHelper.setDMAConsent();
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    @Override
    protected boolean getCanRunCondition() {
        if (ActManager.getInstance().isMergeMode()) {
            return ActManager.getInstance().getGameTemplate() != null;
        } else {
            return ActManager.getInstance().getStartTemplate() != null;
        }
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }
}
