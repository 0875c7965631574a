/*
 * Startup runs in a fixed order. registerClasses maps the route manager and the 233 adapter
 * classes into DAUAdzManager. initApp runs once and starts the SDK. startRquestAds binds the game
 * activity and creates the banner, interstitial and video controllers. The interstitial, video,
 * home and feed shows return early while mGameAct is unset, and their UI work goes through
 * runOnUi. Shared fields track one dispatched interstitial and one rewarded video at a time. A
 * home-ad request made while the game is away waits for the next onResume.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.game.UserGameHelper;
import com.common.route.UserGameHelperRoute;
import com.common.route.WelcomeActRoute;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;
import com.jh.adapters.DAUNativeAdsInfo;
import com.jh.adapters.M233AdApp;
import com.jh.adapters.M233BannerAdapter;
import com.jh.adapters.M233InterstitialAdapter;
import com.jh.adapters.M233VideoAdapter;
import com.jh.adapters.M233VideoInterstitialAdapter;
import com.jh.config.DAUSplashConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.AdsManagerRouteAdv;
import com.jh.manager.DAUAdsManagerBase;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.AdsRulesControllerUtils;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.ErrorMsgReportManager;
import com.jh.utils.NativeBigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 广告服务（Router 的 AdsManagerProvider）：游戏的广告调用经广告规则过滤后交给 DAUAdzManager，
 * 广告结果回调给游戏与启动页
 */
public class AdsManager implements AdsManagerProvider {
    /**
     * Prefix that log() puts before every debug message.
     */
    private static final String TAG = "DAU-AdsManager ";
    /** showVideo 的插页式视频（VIDEO2）标记 */
    private static final int INSERT_VIDEO = 100;
    /**
     * When isSkipCheck equals this value, showInterstitialResult uses the game-time path whatever
     * the scene is.
     */
    private static final String GAME_TIME_INTERS = "1";
    /**
     * The first constructor call or getInstance fills this. volatile lets the unsynchronized first
     * check in getInstance see a fully built object.
     */
    private static volatile AdsManager instance;

    /**
     * Handler bound to the main looper, used by runOnUi to move work from background threads to
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * These flags let registerClasses and initApp each run once. onDestory clears both, so the
     * next init repeats them.
     */
    private boolean isRegistered = false, isInitApp = false;
    /**
     * The game activity bound by startRquestAds. onGameActDestroy and onDestory clear it, and
     * while it is null the interstitial, video, home and feed shows and getBannerHeight refuse.
     */
    private Context mGameAct;
    /**
     * Overlay created by willInitSplash to host the splash ad. onDestroySplash detaches it and
     * sets it back to null.
     */
    private ViewGroup mSplashContainer;
    /** 激励视频：正在播放的游戏标记、是否已开始、是否已获得奖励 */
    private boolean isVideoPlaying, isVideoStarted, isVideoRewarded;
    /**
     * Game flag of the rewarded video now playing, passed back unchanged to afterVideo or
     * afterVideoFailed.
     */
    private int mVideoFlag;
    /** 插屏：当前展示的场景和类型，是否等待展示结果，是否在展示 */
    private String mInterScene = "", mInterType = "0";
    /**
     * isInterShowPending is set when a show is dispatched. The first of onShowAd,
     * onReceiveAdFailed or onCloseAd clears it, so the game gets at most one result for each
     * dispatch. isInterShowing lasts from onShowAd until onCloseAd.
     */
    private boolean isInterShowPending, isInterShowing;
    /** 切到后台时的 home 插屏请求，回到游戏时处理 */
    private boolean mHomeRequested;
    /**
     * Native ads handed to the game, keyed by the index written into their FeedAdsInfo.
     * trackFeedAds looks them up by that index and drops the entry on close.
     */
    private final HashMap<Integer, DAUNativeAdsInfo> mFeedAds = new HashMap<>();
    /**
     * Next feed index. It is only ever incremented, so keys from separate requests do not collide.
     */
    private int mFeedIndex = 0;

