/*
 * Watches the activity's decor view for layout changes and compares the visible window frame
 * height with the last recorded height to tell when the soft keyboard opens or closes. The first
 * layout pass only records a baseline. After that, a shrink or growth of more than 200 pixels is
 * reported to the listener, with the difference as the keyboard height, and the baseline then
 * moves to the new height. Instances come from the static setListener, which registers the layout
 * listener in the constructor and then attaches the callback. clearListener stops the callbacks,
 * but the layout listener stays on the view tree.
 */
package com.common.common.certification.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听输入键盘显示/隐藏
 */
public class KeyboardUtils {
    /**
     * Zero means no measurement has been taken yet. The value is replaced only on the first pass
     * or after a change larger than 200 pixels.
     */
    private int rootViewVisibleHeight;//纪录根视图的显示高度
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;
    private View rootView;

    public KeyboardUtils(Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();
        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.height();
                // On the first layout pass there is nothing to compare against, so the height is
                // stored and nothing is reported.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度没有变化，可以看作软键盘显示/隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度发生变化，可以看作软键盘显示/隐藏状态改变了
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    //软键盘弹开
                    if (onSoftKeyBoardChangeListener != null) {
                        // Example: with a baseline of 1920 and a visible height of 1100, this
                        // reports keyBoardShow(820) and the baseline becomes 1100.
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                // Changes of 200 pixels or less in either direction reach neither branch, so the
                // baseline is left unchanged and later passes are still measured against the old
                // value.
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    //软键盘隐藏
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int keyBoardHeight);

        void keyBoardHide(int keyBoardHeight);
    }

    /**
     * This is private, so setListener is the only way shown here to attach a callback.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        onSoftKeyBoardChangeListener = listener;
    }

    public void clearListener() {
        onSoftKeyBoardChangeListener = null;
    }

    public static KeyboardUtils setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        KeyboardUtils keyboardUtils = new KeyboardUtils(activity);
        keyboardUtils.setOnSoftKeyBoardChangeListener(listener);
        return keyboardUtils;
    }
}
