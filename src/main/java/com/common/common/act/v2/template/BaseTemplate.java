/*
 * Turns a host Activity's callbacks into an overridable template. For each lifecycle or input
 * event, the host calls the listener-taking method, which saves the listener in a field and then
 * calls a plain overload; subclasses override that overload, and it runs the saved listener. The
 * Activity-style accessors forward to the Activity from ActManager, and content-view requests go
 * out through a NotifyStateListener. Around the callbacks, the class restores app info on
 * recreation, saves it on stop, notifies the helpers on resume and pause, and builds the
 * BaseActivityHelper after onCreate's listener. setNotifyState must precede setContentView, and
 * each two-argument method must run before its plain overload.
 */
package com.common.common.act.v2.template;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.itf.ActivityLifeCircleInterface;
import com.common.common.act.v2.itf.ActivityLifeTemplateInterface;
import com.common.common.act.v2.itf.CustomInterface;
import com.common.common.act.v2.itf.NotifyCallListener;
import com.common.common.act.v2.itf.NotifyStateListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

// 类定义
public abstract class BaseTemplate implements ActivityLifeCircleInterface, ActivityLifeTemplateInterface, CustomInterface {
    // 成员列表
    protected BaseActivityHelper baseHelper = null;
    /**
     * Set by onStartRun. onResume checks it, so the start-run hook fires on the first resume and,
     * with the base onStartRun, not on later resumes.
     */
    protected boolean bStarted = false;
    /**
     * The target for setContentView and notifyPushAction, which both call it directly, so
     * setNotifyState has to run before either of them.
     */
    private NotifyStateListener mStateListener;

    // 其他初始化
    public void setNotifyState(NotifyStateListener listener) {
        mStateListener = listener;

    }

    // 生命周期回调
    private NotifyCallListener<Object> onCreateCall, onRestoreInstanceStateCall, onStartCall, onResumeCall, onPauseCall,
            onRestartCall, onNewIntentCall, onStopCall, onDestroyCall, onWindowFocusChangedCall, onRequestPermissionsResultCall,
            onActivityResultCall, onSaveInstanceStateCall, onConfigurationChangedCall, onBackPressedCall, onTrimMemoryCall,
            onLowMemoryCall;
    /**
     * These listeners return the host's handled result, and the plain overloads pass that result
     * straight back to their caller.
     */
    private NotifyCallListener<Boolean> onTouchEventCall, onKeyDownCall, onKeyUpCall, dispatchKeyEventCall, dispatchTouchEventCall,
            onGenericMotionEventCall;
    /**
     * The listener is stored first because the plain onCreate invokes it; a subclass override of
     * onCreate therefore sees the field already set.
     */
    public void onCreate(Bundle savedInstanceState, NotifyCallListener<Object> onCreateCall) {
        this.onCreateCall = onCreateCall;
        onCreate(savedInstanceState);
    }

    /**
     * Content-view requests are not applied to the Activity here; they are handed to the state
     * listener set by setNotifyState.
     */
    public void setContentView(View view) {
        mStateListener.onContentViewSet(view);
    }

    public void setContentView(int layoutId) {
        mStateListener.onContentViewSet(layoutId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A non-null bundle means the Activity is being recreated, so UserAppHelper restores its
        // app info before the host's creation listener runs.
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }
        // The host's creation runs first, and only then are the content view and helper built, so
        // getBaseHelper returns null until this point.
        onCreateCall.onCall();
        initControls();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, NotifyCallListener<Object> onRestoreInstanceStateCall) {
        this.onRestoreInstanceStateCall = onRestoreInstanceStateCall;
        onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Here the host listener runs before app info is restored, which is the reverse of onCreate,
     * where restoring comes before the listener.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        onRestoreInstanceStateCall.onCall();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void onStart(NotifyCallListener<Object> onStartCall) {
        this.onStartCall = onStartCall;
        onStart();
    }

    @Override
    public void onStart() {
        onStartCall.onCall();
    }

    @Override
    public void onResume(NotifyCallListener<Object> onResumeCall) {
        this.onResumeCall = onResumeCall;
        onResume();
    }

    /**
     * Resume runs in this order: host listener, UserAppHelper, BaseActivityHelper, then the
     * start-run hook. For example, the first resume calls onStartRun, which sets bStarted, so a
     * second resume stops after BaseActivityHelper.
     */
    protected void onResume() {
        onResumeCall.onCall();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());
        if (!bStarted) {
            onStartRun();
        }
    }