    /**
     * The first instance built, whether by the router or by getInstance, becomes the shared one.
     * Later constructions leave it unchanged.
     */
    public AdsManager() {
        if (instance == null) {
            instance = this;
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManager.class) {
                if (instance == null) {
                    instance = new AdsManager();
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + msg);
    }

    /**
     * On the main thread the work runs inline and keeps its order. On any other thread it is
     * posted, so the caller returns before it runs.
     */
    private void runOnUi(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    // ---------------- 初始化 ----------------

    /**
     * 注册广告管理器和 233 平台适配器（各进程启动时），只执行一次
     */
    private synchronized void registerClasses() {
        // registerClasses, initApp and onDestory all lock this object, so concurrent startup paths
        // register only once.
        if (isRegistered) {
            return;
        }
        isRegistered = true;
        // The manager map is keyed by the loader's own name.
        AdsManagerLoader loader = new AdsManagerRouteAdv();
        HashMap<String, DAUAdsManagerBase> managers = new HashMap<>();
        managers.put(loader.getName(), loader.getAdsManager());
        DAUAdzManager.getInstance().initManagerClass(managers);
        // Adapter classes per ad type. splash and native get empty lists. inters holds both the
        // plain and the video interstitial adapter.
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        adapters.put("app", Arrays.<Class<?>>asList(M233AdApp.class));
        adapters.put("banner", Arrays.<Class<?>>asList(M233BannerAdapter.class));
        adapters.put("video", Arrays.<Class<?>>asList(M233VideoAdapter.class));
        adapters.put("inters", Arrays.<Class<?>>asList(M233InterstitialAdapter.class, M233VideoInterstitialAdapter.class));
        adapters.put("splash", new ArrayList<Class<?>>());
        adapters.put("native", new ArrayList<Class<?>>());
        DAUAdzManager.getInstance().initAdapterClass(adapters);
    }

    /**
     * 用户同意隐私政策后：加载广告配置、请求网络配置并初始化平台 SDK，只执行一次
     */
    private synchronized void initApp(Application app) {
        // Several entry points reach this: initAds, initAdsAfterColdLaunch and startRquestAds.
        // Only the first call does the work.
        if (isInitApp) {
            return;
        }
        isInitApp = true;
        log("initApp");
        // Registration is ensured here even when initAdsInAllProcess was never called, so it
        // always comes before initApplication.
        registerClasses();
        AdsRulesControllerUtils.saveInitTime(app);
        ErrorMsgReportManager.getInstance().init();
        AdsTestUtils.getInstance().registerActivityLifecycleCallbacks(app);
        DAUAdzManager.getInstance().initApplication(app);
    }

    @Override
    public void initAdsInAllProcess(Application application) {
        // Only registers classes. Config loading and SDK init wait for initApp.
        registerClasses();
    }

    @Override
    public void initAds(Application application) {
        initApp(application);
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
        // Reaches the same one-time initApp through the context's application.
        initApp((Application) context.getApplicationContext());
    }

    @Override
    public void initAds(Context context) {
        DAUAdzManager.getInstance().initAds(context);
    }

    /**
     * 游戏主界面：创建 banner、插屏、视频控制器并开始请求
     */
    @Override
    public void startRquestAds(final Context context) {
        // Ad views need an Activity to attach to, so any other context is ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        // Guarantees init even if initAds was skipped. Repeat calls do nothing.
        initApp(((Activity) context).getApplication());
        runOnUi(() -> {
            // Binding the same activity again does nothing, so controllers are not created twice.
            // A different activity gets fresh controllers bound to it.
            if (mGameAct == context) {
                return;
            }
            mGameAct = context;
            DAUAdzManager manager = DAUAdzManager.getInstance();
            manager.startRquestAds(context);
            manager.initBanner(context, bannerListener);
            manager.initInterstitial(context, intersListener);
            manager.initVideo(context, videoListener);
            manager.initInsertVideo(context, insertVideoListener);
            AdsTestUtils.getInstance().setLogView(context);
        });
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        DAUAdzManager.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    // ---------------- 开屏 ----------------

    @Override
    public void willInitSplash(final Context context) {
        // Splash config at index 0 for the splash type. The welcome screen is told the splash task
        // succeeded, so startup continues, in three cases: the rules disable splash, there is no
        // config, or no Activity can host the overlay.
        final DAUSplashConfig config = DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 0);
        if (AdsRulesControllerUtils.isNoSplash() || config == null || !(context instanceof Activity)) {
            log("willInitSplash 不展示开屏");
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
            return;
        }
        runOnUi(() -> {
            // A full-screen RelativeLayout is added over the activity content to hold the splash
            // ad.
            mSplashContainer = new RelativeLayout(context);
            ((Activity) context).addContentView(mSplashContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            DAUAdzManager.getInstance().showSplash(mSplashContainer, context, new DAUSplashListener() {
                @Override
                public void onShowAd() {
                    // showMaxTime is scaled by 1000 before it is passed on; for example 3 becomes
                    // 3000. Zero or negative falls back to 5000.
                    WelcomeActRoute.getInstance().setSplashShowTime(config.showMaxTime > 0 ? (long) (config.showMaxTime * 1000) : 5000);
                }

                @Override
                public void onReceiveAdSuccess() {
                    log("splash onReceiveAdSuccess");
                }

                @Override
                public void onReceiveAdFailed(String error) {
                    log("splash onReceiveAdFailed " + error);
                    // A load failure reports failure. Success is reported only on close, not when
                    // the ad is received.
                    WelcomeActRoute.getInstance().notifySplashTaskFail();
                }

                @Override
                public void onCloseAd() {
                    WelcomeActRoute.getInstance().notifySplashTaskSuccess();
                }

                @Override
                public void onClickAd() {
                    WelcomeActRoute.getInstance().notifySplashClick();
                }
            });
        });
    }

    @Override
    public void onDestroySplash(Context context) {
        // The manager removes its splash first, then the overlay is detached if it is still
        // attached. A null container skips the detach, so calling this with no splash shown does
        // nothing further.
        DAUAdzManager.getInstance().removeSplash(context);
        if (mSplashContainer != null && mSplashContainer.getParent() != null) {
            ((ViewGroup) mSplashContainer.getParent()).removeView(mSplashContainer);
        }
        mSplashContainer = null;
    }

    @Override
    public void StarActResume() {
        DAUAdzManager.getInstance().StarActResume();
    }

    @Override
    public void StarActPause() {
        DAUAdzManager.getInstance().StarActPause();
    }

    // ---------------- banner ----------------

    private final DAUBannerListener bannerListener = new DAUBannerListener() {
        @Override
        public void onReceiveAdSuccess() {
            log("banner onReceiveAdSuccess");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            log("banner onReceiveAdFailed " + error);
        }

        @Override
        public void onShowAd() {
            // Banner shows and clicks are passed to the game helper. Load results are only logged.
            UserGameHelper.onBannerShow();
        }

        @Override
        public void onClickAd() {
            UserGameHelper.onAdsClick(DAULocalConfig.ADS_TYPE_BANNER);
        }

        @Override
        public void onCloseAd() {
            log("banner onCloseAd");
        }
    };

    @Override
    public void showBanner(final int typeGameChapter, final boolean isDrawMiniBtn) {
        // Both the removal rules and the manager's own check must allow the banner. A refused call
        // gets no callback to the game.
        if (AdsRulesControllerUtils.isNoBanner() || !DAUAdzManager.getInstance().canShowBanner()) {
            log("showBanner 规则不展示");
            return;
        }
        runOnUi(() -> DAUAdzManager.getInstance().showBanner(typeGameChapter, isDrawMiniBtn));
    }

    @Override
    public void hideBanner() {
        runOnUi(() -> DAUAdzManager.getInstance().hiddenBanner());
    }

    /**
     * Same as hideBanner.
     */
    public void hiddenBanner() {
        hideBanner();
    }

    @Override
    public void setBannerDstY(int y) {
        DAUAdzManager.getInstance().setBannerDstY(y);
    }

    @Override
    public int getBannerHeight() {
        // Returns 0 until startRquestAds has bound an activity and created the banner.
        return mGameAct == null ? 0 : DAUAdzManager.getInstance().getBannerHeight();
    }

    // ---------------- 插屏 ----------------

    private final DAUInterstitialListener intersListener = new DAUInterstitialListener() {
        @Override
        public void onReceiveAdSuccess() {
            log("inters onReceiveAdSuccess");
        }

        @Override
        public void onReceiveAdFailed(String error) {
            log("inters onReceiveAdFailed " + error);
            // Only a dispatched show gets a failure result. A load failure while nothing is
            // pending is just logged.
            if (isInterShowPending) {
                isInterShowPending = false;
                UserGameHelperRoute.getInstance().showInterstitialResultCallback(0);
            }
        }

        @Override
        public void onShowAd() {
            // Clearing the pending flag here keeps the later close from sending a second result.
            isInterShowPending = false;
            isInterShowing = true;
            UserGameHelperRoute.getInstance().showInterstitialResultCallback(1);
        }

        @Override
        public void onClickAd() {
            UserGameHelper.onAdsClick(DAULocalConfig.ADS_TYPE_INTERS);
        }

        @Override
        public void onCloseAd() {
            // A close that arrives with no show before it still reports failure once.
            if (isInterShowPending) {
                isInterShowPending = false;
                UserGameHelperRoute.getInstance().showInterstitialResultCallback(0);
            }
            isInterShowing = false;
            // Close is reported with the scene and type that showInterstitialResult saved.
            // showHomeAds also writes these fields.
            DAUAdzManager.getInstance().setIntersClose(mInterScene, mInterType);
            UserGameHelperRoute.getInstance().showInterstitialCloseCallback();
        }
    };

    /**
     * Returns true only when a show was dispatched; the outcome arrives later through
     * intersListener. Order: rules and the manager's checks, then readiness. An ad that is not
     * ready starts a load and returns false with no callback from here.
     */
    @Override
    public boolean showInterstitialResult(final String scene, String callChapterId, final String isSkipCheck) {
        final DAUAdzManager manager = DAUAdzManager.getInstance();
        if (mGameAct == null || AdsRulesControllerUtils.isNoInterstitial() || !manager.canShowIntertitial(mGameAct, scene, isSkipCheck)) {
            log("showInterstitial 规则不展示 " + scene);
            return false;
        }
        if (!manager.isInterstitialReady(scene, isSkipCheck)) {
            manager.loadInterstitial();
            return false;
        }
        // Saved before dispatch because the show may be posted, and the listener reads these
        // fields when it finishes.
        mInterScene = scene;
        mInterType = isSkipCheck;
        isInterShowPending = true;
        manager.mInterName = callChapterId;
        runOnUi(() -> {
            // The game-time type is checked before the scene. For example, scene "home" with type
            // "1" goes to showGameTimeInterstitial, with type "0" to showHomeInterstitial, and
            // scene "time" goes to showFixInterstitial.
            if (GAME_TIME_INTERS.equals(isSkipCheck)) {
                manager.showGameTimeInterstitial(scene);
            } else if ("home".equals(scene)) {
                manager.showHomeInterstitial(scene);
            } else if ("time".equals(scene)) {
                manager.showFixInterstitial(scene);
            } else {
                manager.showInterstitial(scene);
            }
        });
        return true;
    }

    @Override
    public void showInterstitial(String scene, String callChapterId, String isSkipCheck) {
        // A refused or not-ready call gets an immediate failure result, so the game hears back
        // either here or later from intersListener.
        if (!showInterstitialResult(scene, callChapterId, isSkipCheck)) {
            UserGameHelperRoute.getInstance().showInterstitialResultCallback(0);
        }
    }

    public void showInterstitalView(Context context, String scene, String interName, String type) {
        // interName is used as the chapter id and type as isSkipCheck.
        showInterstitial(scene, interName, type);
    }

    @Override
    public boolean interstitialIsReady(String scene, String callChapterId) {
        return !AdsRulesControllerUtils.isNoInterstitial() && DAUAdzManager.getInstance().isInterstitialReady(scene, callChapterId);
    }

    @Override
    public boolean interstitialIsShow() {
        // True from onShowAd until onCloseAd.
        return isInterShowing;
    }

    @Override
    public boolean isNoInterstitial() {
        return AdsRulesControllerUtils.isNoInterstitial();
    }

    @Override
    public boolean isNoPlayInterstitial() {
        return AdsRulesControllerUtils.isNoPlayInterstitial();
    }

    /**
     * 回到游戏时的热开屏或 home 插屏：切到后台时记下请求，回到游戏（onResume）时按离开的时长判断一次
     */
    @Override
    public void willShowInterstitial() {
        // Repeated calls before the next resume collapse into one request.
        mHomeRequested = true;
    }

    private void showHomeAds() {
        // Cleared first, so one request leads to at most one attempt even when the checks below
        // refuse it.
        mHomeRequested = false;
        // Captured so the posted runnable uses the activity bound now, even if mGameAct changes
        // before it runs.
        final Context act = mGameAct;
        // The manager's splash rules for the "home" scene decide. A refused request is dropped,
        // not kept for a later resume.
        if (act == null || !DAUAdzManager.getInstance().canShowSplash("home")) {
            return;
        }
        mInterScene = "home";
        mInterType = "0";
        runOnUi(() -> DAUAdzManager.getInstance().showHomeAds(act, new DAUSplashListener() {
            @Override
            public void onShowAd() {
                log("home onShowAd");
            }

            @Override
            public void onReceiveAdSuccess() {
                log("home onReceiveAdSuccess");
            }

            @Override
            public void onReceiveAdFailed(String error) {
                log("home onReceiveAdFailed " + error);
            }

            @Override
            public void onCloseAd() {
                // Close is reported with fixed scene "home" and type "0". Home ads send no
                // interstitial result or close callback to the game.
                DAUAdzManager.getInstance().setIntersClose("home", "0");
            }

            @Override
            public void onClickAd() {
                UserGameHelper.onAdsClick(DAULocalConfig.ADS_TYPE_SPLASH);
            }
        }));
    }

    @Override
    public void closeInterstitial() {
        log("closeInterstitial 233 插屏由用户关闭");
    }

    @Override
    public void exitInterstitial() {
        log("exitInterstitial 无退出插屏");
    }

    // ---------------- 视频 ----------------

    private final DAUVideoListener videoListener = new DAUVideoListener() {
        @Override
        public void onVideoAdLoaded() {
            log("video onVideoAdLoaded");
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            log("video onVideoAdFailedToLoad " + error);
            // A load failure ends the rewarded video as failed only before playback starts. Once
            // it has started, the close decides the result.
            if (!isVideoStarted) {
                endVideo(false);
            }
        }

        @Override
        public void onVideoStarted() {
            isVideoStarted = true;
        }

        @Override
        public void onVideoCompleted() {
            log("video onVideoCompleted");
        }

        @Override
        public void onVideoRewarded(String reward) {
            // The reward is only recorded here. The game learns of it at close time through
            // endVideo.
            isVideoRewarded = true;
        }

        @Override
        public void onVideoAdClosed() {
            // The manager is told about the close before the game. A close without onVideoRewarded
            // ends as a failure.
            DAUAdzManager.getInstance().setVideoClose();
            endVideo(isVideoRewarded);
        }

        @Override
        public void onVideoAdClick() {
            UserGameHelper.onAdsClick(DAULocalConfig.ADS_TYPE_VIDEO);
        }
    };

    /**
     * Interstitial-video results are not passed to the game. Only clicks and the close are
     * forwarded.
     */
    private final DAUVideoListener insertVideoListener = new DAUVideoListener() {
        @Override
        public void onVideoAdLoaded() {
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            log("insertVideo onVideoAdFailedToLoad " + error);
        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoRewarded(String reward) {
        }

        @Override
        public void onVideoAdClosed() {
            DAUAdzManager.getInstance().setInsertVideoClose();
        }

        @Override
        public void onVideoAdClick() {
            UserGameHelper.onAdsClick(DAULocalConfig.ADS_TYPE_VIDEO);
        }
    };

    /**
     * 本次激励视频结束：获得奖励回调 afterVideo，否则 afterVideoFailed
     */
    private void endVideo(boolean rewarded) {
        // The playing flag makes this run once per video, so a load failure followed by a close
        // sends only one callback.
        if (!isVideoPlaying) {
            return;
        }
        isVideoPlaying = false;
        if (rewarded) {
            // afterVideo receives the flag and the current time in milliseconds.
            UserGameHelperRoute.getInstance().afterVideo(mVideoFlag, System.currentTimeMillis());
        } else {
            UserGameHelperRoute.getInstance().afterVideoFailed(mVideoFlag);
        }
    }

    /**
     * Any refusal starts a reload and reports afterVideoFailed right away with the requested flag.
     * This also happens while another video is playing, and mVideoFlag for that video stays
     * untouched.
     */
    private boolean showRewardVideo(int flag) {
        final DAUAdzManager manager = DAUAdzManager.getInstance();
        if (mGameAct == null || isVideoPlaying || !AdsRulesControllerUtils.isAllowShowVideo()
                || !manager.canShowVideo(mGameAct) || !manager.isVideoReady()) {
            log("showVideo 不能展示 flag : " + flag);
            manager.loadVideo();
            UserGameHelperRoute.getInstance().afterVideoFailed(flag);
            return false;
        }
        // Reset before the show is dispatched, so the listener callbacks see this run's flag and
        // clean started and rewarded flags.
        mVideoFlag = flag;
        isVideoPlaying = true;
        isVideoStarted = false;
        isVideoRewarded = false;
        runOnUi(() -> manager.showVideo());
        return true;
    }

    /**
     * Unlike the rewarded path, a refusal here sends no callback to the game; it only starts a
     * load.
     */
    private boolean showInsertVideo() {
        final DAUAdzManager manager = DAUAdzManager.getInstance();
        if (mGameAct == null || !manager.canShowInsertVideo(mGameAct) || !manager.isInsertVideoReady()) {
            manager.loadInsertVideo();
            return false;
        }
        runOnUi(() -> manager.showInsertVideo());
        return true;
    }

    @Override
    public void showVideo(int typeLimitFree, String parmes) {
        // typeLimitFree serves as the game flag that comes back in the video callbacks.
        showRewardVideo(typeLimitFree);
    }

    /**
     * @param type 100 插页式视频，其他为激励视频的游戏标记
     */
    public void showVideo(Context context, int type) {
        // For example, type 100 shows the interstitial video with no result callback, while type 5
        // shows a rewarded video and later reports flag 5.
        if (type == INSERT_VIDEO) {
            showInsertVideo();
        } else {
            showRewardVideo(type);
        }
    }

    @Override
    public boolean playVideoStatic(boolean isaward, String chapterId) {
        // Rewarded shows use flag 0. The return value says whether a show was dispatched, not how
        // it ended.
        return isaward ? showRewardVideo(0) : showInsertVideo();
    }

    @Override
    public boolean isShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public boolean isAllowShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public boolean isVideoReady() {
        return DAUAdzManager.getInstance().isVideoReady();
    }

    @Override
    public boolean isVideoReady(int typeLimitFree) {
        // Value 100 checks the interstitial video; any other value checks the rewarded one.
        return typeLimitFree == INSERT_VIDEO ? DAUAdzManager.getInstance().isInsertVideoReady() : isVideoReady();
    }

    @Override
    public void requestVideo(int typeLimitFree) {
        if (typeLimitFree == INSERT_VIDEO) {
            DAUAdzManager.getInstance().loadInsertVideo();
        } else {
            requestVideoAds();
        }
    }

    @Override
    public void requestVideoAds() {
        DAUAdzManager.getInstance().loadVideo();
    }

    /**
     * 游戏视频位上报：1 展示入口，2 返回，3 点击
     */
    @Override
    public void trackVideo(int typeLimitFree, String placement) {
        // Values other than 1, 2 and 3 are ignored.
        if (typeLimitFree == 1) {
            DAUAdzManager.getInstance().setVideoRequest();
        } else if (typeLimitFree == 2) {
            DAUAdzManager.getInstance().setVideoBack();
        } else if (typeLimitFree == 3) {
            DAUAdzManager.getInstance().setVideoClick();
        }
    }

    @Override
    public int getDrawVideoButtonStatus() {
        return 0;
    }

    @Override
    public void showDrawVideo() {
        log("showDrawVideo 无 draw 视频");
    }

    // ---------------- 原生 ----------------

    @Override
    public boolean canShowNative(Context activity) {
        return DAUAdzManager.getInstance().canShowNative(activity);
    }

    @Override
    public void requestFeedAds(Context context, final String scene, int maxCounts, final AdsFeedCallback callBack) {
        // Each returned ad gets a new index from mFeedIndex, which is both its mFeedAds key and
        // the code the game passes to trackFeedAds. For example, after an earlier one-ad request,
        // a two-ad request gets indices 1 and 2.
        DAUAdzManager.getInstance().requestNativeAds(scene, maxCounts, context, new DAUNativeListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
                List<FeedAdsInfo> feedAds = new ArrayList<>();
                for (DAUNativeAdsInfo nativeAd : nativeAds) {
                    FeedAdsInfo info = new FeedAdsInfo();
                    info.index = mFeedIndex++;
                    info.setContent(nativeAd.getContent());
                    mFeedAds.put(info.index, nativeAd);
                    feedAds.add(info);
                }
                callBack.onRequestFeedAdSuccess(scene, feedAds);
            }

            @Override
            public void onReceiveNativeAdFailed(String error) {
                // The failure code passed to the game is always 0.
                callBack.onRequestFeedAdFail(error, 0);
            }
        });
    }

    @Override
    public void trackFeedAds(FeedAdsInfo.TrackType type, int code, View flContact) {
        // Unknown codes, or codes already closed, are ignored.
        DAUNativeAdsInfo nativeAd = mFeedAds.get(code);
        if (nativeAd == null) {
            return;
        }
        // A show attaches the ad to the game's view and a click forwards the click. A close
        // removes the ad and forgets the code, so later tracking on that code does nothing.
        if (type == FeedAdsInfo.TrackType.TRACK_SHOW) {
            nativeAd.attachAdView(flContact);
        } else if (type == FeedAdsInfo.TrackType.TRACK_CLICK) {
            nativeAd.onClickAd(flContact);
        } else if (type == FeedAdsInfo.TrackType.TRACK_CLOSE) {
            nativeAd.onRemoveAd(flContact);
            mFeedAds.remove(code);
            DAUAdzManager.getInstance().setNativeClose();
        }
    }

    /**
     * Requests one ad for the NATIVE_BIG scene and shows the first one through NativeBigUtils. The
     * ad is not stored in mFeedAds, so trackFeedAds does not apply to it.
     */
    public void showFeedAds() {
        final Context act = mGameAct;
        if (act == null) {
            return;
        }
        DAUAdzManager.getInstance().requestNativeAds("NATIVE_BIG", 1, act, new DAUNativeListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<DAUNativeAdsInfo> nativeAds) {
                if (nativeAds.size() > 0) {
                    NativeBigUtils.showNativeBig(act, nativeAds.get(0));
                }
            }

            @Override
            public void onReceiveNativeAdFailed(String error) {
                log("showFeedAds 失败 " + error);
            }
        });
    }

