/*
 * Base for rewarded video adapters, driving a request state machine on a main-thread Handler.
 * startloadVideo checks the context, failure count, stop flag and two limit gates, then sets
 * mState to STATE_REQUEST, arms TimeDownRunnable for getReqOutTime and calls the subclass's
 * startRequestAd. Success and failure callbacks are delayed so early answers wait 500 ms, and
 * they, like the timeout, act only while mState is STATE_REQUEST unless isRealTimeRequest is true.
 * A close resets the state to STATE_START and, for non-real-time requests, starts the next load on
 * the UI thread. mFailTime counts failures in a row and blocks loading once it exceeds
 * mMaxReqFailTimes.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.FloatCloseButton;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;

/**
 * 描述：激励视频Adapter抽象类
 */
public abstract class DAUVideoAdapter extends DAUAdsAdapter {
    /**
     * Main-looper Handler, so the timeout and the delayed success and failure callbacks run on the
     * UI thread.
     */
    private Handler mHandler;
    /**
     * Failures in a row: incremented in setLoadFail, reset to 0 on success, compared against
     * mMaxReqFailTimes.
     */
    private int mFailTime = 0;
    /**
     * Preferences key under which setLoadFail stores the last failure time in seconds.
     */
    private final static String KEY_FAILED_LOAD_TIME = "key_failed_load_video_time";
    protected DAUVideoCoreListener coreListener;
    /**
     * Default cap, replaced only when the platform config gives a positive maxReqFailTimes.
     * Loading is refused once mFailTime exceeds it: with a cap of 3, a fourth attempt is still
     * made after three failures (3 > 3 is false) and refused after the fourth.
     */
    private double mMaxReqFailTimes = 9999999;
    /**
     * Set by stopLoad; while true, startloadVideo refuses every request.
     */
    private boolean mStopLoad = false;
    /**
     * Keeps notifyCloseVideoAd to one run per show; cleared when the full-screen view is added.
     */
    protected boolean isVideoClose;
    /**
     * Show start in epoch seconds; 0 means no close duration is pending.
     */
    private long videoShowTime = 0;
    /**
     * 初始化
     *
     * @param ctx
     * @param adzConfig
     * @param adPlatConfig
     * @param listener
     */
    public DAUVideoAdapter(Context ctx, DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                           DAUVideoCoreListener listener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
        mHandler = new Handler(Looper.getMainLooper());
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        mStopLoad = false;
    }

