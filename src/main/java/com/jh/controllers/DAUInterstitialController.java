/*
 * Ties one interstitial slot to its listener. The constructor fills in config, type and adapter
 * classes before init; adapters are built by reflection with this object as their core listener,
 * and their events update the round state in DAUGroupController and reach callbackListener. show
 * adds a timeout that counts the show as failed if onShowAd does not arrive in time.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUInterstitialAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;

/**
 * 插屏控制器，每个插屏位（homeinters）一个
 */
public class DAUInterstitialController extends DAUGroupController implements DAUInterstitialCoreListener {
    /**
     * Called without null checks, so it must be set.
     */
    DAUInterstitialListener callbackListener;
    Context ctx;

    /**
     * 展示超时：适配器在超时内没有回调展示，就当这次展示失败
     */
    private Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Acts only while an adapter is still marked as showing; onShowAd cancels this
            // runnable first.
            if (mShowAdapter != null) {
                log("inters TimeShowRunnable platId " + mShowAdapter.getAdPlatId());
                mShowAdapter.adsOnNewEvent(4);
                // Cleared before load so this adapter can be requested again in the new round.
                mShowAdapter = null;
                callbackListener.onReceiveAdFailed("show time out");
                load();
            }
        }
    };

    public DAUInterstitialController(DAUInterstitialConfig config, Context ctx, DAUInterstitialListener listener) {
        super();
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = listener;
        // Set before the adapter classes are read, since AdType is their lookup key.
        AdType = "inters";
        TAG = "DAUInterstitialController";
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        // Called last, so the base init sees config, type and adapter classes already set.
        super.init(ctx);
    }

    public void show() {
        super.show(new DAUAdListener() {
            @Override
            public void onAdFailedToShow(String reason) {
                callbackListener.onReceiveAdFailed(reason);
            }

            @Override
            public void onAdSuccessShow() {
                // The base show set mShowAdapter just before this callback; the delay is that
                // adapter's getShowOutTime in milliseconds.
                mHandler.postDelayed(TimeShowRunnable, mShowAdapter.getShowOutTime());
            }
        });
    }

    /**
     * Only logs; no adapter is touched.
     */
    public void onConfigChanged(int orientation) {
        log("onConfigChanged orientation : " + orientation);
    }

    /**
     * 适配器以 (Context, DAUInterstitialConfig, DAUAdPlatDistribConfig, DAUInterstitialCoreListener) 反射创建
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, DAUAdPlatDistribConfig adPlatConfig) {
        try {
            // An adapter class without this exact four-parameter constructor throws here, which is
            // caught and yields null.
            Constructor<?> con = adapterClass.getConstructor(Context.class, DAUInterstitialConfig.class,
                    DAUAdPlatDistribConfig.class, DAUInterstitialCoreListener.class);
            // A class that is not a DAUInterstitialAdapter throws ClassCastException, also caught
            // by the Exception handler.
            return (DAUInterstitialAdapter) con.newInstance(ctx, config, adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    @Override
    public void onReceiveAdSuccess(DAUInterstitialAdapter adapter) {
        // Base first, so the round is closed before the listener hears success.
        super.onAdLoaded(adapter);
        callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error) {
        log("onReceiveAdFailed platId " + adapter.getAdPlatId() + " " + error);
        // A single platform's failure is not passed on; only a failed round reaches the listener.
        super.checkRequestComplete();
    }

    @Override
    public void onShowAd(DAUInterstitialAdapter adapter) {
        // Cancels the show timeout; the ad now counts as shown.
        mHandler.removeCallbacks(TimeShowRunnable);
        callbackListener.onShowAd();
        super.onAdStarted(adapter);
    }

    @Override
    public void onClickAd(DAUInterstitialAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUInterstitialAdapter adapter) {
        callbackListener.onCloseAd();
        // Listener first, then the base frees the slot and posts the next request.
        super.onAdClosed(adapter);
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }
}
