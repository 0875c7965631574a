/*
 * Loader that hands out the ADV ad manager singleton, taken from DAUAdsManagerADV.getInstance()
 * and returned as the base type, under the name DAUAdsManagerADV.
 */
package com.jh.manager;

import com.adv.core.AdsManagerLoader;

public class AdsManagerRouteAdv implements AdsManagerLoader {

    @Override
    public DAUAdsManagerBase getAdsManager() {
        return (DAUAdsManagerADV) DAUAdsManagerADV.getInstance();
    }

    @Override
    public String getName() {
        return "DAUAdsManagerADV";
    }
}
