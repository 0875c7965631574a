/*
 * Main-thread launch task that moves from the welcome screen into the game. It hides the welcome
 * background when the common info page is in use, calls initSuccess on the welcome template, then
 * tells BackgroundStartActFix that the game activity is being opened. The task is skipped, with a
 * log line, when no start template exists, and run also returns early if the template is null when
 * it is called.
 */
package com.common.tasks;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.repair.BackgroundStartActFix;
import com.common.common.utils.Logger;
import com.common.common.utils.PreVersionHelper;
import com.common.pay.R;
import com.common.tasker.CurrentMainThreadTask;

/**
 * 进入游戏
 */
public class EnterGameTask extends CurrentMainThreadTask {

    private static final String TAG = "Launch-EnterGameTask";

    @Override
    public void run() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        Logger.LogD(TAG, "AppType = " + UserAppHelper.getInstance().isGameApp() + ",theAct = " + welcomeAct);
        if (welcomeAct == null) {
            return;
        }

        tryRemoveWelcomeBg(welcomeAct);
        welcomeAct.initSuccess();

        BackgroundStartActFix.notifyOpenGameAct();
    }

    /**
     * 直接隐藏欢迎页内容
     */
    private void tryRemoveWelcomeBg(WelcomeAct welcomeAct){
        // With the common info page turned off, the welcome root view is left visible.
        if (!PreVersionHelper.getUseAppCommonInfoPage()){
            return;
        }
        RelativeLayout mWelcomeRoot = (RelativeLayout) welcomeAct.getAct().findViewById(R.id.welcome);
        if (mWelcomeRoot != null){
            mWelcomeRoot.setVisibility(View.GONE);
        }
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
