/*
 * All state is static. The flag and the single listener reference are shared across calls, and the
 * listener is attached to the Application returned by UserApp.curApp(). Activities are recognised
 * only by simple class name, compared case-insensitively, so an activity with any other simple
 * name is ignored.
 */
package com.common.common.repair;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.Logger;

/*
* 开启game界面后，若StartAct再次resume，重新调用WelcomeAct#initSuccess进入game界面
* game界面resume后，注销监听并重置标记
* */
public class BackgroundStartActFix {

    private static boolean alreadyStartGameAct;
    private static String START_ACT = "StartAct";
    private static String GAME_ACT = "GameAct";
    private static String TAG = "BackgroundStartActFix";
    private static BackgroundStartActFix.ActivityLifeAdapter activityLifeAdapter;

    /**
     * Each call creates and registers a fresh listener and stores it in activityLifeAdapter. The
     * GameAct branch unregisters whatever that field holds at that moment.
     */
    public static void notifyOpenGameAct() {
        alreadyStartGameAct = true;
        activityLifeAdapter = new ActivityLifeAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                String className = activity.getClass().getSimpleName();
                Logger.LogD(TAG, "onActivityResumed : " + className + ", alreadyStartGameAct : " + alreadyStartGameAct);
                if (className.equalsIgnoreCase(START_ACT)) {
                    // The flag stays true until GameAct resumes, so every StartAct resume in
                    // between triggers enterGameAct again.
                    if (alreadyStartGameAct) {
                        enterGameAct();
                    }
                } else if (className.equalsIgnoreCase(GAME_ACT)) {
                    UserApp.curApp().unregisterActivityLifecycleCallbacks(activityLifeAdapter);
                    activityLifeAdapter = null;
                    alreadyStartGameAct = false;
                }
            }
        };
        UserApp.curApp().registerActivityLifecycleCallbacks(activityLifeAdapter);
    }

    /**
     * Does nothing when ActManager has no start template. Otherwise initSuccess runs on the
     * current WelcomeAct to open the game screen again.
     */
    private static void enterGameAct() {
        //Open GameAct Again
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getStartTemplate();
        Logger.LogD(TAG, "Open GameAct Again");
        if (welcomeAct != null) {
            welcomeAct.initSuccess();
        }
    }

    /**
     * Empty implementation of every ActivityLifecycleCallbacks method, so the anonymous listener
     * above needs to override only onActivityResumed.
     */
    public static class ActivityLifeAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