    public void onPause(NotifyCallListener<Object> onPauseCall) {
        this.onPauseCall = onPauseCall;
        onPause();
    }

    public void onRestart(NotifyCallListener<Object> onRestartCall) {
        this.onRestartCall = onRestartCall;
        onRestart();
    }

    protected void onRestart() {
        onRestartCall.onCall();
    }

    public void onNewIntent(Intent intent, NotifyCallListener<Object> onNewIntentCall) {
        this.onNewIntentCall = onNewIntentCall;
        onNewIntent(intent);
    }

    protected void onNewIntent(Intent intent) {
        onNewIntentCall.onCall();
    }

    /**
     * Pause mirrors resume in order: the host listener runs first, then BaseActivityHelper is told
     * about the pause, and UserAppHelper is not called.
     */
    protected void onPause() {
        onPauseCall.onCall();
        BaseActivityHelper.onPause(getAct());
    }

    public void onStop(NotifyCallListener<Object> onStopCall) {
        this.onStopCall = onStopCall;
        onStop();
    }

    /**
     * App info is saved ahead of the host's stop listener, so the save does not depend on what
     * that listener does.
     */
    protected void onStop() {
        UserAppHelper.getInstance().saveAppInfo();
        onStopCall.onCall();
    }

    public void onDestroy(NotifyCallListener<Object> onDestroyCall) {
        this.onDestroyCall = onDestroyCall;
        onDestroy();
    }

    protected void onDestroy() {
        onDestroyCall.onCall();
    }

    /**
     * This goes through finish rather than the Activity directly, so a subclass override of
     * finish, such as StartTemplate's soft finish, also governs finishAct.
     */
    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public void finish() {
        getAct().finish();
    }

    /**
     * The key, focus and motion handlers below use the same store-then-delegate steps, and the
     * boolean returned is exactly what the host listener returns.
     */
    public boolean dispatchKeyEvent(KeyEvent event, NotifyCallListener<Boolean> dispatchKeyEventCall) {
        this.dispatchKeyEventCall = dispatchKeyEventCall;
        return dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dispatchKeyEventCall.onCall();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, NotifyCallListener<Boolean> onKeyDownCall) {
        this.onKeyDownCall = onKeyDownCall;
        return onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return onKeyDownCall.onCall();
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, NotifyCallListener<Boolean> onKeyUpCall) {
        this.onKeyUpCall = onKeyUpCall;
        return onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return onKeyUpCall.onCall();
    }

    public boolean dispatchTouchEvent(MotionEvent ev, NotifyCallListener<Boolean> dispatchKeyEventCall) {
        this.dispatchKeyEventCall = dispatchKeyEventCall;
        return dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return dispatchKeyEventCall.onCall();
    }

    public void onWindowFocusChanged(boolean hasFocus, NotifyCallListener<Object> onWindowFocusChangedCall) {
        this.onWindowFocusChangedCall = onWindowFocusChangedCall;
        onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        onWindowFocusChangedCall.onCall();
    }

