/*
 * Keeps a singleton holding notch data, read from the DisplayCutout in the root window insets of
 * the most recent Activity. getInstance records that Activity in a weak reference and tries an
 * immediate refresh. The getters refresh again from that Activity if it is still alive. If the
 * insets are not available yet, the last known values stay in place. The async getNotchInfo defers
 * the read with View.post so that it runs once the decor view can report its insets.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 刘海屏信息（Android 9 起的 DisplayCutout）。窗口附着后才能取到，之前的结果保留不变。
 */
public class NotchInScreen {
    private static final String TAG = "COM-NotchInScreen";
    private static volatile NotchInScreen instance;

    /**
     * Public and changed by update with no locking; its value reflects the last successful refresh
     * only.
     */
    public boolean hasNotchInScreen = false;
    private int notchHeight = 0;
    /**
     * A weak reference, so the singleton does not keep a destroyed Activity alive; once the
     * Activity is collected, getters return the cached values.
     */
    private WeakReference<Activity> actRef = new WeakReference<>(null);

    public static NotchInScreen getInstance(Context context) {
        if (instance == null) {
            synchronized (NotchInScreen.class) {
                if (instance == null) {
                    instance = new NotchInScreen();
                }
            }
        }
        // A non-Activity Context only gets the existing instance; the stored Activity and the
        // cached values are left as they were.
        if (context instanceof Activity) {
            instance.actRef = new WeakReference<>((Activity) context);
            instance.update((Activity) context);
        }
        return instance;
    }

    /**
     * 从 activity 的窗口 insets 更新；窗口还没附着时返回 false，不改已有结果。
     */
    private boolean update(Activity activity) {
        // Below API 28 this always returns false, so hasNotchInScreen and notchHeight keep their
        // defaults of false and 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout with no bounding rects counts as no notch, and notchHeight then goes to 0.
        hasNotchInScreen = cutout != null && !cutout.getBoundingRects().isEmpty();
        notchHeight = hasNotchInScreen ? cutout.getSafeInsetTop() : 0;
        return true;
    }

    public int getNotchHeight() {
        Activity activity = actRef.get();
        if (activity != null) {
            update(activity);
        }
        return notchHeight;
    }

    /**
     * JSON：{"hasNotch":bool,"notchHeight":像素}。
     */
    public String getNotchInfo() {
        // This is called before hasNotchInScreen is read, so the flag and the height in the JSON
        // come from the same refresh.
        int height = getNotchHeight();
        try {
            return new JSONObject().put("hasNotch", hasNotchInScreen).put("notchHeight", height).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 等窗口附着后取刘海高度，在主线程回调。
     */
    public void getNotchInfo(final Activity activity, final NotchInfoListener listener) {
        final View decor = activity.getWindow().getDecorView();
        // View.post runs the action on the main thread, and on a detached view it waits until the
        // view is attached, so the insets are normally ready by then.
        decor.post(() -> {
            // If the insets are still null here, update changes nothing and the listener gets the
            // previous height.
            update(activity);
            Logger.LogD(TAG, "hasNotch:" + hasNotchInScreen + ", notchHeight:" + notchHeight);
            if (listener != null) {
                listener.onComplete(notchHeight);
            }
        });
    }
}
