/*
 * Adds no behaviour to DAUInterstitialAdapter; subclasses need a public constructor with these
 * same four parameters, because DAUInterstitialController finds adapters by that exact signature.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;

/**
 * 以插屏方式展示的视频广告适配器基类
 */
public abstract class DAUVideoIntersAdapter extends DAUInterstitialAdapter {

    public DAUVideoIntersAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
                                 DAUInterstitialCoreListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }
}
