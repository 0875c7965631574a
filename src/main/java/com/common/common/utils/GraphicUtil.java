package com.common.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.common.common.UserApp;

/**
 * 图形能力。
 */
public class GraphicUtil {
    /**
     * 设备支持的 OpenGL ES 版本，如 "3.2"；activity 可为 null。
     */
    public static String getOpenGLESType(Activity activity) {
        try {
            // With a null activity the application context is used. Any failure gives "".
            Context context = activity != null ? activity : UserApp.curApp();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return am.getDeviceConfigurationInfo().getGlEsVersion();
        } catch (Exception e) {
            return "";
        }
    }
}