    //权限
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults, NotifyCallListener<Object> onRequestPermissionsResultCall) {
        // The request code and arrays are not read in this class; only the host listener runs, so
        // an override of the plain overload has to inspect them itself.
        this.onRequestPermissionsResultCall = onRequestPermissionsResultCall;
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        onRequestPermissionsResultCall.onCall();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, NotifyCallListener<Object> onActivityResultCall) {
        this.onActivityResultCall = onActivityResultCall;
        onActivityResult(requestCode, resultCode, data);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResultCall.onCall();
    }

    /**
     * Each Activity-facing call in this class resolves the Activity through this lookup at call
     * time instead of holding a reference, so results follow whatever ActManager currently
     * reports.
     */
    public Activity getAct() {
        return ActManager.getInstance().getAct();
    }

    @Override
    public Resources getResources(NotifyCallListener<Resources> listener) {
        return null;
    }

    public Resources getResources() {
        return getAct().getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        onConfigurationChangedCall.onCall();
    }

    public void onConfigurationChanged(Configuration newConfig, NotifyCallListener<Object> onConfigurationChangedCall) {
        this.onConfigurationChangedCall = onConfigurationChangedCall;
        onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState, NotifyCallListener<Object> onSaveInstanceStateCall) {
        this.onSaveInstanceStateCall = onSaveInstanceStateCall;
        onSaveInstanceState(outState);
    }

    /**
     * Saving state only runs the host listener; app info is saved in onStop, not here.
     */
    protected void onSaveInstanceState(Bundle outState) {
        onSaveInstanceStateCall.onCall();
    }

    public void onBackPressed(NotifyCallListener<Object> onBackPressedCall) {
        this.onBackPressedCall = onBackPressedCall;
        onBackPressed();
    }

    /**
     * Back handling is left entirely to the host listener unless a subclass overrides this; the
     * base version does not call finish.
     */
    @Override
    public void onBackPressed() {
        onBackPressedCall.onCall();
    }

    public void onTrimMemory(int level, NotifyCallListener<Object> onTrimMemoryCall) {
        this.onTrimMemoryCall = onTrimMemoryCall;
        onTrimMemory(level);
    }

    @Override
    public void onTrimMemory(int level) {
        onTrimMemoryCall.onCall();
    }

    public void onLowMemory(NotifyCallListener<Object> onLowMemoryCall) {
        this.onLowMemoryCall = onLowMemoryCall;
        onLowMemory();
    }

    @Override
    public void onLowMemory() {
        onLowMemoryCall.onCall();
    }

    public boolean onTouchEvent(MotionEvent event, NotifyCallListener<Boolean> onTouchEventCall) {
        this.onTouchEventCall = onTouchEventCall;
        return onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onTouchEventCall.onCall();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event, NotifyCallListener<Boolean> onGenericMotionEventCall) {
        this.onGenericMotionEventCall = onGenericMotionEventCall;
        return onGenericMotionEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return onGenericMotionEventCall.onCall();
    }

    /**
     * The base hook only marks the template as started. An override that skips super leaves
     * bStarted false, so onResume calls it again on every resume.
     */
    @Override
    public void onStartRun() {
        bStarted = true;
    }

    @Override
    public BaseActivityHelper getBaseHelper() {
        return baseHelper;
    }

    /**
     * The default content-view hook does nothing. initControls calls it during onCreate, before
     * the helper is built, so a subclass override runs at that point.
     */
    @Override
    public void setContentView() {

    }

    /**
     * Creates a fresh helper bound to the current Activity on each call; initControls calls it
     * once per onCreate.
     */
    @Override
    public void initBaseActivityHelper() {
        baseHelper = new BaseActivityHelper();
        baseHelper.init(getAct());
    }

    @Override
    public View findViewById(int resId) {
        return getAct().findViewById(resId);
    }

    @Override
    public Intent getIntent() {
        return getAct().getIntent();
    }

    @Override
    public String getString(int resId) {
        return getAct().getString(resId);
    }

    @Override
    public boolean isFinishing() {
        return getAct().isFinishing();
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return getAct().getApplicationInfo();
    }

    protected void initControls() {
        setContentView();
        initBaseActivityHelper();
    }

    @Override
    public boolean isTaskRoot() {
        return getAct().isTaskRoot();
    }

    @Override
    public Window getWindow() {
        return getAct().getWindow();
    }

    @Override
    public Object getSystemService(String serviceId) {
        return getAct().getSystemService(serviceId);
    }


    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getAct().addContentView(view, params);
    }

    @Override
    public File getFilesDir() {
        return getAct().getFilesDir();
    }

    @Override
    public FileOutputStream openFileOutput(String fileName, int mode) throws FileNotFoundException {
        return getAct().openFileOutput(fileName, mode);
    }

    @Override
    public AssetManager getAssets() {
        return getAct().getAssets();
    }

    @Override
    public void setResult(int resultCode, Intent data) {
        getAct().setResult(resultCode, data);
    }

    /**
     * sendBroadcast and setVolumeControlStream are not part of the declared interfaces, but they
     * forward to the Activity in the same way.
     */
    public void sendBroadcast(Intent intent) {
        getAct().sendBroadcast(intent);
    }

    /**
     * Lets subclasses raise a push event to the state listener; like setContentView, it needs
     * setNotifyState to have been called first.
     */
    protected void notifyPushAction() {
        mStateListener.onStatePush();
    }

    public void setVolumeControlStream(int streamType){
        getAct().setVolumeControlStream(streamType);
    }
}
