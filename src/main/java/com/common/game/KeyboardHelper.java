/*
 * Reports soft keyboard height to one listener by watching how far the bottom of the window's
 * visible frame moves between global layouts. The constructor sets adjust-resize so the frame
 * shrinks when the keyboard opens; onCreate registers the layout listener and onDestroy removes
 * it, so the two must be paired. Drops larger than a quarter of the screen height count as
 * keyboard, smaller ones as a navigation bar, and mKeyBoardHeightNotifyStatus keeps the bar from
 * being reported alone or twice.
 */
package com.common.game;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;

/**
 * Activity的软键盘工具类
 */

public class KeyboardHelper {
    private static final String TAG = "COM-KeyboardHelper";
    private Activity activity;
    /**
     * -1 until the first layout, which only records the bottom without reporting.
     */
    private int windowBottom = -1;
    private int mKeyboardHeight = 0;
    private int mNavigationBarHeight = 0;
    /**
     * 0 nothing reported, 1 keyboard reported without a bar, 2 keyboard reported with the bar
     * included.
     */
    private int mKeyBoardHeightNotifyStatus = 0;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void onCreate(){
        activity.findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }
    
    public void onDestroy(){
        View rootLayout = activity.findViewById(android.R.id.content);
        if (Build.VERSION.SDK_INT < 16) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        } else {
            rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }
    
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int currWindowBottom = r.bottom;

            // Heights are measured against the previous layout, not the first, so each step of a
            // change is classified on its own.
            if (windowBottom != -1 && windowBottom != currWindowBottom) {
                if (currWindowBottom < windowBottom) {
                    // Keyboard is pop up
                    int KeyboardHeight = windowBottom - currWindowBottom;
                    if (onKeyboardStatusChangeListener != null) {
                        // E.g. with a screen height of 1920 the limit is 480: a drop of 800 is
                        // stored as keyboard height, while a later drop of 96 is stored as bar
                        // height.
                        if (KeyboardHeight <= CommonUtil.getScreenHeight(activity) / 4f) {
                            // 一般弹出键盘高度为底栏高度
                            mNavigationBarHeight = KeyboardHeight;
                            updataKeyboardHeight(1, mKeyboardHeight, mNavigationBarHeight);
                        } else {
                            mKeyboardHeight = KeyboardHeight;
                            updataKeyboardHeight(0, mKeyboardHeight, mNavigationBarHeight);
                        }
                    }
                } else {
                    // Keyboard is close
                    if (onKeyboardStatusChangeListener != null) {
                        // Any rise of the bottom counts as a close; the stored keyboard height
                        // goes out before the three fields reset.
                        onKeyboardStatusChangeListener.onKeyboardClose(mKeyboardHeight);
                    }
                    mNavigationBarHeight = 0;
                    mKeyboardHeight = 0;
                    mKeyBoardHeightNotifyStatus = 0;
                }
            }
            windowBottom = currWindowBottom;
        }
    };

    private void updataKeyboardHeight(int type, int KeyboardHeight, int navigationBarHeight) {
        UserApp.LogD(TAG, "type:" + type + ",KeyboardHeight:" + KeyboardHeight + ",navigationBarHeight:" + navigationBarHeight+",mKeyBoardHeightNotifyStatus:"+mKeyBoardHeightNotifyStatus);
        if (onKeyboardStatusChangeListener != null) {
            // Continuing the example: type 0 with bar 0 sets status 1 and reports 800; the later
            // type 1 with bar 96 sees status 1, sets 2 and reports 896, while a bar drop at status
            // 0 or 2 reports nothing.
            if (type == 0) {
                if (navigationBarHeight == 0) {
                    mKeyBoardHeightNotifyStatus = 1;
                } else {
                    mKeyBoardHeightNotifyStatus = 2;
                }
                onKeyboardStatusChangeListener.onKeyboardPop(navigationBarHeight + KeyboardHeight);
            } else if (mKeyBoardHeightNotifyStatus == 1) {
                mKeyBoardHeightNotifyStatus = 2;
                onKeyboardStatusChangeListener.onKeyboardPop(navigationBarHeight + KeyboardHeight);
            }
        }
    }

    //软键盘状态变化回调接口
    public interface OnKeyboardStatusChangeListener {
        void onKeyboardPop(int KeyboardHeight);

        void onKeyboardClose(int oldKeyboardHeight);
    }

    private OnKeyboardStatusChangeListener onKeyboardStatusChangeListener;

    //设置键盘状态回调监听
    public void setOnKeyboardStatusChangeListener(OnKeyboardStatusChangeListener listener) {
        onKeyboardStatusChangeListener = listener;
    }
}
