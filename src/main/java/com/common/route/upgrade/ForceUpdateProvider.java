/*
 * Declares a forced-update check started from an Activity, and a query for whether it is on
 * screen.
 */
package com.common.route.upgrade;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * 强制更新检查
 */
public interface ForceUpdateProvider extends IProvider {

    boolean isShowing();

    void startCheck(Activity context);
}
