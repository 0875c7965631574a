package com.common.common.certification.ui.CustomPopUpWindow;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.common.common.certification.R;

/**
 * 弹窗工具：按钮按下缩小动画，屏幕实际尺寸
 */
public class CustomBPUtils {

    private static final float PRESSED_SCALE = 0.95f;

    public static boolean getSupportStateListAnimator() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 按下缩小、抬起还原，时长为 certification_btn_scale_animation_duration
     */
    public static void addPressedAnimator(Context context, View... views) {
        if (!getSupportStateListAnimator()) {
            return;
        }
        int duration = context.getResources().getInteger(R.integer.certification_btn_scale_animation_duration);
        for (View view : views) {
            StateListAnimator animator = new StateListAnimator();
            animator.addState(new int[]{android.R.attr.state_pressed}, scaleTo(view, PRESSED_SCALE, duration));
            animator.addState(new int[0], scaleTo(view, 1f, duration));
            view.setStateListAnimator(animator);
        }
    }

    private static AnimatorSet scaleTo(View view, float scale, int duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, scale), ObjectAnimator.ofFloat(view, View.SCALE_Y, scale));
        set.setDuration(duration);
        return set;
    }

    /**
     * 屏幕实际尺寸（含状态栏、导航栏），单位 px
     */
    public static Point getDeviceScreenSize(Context context) {
        Point point = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(point);
        return point;
    }
}
