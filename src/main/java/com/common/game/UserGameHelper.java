/*
 * Exposes static entry points that each forward their arguments unchanged to the singleton
 * returned by GameCallback.getInstance(), and hand back its return value where there is one. The
 * class has no fields and keeps no state of its own. The singleton is looked up again on every
 * call rather than cached, so whatever instance getInstance() yields at that moment receives the
 * call. Only changeUserGold is synchronized, on the UserGameHelper class object. No method checks
 * its arguments, so nulls, negative numbers and empty lists reach the singleton as given.
 */
package com.common.game;

import com.common.game.callback.GameCallback;

import java.util.List;
import java.util.Map;

/**
 * Every member is static and no constructor is declared, so callers use the class name directly;
 * an instance would carry nothing.
 */
public class UserGameHelper {

    /**
     * get "中心" game id
     *
     * @return int
     */
    public static int getGameID() {
        // Nothing is cached here: each call asks the singleton afresh and returns its int as is.
        return GameCallback.getInstance().getGameID();
    }

    /**
     * @param delta add or reduce num of gold
     * @return total num of gold
     */
    synchronized public static int changeUserGold(int delta) {
        // A static synchronized method locks UserGameHelper.class, so two threads changing gold
        // through this helper apply their deltas one after another. Code that calls
        // GameCallback.changeUserGold directly does not take this lock. A delta of -30 is passed
        // as -30, and whatever total the singleton returns is handed back without a bounds or
        // overflow check here.
        return GameCallback.getInstance().changeUserGold(delta);
    }

    /**
     * get total num of user gold
     *
     * @return num of gold
     */
    public static int getTotalUserGold() {
        // Not synchronized, so this read can run at the same time as a gold change made through
        // changeUserGold.
        return GameCallback.getInstance().getTotalUserGold();
    }

    /**
     * share callback
     *
     * @param way int
     */
    public static void afterShareApp(int way) {
        // The way code is passed through untouched, with no range check.
        GameCallback.getInstance().afterShareApp(way);
    }

    public static void afterComment() {
        GameCallback.getInstance().afterComment();
    }

    @Deprecated
    public static void videoShow(int adsId) {
        // The @Deprecated annotation only makes the compiler warn callers; the call still forwards
        // exactly as before.
        GameCallback.getInstance().videoShow(adsId);
    }

    public static void afterVideo(int adsId, long timeStamp) {
        // The helper neither fills in nor validates timeStamp, so each caller supplies its own
        // value.
        GameCallback.getInstance().afterVideo(adsId, timeStamp);
    }

    public static void afterVideoFailed(int adsId) {
        GameCallback.getInstance().afterVideoFailed(adsId);
    }

    public static void showInterstitialResultCallback(int result) {
        // The int result is not interpreted or checked here.
        GameCallback.getInstance().showInterstitialResultCallback(result);
    }

    public static void showInterstitialCloseCallback() {
        GameCallback.getInstance().showInterstitialCloseCallback();
    }

    /**
     * 设置显示视频按钮状态
     *
     * @param delaySeconds int
     */
    public static void setVideoButtonStatus(final int delaySeconds) {
        // final only stops this method from reassigning the parameter; zero or a negative delay is
        // forwarded unchanged.
        GameCallback.getInstance().setVideoButtonStatus(delaySeconds);
    }

    /**
     * 处理返回键，注意判断激活键盘，则
     * 取消当前激活的
     */
    public static void backKeyBoard() {
        GameCallback.getInstance().backKeyBoard();
    }

    public static String gameSocket(String appName, String sample, short protocol) {
        // One of the few forwarders that returns a value: the singleton's String comes back as is,
        // and the short protocol is not widened or checked.
        return GameCallback.getInstance().gameSocket(appName, sample, protocol);
    }

