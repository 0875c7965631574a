/*
 * Base for splash ad adapters: handle starts a timeout timer, asks the subclass to request an ad,
 * and either reports the request or stops the timer when no request was made. Subclasses then call
 * the notify methods, which report each event and forward it to the core listener. Failure,
 * success and show notifications are dropped once isTimeOut is set. finish runs subclass cleanup
 * first and then drops the listener, container and context, so later notifications no longer reach
 * a listener.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.utils.DAULogger;

public abstract class DAUSplashAdapter extends DAUAdsAdapter {
    protected DAUSplashCoreListener coreListener;
    protected ViewGroup rootView;

    /**
     * 构造函数
     *
     * @param rootView     插入容器
     * @param ctx          上下文
     * @param adzConfig    广告位配置
     * @param adPlatConfig 广告平台配置
     * @param listener     回调监听
     */
    public DAUSplashAdapter(ViewGroup rootView, Context ctx, DAUSplashConfig adzConfig,
                            DAUAdPlatDistribConfig adPlatConfig, DAUSplashCoreListener listener) {
        this.ctx = ctx;
        this.rootView = rootView;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = listener;
    }

    /**
     * 开始处理广告
     *
     * @param BeingHandleSceneCategorys
     * @return 是否发起了广告请求
     */
    @Override
    public boolean handle(int BeingHandleSceneCategorys) {
        // Returns true only when startRequestAd says a request was issued; otherwise the timer
        // started just before is stopped, so no timeout fires for a request that never began.
        boolean isSucc = true;
        startTimer();// 开始计时，超时判断
        if (startRequestAd()) {// 执行请求广告
            reportRequestAd();// 上报请求
        } else {
            isSucc = false;
            stopTimer();
        }
        return isSucc;
    }

    /**
     * 请求广告 (各个子类实现)
     */
    public abstract boolean startRequestAd();

    /**
     * 释放操作（如 doDestroy）可调用这个方法
     */
    @Override
    public void finish() {
        // Runs before the fields below are nulled, so subclass cleanup can still use ctx and
        // rootView.
        onFinishClearCache();

        this.coreListener = null;
        rootView = null;
        ctx = null;
    }
    @Override
    public void onResume() {
    }

    /**
     * 子类执行onFinish的话，必须实现这个方法。子类实现该方法执行必要操作
     */
    public abstract void onFinishClearCache();

    /**
     * 请求广告失败 (各个子类触发)
     *
     * @param error
     */
    public void notifyRequestAdFail(String error) {
        // Once the timer has marked the request timed out, a late failure is ignored and the
        // listener is not told a second time.
        if (isTimeOut) {
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + error);

        stopTimer();

        // 上报广告请求失败
        reportRequestAdFail(error);
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, error);
        }

    }

    /**
     * 请求广告成功 (各个子类触发)
     */
    @Override
    public void notifyRequestAdSuccess() {
        if (isTimeOut) {
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");

        stopTimer();

        // Success passes 1 here, while the video adapter passes 0 when it issues a request.
        setNumCount(1);

        // 上报 adapter 请求成功
        reportRequestAdScucess();
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    /**
     * 通知要付费展示
     */
    @Override
    public void notifyShowAd() {
        // Delegates with a null ad id, which reaches reportShowAd unchanged.
        notifyShowAd(null);
    }


    /**
     * 通知要付费展示
     */
    public void notifyShowAd(String adId) {
        if (isTimeOut) {
            return;
        }
        DAULogger.LogD(getClass().getSimpleName() + " notifyShowAd");
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }

        reportShowAd(adId);
    }

    @Override
    public void onPause() {
    }

    /**
     * Only reports the error; the core listener is not informed.
     */
    public void notifyShowAdError(int showAdErrorCode, String message) {
        reportShowAdError(showAdErrorCode, message);
    }

    /**
     * 通知被点击
     */
    @Override
    public void notifyClickAd() {
        // Unlike the request and show notifications, clicks are reported and forwarded even after
        // a timeout.
        DAULogger.LogD(getClass().getSimpleName() + " notifyClickAd");

        // 上报广告点击
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    /**
     * 通知广告被关闭
     */
    public void notifyCloseAd() {
        // Close is not gated by isTimeOut; it records the close event and then informs the
        // listener.
        DAULogger.LogD(getClass().getSimpleName() + " notifyCloseAd");

        adsOnInsertCloseNewEvent();//添加广告关闭新事件上报
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

}
