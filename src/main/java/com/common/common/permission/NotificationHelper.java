/*
 * Asks for the notification permission on devices running API 33 or newer, and only while it is
 * neither granted nor in the rationale state. Apps targeting API 33 or above request it at
 * runtime. Apps targeting lower versions create a notification channel instead, which on such
 * devices is what makes the system show the notification prompt. On older devices, nothing happens
 * apart from a log line.
 */
package com.common.common.permission;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.common.utils.Logger;

public class NotificationHelper {

    public static String TAG = "NotificationHelper";

    /**
     * 通知栏权限申请
     *
     * @param activity
     */
    public static void callNotificationPermission(Activity activity) {
        // Compares the app's own targetSdkVersion, not the device's level, to choose between the
        // two paths.
        boolean checkTargetVersion = activity.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
        boolean checkVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        // 判断是否满足申请权限的条件
        if (checkVersion) {
            // 判断是否已经申请过了权限并已授权并没有点击不在询问选项
            if (!(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, POST_NOTIFICATIONS)) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)
            ) {
                //再判断targetSdk版本是否大于等于33
                // 如果大于等于则申请权限
                if (checkTargetVersion) {
                    requestNotificationPermission(activity);
                    Logger.LogD(TAG, "当前满足申请权限的条件，使用正常权限申请的方式处理");
                } else {
                    // 如果不大于等于则后手处理 支持低版本部署情况
                    createNotificationChannel(activity);
                    Logger.LogD(TAG, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }
            }
        } else {
            Logger.LogD(TAG, "当前不满足申请权限的条件");
        }
    }

    private static void createNotificationChannel(Activity activity) {
        // Channels exist only from API 26. This check always passes when reached from
        // callNotificationPermission, which already requires API 33.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 定义一个常量，用作通知渠道的唯一标识，若创建多个渠道可依次递增，唯一即可
            String CHANNEL_ID = "NOTICIFICATION_ACTIVATE";
            String name = CHANNEL_ID;
            String description = "";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // 以channel的ID作为参数
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // 注册渠道
            // 仅仅创建NotificationChannel的话，没有任何用处，这里需要
            // 通过createNotificationChannel()的方式将它注册到系统当中，然后才能生效
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Spelled as a literal permission string rather than taken from Manifest.permission.
     */
    public static final String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";

    public static void requestNotificationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Repeats the grant and rationale checks, so calling this directly is also a no-op
            // once granted or when a rationale is due.
            if (ActivityCompat.checkSelfPermission(activity, POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, POST_NOTIFICATIONS)) {
                // Request code 100 differs from CommonPermissionHelper's 2433, so that helper's
                // requestPermissionsResult ignores this result.
                ActivityCompat.requestPermissions(activity, new String[]{POST_NOTIFICATIONS}, 100);
            }
        }
    }
}
