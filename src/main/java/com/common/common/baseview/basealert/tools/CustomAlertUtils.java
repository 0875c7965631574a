/*
 * Small helpers for alert windows: a press animation handed to CustomBPUtils, and screen width and
 * height converted from pixels to dp.
 */
package com.common.common.baseview.basealert.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.common.privacyv1.ui.CustomBPUtils;

/**
 * 弹窗工具：按钮按下缩小动画，屏幕宽高（dp）
 */
public class CustomAlertUtils {

    public static void addPressedAnimator(Context context, View... views) {
        CustomBPUtils.addPressedAnimator(context, views);
    }

    public static float getScreenDPWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp: 1080 px at density 3.0 is 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static float getScreenDPHeight(Context context) {
        // Same pixel-to-dp conversion as the width, using heightPixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels / dm.density;
    }
}