    public static void trackPayResultToServer(String productID,
                                              String outOrderID,
                                              String bankOrderID,
                                              long usedMilliSeconds) {
        // Argument order is kept. usedMilliSeconds is a long, so elapsed times beyond the int
        // range pass through intact.
        GameCallback.getInstance().trackPayResultToServer(productID, outOrderID, bankOrderID, usedMilliSeconds);
    }

    public static void trackPlatPayResultToServer(String sign, String productID,
                                                  String outOrderID, String bankOrderID, long usedMilliSeconds, String extraInfo) {
        // Same shape as trackPayResultToServer, with a leading sign and a trailing extraInfo.
        // Every argument but one is a String, so a swap at a call site compiles without any
        // warning.
        GameCallback.getInstance().trackPlatPayResultToServer(sign, productID, outOrderID, bankOrderID, usedMilliSeconds, extraInfo);
    }

    public static void getSubscriptionResultCallBack(String sign, int result, String orderId) {
        // sign and orderId are both Strings, so swapping them at a call site would compile
        // silently.
        GameCallback.getInstance().getSubscriptionResultCallBack(sign, result, orderId);
    }

    /**
     * 订单开始事件统计
     */
    public static void startNewOrderCallback(String orderId) {
        GameCallback.getInstance().startNewOrderCallback(orderId);
    }

    /**
     * login callbk
     *
     * @param flag int
     * @param ret  String
     */
    public static void loginCallback(int flag, String ret) {
        GameCallback.getInstance().loginCallback(flag, ret);
    }

    /**
     * login get user info callback
     */
    public static void loginGetUserInfoCallback(String userInfo) {
        GameCallback.getInstance().loginGetUserInfoCallback(userInfo);
    }

    public static boolean isInstallVersion() {
        // The boolean comes straight from the singleton; the helper supplies no default of its
        // own.
        return GameCallback.getInstance().isInstallVersion();
    }

    public static void imagePickCallback(String ret) {
        GameCallback.getInstance().imagePickCallback(ret);
    }


    public static void cameraAlbumPermissionCallback(boolean ret) {
        GameCallback.getInstance().cameraAlbumPermissionCallback(ret);
    }

    public static void showPhotoCameraAuthorizationCallback(int permissionCamera, int permissionAlbum) {
        // The two permission ints are forwarded in camera-then-album order.
        GameCallback.getInstance().showPhotoCameraAuthorizationCallback(permissionCamera, permissionAlbum);
    }

    public static void createQRcodeCallback(String ret) {
        GameCallback.getInstance().createQRcodeCallback(ret);
    }

    @Deprecated
    public static void needCertificationCallback(int ret) {
        GameCallback.getInstance().needCertificationCallback(ret);
    }

    public static void certificationCallback(int ret) {
        GameCallback.getInstance().certificationCallback(ret);
    }

    public static void checkCertificationedCallback(int ret) {
        GameCallback.getInstance().checkCertificationedCallback(ret);
    }

    public static void requestGameOverBigAdsCallback(int ret) {
        GameCallback.getInstance().requestGameOverBigAdsCallback(ret);
    }

    /**
     * 通过渠道查询  固定金额
     */
    public static void getFixOrdersByPlatCallback(List<Map<String, String>> list) {
        // The list reference itself is handed over with no copy made, so later changes the caller
        // makes to the list stay visible to whoever holds it.
        GameCallback.getInstance().getFixOrdersByPlatCallback(list);
    }

    /**
     * 根据渠道已订购
     */
    public static void getQryGivenGiftCallback(List<Map<String, String>> list) {
        // The names differ: this forwards to getQryGivenGiftByPlatCallback on the singleton, so a
        // search for one name will not find the other.
        GameCallback.getInstance().getQryGivenGiftByPlatCallback(list);
    }

    /**
     * 根据渠道获取没有权益的支付点
     */
    public static void getRefundProductCallback(List<Map<String, String>> list) {
        // Like the other list forwarders, a null or empty list gets no special handling here.
        GameCallback.getInstance().getRefundProductCallback(list);
    }

