/*
 * Adapter-facing splash events, each naming the DAUSplashAdapter that raised it;
 * DAUSplashController implements this interface.
 */
package com.jh.listenser;

import com.jh.adapters.DAUSplashAdapter;

public interface DAUSplashCoreListener {
    void onReceiveAdSuccess(DAUSplashAdapter adapter);

    void onReceiveAdFailed(DAUSplashAdapter adapter, String error);

    void onShowAd(DAUSplashAdapter adapter);

    void onClickAd(DAUSplashAdapter adapter);

    void onCloseAd(DAUSplashAdapter adapter);
}
