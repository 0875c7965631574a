/*
 * Runs the splash flow as a main-thread launch task and holds the task dispatcher until that flow
 * reports back. When a start template exists, run registers a completion callback and then starts
 * the splash task. The canDelayTask flag makes waitForNotifyFinish return true, so the dispatcher
 * waits for notifyWaitFinish. On either outcome, executeNext reopens the privacy confirm page
 * before releasing the wait.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.policy.PrivacyHelper;
import com.common.common.utils.Logger;
import com.common.route.WelcomeActRoute;
import com.common.tasker.CurrentMainThreadTask;

public class WelcomeHelperTask extends CurrentMainThreadTask {
    public static final String TAG = "Launch-WelcomeHelperTask";
    /**
     * Set only once run finds a start template. While it is false, the dispatcher is not told to
     * wait for notifyWaitFinish.
     */
    private boolean canDelayTask = false;

    public WelcomeHelperTask() {
    }

    @Override
    public void run() {
        // The start template is cast to WelcomeAct, so any other template type fails here.
        WelcomeAct actTemp = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        if (actTemp != null) {
            canDelayTask = true;
            // The callback is registered before startSplashTask so that it is in place when the
            // splash flow completes.
            WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
                @Override
                public void onSuccess() {
                    executeNext(true);
                }

                @Override
                public void onFail() {
                    executeNext(false);
                }
            });
            WelcomeActRoute.getInstance().startSplashTask();

        }
    }

    /**
     * Success and failure take the same path and differ only in the log text.
     */
    private void executeNext(boolean result) {
        UserApp.LogD(TAG, result ? "onSuccess" : "fail");
        PrivacyHelper.reopenConfirmPage();
        notifyWaitFinish();
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }

    @Override
    protected boolean getCanRunCondition() {
        // Uses the same null check as run, so the task is skipped when no start template exists.
        return ActManager.getInstance().getStartTemplate() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】.");
    }
}
