/*
 * Shows the age prompt on the main thread over the game template's activity in merge mode, or over
 * the start template's activity otherwise. When an activity exists, the task reports that it must
 * wait and completes only when the prompt's callback calls notifyWaitFinish. getCanRunCondition
 * checks the same template choice, so the dispatcher skips the task and logs it when that template
 * is absent.
 */
package com.common.tasks;

import android.app.Activity;

import com.common.common.act.v2.ActManager;
import com.common.common.helper.AgeHelper;
import com.common.common.utils.Logger;
import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.CurrentMainThreadTask;

/**
 * 国内注册年龄弹窗展示
 */

public class AgeShowTask extends CurrentMainThreadTask {
    private static final String TAG = "Launch--AgeShowTask";

    /**
     * Stays false unless a prompt was actually shown, so a null activity lets the task finish
     * immediately instead of waiting for a callback.
     */
    private boolean canDelayTask = false;

    @Override
    public void run() {
        Activity act = null;
        if (ActManager.getInstance().isMergeMode()) {
            act = ActManager.getInstance().getGameTemplate().getAct();
        } else {
            act = ActManager.getInstance().getStartTemplate().getAct();
        }
        if (act != null) {
            // Set before showAge so that waitForNotifyFinish already returns true if the callback
            // fires synchronously.
            canDelayTask = true;
            AgeHelper.showAge(act, "2", new ShowAgeCallBack() {
                @Override
                public void ageFinish(Boolean aBoolean, Boolean aBoolean2) {
                    Logger.LogD("GDPR后显示弹窗，关闭回调");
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
        // Mirrors the template choice in run(), so run() is only reached when the template it
        // dereferences is non-null.
        if (ActManager.getInstance().isMergeMode()) {
            return ActManager.getInstance().getGameTemplate() != null;
        } else {
            return ActManager.getInstance().getStartTemplate() != null;
        }
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        Logger.LogD("TaskerDispatcher", "Meet condition of skip task【" + mName + "】.");
    }


}
