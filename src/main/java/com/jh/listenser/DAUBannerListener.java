/*
 * Caller-facing banner events, the same five as the core listener but without the adapter
 * argument.
 */
package com.jh.listenser;

public interface DAUBannerListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
