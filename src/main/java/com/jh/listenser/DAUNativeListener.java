/*
 * Native-ad result: either the list of loaded ad infos or an error message.
 */
package com.jh.listenser;

import com.jh.adapters.DAUNativeAdsInfo;

import java.util.List;

public interface DAUNativeListener {
    void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds);

    void onReceiveNativeAdFailed(String error);
}
