/*
 * Declares the overseas upgrade flow: loading config, showing the config or click dialog, deciding
 * whether an update entrance is shown, and receiving the game Activity's create, resume, pause and
 * destroy events.
 */
package com.common.route.upgrade;

import android.app.Activity;
import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 海外升级，游戏页生命周期由 UpgradeHelper 转发
 */
public interface ForeignUpgradeProvider extends IProvider {

    void doLoadConfig(Context context);

    void showConfigDialog(Context context);

    void showClickDialog();

    boolean checkShowUpdateEntrance();

    void onActivityCreate(Activity activity);

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
