/*
 * Entry point for user-info reporting. initContext builds the user-info SDK with a fixed 10-second
 * interval and 3 retries, and upload permission is delegated to the caller's
 * CustomUploadInterface. It installs a tracker that merges the stored user-defined properties with
 * the caller's dynamic properties on each call, and optionally starts automatic flushing. The
 * property setters, unsetters and flush methods forward to the SDK and do nothing, or log and drop
 * the data, until initContext has stored it.
 */
package com.common.newstatistic;

import android.content.Context;

import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 用户信息统计入口：用户自定义属性与预置（动态）属性合并为一条用户信息上报
 */
public class NDUserInfoAgent {

    private static final String TAG = "NDStatistic.NDUserInfoAgent";
    /**
     * Milliseconds, handed to the SDK through getSendInterval; FAIL_RETRY_COUNT is passed the same
     * way through getFailRetryCount.
     */
    private static final int SEND_INTERVAL = 10 * 1000;
    private static final int FAIL_RETRY_COUNT = 3;

    private static final NDUserInfoAgent sInstance = new NDUserInfoAgent();

    private volatile NDUserInfoSDK mSdk;
    /**
     * Read only inside initContext, so it must be set before initContext to start automatic
     * flushing.
     */
    private volatile boolean mAutoUploadEnable;
    private volatile UserInfoCustomGlobalEventInterface mCustomGlobalEvent;

    public interface UserInfoCustomGlobalEventInterface {
        JSONObject getCustomGlobalEvent();
    }

    public interface DynamicPropertiesInterface {
        JSONObject getDynamicSuperProperties();
    }

    public interface CustomUploadInterface {
        boolean canUpload();

        void canUploadAccepted();
    }

    private NDUserInfoAgent() {
    }

    public static NDUserInfoAgent getInstance() {
        return sInstance;
    }

    /**
     * 打开后，初始化时满足上传条件（canUpload）即生成并上报一条用户信息
     */
    public void setAutoUploadEnable(boolean enable) {
        mAutoUploadEnable = enable;
    }

    public synchronized void initContext(Context context, UserInfoCustomGlobalEventInterface globalEvent,
                                         final DynamicPropertiesInterface dynamicProperties,
                                         final CustomUploadInterface customUpload, RemoteService service) {
        mCustomGlobalEvent = globalEvent;
        // A new config is built on every call from the given context and the default user-info
        // token.
        final NDUserInfoSDK sdk = NDUserInfoSDK.sharedInstance(new NDUserInfoConfig(context, NDUserInfoConfig.DEFAULT_TOKEN), service,
                new NDUserInfoSDK.UserInfoConfigurationInterface() {
                    @Override
                    public int getSendInterval() {
                        return SEND_INTERVAL;
                    }

                    @Override
                    public int getFailRetryCount() {
                        return FAIL_RETRY_COUNT;
                    }

                    @Override
                    public boolean canUploadDataJudgement() {
                        // Without an upload callback this always answers false, so uploads that
                        // depend on this judgement never proceed.
                        return customUpload != null && customUpload.canUpload();
                    }

                    @Override
                    public void canUploadAccepted() {
                        if (customUpload != null) {
                            customUpload.canUploadAccepted();
                        }
                    }
                });
        // If no SDK instance is obtained, mSdk keeps its previous value and no tracker or auto
        // flush is set up.
        if (sdk == null) {
            return;
        }
        // 用户自定义属性在前，预置属性覆盖同名项
        sdk.setDynamicSuperPropertiesTracker(new NDUserInfoSDK.UserInfoDynamicSuperPropertiesTracker() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                // A new object is created on each call, and the tracker reads the SDK's current
                // properties at that moment, so later setUserProperties calls show up in the next
                // report.
                JSONObject properties = new JSONObject();
                try {
                    NDUtils.mergeJSONObject(sdk.getSuperProperties(), properties);
                    JSONObject dynamic = dynamicProperties != null ? dynamicProperties.getDynamicSuperProperties() : null;
                    if (dynamic != null) {
                        NDUtils.mergeJSONObject(dynamic, properties);
                    }
                } catch (JSONException e) {
                    // On a JSON error the properties merged so far are still returned instead of
                    // nothing.
                    e.printStackTrace();
                }
                return properties;
            }
        });
        // Published before auto flush starts, so the setters work as soon as initContext returns.
        mSdk = sdk;
        if (mAutoUploadEnable) {
            sdk.startAutoFlush();
        }
    }

    public JSONObject getCustomGlobalEvent() {
        UserInfoCustomGlobalEventInterface globalEvent = mCustomGlobalEvent;
        return globalEvent != null ? globalEvent.getCustomGlobalEvent() : null;
    }

    public void setUserProperty(String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            // A JSONException here means the pair could not be stored, for example with a null
            // key, and the call is dropped with nothing sent to the SDK.
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        setUserProperties(properties);
    }

    public void setUserProperties(JSONObject properties) {
        NDUserInfoSDK sdk = mSdk;
        if (sdk == null) {
            NDLog.w(TAG, "SDK not initialized, drop user properties");
            return;
        }
        sdk.setSuperProperties(properties);
    }

    public void unsetUserProperty(String key) {
        NDUserInfoSDK sdk = mSdk;
        if (sdk != null) {
            sdk.unsetSuperProperty(key);
        }
    }

    public void unsetUserProperties(JSONObject properties) {
        NDUserInfoSDK sdk = mSdk;
        if (sdk == null || properties == null) {
            return;
        }
        // Only the keys of the given object are used; its values are ignored.
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            sdk.unsetSuperProperty(it.next());
        }
    }

    public void clearUserDefinedProperties() {
        NDUserInfoSDK sdk = mSdk;
        if (sdk != null) {
            sdk.clearSuperProperties();
        }
    }

    public void flushCurrentUserInfo() {
        NDUserInfoSDK sdk = mSdk;
        if (sdk != null) {
            sdk.flushCurrentUserInfo();
        }
    }

    /**
     * Passes isInsert to the SDK's flushCurrentUserInfo; the no-argument form above calls its
     * single-argument counterpart.
     */
    public void flushCurrentUserInfo(boolean isInsert) {
        NDUserInfoSDK sdk = mSdk;
        if (sdk != null) {
            sdk.flushCurrentUserInfo(isInsert);
        }
    }

    /**
     * @return 用户自定义属性的副本；未初始化时为 null
     */
    public JSONObject getUserDefineProperties() {
        NDUserInfoSDK sdk = mSdk;
        if (sdk == null) {
            return null;
        }
        try {
            // The stored properties are serialised and parsed again, so the caller gets a separate
            // object and changing it does not alter what the SDK holds.
            return new JSONObject(sdk.getSuperProperties().toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
