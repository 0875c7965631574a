/*
 * Service contract with one entry point that initializes the OneSignal SDK.
 */
package com.common.route.onesignal;

import com.fendarel.service.IProvider;

/**
 * OneSignal 推送
 */
public interface OneSignalProvider extends IProvider {

    void initSDK();
}
