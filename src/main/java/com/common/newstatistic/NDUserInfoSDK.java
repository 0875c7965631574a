/*
 * Keeps one user-info reporter per Context and token, and builds each user record from dynamic
 * properties, predefined values and a custom global event before handing it to a data handle for
 * saving and upload. sharedInstance creates or reuses the instance and wires its data handle to
 * the caller's RemoteService and UserInfoConfigurationInterface. The enable flag and the super
 * properties share one per-token preferences file, which is loaded in the background. Once stop()
 * clears that flag, most entry points return without doing anything. flushCurrentUserInfo and
 * startAutoFlush queue a record, while flush and the other branch of startAutoFlush only push what
 * is already queued.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.newstatistic.persistence.StorageEnableFlag;
import com.common.newstatistic.persistence.StorageSuperProperties;
import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.NDUtils;
import com.common.newstatistic.utils.PropertyUtils;
import com.common.newstatistic.utils.RemoteService;
import com.common.newstatistic.utils.TypeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增用户数据SDK
 *
 * 每个 Context 与 token 对应一个实例
 *
 */
class NDUserInfoSDK implements NDUserInfoAPI {

    private static final String TAG = "NDStatistic.NDUserInfoSDK";


    /**
     * Two-level cache from Context to token to instance, so the same Context with a different
     * token gets a separate instance; every access is inside synchronized (sInstanceMap).
     */
    private static final Map<Context, Map<String, NDUserInfoSDK>> sInstanceMap = new HashMap<Context, Map<String, NDUserInfoSDK>>();


    private static final SharedPreferencesLoader sPrefsLoader = new SharedPreferencesLoader();


    /**
     * Shared by all instances and loaded only by the first constructor that finds it null.
     */
    private static Future<SharedPreferences> sStoredSharedPrefs;


    /**
     * The file name comes from TypeUtil.reverseOriginString; per-token files add "_" and the token
     * to it.
     */
    private static final String PREFERENCE_NAME = TypeUtil.reverseOriginString("ofniresudn.tsebodew.moc");


    private final StorageSuperProperties mSuperProperties;

    private final StorageEnableFlag mEnableFlag;


    private NDUserInfoConfig mConfig;


    private final UserInfoDataHandle mMessages;


    private SystemInformation mSystemInformation;


    private UserInfoDynamicSuperPropertiesTracker mDynamicSuperPropertiesTracker;



