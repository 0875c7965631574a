/*
 * Static bridge to a NotificationProvider resolved from the Router on every call. It schedules
 * delayed notifications described by a JSON string, cancels one by id, and reads whether
 * notifications are enabled.
 */
package com.common.common.helper;

import com.common.route.notification.NotificationProvider;
import com.fendarel.Router;

public class NewNotificationHelper {

    public static void showDelayNotify(String json) {
        NotificationProvider notificationProvider = Router.getInstance().getSingleProvider(NotificationProvider.class);
        if (notificationProvider != null) {
            notificationProvider.showDelayNotify(json);
        }
    }

    public static void cancelCurNotify(String notifyId) {
        NotificationProvider notificationProvider = Router.getInstance().getSingleProvider(NotificationProvider.class);
        if (notificationProvider != null) {
            notificationProvider.cancelCurNotify(notifyId);
        }
    }

    public static boolean getNotifyOpenState() {
        NotificationProvider notificationProvider = Router.getInstance().getSingleProvider(NotificationProvider.class);
        if (notificationProvider != null) {
            return notificationProvider.getNotifyOpenState();
        }
        // Without a provider, notifications are reported as disabled, which is the same answer as
        // a provider that says they are off.
        return false;
    }
}
