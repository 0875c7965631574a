/*
 * Declares a query for notification open state, plus calls that schedule a delayed notification by
 * level id and cancel the current one.
 */
package com.common.route.notification;

import com.fendarel.service.IProvider;

public interface NotificationProvider extends IProvider {

    String TAG = "COM-NotificationProvider";

    boolean getNotifyOpenState();

    void showDelayNotify(String level_id);

    void cancelCurNotify(String from);

}