    public void hiddenFeedAds() {
        NativeBigUtils.hiddenFeedAds();
    }

    // ---------------- 去广告 ----------------

    @Override
    public boolean isShowGameAdsBtn() {
        return AdsRulesControllerUtils.isShowGameAdsBtn();
    }

    @Override
    public void setRemoveAds() {
        AdsRulesControllerUtils.setRemoveAds();
        // Removing ads also hides a banner already on screen. Restoring ads does not show it
        // again.
        hideBanner();
    }

    @Override
    public void setRestoreAds() {
        AdsRulesControllerUtils.setRestoreAds();
    }

    @Override
    public int getRemoveAdsState() {
        return AdsRulesControllerUtils.getRemoveAdsState();
    }

    @Override
    public boolean isOpenRemoveAds() {
        return AdsRulesControllerUtils.isOpenRemoveAds();
    }

    @Override
    public void setRemoveVideoAds() {
        AdsRulesControllerUtils.setRemoveVideoAds();
    }

    @Override
    public void setRestoreVideoAds() {
        AdsRulesControllerUtils.setRestoreVideoAds();
    }

    @Override
    public int getRemoveVideoAds() {
        return AdsRulesControllerUtils.getRemoveVideoAdsState();
    }

    @Override
    public boolean isOpenRemoveVideoAds() {
        return AdsRulesControllerUtils.isOpenRemoveVideoAds();
    }

