/*
 * Receives feed ad results: either ad infos tagged with their request code, or a failure message
 * and error code.
 */
package com.common.route.ads.callback;

import com.common.route.ads.info.FeedAdsInfo;

import java.util.List;

/**
 * 多原生（信息流）广告请求结果
 */
public interface AdsFeedCallback {

    void onRequestFeedAdSuccess(String requestCode, List<FeedAdsInfo> feedAdsInfos);

    void onRequestFeedAdFail(String msg, int errorCode);
}