    public interface UserInfoDynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }


    public interface UserInfoConfigurationInterface {

        int getSendInterval();

        int getFailRetryCount();

        boolean canUploadDataJudgement();

        void canUploadAccepted();
    }



    /**
     * Returns null for a null config, otherwise the cached instance for config.mContext and
     * config.mToken, so later calls with another service or configuration get the first instance
     * back unchanged.
     */
    public static NDUserInfoSDK sharedInstance(NDUserInfoConfig config, RemoteService service, final UserInfoConfigurationInterface configuration) {
        if (config == null) {
            NDLog.w(TAG, "Cannot initial SDK instance with null config instance.");
            return null;
        }
        synchronized (sInstanceMap) {
            Map<String, NDUserInfoSDK> instanceMap = sInstanceMap.get(config.mContext);
            if (instanceMap == null) {
                instanceMap = new HashMap<String, NDUserInfoSDK>();
                sInstanceMap.put(config.mContext, instanceMap);
                // Runs only when the first instance for this Context is created.
                NDQuitSafelyService.getInstance(config.mContext).start();
            }
            NDUserInfoSDK instance = instanceMap.get(config.mToken);
            if (instance == null) {
                instance = new NDUserInfoSDK(config) {
                    @Override
                    protected UserInfoDataHandle getDataHandleInstance(Context context) {
                        return new UserInfoDataHandle(context) {

                            @Override
                            protected int getFailRetryCount() {

                                return configuration.getFailRetryCount();
                            }

                            @Override
                            protected int getSendInterval() {
                                return configuration.getSendInterval();
                            }

                            @Override
                            protected boolean canUploadJudgement() {
                                return configuration.canUploadDataJudgement();
                            }

                            @Override
                            protected void canUploadAccepted() {
                                configuration.canUploadAccepted();
                            }


                            @Override
                            protected RemoteService getPoster() {
                                return service;
                            }
                        };
                    }
                };
                instanceMap.put(config.mToken, instance);
            }
            return instance;
        }
    }


    boolean hasDisabled() {
        return !isEnabled();
    }

    public boolean isEnabled() {
        return mEnableFlag.get();
    }

    private void disableSDK() {
        mEnableFlag.put(false);
    }






    /**
     * Both the enable flag and the super properties wrap the same pending Future for the token's
     * file, so they read and write one preferences file.
     */
    NDUserInfoSDK(NDUserInfoConfig config) {
        mConfig = config;
        if (null == sStoredSharedPrefs) {
            sStoredSharedPrefs = sPrefsLoader.loadPreferences(mConfig.mContext, PREFERENCE_NAME);
        }
        String prefsName = PREFERENCE_NAME + "_" + mConfig.mToken;
        Future<SharedPreferences> storedPreferences = sPrefsLoader.loadPreferences(mConfig.mContext, prefsName);
        mEnableFlag = new StorageEnableFlag(storedPreferences);
        mSuperProperties = new StorageSuperProperties(storedPreferences);
        mSystemInformation = SystemInformation.getInstance(mConfig.mContext);
        mMessages = getDataHandleInstance(mConfig.mContext);

        NDLog.i(TAG, String.format(Locale.CHINA, "NDUserInfoSDK Initialized with Version : %s, Launch Mode: %s",
                "2.4.2.13", mConfig.getMode().name()));
    }




    /**
     * Ignored once the SDK is disabled, so a tracker set after stop() is never used.
     */
    public void setDynamicSuperPropertiesTracker(UserInfoDynamicSuperPropertiesTracker dynamicSuperPropertiesTracker) {
        if (hasDisabled()) {
            return;
        }

        this.mDynamicSuperPropertiesTracker = dynamicSuperPropertiesTracker;
    }





    /**
     * 合并设置公共属性，属性校验不通过时忽略
     * @param properties 属性
     */
    public void setSuperProperties(JSONObject properties) {
        if (hasDisabled()) {
            return;
        }

        try {
            if (properties == null || !PropertyUtils.checkProperty(properties)) {
                if (mConfig.shouldThrowException()) {
                    throw new NDDebugException("Set super properties failed. " +
                            "Please refer to the SDK debug log for details.");
                }
                return;
            }

            // The read, merge and write happen under one lock, so concurrent set, unset and clear
            // calls cannot lose each other's changes.
            synchronized (mSuperProperties) {
                JSONObject superProperties = mSuperProperties.get();
                // The new properties are merged into the stored object, which is then written back
                // as a whole.
                NDUtils.mergeJSONObject(properties, superProperties);
                mSuperProperties.put(superProperties);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除单个已设置的公共属性
     *
     * @param propertyName
     */
    public void unsetSuperProperty(String propertyName) {
        if (hasDisabled()) {
            return;
        }
        if (propertyName == null) {
            return;
        }
        try {
            synchronized (mSuperProperties) {
                JSONObject superProperties = mSuperProperties.get();
                // Removing a name that is not present leaves the object unchanged, but it is still
                // written back.
                superProperties.remove(propertyName);
                mSuperProperties.put(superProperties);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除所有已设置的公共属性
     */
    public void clearSuperProperties() {
        if (hasDisabled()) {
            return;
        }
        synchronized (mSuperProperties) {
            mSuperProperties.put(new JSONObject());
        }
    }

    /**
     * Default handle, used when an instance is built without the anonymous override from
     * sharedInstance.
     */
    protected UserInfoDataHandle getDataHandleInstance(Context context) {
        return UserInfoDataHandle.getInstance(context);
    }




    @Override
    public void stop() {
        // Only clears the enable flag; data already queued in mMessages is not removed.
        disableSDK();
    }





    /**
     * 生成当前用户信息并保存待上报
     */
    @Override
    public void flushCurrentUserInfo() {

        if (isEnabled()) {
            generateLoggingInfo(false);
        }
    }

    public void startAutoFlush() {

        // When the configuration allows an upload, a fresh record is generated and the acceptance
        // is reported; otherwise only records already queued for this token are flushed.
        if (mMessages.canUploadJudgement()) {
            flushCurrentUserInfo();
            NDLog.i(TAG, "Meet the conditions of 【 Auto Upload 】, Gonna upload Soon.");
            mMessages.canUploadAccepted();
        } else {
            mMessages.flush(mConfig.mToken);
        }
    }

    @Override
    public void flush() {

        mMessages.flush(mConfig.mToken);
    }

    /**
     * isInsert is passed through unchanged to saveUserData; the no-argument overload always passes
     * false.
     */
    public void flushCurrentUserInfo(boolean isInsert) {
        if (isEnabled()) {
            generateLoggingInfo(isInsert);
        }
    }

    /**
     * 获取公共事件属性
     *
     * @return 已设置的公共事件属性
     */
    public JSONObject getSuperProperties() {
        // Not gated by the enable flag, so stored properties can still be read after stop().
        synchronized (mSuperProperties) {
            return mSuperProperties.get();
        }
    }



    /**
     * A tracker result that fails PropertyUtils.checkProperty is dropped entirely, not in part,
     * and the stored super properties from mSuperProperties are not added here.
     */
    void generateLoggingInfo(boolean isInsert) {
        JSONObject superProperties = new JSONObject();
        JSONObject loggingInfo = new JSONObject();
        try {

            // With no dynamic tracker, "properties" stays empty; the predefined values are still
            // filled in.
            if (mDynamicSuperPropertiesTracker != null) {
                JSONObject dynamicSuperProperties =
                        mDynamicSuperPropertiesTracker.getDynamicSuperProperties();
                if (dynamicSuperProperties != null &&
                        PropertyUtils.checkProperty(dynamicSuperProperties)) {
                    NDUtils.mergeJSONObject(dynamicSuperProperties, superProperties);
                }
            }
            loggingInfo.put("properties", superProperties);
            generatePredefineGlobalValues(loggingInfo);
            JSONObject customGlobalEvent = NDUserInfoAgent.getInstance().getCustomGlobalEvent();
            if (customGlobalEvent != null) {
                // Merged after the predefined values, so its keys are applied last.
                NDUtils.mergeJSONObject(customGlobalEvent, loggingInfo);
            }
        } catch (Exception e) {
            // On an exception the partly filled record is still saved below, and saveUserData runs
            // even when the SDK is disabled.
            e.printStackTrace();
        }

        mMessages.saveUserData(loggingInfo, mConfig.mToken, isInsert);
        }


    void generatePredefineGlobalValues(JSONObject loggingInfo) throws JSONException {

        // A new random UUID for every record, so two records never share an _uuid.
        String uuid = UUID.randomUUID().toString();

        // Millisecond precision, formatted in the time zone from the config rather than the device
        // default.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        timeFormat.setTimeZone(mConfig.getDefaultTimeZone()); // 设置目标时区
        String logTime = timeFormat.format(new Date());

        loggingInfo.put("report_type", 1);
        loggingInfo.put("_uuid", uuid);
        loggingInfo.put("_user_time", logTime);
    }
}
