/*
 * Process-wide entry point for event tracking. preInitContext creates the SDK instance with a
 * configuration that reads this agent's volatile settings each time it is asked. After that, track
 * and trackAds pass events to the instance. initContextAfterPreInit flushes whatever was queued.
 * Every public call copies the volatile instance into a local first and drops or skips the work
 * while it is still null.
 */
package com.common.newstatistic;

import android.app.Application;
import android.content.Context;

import com.common.newstatistic.utils.NDLog;
import com.common.newstatistic.utils.RemoteService;

import org.json.JSONObject;

/**
 * 新事件统计（NDS）入口：预初始化时创建 SDK 实例（此后事件即可入队），
 * 正式初始化后开始上报已缓存的事件。
 */
public class NDStatisticsAgent {

    private static final String TAG = "NDStatistic.NDStatisticsAgent";
    /**
     * Milliseconds, returned by getSendServerIntervalTime when no interval listener is set.
     */
    private static final int DEFAULT_SEND_INTERVAL = 30 * 1000;
    private static final int DEFAULT_BULK_SIZE = 20;

    private static final NDStatisticsAgent sInstance = new NDStatisticsAgent();

    /**
     * Volatile because preInitContext writes it while holding the lock, but the track and flush
     * calls read it without the lock.
     */
    private volatile NDAnalyticsSDK mSdk;
    private volatile CustomGlobalEventInterface mCustomGlobalEvent;
    private volatile SendServerIntervalInterface mIntervalListener;
    private volatile CalibrationTimeInterface mCalibrationTimeListener;
    private volatile int mSendInterval = DEFAULT_SEND_INTERVAL;
    private volatile int mBulkSize = DEFAULT_BULK_SIZE;

    public interface SendServerIntervalInterface {
        int getInterval();
    }

    public interface CalibrationTimeInterface {
        long getCalibrationTimeStamp();
    }

    public interface CustomGlobalEventInterface {
        JSONObject getCustomGlobalEvent();
    }

    private NDStatisticsAgent() {
    }

    public static NDStatisticsAgent getInstance() {
        return sInstance;
    }

    /**
     * 创建 SDK 实例并注册前后台回调；globalEvent 提供每次上报的全局属性，service 负责发送
     */
    public synchronized void preInitContext(Context context, CustomGlobalEventInterface globalEvent, RemoteService service) {
        mCustomGlobalEvent = globalEvent;
        NDConfig config = NDConfig.getInstance(context);
        // The anonymous configuration reads mBulkSize and the interval fields on each call, so
        // later calls to setBulkSize, setSendInterval or setIntervalListener take effect without
        // re-initialising.
        NDAnalyticsSDK sdk = NDAnalyticsSDK.sharedInstance(config, service, new NDAnalyticsSDK.ConfigurationInterface() {
            @Override
            public int getSendServerBulkSize() {
                return mBulkSize;
            }

            @Override
            public int getSendServerIntervalTime() {
                SendServerIntervalInterface listener = mIntervalListener;
                // A registered listener takes precedence; setSendInterval only matters while no
                // listener is set.
                return listener != null ? listener.getInterval() : mSendInterval;
            }
        });
        // Callbacks are registered only when sharedInstance returns an instance different from the
        // current one, so a repeated preInitContext that gets the same instance does not register
        // them twice.
        if (sdk != null && sdk != mSdk && config.mContext instanceof Application) {
            ((Application) config.mContext).registerActivityLifecycleCallbacks(new NDActivityLifecycleCallbacks_sub(sdk, config.mToken));
        }
        mSdk = sdk;
    }

    /**
     * 正式初始化：上报预初始化以来缓存的事件
     */
    public void initContextAfterPreInit(Context context) {
        NDAnalyticsSDK sdk = mSdk;
        if (sdk == null) {
            NDLog.w(TAG, "initContextAfterPreInit before preInitContext");
            return;
        }
        // Both queues are flushed: the ordinary event queue and the ad queue fed by trackAds.
        sdk.flush();
        sdk.flushAds();
    }

    public void track(String eventName, JSONObject properties) {
        NDAnalyticsSDK sdk = mSdk;
        if (sdk == null) {
            NDLog.w(TAG, "SDK not initialized, drop event " + eventName);
            return;
        }
        sdk.track(eventName, properties);
    }

    public void trackAds(String eventName, JSONObject properties) {
        NDAnalyticsSDK sdk = mSdk;
        if (sdk == null) {
            NDLog.w(TAG, "SDK not initialized, drop ads event " + eventName);
            return;
        }
        // Ad events go through the four-argument track with the type "ADS" and false, unlike
        // track, which uses the two-argument form.
        sdk.track("ADS", eventName, properties, false);
    }

    public void flush() {
        NDAnalyticsSDK sdk = mSdk;
        if (sdk != null) {
            sdk.flush();
        }
    }

    public void flushAds() {
        NDAnalyticsSDK sdk = mSdk;
        if (sdk != null) {
            sdk.flushAds();
        }
    }

    /**
     * @return 校正后的（服务器）时间，没有时为 0
     */
    public long getCalibrationTime() {
        CalibrationTimeInterface listener = mCalibrationTimeListener;
        // Returns 0 when no calibration listener is set, so callers can treat 0 as "no calibrated
        // time".
        return listener != null ? listener.getCalibrationTimeStamp() : 0;
    }

    public void updateInstallReferrerString(String referrer) {
        NDAnalyticsSDK sdk = mSdk;
        if (sdk != null) {
            sdk.updateInstallReferrerString(referrer);
        }
    }

    public void setIntervalListener(SendServerIntervalInterface listener) {
        mIntervalListener = listener;
    }

    public void setCalibrationTimeListener(CalibrationTimeInterface listener) {
        mCalibrationTimeListener = listener;
    }

    public void setSendInterval(Integer interval) {
        // A null interval is ignored and the current value, 30000 by default, is kept; setBulkSize
        // below follows the same rule.
        if (interval != null) {
            mSendInterval = interval;
        }
    }

    public void setBulkSize(Integer bulkSize) {
        if (bulkSize != null) {
            mBulkSize = bulkSize;
        }
    }

    JSONObject getCustomGlobalEvent() {
        CustomGlobalEventInterface globalEvent = mCustomGlobalEvent;
        // Returns null when no provider was passed to preInitContext, or when the provider itself
        // returns null.
        return globalEvent != null ? globalEvent.getCustomGlobalEvent() : null;
    }
}