    /**
     * 查询渠道以前失败过的订单
     */
    public static void getFailedOrdersByPlatCallback(List<Map<String, String>> list) {
        GameCallback.getInstance().getFailedOrdersByPlatCallback(list);
    }

    /**
     * red envelope app login
     *
     * @param flag ret
     * @param ret  ret
     */
    public static void hongbaoLoginCallback(int flag, String ret) {
        GameCallback.getInstance().hongbaoLoginCallback(flag, ret);
    }

    public static void hongbaoThirdUserLoginCallback(int flag, String ret) {
        // The hongbao methods all share the (int flag, String ret) shape and differ only in which
        // singleton method they reach.
        GameCallback.getInstance().hongbaoThirdUserLoginCallback(flag, ret);
    }

    public static void hongbaoGetUserScoreCallback(int flag, String ret) {
        GameCallback.getInstance().hongbaoGetUserScoreCallback(flag, ret);
    }

    public static void hongbaoGetUserRuleCallback(int flag, String ret) {
        GameCallback.getInstance().hongbaoGetUserRuleCallback(flag, ret);
    }

    public static void hongbaoExchangeScoreCallback(int flag, String ret) {
        GameCallback.getInstance().hongbaoExchangeScoreCallback(flag, ret);
    }

    public static void loginAppServerCallback(int ret, String data) {
        // This and the following login and ranklist forwarders take an int ret first and the
        // String data after it.
        GameCallback.getInstance().loginAppServerCallback(ret, data);
    }

    public static void loginUploadUserDataCallback(int ret, String data) {
        GameCallback.getInstance().loginUploadUserDataCallback(ret, data);
    }

    public static void loginGetUserDataCallback(int ret, String key, String data) {
        // This is the three-argument overload. The one below adds errdata and reaches the
        // four-argument singleton method, so the argument count picks the target.
        GameCallback.getInstance().loginGetUserDataCallback(ret, key, data);
    }

    public static void loginGetUserDataCallback(int ret, String key, String data, String errdata) {
        GameCallback.getInstance().loginGetUserDataCallback(ret, key, data, errdata);
    }

    public static void ranklistQueryRankCallback(int ret, String data) {
        GameCallback.getInstance().ranklistQueryRankCallback(ret, data);
    }

    public static void ranklistAddRankDataCallback(int ret, String data) {
        GameCallback.getInstance().ranklistAddRankDataCallback(ret, data);
    }

    public static void ranklistQueryUserRankListCallback(int ret, String data) {
        GameCallback.getInstance().ranklistQueryUserRankListCallback(ret, data);
    }

    public static void ranklistQueryRankListCallback(int ret, String data) {
        GameCallback.getInstance().ranklistQueryRankListCallback(ret, data);
    }

    public static void platSucceedCallback(String orderId, String platInfo) {
        GameCallback.getInstance().platSucceedCallback(orderId, platInfo);
    }

    public static void payFailedCallback(String orderId, String payInfo) {
        GameCallback.getInstance().payFailedCallback(orderId, payInfo);
    }

    public static void startRestoreStaticCallback(List<Map<String, String>> list) {
        // The list is passed by reference, as with the other list forwarders.
        GameCallback.getInstance().startRestoreStaticCallback(list);
    }

    public static void notifyScreenSizeChanged(int width, int height) {
        // Width and height keep their order and are not checked for zero or negative values.
        GameCallback.getInstance().notifyScreenSizeChanged(width, height);
    }

    public static int launcherMiniGameCallback(int ret, String data) {
        // Unlike most callbacks here, this one gives the caller the singleton's int result.
        return GameCallback.getInstance().launcherMiniGameCallback(ret, data);
    }

    public static void offerWallAdsRewardCallback(String name, int ret) {
        // name comes before ret here, the reverse of the int-then-String order used by most
        // forwarders in this class.
        GameCallback.getInstance().offerWallAdsRewardCallback(name, ret);
    }

