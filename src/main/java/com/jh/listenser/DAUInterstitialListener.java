/*
 * Caller-facing interstitial events, the same five as the core listener but without any adapter.
 */
package com.jh.listenser;

public interface DAUInterstitialListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
