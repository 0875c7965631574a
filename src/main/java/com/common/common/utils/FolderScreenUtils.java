/*
 * Reports whether the device declares the hinge-angle sensor feature, and returns false for a null
 * context.
 */
package com.common.common.utils;

import android.content.Context;

/**
 * 折叠屏判断：设备带铰链角度传感器即为折叠屏。
 */
public class FolderScreenUtils {
    public static boolean isFolderScreen(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }
}
