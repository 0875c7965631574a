/*
 * Holds one native ad's assets in a string-keyed map and leaves clicks, attaching to a view and
 * removal to each ad platform's subclass.
 */
package com.jh.adapters;

import android.view.View;

import java.util.HashMap;

/**
 * 一条原生广告：content 放标题、图片等素材，视图的点击、展示、移除交给平台实现
 */
public abstract class DAUNativeAdsInfo {
    /**
     * getContent hands out this same map, so callers read and fill it directly.
     */
    protected HashMap<String, Object> content = new HashMap<>();

    public HashMap<String, Object> getContent() {
        return content;
    }

    public abstract void onClickAd(View view);

    public abstract void attachAdView(View view);

    public abstract void onRemoveAd(View view);
}
