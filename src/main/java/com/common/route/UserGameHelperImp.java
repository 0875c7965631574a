/*
 * Forwards SDK callbacks and game-state queries to the static methods of UserGameHelper. A single
 * lazily created instance is handed out as a UserGameHelperRoute. Each overriding method logs its
 * own name under TAG, then calls the UserGameHelper method of the same name with the same
 * arguments in the same order, returning its result where there is one. No method catches
 * exceptions or checks arguments, so nulls and failures reach UserGameHelper and the caller
 * unchanged. changeUserGold is the only synchronized entry.
 */
package com.common.route;

import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;

import java.util.List;
import java.util.Map;

/**
 * SDK回调接口
 *
 */
public class UserGameHelperImp extends UserGameHelperRoute {

    private final static String TAG = "UserGameHelperImp";

    /**
     * Created on the first getInstance call and reused after that; nothing here resets it, so
     * every caller gets the same object.
     */
    private static UserGameHelperImp mUserGameHelperImp;

    /**
     * Declared to return UserGameHelperRoute, so callers see only the route type. It has the
     * public static no-argument form that the routes in this package invoke by reflection.
     */
    public static UserGameHelperRoute getInstance() {

        if (mUserGameHelperImp == null) {

            mUserGameHelperImp = new UserGameHelperImp();

        }

        return mUserGameHelperImp;
    }

    /**
     * Returns UserGameHelper's game ID unchanged. Logger.LogD runs before that call, so the log
     * entry is made even when the call throws.
     */
    @Override
    public int getGameID() {

        Logger.LogD(TAG, "getGameID");

        return UserGameHelper.getGameID();
    }

    /**
     * Synchronized on this shared instance, so two threads changing gold through the route run one
     * after the other. Calls made straight to UserGameHelper.changeUserGold take no part in this
     * lock. The int result is whatever UserGameHelper returns, and the gold amount is passed
     * through without checks, zero or negative included.
     */
    @Override
    public synchronized int changeUserGold(int gold) {

        Logger.LogD(TAG, "changeUserGold");

        return UserGameHelper.changeUserGold(gold);
    }

    /**
     * Not synchronized, so this read may run while changeUserGold holds the lock on another
     * thread.
     */
    @Override
    public int getTotalUserGold() {

        Logger.LogD(TAG, "getTotalUserGold");

        return UserGameHelper.getTotalUserGold();
    }

    /**
     * The share type is passed on as is, with no range check on iType here.
     */
    @Override
    public void afterShareApp(final int iType) {

        Logger.LogD(TAG, "afterShareApp");

        UserGameHelper.afterShareApp(iType);
    }

    @Override
    public void afterComment() {

        Logger.LogD(TAG, "afterComment");

        UserGameHelper.afterComment();
    }

    /**
     * iAfterTime is a long forwarded unchanged; no unit or range is applied here.
     */
    @Override
    public void afterVideo(final int iType, final long iAfterTime) {

        Logger.LogD(TAG, "afterVideo");

        UserGameHelper.afterVideo(iType, iAfterTime);
    }

    @Override
    public void afterVideoFailed(final int iType) {

        Logger.LogD(TAG, "afterVideoFailed");

        UserGameHelper.afterVideoFailed(iType);
    }

    /**
     * iResult goes over without interpretation; its meaning is left to UserGameHelper.
     */
    @Override
    public void showInterstitialResultCallback(final int iResult) {

        Logger.LogD(TAG, "showInterstitialResultCallback");

        UserGameHelper.showInterstitialResultCallback(iResult);
    }

    @Override
    public void showInterstitialCloseCallback() {

        Logger.LogD(TAG, "showInterstitialCloseCallback");

        UserGameHelper.showInterstitialCloseCallback();
    }

    @Override
    public void setVideoButtonStatus(final int iStatus) {

        Logger.LogD(TAG, "setVideoButtonStatus");

        UserGameHelper.setVideoButtonStatus(iStatus);
    }

    @Override
    public void backKeyBoard() {

        Logger.LogD(TAG, "backKeyBoard");

        UserGameHelper.backKeyBoard();
    }

    /**
     * Returns the String that UserGameHelper produces for this socket request. The ip, data and
     * short messageId go over unchanged, and only the method name is logged, not the payload.
     */
    @Override
    public String gameSocket(final String ip, final String data, final short messageId) {

        Logger.LogD(TAG, "gameSocket");

        return UserGameHelper.gameSocket(ip, data, messageId);
    }

