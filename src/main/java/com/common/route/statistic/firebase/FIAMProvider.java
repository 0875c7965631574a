/*
 * Declares Firebase in-app messaging: a listener, event triggers by type, initialisation, and a
 * flag to suspend or resume messages.
 */
package com.common.route.statistic.firebase;

import com.fendarel.service.IProvider;

/**
 * Firebase 应用内消息
 */
public interface FIAMProvider extends IProvider {

    void registerFIAMListener();

    void triggerEvent(String eventType);

    void initInAppMsg();

    void setInAppMsgOpenState(boolean isSuspend);
}
