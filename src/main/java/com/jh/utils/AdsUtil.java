/*
 * Decides whether each ad format (interstitial, video, insert video, native, splash, banner) may
 * be shown now, by comparing the seconds elapsed since recorded close or pause timestamps with
 * spacing values. Spacing comes from per-slot configs in DAUAdzManager, falling back to
 * ConstantReader constants and online config params. Callers must report closes through the
 * set*Close methods and backgrounding through pause(), because the checks read those timestamps.
 * Every show check runs its config through canConfigLimit, which applies play-time delays and the
 * NumUtil request cap. Interstitial request failures are tracked per id as "count_millis" strings
 * to space out retries.
 */
package com.jh.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Lazily created singleton, so every caller shares the same close timestamps and failure map. The
 * timestamps start at 0, so before any close is recorded the elapsed-seconds values are very large
 * and every spacing check passes.
 */
public class AdsUtil {
    private static final String GAME_TIME_INTER_TYPE = "1";
    private static final String HOME_SHOW_INTERSTITIAL = "home";
    private static final String TIME_SHOW_INTERSTITIAL = "time";
    private static final String TAG = "AdsUtil  ";

    /**
     * Set by setIntersClose for closes that are neither from "1" nor of type "time". Read by all
     * four interstitial checks and by the hot-splash branch of canShowSplash.
     */
    private long mInterCloseTime = 0;
    /**
     * Set when the close comes from "1" (game-time interstitial). The log text calls this
     * interstitial 5.
     */
    private long mTimeInter5CloseTime = 0;
    /**
     * Set when the close has type "time". The log text calls this interstitial 4.
     */
    private long mTimeInterCloseTime = 0;
    /**
     * Set by pause(). The home interstitial and the hot splash use it as the start of background
     * time.
     */
    private long mHomeInterPauseTime = 0;
    private long mVideoCloseTime = 0;
    private long mInsertVideoCloseTime = 0;
    private long mNativeCloseTime = 0;
    /**
     * Key is the interstitial id. The value is "failCount_lastFailMillis", written only by
     * addReqInterAdFailCounts and parsed back by canReqInterAd.
     */
    private final ConcurrentHashMap<String, String> reqInterCounts = new ConcurrentHashMap<>();

    private volatile static AdsUtil instance;
    /**
     * Double-checked locking. The volatile field ensures another thread never sees a partly built
     * instance.
     */
    public static AdsUtil getInstance() {
        if (instance == null) {
            synchronized (AdsUtil.class) {
                if (instance == null) {
                    instance = new AdsUtil();
                }
            }
        }
        return instance;
    }



    /**
     * A missing config yields 0. The int callers treat 0 as "not configured" and switch to their
     * fallback sources.
     */
    private double getConfigSpace(int showType) {
        DAUAdzBaseConfig case1 = DAUAdzManager.getInstance().getConfig(showType);
        if (case1 == null) {
            return 0;
        } else {
            return case1.spaceTime;
        }
    }


    /**
     * Same 0-on-missing rule as getConfigSpace, for an interstitial slot index.
     */
    private double getInterConfigSpace(int showType, int adzItem) {
        DAUAdzBaseConfig case1 = DAUAdzManager.getInstance().getIntersConfig(showType, adzItem);
        if (case1 == null) {
            return 0;
        } else {
            return case1.spaceTime;
        }
    }

    private double getSplashConfigSpace(int showType, int adzItem) {
        DAUAdzBaseConfig case1 = DAUAdzManager.getInstance().getSplashConfig(showType, adzItem);
        if (case1 == null) {
            return 0;
        } else {
            return case1.spaceTime;
        }
    }

    private double getVideoConfigSpace(int showType, int adzItem) {

        DAUAdzBaseConfig case1 = DAUAdzManager.getInstance().getVideoConfig(showType, adzItem);
        if (case1 == null) {
            return 0;
        } else {
            return case1.spaceTime;
        }
    }

