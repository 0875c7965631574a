/*
 * Lays an empty full-screen RelativeLayout over an Activity's content to swallow touches while an
 * ad shows, then after five seconds lets touches on it report to a listener. addFullScreenView
 * stores the listener and runs addView on the main thread. addView replaces any existing overlay,
 * adds the new one and schedules fullViewTask, which swaps in a touch listener that calls
 * onTouchCloseAd. removeFullScreenView cancels that task and removes the overlay. The Context must
 * be an Activity, since it is cast to one.
 */
package com.jh.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FullScreenViewUtil {
    private static final String TAG = "FullScreenViewUtil  ";
    private final Context mContext;
    private final Handler mHandler;
    /**
     * Volatile because it may be set from a background thread and is read on the main thread.
     */
    private volatile OnTouchCloseAdListener onTouchCloseAdListener = null;
    public FullScreenViewUtil(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    //满屏重复点击的view
    private RelativeLayout fullScreenView;

    /**
     * Runs five seconds after addView; the new listener returns false, so the overlay stops
     * consuming touches and each one it gets reports a close.
     */
    private Runnable fullViewTask = new Runnable() {
        @Override
        public void run() {
            if (fullScreenView != null) {
                fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (fullScreenView != null && fullScreenView.getParent() != null) {
                            onTouchCloseAdListener.onTouchCloseAd();
                        }
                        return false;
                    }
                });
            }
        }
    };

    /**
     * Safe to call from any thread: off the main looper the add is posted to it.
     */
    public void addFullScreenView(OnTouchCloseAdListener listener) {
        this.onTouchCloseAdListener = listener;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            addView();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    addView();
                }
            });
        }
    }

    private void addView() {
        // Skips a finishing activity; a non-Activity context throws ClassCastException.
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            // Drops the previous overlay and its pending task, so at most one overlay and one
            // timer exist.
            removeView();
            fullScreenView = new RelativeLayout(mContext);
            fullScreenView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //吞掉触屏事件
                    return true;
                }
            });
            ((Activity) mContext).addContentView(fullScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Until this fires, the first listener consumes every touch.
            mHandler.postDelayed(fullViewTask, 5000);
        }
    }

    /**
     * Cancels the timer and clears the field only when the overlay has a ViewGroup parent.
     */
    private void removeView(){
        if (fullScreenView != null && fullScreenView.getParent() != null && fullScreenView.getParent() instanceof ViewGroup) {
            mHandler.removeCallbacks(fullViewTask);
            ViewGroup parent = (ViewGroup) (fullScreenView.getParent());
            parent.removeView(fullScreenView);
            fullScreenView = null;
        }
    }

    public void removeFullScreenView() {
        // runOnUiThread runs at once when already on the UI thread; nothing is removed once the
        // activity is finishing.
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView();
                }
            });
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * Implemented by the caller to close the ad when the overlay is touched after the delay.
     */
    public interface OnTouchCloseAdListener {
        public void onTouchCloseAd();
    }

}