    public static void closedOfferWallAdsPageCallback(String name) {
        GameCallback.getInstance().closedOfferWallAdsPageCallback(name);
    }

    public static void getCancelAccountStatusCallback(int cancelStatus, int ret, String errdata) {
        // cancelStatus comes before ret in both account-cancel forwarders.
        GameCallback.getInstance().getCancelAccountStatusCallback(cancelStatus, ret, errdata);
    }

    public static void cancelAccountCallback(int cancelStatus, int ret, String data) {
        GameCallback.getInstance().cancelAccountCallback(cancelStatus, ret, data);
    }

    public static void gameServiceGetUserInfoCallback(int ret, String userId) {
        GameCallback.getInstance().gameServiceGetUserInfoCallback(ret, userId);
    }

    public static void locationCallback(int ret, String country, String countryCode, String city, String cityCode, double latitude, double longitude) {
        // All seven arguments keep their order, with latitude before longitude at the end. The
        // compiler cannot catch a swap among the four Strings.
        GameCallback.getInstance().locationCallback(ret, country, countryCode, city, cityCode, latitude, longitude);
    }

    /**
     * @param status -2 错误,其他参看 WMConstDef  WMGdprStatus_ xxx
     */
    public static void showGDPRInAppCallback(int fromStart, int status, String errdata) {
        // fromStart and errdata are forwarded as given; the helper reads none of the three
        // arguments.
        GameCallback.getInstance().showGDPRInAppCallback(fromStart, status, errdata);
    }

    public static void setWallpaperForResult(boolean ret) {
        GameCallback.getInstance().setWallpaperForResult(ret);
    }

    //拷贝到相册回调
    public static void copy2SystemDCIMCallback(int ret) {
        GameCallback.getInstance().copy2SystemDCIMCallback(ret);
    }

    /**
     * app进入前台
     */
    public static void onAppEnterForeground() {
        GameCallback.getInstance().onAppEnterForeground();
    }

    /**
     * app进入后台
     */
    public static void onAppEnterBackground() {
        GameCallback.getInstance().onAppEnterBackground();
    }

    public static void OnlineIsoCountryCodeCallback(String inKey) {
        // The name starts with a capital letter, unlike the rest, and must be spelled exactly so
        // on both sides.
        GameCallback.getInstance().OnlineIsoCountryCodeCallback(inKey);
    }

    //充值码兑换用户信息校验回调
    public static void exchangeCodeVerifyCallback(String code, String ret) {
        GameCallback.getInstance().exchangeCodeVerifyCallback(code, ret);
    }

    //充值码兑换确认回调
    public static void exchangeCodeConfirmCallback(String code, String ret) {
        GameCallback.getInstance().exchangeCodeConfirmCallback(code, ret);
    }

    //兑换码获取信息回调
    public static void redeemGetAllInfoCallback(String code,String msg) {
        GameCallback.getInstance().redeemGetAllInfoCallback(code, msg);
    }

    //兑换码获取码回调
    public static void redeemGetCodeCallback(String code,String msg) {
        GameCallback.getInstance().redeemGetCodeCallback(code, msg);
    }

    //兑换码校验码回调
    public static void redeemVerifyCodeCallback(String code,String msg) {
        GameCallback.getInstance().redeemVerifyCodeCallback(code, msg);
    }

    //兑换码下架回调
    public static void redeemOffCodeCallback(String code,String msg) {
        GameCallback.getInstance().redeemOffCodeCallback(code, msg);
    }

    //敏感词检测回调
    public static void checkSensitiveWordCallback(String errMsg) {
        GameCallback.getInstance().checkSensitiveWordCallback(errMsg);
    }

