/*
 * Startup activity of the game. It records launch timing and passes the launch intent to the pay
 * manager, then decides whether to run the normal startup or defer to a game activity that is
 * already open. initAppTask brings up payment, ads and the splash. The activity swallows the back
 * key, tells the ads helper of each resume and pause, and tears down the splash in finish.
 */
package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.performance.PerformanceManager;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.Logger;

import java.util.HashMap;
import java.util.List;

public class WelcomeGameAct extends WelcomeAct {
	/**
	 * Set on the first resume with logging on, so the display-time line is written once per
	 * instance.
	 */
	private boolean isAutoTestPointLoaded = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		PerformanceManager.startTrace(PerformanceManager.EVENT_ID_STRATACT);
		EventTimeTracker.getInstance().setTrackTime("start_act",System.currentTimeMillis());
		if (Logger.isShowLog()) {
			// Stamped here and read back in onResume to measure the time from creation to first
			// display.
			EventTimeTracker.getInstance().setTrackTime("AUTOTEST_WELCOME_DISPLAY", System.currentTimeMillis());
		}
		super.onCreate(savedInstanceState);
		PayManagerTemplate.getInstance().launcherOnCreate(getIntent());
		BaseActivityHelper.setDisplayCutoutMode(getAct(), 1);
	}

	/**
	 * Returns true when the normal startup should run. False means this activity either took the
	 * success path for an open game activity or finished itself.
	 */
	private boolean luncherException()
	{
		boolean taskRoot = isTaskRoot();
		if (taskRoot) return true;
		List<Activity> lists = UserApp.getActivitiesList();
		// This size check also guarantees that lists.get(1) below exists.
		if (lists.size() <= 1) {
			return true;
		}
		boolean gameActExits = false;
		for (Activity act : lists
		) {
			if (act != null && ActManager.getInstance().getGameTemplate() != null && act == ActManager.getInstance().getGameTemplate().getAct()) {
				gameActExits = true;
			}
		}
		if(!gameActExits) return true;
		Intent intent = getIntent();
		// A comopen launch over a running game activity takes the success path and skips the
		// normal startup.
		if (intent != null && "comopen".equals(intent.getScheme())) {
			initSuccess();
			BaseActivityHelper.onNewEvent("start_act_scheme");
			return false;
		}
		Logger.LogD("WelcomeGameAct", "gameActExits:" + gameActExits + ", taskRoot:" + taskRoot);
		// Example: not task root, two or more activities, with the game activity at index 1, so
		// initSuccess runs. Any other activity at index 1 makes this one finish. Either way the
		// event is logged and false is returned.
		Activity rootAct = lists.get(1);
		if (rootAct != null) {
			String name = rootAct.getClass().getName();
			Logger.LogD("WelcomeGameAct", "lastActClassName:" + name);
			gameActExits = ActManager.getInstance().getGameTemplate() != null && rootAct == ActManager.getInstance().getGameTemplate().getAct();
			if (gameActExits) {
				initSuccess();
			} else {
				WelcomeGameAct.this.finish();
			}

			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("last_act_name", name);
			BaseActivityHelper.onNewEvent("start_act_exception", maps);
		} else {
			return true;
		}
		return false;
	}

	protected void initControls() {
		if (luncherException()) {
			super.initControls();
		}
	}

	/**
	 * 实现各个应用程序自己的startup task
	 */
	@Override
	public void initAppTask() {
		PayManagerTemplate.getInstance().initInStartAct(getAct());
		AdsManagerHelper.getInstance().initAds(getAct());
		AdsManagerHelper.getInstance().willInitSplash(getAct());
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Returning true consumes the back key, so it cannot close the welcome screen.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCoder, event);
	}

	public void finish() {
		// Splash teardown runs before super.finish, including when luncherException finishes this
		// activity.
		AdsManagerHelper.getInstance().onDestroySplash(getAct());
		super.finish();
	}

	@Override
	protected void onResume() {
		if (Logger.isShowLog()&&!isAutoTestPointLoaded){
			isAutoTestPointLoaded = true;
			long waitTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("AUTOTEST_WELCOME_DISPLAY");
			Logger.LogD("com-autotest-Displayed", String.format("%s/.StartAct: +%sms", UserApp.getAppPkgName(UserApp.curApp()), waitTime));
		}

		AdsManagerHelper.getInstance().StarActResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		AdsManagerHelper.getInstance().StarActPause();
		super.onPause();
	}
}
