/*
 * Declares the notifications sent to the game code, plus a few queries that the game answers with
 * return values. getInstance chooses the concrete subclass from the app type: CocosGameCallback
 * for COCOS_GAME_APP, CommonGameCallback for anything else. It also stores a static label that
 * prefixes every log line, so lines logged before the first getInstance call read "Undefined".
 * Subclasses must implement every abstract member, the deprecated ones and both
 * loginGetUserDataCallback overloads included.
 */
package com.common.game.callback;

import com.common.common.AppType;
import com.common.common.UserApp;
import com.common.common.utils.Logger;

import java.util.List;
import java.util.Map;

public abstract class GameCallback {

    private static String TAG = "COM-GameCallbackHelper";
    /**
     * Static and overwritten by each getInstance call. In the non-Cocos branch it holds the raw
     * app type string.
     */
    private static String Type = "Undefined";

    /**
     * Decides on each call from the app type at that moment and returns the chosen subclass's own
     * getInstance result.
     */
    public static GameCallback getInstance() {
        if (AppType.COCOS_GAME_APP.equals(UserApp.getAppType())) {
            Type = "Cocos";
            return CocosGameCallback.getInstance();
        }
        Type = UserApp.getAppType();
        return CommonGameCallback.getInstance();
    }

    protected void log(String msg) {
        Logger.LogD(TAG, Type + " " + msg);
    }

    /**
     * Same tag and prefix as log, but sent through Logger.noRemoveLogD instead of LogD.
     */
    protected void noRemoveLog(String msg) {
        Logger.noRemoveLogD(TAG, Type + " " + msg);
    }

    public abstract void showGDPRInAppCallback(int success, int ads, String log);

    public abstract void platSucceedCallback(String id, String log);

    public abstract void payFailedCallback(String payResult, String orderCode);

    public abstract void receiveMessageFromWatchCallBack(String msg);//游戏接收手表传递信息的回调

    public abstract void receiveFileFromWatchCallBack(String path);//游戏接收手表传递文件的回调

    public abstract void querySendFileToWatchProgress(long progress);//游戏发送文件到手表时的进度查询

    public abstract void sendMessageToWatchSendResultCallBack(int status);//游戏发送信息到手表的结果回调

    public abstract void sendFileToWatchSendResultCallBack(int status);//游戏发送文件到手表的结果回调

    public abstract void receiveMessageConnectStateCallBack(int state);//游戏连接手表的状态回调

    public abstract void cancelFileToWatchCancelResultCallBack(int status);//游戏取消接收文件的回调

    public abstract void initWatchConnect(int isSuccess);//游戏初始化手表的连接

    /**
     * Unlike most members it returns a String, so the caller receives the subclass's answer
     * directly.
     */
    public abstract String gameSocket(String url, String data, short dataType);//游戏socket消息发送代理

    public abstract void OnlineIsoCountryCodeCallback(String countryCode);

    public abstract void locationCallback(int code, String country, String province, String city, String distrct, double latitude, double longitude);

    public abstract void locationByIpCallback(String code, String jsonData);

    public abstract void loginCallback(int status, String msg);

    public abstract void loginGetUserInfoCallback(String msg);


    /**
     * getGameID, launcherMiniGameCallback, changeUserGold, getTotalUserGold and isInstallVersion
     * return values, so each call waits for the subclass's answer.
     */
    public abstract int getGameID();

    public abstract int launcherMiniGameCallback(int code, String path);

    public abstract void checkTestModeCallback(String json);

    public abstract void showInterstitialCloseCallback();

    public abstract void showInterstitialResultCallback(int status);

    /**
     * Deprecated but still abstract, so every concrete subclass must still implement it.
     */
    @Deprecated
    public abstract void videoShow(int status);

    public abstract void setVideoButtonStatus(int status);

    public abstract void backKeyBoard();

    public abstract void isRequestLocationInEeaOrUnknownCallback(boolean isRequestLocationInEeaOrUnknown);

    public abstract void adECPMCallBack(int type, double ecpmPrice);

    public abstract void startNewOrderCallback(final String msg);

    /**
     * The two pay-tracking variants order their status arguments differently. Here platStatus
     * comes first; the next method puts thirdStatus first. Pass the arguments by position with
     * care.
     */
    public abstract void trackPayResultToServer(String platStatus, String thirdStatus, String orderCode, long platCode);

    public abstract void trackPlatPayResultToServer(final String thirdStatus, String platStatus, String orderCode, String platType, long platCode, String consume_data);

    /**
     * Order, refund and restore results arrive as lists of string maps.
     */
    public abstract void getQryGivenGiftByPlatCallback(List<Map<String, String>> cancel_items);

    public abstract void getFixOrdersByPlatCallback(List<Map<String, String>> retry_items);

    public abstract void getFailedOrdersByPlatCallback(List<Map<String, String>> order_param);

    public abstract void getSubscriptionResultCallBack(String pay_type, int payCode, String message);

    public abstract void getRefundProductCallback(List<Map<String, String>> cancel_items);

    public abstract void startRestoreStaticCallback(List<Map<String, String>> restore_items);

    public abstract int changeUserGold(final int gold);

    public abstract int getTotalUserGold();

    public abstract void notifyScreenSizeChanged(final int width, final int height);

    public abstract void setWallpaperForResult(boolean isSuccess);

    public abstract void certificationCallback(final int code);

    public abstract void checkCertificationedCallback(final int code);

