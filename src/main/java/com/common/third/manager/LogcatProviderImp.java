/*
 * Implements LogcatProvider by logging each call under the COM-LogcatProvider tag; only
 * gameCheckTestMode and getPingResult do more, passing through to the LogcatUtil instance obtained
 * for the activity currently on top.
 */
package com.common.third.manager;

import com.common.common.UserAppHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.logcat.LogcatUtil;
import com.common.route.logcat.LogcatManagerCallback;
import com.common.route.logcat.LogcatProvider;

public class LogcatProviderImp implements LogcatProvider {

    @Override
    public void initPing() {
        // initPing, showLogcatView and hideLogcatView do nothing beyond writing this log line.
        log("initPing");
    }

    @Override
    public void gameCheckTestMode(LogcatManagerCallback logcatManagerCallback) {
        log("gameCheckTestMode");
        // The top activity is looked up afresh on each call, so LogcatUtil.getInstance receives
        // whichever activity is in front at that moment.
        LogcatUtil.getInstance(ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct()).gameCheckTestMode(logcatManagerCallback);
    }

    @Override
    public boolean getPingResult() {
        log("getPingResult");
        boolean result = LogcatUtil.getInstance(ActivityLifecycleCallbackUtils.getInstance(UserAppHelper.curApp()).getTopAct()).getPingResult();
        log("getPingResult---result:"+result);
        return result;
    }

    @Override
    public void showLogcatView() {
        log("showLogcatView");
    }

    @Override
    public void hideLogcatView() {
        log("hideLogcatView");
    }

    private void log(String msg) {
        Logger.LogD("COM-LogcatProvider", msg);
    }
}
