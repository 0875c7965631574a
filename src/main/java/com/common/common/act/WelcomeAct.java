/*
 * Splash activity that registers itself as the start activity, then attaches a helper built by
 * WelcomeActHelperFactory through an IWelcomeView callback. The helper reads and writes the init
 * state and triggers initAppTask through that callback. When the activity is recreated, the init
 * state and helper data kept in the factory's static fields are copied into the new helper and its
 * timer is restarted. Lifecycle callbacks forward resume, pause and destroy to the helper.
 */
package com.common.common.act;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.act.v2.itf.StartPublicInterface;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.GlobalInfoUtils;

public class WelcomeAct extends BaseAdaptAct implements StartPublicInterface {
    /**
     * Init states: -1 fail, 0 normal (the starting value), 1 ready.
     */
    public static final int WELCOME_ACT_INIT_FAIL_STATE = -1;
    public static final int WELCOME_ACT_INIT_NORMAL_STATE = 0;
    public static final int WELCOME_ACT_INIT_READY_STATE = 1;

    private static final String TAG = "COM-WelcomeAct";
    /**
     * Ensures onAppResume is posted only on this instance's first window focus gain.
     */
    private boolean isStartActLaunch;

    @Override
    protected void initControls() {

    }

    public void initFail() {

    }

    public void initSuccess() {

    }

    /**
     * Built by the factory when the instance is created, so it already exists before onCreate and
     * fixWelcomeActHelperLandChange use it.
     */
    private WelcomeActHelper welcomeActHelper = WelcomeActHelperFactory.create();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActManager.getInstance().registerStartAct(this);
        UserAppHelper.getInstance().clearSaveAppInfo();
        BaseActivityHelper.hideVirtualNavigation(getAct());
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate and before attach, so the restored state is in place when
        // the helper gets the callback.
        fixWelcomeActHelperLandChange();

        welcomeActHelper.attach(new IWelcomeView() {
            @Override
            public void notifyInitTask() {
                initAppTask();
            }

            @Override
            public void updateInitReadyState(int state) {
                bIsInitReady = state;
            }

            @Override
            public int getWelcomeActInitReadyState() {
                return bIsInitReady;
            }

            @Override
            public Context getContext() {
                return getAct().getApplicationContext();
            }
        });

        UserApp.curApp().onAppStart();
        FirebaseHelper.receiveMessageFromBundle(getIntent().getExtras());
        GlobalInfoUtils.getInstance().setGlobeIntent(getIntent());
    }

    private void fixWelcomeActHelperLandChange() {
        // A non-null static helper means an earlier instance left state behind, so it is restored
        // instead of starting fresh.
        if (WelcomeActHelperFactory.sWelcomeActHelper != null) {
            //活动重创建的时候，将锁初始化状态复制过来
            bIsInitReady = WelcomeActHelperFactory.sBIsInitReady;
            WelcomeActHelperFactory.copyWelcomeActHelperInfo(welcomeActHelper);
            welcomeActHelper.createTimerTask();
            // If the China V1 helper had not yet reached its minimum show time, the message is
            // sent again so the new instance still waits.
            if (welcomeActHelper instanceof WelcomeActHelperInChinaV1 && !welcomeActHelper.arriveShowMinTime) {
                ((WelcomeActHelperInChinaV1) welcomeActHelper).sendShowMinMessage();
            }
            UserApp.LogD(TAG, "onCreate sBIsInitReady " + bIsInitReady + ", callback " + welcomeActHelper.mCompleteInterface);
        }
    }

    @Override
    protected void onResume() {
        welcomeActHelper.handleResume();
        super.onResume();
        BaseActivityHelper.hideVirtualNavigation(getAct());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BaseActivityHelper.hideVirtualNavigation(getAct());

            if (!isStartActLaunch) {
                isStartActLaunch = true;
                // A 0 ms delay still queues the call, so onAppResume runs after this focus
                // callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserApp.curApp().onAppResume();
                    }
                }, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        welcomeActHelper.handlePause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every back key event, so the user cannot leave the splash with
        // back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private int bIsInitReady = WELCOME_ACT_INIT_NORMAL_STATE;

    public void initAppTask() {
        bIsInitReady = WELCOME_ACT_INIT_READY_STATE;
        welcomeActHelper.notifyTaskFinish();
    }

    /**
     * Any state, including -1, is followed by notifyTaskFinish, and the helper acts on the value
     * stored here.
     */
    public void setBIsInitReady(int bIsInitReady) {
        this.bIsInitReady = bIsInitReady;
        welcomeActHelper.notifyTaskFinish();
    }

    public WelcomeActHelper getWelcomeActHelper() {
        return welcomeActHelper;
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the helper stops using this instance's callback.
        welcomeActHelper.detach();
        super.onDestroy();
        PrivacyHelper.onDestroy();
    }
}
