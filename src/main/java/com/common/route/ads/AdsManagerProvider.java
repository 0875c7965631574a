/*
 * Declares the advertising contract. Two initAds overloads take a Context or an Application, and
 * lifecycle hooks such as onPause, onResume, onTrimMemory and onConfigurationChanged are passed
 * in. The remaining calls show, request or query banners, interstitials, videos, feed ads and
 * offer-wall ads. Feed ads answer through an AdsFeedCallback and are tracked with a
 * FeedAdsInfo.TrackType. No method has a default body, so an implementer must supply all of them.
 */
package com.common.route.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;
import com.fendarel.service.IProvider;

public interface AdsManagerProvider extends IProvider {

    void initAds(Context context);

    void startRquestAds(Context context);

    void initAds(Application application);

    void initInGameFirstSceneLoadEnd(Context context);

    void willInitSplash(Context context); //开屏sdk

    void initAdsInAllProcess(Application application); //SDK全进程 初始化

    void initAdsAfterColdLaunch(Context context);

    void onDestroySplash(Context context);

    void modeLevel(String mode,String level);

    boolean isShowGameAdsBtn();

    void showMiniGame();

    void setRemoveAds();

    void setRestoreAds();

    /**
     * Removal state comes back as an int while isOpenRemoveAds returns a boolean; the interface
     * fixes no mapping between the two.
     */
    int getRemoveAdsState();

    boolean isOpenRemoveAds();

    void setRemoveVideoAds();

    void setRestoreVideoAds();

    int getRemoveVideoAds();

    boolean isOpenRemoveVideoAds();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onPause();

    void onResume();

    void exitInterstitial();

    void willShowInterstitial();

    boolean isNoPlayInterstitial();

    void onEnterGame(String levelId);

    void onDestory();

    void onTrimMemory(int level);

    void onGameActDestroy();

    void closeInterstitial();

    int getDrawVideoButtonStatus();

    void showDrawVideo();

    void setBannerDstY(int y);

    int getBannerHeight();

    void hideBanner();

    boolean isNoInterstitial();

    boolean canShowNative(Context activity);

    boolean isShowVideo();

    boolean isAllowShowVideo();

    boolean isVideoReady();

    /**
     * This overload takes the same int typeLimitFree parameter that requestVideo, showVideo and
     * trackVideo also take.
     */
    boolean isVideoReady(int typeLimitFree);

    void requestVideo(int typeLimitFree);

    void requestVideoAds();

    void showVideo(int typeLimitFree, String parmes);

    void trackVideo(int typeLimitFree, String placement);

    boolean playVideoStatic(boolean isaward, String chapterId);

    void showBanner(int typeGameChapter, boolean isDrawMiniBtn);

    /**
     * isSkipCheck is passed as a String, not a boolean; showInterstitialResult takes the same
     * three arguments and also returns a boolean.
     */
    void showInterstitial(String scene, String callChapterId, String isSkipCheck);

    boolean showInterstitialResult(String scene, String callChapterId, String isSkipCheck);

    boolean interstitialIsShow();

    boolean interstitialIsReady(String scene, String callChapterId);

    void StarActResume();

    void StarActPause();

    //多原生
    void requestFeedAds(Context context, String scene, int maxCounts, AdsFeedCallback callBack);

    /**
     * Takes one of the FeedAdsInfo.TrackType values plus an int code and a View.
     */
    void trackFeedAds(FeedAdsInfo.TrackType type, int code, View flContact);

  //积分墙广告
    boolean isSupportOfferWallAds();

    void requestOfferWallAds(String placement);

    boolean offWallAdsIsReady(String placement);

    void showOfferWallAdsPage(String placement);

    /**
     * Argument order differs from trackFeedAds: here the String code comes first and the int msg
     * second.
     */
    void trackOfferWallAds(String code, int msg);

    void onConfigurationChanged(Context context, Configuration newConfig);

}
