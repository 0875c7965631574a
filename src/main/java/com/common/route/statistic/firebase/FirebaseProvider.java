/*
 * Declares the Firebase entry points: analytics events given as a map or Bundle, user properties,
 * DMA consent, FCM messages arriving as a Bundle or RemoteMessage, and remote-config values read
 * by key.
 */
package com.common.route.statistic.firebase;

import android.content.Context;
import android.os.Bundle;

import com.fendarel.service.IProvider;

import java.util.Map;

/**
 * Firebase 统计、FCM 推送与远程配置
 */
public interface FirebaseProvider extends IProvider {

    void firebaseInit(Context mContext);

    void setDMAConsent();

    void onEventMap(String event, Map<String, Object> param);

    void onEventBundle(String event, Bundle mBundle);

    void setUserProperty(String name, String value);

    void fcmInit();

    /**
     * Lets a caller check a Bundle before handing it to receiveMessageFromBundle.
     */
    boolean isValidFCMBundle(Bundle bundle);

    void receiveMessageFromBundle(Bundle bundle);

    /**
     * message 为 FCM 的 RemoteMessage
     */
    void receiveMessageFromRemoteMessage(Object message);

    void fireConfigInit();

    String getFireConfigValue(String key);
}