    /*可疑第三方应用检测
    * @param ret 0说明正常，1说明可疑
    * */
    public static void checkThirdSensitiveInfoCallback(String ret) {
        GameCallback.getInstance().checkThirdSensitiveInfoCallback(ret);
    }
    public static void onFeedAdShow() {
        GameCallback.getInstance().onFeedAdShow();
    }

    public static void onBannerShow() {
        GameCallback.getInstance().onBannerShow();
    }

    /**
     * adsType is passed as a raw int with no mapping here.
     */
    public static void onAdsClick(int adsType) {
        GameCallback.getInstance().onAdsClick(adsType);
    }

    public static void checkTestModeCallback(String errMsg) {
        GameCallback.getInstance().checkTestModeCallback(errMsg);
    }


    public static void locationByIpCallback(String country,String city){
        // country comes before city, and both are Strings, so the order rests on the caller.
        GameCallback.getInstance().locationByIpCallback(country,city);
    }

    public static void aigcAskCallback(String question, String data) {
        GameCallback.getInstance().aigcAskCallback(question, data);
    }

    public static void setInAppMsgUrl(String ret){
        GameCallback.getInstance().setInAppMsgUrl(ret);
    }

    public static void serverLoginResultCallBack(int ret){
        // This and the server login forwarders below that take no arguments only signal the
        // singleton.
        GameCallback.getInstance().serverLoginResultCallBack(ret);
    }

    public static void serverLoginStateInvalidCallBack(){
        GameCallback.getInstance().serverLoginStateInvalidCallBack();
    }

    public static void serverLoginUserOverCallBack(){
        GameCallback.getInstance().serverLoginUserOverCallBack();
    }

    public static void serverLoginStateExitCallBack(){
        GameCallback.getInstance().serverLoginStateExitCallBack();
    }

    public static void serverLoginUserCenterCloseCallBack(){
        GameCallback.getInstance().serverLoginUserCenterCloseCallBack();
    }
    public static void serverLoginUploadDataCallBack(int result,String errData){
        // result and errData are forwarded in that order, unchecked.
        GameCallback.getInstance().serverLoginUploadDataCallBack(result,errData);
    }

    public static void serverLoginGetDataCallBack(int ret,String uuid,String msg){
        GameCallback.getInstance().serverLoginGetDataCallBack(ret,uuid,msg);
    }

    public static void serverNoUiLoginCallBack(String msg){
        GameCallback.getInstance().serverNoUiLoginCallBack(msg);
    }

    public static void serverNoUiLoginTokenInvalidCallBack(){
        GameCallback.getInstance().serverNoUiLoginTokenInvalidCallBack();
    }

    public static void serverNoUiLoginAccountExitCallBack(){
        GameCallback.getInstance().serverNoUiLoginAccountExitCallBack();
    }

    public static void serverNoUiUploadCustomServerDataCallBack(String msg,String uid){
        // msg comes first and uid second; both are Strings, so a swap compiles.
        GameCallback.getInstance().serverNoUiUploadCustomServerDataCallBack(msg,uid);
    }

    public static void serverNoUiGetCustomServerDataCallBack(String msg,String cloudkey,String saveKey){
        // The three Strings keep the order msg, cloudkey, saveKey; a swap at a call site would
        // still compile.
        GameCallback.getInstance().serverNoUiGetCustomServerDataCallBack(msg,cloudkey,saveKey);
    }

    public static void serverNoUiLoginGetUnionCodeCallBack(String msg){
        GameCallback.getInstance().serverNoUiLoginGetUnionCodeCallBack(msg);
    }

    public static void serverNoUiLogoutCallBack(String msg){
        GameCallback.getInstance().serverNoUiLogoutCallBack(msg);
    }

    public static void serverNoUiLogoutCancelCallBack(String msg){
        GameCallback.getInstance().serverNoUiLogoutCancelCallBack(msg);
    }

    public static void serverNoUiLoginBindCallBack(String msg){
        GameCallback.getInstance().serverNoUiLoginBindCallBack(msg);
    }

