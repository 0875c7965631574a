/*
 * Caller-facing video events, as in the core listener but with no adapter argument.
 */
package com.jh.listenser;

public interface DAUVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String error);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoRewarded(String reward);

    void onVideoAdClosed();

    void onVideoAdClick();
}
