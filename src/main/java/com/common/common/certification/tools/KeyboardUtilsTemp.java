/*
 * Detects the soft keyboard by comparing the screen height in pixels with the bottom edge of the
 * window's visible frame. setOnKeyboardChangeListener stores the callback and adds a global layout
 * listener to the decor view. Each layout pass posts the measurement to run after that pass. A gap
 * smaller than one sixth of the screen counts as hidden and is remembered as a base offset. Larger
 * gaps count as shown and are reported minus that offset. Each call to setOnKeyboardChangeListener
 * adds one more layout listener.
 */
package com.common.common.certification.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听输入键盘显示/隐藏
 */
public class KeyboardUtilsTemp {

    int virtualKeyboardHeight;
    int screenHeight;
    /**
     * This is the threshold between hidden and shown. For example, a 2400 px screen gives 400.
     */
    int screenHeight6;
    Activity mContext;
    View rootView;

    public KeyboardUtilsTemp(Activity context) {
        this.mContext = context;
        screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        screenHeight6 = screenHeight / 6;
        rootView = mContext.getWindow().getDecorView();
    }


    private KeyboardChangeListener mlistener;
    private boolean isShowed = false;

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.mlistener = listener;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        rootView.getWindowVisibleDisplayFrame(rect);
                        // This uses the bottom edge rather than the height, so the gap is measured
                        // up from the bottom of the screen.
                        int visibleHeight = rect.bottom;
                        int heightDifference = screenHeight - visibleHeight;
                        if (heightDifference < screenHeight6) {
                            // Example: with a 2400 px screen and a bottom edge of 2280, the gap is
                            // 120, which is under 400, so 120 is stored. A later bottom edge of
                            // 1400 gives a gap of 1000, and onKeyboardShow receives 880.
                            virtualKeyboardHeight = heightDifference;
                            if (mlistener != null) {
                                // This receives the state from before this pass and fires on every
                                // hidden pass, not only on a change from shown to hidden.
                                mlistener.onKeyboardHide(isShowed);
                                isShowed = false;
                            }
                        } else {
                            if (mlistener != null) {
                                mlistener.onKeyboardShow(heightDifference - virtualKeyboardHeight);
                                isShowed = true;
                            }
                        }
                    }
                });
            }
        });
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide(boolean isShowed);
    }

    public void clearListener() {
        mlistener = null;
    }

}