    /**
     * Returns true while the app's live play time is still under the delay, which makes
     * canConfigLimit refuse. The delay is in minutes, so it is scaled by 60 to compare with play
     * time. Example: delay 1.5 gives 90; a play time of 60 returns true and blocks. A parse
     * failure leaves playTime at 0, which blocks whenever the delay is above 0.
     */
    private boolean isShowDelay(float delayTime) {
        int playTime = 0;
        try {
            String liveTime = OnlineTimeAgent.instance().getLiveTimeSp();
            playTime = Integer.parseInt(liveTime);
        }catch (Exception e){
            DAULogger.LogDByDebug(" e : " + e.getMessage());
        }
        DAULogger.LogDByDebug(" playtime : " + playTime + "  delaytime分钟 : " + delayTime);
        return playTime < 60 * delayTime;
    }

    /**
     * Same comparison as isShowDelay, but uses the play time saved by NumUtil instead of the live
     * online time.
     */
    private boolean isShowDayDelay(float delayTime) {
        int playTime = NumUtil.getInstance().getSavePlayTime();
        DAULogger.LogDByDebug(" day playtime : " + playTime + "  day delaytime分钟 : " + delayTime);
        return playTime < 60 * delayTime;
    }

    /**
     * The first gate applies to every interstitial type. If a video closed fewer than
     * video_inter_space_time seconds ago, refuse. When that param is missing, the threshold is 0
     * and the gate always passes.
     */
    public boolean canShowIntertitial(Context context, String type, String from) {
        int closeVideoTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        String vDelay = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "video_inter_space_time");
        int vDelayTime = TypeUtil.ObjectToIntDef(vDelay, 0);
        DAULogger.LogDByDebug("canShowIntertitial " + "视频关闭间隔：" + closeVideoTime + " 在线配置时间：" + vDelayTime);
        if (closeVideoTime < vDelayTime) {
            return false;
        }
        // The from value "1" is checked before type. So type "home" with from "1" still takes the
        // game-time path, matching how setIntersClose records the close.
        if (GAME_TIME_INTER_TYPE.equals(from)) {
            return canGameTimeInterShow();
        } else {
            if (HOME_SHOW_INTERSTITIAL.equals(type)) {
                return canHomeInterShow();
            } else if (TIME_SHOW_INTERSTITIAL.equals(type)) {
                return canTimeInterShow();
            } else {
                return canInterShow();
            }
        }
    }

    /**
     * Uses the limits of slot 2. Its own close time (mTimeInterCloseTime) is not compared here.
     * Only the regular and game-time closes must be at least the slot-2 other-interstitial gap
     * ago.
     */
    private boolean canTimeInterShow() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 2);
        if (!canConfigLimit(config)) {
            return false;
        }
        int interIntervalTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interTime5 = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int otherItstTime = getTimeInterOtherTime(2);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canTimeInterShow 插屏1、2展示间隔：%d", interIntervalTime));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canTimeInterShow 插屏5展示间隔：%d，插屏展示间隔配置时间:%d", interTime5, otherItstTime));
        if (interIntervalTime < otherItstTime) {
            return false;
        }
        if (interTime5 < otherItstTime) {
            return false;
        }
        return true;
    }

    /**
     * Uses slot 3. Regular and time-interstitial closes are compared with the other-interstitial
     * gap. Its own previous close is compared with slot 3's spaceTime, which has no fallback, so a
     * missing config allows back-to-back shows.
     */
    private boolean canGameTimeInterShow() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 3);
        if (!canConfigLimit(config)) {
            return false;
        }
        int interIntervalTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interTime4 = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int interTime5 = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int showInterValTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 3);//展示间隔
        int otherItstTime = getTimeInterOtherTime(3);//插屏时间间隔
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canGameTimeInterShow 插屏1、2关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d", interIntervalTime, interTime4, interTime5));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canGameTimeInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d", showInterValTime, otherItstTime));
        if (interIntervalTime < otherItstTime) {
            return false;
        }
        if (interTime4 < otherItstTime) {
            return false;
        }
        if (interTime5 < showInterValTime) {
            return false;
        }
        return true;
    }

    /**
     * Limits come from slot 1, but the gap after a regular close comes from getInterSpaceTime,
     * which reads slot 0. The time and game-time closes use the slot-1 other-interstitial gap.
     */
    private boolean canHomeInterShow() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 1);
        if (!canConfigLimit(config)) {
            return false;
        }
        int interIntervalTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interTime4 = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int interTime5 = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int showInterValTime = getInterSpaceTime();//展示间隔
        int otherItstTime = getTimeInterOtherTime(1);//插屏时间间隔
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canHomeInterShow 插屏1、2关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d", interIntervalTime, interTime4, interTime5));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canHomeInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d", showInterValTime, otherItstTime));
        if (interIntervalTime < showInterValTime) {
            return false;
        }
        if (interTime4 < otherItstTime) {
            return false;
        }
        if (interTime5 < otherItstTime) {
            return false;
        }
        // An extra rule for home interstitials: the app must have stayed in the background at
        // least spacetime seconds. A result of 0 skips the rule. Because getOnlineInterTime
        // defaults to 30, 0 only occurs when the online or packaged value is 0.
        int spacetime = getHomeInterSpaceTime();
        DAULogger.LogDByDebug(TAG + "canHomeInterShow spacetime : " + spacetime);
        if (spacetime == 0) {
            return true;
        }
        // Example: pause() at T and the check at T+20s with spacetime 30 gives 20 < 30, so the
        // show is refused. If pause() was never called, the elapsed time is huge and the check
        // passes.
        int nowPauseTime = (int) ((System.currentTimeMillis() - mHomeInterPauseTime) / 1000);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "home插屏的后台静默时间：%d,服务器配置时间:%d", nowPauseTime, spacetime));
        return nowPauseTime >= spacetime;
    }

    /**
     * Uses slot 0. It is the only interstitial check that also applies the packaged play-time
     * delay (canShowDelayInter) before the spacing rules.
     */
    private boolean canInterShow() {
        DAUInterstitialConfig config = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, 0);
        if (!canConfigLimit(config)) {
            return false;
        }
        if (!canShowDelayInter()) {
            DAULogger.LogDByDebug(" 打包规则控制，延迟展示");
            return false;
        }
        int interIntervalTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int interTime4 = (int) ((System.currentTimeMillis() - mTimeInterCloseTime) / 1000);
        int interTime5 = (int) ((System.currentTimeMillis() - mTimeInter5CloseTime) / 1000);
        int showInterValTime = getInterSpaceTime();//展示间隔
        int otherItstTime = getTimeInterOtherTime(0);//插屏时间间隔
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 插屏1、2关闭间隔时间：%d，插屏4关闭间隔时间：%d，插屏5关闭间隔时间：%d", interIntervalTime, interTime4, interTime5));
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "canInterShow 展示间隔配置时间：%d，插屏间隔配置时间：%d", showInterValTime, otherItstTime));
        if (interIntervalTime < showInterValTime) {
            return false;
        }
        if (interTime4 < otherItstTime) {
            return false;
        }
        if (interTime5 < otherItstTime) {
            return false;
        }
        return true;
    }

    /**
     * 打包配置的插屏延迟展示时间
     */
    private boolean canShowDelayInter() {
        // The comparison is strictly greater-than. A saved play time of 0 blocks even when
        // InterstititalDelayTime is 0; a constant of 120 needs a play time of 121 or more.
        int inter_time = ConstantReader.getAdsContantValueInt("InterstititalDelayTime", 0);
        int playTime = NumUtil.getInstance().getSavePlayTime();
        DAULogger.LogDByDebug(" day playtime : " + playTime + "  InterstititalDelayTime : " + inter_time);
        return playTime > inter_time;
    }

    /**
     * Must use the same routing as canShowIntertitial (from "1" first, then type). Otherwise a
     * close would stamp a field that the matching check does not read. "home" and any unknown type
     * share mInterCloseTime.
     */
    public void setIntersClose(String type, String from) {
        DAULogger.LogDByDebug("setIntersClose game: " + type + "type: " + from);
        if (GAME_TIME_INTER_TYPE.equals(from)) {
            mTimeInter5CloseTime = System.currentTimeMillis();
        } else {
            if (TIME_SHOW_INTERSTITIAL.equals(type)) {
                mTimeInterCloseTime = System.currentTimeMillis();
            } else {
                mInterCloseTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Slot 0 spaceTime is truncated to int, so for example 0.5 becomes 0 and falls through to the
     * online interval.
     */
    private int getInterSpaceTime() {
        int spaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 0);
        if (spaceTime != 0)
            return spaceTime;
        // 如果没有配置策略，则采用在线参数控制
        int interTime = getOnlineInterTime();
        return interTime;
    }

    /**
     * The online param chapin_time_v2 overrides the packaged InterstititalIntervalTime. The
     * packaged value, default 30, is passed as the fallback for the conversion.
     */
    private int getOnlineInterTime() {
        int tmpInter_time = ConstantReader.getAdsContantValueInt("InterstititalIntervalTime", 30);
        String chapin_time = BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "chapin_time_v2");
        int local = TypeUtil.ObjectToIntDef(chapin_time, tmpInter_time);
        return local;
    }

    /**
     * Same fallback chain as getInterSpaceTime, but reads interstitial slot 1 first.
     */
    private int getHomeInterSpaceTime() {
        int spaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 1);
        if (spaceTime != 0)
            return spaceTime;
        // 如果没有配置策略，则采用在线参数控制
        int interTime = getOnlineInterTime();
        return interTime;
    }
    /**
     * The hot splash reads splash slot 1, then falls back to the same online interstitial
     * interval.
     */
    private int getHotSplashSpaceTime() {
        int spaceTime = (int) getSplashConfigSpace(DAULocalConfig.ADS_TYPE_SPLASH, 1);
        if (spaceTime != 0)
            return spaceTime;
        // 如果没有配置策略，则采用在线参数控制
        int interTime = getOnlineInterTime();
        return interTime;
    }

    // 插屏4，插屏5的时间间隔
    private int getTimeInterOtherTime(int showindex) {
        // The config is cast to DAUInterstitialConfig to read interOtherItst. A value that
        // truncates to 0, or a missing config, falls back to the packaged OtherShowIntersTime
        // (default 100 seconds).
        DAUAdzBaseConfig baseConfig = DAUAdzManager.getInstance().getIntersConfig(DAULocalConfig.ADS_TYPE_INTERS, showindex);
        int spaceTime = 0;
        if (baseConfig != null) {
            spaceTime = (int) ((DAUInterstitialConfig) baseConfig).interOtherItst;
        }
        if (spaceTime != 0) {
            return spaceTime;
        }
        return ConstantReader.getAdsContantValueInt("OtherShowIntersTime", 100);
    }

    /**
     * Spacing for the time interstitial: slot 2 spaceTime, otherwise the packaged
     * TimeShowIntersTime (default 45). The parameters do not affect the result.
     */
    public int getTimeInterSpaceTime(Context con, String type) {
        int spaceTime = (int) getInterConfigSpace(DAULocalConfig.ADS_TYPE_INTERS, 2);
        if (spaceTime != 0)
            return spaceTime;
        return ConstantReader.getAdsContantValueInt("TimeShowIntersTime", 45);
    }

    /**
     * Video slot 0. A missing config gives an interval of 0, so once canConfigLimit passes, any
     * elapsed time is enough.
     */
    public boolean canShowVideo(Context con) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 0);
        if (!canConfigLimit(config)) {
            return false;
        }
        int closeVideoTime = (int) ((System.currentTimeMillis() - mVideoCloseTime) / 1000);
        int showVideoIntervalTime = (int) getVideoConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO, 0);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "视频的间隔时间：%d,服务器配置时间:%d", closeVideoTime, showVideoIntervalTime));
        return closeVideoTime >= showVideoIntervalTime;
    }

    /**
     * Also feeds the video_inter_space_time gate at the start of canShowIntertitial.
     */
    public void setVideoClose() {
        mVideoCloseTime = System.currentTimeMillis();
    }

    /**
     * Same rule as canShowVideo, but for video slot 1 with its own close timestamp.
     */
    public boolean canShowInsertVideo(Context con) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getVideoConfig(DAULocalConfig.ADS_TYPE_VIDEO, 1);
        if (!canConfigLimit(config)) {
            return false;
        }
        int closeVideoTime = (int) ((System.currentTimeMillis() - mInsertVideoCloseTime) / 1000);
        int showVideoIntervalTime = (int) getVideoConfigSpace(DAULocalConfig.ADS_TYPE_VIDEO, 1);
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "插页式视频的间隔时间：%d,服务器配置时间:%d", closeVideoTime, showVideoIntervalTime));
        return closeVideoTime >= showVideoIntervalTime;
    }

    public void setInsertVideoClose() {
        mInsertVideoCloseTime = System.currentTimeMillis();
    }

    /**
     * The native config has no slot index. The gap since the last native close must reach
     * getNativeSpaceTime.
     */
    public boolean canShowNative(Context con) {
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_NATIVE);
        if (!canConfigLimit(config)) {
            return false;
        }
        int closeVideoTime = (int) ((System.currentTimeMillis() - mNativeCloseTime) / 1000);
        int nativeIntervalTime = getNativeSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "信息流的间隔时间：%d,服务器配置时间:%d", closeVideoTime, nativeIntervalTime));
        return closeVideoTime >= nativeIntervalTime;
    }

    public void setNativeClose() {
        mNativeCloseTime = System.currentTimeMillis();
    }

    /**
     * Config spaceTime first, then the online native_time param, with the packaged
     * NativeIntervalTime (default 0) as its fallback. A result of 0 means no spacing.
     */
    private int getNativeSpaceTime() {
        int spaceTime = (int) getConfigSpace(DAULocalConfig.ADS_TYPE_NATIVE);
        if (spaceTime != 0)
            return spaceTime;
        int native_time = ConstantReader.getAdsContantValueInt("NativeIntervalTime", 0);
        int native_local = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.curApp(), "native_time"), native_time);
        return native_local;
    }

    /**
     * from "home" selects splash slot 1 (hot start). Any other value, including null, selects slot
     * 0 (cold start), which only needs canConfigLimit.
     */
    public boolean canShowSplash(String from) {
        int flag = 0;
        if (TextUtils.equals(from, HOME_SHOW_INTERSTITIAL)){
            flag = 1;
        }
        DAUAdzBaseConfig config = DAUAdzManager.getInstance().getSplashConfig(DAULocalConfig.ADS_TYPE_SPLASH, flag);
        if (!canConfigLimit(config)) {
            return false;
        }
        // 若为冷开屏则 返回
        if (flag == 0){
            return true;
        }
        // A hot splash must also respect the regular interstitial gap (slot 0 spacing) since the
        // last regular interstitial close. Example: closed 20s ago with a gap of 30 gives false.
        int inerTime = (int) ((System.currentTimeMillis() - mInterCloseTime) / 1000);
        int intervalTime = getInterSpaceTime();
        DAULogger.LogDByDebug(String.format(Locale.ENGLISH, "热开屏的间隔时间：%d,服务器配置时间:%d", inerTime, intervalTime));
        //判断是否符合热开屏间隔规则
        if (inerTime < intervalTime) {
            return false;
        }
        // Then the background time since pause() must reach the hot-splash space time. A value of
        // 0 skips this rule.
        int spacetime = getHotSplashSpaceTime();
        DAULogger.LogDByDebug(TAG + "canShowSplash spacetime : " + spacetime);
        if (spacetime == 0) {
            return true;
        } else {
            int homeInterval = (int) ((System.currentTimeMillis() - mHomeInterPauseTime) / 1000);
            DAULogger.LogDByDebug(TAG + "canShowSplash homeInterval : " + homeInterval);
            return homeInterval >= spacetime;
        }
    }

    /**
     * Banners have no spacing timer; only the config limits apply.
     */
    public boolean canShowBanner() {
        DAUAdzBaseConfig confg = DAUAdzManager.getInstance().getConfig(DAULocalConfig.ADS_TYPE_BANNER);
        if (!canConfigLimit(confg)) {
            return false;
        }
        return true;
    }


    /**
     * 策略限制规则
     */
    private boolean canConfigLimit(DAUAdzBaseConfig config) {
        // A null config leaves both delays at 0, so the two play-time checks pass and the decision
        // goes to NumUtil. Both delay checks must fail before the request-cap check is reached.
        float delay = 0;
        float dayDelay = 0;
        if (config != null) {
            delay = (float) config.delayTime;
            dayDelay = (float) config.dayDelayTime;
        }
        if (isShowDelay(delay)) {
            return false;
        }
        if (isShowDayDelay(dayDelay)) {
            return false;
        }
        boolean can = NumUtil.getInstance().canBaseConfigReqMaxNum(config);
        if (!can) {
            DAULogger.LogDByDebug(TAG + config.adzCode +" 受限不展示 ");
        }
        return can;
    }

    /**
     * Only logs. The background duration is measured from the pause() timestamp, not from resume.
     */
    public void resume() {
        DAULogger.LogDByDebug(TAG + " resume ");
    }

    /**
     * Each call overwrites the timestamp, so the home-interstitial and hot-splash silence rules
     * always measure from the most recent pause.
     */
    public void pause() {
        DAULogger.LogDByDebug(TAG + " pause ");
        mHomeInterPauseTime = System.currentTimeMillis();
    }

    /**
     * 插屏请求失败后的重试间隔判断：codeInterTime 为 99 时按失败次数每次递增 30 秒，超过 2 次为半小时；
     * 否则为 codeInterTime 乘以 2 的（失败次数 - 1）次幂。
     */
    public boolean canReqInterAd(String interId, int codeInterTime) {

        // Stays true when the id has no failure record, so untracked ids are always allowed.
        boolean isShowInter = true;

        // A codeInterTime of 0 or less, or an empty id, disables back-off entirely.
        // addReqInterAdFailCounts uses the same guard and records nothing in that case.
        if (codeInterTime <= 0 || TextUtils.isEmpty(interId)) {
            return true;
        }
        if (reqInterCounts.containsKey(interId)) {

            String reqInterMessage = reqInterCounts.get(interId);
            // An empty, malformed, or non-positive stored record is treated as "no back-off"
            // rather than as a block.
            if (TextUtils.isEmpty(reqInterMessage)) {
                log("canReqInterAd reqInterMessage null");
                return true;
            }
            String[] reqInters = reqInterMessage.split("_");
            if (reqInters.length < 2) {
                log("canReqInterAd reqInters length 小于 2 true");
                return true;
            }
            int reqCount = TypeUtil.ObjectToIntDef(reqInters[0], 0);
            long lastRequestTime = TypeUtil.ObjectToLongDef(reqInters[1], 0);

            if (reqCount <= 0 || lastRequestTime <= 0) {
                log("canReqInterAd reqCount " + reqCount + " lastRequestTime " + lastRequestTime);
                return true;
            }

            int minimumInterval = 0;

            // Example with 99: one failure recorded 25s ago needs 30s, so 25 < 30 returns false.
            // With three or more failures the wait is 1800s.
            if (codeInterTime == 99) {// 固定事件间隔 递增 30秒 --》最大 半小时
                if (reqCount > 2) {
                    minimumInterval = 30 * 60;
                } else {
                    minimumInterval = 30 * reqCount;
                }
            } else {
                // Example: codeInterTime 10 with 3 failures gives 10 × 2² = 40 seconds.
                minimumInterval = codeInterTime * (int) Math.pow(2.0, reqCount - 1);
            }
            log("canReqInterAd reqCount " + reqCount + " lastRequestTime " + lastRequestTime + " minimumInterval " + minimumInterval);
            // Measured from the timestamp of the latest failure, because each recorded failure
            // rewrites it.
            int realIntervalTime = (int) ((System.currentTimeMillis() - lastRequestTime) / 1000);// 距离上次请求 多久
            isShowInter = realIntervalTime >= minimumInterval;
            log("canReqInterAd key：" + interId+ " 是否可展示：" + isShowInter+ " realIntervalTime " + realIntervalTime);
        }else{
            log("canReqInterAd key "+interId+" no containKey ");
        }
        return isShowInter;
    }
    private void log(String log){
        DAULogger.LogDByDebug(TAG+log);
    }

    /**
     * 添加失败次数
     */
    public void addReqInterAdFailCounts(String key, int codeInterTime) {

        // Same guard as canReqInterAd, so ids without back-off never get a record.
        if (codeInterTime <= 0 || TextUtils.isEmpty(key)) {
            return;
        }
        // 无应用或无网络时不记录失败次数
        if (UserAppHelper.curApp() == null || !NetworkManager.getInstance().isConnect(UserAppHelper.curApp())) {
            return;
        }
        // An existing valid record increases the count by one and refreshes the timestamp. A
        // record that is empty, has fewer than two parts, or has a non-positive count is reset to
        // "1_now".
        if (reqInterCounts.containsKey(key)) {
            String reqInterMessage = reqInterCounts.get(key);
            if (TextUtils.isEmpty(reqInterMessage)) {
                reqInterCounts.put(key, 1 + "_" + System.currentTimeMillis());
                log("addReqInterAdFailCounts reqInterMessage 为空 put key： " + key + " value : " + 1 + "_" + System.currentTimeMillis());
                return;
            }
            String[] reqInters = reqInterMessage.split("_");
            if (reqInters.length < 2) {
                // 错误解析数据丢弃
                reqInterCounts.put(key, 1 + "_" + System.currentTimeMillis());
                log("存储value值 长度小于2 丢弃原存储");
                return;
            }
            int reqCount = TypeUtil.ObjectToIntDef(reqInters[0], 0);
            if (reqCount <= 0) {
                reqInterCounts.put(key, 1 + "_" + System.currentTimeMillis());
                log("addReqInterAdFailCounts reqCount 小于等于 0 " +reqCount+ " put key： " + key + " value : " + 1 + "_" + System.currentTimeMillis());
            } else {
                int value = reqCount + 1;
                log("addReqInterAdFailCounts  put key： " + key + " value : " + value + "_" + System.currentTimeMillis());
                // Example: a stored "2_<old>" becomes "3_<now>". The next canReqInterAd then waits
                // codeInterTime × 4 seconds, or 1800 when codeInterTime is 99.
                reqInterCounts.put(key, value + "_" + System.currentTimeMillis());
            }
        } else {
            log("addReqInterAdFailCounts 内测未存储此key  put key： " + key + " value : " + 1 + "_" + System.currentTimeMillis());
            reqInterCounts.put(key, 1 + "_" + System.currentTimeMillis());
        }

    }
    /**
     * Removing the key makes the next canReqInterAd for this id return true, and the next failure
     * start again from a count of 1.
     */
    public void removeReqInterAdFailCounts(String key) {
        log("removeReqInterAdFailCounts remove key " + key);
        reqInterCounts.remove(key);
    }


}