    /**
     * Only the method name is logged, so order and product IDs never appear in this class's log
     * output. payTime is passed as the same long.
     */
    @Override
    public void trackPayResultToServer(final String orderId, final String productId, final String stateCode, final long payTime) {

        Logger.LogD(TAG, "trackPayResultToServer");

        UserGameHelper.trackPayResultToServer(orderId, productId, stateCode, payTime);
    }

    /**
     * All six values keep their order, with the Google order time and token as the last two. None
     * of them are read here.
     */
    @Override
    public void trackPlatPayResultToServer(final String sPlatOrderId, final String sCPOrderId, final String sOrderInfo, final String sProgress, final long lGoogleOrderTime, final String sGoogleOrderToken) {

        Logger.LogD(TAG, "trackPlatPayResultToServer");

        UserGameHelper.trackPlatPayResultToServer(sPlatOrderId, sCPOrderId, sOrderInfo, sProgress, lGoogleOrderTime, sGoogleOrderToken);
    }

    @Override
    public void getSubscriptionResultCallBack(String productId, int code, String message) {

        Logger.LogD(TAG, "getSubscriptionResultCallBack");

        UserGameHelper.getSubscriptionResultCallBack(productId, code, message);
    }

    @Override
    public void startNewOrderCallback(final String orderId) {

        Logger.LogD(TAG, "startNewOrderCallback");

        UserGameHelper.startNewOrderCallback(orderId);
    }

    /**
     * isloginSuccess is an int, not a boolean, and is forwarded without conversion.
     */
    @Override
    public void loginCallback(final int isloginSuccess, final String userId) {

        Logger.LogD(TAG, "loginCallback");

        UserGameHelper.loginCallback(isloginSuccess, userId);
    }

    @Override
    public void loginGetUserInfoCallback(final String json) {

        Logger.LogD(TAG, "loginGetUserInfoCallback");

        UserGameHelper.loginGetUserInfoCallback(json);
    }

    /**
     * The boolean result comes straight from UserGameHelper.
     */
    @Override
    public boolean isInstallVersion() {

        Logger.LogD(TAG, "isInstallVersion");

        return UserGameHelper.isInstallVersion();
    }

    @Override
    public void imagePickCallback(final String path) {

        Logger.LogD(TAG, "imagePickCallback");

        UserGameHelper.imagePickCallback(path);
    }

    @Override
    public void cameraAlbumPermissionCallback(final boolean isEnable) {

        Logger.LogD(TAG, "cameraAlbumPermissionCallback");

        UserGameHelper.cameraAlbumPermissionCallback(isEnable);
    }

    @Override
    public void showPhotoCameraAuthorizationCallback( final int code, final int callbackType) {

        Logger.LogD(TAG, "showPhotoCameraAuthorizationCallback");

        UserGameHelper.showPhotoCameraAuthorizationCallback(code, callbackType);
    }

    @Override
    public void createQRcodeCallback(final String strUrl) {

        Logger.LogD(TAG, "createQRcodeCallback");

        UserGameHelper.createQRcodeCallback(strUrl);
    }

    @Override
    public void needCertificationCallback(int status) {

        Logger.LogD(TAG, "needCertificationCallback");

        UserGameHelper.needCertificationCallback(status);
    }

    @Override
    public void certificationCallback(int status) {

        Logger.LogD(TAG, "certificationCallback");

        UserGameHelper.certificationCallback(status);
    }

    @Override
    public void checkCertificationedCallback(int status) {

        Logger.LogD(TAG, "checkCertificationedCallback");

        UserGameHelper.checkCertificationedCallback(status);
    }

    @Override
    public void requestGameOverBigAdsCallback(int status) {

        Logger.LogD(TAG, "requestGameOverBigAdsCallback");

        UserGameHelper.requestGameOverBigAdsCallback(status);
    }

