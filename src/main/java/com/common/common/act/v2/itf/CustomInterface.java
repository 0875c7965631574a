/*
 * Hooks and accessors that a template exposes to its subclasses: start-run and content-view hooks,
 * the helper's creation and lookup, and Activity lookups such as views, intent and strings.
 */
package com.common.common.act.v2.itf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.common.common.BaseActivityHelper;

public interface CustomInterface {

    void onStartRun();

    void setContentView();

    BaseActivityHelper getBaseHelper();

    void setContentView(int layoutId);

    void setContentView(View view);

    void initBaseActivityHelper();

    View findViewById(int resId);

    Intent getIntent();

    String getString(int resId);

    boolean isFinishing();

    ApplicationInfo getApplicationInfo();

    void finishAct();
}
