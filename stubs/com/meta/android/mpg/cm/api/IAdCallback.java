// Stand-in for the 233 ad SDK (com.meta.android.mpg.cm): ad event callbacks.
package com.meta.android.mpg.cm.api;

public interface IAdCallback {
    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {
        void onAdReward();

        void onAdClose(Boolean isComplete);

        void onAdClickSkip();
    }
}
