/*
 * Acts as the process-wide hub between the app and several ad network managers. It holds the
 * ad-slot configs, loaded from local storage and refreshed from the network, and sends each
 * banner, interstitial, splash, video, insert-video and native call to the manager registered for
 * the config's adzUnionType. Managers come from outside through initManagerClass, keyed by the
 * *_MANAGER names, and lifecycle calls fan out to all of them. Each init method resolves a config,
 * checks NumUtil's request cap, picks a manager and stores it in a per-slot field. The load, show,
 * ready and report methods then use only that stored field, so the matching init must run first,
 * while show-frequency decisions are forwarded to AdsUtil.
 */
package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.configmanager.DAUNetConfig;
import com.jh.listenser.DAUBannerListener;
import com.jh.listenser.DAUInterstitialListener;
import com.jh.listenser.DAUNativeListener;
import com.jh.listenser.DAUSplashListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.manager.DAUAdsManagerBase;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DAUAdzManager {

    /**
     * Registry keys for mManagerMap. getAdsManager turns a config's adzUnionType number into one
     * of these names, so the map given to initManagerClass must use exactly these strings for a
     * lookup to succeed.
     */
    static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
    static final String MAX_MANAGER = "DAUAdsManagerMAX";
    static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
    static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
    static final String GDT_MANAGER = "DAUAdsManagerGDT";
    static final String Adv_MANAGER = "DAUAdsManagerADV";
    /**
     * Value of the type argument in isInterstitialReady that selects the game-time interstitial
     * slot; it is checked before any location test.
     */
    private static final String GAME_TIME_INTERS_TYPE = "1";

    /**
     * Created in startSynNetConfig, then released and set to null in onDestroy; before
     * initApplication and after onDestroy it is null.
     */
    DAUNetConfig mDAUNetConfig;
    /**
     * Per-slot manager fields. Each is set only by its init method, or by setBannerDstY for the
     * banner. A later init that finds no config or hits the request cap does not clear the field,
     * so the slot keeps its earlier manager. Show, load and ready calls do nothing while their
     * field is null.
     */
    DAUAdsManagerBase bannerManger = null;
    DAUAdsManagerBase intersManger = null;
    DAUAdsManagerBase splashManger = null;
    DAUAdsManagerBase videoManger = null;
    DAUAdsManagerBase homeIntersManger = null;
    public DAUAdsManagerBase fixIntersManger = null;
    public DAUAdsManagerBase gameTimeIntersManger = null;
    DAUAdsManagerBase insertVideoManger = null;

    public String appId = "";
    public String adsUpMoreDtl = "0";
    public String cfgVer = "";//配置中心版本号
    public String chanl_TestAB = "";//用于A/B测试过程中 1-A,2-B,3-C,4-D
    public String storeUrl = "";
    public String category = "";
    public String mInterName = "";
    public List<AdzTag> adzTag = null;
    public HashMap<Integer, AdzTag> adzMap = new HashMap<Integer, AdzTag>();

    /**
     * All slot configs, replaced as a whole by the local load and by every network config change.
     * The getConfig family scans its values, so an empty map makes every lookup return null.
     */
    public Map<String, DAUAdzBaseConfig> adzConfigs = new HashMap<>();
    public Map<String, DAUAdmobChildConfig> admobChildConfigs = new HashMap<>();


    /** 游戏配置文件是否加载完成标识 */
    public boolean isGameFirstSceneLoad = false;
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built object. onDestroy resets it to null, so the next getInstance builds a fresh manager
     * with empty maps.
     */
    private static volatile DAUAdzManager instance;

    /**
     * Starts empty, so every fan-out loop does nothing until initManagerClass swaps in the
     * caller's map, which is kept by reference.
     */
    private HashMap<String, DAUAdsManagerBase> mManagerMap = new HashMap<>();
    private HashMap<String,List<Class<?>>> mAdapterMap = new HashMap<>();

    public DAUAdsManagerBase getBannerManger() {
        return bannerManger;
    }

    public static DAUAdzManager getInstance(){
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null){
            synchronized ((DAUAdzManager.class)){
                if (instance == null){
                    instance =  new DAUAdzManager();
                }
            }
        }
        return instance;
    }


    public void initManagerClass(HashMap<String, DAUAdsManagerBase> map) {
        // Replaces the registry as a whole. initApplication and initAds only reach the managers
        // that are present when they run, so this call has to come first.
        mManagerMap = map;
    }

    public void initAdapterClass(HashMap<String, List<Class<?>>> map) {
        mAdapterMap = map;
    }

    public HashMap<String, List<Class<?>>> getAdapterClass(){
        // Hands back the stored map itself, so changes the caller makes are visible here.
        return mAdapterMap;
    }
    /**
     * SDK 启动就初始化类
     */
    public void initApplication(Application application) {
        // The local config loads first so adzConfigs is non-null before the network request,
        // report parameters and per-manager initApplication calls that follow.
        loadLocalConfig(application);
        startSynNetConfig(application);
        startSynNumUtil(application);
        DAUConstant.getInstance().setReportParams(application.getBaseContext());
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            // Managers initialize last, after NumUtil and DAUConstant's report parameters are
            // prepared.
            adsManagerAdapter.initApplication(application);
        }

    }

    /**
     * 初始化广告
     */
    public void initAds(Context ctx) {
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            // Passes the context to each registered manager; configs are not touched here.
            adsManagerAdapter.initAds(ctx);
        }
    }

    private void startSynNumUtil(Application application) {
        NumUtil.getInstance().initUtil(application);
    }

    void loadLocalConfig(Context ctx) {

        adzConfigs = DAULocalConfig.getInstance().loadConfig(ctx);
        DAULogger.LogDForConfig("loadLocalConfig adzConfigs : " + adzConfigs);
        // loadConfig can return null when no local config exists. The empty map that replaces it
        // keeps every lookup that iterates adzConfigs from hitting null.
        if (adzConfigs == null) {
            DAULogger.LogDForConfig("没有配置本地配置文件");
            adzConfigs = new HashMap<>();
        }
    }

    void startSynNetConfig(final Context ctx) {
        // The queue and DAUNetConfig are built on the application context rather than the passed
        // context, so they do not hold a reference to an activity.
        RequestQueue mQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        mDAUNetConfig = new DAUNetConfig(ctx.getApplicationContext(), mQueue);
        // Starts the rotation config request; updates then come back through the change listener
        // attached on the next line.
        mDAUNetConfig.ReqRotaConfig();
        mDAUNetConfig.setConfigChangeListener(new DAUNetConfig.ConfigChangeListener() {

            @Override
            public void onConfigChange() {
                // After a network update, the configs are reloaded and pushed to every manager
                // before video and interstitials reload, so those loads use the new settings. A
                // null result from loadConfig becomes an empty map here, as in loadLocalConfig.
                adzConfigs = DAULocalConfig.getInstance().loadConfig(ctx);
                if (adzConfigs == null) {
                    adzConfigs = new HashMap<>();
                }
                DAUConstant.getInstance().setReportParams(ctx);
                DAULogger.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
                reSetConfig();
                resetSpaceTime();
                loadVideo();
                loadInterstitial();


            }

            private void reSetConfig() {
                // Pushes the newly loaded map to each registered manager; onConfigChange calls
                // this before resetSpaceTime and the reloads.
                for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
                    adsManagerAdapter.reSetConfig(adzConfigs);
                }
            }
        });
    }

    private void resetSpaceTime() {
        // Guards the case where onDestroy has already released mDAUNetConfig.
        if (mDAUNetConfig != null) {
            mDAUNetConfig.resetSpaceTime();
        }
    }

    public int getConfigRateSpaceTime() {
        // Returns a shared ad spacing in seconds. A timeLimit counts only when it is above 4
        // minutes. If both types have one, the smaller is used; if one has one, that one is used;
        // if neither does, the result is 1200.
        if (adzConfigs == null){
            return 1200;
        }
        // Both spacings stay 0 when the config is missing or its timeLimit is 4 or less, and 0
        // means unset in the branches below.
        int interSpaceTime = 0;
        DAUAdzBaseConfig intersConfig = DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_INTERS);
        if (intersConfig != null  && intersConfig.timeLimit > 4) {
            // Example: inters timeLimit 10 and video timeLimit 6 give 600 and 360 seconds, so 360
            // is returned. Inters 10 with video 3 gives 600 and 0, and the single-value branch
            // returns 600.
            interSpaceTime = TypeUtil.ObjectToInt(intersConfig.timeLimit) * 60;
        }
        int videoSpaceTime = 0;
        DAUAdzBaseConfig videoConfig = DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_VIDEO);
        if (videoConfig != null && videoConfig.timeLimit > 4) {
            videoSpaceTime = TypeUtil.ObjectToInt(videoConfig.timeLimit) * 60;
        }

        // Both zero means no type set a usable limit, so the 1200-second default applies, the same
        // as when adzConfigs is null.
        if (interSpaceTime == 0 && videoSpaceTime == 0) {
            return 1200;
        }else if (interSpaceTime != 0 && videoSpaceTime != 0){
            return Math.min(interSpaceTime,videoSpaceTime);

        }else if (interSpaceTime != 0){
            // With one side 0, max returns the other side; the final else does the same when only
            // the video spacing is set.
            return Math.max(interSpaceTime,videoSpaceTime);
        }else{
            return Math.max(interSpaceTime,videoSpaceTime);
        }
    }



    public int getCalculationTimes(int type) {
        // Uses the first config of this adzType that getConfig finds. A result of 0 means no
        // config exists for the type.
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(type);
        int calculationTimes = 0;
        if (config != null) {
            calculationTimes = config.timesShow;
        }

        return calculationTimes;
    }
    /**
     * 计算天数
     * @param type
     * @return
     */
    public int getCalculationDays(int type){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(type);
        int calculationDays = 0;
        if (config != null){
            // resetPeriod is converted through TypeUtil.ObjectToInt; with no config for the type
            // the result stays 0.
            calculationDays = TypeUtil.ObjectToInt(config.resetPeriod);
        }
        return calculationDays;
    }

    public List<String> getEcpmLevels(int type){
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(type);
        // Without a config the caller gets a new empty list. With a config it gets the config's
        // own list reference, so editing it changes the config.
        List<String> ecpmLevels = new ArrayList<>();
        if (config != null){
            ecpmLevels= config.ecpmLevels;
        }
        return ecpmLevels;
    }



    public DAUNetConfig getDAUNetConfig() {
        return mDAUNetConfig;
    }


    public void onDestroy() {
        // Managers are torn down first, then NumUtil's counters and the configs are cleared, the
        // network config is released and the singleton is reset. A later getInstance starts with
        // an empty manager map, so initManagerClass must be called again.
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.onDestroy();
        }
        NumUtil.getInstance().clear();
        if (adzConfigs != null) {
            adzConfigs.clear();
        }


        if (mDAUNetConfig != null) {
            mDAUNetConfig.onDestroy();
            mDAUNetConfig = null;
        }

        instance = null;
    }

    public DAUAdsManagerBase getAdsManagerAdapter(String name) {
        // Returns null for any name not registered; getAdsManager passes that null on, and the
        // init methods then skip the slot.
        if (mManagerMap != null && mManagerMap.containsKey(name)) {
            return mManagerMap.get(name);
        }

        return null;
    }

    public void resume(Context ctx) {
        // Managers resume before NumUtil and AdsUtil; pause below uses the same order.
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.resume(ctx);
        }
        NumUtil.getInstance().resume();
        AdsUtil.getInstance().resume();
    }
    public void StarActResume(){
        // Only the manager registered under Adv_MANAGER receives these activity hooks; without it
        // both methods do nothing.
        DAUAdsManagerBase adBase = getAdsManagerAdapter(DAUAdzManager.Adv_MANAGER);
        if (adBase != null){
            adBase.StarActResume();
        }
    }

    public void StarActPause(){
        DAUAdsManagerBase adBase = getAdsManagerAdapter(DAUAdzManager.Adv_MANAGER);
        if (adBase != null){
            adBase.StarActPause();
        }
    }
    public void pause(Context ctx) {
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.pause(ctx);
        }
        NumUtil.getInstance().pause();
        AdsUtil.getInstance().pause();
    }

    public void stop(Context ctx) {
        // stopSynNetConfig runs first, then every registered manager is stopped; configs and slot
        // fields stay as they are.
        stopSynNetConfig();
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.stop(ctx);
        }

    }

    public void onConfigurationChanged(Context ctx, Configuration newConfig) {
        // Each manager receives the new configuration; nothing is cached here.
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.onConfigurationChanged(ctx, newConfig);
        }
    }

    public boolean onBackPressed() {
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.onBackPressed();
        }
        // Always reports the back press as not consumed, whatever the managers did with it.
        return false;

    }

    public void stopSynNetConfig() {

    }
    private DAUAdsManagerBase getAdsManager(int adzUnionType) {
        DAUAdsManagerBase adsManagerAdapter = null;
        // Maps adzUnionType to a registry name: 0 ADV, 1 Admob, 2 GDT, 3 MAX, 5 Ironsource and 6
        // Tradplus. Any other value, such as 4, leaves the result null, and the calling init
        // method then skips its slot.
        switch (adzUnionType) {

            case 0:
                adsManagerAdapter = getAdsManagerAdapter(Adv_MANAGER);
                break;
            case 6:
                adsManagerAdapter = getAdsManagerAdapter(TRADPLUS_MANAGER);
                break;
            case 1:
                adsManagerAdapter = getAdsManagerAdapter(ADMOB_MANAGER);
                break;
            case 2:
                adsManagerAdapter = getAdsManagerAdapter(GDT_MANAGER);
                break;
            case 5:
                adsManagerAdapter = getAdsManagerAdapter(IRONSOURCE_MANAGER);
                break;
            case 3:
                adsManagerAdapter = getAdsManagerAdapter(MAX_MANAGER);
                break;
        }
        return adsManagerAdapter;
    }


    public DAUAdzBaseConfig getConfig(int type) {
        DAUAdzBaseConfig adzConfig = null;
        // Returns the first config with this adzType in HashMap iteration order, which is
        // unspecified. When several configs share a type, which one comes back is not fixed; the
        // slot-specific getters below narrow the match with a second field.
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (type == config.adzType) {
                adzConfig = config;
                break;
            }
        }
        return adzConfig;
    }


    /**
     * 获取原生的 ，id 是json中的id
     *
     * @param type
     * @param adzCode json中的 adzCode
     * @return
     */
    public DAUAdzBaseConfig getNativeConfig(int type, String adzCode) {
        DAUAdzBaseConfig adzConfig = null;
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            // adzCode is matched by substring, not equality: a key of "banner" would also match an
            // adzCode of "banner_big", so the first hit in iteration order wins.
            if (type == config.adzType && config.adzCode.contains(adzCode)) {
                adzConfig = config;
                break;
            }
        }
        return adzConfig;
    }

    public DAUInterstitialConfig getIntersConfig(int type, int homeInters) {
        DAUInterstitialConfig adzConfig = null;
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            // homeinters selects the interstitial slot: initInterstitial asks for 0 normal, 1
            // home, 2 timed and 3 game-time. The instanceof check skips entries of this adzType
            // that belong to another config class.
            if (type == config.adzType && config instanceof DAUInterstitialConfig) {
                DAUInterstitialConfig interstitialConfig = (DAUInterstitialConfig) config;
                if (interstitialConfig.homeinters == homeInters) {
                    adzConfig = interstitialConfig;
                    break;
                }
            }
        }
        return adzConfig;
    }

    public DAUSplashConfig getSplashConfig(int type, int hotSplash) {
        DAUSplashConfig adzConfig = null;
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (type == config.adzType && config instanceof DAUSplashConfig) {
                DAUSplashConfig splashConfig = (DAUSplashConfig) config;
                // hotsplash 0 is the cold splash used by showSplash; 1 is the hot splash used by
                // showHomeAds, hasHotSplash and showHotSplash.
                if (splashConfig.hotsplash == hotSplash) {
                    adzConfig = splashConfig;
                    break;
                }
            }
        }
        return adzConfig;
    }
    public DAUVideoConfig getVideoConfig(int type, int videotype) {
        DAUVideoConfig adzConfig = null;
        for (DAUAdzBaseConfig config : DAUAdzManager.getInstance().adzConfigs.values()) {
            if (type == config.adzType && config instanceof DAUVideoConfig) {
                DAUVideoConfig videoConfig = (DAUVideoConfig) config;
                // videotype 0 is the slot read by initVideo and 1 the insert-video slot read by
                // initInsertVideo.
                if (videoConfig.videotype == videotype) {
                    adzConfig = videoConfig;
                    break;
                }
            }
        }
        return adzConfig;
    }


    public void startRquestAds(Context ctx) {
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.startRquestAds(ctx);
        }
    }

    public void initInGameFirstSceneLoadEnd(Context ctx) {
        // The flag is set before the managers are notified, so they already see
        // isGameFirstSceneLoad as true during the call.
        isGameFirstSceneLoad = true;
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.initInGameFirstSceneLoadEnd(ctx);
        }
    }

    public void initBanner(Context ctx, DAUBannerListener listener) {
        // The cast assumes any config with the banner adzType is a DAUBannerConfig. An unknown
        // adzUnionType leaves bannerManger null, which turns every later banner call into a no-op.
        DAUBannerConfig adzConfig = (DAUBannerConfig) getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        DAULogger.LogDByDebug("initBanner adzConfig : " + adzConfig);
        if (adzConfig != null) {
            bannerManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug(" bannerManger ： " + bannerManger);
            if (bannerManger != null) {
                bannerManger.initBanner(adzConfig, ctx, listener);
            }
        } else {
            DAULogger.LogDByDebug("服务器没有配置banner");

        }

    }

    public int getBannerHeight() {
        if (bannerManger != null) {
            return bannerManger.getBannerHeight();
        }
        // Without a banner manager, the height falls back to 50dp converted to pixels using the
        // main activity.
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
    }
    public int mBannerDstY;
    public void setBannerDstY(int mBannerOffY){
        DAULogger.LogDByDebug("setBannerDstY " + mBannerOffY);
        // The stored offset is clamped at 0: -20 is stored as 0 and 30 stays 30.
        if (mBannerOffY > 0) {
            mBannerDstY = mBannerOffY;
        } else {
            mBannerDstY = 0;
        }
        DAUBannerConfig adzConfig = (DAUBannerConfig) getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        DAULogger.LogDByDebug("setBannerDstY adzConfig : " + adzConfig);
        if (adzConfig != null) {
            // Looks up bannerManger again from the current banner config, so this works before
            // initBanner and also switches managers if the config's network has changed.
            bannerManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug(" bannerManger ： " + bannerManger);
            if (bannerManger != null) {
                bannerManger.setBannerDstY(mBannerOffY);
            }
        } else {
            DAULogger.LogDByDebug("服务器没有配置banner");

        }
    }

    public void showBanner(int adPos) {
        DAULogger.LogDByDebug("showBanner adPos : " + adPos);
        // Does nothing until initBanner or setBannerDstY has set bannerManger; the other two
        // overloads follow the same rule.
        if (bannerManger != null) {

            bannerManger.showBanner(adPos);

        }

    }

    public void showBanner(int adPos,boolean isHighMemorySDK) {
        DAULogger.LogDByDebug("showBanner adPos : " + adPos + " isHighMemorySDK : " + isHighMemorySDK);
        if (bannerManger != null) {

            bannerManger.showBanner(adPos,isHighMemorySDK);

        }

    }
    public void showBanner(int adPos,boolean isHighMemorySDK, int mBannerTopY) {
        DAULogger.LogDByDebug("showBanner adPos : " + adPos + " isHighMemorySDK : " + isHighMemorySDK +" mBannerTopY: "+mBannerTopY);
        if (bannerManger != null) {

            bannerManger.showBanner(adPos,isHighMemorySDK,mBannerTopY);

        }

    }
    public void hiddenBanner() {
        if (bannerManger != null) {
            bannerManger.hiddenBanner();
        }
    }

    public void initInterstitial(Context ctx, DAUInterstitialListener listener) {

        // Each of the four slots needs its config and a pass from NumUtil's request cap before a
        // manager is chosen. All four share one listener, and each uses its own init method on its
        // manager.
        DAUInterstitialConfig adzConfig = getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        DAULogger.LogDByDebug("initInterstitial adzConfig : " + adzConfig);
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            // For the same network, several slots can hold the same manager object; the slot is
            // told apart by which init, load and show method is called.
            intersManger = getAdsManager(adzConfig.adzUnionType);
            if (intersManger != null) {
                DAULogger.LogDByDebug("服务器配置了 inters");
                intersManger.initInterstitial(adzConfig, ctx, listener);
            }
        }
        DAUInterstitialConfig homeInterAdzConfig = getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 1);
        DAULogger.LogDByDebug("initInterstitial homeInterAdzConfig : " + homeInterAdzConfig);
        if (homeInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(homeInterAdzConfig)) {
            homeIntersManger = getAdsManager(homeInterAdzConfig.adzUnionType);
            if (homeIntersManger != null) {
                DAULogger.LogDByDebug("服务器配置了 home插屏");
                homeIntersManger.initHomeInterstitial(homeInterAdzConfig, ctx, listener);
            }
        }
        DAUInterstitialConfig fixInterAdzConfig = getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 2);
        DAULogger.LogDByDebug("initInterstitial fixInterAdzConfig : " + fixInterAdzConfig);
        // The timed slot also needs isFixShowInters, which reads the online parameters afresh on
        // every initInterstitial call.
        if (fixInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(fixInterAdzConfig)
                && isFixShowInters(ctx)) {
            fixIntersManger = getAdsManager(fixInterAdzConfig.adzUnionType);
            if (fixIntersManger != null) {
                DAULogger.LogDByDebug("服务器配置了 定时插屏");
                fixIntersManger.initFixInterstitial(fixInterAdzConfig, ctx, listener);
            }
        }

        DAUInterstitialConfig gametimesInterAdzConfig = getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3);
        DAULogger.LogDByDebug("initInterstitial gameTimeInterAdzConfig : " + gametimesInterAdzConfig);
        if (gametimesInterAdzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(gametimesInterAdzConfig)) {
            // Stored in a public field, like fixIntersManger, so other code can reach the
            // game-time manager directly.
            gameTimeIntersManger = getAdsManager(gametimesInterAdzConfig.adzUnionType);
            if (gameTimeIntersManger != null) {
                DAULogger.LogDByDebug("服务器配置了 游戏定时插屏");
                gameTimeIntersManger.initGameTimeInterstitial(gametimesInterAdzConfig, ctx, listener);
            }
        }

    }
    /**
     * 判断是否是自然量
     * true:显示时间插屏
     * false:隐藏时间插屏
     *
     * @param ctx
     * @return
     */

    public boolean isFixShowInters(Context ctx) {
        // The online parameter fix_show_inters defaults to 0, which turns the timed interstitial
        // off unless the AppLocation override below applies.
        long mFixShowInters =  TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("fix_show_inters"), 0);
        long onlineValue = 45;

        // When AppLocation is 1, the online value is replaced by 45, unless organic users are
        // being hidden, in which case the method returns false at once.
        boolean isOPenFlag = ConstantReader.getAdsContantValueInt("AppLocation",0) == 1;
        if(isOPenFlag){
            if (isOrganicOnlinOpen()){
                return false;
            }
            mFixShowInters = onlineValue;

        }

        DAULogger.LogDByDebug("DAUAdzManager  mFixShowInters : "+mFixShowInters);
        // Example: fix_show_inters unset with AppLocation 0 gives 0 and false; AppLocation 1 with
        // a non-organic status gives 45 and true.
        if (mFixShowInters == 0){
            return false;
        }



        long time = DAUAdzManager.getInstance().getTimeInterSpaceTime(ctx, "time");
        // Intervals below 15 seconds are replaced by 45 before they are logged.
        if (time < 15) {
            time = onlineValue;
        }
        DAULogger.LogDByDebug("DAUAdzManager  isFixShowInters mFixShowInters : "+time);
        return true;
    }

    /**
     * 判断online上是否需要屏蔽自然量上的广告（显示时间插屏）
     *
     * @return 为true时表示， 结果有效！需要屏蔽
     */
    private boolean isOrganicOnlinOpen() {
        // True only when hide_organic_time_inters is above 0 and the stored AF_STATUS string is
        // exactly "Organic"; a missing or different status gives false.
        int onlinValue = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("hide_organic_time_inters"), 0);
        String af_status = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "AF_STATUS", "");
        DAULogger.LogDByDebug(" onlinOpen: " + onlinValue);
        DAULogger.LogDByDebug(" AF_STATUS:" + af_status);
        if (onlinValue > 0 && TextUtils.equals("Organic", af_status)) {
            return true;
        }
        return false;
    }

    public void loadInterstitial() {
        // Each slot is loaded with its own method on its own manager, and slots with a null
        // manager are skipped. onConfigChange calls this after the managers receive the new
        // config.
        if (intersManger != null) {
            intersManger.loadInterstitial();
        }
        if (homeIntersManger != null) {
            homeIntersManger.loadHomeInterstitial();
        }
        if (fixIntersManger != null) {
            fixIntersManger.loadFixInterstitial();
        }
        if (gameTimeIntersManger != null) {
            gameTimeIntersManger.loadGameTimeInterstitial();
        }
    }


    public void removeHotSplash(Context context) {
        DAULogger.LogDByDebug("removeHotSplash  ");
        // The container is emptied, detached from its parent and dropped, so the next
        // addHosSplashContainer builds a new one.
        if (hotSplashRootView != null) {
            hotSplashRootView.removeAllViews();
            ViewGroup parent = (ViewGroup) hotSplashRootView.getParent();
            if (parent != null) {
                parent.removeView(hotSplashRootView);
            }
            hotSplashRootView = null;
        }

        // The decor cleanup runs even when no hot splash container exists.
        onDestroySplash(context);
    }

    public void onDestroySplash(Context context) {
        try {
            // The cast requires an Activity. Any other Context throws ClassCastException, which
            // the catch logs instead of passing on.
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            if (decor != null) {
                // Keeps the decor view's first child and removes every child after it: a decor
                // with 3 children loses children 1 and 2.
                if (decor.getChildCount() > 1) {
                    DAULogger.LogDByDebug("onDestroySplash  ");
                    decor.removeViews(1, decor.getChildCount() - 1);
                }
            }
        } catch (Exception e) {

            DAULogger.LogDByDebug("onDestroySplash e.getMessage() : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Shared full-screen container for hot splash ads. It is created lazily in
     * addHosSplashContainer and set to null by removeHotSplash.
     */
    private RelativeLayout hotSplashRootView;

    private void addHosSplashContainer(Context context) {

        if (hotSplashRootView == null) {
            hotSplashRootView = new RelativeLayout(context);
        }
        // Returning true consumes every touch, so taps do not reach the views beneath the splash.
        hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // A view can have only one parent, so the container is detached before addContentView adds
        // it again; otherwise a reused container would throw IllegalStateException. The context
        // must be an Activity.
        ViewGroup partent = (ViewGroup) hotSplashRootView.getParent();
        if (partent != null) {
            partent.removeView(hotSplashRootView);
        }
        ((Activity) context).addContentView(hotSplashRootView, params);
    }

    /**
     * Set false before a priority hot splash starts and true on onShowAd, so a failure reported
     * after the ad was shown does not trigger the home-interstitial fallback.
     */
    private boolean splashShow = false;

    public void showHomeAds(Context ctx, DAUSplashListener listener) {
        // Chooses between the hot splash (hotsplash 1) and the home interstitial. homeIntersManger
        // is set only by initInterstitial, so without that call only the splash-only and failure
        // paths can run.
        DAUSplashConfig adzConfig2 = getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1);
        DAULogger.LogDByDebug("showHomeAds splashConfig : " + adzConfig2);

        if (adzConfig2 != null  && homeIntersManger != null) {
            DAULogger.LogDByDebug("showHomeAds splashConfig.priority : " + adzConfig2.priority);
            // A priority of 0 or 1 puts the splash first, with the home interstitial as fallback.
            // A priority of 2 or more shows the home interstitial when it is ready and the splash
            // only otherwise.
            if (adzConfig2.priority <= 1) {
                DAULogger.LogDByDebug("服务器配热开屏、home插屏，热开屏优先");
                splashManger = getAdsManager(adzConfig2.adzUnionType);
                if (splashManger != null) {
                    splashShow = false;
                    // This wrapping listener forwards every callback to the caller and switches to
                    // the home interstitial on failure. The caller's listener is used without a
                    // null check on this path, so it must be non-null.
                    DAUSplashListener splashListener = new DAUSplashListener() {
                        @Override
                        public void onShowAd() {
                            DAULogger.LogDByDebug("showHomeAds splash 展示成功 ");
                            splashShow = true;
                            listener.onShowAd();
                        }

                        @Override
                        public void onReceiveAdSuccess() {
                            DAULogger.LogDByDebug("showHomeAds splash 请求成功");
                            listener.onReceiveAdSuccess();
                        }

                        @Override
                        public void onReceiveAdFailed(String error) {
                            DAULogger.LogDByDebug("showHomeAds onReceiveAdFailed splash 请求失败" + error);
                            DAULogger.LogDByDebug("showHomeAds onReceiveAdFailed splashShow " + splashShow);

                            // A failure after onShowAd is ignored, so the caller neither gets a
                            // second result nor sees a fallback.
                            if (splashShow) {
                                return;
                            }
                            ((Activity)ctx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeHotSplash(ctx);
                                    if (homeIntersManger != null  && homeIntersManger.isHomeInterstitialReady("home")) {
                                        showHomeInterstitial("home");
                                    }else{
                                        listener.onReceiveAdFailed("无home插屏可展示");
                                    }
                                }
                            });


                        }

                        @Override
                        public void onCloseAd() {
                            DAULogger.LogDByDebug("showHomeAds splash 点击关闭");

                            listener.onCloseAd();
                        }

                        @Override
                        public void onClickAd() {
                            DAULogger.LogDByDebug("showHomeAds splash 点击跳转");

                            listener.onClickAd();
                        }
                    };
                    addHosSplashContainer(ctx);
                    // The container is added before showSplash so the manager receives a view
                    // already attached to the activity.
                    splashManger.showSplash(hotSplashRootView, adzConfig2, ctx, splashListener);
                }
            } else {
                DAULogger.LogDByDebug("服务器配热开屏、home插屏，home插屏优先");
                // homeIntersManger is known non-null here because the outer condition checked it;
                // this path passes the caller's listener through unwrapped.
                if (!homeIntersManger.isHomeInterstitialReady("home")) {
                    splashManger = getAdsManager(adzConfig2.adzUnionType);
                    if (splashManger != null) {
                        addHosSplashContainer(ctx);
                        splashManger.showSplash(hotSplashRootView, adzConfig2, ctx, listener);
                    }
                } else {
                    showHomeInterstitial("home");
                }
            }
        } else if (adzConfig2 != null) {
            DAULogger.LogDByDebug("服务器配热开屏");
            // Only the splash is configured, so there is no interstitial fallback here.
            splashManger = getAdsManager(adzConfig2.adzUnionType);
            if (splashManger != null) {
                addHosSplashContainer(ctx);
                splashManger.showSplash(hotSplashRootView, adzConfig2, ctx, listener);
            }
        } else if (homeIntersManger != null) {
            DAULogger.LogDByDebug("服务器配home插屏");
            // Only the home interstitial manager exists; it is shown without a readiness check,
            // and the listener gets no callback.
            showHomeInterstitial("home");
        } else {
            DAULogger.LogDByDebug("服务器没有配置热splash ，也没有配home插屏");
            // listener may be null here; this failure path is the only one that checks it.
            if (listener != null) {
                listener.onReceiveAdFailed("服务器没有配置热splash ，也没有配home插屏");
            }
        }
    }

    public boolean hasHotSplash() {

        // Reports only whether a config exists; it does not check that a manager is registered for
        // the config's adzUnionType.
        DAUSplashConfig adzConfig2 = getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1);
        DAULogger.LogDByDebug("hasHotSplash splashConfig : " + adzConfig2);
        if (adzConfig2 != null) {
            return true;
        }
        return false;
    }


    public void showHotSplash(Context ctx, DAUSplashListener listener) {
        DAULogger.LogDByDebug("showHotSplash ");
        DAUSplashConfig adzConfig2 = getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 1);
        DAULogger.LogDByDebug("showHotSplash splashConfig : " + adzConfig2);
        // With no config or no manager, the listener receives no callback at all.
        if (adzConfig2 != null) {
            splashManger = getAdsManager(adzConfig2.adzUnionType);
            if (splashManger != null) {
                addHosSplashContainer(ctx);
                splashManger.showSplash(hotSplashRootView, adzConfig2, ctx, listener);
            }
        }
    }


    public void showHomeInterstitial(String location) {
        DAULogger.LogDByDebug("showHomeInterstitial location ： " + location);
        // These show methods check only that their slot manager exists; readiness is the manager's
        // concern or the caller's through isInterstitialReady.
        if (homeIntersManger != null) {
            homeIntersManger.showHomeInterstitial(location);
        }
    }

    public void showInterstitial(String location) {
        DAULogger.LogDByDebug("showInterstitial location ： " + location);
        if (intersManger != null) {
            intersManger.showInterstitial(location);
        }
    }

    /**
     * 定时插屏
     *
     * @param location
     */
    public void showFixInterstitial(String location) {
        DAULogger.LogDByDebug("showFixInterstitial location ： " + location);
        // Reaches a manager only if initInterstitial passed the isFixShowInters check at the time
        // it ran.
        if (fixIntersManger != null) {
            fixIntersManger.showFixInterstitial(location);
        }
    }
    /**
     * 游戏定时插屏
     *
     * @param location
     */
    public void showGameTimeInterstitial(String location) {
        DAULogger.LogDByDebug("showGameTimeInterstitial location ： " + location);
        if (gameTimeIntersManger != null) {
            gameTimeIntersManger.showGameTimeInterstitial(location);
        }
    }

    public boolean isInterstitialReady(String location,String type) {
        DAULogger.LogDByDebug("isInterstitialReady location ： " + location + " type :"+type);

        //游戏定时插屏
        if(GAME_TIME_INTERS_TYPE.equals(type)){
            if (gameTimeIntersManger != null) {
                return gameTimeIntersManger.isGameTimeInterstitialReady(location);//游戏定时插屏
            }
            return false;
        }
        // 这里省依赖设计，直接接口调用了
        if (TextUtils.equals("home", location)) {

            if (homeIntersManger != null) {
                return homeIntersManger.isHomeInterstitialReady(location);
            }
            return false;
        }else if (TextUtils.equals("time", location)) {
            // A "time" location with no timed manager falls through to the final false.
            if (fixIntersManger != null) {
                return fixIntersManger.isFixInterstitialReady(location);
            }
        }else{
            if (intersManger != null) {
                return intersManger.isInterstitialReady(location);
            }
        }

        return false;
    }

    public void showSplash(ViewGroup adContainer, Context ctx, DAUSplashListener listener) {
        showSplashDelay(adContainer, ctx, listener);

    }


    private void showSplashDelay(ViewGroup adContainer, Context ctx, DAUSplashListener listener) {
        // hotsplash 0 selects the cold splash. A refusal by the request cap is reported to the
        // listener the same way as a missing config.
        DAUSplashConfig adzConfig = getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, 0);
        DAULogger.LogDByDebug("showSplashDelay adzConfig : " + adzConfig);
        // 通代码，过滤重复展示的广告
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            splashManger = getAdsManager(adzConfig.adzUnionType);
            // If no manager is registered for the config's network, the listener receives no
            // callback.
            if (splashManger != null) {
                splashManger.showSplash(adContainer, adzConfig, ctx, listener);
            }
        } else {
            DAULogger.LogDByDebug("服务器没有配置 splash");
            if (listener != null) {
                listener.onReceiveAdFailed("服务器没有配置 splash");
            }

        }
    }

    public void removeSplash(Context ctx) {
        // The manager removes its own splash first; then the hot splash container and extra decor
        // children go, and that decor cleanup needs ctx to be an Activity.
        if (splashManger != null) {
            splashManger.removeSplash(ctx);
        }
        removeHotSplash(ctx);
    }

    public void initVideo(Context ctx, DAUVideoListener listener) {
        DAUVideoConfig adzConfig = getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
        DAULogger.LogDByDebug("initVideo adzConfig : " + adzConfig);
        // 通代码，过滤重复展示的广告
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            videoManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug("videoManger ： " + videoManger);
            if (videoManger != null) {
                videoManger.initVideo(adzConfig, ctx, listener);
            }

        } else {
            DAULogger.LogDByDebug("服务器没有配置 video");
        }
    }

    public void loadVideo() {
        if (videoManger != null) {
            // onConfigChange also calls this after the managers receive the new config.
            videoManger.loadVideo();
        }
    }

    public void showVideo() {
        if (videoManger != null) {
            videoManger.showVideo();
        }
    }

    public void showVideo(String location) {
        if (videoManger != null) {
            // The location-based overload uses the same manager; neither checks readiness first.
            videoManger.showVideo(location);
        }
    }

    public boolean isVideoReady() {
        if (videoManger != null) {
            return videoManger.isVideoReady();
        }
        return false;
    }


    public void setVideoRequest() {
        // The report methods forward to the video manager and are dropped silently while it is
        // null.
        if (videoManger != null) {
            videoManger.reportVideoRequest();
        }
    }

    public void setVideoBack() {
        if (videoManger != null) {
            videoManger.reportVideoBack();
        }
    }

    public void setVideoClick() {
        if (videoManger != null) {
            videoManger.reportVideoClick();
        }
    }

    public void setVideoRequest(String location) {
        if (videoManger != null) {
            videoManger.reportVideoRequest(location);
        }
    }

    public void setVideoBack(String location) {
        if (videoManger != null) {
            videoManger.reportVideoBack(location);
        }
    }

    public void setVideoClick(String location) {
        if (videoManger != null) {
            videoManger.reportVideoClick(location);
        }
    }

    public void initInsertVideo(Context ctx, DAUVideoListener listener) {
        DAUVideoConfig adzConfig = getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 1);
        DAULogger.LogDByDebug("initInsertVideo adzConfig : " + adzConfig);

        // 通代码，过滤重复展示的广告
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            insertVideoManger = getAdsManager(adzConfig.adzUnionType);
            DAULogger.LogDByDebug("insertVideoManger ： " + insertVideoManger);
            if (insertVideoManger != null) {
                insertVideoManger.initInsertVideo(adzConfig, ctx, listener);
            }

        } else {
            DAULogger.LogDByDebug("服务器没有配置 insertVideo");
        }
    }

    /**
     * 是否为实时视频
     */
    public boolean isRealTimeVideo() {
        String realtimeVideo = BaseActivityHelper.getOnlineConfigParams(UserApp.curApp(), "real_time_video");
        DAULogger.LogDByDebug(" 在线参数配置是否为实时视频 real_time_video :" + realtimeVideo);
        // Only the exact string "1" counts; a missing value or any other string gives false.
        return "1".equals(realtimeVideo);
    }

    /**
     * 加载插屏
     */
    public void loadInsertVideo() {
        // loadInsertVideo, the show calls and the report calls below all do nothing until
        // initInsertVideo has stored a manager.
        if (insertVideoManger != null) {
            insertVideoManger.loadInsertVideo();
        }
    }

    /**
     * 展示插屏
     */
    public void showInsertVideo() {
        if (insertVideoManger != null) {
            insertVideoManger.showInsertVideo();
        }
    }

    /**
     * 展示插屏
     * @param location
     */
    public void showInsertVideo(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.showInsertVideo(location);
        }
    }

    /**
     * 检查是否有插屏
     * @return
     */
    public boolean isInsertVideoReady() {
        if (insertVideoManger != null) {
            return insertVideoManger.isInsertVideoReady();
        }
        return false;
    }

    /**
     * 上报发出请求
     */
    public void setInsertVideoRequest() {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoRequest();
        }
    }

    /**
     * 上报返回
     */
    public void setInsertVideoBack() {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoBack();
        }
    }

    /**
     * 上报点击
     */
    public void setInsertVideoClick() {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoClick();
        }
    }

    /**
     * 上报发出请求
     * @param location
     */
    public void setInsertVideoRequest(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoRequest(location);
        }
    }

    /**
     * 上报返回
     * @param location
     */
    public void setInsertVideoBack(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoBack(location);
        }
    }

    /**
     * 上报点击
     * @param location
     */
    public void setInsertVideoClick(String location) {
        if (insertVideoManger != null) {
            insertVideoManger.reportInsertVideoClick(location);
        }
    }


    public void requestNativeAds(final String configKey, final int pos, final Context context, final DAUNativeListener nativeListener) {
        // The native config is found by substring match of configKey in adzCode. The cast assumes
        // native-typed configs are DAUNativeConfig.
        DAUNativeConfig adzConfig = (DAUNativeConfig) getNativeConfig(DAULocalConfig.ADS_TYPE_NATIVE, configKey);
        DAULogger.LogDByDebug("requestNativeAds adzConfig : " + adzConfig);
        // 通代码，过滤重复展示的广告
        if (adzConfig != null && NumUtil.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
            DAUAdsManagerBase adsManager = getAdsManager(adzConfig.adzUnionType);
            if (adsManager != null) {
                adsManager.requestNativeAds(adzConfig, pos, context, nativeListener);
            }
        } else {
            // nativeListener is called without a null check here, so it must be non-null. When the
            // config is found but no manager is registered, no callback is sent.
            nativeListener.onReceiveNativeAdFailed("服务器没有配置 : " + configKey);
            DAULogger.LogDByDebug("服务器没有配置 : " + configKey);

        }


    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered manager receives the activity result, whichever one started the
        // request.
        for (DAUAdsManagerBase adsManagerAdapter : mManagerMap.values()) {
            adsManagerAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 同样的开屏只能展示一次  false:不能再展示了
     * 因为 可能多个地方配置 插屏并且 相同 所以在调用等地方判断
     *
     * @param type
     * @return TRUE: 可以展示 ，FALSE：已经展示过 ，展示次数已经用完
     */
    public boolean canShowSplash(String type) {
        // Splash, banner, interstitial, native and video frequency decisions are made in AdsUtil;
        // these methods only pass the arguments through.
        return AdsUtil.getInstance().canShowSplash(type);
    }

    /**
     * banner刷新时间
     *
     * @return TRUE: 可以展示 ，FALSE：已经展示过 ，展示次数已经用完
     */
    public boolean canShowBanner() {
        return AdsUtil.getInstance().canShowBanner();
    }

    /**
     * 判断当前是否可以展示此类型的插屏
     *
     * @param type
     * @return TRUE: 可以展示 ，FALSE：已经展示过 ，展示次数已经用完
     */
    public boolean canShowIntertitial(Context ctx, String type,String typeInters) {
       return AdsUtil.getInstance().canShowIntertitial(ctx, type,typeInters);
    }

    /**
     * @return TRUE: 可以展示 ，FALSE：已经展示过 ，展示次数已经用完
     */
    public boolean canShowNative(Context ctx) {
        return AdsUtil.getInstance().canShowNative(ctx);
    }

    public void setIntersClose(String type,String typeInters) {
       // Close events go to AdsUtil with the same type keys that canShowIntertitial takes.
       AdsUtil.getInstance().setIntersClose(type,typeInters);
    }

    public void setVideoClose() {
        AdsUtil.getInstance().setVideoClose();
    }

    public void setNativeClose() {
        AdsUtil.getInstance().setNativeClose();
    }

    /**
     * true:表示可以播放
     * false:表示不可以播放。
     */
    public boolean canShowVideo(Context context) {
        return AdsUtil.getInstance().canShowVideo(context);
    }

    /**
     * 获取插屏具体的秒数间隔
     */
    public int getTimeInterSpaceTime(Context ctx, String strValue) {
        // isFixShowInters calls this with "time" to read the timed interstitial interval.
        return AdsUtil.getInstance().getTimeInterSpaceTime(ctx, strValue);
    }

    public void setInsertVideoClose() {
        AdsUtil.getInstance().setInsertVideoClose();
    }

    /**
     * true:表示可以播放
     * false:表示不可以播放。
     */
    public boolean canShowInsertVideo(Context context) {
        return AdsUtil.getInstance().canShowInsertVideo(context);
    }
}
