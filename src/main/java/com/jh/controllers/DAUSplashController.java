/*
 * Splash controller on the waterfall base. Its constructor takes the "splash" adapter classes from
 * the ad manager and calls init. show starts the waterfall with no count. Each adapter is built by
 * reflection with the root view and with this controller as its core listener, so adapter events
 * come back here before they reach the caller's DAUSplashListener. remove stops the request timer
 * and tears down the current adapter.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUSplashAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.listenser.DAUSplashCoreListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;

/**
 * 开屏控制器：按瀑布流依次请求平台，适配器把广告放进 rootView
 */
public class DAUSplashController extends DAUWaterFallController implements DAUSplashCoreListener {
    ViewGroup rootView;
    Context ctx;
    DAUSplashListener callbackListener;

    public DAUSplashController(ViewGroup rootView, DAUSplashConfig config, Context ctx, DAUSplashListener listener) {
        super();
        this.rootView = rootView;
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = listener;
        AdType = "splash";
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    public void show() {
        // A splash needs no ad count, so 0 is passed to the waterfall.
        startRequestAd(0);
    }

    public void remove() {
        // shutdownNow cancels the timer's waiting tasks, and nulling the field lets a second
        // remove call skip this block.
        if (reqTimer != null) {
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        if (adapter != null) {
            // The adapter is detached through setReaAdListener(null) before finish, and the field
            // is cleared so that resume, pause and a later remove do nothing.
            adapter.setReaAdListener(null);
            adapter.finish();
            adapter = null;
        }
    }

    public void resume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void pause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    /**
     * 适配器以 (ViewGroup, Context, DAUSplashConfig, DAUAdPlatDistribConfig, DAUSplashCoreListener) 反射创建
     */
    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, DAUAdPlatDistribConfig adPlatConfig) {
        try {
            Constructor<?> con = adapterClass.getConstructor(ViewGroup.class, Context.class, DAUSplashConfig.class,
                    DAUAdPlatDistribConfig.class, DAUSplashCoreListener.class);
            // This controller is passed as the adapter's listener instead of the caller's, so
            // every adapter event goes through the overrides below.
            adapter = (DAUSplashAdapter) con.newInstance(rootView, ctx, config, adPlatConfig, this);
            return adapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveAdFailed(msg);
    }

    /**
     * The adapter argument is dropped when forwarding, so the caller learns only that some
     * platform loaded, not which one.
     */
    @Override
    public void onReceiveAdSuccess(DAUSplashAdapter adapter) {
        callbackListener.onReceiveAdSuccess();
    }

    /**
     * A single platform's failure is deliberately kept from the caller.
     */
    @Override
    public void onReceiveAdFailed(DAUSplashAdapter adapter, String error) {
        // 轮转到下一个平台由瀑布流处理，全部失败时 notifyReceiveAdFailed
    }

    @Override
    public void onShowAd(DAUSplashAdapter adapter) {
        callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUSplashAdapter adapter) {
        callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUSplashAdapter adapter) {
        callbackListener.onCloseAd();
    }
}
