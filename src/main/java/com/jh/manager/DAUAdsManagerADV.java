/*
 * Process-wide singleton that routes the host app's ad calls to per-format controllers: one
 * banner, four interstitial slots picked by the config's homeinters value 0 to 3, a standard or
 * real-time rewarded video, an insert video, native requests and a splash. Each init method builds
 * its controller and, except for real-time video and native, starts a load. The matching load,
 * show and ready methods null-check that field and log when init has not run first. Lifecycle
 * callbacks fan out to the controllers that exist, each callback reaching its own subset.
 * reSetConfig fetches fresh configs from DAUAdzManager before delegating to the base class.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.NotchInScreen;
import com.jh.adapters.DAUAdsApp;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.controllers.DAUInterstitialController;
import com.jh.controllers.DAUNativeController;
import com.jh.controllers.DAURealVideoController;
import com.jh.controllers.DAUSplashController;
import com.jh.controllers.DAUVideoController;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DAUAdsManagerADV extends DAUAdsManagerBase {

    /**
     * Created in initBanner; while null, every showBanner overload logs and returns without
     * touching the container.
     */
    DAUBannerController mBannerController;
    /**
     * Four interstitial slots indexed by the config's homeinters value: this one 0,
     * mIntersController2 1, mIntersController3 2, mIntersController4 3; reSetConfig fetches
     * replacement configs with the same index.
     */
    DAUInterstitialController mIntersController;
    DAUInterstitialController mIntersController2;
    DAUInterstitialController mIntersController3;
    DAUInterstitialController mIntersController4;
    /**
     * Set only when initVideo runs outside real-time mode; loadVideo reloads only this controller.
     */
    DAUVideoController mVideoController;
    /**
     * Set only in real-time mode; it is never loaded here, and while it exists isVideoReady
     * reports true.
     */
    DAURealVideoController mRealVideoController;
    /**
     * Separate rewarded-video slot whose config index in reSetConfig is 1, versus 0 for the two
     * controllers above.
     */
    DAUVideoController mInsertVideoController;
    /**
     * Most recent native controller only; pause and reSetConfig reach just this one, not the
     * earlier ones in the list.
     */
    DAUNativeController mNativeController;
    /**
     * Every native controller created by requestNativeAds, trimmed to the newest three on each
     * resume.
     */
    ArrayList<DAUNativeController> mNativeControllerList = new ArrayList<>();
    DAUSplashController mSplashController;

    /**
     * Full-screen RelativeLayout overlay that holds the banner view; initBanner assigns it before
     * mBannerController, so whenever the controller exists this is non-null.
     */
    private ViewGroup mBannerCantiner;
    /**
     * mBannerTopY values above this threshold carry a bottom margin as an offset; e.g. 10120 gives
     * a bottom margin of 120, while 10000 or less gives none.
     */
    private final int bannerTopYLimit = 10000;
    /**
     * Top margin for top-aligned banners; stays 0 unless initBanner saw a notch in portrait
     * orientation.
     */
    private int mStatusBarHeight;

    public DAUAdsManagerADV() {
    }

    //单例
    public static DAUAdsManagerBase getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (DAUAdsManagerADV.class) {
                if (instance == null) {
                    instance = new DAUAdsManagerADV();
                }
            }
        }
        return instance;
    }

    /**
     * volatile makes the fully constructed instance visible to threads that pass the first,
     * unsynchronized null check.
     */
    private static volatile DAUAdsManagerADV instance;

    // load banner ads
    @Override
    public void initBanner(DAUBannerConfig mAdzConf, Context mContext, DAUBannerListener mAdsListener) {
        // The Context must be an Activity because of the addContentView cast below. The overlay is
        // added to the activity content at MATCH_PARENT in both directions, then the controller is
        // created. Status-bar height is read only here, so a later rotation does not change the
        // top-banner margin.
        DAULogger.LogE("initBanner");
        DAUAdsApp.getInstance().resume(mContext);
        mBannerCantiner = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        mBannerCantiner.setId(View.generateViewId());

        ((Activity) mContext).addContentView(mBannerCantiner, params);
        mBannerController = new DAUBannerController(mAdzConf, mContext, mAdsListener);

        Configuration mConfiguration = mContext.getResources().getConfiguration(); //获取设置的配置信息
        NotchInScreen mNotchPro = NotchInScreen.getInstance(mContext);
        // Only a notched screen in portrait pushes top banners below the status bar; any other
        // case leaves mStatusBarHeight as it was, 0 on first init.
        if (mNotchPro.hasNotchInScreen && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(mContext);
        }

    }

    // show Banner
    @Override
    public void showBanner(int adPos) {
        DAULogger.LogE("showBanner adPos : " + adPos);
        if (mBannerController == null) {
            DAULogger.LogE("No init Banner");
            return;
        }
        // A view that already has a parent makes addView throw IllegalStateException, so the ad
        // view is detached from wherever it sits before being re-added below.
        if (mBannerCantiner.getChildCount() > 0) {
            if (mBannerController.getAdView() != null) {
                ViewParent parent = mBannerController.getAdView().getParent();
                if (parent != null) {
                    ViewGroup viewGroup = (ViewGroup) mBannerController.getAdView().getParent();
                    viewGroup.removeView(mBannerController.getAdView());
                }

            }

        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        // pos defaults to bottom, so any adPos other than 2 is bottom-aligned; adPos 0 or 3
        // behaves like 1, and only adPos 2 gets the status-bar top margin.
        int pos = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (adPos == 1) {
            pos = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (adPos == 2) {
            pos = RelativeLayout.ALIGN_PARENT_TOP;
            params.setMargins(0, mStatusBarHeight, 0, 0);
        }
        params.addRule(pos, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // show() runs before getAdView() is read, so the view added is whatever the controller
        // holds after showing.
        mBannerController.show();
        if (mBannerCantiner != null) {
            mBannerCantiner.addView(mBannerController.getAdView(), params);
        }
    }

    // show Banner
    @Override
    public void showBanner(int adPos, boolean isHighMemorySDK) {
        // Same detach-and-place steps as showBanner(int), but isHighMemorySDK is forwarded to the
        // controller's show.
        DAULogger.LogE("showBanner adPos : " + adPos);
        if (mBannerController == null) {
            DAULogger.LogE("No init Banner");
            return;
        }
        if (mBannerCantiner.getChildCount() > 0) {
            if (mBannerController.getAdView() != null) {
                ViewParent parent = mBannerController.getAdView().getParent();
                if (parent != null) {
                    ViewGroup viewGroup = (ViewGroup) mBannerController.getAdView().getParent();
                    viewGroup.removeView(mBannerController.getAdView());
                }

            }

        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        int pos = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (adPos == 1) {
            pos = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (adPos == 2) {
            pos = RelativeLayout.ALIGN_PARENT_TOP;
            params.setMargins(0, mStatusBarHeight, 0, 0);
        }
        params.addRule(pos, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mBannerController.show(isHighMemorySDK);
        if (mBannerCantiner != null) {
            mBannerCantiner.addView(mBannerController.getAdView(), params);
        }
    }

    // show Banner
    @Override
    public void showBanner(int adPos, boolean isHighMemorySDK, int mBannerTopY) {
        DAULogger.LogE("showBanner adPos : " + adPos + " isHighMemorySDK:" + isHighMemorySDK
                + " mBannerTopY:" + mBannerTopY);
        // Decodes the bottom margin from mBannerTopY: 10250 gives 250, while any value at or below
        // bannerTopYLimit, including 0 or a negative, leaves 0 and the banner sits flush with the
        // bottom.
        int bottomMargin = 0;
        if (bannerTopYLimit < mBannerTopY) {
            bottomMargin = mBannerTopY - bannerTopYLimit; // 减去上限使其从开始计算（从底部计算）
            DAULogger.LogE("使用 mBannerTopY ");
        } else {
            DAULogger.LogE("不使用 mBannerTopY ");
        }

        if (mBannerController == null) {
            DAULogger.LogE("No init Banner");
            return;
        }
        if (mBannerCantiner.getChildCount() > 0) {
            if (mBannerController.getAdView() != null) {
                ViewParent parent = mBannerController.getAdView().getParent();
                if (parent != null) {
                    ViewGroup viewGroup = (ViewGroup) mBannerController.getAdView().getParent();
                    viewGroup.removeView(mBannerController.getAdView());
                }
            }
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        int pos = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Unlike the other overloads, adPos 1 applies the decoded bottom margin. Values other than
        // 1 and 2 stay bottom-aligned with no margin, and adPos 2 ignores mBannerTopY entirely.
        if (adPos == 1) {
            params.setMargins(0, 0, 0, bottomMargin);
        } else if (adPos == 2) {
            pos = RelativeLayout.ALIGN_PARENT_TOP;
            params.setMargins(0, mStatusBarHeight, 0, 0);
        }
        params.addRule(pos, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mBannerController.show(isHighMemorySDK);
        if (mBannerCantiner != null) {
            mBannerCantiner.addView(mBannerController.getAdView(), params);
        }
    }

    // hidden Banner
    @Override
    public void hiddenBanner() {
        // Only closes through the controller; the ad view stays in mBannerCantiner until the next
        // showBanner detaches it.
        if (mBannerController != null) {
            mBannerController.close();
        }
    }

    // load interstitial ads
    @Override
    public void initInterstitial(DAUInterstitialConfig mAdzConf, Context mContext, DAUInterstitialListener mAdsListener) {
        // Acts only when homeinters is 0 and ignores other values, so one config can be offered to
        // all four init methods and just the matching one builds a controller.
        if (0 == mAdzConf.homeinters) {
            mIntersController = new DAUInterstitialController(mAdzConf, mContext, mAdsListener);
            mIntersController.load();
        }
    }

    // load interstitial ads
    @Override
    public void initHomeInterstitial(DAUInterstitialConfig mAdzConf, Context mContext, DAUInterstitialListener mAdsListener) {
        // Home slot: acts only for homeinters 1 and stores into mIntersController2.
        if (1 == mAdzConf.homeinters) {
            mIntersController2 = new DAUInterstitialController(mAdzConf, mContext, mAdsListener);
            mIntersController2.load();
        }
    }

    @Override
    public void initFixInterstitial(DAUInterstitialConfig mAdzConf, Context mContext, DAUInterstitialListener mAdsListener) {
        // Fix slot: acts only for homeinters 2 and stores into mIntersController3.
        if (2 == mAdzConf.homeinters) {
            mIntersController3 = new DAUInterstitialController(mAdzConf, mContext, mAdsListener);
            mIntersController3.load();
        }
    }

    // load interstitial ads
    @Override
    public void initGameTimeInterstitial(DAUInterstitialConfig mAdzConf, Context mContext, DAUInterstitialListener mAdsListener) {
        // Game-time slot: acts only for homeinters 3 and stores into mIntersController4.
        if (3 == mAdzConf.homeinters) //游戏停留时间
        {
            mIntersController4 = new DAUInterstitialController(mAdzConf, mContext, mAdsListener);
            mIntersController4.load();
        }
    }

    // load interstitial ads
    @Override
    public void loadInterstitial() {
        // Reloads an existing slot; it never creates one, so calling before initInterstitial only
        // logs.
        if (mIntersController != null) {
            mIntersController.load();
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    @Override
    public void loadHomeInterstitial() {
        if (mIntersController2 != null) {
            mIntersController2.load();
        } else {
            DAULogger.LogE("No init Interstitial3");
        }
    }

    @Override
    public void loadFixInterstitial() {
        if (mIntersController3 != null) {
            mIntersController3.load();
        } else {
            DAULogger.LogE("No init Interstitial4");
        }
    }

    // load interstitial ads
    @Override
    public void loadGameTimeInterstitial() {
        if (mIntersController4 != null) {
            mIntersController4.load();
        } else {
            DAULogger.LogE("No init Interstitial5");
        }
    }

    // showInterstitial
    @Override
    public void showInterstitial(String mPos) {
        // mPos is not used; each call shows slot 0 if it exists, whatever position is passed.
        if (mIntersController != null) {
            DAULogger.LogE("showInterstitial ");
            mIntersController.show();
        } else {
            DAULogger.LogE("No init Interstitial");
        }
    }

    // showInterstitial
    @Override
    public void showHomeInterstitial(String mPos) {
        if (mIntersController2 != null) {
            DAULogger.LogE("showInterstitial 3 ");
            mIntersController2.show();
        } else {
            DAULogger.LogE("No init Home Interstitial");
        }
    }

    // showInterstitial
    @Override
    public void showFixInterstitial(String mPos) {
        if (mIntersController3 != null) {
            DAULogger.LogE("showInterstitial 4 ");
            mIntersController3.show();
        } else {
            DAULogger.LogE("No init Fix Interstitial");
        }
    }

    @Override
    public void showGameTimeInterstitial(String mPos) {
        if (mIntersController4 != null) {
            DAULogger.LogE("showInterstitial 5 ");
            mIntersController4.show();
        } else {
            DAULogger.LogE("No init GameTime Interstitial");
        }
    }

    @Override
    public boolean isInterstitialReady(String mPos) {
        // Returns false when the slot was never initialized, so callers can poll this before or
        // without init.
        if (mIntersController != null) {
            return mIntersController.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isHomeInterstitialReady(String mPos) {
        if (mIntersController2 != null) {
            return mIntersController2.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isFixInterstitialReady(String mPos) {

        if (mIntersController3 != null) {
            return mIntersController3.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isGameTimeInterstitialReady(String mPos) {

        if (mIntersController4 != null) {
            return mIntersController4.isLoaded();
        }
        return false;
    }

    @Override
    public void showSplash(ViewGroup mViewGroup, DAUSplashConfig mAdzConf, Context mContext, DAUSplashListener mAdsListener) {
        // Each call builds a new controller and overwrites the stored reference, so removeSplash,
        // StarActResume and StarActPause reach only the most recent splash.
        mSplashController = new DAUSplashController(mViewGroup, mAdzConf, mContext, mAdsListener);
        mSplashController.show();
    }

    @Override
    public void removeSplash(Context mContext) {
        if (mSplashController != null) {
            mSplashController.remove();
        }
    }

    // init Video
    @Override
    public void initVideo(DAUVideoConfig mAdzConf, Context mContext, DAUVideoListener mAdsListener) {
        // Real-time mode creates its controller without loading and tells the listener at once
        // that a video is loaded. Standard mode starts a load, and the listener hears back through
        // the controller.
        if (DAUAdzManager.getInstance().isRealTimeVideo()) { //如果是实时激励视频请求
            DAULogger.LogE(" 初始化实时激励视频请求");
            mRealVideoController = new DAURealVideoController(mAdzConf, mContext, mAdsListener);
            mAdsListener.onVideoAdLoaded();
        } else {
            mVideoController = new DAUVideoController(mAdzConf, mContext, mAdsListener);
            mVideoController.load();
        }
    }

    // load Video
    @Override
    public void loadVideo() {
        // Only the standard controller reloads; in real-time mode this logs because
        // mVideoController stays null.
        if (mVideoController != null) {
            mVideoController.load();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    // show Video
    @Override
    public void showVideo() {
        // The two controllers are checked independently, so if both exist both show. The log line
        // depends only on mVideoController.
        if (mRealVideoController != null) {
            mRealVideoController.show();
        }
        if (mVideoController != null) {
            mVideoController.show();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public boolean isVideoReady() {
        // A real-time controller counts as ready as soon as it exists, matching the immediate
        // onVideoAdLoaded in initVideo.
        if (mRealVideoController != null) {
            return true;
        }
        if (mVideoController != null) {
            return mVideoController.isLoaded();
        }
        return false;
    }

    @Override
    public void reportVideoRequest() {
        // Forwarded to each video controller that exists, same pattern as showVideo.
        if (mRealVideoController != null) {
            mRealVideoController.reportVideoRequest();
        }
        if (mVideoController != null) {
            mVideoController.reportVideoRequest();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoBack() {
        if (mRealVideoController != null) {
            mRealVideoController.reportVideoBack();
        }
        if (mVideoController != null) {
            mVideoController.reportVideoBack();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoClick() {
        if (mRealVideoController != null) {
            mRealVideoController.reportVideoClick();
        }
        if (mVideoController != null) {
            mVideoController.reportVideoClick();
        } else {
            DAULogger.LogE("No init Video");
        }
    }

    // init Insert Video
    @Override
    public void initInsertVideo(DAUVideoConfig mAdzConf, Context mContext, DAUVideoListener mAdsListener) {
        // Always creates and loads a standard controller, whatever the real-time setting. This
        // slot is not reached by resume, pause, onBackPressed or onActivityResult.
        mInsertVideoController = new DAUVideoController(mAdzConf, mContext, mAdsListener);
        mInsertVideoController.load();
    }

    // load Insert Video
    @Override
    public void loadInsertVideo() {
        // Reloads the existing insert-video controller; before initInsertVideo it only logs.
        if (mInsertVideoController != null) {
            mInsertVideoController.load();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    // show Insert Video
    @Override
    public void showInsertVideo() {
        if (mInsertVideoController != null) {
            mInsertVideoController.show();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public boolean isInsertVideoReady() {
        if (mInsertVideoController != null) {
            return mInsertVideoController.isLoaded();
        }
        return false;
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoRequest();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoBack();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (mInsertVideoController != null) {
            mInsertVideoController.reportVideoClick();
        } else {
            DAULogger.LogE("No init Insert Video");
        }
    }

    // Native ads 每次都新建一个请求
    @Override
    public void requestNativeAds(DAUNativeConfig mAdzConf, int style, Context mContext, DAUNativeListener mAdsListener) {
        // A new controller is created per request and appended. Earlier ones stay in the list
        // until the next resume trims it to the newest three.
        mNativeController = new DAUNativeController(mAdzConf, mContext, mAdsListener);
        mNativeController.requestAds(style);
        mNativeControllerList.add(mNativeController);
    }

    // on resume
    @Override
    public void resume(Context mContext) {
        // Resumes every non-null banner, interstitial and video controller, then the native list.
        // The insert-video and splash controllers are not touched here; splash uses StarActResume.
        if (mBannerController != null) {
            mBannerController.resume();
        }
        if (mIntersController != null) {
            mIntersController.resume();
        }
        if (mIntersController2 != null) {
            mIntersController2.resume();
        }
        if (mIntersController3 != null) {
            mIntersController3.resume();
        }
        if (mIntersController4 != null) {
            mIntersController4.resume();
        }
        if (mVideoController != null) {
            mVideoController.resume();
        }
        if (mRealVideoController != null) {
            mRealVideoController.resume();
        }

        setNativeAdsResume();
    }

    /**
     * 只保留最近的三个原生广告控制器并恢复它们，更早的从列表中移除
     */
    private void setNativeAdsResume() {
        // The size is captured before iterating, so removals don't shift the cutoff. Example: size
        // 5 gives cutoff 2, removing indices 0 and 1 and resuming 2, 3 and 4. Size 3 or less gives
        // a cutoff of 0 or below, so nothing is removed.
        int mNativeControllerListSise = mNativeControllerList.size();
        int i = 0;
        Iterator iterator = mNativeControllerList.iterator();
        while (iterator.hasNext()) {
            DAUNativeController m = (DAUNativeController) iterator.next();
            if (i < mNativeControllerListSise - 3) {
                // Removing through the iterator avoids a ConcurrentModificationException that
                // list.remove during iteration would raise.
                iterator.remove();
            } else {
                if (null != m) {
                    m.resume();
                }
            }
            i++;
        }
    }

    // on pause
    @Override
    public void pause(Context mContext) {
        // Mirrors resume except for natives: only the latest native controller is paused, while
        // resume touches up to three.
        if (mBannerController != null) {
            mBannerController.pause();
        }
        if (mIntersController != null) {
            mIntersController.pause();
        }
        if (mIntersController2 != null) {
            mIntersController2.pause();
        }
        if (mIntersController3 != null) {
            mIntersController3.pause();
        }
        if (mIntersController4 != null) {
            mIntersController4.pause();
        }
        if (mVideoController != null) {
            mVideoController.pause();
        }
        if (mRealVideoController != null) {
            mRealVideoController.pause();
        }
        if (mNativeController != null) {
            mNativeController.pause();
        }
    }

    // on stop
    @Override
    public void stop(Context mContext) {
        // Only the banner is closed on stop; the other controllers keep running until pause or the
        // next call.
        if (mBannerController != null) {
            mBannerController.close();
        }

    }

    // on back
    @Override
    public boolean onBackPressed() {
        // Every existing controller except insert video and splash is notified. Their results are
        // ignored, and the method always returns false.
        if (mBannerController != null) {
            mBannerController.onBackPressed();
        }
        if (mIntersController != null) {
            mIntersController.onBackPressed();
        }
        if (mIntersController2 != null) {
            mIntersController2.onBackPressed();
        }
        if (mIntersController3 != null) {
            mIntersController3.onBackPressed();
        }
        if (mIntersController4 != null) {
            mIntersController4.onBackPressed();
        }
        if (mVideoController != null) {
            mVideoController.onBackPressed();
        }
        if (mRealVideoController != null) {
            mRealVideoController.onBackPressed();
        }

        return false;
    }

    @Override
    public void StarActResume() {
        // Splash lifecycle is driven separately from resume and pause, through this method and
        // StarActPause.
        if (mSplashController != null) {
            mSplashController.resume();
        }
    }

    @Override
    public void StarActPause() {
        if (mSplashController != null) {
            mSplashController.pause();
        }
    }

    @Override
    public void onConfigurationChanged(Context mContext, Configuration newConfig) {
        // Only the four interstitial slots get the new orientation; banner, video and native
        // controllers are not told.
        DAULogger.LogDByDebug(" onConfigurationChanged " + newConfig.orientation);
        if (mIntersController != null) {
            mIntersController.onConfigChanged(newConfig.orientation);
        }
        if (mIntersController2 != null) {
            mIntersController2.onConfigChanged(newConfig.orientation);
        }
        if (mIntersController3 != null) {
            mIntersController3.onConfigChanged(newConfig.orientation);
        }
        if (mIntersController4 != null) {
            mIntersController4.onConfigChanged(newConfig.orientation);
        }

    }


    @Override
    public void initApplication(Application application) {
        // Delegates to DAUAdsApp, which initBanner also calls through resume.
        DAUAdsApp.getInstance().initApplication(application);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the interstitial and rewarded-video controllers; banner, insert video and
        // native do not receive activity results.
        if (mIntersController != null) {
            mIntersController.onActivityResult(requestCode, resultCode, data);
        }
        if (mIntersController2 != null) {
            mIntersController2.onActivityResult(requestCode, resultCode, data);
        }
        if (mIntersController3 != null) {
            mIntersController3.onActivityResult(requestCode, resultCode, data);
        }
        if (mIntersController4 != null) {
            mIntersController4.onActivityResult(requestCode, resultCode, data);
        }

        if (mVideoController != null) {
            mVideoController.onActivityResult(requestCode, resultCode, data);
        }

        if (mRealVideoController != null) {
            mRealVideoController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 重新配置config
     */
    @Override
    public void reSetConfig(Map<String, DAUAdzBaseConfig> mAdsConfigMap) {
        // The passed map is not read here. Each live controller gets its config from DAUAdzManager
        // using its slot index: interstitials 0 to 3, standard and real-time video 0, insert video
        // 1. Banner and native skip a null config, while interstitial and video configs are passed
        // as returned.
        if (mBannerController != null) {
            DAUBannerConfig mBannerConfig = (DAUBannerConfig) DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
            if (mBannerConfig != null) {
                mBannerController.reSetConfig(mBannerConfig);
            }
        }
        if (mIntersController != null) {
            DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
            mIntersController.reSetConfig(config);
        }
        if (mIntersController2 != null) {
            DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 1);
            mIntersController2.reSetConfig(config);
        }
        if (mIntersController3 != null) {
            DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 2);
            mIntersController3.reSetConfig(config);
        }
        if (mIntersController4 != null) {
            DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3);
            mIntersController4.reSetConfig(config);
        }

        if (mVideoController != null) {
            DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
            mVideoController.reSetConfig(config);
        }
        if (mRealVideoController != null) {
            DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
            mRealVideoController.reSetConfig(config);
        }
        if (mInsertVideoController != null) {
            DAUVideoConfig config = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 1);
            mInsertVideoController.reSetConfig(config);
        }

        if (mNativeController != null) {
            // Always looks up NATIVE_BIG and updates only the latest native controller; older ones
            // in mNativeControllerList keep their config.
            DAUNativeConfig config = (DAUNativeConfig) DAUAdzManager.getInstance().getNativeConfig(DAULocalConfig.ADS_TYPE_NATIVE, "NATIVE_BIG");
            if (config != null) {
                mNativeController.reSetConfig(config);
            }

        }

        // Runs after the controllers are updated, so base-class handling sees them already
        // reconfigured.
        super.reSetConfig(mAdsConfigMap);
    }

    @Override
    public ViewGroup getBannerCantiner() {
        // Null until initBanner has run.
        return mBannerCantiner;
    }
}
