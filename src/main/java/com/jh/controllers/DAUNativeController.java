/*
 * Native-ad controller built on the waterfall base. The constructor sets the "native" ad type,
 * looks up that type's adapter classes in the ad manager and then calls init. The override
 * newDAUAdsdapter builds each platform adapter by reflection and passes it the caller's
 * DAUNativeListener. requestAds hands the wanted count to startRequestAd, while resume and pause
 * reach only the most recently built adapter.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.listenser.DAUNativeListener;
import com.jh.sdk.DAUAdzManager;

import java.lang.reflect.Constructor;

/**
 * 原生广告控制器：按瀑布流依次请求平台，平台把广告交给 DAUNativeListener
 */
public class DAUNativeController extends DAUWaterFallController {
    Context ctx;
    DAUNativeListener callbackListener;

    public DAUNativeController(DAUNativeConfig config, Context ctx, DAUNativeListener listener) {
        super();
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = listener;
        AdType = "native";
        // AdType must already hold "native" here because it is the key for the lookup; init runs
        // last, after config, context, listener and adapter list are all set.
        adapters = DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    public void requestAds(int count) {
        startRequestAd(count);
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
     * 适配器以 (Context, DAUNativeConfig, DAUAdPlatDistribConfig, DAUNativeListener) 反射创建
     */
    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, DAUAdPlatDistribConfig adPlatConfig) {
        try {
            // The adapter class must declare this exact public constructor; if it does not,
            // getConstructor throws, the exception is printed, and the method returns null instead
            // of an adapter.
            Constructor<?> con = adapterClass.getConstructor(Context.class, DAUNativeConfig.class,
                    DAUAdPlatDistribConfig.class, DAUNativeListener.class);
            // The new adapter is also stored in the adapter field, so resume and pause act on
            // whichever adapter was built last.
            adapter = (DAUAdsAdapter) con.newInstance(ctx, config, adPlatConfig, callbackListener);
            return adapter;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only failure passes through the controller; a loaded ad goes from the adapter straight to
     * the listener it was given at construction.
     */
    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onReceiveNativeAdFailed(msg);
    }
}
