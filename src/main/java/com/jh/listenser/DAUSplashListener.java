/*
 * Caller-facing splash events; DAUSplashController forwards its core events here without the
 * adapter.
 */
package com.jh.listenser;

public interface DAUSplashListener {
    void onShowAd();

    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onCloseAd();

    void onClickAd();
}
