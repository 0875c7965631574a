/*
 * Base activity that restores shared app info when recreated, saves it on stop, and pins the font
 * scale at 1. onCreate calls initControls, which runs the setContentView hook before creating the
 * helper. onResume notifies the app helper and BaseActivityHelper and calls onStartRun until
 * bStarted becomes true.
 */
package com.common.common.act;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

public class BaseAct extends AppCompatActivity {

	protected BaseActivityHelper baseHelper = null;
	protected boolean bStarted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restoring before super.onCreate means app info is back in place while a recreated
		// activity rebuilds its state.
		if (savedInstanceState != null) {
			UserAppHelper.getInstance().restoreAppInfo();
		}
		super.onCreate(savedInstanceState);

		initControls();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		UserAppHelper.getInstance().restoreAppInfo();
	}

	protected void initControls() {
		setContentView();
		initBaseActivityHelper();
	}

	protected void setContentView() {
		// override it to set the layout
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserAppHelper.getInstance().onResume(this);
		BaseActivityHelper.onResume(this);

		// onStartRun sets bStarted, so it runs on the first resume only; an override that skips
		// super runs again on every resume.
		if (!bStarted) onStartRun();
	}

	@Override
	protected void onPause() {
		super.onPause();
		BaseActivityHelper.onPause(this);
	}

	@Override
	protected void onStop() {
		UserAppHelper.getInstance().saveAppInfo();
		super.onStop();
	}

    public void onStartRun() {
		bStarted = true;
	}

    public void finishAct() {
    	finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public BaseActivityHelper getBaseHelper() {
		return baseHelper;
	}

	public void initBaseActivityHelper() {
		baseHelper = new BaseActivityHelper();
		baseHelper.init(this);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();
		// 固定字体缩放为1, 不随系统字体大小变化
		if (res != null && config.fontScale != 1) {
			config.fontScale = (float) 1;
			res = createConfigurationContext(config).getResources();
			dm.scaledDensity = (float) dm.density * config.fontScale;
		}
		return res;
	}
	public Activity getAct(){
		return this;
	}
}
