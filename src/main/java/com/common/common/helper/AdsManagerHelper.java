/*
 * Gives the app one lazily created object through which ad calls pass to an AdsManagerProvider
 * from the Router. The provider is looked up once, in the private constructor, and kept in a
 * static field, so a provider registered after the first getInstance call is not seen. The
 * forwarding methods check that field first. Without a provider, most queries fall back to false
 * or 0, but showInterstitialResult returns true, and actions do nothing. A few methods act on
 * their own: banner height and scale are computed locally, splash start-up is reported successful,
 * and feed requests fail through the callback.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.NotchInScreen;
import com.common.route.WelcomeActRoute;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;
import com.fendarel.Router;

public class AdsManagerHelper {
    /**
     * Static but written only by the constructor. Null means no ad provider was registered at
     * construction time.
     */
    private static AdsManagerProvider feedProvider;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile AdsManagerHelper mInstance = null;

    /**
     * The unsynchronized first test avoids locking once the instance exists. The second test
     * inside the lock stops two threads that both passed the first check from each building an
     * instance.
     */
    public static AdsManagerHelper getInstance() {
        if (mInstance == null) {
            synchronized (AdsManagerHelper.class) {
                if (mInstance == null) {
                    mInstance = new AdsManagerHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so the provider lookup happens only when getInstance first builds the object.
     */
    private AdsManagerHelper(){
        feedProvider = Router.getInstance().getSingleProvider(AdsManagerProvider.class);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        if (feedProvider != null) {
            feedProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * position and type pass through untouched. The result is false when there is no provider.
     */
    public boolean interstitialIsReady(String position,String type) {
        if (feedProvider != null) {
            return feedProvider.interstitialIsReady(position,type);
        }
        return false;
    }

    public boolean interstitialIsShow() {
        if (feedProvider != null) {
            return feedProvider.interstitialIsShow();
        }
        return false;
    }

    public void showBanner(int banner_position, boolean auto_fresh) {
        if (feedProvider != null) {
            feedProvider.showBanner(banner_position, auto_fresh);
        }
    }

    public void hideBanner() {
        if (feedProvider != null) {
            feedProvider.hideBanner();
        }
    }

    public void showInterstitial(String placementId,String event,String mainClass) {
        if (feedProvider != null) {
            feedProvider.showInterstitial(placementId,event,mainClass);
        }
    }


    /**
     * Unlike the other boolean queries, this returns true when no provider exists. The ||
     * short-circuits, so the provider is never called while the field is null; otherwise the
     * provider's own answer is returned.
     */
    public boolean showInterstitialResult(String placementId,String event,String mainClass) {
        return feedProvider == null || feedProvider.showInterstitialResult(placementId,event,mainClass);
    }

    public boolean isAllowShowVideo() {
        if (feedProvider != null) {
            return feedProvider.isAllowShowVideo();
        }
        return false;
    }

    public boolean isVideoReady() {
        if (feedProvider != null) {
            return feedProvider.isVideoReady();
        }
        return false;
    }

    public boolean isVideoReady(int type) {
        if (feedProvider != null) {
            return feedProvider.isVideoReady(type);
        }
        return false;
    }

    /**
     * from_where and claim go to the provider unchanged. Nothing is shown without a provider.
     */
    public void showVideo(int from_where,String claim) {
        if (feedProvider != null) {
            feedProvider.showVideo(from_where,claim);
        }
    }

    public void showMiniGame() {
        if (feedProvider != null) {
            feedProvider.showMiniGame();
        }
    }

    public void setRemoveAds() {
        if (feedProvider != null) {
            feedProvider.setRemoveAds();
        }
    }

    /**
     * getRemoveAdsState and getRemoveVideoAds both fall back to 0 without a provider, and the
     * matching isOpen checks fall back to false.
     */
    public int getRemoveAdsState() {
        if (feedProvider != null) {
            return feedProvider.getRemoveAdsState();
        }
        return 0;
    }

    public void setRemoveVideoAds() {
        if (feedProvider != null) {
            feedProvider.setRemoveVideoAds();
        }
    }

    public int getRemoveVideoAds() {
        if (feedProvider != null) {
            return feedProvider.getRemoveVideoAds();
        }
        return 0;
    }

    public boolean isOpenRemoveAds() {
        if (feedProvider != null) {
            return feedProvider.isOpenRemoveAds();
        }
        return false;
    }

    public boolean isOpenRemoveVideosAds() {
        if (feedProvider != null) {
            return feedProvider.isOpenRemoveVideoAds();
        }
        return false;
    }

    public void setRestoreAds() {
        if (feedProvider != null) {
            feedProvider.setRestoreAds();
        }
    }

    public void setRestoreVideoAds() {
        if (feedProvider != null) {
            feedProvider.setRestoreVideoAds();
        }
    }

    /**
     * Returns banner height as a fraction of screen height for the main activity, or 0 when there
     * is no main activity. Height comes from getBannerHeight, so it is the provider's value or the
     * local fallback. When scale is 2, the notch height is added first. For example, a 150 px
     * banner, 80 px notch and 1920 px screen give 230/1920 ≈ 0.12, while any other scale gives
     * 150/1920 ≈ 0.078.
     */
    public float getBannerSizeScale(int scale) {
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return 0;
        }
        int banner_hight = getBannerHeight();
        int screenHeight = CommonUtil.getScreenHeight(UserAppHelper.getInstance().getMainAct());
        if (scale == 2) {
            NotchInScreen notchInScreen = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct());
            int notchHeight = notchInScreen.getNotchHeight();
            banner_hight += notchHeight;
        }
        // Both values are cast to float before dividing, so the fraction is not truncated to 0 by
        // integer division.
        return (float) banner_hight / (float) screenHeight;
    }

    public void trackVideo(int type, String event) {
        if (feedProvider != null) {
            feedProvider.trackVideo(type,event);
        }
    }

    /**
     * The provider's height wins whenever a provider exists, even with no main activity. Otherwise
     * the fallback is 50 passed through CommonUtil.dip2px for the main activity, or 0 if that
     * activity is null.
     */
    public int getBannerHeight() {
        if (feedProvider != null) {
            return feedProvider.getBannerHeight();
        }
        if (UserAppHelper.getInstance().getMainAct() == null) {
            return 0;
        }
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }

    /**
     * Returns whatever the provider reports, and false without one.
     */
    public boolean playVideoStatic(boolean is_encourage, String from_where) {
        if (feedProvider != null) {
            return feedProvider.playVideoStatic(is_encourage,from_where);
        }
        return false;
    }

    public void requestVideoAds() {
        if (feedProvider != null) {
            feedProvider.requestVideoAds();
        }
    }

    public void requestVideo(int from_where) {
        if (feedProvider != null) {
            feedProvider.requestVideo(from_where);
        }
    }

    public boolean isShowGameAdsBtn() {
        if (feedProvider != null) {
            return feedProvider.isShowGameAdsBtn();
        }
        return false;
    }

    public void closeInterstitial() {
        if (feedProvider != null) {
            feedProvider.closeInterstitial();
        }
    }

    public boolean isSupportOfferWallAds() {
        if (feedProvider != null) {
            return feedProvider.isSupportOfferWallAds();
        }
        return false;
    }

    public void requestOfferWallAds(String from_where) {
        if (feedProvider != null) {
            feedProvider.requestOfferWallAds(from_where);
        }
    }

    public boolean offWallAdsIsReady(String from_where) {
        if (feedProvider != null) {
            return feedProvider.offWallAdsIsReady(from_where);
        }
        return false;
    }

    public int getDrawVideoButtonStatus() {
        if (feedProvider != null) {
            return feedProvider.getDrawVideoButtonStatus();
        }
        return 0;
    }

    public void showDrawVideo() {
        if (feedProvider != null) {
            feedProvider.showDrawVideo();
        }
    }

    public boolean isShowVideo() {
        if (feedProvider != null) {
            return feedProvider.isShowVideo();
        }
        return false;
    }

    public boolean isNoInterstitial() {
        if (feedProvider != null) {
            return feedProvider.isNoInterstitial();
        }
        return false;
    }

    /**
     * Two overloads forward to the provider's matching overload. An argument whose static type is
     * Application picks the overload below, because Java chooses the most specific type at compile
     * time.
     */
    public void initAds(Context activity) {
        if (feedProvider != null) {
            feedProvider.initAds(activity);
        }
    }

    public void initAds(Application application) {
        if (feedProvider != null) {
            feedProvider.initAds(application);
        }
    }

    /**
     * Without a provider, WelcomeActRoute is told at once that the splash task succeeded, so the
     * splash step completes here instead of in the provider.
     */
    public void willInitSplash(Context context) {
        if (feedProvider != null) {
            feedProvider.willInitSplash(context);
        } else {
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }
    }


    /**
     * Forwards the splash Context for teardown. Nothing happens without a provider.
     */
    public void onDestroySplash(Context splashContext) {
        if (feedProvider != null) {
            feedProvider.onDestroySplash(splashContext);
        }
    }

    /**
     * StarActResume and StarActPause are separate from onResume and onPause below, and each pair
     * forwards to its own provider methods.
     */
    public void StarActResume() {
        if (feedProvider != null) {
            feedProvider.StarActResume();
        }
    }

    public void StarActPause() {
        if (feedProvider != null) {
            feedProvider.StarActPause();
        }
    }

    public void startRquestAds(Context context) {
        if (feedProvider != null) {
            feedProvider.startRquestAds(context);
        }
    }

    public void onResume() {
        if (feedProvider != null) {
            feedProvider.onResume();
        }
    }

    public void onPause() {
        if (feedProvider != null) {
            feedProvider.onPause();
        }
    }

    public void onGameActDestroy() {
        if (feedProvider != null) {
            feedProvider.onGameActDestroy();
        }
    }

    /**
     * Forwards to the provider's onDestory, spelled as declared there.
     */
    public void onDestory() {
        if (feedProvider != null) {
            feedProvider.onDestory();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (feedProvider != null) {
            feedProvider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Both the Context and the new Configuration pass through unchanged.
     */
    public void onConfigurationChanged(Context activity, Configuration newConfig) {
        if (feedProvider != null) {
            feedProvider.onConfigurationChanged(activity, newConfig);
        }
    }

    public void exitInterstitial() {
        if (feedProvider != null) {
            feedProvider.exitInterstitial();
        }
    }

    public boolean isNoPlayInterstitial() {
        if (feedProvider != null) {
            return feedProvider.isNoPlayInterstitial();
        }
        return false;
    }

    public void willShowInterstitial() {
        if (feedProvider != null) {
            feedProvider.willShowInterstitial();
        }
    }

    /**
     * The trim level is forwarded as received from the platform.
     */
    public void onTrimMemory(int level) {
        if (feedProvider != null) {
            feedProvider.onTrimMemory(level);
        }
    }

    public void onEnterGame(String type) {
        if (feedProvider != null) {
            feedProvider.onEnterGame(type);
        }
    }

    public void setBannerDstY(int position) {
        if (feedProvider != null) {
            feedProvider.setBannerDstY(position);
        }
    }

    public void showOfferWallAdsPage(String from_where) {
        if (feedProvider != null) {
            feedProvider.showOfferWallAdsPage(from_where);
        }
    }

    public void trackOfferWallAds(String event,int other_channel_ads){
        if (feedProvider != null) {
            feedProvider.trackOfferWallAds(event, other_channel_ads);
        }
    }

    /**
     * Without a provider, the callback's onRequestFeedAdFail is called at once with a fixed
     * message and code -1, so the callback must be non-null then. With a provider, the context,
     * placement, count and callback go through untouched.
     */
    public void requestFeedAds(Context context, String placement, int count, AdsFeedCallback callback) {
        if (feedProvider != null) {
            feedProvider.requestFeedAds(context, placement, count, callback);
        } else {
            callback.onRequestFeedAdFail("没有信息流", -1);
        }
    }

    public void trackFeedAds(FeedAdsInfo.TrackType trackType, int position, View container){
        if (feedProvider != null) {
            feedProvider.trackFeedAds(trackType, position, container);
        }
    }

    public boolean canShowNative(Context context){
        if (feedProvider != null) {
            return feedProvider.canShowNative(context);
        }
        return false;
    }

    /**
     * initAdsInAllProcess, initAdsAfterColdLaunch and the initAds overloads are separate start-up
     * hooks. This class imposes no order on them; it only forwards each one when a provider
     * exists.
     */
    public void initAdsInAllProcess(Application application) {
        if (feedProvider != null){
            feedProvider.initAdsInAllProcess(application);
        }
    }

    public void initAdsAfterColdLaunch(Context context){
        if (feedProvider != null){
            feedProvider.initAdsAfterColdLaunch(context);
        }
    }

    /**
     * Both level strings are forwarded without parsing.
     */
    public void modeLevel(String milestone_level, String level){
        if (feedProvider != null){
            feedProvider.modeLevel(milestone_level, level);
        }
    }

    /**
     * Always false: the provider is not consulted, even when one exists.
     */
    public boolean isAdAZTestStatic() {
        return false;
    }
}