    public static void serverNoUiLoginUnBindCallBack(String msg){
        GameCallback.getInstance().serverNoUiLoginUnBindCallBack(msg);
    }

    public static void serverNoUiLoginUpdatePhoneMailCallBack(String msg){
        GameCallback.getInstance().serverNoUiLoginUpdatePhoneMailCallBack(msg);
    }

    public static void serverFileSelectorCallBack(String msg){
        GameCallback.getInstance().serverFileSelectorCallBack(msg);
    }

    public static void unZipPathToPathCallback(int ret, String msg){
        // ret and msg are passed as given.
        GameCallback.getInstance().unZipPathToPathCallback(ret,msg);
    }

    public static void initWatchConnect(int ret){
        GameCallback.getInstance().initWatchConnect(ret);
    }

    public static void receiveMessageFromWatchCallBack(String path){
        GameCallback.getInstance().receiveMessageFromWatchCallBack(path);
    }

    public static void receiveFileFromWatchCallBack(String path){
        GameCallback.getInstance().receiveFileFromWatchCallBack(path);
    }

    public static void receiveMessageConnectStateCallBack(int state){
        // This and the watch result forwarders below pass their int state without interpreting it.
        GameCallback.getInstance().receiveMessageConnectStateCallBack(state);
    }

    public static void sendMessageToWatchSendResultCallBack(int state){
        GameCallback.getInstance().sendMessageToWatchSendResultCallBack(state);
    }

    public static void sendFileToWatchSendResultCallBack(int state){
        GameCallback.getInstance().sendFileToWatchSendResultCallBack(state);
    }

    public static void querySendFileToWatchProgress(long progress){
        // progress is a raw long; the helper neither clamps it nor turns it into a percentage.
        GameCallback.getInstance().querySendFileToWatchProgress(progress);
    }

    public static void cancelFileToWatchCancelResultCallBack(int state){
        GameCallback.getInstance().cancelFileToWatchCancelResultCallBack(state);
    }

    public static void downloadGoogleAssetScheduleCallBack(String url,long currentSize,long totalSize){
        // currentSize and totalSize pass unchanged; the helper computes no ratio from them.
        GameCallback.getInstance().downloadGoogleAssetScheduleCallBack(url,currentSize,totalSize);
    }

    public static void downloadGoogleAssetSuccessCallBack(String url,String shaCode){
        GameCallback.getInstance().downloadGoogleAssetSuccessCallBack(url,shaCode);
    }

    public static void downloadGoogleAssetFailCallBack(String url,int errorCode){
        // errorCode is forwarded without mapping.
        GameCallback.getInstance().downloadGoogleAssetFailCallBack(url,errorCode);
    }

    // 上传云存档回调
    public static void uploadCloudArchiveCallback(int result,String googleCloudArchiveName,String md5Value) {
        GameCallback.getInstance().uploadCloudArchiveCallback(result, googleCloudArchiveName, md5Value);
    }


    // 拉取云存档回调
    public static void pullCloudArchiveCallback(int result,String googleCloudArchiveName,String md5Value,String savePath) {
        // Takes the same three arguments as the upload forwarder plus savePath as a fourth.
        GameCallback.getInstance().pullCloudArchiveCallback(result, googleCloudArchiveName, md5Value,savePath);
    }


    // 是否处于Eea地区或者国家未知回调
    public static void isRequestLocationInEeaOrUnknownCallback(boolean isEea) {
        // The boolean is forwarded with no default applied.
        GameCallback.getInstance().isRequestLocationInEeaOrUnknownCallback(isEea);
    }


    /* 广告eCPM 回调
    *  @param ecpm_price   ECPM
     * */
    public static void adECPMCallBack(int ad_type, double ecpm_price){
            // ecpm_price is a double, forwarded without rounding or a range check.
            GameCallback.getInstance().adECPMCallBack(ad_type,ecpm_price);
    }

}