    // ---------------- 生命周期 ----------------

    @Override
    public void onResume() {
        // Resumes the manager for the bound activity, then handles any home-ad request left by
        // willShowInterstitial.
        if (mGameAct != null) {
            DAUAdzManager.getInstance().resume(mGameAct);
        }
        if (mHomeRequested) {
            showHomeAds();
        }
    }

    @Override
    public void onPause() {
        if (mGameAct != null) {
            DAUAdzManager.getInstance().pause(mGameAct);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DAUAdzManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        DAUAdzManager.getInstance().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void onGameActDestroy() {
        // Only unbinds the activity. Init flags and controllers stay, and a new activity must go
        // through startRquestAds again.
        mGameAct = null;
    }

    /**
     * 退出游戏：释放广告，下次初始化重新注册
     */
    @Override
    public synchronized void onDestory() {
        // Clearing both flags makes the next init repeat registration and SDK init in full. Shows
        // stay refused until startRquestAds binds an activity again.
        DAUAdzManager.getInstance().onDestroy();
        isRegistered = false;
        isInitApp = false;
        mGameAct = null;
    }

    @Override
    public void onTrimMemory(int level) {
        log("onTrimMemory " + level);
    }

    @Override
    public void onEnterGame(String levelId) {
        log("onEnterGame " + levelId);
    }

    @Override
    public void modeLevel(String mode, String level) {
        log("modeLevel " + mode + " " + level);
    }

    @Override
    public void showMiniGame() {
        log("showMiniGame 无小游戏");
    }

    // ---------------- 积分墙：本包没有 ----------------

    @Override
    public boolean isSupportOfferWallAds() {
        return false;
    }

    @Override
    public void requestOfferWallAds(String placement) {
        log("requestOfferWallAds 无积分墙");
    }

    @Override
    public boolean offWallAdsIsReady(String placement) {
        return false;
    }

    @Override
    public void showOfferWallAdsPage(String placement) {
        log("showOfferWallAdsPage 无积分墙");
    }

    @Override
    public void trackOfferWallAds(String code, int msg) {
        log("trackOfferWallAds 无积分墙");
    }
}