    /**
     * Deprecated like videoShow, yet still abstract.
     */
    @Deprecated
    public abstract void needCertificationCallback(final int code);

    public abstract boolean isInstallVersion();

    public abstract void afterVideo(int type, long code);

    public abstract void afterVideoFailed(int type);

    public abstract void checkThirdSensitiveInfoCallback(String parameterMap);

    public abstract void afterShareApp(int status);

    public abstract void requestGameOverBigAdsCallback(int type);

    public abstract void afterComment();

    public abstract void onBannerShow();

    public abstract void onFeedAdShow();

    public abstract void onAdsClick(int type);

    public abstract void onAppEnterForeground();

    public abstract void onAppEnterBackground();

    public abstract void imagePickCallback(String result);

    public abstract void copy2SystemDCIMCallback(int success);

    public abstract void serverFileSelectorCallBack(String result);

    public abstract void showPhotoCameraAuthorizationCallback(int type, int value);

    public abstract void cameraAlbumPermissionCallback(boolean isGranted);

    public abstract void serverLoginResultCallBack(int code);

    public abstract void serverLoginGetDataCallBack(int code, String uid, String msg);

    public abstract void serverLoginUploadDataCallBack(int os, String uid);

    public abstract void serverLoginStateExitCallBack();

    public abstract void serverLoginStateInvalidCallBack();

    public abstract void serverLoginUserCenterCloseCallBack();

    public abstract void serverLoginUserOverCallBack();

    public abstract void unZipPathToPathCallback(int isSuccess, String path);

    /**
     * Overloaded by arity: three arguments carry a path and JSON, and four carry code, message and
     * one more string. Each subclass implements both.
     */
    public abstract void loginGetUserDataCallback(int isSucc, String path, String json);

    public abstract void loginGetUserDataCallback(int isSucc, String code, String msg, String other);

    /**
     * Cloud archive callbacks carry an md5 string next to the path; only the pull variant also
     * carries JSON.
     */
    public abstract void pullCloudArchiveCallback(int isSucc, String path, String json, String md5);

    public abstract void uploadCloudArchiveCallback(int isSucc, String path, String md5);

    public abstract void exchangeCodeVerifyCallback(String server, String code);

    public abstract void exchangeCodeConfirmCallback(String server, String code);

    public abstract void closedOfferWallAdsPageCallback(String ext);

    public abstract void offerWallAdsRewardCallback(String ext, int isSuc);

    public abstract void aigcAskCallback(String sourceCode, String result);

    public abstract void getCancelAccountStatusCallback(int isSuc, int status, String message);

    public abstract void cancelAccountCallback(int isSuc, int status, String message);

    public abstract void serverNoUiLoginBindCallBack(String json);

    public abstract void serverNoUiLoginUnBindCallBack(String json);

    public abstract void serverNoUiLoginUpdatePhoneMailCallBack(String json);

    public abstract void serverNoUiLoginCallBack(String json);

    public abstract void serverNoUiLogoutCallBack(String json);

    public abstract void serverNoUiLogoutCancelCallBack(String json);

    public abstract void serverNoUiUploadCustomServerDataCallBack(String type, String msg);

    public abstract void serverNoUiGetCustomServerDataCallBack(String type, String msg, String key);

    public abstract void serverNoUiLoginGetUnionCodeCallBack(String json);

    /**
     * Unlike the other no-UI login callbacks, this one and the next take no arguments.
     */
    public abstract void serverNoUiLoginTokenInvalidCallBack();

    public abstract void serverNoUiLoginAccountExitCallBack();

    public abstract void setInAppMsgUrl(String url);

    public abstract void checkSensitiveWordCallback(String result);

    public abstract void createQRcodeCallback(String result);

    /**
     * The hongbao callbacks below, like the ranklist ones, share the (int status, String message)
     * shape.
     */
    public abstract void hongbaoLoginCallback(int status, String message);

    public abstract void hongbaoGetUserRuleCallback(int status, String message);

    public abstract void hongbaoExchangeScoreCallback(int status, String message);
    
    public abstract void hongbaoGetUserScoreCallback(int status, String message);

    public abstract void hongbaoThirdUserLoginCallback(int status, String message);

    /**
     * Redeem callbacks pass the type as a String, where most other callbacks use an int status.
     */
    public abstract void redeemGetCodeCallback(String type, String message);

    public abstract void redeemOffCodeCallback(String type, String message);

    public abstract void redeemGetAllInfoCallback(String type, String message);

    public abstract void redeemVerifyCodeCallback(String type, String message);


    public abstract void ranklistQueryUserRankListCallback(int status, String message);

    public abstract void ranklistQueryRankCallback(int status, String message);

    public abstract void ranklistQueryRankListCallback(int status, String message);

    public abstract void ranklistAddRankDataCallback(int status, String message);

    public abstract void loginUploadUserDataCallback(int code, String data);

    public abstract void loginAppServerCallback(int status, String message);

    public abstract void gameServiceGetUserInfoCallback(int status, String message);

    /**
     * Asset download progress for a key is reported as received and total byte counts. Failure
     * carries an int error, and success carries the local path.
     */
    public abstract void downloadGoogleAssetScheduleCallBack(String key, long receiveByte, long totalByte);

    public abstract void downloadGoogleAssetFailCallBack(String key, int error);

    public abstract void downloadGoogleAssetSuccessCallBack(String key, String localPath);
}
