/*
 * Declares the entry points through which a host passes Activity lifecycle, input and system
 * callbacks, each paired with a NotifyCallListener that the implementation can invoke to run the
 * host's own handling. BaseTemplate implements these by storing the listener in a field and then
 * calling a same-named overload without it, so subclasses override the plain overload and the
 * listener fires from inside it.
 */
package com.common.common.act.v2.itf;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface ActivityLifeCircleInterface {
    /**
     * Receives the saved state, which is null on a first launch as in the platform's onCreate;
     * BaseTemplate uses a non-null bundle to restore app info.
     */
    void onCreate(Bundle savedInstanceState, NotifyCallListener<Object> onCreateCall);

    void onRestart(NotifyCallListener<Object> onRestartCall);

    void onStart(NotifyCallListener<Object> onStartCall);

    void onRestoreInstanceState(Bundle savedInstanceState, NotifyCallListener<Object> onRestoreInstanceStateCall);

    void onResume(NotifyCallListener<Object> onResumeCall);

    void onPause(NotifyCallListener<Object> onPauseCall);

    void onStop(NotifyCallListener<Object> onStopCall);

    void onDestroy(NotifyCallListener<Object> onDestroyCall);

    /**
     * The boolean variants take a Boolean listener so an implementation can hand back the host's
     * consumed-event result as its own return value, as BaseTemplate does.
     */
    boolean dispatchKeyEvent(KeyEvent event, NotifyCallListener<Boolean> dispatchKeyEventCall);

    boolean onKeyDown(int keyCode, KeyEvent event, NotifyCallListener<Boolean> onKeyDownCall);

    boolean onKeyUp(int keyCode, KeyEvent event, NotifyCallListener<Boolean> onKeyUpCall);

    boolean dispatchTouchEvent(MotionEvent ev, NotifyCallListener<Boolean> dispatchKeyEventCall);

    void onWindowFocusChanged(boolean hasFocus, NotifyCallListener<Object> onWindowFocusChangedCall);

    /**
     * The permissions and grantResults arrays are parallel, as in the platform callback with the
     * same parameters.
     */
    void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults, NotifyCallListener<Object> onRequestPermissionsResultCall);

    void onActivityResult(int requestCode, int resultCode, Intent data, NotifyCallListener<Object> onActivityResultCall);

    Resources getResources(NotifyCallListener<Resources> listener);

    void onConfigurationChanged(Configuration newConfig, NotifyCallListener<Object> onConfigurationChangedCall);

    void onSaveInstanceState(Bundle outState, NotifyCallListener<Object> onSaveInstanceStateCall);

    void onBackPressed(NotifyCallListener<Object> onBackPressedCall);

    void onNewIntent(Intent intent, NotifyCallListener<Object> onNewIntentCall);

    void onTrimMemory(int level, NotifyCallListener<Object> onTrimMemoryCall);

    void onLowMemory(NotifyCallListener<Object> onLowMemoryCall);
    
    boolean onTouchEvent(MotionEvent event, NotifyCallListener<Boolean> onTouchEventCall);

    boolean onGenericMotionEvent(MotionEvent event, NotifyCallListener<Boolean> onGenericMotionEventCall);
}
