package com.common.game;

import android.app.Activity;
import android.os.Environment;
import android.webkit.JavascriptInterface;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.Constant;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.LogcatHelper;
import com.common.common.helper.NewNotificationHelper;
import com.common.common.helper.PrivacyRecallHelper;
import com.common.common.helper.ThirdLoginOffHelper;
import com.common.common.net.NetHost;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.redeem.RedeemHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceScoreUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.UnionIdUtils;
import com.common.game.aigc.AIGCHelper;
import com.common.game.utils.IpLocationUtil;
import com.common.route.logcat.LogcatManagerCallback;
import com.common.route.redeem.RedeemCallback;
import com.google.gson.Gson;
import com.helper.FileSelectorHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();
    /**
     * 是否是 POCO 测试模式
     *
     * @return 存在测试标记文件或本地配置开启时返回 true
     */
    public static boolean IsPocoTestStatic() {
        Logger.LogD(TAG, "IsPocoTestStatic");
        // The app key comes from the current game activity, so it is resolved on every call and
        // depends on the game template being registered with ActManager.
        String appKey =
                CommonUtil.getAppKey(
                        Constant.sAppType.name, (MainGameAct) (ActManager.getInstance().getGameTemplate()));
        // The marker file sits under the external storage root, for example
        // <root>/APP_TOOLS/<appKey>_pocoTest, so each app key has its own flag file.
        String pocoTestPath =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "APP_TOOLS"
                        + File.separator
                        + appKey
                        + "_pocoTest";
        boolean fileResult = (new File(pocoTestPath)).exists();
        boolean localResult = ConstantReader.getAdsContantValueBool("IsPocoTest", false);
        // Either source turns test mode on, so removing the marker file does not turn it off while
        // the local IsPocoTest flag is true.
        boolean result = (fileResult || localResult);
        Logger.LogD(TAG, "IsPocoTestStatic---fileResult:" + fileResult + ",localResult:" + localResult + ",result:" + result);
        return result;
    }


    /**
     * 兑换码验证（已废弃，直接回调失败）
     */
    @Deprecated
    public static void ExchangeCodeVerifyStatic(String exchangeCode) {
        // Kept only for compatibility: no verification is done, and the game always receives
        // failure code "-1" with empty data.
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:This method has been revoked");
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    /**
     * 兑换码确认（已废弃，直接回调失败）
     */
    @Deprecated
    public static void ExchangeCodeConfirmStatic(String exchangeCode) {
        // Always reports failure "-1" with empty data to the confirm callback; the exchange code
        // is ignored.
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:This method has been revoked");
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    /**
     * 判断是否支持日志输出
     */
    public static boolean isSupportLogStatic() {
        Logger.LogD(TAG, "isSupportLogStatic");
        boolean result = Logger.isShowLog();
        Logger.LogD(TAG, "isSupportLogStatic---result:" + result);
        return result;
    }

    /**
     * 延迟显示消息通知
     */
    public static void gameShowDelayNotify(String type) {
        Logger.LogD(TAG, "gameShowDelayNotify.." + ">" + type);
        // The type string selects which delayed notification is shown; it is passed on unchanged.
        NewNotificationHelper.showDelayNotify(type);
    }

    public static void gameClearLocalNotify(String type) {
        Logger.LogD(TAG, "gameClearLocalNotify.." + ">" + type);
        // Cancels the current notification for the given type.
        NewNotificationHelper.cancelCurNotify(type);
    }

    public static boolean gameGetNotificationOpenState() {
        boolean openState = NewNotificationHelper.getNotifyOpenState();
        Logger.LogD(TAG, "gameGetNotificationOpenState.." + ">" + openState);
        return openState;
    }

    public static int gameGetDevicePerformanceScore() {
        // The score is computed from the application context returned by curApp().
        int score = DeviceScoreUtil.loadDeviceScore(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static String gameGetDevicePerformanceJson() {
        String performance = DeviceScoreUtil.loadDevicePerformanceJson(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    /**
     * 设置状态栏字体颜色
     */
    public static void setStatusBarFontColorStatic(int fontColor) {

        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarColor" + fontColor);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        int notchHeight = NotchInScreen.getInstance(mainAct).getNotchHeight();
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarStatus"
                + statusBarStatus+",notchHeight:"+notchHeight);
        //状态栏配置开启且有刘海屏时才设置字体颜色
        if (0 != statusBarStatus && 0!=notchHeight) {
            setStatusBarFontColor(mainAct, fontColor);
        }
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // Returns true when the payment layer does not provide its own exit handling, which means
        // the app's exit dialog is used.
        boolean result = !PayManagerTemplate.getInstance().supportExit();
        Logger.LogD(TAG, "当前App是否为公司退出弹框: " + result);
        return result;
    }

    @JavascriptInterface
    public static void gameExitGame() {
        Logger.LogD(TAG, "游戏调用 gameExitGame 接口 退出游戏: " );
        MainGameAct gameAct =(MainGameAct ) ActManager.getInstance().getGameTemplate();
        // Finishing is skipped when there is no game activity or it is already finishing or
        // destroyed, so repeated exit calls are harmless.
        if (gameAct != null && !gameAct.isFinishing() && !gameAct.isDestroyed()) {
            gameAct.finishAct();
        }
    }

    //获取所有兑换信息
    public static void redeemGetAllInfoStatic(){
        Logger.LogD(TAG,"redeemGetAllInfoStatic");
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        // RedeemHelper is always called from the UI thread, whatever thread the game calls from;
        // the result reaches the game later through UserGameHelper and is never returned from this
        // method.
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemGetAllInfo(new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemGetAllInfoStatic---onSuccess---data:"+data);
                        // Success is reported with code "1" and the raw data; on failure the
                        // helper's own code and message are passed through unchanged, so the game
                        // must treat any code other than "1" as failure.
                        UserGameHelper.redeemGetAllInfoCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemGetAllInfoStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemGetAllInfoCallback(code,msg);
                    }
                });
            }
        });


    }

    //获取兑换码
    public static void redeemGetCodeStatic(String infoId){
        Logger.LogD(TAG,"redeemGetCodeStatic");
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        // Runs on the UI thread like the other redeem calls; the infoId is captured and passed on
        // unchanged.
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemGetCode(infoId,new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemGetCodeStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemGetCodeCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemGetCodeStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemGetCodeCallback(code,msg);
                    }
                });
            }
        });

    }

    public static void redeemVerifyCodeStatic(String code){
        Logger.LogD(TAG,"redeemVerifyCodeStatic---code:"+code);
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        // The result goes to redeemVerifyCodeCallback: "1" with data on success, or the failure
        // code and message from the helper.
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemVerifyCode(code,new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemVerifyCodeStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemVerifyCodeCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemVerifyCodeStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemVerifyCodeCallback(code,msg);
                    }
                });
            }
        });

    }

    public static void redeemOffCodeStatic(String infoId,String code){
        Logger.LogD(TAG,"redeemOffCodeStatic---code:"+code);
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        // Both infoId and code are captured for the UI-thread call; the outcome is reported
        // through redeemOffCodeCallback.
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemOffCode(infoId,code,new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemOffCodeStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemOffCodeCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemOffCodeStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemOffCodeCallback(code,msg);
                    }
                });
            }
        });

    }


    //检验是否为测试模式
    public static void checkTestModeStatic(){
        Logger.LogD(TAG,"checkTestModeStatic");
        // The result is reported asynchronously as "1" for test mode and "0" otherwise, through
        // checkTestModeCallback.
        LogcatHelper.gameCheckTestMode(new LogcatManagerCallback() {
            @Override
            public void onCheckSuccess() {
                Logger.LogD(TAG,"checkTestMode---onCheckSuccess");
                UserGameHelper.checkTestModeCallback("1");
            }

            @Override
            public void onCheckFail() {
                Logger.LogD(TAG,"checkTestMode---onCheckFail");
                UserGameHelper.checkTestModeCallback("0");
            }
        });
    }

    //获取启动的域名(CDN IP)
    public static String getGameCDNDomainStatic(String appConfigFileKey){
        Logger.LogD(TAG,"getGameCDNDomainStatic---key:"+appConfigFileKey);
        String result = NetHost.getInstance().getGameCDNDomain(appConfigFileKey);
        Logger.LogD(TAG,"getGameCDNDomainStatic---result:"+result);
        return result;
    }

    //获取业务接口的域名 ip
    public static String getGameBizDomainStatic(String appConfigFileKey,String businessChannel){
        Logger.LogD(TAG,"getGameBizDomainStatic---gameName:"+appConfigFileKey+",businessName:"+businessChannel);
        // An empty channel is replaced by "default" before the lookup, so callers can pass "" to
        // get the default business domain; a null channel is not handled here and would throw on
        // isEmpty().
        businessChannel= businessChannel.isEmpty() ? "default" : businessChannel;
        String result = NetHost.getInstance().getGameBizDomain(appConfigFileKey,businessChannel);
        Logger.LogD(TAG,"getGameBizDomainStatic---result:"+result);
        return result;
    }

    public static String getGameBizIpStatic(String appConfigFileKey,String businessChannel){
        Logger.LogD(TAG,"getGameBizIpStatic---gameName:"+appConfigFileKey+",businessName:"+businessChannel);
        // Same rule as the domain lookup: an empty channel becomes "default" before asking for the
        // IP, so "" and "default" give the same result.
        businessChannel= businessChannel.isEmpty() ? "default" : businessChannel;
        String result = NetHost.getInstance().getGameBizIp(appConfigFileKey,businessChannel);
        Logger.LogD(TAG,"getGameBizIpStatic---result:"+result);
        return result;
    }

    public static void getLocationByIpStatic() {
        Logger.LogD(TAG,"getLocationByIpStatic" );
        // The location arrives asynchronously: "1" with the result on success, "0" with the
        // message on failure.
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.LogD(TAG,"onSuccess---location:" + result);
                UserGameHelper.locationByIpCallback("1",result);
            }

            @Override
            public void onFail(String result) {
                Logger.LogD(TAG,"onFail---msg:" + result);
                UserGameHelper.locationByIpCallback("0",result);
            }
        });
    }

    /**
     * 告知Native侧是否需要显示隐私召回弹框
     */
    public static boolean showPrivacyRecallStatic() {
        Logger.LogD(TAG,"showPrivacyRecallStatic" );
        // Returns true when the native side should show the privacy recall dialog.
        boolean result = PrivacyRecallHelper.showPrivacyRecall();
        Logger.LogD(TAG,"showPrivacyRecallStatic---result:" + result);
        return result;
    }

    /**
     *调用Native侧的打开隐私召回界面
     */
    public static void openPrivacyRecallActStatic() {
        Logger.LogD(TAG,"openPrivacyRecallActStatic" );
        PrivacyRecallHelper.openPrivacyRecallAct();
    }

    /**
     * 获取游戏网络分组
     */
    public static String getGameNetGroup() {
        Logger.LogD(TAG,"getGameNetGroup" );
        // Returns the network group the net host is currently assigned to.
        String result = NetHost.getInstance().getNetGroup();
        Logger.LogD(TAG,"getGameNetGroup---result:" + result);
        return result;
    }

    public static void setForbiddenBackPressStatic(final boolean forbidden) {
        Logger.LogD(TAG,"游戏调用 setPermitOnKeyDownBack 设置 "+(forbidden?"禁止":"允许")+"返回" );
        // The flag is only set while the game activity is alive, and it is applied on the UI
        // thread; calls made after the activity is finishing are dropped without a callback.
        MainGameAct gameAct =(MainGameAct ) ActManager.getInstance().getGameTemplate();
        if (gameAct != null && !gameAct.isFinishing() && !gameAct.isDestroyed()) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameAct.setForbiddenBackPress(forbidden);
                }
            });
        }
    }

    /**
     * 游戏SDK调用本方法，Native侧将AF广告归因数据传给SDK
     */
    public static String getAfAdInfoStatic() {
        Logger.LogD(TAG,"getAfAdInfoStatic" );
        String af_ad = UnionIdUtils.getAppsflyerAD(UserAppHelper.curApp());
        String af_adset = UnionIdUtils.getAppsflyerSet(UserAppHelper.curApp());
        String af_ad_id = UnionIdUtils.getAppsflyerADID(UserAppHelper.curApp());
        String af_adset_id = UnionIdUtils.getAppsflyerSet_ID(UserAppHelper.curApp());
        String af_campaign = UnionIdUtils.getAppsflyerCamp(UserAppHelper.curApp());
        // All five attribution values go into one JSON object keyed af_ad, af_adset, af_ad_id,
        // af_adset_id and af_campaign, for example {"af_ad":"...","af_campaign":"..."}; HashMap
        // does not fix the key order.
        Map<String, String> afInfoMap = new HashMap<>();
        afInfoMap.put("af_ad",af_ad);
        afInfoMap.put("af_adset",af_adset);
        afInfoMap.put("af_ad_id",af_ad_id);
        afInfoMap.put("af_adset_id",af_adset_id);
        afInfoMap.put("af_campaign",af_campaign);
        // Gson drops entries whose value is null by default, so a missing attribution value makes
        // its key absent from the JSON rather than null.
        Gson gson = new Gson();
        String jsonStr = gson.toJson(afInfoMap);
        Logger.LogD(TAG,"getAfAdInfoStatic---result:" + jsonStr);
        return jsonStr;
    }
    /**
     * 游戏调用这个接口，发起账号注销
     */
    public static void doAccountLoginOffStatic() {
        Logger.LogD(TAG,"游戏调用 doLoginOffStatic 注销 " );
        // Starts account logoff; the outcome is not returned here.
        AccountLoginHelper.doAccountLoginOffStatic();
    }

    /**
     *游戏调用这个接口，通知账号注销成功
     */
    public static void doAccountLoginOffSuccessStatic() {
        Logger.LogD(TAG,"游戏调用 doLoginOffSuccessStatic 注销成功 " );
        // Tells the third-party login layer that logoff has finished.
        ThirdLoginOffHelper.doLogOffSuccess();
    }

    /**
     *游戏调用这个接口，App需要弹出文件选择器
     */
    public static void fileSelectorStatic(String fileFormat) {
        Logger.LogD(TAG,"游戏调用 fileSelectorStatic 文件选择，文件格式： " + fileFormat );
        MainGameAct gameAct = (MainGameAct )(ActManager.getInstance().getGameTemplate());
        // The selector is opened only while the game activity is alive and always on the UI
        // thread; calls made later do nothing.
        if (gameAct != null && !gameAct.isFinishing() && !gameAct.isDestroyed()) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileSelectorHelper.fileSelector(fileFormat);
                }
            });
        }
    }

    /**
     *游戏调用这个接口，请求 AIGC 回答
     */
    public static void startAskAIGCStatic(String accessKeyId,
                                          String accessKeySecret,
                                          String askType,
                                          String model,
                                          String returnType,
                                          String body) {
        // The secret is masked in the log while the key id and body are logged in full.
        Logger.LogD(TAG,"游戏调用 startAskAIGCStatic 方法，accessKeyId : " + accessKeyId +
                        ", accessKeySecret : ***" +
                        ", askType : " + askType +
                        ", model : " + model +
                        ", returnType : " + returnType +
                        ", body : " + body);

        AIGCHelper.startAskAIGC(
                accessKeyId,
                accessKeySecret,
                askType,
                model,
                returnType,
                body,
                new AIGCHelper.AIGCResultCallback() {
                    // AIGC results reach the game as "1" with the answer or "0" with the failure
                    // text, through aigcAskCallback.
                    @Override
                    public void onSuccess(String result) {
                        Logger.LogD(TAG,"onSuccess---AIGC:" + result);
                        UserGameHelper.aigcAskCallback("1",result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.LogD(TAG,"onFail---AIGC:" + result);
                        UserGameHelper.aigcAskCallback("0",result);
                    }
                });
    }

    public static void showMiniGame() {
        Logger.LogD(TAG,"showMiniGame");
        AdsManagerHelper.getInstance().showMiniGame();
    }

    public static String getOnlineConfigParams(String key) {
        Logger.LogD(TAG,"getOnlineConfigParams param = " + key);
        // Each lookup is reported to the online config agent before the value is read, so every
        // read counts as an event match.
        OnlineConfigAgent.instance().notifyEventMatch(key);
        return BaseActivityHelper.getOnlineConfigParams(key);
    }

    public static String getOnlineConfigParams(String key, int platform) {
        Logger.LogD(TAG,"getOnlineConfigParams param = " + key + ", platform = " + platform);
        // Same as the single-key lookup, with the platform passed through to the base helper.
        OnlineConfigAgent.instance().notifyEventMatch(key);
        return BaseActivityHelper.getOnlineConfigParams(key,platform);
    }

    public static String getOnlineConfigParamsByAppVer(String key) {
        Logger.LogD(TAG,"getOnlineConfigParamsByAppVer param = " + key);
        // Reports the key as matched, then reads the value scoped to the app version.
        OnlineConfigAgent.instance().notifyEventMatch(key);
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(key);
    }

    public static int getUserLauncherCount() {
        Logger.LogD(TAG,"getUserLauncherCount");
        return BaseActivityHelper.getUserLauncherCount();
    }

    public static void setAppDebugStatic(final int debug) {
        Logger.LogD(TAG,"setAppDebugStatic debug = " + debug);
        BaseActivityHelper.setAppDebugStatic(debug);
    }

    public static int getAppDebugStatic() {
        Logger.LogD(TAG,"getAppDebugStatic ");
        return BaseActivityHelper.getAppDebugStatic();
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        Logger.LogD(TAG,"onEventFirebaseUnlockAchievement achievement_id = " + achievementId);
        BaseActivityHelper.onEventFirebaseUnlockAchievement(achievementId);
    }

    public static void onEventFirebaseTutorialComplete(String game) {
        Logger.LogD(TAG,"onEventFirebaseTutorialComplete game = " + game);
        BaseActivityHelper.onEventFirebaseTutorialComplete(game);
    }

    public static void onEventFirebaseTutorialBegin(String game) {
        Logger.LogD(TAG,"onEventFirebaseTutorialBegin game = " + game);
        BaseActivityHelper.onEventFirebaseTutorialBegin(game);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        Logger.LogD(TAG,"onEventFirebasePostScore character = " + character + ", level = " + level + ", score = " + score);
        BaseActivityHelper.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG,"onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG,"onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseShare(String content_type, String item_id) {
        Logger.LogD(TAG,"onEventFirebaseShare content_type = " + content_type + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseShare(content_type, item_id);
    }

    public static void onEventFirebaseSelectContent(String content_type, String item_id) {
        Logger.LogD(TAG,"onEventFirebaseSelectContent content_type = " + content_type + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseSelectContent(content_type, item_id);
    }

    public static void onEventOrder(String event_id, String label) {
        Logger.LogD(TAG,"onEventOrder event_id = " + event_id + ", label = " + label);
        BaseActivityHelper.onEventOrder(event_id, label);
    }

    public static String getUmengAppKey() {
        Logger.LogD(TAG,"getUmengAppKey ");
        return UserAppHelper.getUmengAppKey();
    }

    public static void showBannerStatic(final int position) {
        Logger.LogD(TAG,"showBannerStatic " + position);
        // This overload always passes false for filterHighMemorySDK.
        AdsManagerHelper.getInstance().showBanner(position, false);
    }

    public static void showBannerStatic(final int position, boolean filterHighMemorySDK) {
        Logger.LogD(TAG,"showBannerStatic pos = " + position + ", filterHighMemorySDK = " + filterHighMemorySDK);
        AdsManagerHelper.getInstance().showBanner(position, filterHighMemorySDK);
    }

    public static void showBannerStatic(int adPosition, boolean filterHighMemorySDK, int bannerTopY) {
        Logger.LogD(TAG,"showBannerStatic pos = " + adPosition + ", filterHighMemorySDK = " + filterHighMemorySDK + ", iBannerTopY = " + bannerTopY);
        // Only the position and the filter flag are forwarded to the ads manager.
        AdsManagerHelper.getInstance().showBanner(adPosition, filterHighMemorySDK);
    }

    public static void hideBannerStatic() {
        Logger.LogD(TAG,"hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void showInterstitialStatic() {
        Logger.LogD(TAG,"showInterstitialStatic");
        // The interstitial is requested with empty strings and "0" for its arguments.
        AdsManagerHelper.getInstance().showInterstitial("","", "0");
    }

    public static boolean isShowVideoStatic() {
        Logger.LogD(TAG,"isShowVideoStatic");
        return AdsManagerHelper.getInstance().isShowVideo();
    }
}
