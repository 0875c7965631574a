package com.common.game;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.GivenGiftHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.Logger;
import com.common.game.feed.Cocos2dxAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import java.util.List;
import java.util.Map;

/**
 * Static entry points that the game layer calls into Java. Each method logs its arguments and
 * forwards unchanged to AdsManagerHelper, Cocos2dxAdsViewHelper, FeedAdsGameHelper,
 * BaseActivityHelper, PayManagerTemplate or GivenGiftHelper. Keeping the method names, parameter
 * types and static modifiers stable matters, since callers bind to these exact signatures.
 */
public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    ///////////////////////////////////////////////////////////
    // AdsHelper

    public static boolean isVideoReadyStatic() {
        Logger.LogD(TAG, "isVideoReadyStatic");
        return AdsManagerHelper.getInstance().isVideoReady();
    }
    public static boolean isCustomVideoReadyStatic(int adType) {
        Logger.LogD(TAG, "isCustomVideoReadyStatic" + adType);
        return AdsManagerHelper.getInstance().isVideoReady(adType);
    }

    public static void showVideoStatic(int flag) {
        Logger.LogD(TAG, "showVideoStatic flag = " + flag);
        // The empty string is passed as the game name, so this path shows a video without naming a
        // game. Use playVideoStatic to attach one.
        AdsManagerHelper.getInstance().showVideo(flag, "");
    }

    public static void setRemoveAdsStatic() {
        Logger.LogD(TAG, "setRemoveAdsStatic");
        AdsManagerHelper.getInstance().setRemoveAds();
    }

    public static int getRemoveAdsState() {
        Logger.LogD(TAG, "getRemoveAdsState");
        return AdsManagerHelper.getInstance().getRemoveAdsState();
    }

    public static boolean isOpenRemoveAds() {
        Logger.LogD(TAG, "isOpenRemoveAds");
        return AdsManagerHelper.getInstance().isOpenRemoveAds();
    }

    public static void setRestoreAdsStatic() {
        Logger.LogD(TAG, "setRestoreAdsStatic");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static void setRemoveVideoAdsStatic() {
        // These video-ads removal methods log through UserApp rather than Logger but otherwise
        // forward in the same way as the interstitial removal methods above.
        UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
        AdsManagerHelper.getInstance().setRemoveVideoAds();
    }

    public static int getRemoveVideoAdsState() {
        UserApp.LogD(TAG, "getRemoveVideoAdsState");
        return AdsManagerHelper.getInstance().getRemoveVideoAds();
    }

    public static void setRestoreVideoAdsStatic() {
        UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
        AdsManagerHelper.getInstance().setRestoreVideoAds();
    }

    public static boolean isOpenRemoveVideoAds() {
        UserApp.LogD(TAG, "游戏调用，isOpenRemoveVideoAds");
        return AdsManagerHelper.getInstance().isOpenRemoveVideosAds();
    }

    public static void setRestoreAds() {
        // Same call as setRestoreAdsStatic; both names are kept so either entry point restores
        // ads.
        Logger.LogD(TAG, "setRestoreAds");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static float getBannerSizeScale(int pos) {
        Logger.LogD(TAG, "getBannerSizeScale pos = " + pos);
        return AdsManagerHelper.getInstance().getBannerSizeScale(pos);
    }

    public static void trackVideoStatic(int type) {
        Logger.LogD(TAG, "trackVideoStatic type = " + type);
        // Single-argument form; tracks with an empty game name, matching showVideoStatic.
        AdsManagerHelper.getInstance().trackVideo(type, "");
    }

    /**
     * 给用户发放奖励
     *
     * @param type
     * @param game 使用视频的游戏名
     */
    public static void trackVideoStatic(int type, String game) {
        Logger.LogD(TAG, "trackVideoStatic type = " + type + ", game = " + game);
        AdsManagerHelper.getInstance().trackVideo(type, game);
    }

    /**
     * 播放视频
     *
     * @param showInterstital 是否播放插屏
     * @param game            游戏名
     */
    public static boolean playVideoStatic(boolean showInterstital, String game) {
        Logger.LogD(TAG, "playVideoStatic showInterstital = " + showInterstital + ", game = " + game);
        return AdsManagerHelper.getInstance().playVideoStatic(showInterstital, game);
    }

    public static void requestVideoAdsStatic() {
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideoAds();
    }

    public static void requestVideoStatic(int coin) {
        // The log text reads requestVideoAdsStatic even though this is the coin-taking variant, so
        // log lines from the two request methods look identical.
        Logger.LogD(TAG, "requestVideoAdsStatic");
        AdsManagerHelper.getInstance().requestVideo(coin);
    }

    public static int getBannerHeightStatic() {
        Logger.LogD(TAG, "getBannerHeightStatic");
        return AdsManagerHelper.getInstance().getBannerHeight();
    }

    public static boolean isShowGameAdsBtnStatic() {
        Logger.LogD(TAG, "isShowGameAdsBtnStatic");
        return AdsManagerHelper.getInstance().isShowGameAdsBtn();
    }

    public static void showInterstitialStatic(String game) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + game);
        // Defaults: empty interName and type "0". The three-argument overload is the one that
        // reaches AdsManagerHelper, so all interstitial calls from this class funnel through it.
        showInterstitialStatic(game, "", "0");
    }

    public static void showInterstitialStatic(String game, String interName) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + game + ", interName = " + interName);
        showInterstitialStatic(game, interName, "0");
    }

    public static void showInterstitialStatic(String game, String interName, String type) {
        Logger.LogD(TAG, "showInterstitialStatic game = " + game + ", interName = " + interName + ", type = " + type);
        AdsManagerHelper.getInstance().showInterstitial(game, interName, type);
    }

    public static boolean isNoInterstitial() {
        Logger.LogD(TAG, "isNoInterstitial ");
        return AdsManagerHelper.getInstance().isNoInterstitial();
    }

    public static boolean showInterstitialResult(String game) {
        Logger.LogD(TAG, "showInterstitialResult game = " + game);
        // Same defaults as showInterstitialStatic, empty interName and type "0". The difference is
        // that this variant returns the boolean result from AdsManagerHelper instead of discarding
        // it.
        return showInterstitialResult(game, "", "0");
    }

    public static boolean showInterstitialResult(String game, String interName) {
        Logger.LogD(TAG, "showInterstitialResult game = " + game + ", interName = " + interName);
        return showInterstitialResult(game, interName, "0");
    }

    public static boolean showInterstitialResult(String game, String interName, String type) {
        Logger.LogD(TAG, "showInterstitialResult game = " + game + ", interName = " + interName + ", type = " + type);
        return AdsManagerHelper.getInstance().showInterstitialResult(game, interName, type);
    }

    public static boolean interstitialIsReadyStatic() {
        Logger.LogD(TAG, "interstitialIsReadyStatic");
        // With no game name, readiness is queried with an empty name and type "0". All
        // interstitialIsReadyStatic overloads delegate to isInterstitialReadyStatic, so the two
        // method families give the same answer for the same arguments.
        return isInterstitialReadyStatic("", "0");
    }

    public static boolean interstitialIsReadyStatic(String game) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + game);
        return isInterstitialReadyStatic(game, "0");
    }

    public static boolean interstitialIsReadyStatic(String game, String type) {
        Logger.LogD(TAG, "interstitialIsReadyStatic game = " + game + ", type = " + type);
        return isInterstitialReadyStatic(game, type);
    }


    public static boolean isAdAZTestStatic() {
        Logger.LogD(TAG, "isAdAZTestStatic");
        return AdsManagerHelper.getInstance().isAdAZTestStatic();
    }

    public static boolean isInterstitialReadyStatic(String name) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + name);
        return isInterstitialReadyStatic(name, "0");
    }

    /**
     * The single place where interstitial readiness reaches AdsManagerHelper. The shorter
     * overloads of both names fill in type "0".
     */
    public static boolean isInterstitialReadyStatic(String name, String type) {
        UserApp.LogD(TAG, "isInterstitialReadyStatic---game:" + name + ",type:" + type);
        return AdsManagerHelper.getInstance().interstitialIsReady(name, type);
    }
    
    public static void closeInterstitialStatic() {
        UserApp.LogD(TAG, "closeInterstitialStatic");
        AdsManagerHelper.getInstance().closeInterstitial();
    }

    public static boolean isSupportOfferWallAdsStatic() {
        UserApp.LogD(TAG, "isSupportOfferWallAdsStatic");
        return AdsManagerHelper.getInstance().isSupportOfferWallAds();
    }

    public static void requestOfferWallAdsStatic(String type) {
        UserApp.LogD(TAG, "requestOfferWallAdsStatic adsCode = " + type);
        AdsManagerHelper.getInstance().requestOfferWallAds(type);
    }

    public static void setBannerDstYStatic(int y) {
        UserApp.LogD(TAG, "setBannerDstYStatic dstY = " + y);
        AdsManagerHelper.getInstance().setBannerDstY(y);
    }

    public static void showOfferWallAdsPageStatic(String type) {
        UserApp.LogD(TAG, "showOfferWallAdsPageStatic adsCode = " + type);
        AdsManagerHelper.getInstance().showOfferWallAdsPage(type);
    }

    public static void trackOfferWallAdsStatic(String adsCode, int type) {
        UserApp.LogD(TAG, "trackOfferWallAdsStatic adsCode = " + adsCode + ",type = " + type);
        AdsManagerHelper.getInstance().trackOfferWallAds(adsCode, type);
    }

    public static boolean offWallAdsIsReadyStatic(String type) {
        UserApp.LogD(TAG, "offWallAdsIsReadyStatic adsCode = " + type);
        return AdsManagerHelper.getInstance().offWallAdsIsReady(type);
    }

    public static int getAdsStatusStatic(int scene, int id) {
        Logger.LogD(TAG, "getAdsStatusStatic scene = " + scene + ", id = " + id);
        return Cocos2dxAdsViewHelper.getAdsStatusStatic(scene, id);
    }

    /**
     * The eight parameters are handed to Cocos2dxAdsViewHelper in the same order. Argument order
     * must match that method's signature, because several arrays share the type int[] and a swap
     * would still compile.
     */
    public static int showAdsStatic(int index, int type, int[] values, int[] values1, int[] postions,
                                       int[] values2, int[] values3, int[] values4) {
        Logger.LogD(TAG, "showAdsStatic ");
        return Cocos2dxAdsViewHelper.showAdsStatic(index, type, values, values1, postions, values2, values3, values4);
    }

    public static void removeAdsWidgetStatic(int index) {
        Logger.LogD(TAG, "removeAdsWidgetStatic index = " + index);
        Cocos2dxAdsViewHelper.removeAdsWidgetStatic(index);
    }

    public static void setAdsVisibleStatic(int index, boolean visible) {
        Logger.LogD(TAG, "setAdsVisibleStatic index = " + index + ", visible = " + visible);
        Cocos2dxAdsViewHelper.setAdsVisibleStatic(index, visible);
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "createAdsWidget");
        return Cocos2dxAdsViewHelper.createAdsWidget();
    }

    public static int loadAdsNew(int index, int scene, int id) {
        UserApp.LogD(TAG, "loadAdsNew index = " + index + ", scene = " + scene + ", id = " + id);
        return Cocos2dxAdsViewHelper.loadAdsNew(index, scene, id);
    }

    public static void showAds(int index, int scene, int id) {
        UserApp.LogD(TAG, "showAds index = " + index + ", scene = " + scene + ", id = " + id);
        Cocos2dxAdsViewHelper.showAds(index, scene, id);
    }

    public static void removeAdsWidget(int index) {
        // The log message says showAds although this path removes the widget.
        UserApp.LogD(TAG, "showAds index = " + index);
        Cocos2dxAdsViewHelper.removeAdsWidget(index);
    }

    public static void setAdsWidgetRectNew(int index, String type, int x, int y, int w, int h) {
        UserApp.LogD(TAG, "setAdsWidgetRectNew index = " + index);
        Cocos2dxAdsViewHelper.setAdsWidgetRectNew(index, type, x, y, w, h);
    }

    public static void setBigAdsViewColor(int index, String name, int r, int g, int b) {
        UserApp.LogD(TAG, "setBigAdsViewColor index = " + index + ",name = " + name + ",r = " + r + ",g = " + g + ",b = " + b);
        Cocos2dxAdsViewHelper.setBigAdsViewColor(index, name, r, g, b);
    }

    public static void setAdsVisible(int index, boolean visible) {
        UserApp.LogD(TAG, "setAdsVisible index = " + index + "visible = " + visible);
        Cocos2dxAdsViewHelper.setAdsVisible(index, visible);
    }

    public static void requestGameOverBigAdsStatic() {

        Logger.LogD(TAG, "requestGameOverBigAdsStatic ");
        // Feed ad calls go to FeedAdsGameHelper rather than AdsManagerHelper.
        FeedAdsGameHelper.requestGameOverBigAdsStatic();
    }

    public static void initFeedAdsStatic(int startSceneCount, int overSceneCount) {
        Logger.LogD(TAG, "initFeedAdsStatic  startSceneCount = " + startSceneCount + ", overSceneCount = " + overSceneCount);
        FeedAdsGameHelper.initFeedAdsStatic(startSceneCount, overSceneCount);
    }

    public static void initGameOverBigAdsStatic() {
        Logger.LogD(TAG, "initGameOverBigAdsStatic ");
        FeedAdsGameHelper.initGameOverBigAdsStatic();
    }

    /**
     * 获取DrawVideo按钮状态
     */
    public static int getDrawVideoButtonStatusStatic() {
        Logger.LogD(TAG, "getDrawVideoButtonStatusStatic ");
        return AdsManagerHelper.getInstance().getDrawVideoButtonStatus();
    }

    /**
     * 展示DrawVideo
     */
    public static void showDrawVideoStatic() {
        Logger.LogD(TAG, "showDrawVideoStatic ");
        AdsManagerHelper.getInstance().showDrawVideo();
    }


    // U++ AppHelper
    public static void onEvent(String strEventID) {
        Logger.LogD(TAG, "onEvent event_id = " + strEventID);
        // Analytics events are passed straight to the BaseActivityHelper overload with the same
        // parameters. Only logging is added.
        BaseActivityHelper.onEvent(strEventID);
    }

    public static void onEvent(String strEventID, int value) {
        Logger.LogD(TAG, "onEvent event_id = " + strEventID + ",n = " + value);
        BaseActivityHelper.onEvent(strEventID, value);
    }

    public static void onEvent(String strEventID, String value) {
        Logger.LogD(TAG, "onEvent event_id = " + strEventID + ",label = " + value);
        BaseActivityHelper.onEvent(strEventID, value);
    }

    public static void onEventDuration(String strEventID, int traceTime) {
        Logger.LogD(TAG, "onEventDuration event_id = " + strEventID + ",ms = " + traceTime);
        BaseActivityHelper.onEventDuration(strEventID, traceTime);
    }

    public static void onEventDuration(String strEventID, String owner, int traceTime) {
        Logger.LogD(TAG, "onEventDuration event_id = " + strEventID + ",label = " + owner + ",ms = " + traceTime);
        BaseActivityHelper.onEventDuration(strEventID, owner, traceTime);
    }

    public static void onEventOnlyOnce(String strEventID, String owner) {
        Logger.LogD(TAG, "onEventOnlyOnce event_id = " + strEventID + ",label = " + owner);
        BaseActivityHelper.onEventOnlyOnce(strEventID, owner);
    }

    /**
     * The third argument is logged as n but passed on as the timeout.
     */
    public static void onEventOnlyOnce(String strEventID, String owner, int timeout) {
        Logger.LogD(TAG, "onEventOnlyOnce event_id = " + strEventID + ",label = " + owner + ",n = " + timeout);
        BaseActivityHelper.onEventOnlyOnce(strEventID, owner, timeout);
    }

    public static void onNewEvent(String strEventID) {
        Logger.LogD(TAG, "onNewEvent event_id = " + strEventID);
        BaseActivityHelper.onNewEvent(strEventID);
    }

    public static void onNewEvent(String strEventID, String json) {
        Logger.LogD(TAG, "onNewEvent event_id = " + strEventID + ",jsonProperties = " + json);
        BaseActivityHelper.onNewEvent(strEventID, json);
    }

    public static void onNewEventOnlyOnce(String tag) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + tag);
        BaseActivityHelper.onNewEventOnlyOnce(tag);
    }

    public static void onNewEventOnlyOnce(String strEventID, String json) {
        Logger.LogD(TAG, "onNewEventOnlyOnce event_id = " + strEventID + ",jsonProperties = " + json);
        BaseActivityHelper.onNewEventOnlyOnce(strEventID, json);
    }

    public static void onNewEventDurationStart(String tag) {
        Logger.LogD(TAG, "onNewEventDurationStart eventId = " + tag);
        BaseActivityHelper.onNewEventDurationStart(tag);
    }

    public static void onPageStart(String page_id) {
        Logger.LogD(TAG, "onPageStart page_id = " + page_id);
        BaseActivityHelper.onPageStart(page_id);
    }

    public static void onPageEnd(String page_id) {
        Logger.LogD(TAG, "onPageEnd page_id = " + page_id);
        BaseActivityHelper.onPageEnd(page_id);
    }

    public static void onLevelStart(String level_id) {
        Logger.LogD(TAG, "onLevelStart level_id = " + level_id);
        BaseActivityHelper.onLevelStart(level_id);
    }

    public static void onLevelFail(String level_id) {
        Logger.LogD(TAG, "onLevelFail level_id = " + level_id);
        BaseActivityHelper.onLevelFail(level_id);
    }

    public static void onLevelFinish(String level_id) {
        Logger.LogD(TAG, "onLevelFinish level_id = " + level_id);
        BaseActivityHelper.onLevelFinish(level_id);
    }

    public static void onBuyItem(String item_id, int n, double di) {
        Logger.LogD(TAG, "onBuyItem item_id = " + item_id + ", number = " + n + ", price = " + di);
        BaseActivityHelper.onBuyItem(item_id, n, di);
    }

    ///////////////////////////////////////////////////////////
    // PayHelper
    /**
     * 是否还有未处理完的订单
     */
    public static boolean hasUnFinishOrderStatic(String productID) {
        Logger.LogD(TAG,"hasUnFinishOrderStatic");
        // Checks whether the given product still has an order that has not finished processing.
        // Callers can use it before starting a new purchase of the same product.
        return PayManagerTemplate.hasUnFinishOrderStatic(productID);
    }

    /**
     * 创建订单
     */
    public static void newOrderInfoByGameStatic(String orderID, String productID) {
        Logger.LogD(TAG,"newOrderInfoByGameStatic");
        // Registers an order created by the game under orderID for productID. The strong-network
        // variant below takes the same arguments but goes to a separate PayManagerTemplate entry
        // point.
        PayManagerTemplate.newOrderInfoByGameStatic(orderID, productID);
    }

    /**
     * 创建订单
     */
    public static void newOrderInfoByStrongNetGameStatic(String orderID, String productID) {
        Logger.LogD(TAG,"newOrderInfoByStrongNetGameStatic");
        PayManagerTemplate.newOrderInfoByStrongNetGameStatic(orderID, productID);
    }

    /**
     * 通知玩家购买成功.
     *
     * @param orderID
     */
    public static void buySuccessCallBackFormUserStatic(String orderID) {
        Logger.LogD(TAG,"buySuccessCallBackFormUserStatic");
        PayManagerTemplate.buySuccessCallBackFormUserStatic(orderID);
    }

    /**
     * 请求已失效的订单信息
     */
    public static void getFailedOrdersByPlatStatic() {
        Logger.LogD(TAG,"getFailedOrdersByPlatStatic");
        PayManagerTemplate.getFailedOrdersByPlatStatic();
    }

    /**
     * 请求平台记录的未处理的订单信息
     */
    public static void getFixOrdersByPlatStatic() {
        Logger.LogD(TAG,"getFixOrdersByPlatStatic");
        PayManagerTemplate.getFixOrdersByPlatStatic();
    }

    /**
     * 通知平台fix成功,或失败
     *
     * @param index
     * @param orderID
     * @param result
     */
    public static void fixOrderResultByPlatStatic(String index, String orderID, String result) {
        Logger.LogD(TAG,("fixOrderResultByPlatStatic"));
        // All three values are passed through as strings, index included. No parsing or validation
        // happens here.
        PayManagerTemplate.fixOrderResultByPlatStatic(index, orderID, result);
    }

    /**
     * 查询取得平台赠送的游戏礼品信息
     */
    public static void getQryGivenGiftStatic() {
        Logger.LogD(TAG,"getQryGivenGiftStatic");
        GivenGiftHelper.getQryGivenGift(
                new GetGivenGiftCallback() {
                    @Override
                    public void onGivenGiftCallback(List<Map<String, String>> result) {

                        // Logging the full list prints every map entry of each gift record.
                        Logger.LogD(TAG,"getQryGivenGift result = " + result);
                        UserGameHelper.getQryGivenGiftCallback(result);
                    }
                }
        );
    }

    /**
     * 通知平台游戏礼品下发成功
     */
    public static void upSendGivenGiftResultStatic(String orderID) {
        Logger.LogD(TAG,"upSendGivenGiftResultStatic orderId = " + orderID);
        // Reports delivery of the gift identified by orderID back to the platform. Call it only
        // after the game has granted the gift from getQryGivenGiftStatic's result.
        GivenGiftHelper.upSendGivenGiftResult(orderID);
    }

    /**
     * 平台需要通知游戏有恢复方法
     */
    public static boolean isNeedResotreStatic() {
        Logger.LogD(TAG,"isNeedResotreStatic");
        return PayManagerTemplate.isNeedResotreStatic();
    }

    /**
     * 游戏调用恢复.
     */
    public static void startRestoreStatic() {
        Logger.LogD(TAG,"startRestoreStatic");
        PayManagerTemplate.startRestoreStatic();
    }

    /**
     * 获取支付结果检测周期.
     */
    public static int getZhifuCheckIntervalStatic() {
        // Returns the payment result check interval read from the online config key
        // "ZhifuCheckInerval". The key spelling must match the remotely configured name exactly.
        // Correcting it here alone would make every lookup fall back to 30.
        Logger.LogD(TAG,"getZhifuCheckIntervalStatic");
        // 支付查询间隔时间
        String data = OnlineConfigAgent.getConfigParams("ZhifuCheckInerval");
        // Default interval is 30. It is also what the method returns when the online parameter is
        // missing or not a valid integer.
        int result = 30;
        // Integer.valueOf throws NumberFormatException for null, empty, whitespace-padded or
        // non-numeric text, and for values outside the int range. Every such case drops into the
        // catch block, so a bad config never propagates an exception to the caller.
        try {
            result = Integer.valueOf(data);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + data);
            // Reassigning 30 here matters because the failed parse never assigned result. It keeps
            // the fallback explicit if the initial value above is ever changed.
            result = 30;
        }

        // Enforce a floor of 5. Any parsed value of 5 or less, including zero and negatives,
        // becomes 5. Larger values pass through unchanged, with no upper bound. For example, a
        // configured "3" yields 5, "5" yields 5, and "120" yields 120.
        if (result <= 5) {
            result = 5;
        }
        return result;
    }

    ///////////////////////////////////////////////////////
    // 二代支付系统通用接口处理:

    /**
     * @param pID  订阅商品的ID
     * @param pKey 订阅商品的验证秘钥
     */
    public static void getSubscriptionResultStatic(String pID, String pKey) {
        // The verification key is written to the debug log together with the product ID.
        Logger.LogD(TAG,"getSubscriptionResultStatic---pProductID:" + pID + ",pProductKey:" + pKey);
        PayManagerTemplate.getSubscriptionResultStatic(pID, pKey);
    }

    /**
     * 获取游戏服内的渠道类型值
     *
     * @return 返回0
     */
    @Deprecated
    public static int getMarketTypeStatic() {
        Logger.LogE(TAG,"getMarketTypeStatic deprecated");
        return 0;
    }

    /**
     * 加载产品详细信息
     *
     * @param productIDS 商品ID
     */
    public static void loadProductInfoStatic(String productIDS) {
        Logger.LogD(TAG,"loadProductInfoStatic skus = " + productIDS);
        PayManagerTemplate.loadProductInfoStatic(productIDS);
    }

    /**
     * 获取相应商品详细信息
     *
     * @param productID 商品ID
     * @return 商品详细信息
     */
    public static String getProductInfoStatic(String productID) {
        Logger.LogD(TAG,"getProductInfoStatic---sku:" + productID);
        return PayManagerTemplate.getProductInfoStatic(productID);
    }

    /**
     * 管理所有订阅商品方法
     */
    public static void manageAllSubscriptionStatic() {
        Logger.LogD(TAG,"manageAllSubscriptionStatic");
        PayManagerTemplate.manageAllSubscriptionStatic();
    }

    /**
     * 管理订阅商品方法
     */
    public static void manageSubscriptionStatic(String sku) {
        Logger.LogD(TAG,"manageSubscriptionStatic---sku:" + sku);
        PayManagerTemplate.manageSubscriptionStatic(sku);
    }

    /**
     * 当前商品价格是否>=30$;
     */
    public static boolean isShowBuyPriceMoreThen30Static() {
        Logger.LogD(TAG,"isShowBuyPriceMoreThen30Static");
        return PayManagerTemplate.isShowBuyPriceMoreThen30Static();
    }

    /**
     * 引流&跳游戏.
     */
    public static void jumpGameRecommendStatic() {
        Logger.LogD(TAG,"jumpGameRecommendStatic");
        PayManagerTemplate.jumpGameRecommendStatic();
    }

    /**
     * 弹出游戏中心;
     */
    public static void gameCenterStatic() {
        Logger.LogD(TAG,"gameCenterStatic");
        PayManagerTemplate.gameCenterStatic();
    }

    /**
     * 向线上确认订单
     *
     * @param orderID 订单ID
     * @param status  回调回来的Status
     */
    public static void queryOrderfromServerStatic(String orderID, int status) {
        Logger.LogD(TAG,"queryOrderfromServerStatic orderID = " + orderID + ", status = " + status);
        // status is the value the payment callback returned, and it is forwarded untouched for the
        // server check.
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    ///////////////////////////////////////////////////////
    public static String buyProductStatic(String productID) {
        Logger.LogD(TAG,"buyProductStatic productID = " + productID);
        // Returns whatever string PayManagerTemplate produces for the purchase. The overload below
        // supplies its own order ID and returns nothing.
        return PayManagerTemplate.buyProductStatic(productID);
    }

    public static void buyProductStatic(String productID, String chargeID) {
        // chargeID is logged as orderID, so it is the caller's order identifier for this purchase.
        Logger.LogD(TAG,"buyProductStatic productID = " + productID + ", orderID = " + chargeID);
        PayManagerTemplate.buyProductStatic(productID, chargeID);
    }
}
