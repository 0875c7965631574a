/*
 * Gives views press feedback. In the pressed state they shrink to 95% over 60 ms, and they scale
 * back to full size when released. Below Lollipop the method returns at once, because
 * StateListAnimator only exists from that level.
 */
package com.common.privacyv1.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 按钮按下时缩小的动画
 */
public class CustomBPUtils {
    private static final long PRESSED_DURATION = 60;
    private static final float PRESSED_SCALE = 0.95f;

    public static boolean getSupportStateListAnimator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Installs a new StateListAnimator on each view. The empty state array matches every state, so
     * it has to come after the pressed entry to act as the fallback; otherwise the pressed state
     * would never be reached.
     */
    public static void addPressedAnimator(Context context, View... views) {
        if (!getSupportStateListAnimator()) {
            return;
        }
        for (View view : views) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, PRESSED_SCALE));
            animator.addState(new int[0], scaleTo(view, 1f));
            view.setStateListAnimator(animator);
        }
    }

    /**
     * Scales X and Y together over the shared duration, so the view shrinks evenly around its
     * pivot, for example to 0.95 on press.
     */
    private static AnimatorSet scaleTo(View view, float scale) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale), ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        set.setDuration(PRESSED_DURATION);
        return set;
    }
}
