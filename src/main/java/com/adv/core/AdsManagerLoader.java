package com.adv.core;

import com.jh.manager.DAUAdsManagerBase;

/**
 * 广告聚合管理器的加载入口，getName 是 DAUAdzManager 中管理器的名字
 */
public interface AdsManagerLoader {
    DAUAdsManagerBase getAdsManager();

    /**
     * The key under which getAdsManager's result is registered.
     */
    String getName();
}
