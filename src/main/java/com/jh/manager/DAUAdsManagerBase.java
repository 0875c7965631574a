/*
 * Defines the contract every ad manager fulfils. The abstract methods cover application and
 * per-format setup, loading, showing and readiness checks for banner, home and regular
 * interstitial, video, native and splash ads, plus activity lifecycle and back-key handling.
 * Optional formats and hooks, such as fixed and game-time interstitials, insert video and the
 * report callbacks, have empty bodies or return false or null, so a concrete manager only
 * overrides what it supports. Setup methods take a config, a Context and a listener, while the
 * later load, show and ready calls receive no config or listener.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;

import java.util.Map;

public abstract class DAUAdsManagerBase {

    /**
     * Static, so subclasses hide it rather than override it. Called on this class it returns null,
     * so callers need the concrete class's own getInstance, as AdsManagerRouteAdv does with
     * DAUAdsManagerADV.
     */
    public static DAUAdsManagerBase getInstance() {
        return null;
    }

    /**
     * Empty hook, separate from the abstract pause and resume below that every concrete manager
     * must implement.
     */
    public void StarActPause() {

    }

    public void StarActResume() {

    }

    /**
     * 网络请求
     */
    public void startRquestAds(Context context) {

    }

    /**
     * merge广告池
     *
     * @param configMap
     */
    public void reSetConfig(Map<String, DAUAdzBaseConfig> configMap) {
    }

    /**
     * Empty by default and, unlike initApplication, not abstract, so a manager without extra setup
     * can leave it alone.
     */
    public void initAds(Context context) {

    }


    /**
     * SDK Application初始化
     *
     * @param application
     */
    public abstract void initApplication(Application application);

    /**
     * 初始化横幅广告
     *
     * @param bannerSdkConfig
     * @param context
     * @param listener
     */
    public abstract void initBanner(final DAUBannerConfig bannerSdkConfig, Context context, final DAUBannerListener listener);

    /**
     * 初始化主页插屏广告
     *
     * @param interstitialSdkConfig
     * @param context
     * @param listener
     */
    public abstract void initHomeInterstitial(final DAUInterstitialConfig interstitialSdkConfig, Context context, final DAUInterstitialListener listener);

    /**
     * 初始化插屏广告
     *
     * @param interstitialSdkConfig
     * @param context
     * @param listener
     */
    public abstract void initInterstitial(final DAUInterstitialConfig interstitialSdkConfig, Context context, final DAUInterstitialListener listener);

    /**
     * 初始化视频广告
     *
     * @param videoSdkConfig
     * @param context
     * @param listener
     */
    public abstract void initVideo(final DAUVideoConfig videoSdkConfig, Context context, final DAUVideoListener listener);

    /**
     * 请求Native广告
     *
     * @param splashSdkConfig
     * @param count
     * @param context
     * @param listener
     */
    public abstract void requestNativeAds(final DAUNativeConfig splashSdkConfig, int count, Context context, final DAUNativeListener listener);

    /**
     * 显示开屏广告
     *
     * @param adContainer
     * @param splashSdkConfig
     * @param splashActivity
     * @param listener
     */
    public abstract void showSplash(ViewGroup adContainer, final DAUSplashConfig splashSdkConfig, Context splashActivity, final DAUSplashListener listener);

    /**
     * 广告展示流程中移除开屏广告
     */
    public abstract void removeSplash(Context context);

    /**
     * 显示Banner广告
     */
    public abstract void showBanner(int gamePostion);

    /**
     * Jump-activity variant. The three-argument overload below that adds a Y offset has an empty
     * body, so a manager that does not override it drops the offset.
     */
    public abstract void showBanner(int gamePostion, boolean isJumpActivity);

    /**
     * 添加y偏移量
     */
    public void showBanner(int gamePostion, boolean isJumpActivity, int dstY) {

    }

    /**
     * 隐藏Banner广告
     */
    public abstract void hiddenBanner();

    /**
     * 加载主页插屏广告
     */
    public abstract void loadHomeInterstitial();

    /**
     * 加载插屏广告
     */
    public abstract void loadInterstitial();

    /**
     * 显示主页插屏广告
     *
     * @param gamePostion
     */
    public abstract void showHomeInterstitial(String gamePostion);

    /**
     * 显示插屏广告
     *
     * @param gamePostion
     */
    public abstract void showInterstitial(String gamePostion);

    /**
     * 主页插屏广告是否已准备好
     *
     * @param gamePostion
     */
    public abstract boolean isHomeInterstitialReady(String gamePostion);

    /**
     * 插屏广告是否已准备好
     *
     * @param gamePostion
     */
    public abstract boolean isInterstitialReady(String gamePostion);

    /**
     * 加载固定插屏广告
     */
    public void loadFixInterstitial() {
    }

    /**
     * 显示固定插屏广告
     */
    public void showFixInterstitial(String gamePostion) {
    }

    /**
     * 固定插屏广告是否已准备好
     *
     * @param gamePostion
     */
    public boolean isFixInterstitialReady(String gamePostion) {
        // Reports not ready unless overridden, matching the empty load and show for this format.
        return false;
    }

    /**
     * 加载时间插屏广告
     */
    public void loadGameTimeInterstitial() {
    }

    /**
     * 显示时间插屏广告
     */
    public void showGameTimeInterstitial(String gamePostion) {
    }

    /**
     * 时间插屏广告是否已准备好
     *
     * @param gamePostion
     */
    public boolean isGameTimeInterstitialReady(String gamePostion) {
        // Same default as the fixed interstitial: false until a subclass supplies the game-time
        // format.
        return false;
    }

    /**
     * 初始化时间插屏广告
     */
    public void initGameTimeInterstitial(final DAUInterstitialConfig interstitialSdkConfig, Context context, final DAUInterstitialListener listener) {

    }

    /**
     * 初始化固定插屏广告
     */
    public void initFixInterstitial(final DAUInterstitialConfig interstitialSdkConfig, Context context, final DAUInterstitialListener listener) {

    }

    /**
     * 加载视频广告
     */
    public abstract void loadVideo();

    /**
     * 显示视频广告
     */
    public abstract void showVideo();

    /**
     * 加载插屏视频广告
     */
    public void loadInsertVideo() {
    }

    /**
     * 显示插屏视频广告
     */
    public void showInsertVideo() {
    }

    /**
     * Typed overload with an empty body; overriding showInsertVideo() alone leaves this one doing
     * nothing.
     */
    public void showInsertVideo(String type) {
    }

    /**
     * 初始化插屏视频广告
     */
    public void initInsertVideo(final DAUVideoConfig videoSdkConfig, Context context, final DAUVideoListener listener) {
    }

    /**
     * 初始化视频和插屏
     */
    public void loadVideoInters() {
    }
    /**
     * 视频广告是否已准备好
     */
    public abstract boolean isVideoReady();

    /**
     * Empty, while showVideo() is abstract, so a typed show reaches an ad only if the subclass
     * overrides this overload as well.
     */
    public void showVideo(String type) {
    }

    /**
     * 插屏视频广告是否已准备好
     */
    public boolean isInsertVideoReady() {
        // False by default, so insert video counts as never ready in a manager that lacks it.
        return false;
    }

    /**
     * Each report hook comes in an untyped and a typed overload, both empty; a subclass must
     * override whichever form its callers use.
     */
    public void reportInsertVideoRequest() {
    }

    public void reportInsertVideoRequest(String type) {
    }

    public void reportInsertVideoBack() {
    }

    public void reportInsertVideoBack(String type) {
    }

    public void reportInsertVideoClick() {
    }

    public void reportInsertVideoClick(String type) {
    }

    public void reportVideoRequest() {
    }

    public void reportVideoRequest(String type) {
    }

    public void reportVideoBack() {
    }

    public void reportVideoBack(String type) {
    }

    public void reportVideoClick() {
    }

    public void reportVideoClick(String type) {
    }

    /**
     * 按返回键回调的方法，如果返回true，否则不执行默认的UnityPlayer.currentActivity.onBackPressed()操作
     */
    public abstract boolean onBackPressed();

    /**
     * Lifecycle forwarding that every concrete manager must implement, each call receiving the
     * current Context.
     */
    public abstract void resume(Context context);

    public abstract void pause(Context context);

    public abstract void stop(Context context);

    public abstract void onConfigurationChanged(Context context, Configuration newConfig);

    /**
     * Empty by default; the offset only takes effect in a manager that overrides it.
     */
    public void setBannerDstY(int dstY) {

    }

    public int getBannerHeight(){
        // Measures against the main activity from UserAppHelper and converts a fixed 50 dp with
        // CommonUtil.dip2px, so every manager that does not override this reports the same height.
        Context mainActivity = UserAppHelper.getInstance().getMainAct();
        int bannerHeight = CommonUtil.dip2px(mainActivity, 50);
        return bannerHeight;
    }

    public void initInGameFirstSceneLoadEnd(Context activity) {
        //游戏首次load到场景1以后 进行初始化位置代码
    }

    /**
     * Empty teardown and activity-result hooks for managers that need them.
     */
    public void onDestroy() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public ViewGroup getBannerCantiner(){
        // Null by default, so callers must handle a manager that exposes no banner container.
        return null;
    }
}