    /**
     * Hands over the same List object it received. No copy is taken here, and a null list or null
     * maps inside it reach UserGameHelper unchanged.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> orders) {

        Logger.LogD(TAG, "getFixOrdersByPlatCallback");

        UserGameHelper.getFixOrdersByPlatCallback(orders);
    }

    /**
     * Same hand-off as getFixOrdersByPlatCallback, but for the failed-order list.
     */
    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> orders) {

        Logger.LogD(TAG, "getFailedOrdersByPlatCallback");

        UserGameHelper.getFailedOrdersByPlatCallback(orders);
    }

    /**
     * code and encodeSign pass through; the sign is not decoded or checked here.
     */
    @Override
    public void hongbaoLoginCallback(int code, String encodeSign) {

        Logger.LogD(TAG, "hongbaoLoginCallback");

        UserGameHelper.hongbaoLoginCallback(code, encodeSign);
    }

    @Override
    public void hongbaoThirdUserLoginCallback(int code, String encodeSign) {

        Logger.LogD(TAG, "hongbaoThirdUserLoginCallback");

        UserGameHelper.hongbaoThirdUserLoginCallback(code, encodeSign);
    }

    @Override
    public void hongbaoGetUserScoreCallback(int code, String resultData) {

        Logger.LogD(TAG, "hongbaoGetUserScoreCallback");

        UserGameHelper.hongbaoGetUserScoreCallback(code, resultData);
    }

    @Override
    public void hongbaoGetUserRuleCallback(int code, String resultData) {

        Logger.LogD(TAG, "hongbaoGetUserRuleCallback");

        UserGameHelper.hongbaoGetUserRuleCallback(code, resultData);
    }

    @Override
    public void hongbaoExchangeScoreCallback(int code, String resultData) {

        Logger.LogD(TAG, "hongbaoExchangeScoreCallback");

        UserGameHelper.hongbaoExchangeScoreCallback(code, resultData);
    }

    @Override
    public void loginAppServerCallback(int code, String resultData) {

        Logger.LogD(TAG, "loginAppServerCallback");

        UserGameHelper.loginAppServerCallback(code, resultData);
    }

    @Override
    public void loginUploadUserDataCallback(int code, String resultData) {

        Logger.LogD(TAG, "loginUploadUserDataCallback");

        UserGameHelper.loginUploadUserDataCallback(code, resultData);
    }

    /**
     * Three-argument overload of the user-data callback. It and the four-argument form below each
     * forward to UserGameHelper's overload with the same parameters. Both log the same text, so
     * the log doesn't show which one ran.
     */
    @Override
    public void loginGetUserDataCallback(int code, String resultData, String errorMessage) {

        Logger.LogD(TAG, "loginGetUserDataCallback");

        UserGameHelper.loginGetUserDataCallback(code, resultData, errorMessage);
    }

    /**
     * Adds customData and calls UserGameHelper's four-argument overload.
     */
    @Override
    public void loginGetUserDataCallback(int code, String resultData, String errorMessage, String customData) {

        Logger.LogD(TAG, "loginGetUserDataCallback");

        UserGameHelper.loginGetUserDataCallback(code, resultData, errorMessage, customData);
    }

    @Override
    public void ranklistQueryRankCallback(int code, String resultData) {

        Logger.LogD(TAG, "ranklistQueryRankCallback");

        UserGameHelper.ranklistQueryRankCallback(code, resultData);
    }

    @Override
    public void ranklistAddRankDataCallback(int code, String resultData) {

        Logger.LogD(TAG, "ranklistAddRankDataCallback");

        UserGameHelper.ranklistAddRankDataCallback(code, resultData);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int code, String resultData) {

        Logger.LogD(TAG, "ranklistQueryUserRankListCallback");

        UserGameHelper.ranklistQueryUserRankListCallback(code, resultData);
    }

    @Override
    public void ranklistQueryRankListCallback(int code, String resultData) {

        Logger.LogD(TAG, "ranklistQueryRankListCallback");

        UserGameHelper.ranklistQueryRankListCallback(code, resultData);
    }

    /**
     * Both IDs are Strings, so a swapped order would still compile; the call keeps orderId first
     * and cpOrderId second.
     */
    @Override
    public void platSucceedCallback(String orderId, String cpOrderId) {

        Logger.LogD(TAG, "platSucceedCallback");

        UserGameHelper.platSucceedCallback(orderId, cpOrderId);
    }

    @Override
    public void payFailedCallback(String orderId, String message) {

        Logger.LogD(TAG, "payFailedCallback");

        UserGameHelper.payFailedCallback(orderId, message);
    }

    /**
     * orders is the same list reference, passed on without copying or a null check.
     */
    @Override
    public void startRestoreStaticCallback(final List<Map<String, String>> orders) {

        Logger.LogD(TAG, "startRestoreStaticCallback");

        UserGameHelper.startRestoreStaticCallback(orders);
    }

    /**
     * width and height are passed in that order. Neither is validated, so zero or negative sizes
     * reach UserGameHelper.
     */
    @Override
    public void notifyScreenSizeChanged(int width, int height) {

        Logger.LogD(TAG, "notifyScreenSizeChanged");

        UserGameHelper.notifyScreenSizeChanged(width, height);
    }

    /**
     * The int result from UserGameHelper is returned to the caller as is.
     */
    @Override
    public int launcherMiniGameCallback(int type, String path) {

        Logger.LogD(TAG, "launcherMiniGameCallback");

        return UserGameHelper.launcherMiniGameCallback(type, path);
    }

    @Override
    public void offerWallAdsRewardCallback(String key, int status) {

        Logger.LogD(TAG, "offerWallAdsRewardCallback");

        UserGameHelper.offerWallAdsRewardCallback(key, status);
    }

    @Override
    public void closedOfferWallAdsPageCallback(String message) {

        Logger.LogD(TAG, "closedOfferWallAdsPageCallback");

        UserGameHelper.closedOfferWallAdsPageCallback(message);
    }

    /**
     * getCancelAccountStatusCallback and cancelAccountCallback take the same accountId, status and
     * message shape but call different UserGameHelper methods, each forwarding the values
     * unchanged.
     */
    @Override
    public void getCancelAccountStatusCallback(int accountId, int status, String message) {

        Logger.LogD(TAG, "getCancelAccountStatusCallback");

        UserGameHelper.getCancelAccountStatusCallback(accountId, status, message);
    }

    @Override
    public void cancelAccountCallback(int accountId, int status, String message) {

        Logger.LogD(TAG, "cancelAccountCallback");

        UserGameHelper.cancelAccountCallback(accountId, status, message);
    }

    @Override
    public void gameServiceGetUserInfoCallback(int status, String message) {

        Logger.LogD(TAG, "gameServiceGetUserInfoCallback");

        UserGameHelper.gameServiceGetUserInfoCallback(status, message);
    }

    /**
     * Seven arguments are forwarded in order, with the coordinates as doubles. Nothing here checks
     * for missing place names or out-of-range coordinates.
     */
    @Override
    public void locationCallback(int status, String countryName, String province, String cityName, String districtName, double latitude, double longitude) {

        Logger.LogD(TAG, "locationCallback");

        UserGameHelper.locationCallback(status, countryName, province, cityName, districtName, latitude, longitude);
    }

    /**
     * sccount and deviceId go over untouched, and the device ID is not logged here.
     */
    @Override
    public void showGDPRInAppCallback(int code, int sccount, String deviceId) {

        Logger.LogD(TAG, "showGDPRInAppCallback");

        UserGameHelper.showGDPRInAppCallback(code, sccount, deviceId);
    }

    @Override
    public void setWallpaperForResult(boolean isSetSuccessed) {

        Logger.LogD(TAG, "setWallpaperForResult");

        UserGameHelper.setWallpaperForResult(isSetSuccessed);
    }

    @Override
    public void copy2SystemDCIMCallback(int result) {

        Logger.LogD(TAG, "copy2SystemDCIMCallback");

        UserGameHelper.copy2SystemDCIMCallback(result);
    }

    /**
     * The foreground and background notices each call their own UserGameHelper method; nothing
     * here records which state the app is in.
     */
    @Override
    public void onAppEnterForeground() {

        Logger.LogD(TAG, "onAppEnterForeground");

        UserGameHelper.onAppEnterForeground();
    }

    @Override
    public void onAppEnterBackground() {

        Logger.LogD(TAG, "onAppEnterBackground");

        UserGameHelper.onAppEnterBackground();
    }

    /**
     * The country code string is forwarded without normalising case or checking its length.
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String isoCountryCode) {

        Logger.LogD(TAG, "OnlineIsoCountryCodeCallback");

        UserGameHelper.OnlineIsoCountryCodeCallback(isoCountryCode);
    }

    /**
     * Verify and confirm each take code and message and call the matching UserGameHelper method.
     * Nothing here links a confirm to an earlier verify.
     */
    @Override
    public void exchangeCodeVerifyCallback(String code, String message) {

        Logger.LogD(TAG, "exchangeCodeVerifyCallback");

        UserGameHelper.exchangeCodeVerifyCallback(code, message);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String message) {

        Logger.LogD(TAG, "exchangeCodeConfirmCallback");

        UserGameHelper.exchangeCodeConfirmCallback(code, message);
    }

}
