/*
 * Lists the plain, listener-free lifecycle and input handlers that a template overrides, plus
 * Activity-style accessors for the window, system services, files, assets, result and task root.
 * Template code can then call them as if it were the Activity. BaseTemplate answers the accessors
 * by forwarding them to the Activity returned by ActManager.
 */
package com.common.common.act.v2.itf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public interface ActivityLifeTemplateInterface {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    boolean dispatchKeyEvent(KeyEvent event);

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean dispatchTouchEvent(MotionEvent ev);

    void onWindowFocusChanged(boolean hasFocus);

    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onLowMemory();

    void onTrimMemory(int level);

    boolean onTouchEvent(MotionEvent event);

    boolean onGenericMotionEvent(MotionEvent event);

    Object getSystemService(String serviceId);

    Window getWindow();

    void addContentView(View view, ViewGroup.LayoutParams params);

    void finish();

    File getFilesDir();

    /**
     * The checked exception is declared so that forwarding implementations can pass the platform's
     * FileNotFoundException through unchanged.
     */
    FileOutputStream openFileOutput(String fileName, int mode) throws FileNotFoundException;

    AssetManager getAssets();

    void setResult(int resultCode, Intent data);

    boolean isTaskRoot();
}