    /**
     * Swaps the configs only; mMaxReqFailTimes keeps the value taken in the constructor.
     */
    public void reSetConfig(DAUVideoConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    /**
     * Created on the first addFullScreenView and reused afterwards.
     */
    private FullScreenViewUtil fullScreenViewUtil;

    @Override
    public void addFullScreenView() {
        isVideoClose = false;
        if (fullScreenViewUtil == null) {
            fullScreenViewUtil = new FullScreenViewUtil(ctx);
        }
        // Touching the overlay closes the ad through the same path as an SDK close.
        fullScreenViewUtil.addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
            @Override
            public void onTouchCloseAd() {
                notifyCloseVideoAd();
            }
        });
    }

    @Override
    public int getAdPlatId() {
        return this.adPlatConfig.platId;
    }

    /**
     * 广告是否已加载完成
     */
    public abstract boolean isLoaded();

    /**
     * 显示视频广告
     */
    public abstract void startShowAd();

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 2, percent 3, platId 750 gives (2 + 3) * 100 = 500 plus 0.00075, i.e.
        // 500.00075; the platId fraction separates otherwise equal values.
        double priRatio = (adPlatConfig.priority + adPlatConfig.percent) * 100;
        double priRatioPercent = adPlatConfig.platId / 1000000.0;
        double priorityPercent = priRatio + priRatioPercent;
        return priorityPercent;
    }

    /**
     * 开始视频广告请求
     *
     * @return true 有请求广告方法执行   false 无广告方法请求
     */
    @Override
    public boolean handle(int BeingHandleSceneCategorys) {
        return startloadVideo();
    }


    /**
     * 开始视频广告请求
     *
     * @return true 有请求广告方法执行   false 无广告方法请求
     */
    public boolean startloadVideo() {
        // Each early exit below leaves mState at STATE_FAIL; only the last two gates also tell the
        // listener.
        mState = STATE_START;
        // ctx is cast to Activity, so it must be an Activity here.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            mState = STATE_FAIL;
            return false;
        }
        // 请求次数超过阈值，直接返回false，本次不请求
        if (mFailTime > mMaxReqFailTimes) {
            mState = STATE_FAIL;
            return false;
        }
        if (mStopLoad) {
            mState = STATE_FAIL;
            return false;
        }
        if (!canShowFourLimit()) {
            mState = STATE_FAIL;
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(this, "show four");
            }
            return false;
        }
        if (!canReqInter()) {
            mState = STATE_FAIL;
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(this, "canReqInter 间隔时间到达 false");
            }
            return false;
        }
        // Start time for the 500 ms rule in notifyRequestAdFail and notifyRequestAdSuccess.
        mFirstRequestTime = System.currentTimeMillis();
        // State and timeout are set before startRequestAd because the callbacks check for
        // STATE_REQUEST and remove this runnable.
        mState = STATE_REQUEST;
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        if (startRequestAd()) {// 执行请求广告

            // The request report, like the success report later, is sent only for cache requests.
            if (isCacheRequest()) {
                reportRequestAd();// 上报请求
            }
            setNumCount(0);
            return true;
        } else {
            // No request started, so the armed timeout is withdrawn.
            mHandler.removeCallbacks(TimeDownRunnable);
            // 本adapter没有广告能加载，重新加载下一个
            mState = STATE_FAIL;
            return false;
        }
    }

    private long mFirstRequestTime;

    /**
     * Fires after getReqOutTime ms unless a callback removed it; marks the load failed and reports
     * the timeout, but does not call the listener.
     */
    private Runnable TimeDownRunnable = new Runnable() {
        public void run() {
            DAULogger.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            if (mState != STATE_REQUEST && !isRealTimeRequest()) {
                DAULogger.LogD(getClass().getSimpleName() + "video time out " + "已触发过回调，不重复接收");
                return;
            }
            setLoadFail("time out");
            reportRequestAdFail("time out");

            reportRequestAdTimeOut();
            reportTimeOutFail();
        }
    };

    /**
     * 移除请求超时检测回调
     */
    public void notifyCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeDownRunnable);
        }
    }

    public void notifyShowAdError(int showAdErrorCode, String message) {
        reportShowAdError(showAdErrorCode, message);
    }

    /**
     * Divides the count stored under the key adzId_platId_2 by the configured percent; a count of
     * 6 with percent 3 gives 2.0.
     */
    public Double getShowNumPercent() {

        DAULogger.LogDByDebug(
                "adPlatConfig.percent : " + adPlatConfig.percent
        );
        return NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    /**
     * Keeps ctx; only the listener is dropped after subclass cleanup.
     */
    public void finish() {
        onFinishClearCache();
        this.coreListener = null;
    }

    /**
     * 子类实现该方法执行必要操作
     */
    public abstract void onFinishClearCache();

    /**
     * 执行请求广告
     */
    public abstract boolean startRequestAd();

    /**
     * 请求广告失败 (各个子类触发)
     *
     * @param error
     */
    public void notifyRequestAdFail(String error) {

        // Example: a failure 200 ms after the request is held a further 500 ms before delayFail
        // runs; one after 800 ms, or any real-time request, runs with no delay.
        long durTime = System.currentTimeMillis() - mFirstRequestTime;
        long delay = 500;
        if (durTime >= 500 || isRealTimeRequest()) {
            delay = 0;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(error);
            }
        }, delay);

    }

    private void delayFail(String error) {
        // A timeout or an earlier callback has already moved mState away from STATE_REQUEST, so
        // this late result is dropped unless the request is real-time.
        if (mState != STATE_REQUEST && !isRealTimeRequest()) {
            DAULogger.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdFail " + "已触发过回调，不重复接收");
            return;
        }

        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdFail:" + error);
        mHandler.removeCallbacks(TimeDownRunnable);


        // 上报广告请求失败
        reportRequestAdFail(error);
        // Stores the failure time, sets STATE_FAIL and counts one more failure in a row.
        setLoadFail("fail");
        if (coreListener != null) {
            coreListener.onVideoAdFailedToLoad(this, error);
        }
    }

    private void setLoadFail(String msg) {
        DAULogger.LogDByDebug("setLoadFail  adapter: " + this);
        // Stored as int seconds since the epoch.
        long timeSec = System.currentTimeMillis() / 1000;
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) timeSec);
        mState = STATE_FAIL;
        mFailTime++;
    }

    /**
     * 请求广告成功 (各个子类触发)
     */
    @Override
    public void notifyRequestAdSuccess() {
        long durTime = System.currentTimeMillis() - mFirstRequestTime;
        long delay = 500;
        if (durTime >= 500 || isRealTimeRequest()) {
            delay = 0;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delay);
    }

    private void delaySuccess() {
        if (mState != STATE_REQUEST && !isRealTimeRequest()) {
            DAULogger.LogD(getClass().getSimpleName() + "video notifyRequestVideoAdSuccess " + "已触发过回调，不重复接收");
            return;
        }

        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestVideoAdSuccess");
        // A success clears the count, so the cap applies only to unbroken runs of failures and
        // timeouts.
        mFailTime = 0;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);

        setNumCount(1);
        if (isCacheRequest()) {
            // 上报广告请求成功
            reportRequestAdScucess();
        }
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(this);
        }
    }

    /**
     * 视频广告開始
     */
    public void notifyVideoStarted() {
        notifyVideoStarted(null);
    }


    /**
     * 视频广告開始
     */
    public void notifyVideoStarted(String adStatus) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoStarted");
        // Seconds, matching the unit used in notifyCloseVideoAd to get the show duration.
        videoShowTime = System.currentTimeMillis()/1000;
        // 上报广告展示
        reportShowAd(adStatus);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }

        // Only in ads-test mode without automatic close callback: shows a floating button whose
        // click closes the running video and then runs the normal close path.
        if (AdsTestUtils.isOpenAdsTest && !AdsTestUtils.getInstance().autoCallbackClose(ctx)) {
            AdsTestUtils.getInstance().showCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatCloseButton.getInstance().hiddenCloseButton();
                    DAULogger.LogD("AdsCloseButtonUtil onClick");
                    AdsTestUtils.getInstance().closeRunVideo(UserAppHelper.getInstance().getMainAct(), new AdsTestUtils.CloseAdsCallback() {
                        @Override
                        public void onAdsClose() {
                            notifyCloseVideoAd();
                        }
                    });
                }
            });
        }
    }

    /**
     * 视频广告完成 回调
     */
    public void notifyVideoCompleted() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoCompleted");

        // 上报视频播放完成
        reportVideoCompletedAd();
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    /**
     * 视频广告被关闭的回调
     */
    public void notifyCloseVideoAd() {
        // Overlay touches and SDK closes can both arrive; only the first is handled.
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;
        if (fullScreenViewUtil != null) {
            fullScreenViewUtil.removeFullScreenView();
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseVideoAd");
        // 上报关闭事件及展示时长（秒）
        long time = (System.currentTimeMillis()/1000 - videoShowTime);
        int closeTime = (int) time;
        DAULogger.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
        DAULogger.LogD(getClass().getSimpleName() + " videoShowTime : " + videoShowTime);
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(closeTime);
        }

        // Any late load callback for the previous request is now ignored until the reload below
        // sets STATE_REQUEST again.
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        // The reload is posted to the UI thread and skipped for real-time requests.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRealTimeRequest()) {
                        startloadVideo();// 闭关后重新请求广告
                    }
                }
            });
        }
    }

    /**
     * 奖励下发的回调
     */
    public void notifyVideoRewarded(String rewardItem) {
        DAULogger.LogD(getClass().getSimpleName() + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, rewardItem);
        }
    }

    /**
     * 通知被点击
     */
    @Override
    public void notifyClickAd() {
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");

        // 上报广告点击
        reportClickAd();
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }


    /**
     * adapter不再加载广告
     */
    public void stopLoad() {
        // Removing all callbacks also drops the pending timeout and any delayed success or failure
        // callback.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    public int getDelayBackTime() {
        return 0;
    }

    @Override
    public void notifyShowAd() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public abstract void onPause();

    @Override
    public abstract void onResume();

}
