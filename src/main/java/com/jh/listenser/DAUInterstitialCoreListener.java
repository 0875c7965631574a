/*
 * Adapter-facing interstitial events from load to close; each callback carries the
 * DAUInterstitialAdapter that raised it.
 */
package com.jh.listenser;

import com.jh.adapters.DAUInterstitialAdapter;

public interface DAUInterstitialCoreListener {
    void onReceiveAdSuccess(DAUInterstitialAdapter adapter);

    void onReceiveAdFailed(DAUInterstitialAdapter adapter, String error);

    void onShowAd(DAUInterstitialAdapter adapter);

    void onClickAd(DAUInterstitialAdapter adapter);

    void onCloseAd(DAUInterstitialAdapter adapter);
}
