/*
 * Turns callbacks from the game SDK (ads, payment, login, cloud data, ranking, watch link, asset
 * download and more) into a string tag plus a HashMap of named values, or a list of maps, and
 * passes them to the MainGameAct held by ActManager. A single lazily created instance is shared by
 * all callers through getInstance. Nearly every forwarding override builds a new map and hands it
 * to callbackCommonMap, or passes its list to callbackCommonListMap; both look the act up again on
 * each call and drop the event when none is registered. A few overrides only log, and several have
 * empty bodies or return fixed values, so those events never reach the act.
 */
package com.common.game.callback;

import com.common.common.act.v2.ActManager;
import com.common.game.MainGameAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe: 实现通用的gamesdk接口，抛给主进程回调
 */
public class CommonGameCallback extends GameCallback {

    /**
     * Holds the shared instance for double-checked locking; volatile makes a thread that sees a
     * non-null value also see the finished constructor, not a half-built object.
     */
    private static volatile CommonGameCallback instance;
    /**
     * The first null check skips the lock once the instance exists, so later calls cost only a
     * volatile read. The second check inside the class lock stops two threads that both saw null
     * from each creating their own instance.
     */
    public static CommonGameCallback getInstance(){
        if (instance == null){
            synchronized (CommonGameCallback.class){
                if (instance == null){
                    instance = new CommonGameCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance and the singleton rule holds.
     */
    private CommonGameCallback() {
    }

    /**
     * 核心方法：抛回结果给主进程，回调外部，调用MainGameAct的commonCallbackByMap方法
     */
    public static void callbackCommonMap(String tag,HashMap<String,Object> jsonHashMap){
        // Fetches the act on every call rather than caching it, so events follow whichever
        // template ActManager holds at that moment. A null template casts to null and the event is
        // silently dropped: nothing queues it or retries. A non-null template of another type
        // makes the cast throw ClassCastException.
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // 回抛消息
        if (act != null) {
            // The map object itself is handed over; each caller builds a fresh one, so no map is
            // shared between events.
            act.commonCallbackByMap(tag,jsonHashMap);
        }
    }

    /**
     * List counterpart of callbackCommonMap with the same lookup and the same silent drop when no
     * act is registered; the list is passed on as received.
     */
    public static void callbackCommonListMap(String tag,List<Map<String,String>> mapList){
        MainGameAct act = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (act != null) {
            act.commonCallbackByList(tag,mapList);
        }
    }

    /**
     * Sends tag "afterVideo" with keys videoFlag, result and actionTime; afterVideo routes here
     * with result 0.
     */
    public void afterVideoCallback(int videoFlag, int result, long fActionTime){
        log("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        jsonHashMap.put("videoFlag",videoFlag);
        jsonHashMap.put("result",result);
        jsonHashMap.put("actionTime",fActionTime);
        callbackCommonMap("afterVideo",jsonHashMap);
    }

    /**
     * Same tag as the three-argument overload but with no actionTime key, so the receiver must
     * allow that key to be missing. afterVideoFailed routes here with result 1.
     */
    public void afterVideoCallback(int videoFlag, int result){
        log("视频播放回调, videoFlag:"+videoFlag+",result:"+result);
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        jsonHashMap.put("videoFlag",videoFlag);
        jsonHashMap.put("result",result);
        callbackCommonMap("afterVideo",jsonHashMap);
    }

    /**
     * The share platform type goes out under the key "platType".
     */
    @Override
    public void afterShareApp(int iType) {
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        jsonHashMap.put("platType",iType);
        callbackCommonMap("afterShareApp",jsonHashMap);
    }

    /**
     * Uses the tag "afterShareApp" with an empty map, so the receiver can tell this event from a
     * real share only because the "platType" key is absent.
     */
    @Override
    public void afterComment() {
        log("好评回调了");
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        callbackCommonMap("afterShareApp",jsonHashMap);
    }

    /**
     * actionTime is the wall-clock time in milliseconds when this method runs, not a time supplied
     * by the SDK.
     */
    @Deprecated
    @Override
    public void videoShow(int vflag) {
        log("视频展示回调, videoFlag:" + vflag);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("videoFlag",vflag);
        jsonProject.put("actionTime",System.currentTimeMillis());
        callbackCommonMap("videoShow",jsonProject);
    }

    /**
     * A finished video becomes result 0 with the SDK's time as actionTime; for example
     * afterVideo(3, 1200L) sends {videoFlag:3, result:0, actionTime:1200}.
     */
    @Override
    public void afterVideo(int vflag, long fVideoTime) {
        afterVideoCallback(vflag,0,fVideoTime);
    }

    /**
     * A failed video becomes result 1 with no time; for example afterVideoFailed(3) sends
     * {videoFlag:3, result:1}.
     */
    @Override
    public void afterVideoFailed(int vflag) {
        afterVideoCallback(vflag,1);
    }

    /**
     * Forwards iType unchanged under "result" and stamps the forwarding time in milliseconds as
     * actionTime.
     */
    @Override
    public void showInterstitialResultCallback(int iType) {
        log("插屏广告展示回调 showInterstitialResultCallback---result:" + iType);
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        jsonHashMap.put("result",iType);
        jsonHashMap.put("actionTime",System.currentTimeMillis());
        callbackCommonMap("showInterstitialResult",jsonHashMap);
    }

    /**
     * No data comes with the close event, so an empty map is sent and only the tag carries
     * meaning.
     */
    @Override
    public void showInterstitialCloseCallback() {
        log("插屏广告关闭回调 showInterstitialCloseCallback");
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        callbackCommonMap("showInterstitialClose",jsonHashMap);
    }

    /**
     * 设置激励视频按钮状态
     */
    @Override
    public void setVideoButtonStatus(int istatus) {
        // The status integer is forwarded unchanged under the key "status".
        log("设置激励视频按钮状态, status:" + istatus);
        HashMap<String,Object> jsonHashMap = new HashMap<>();
        jsonHashMap.put("status",istatus);
        callbackCommonMap("setVideoButtonStatus",jsonHashMap);
    }

    /**
     * Writes only finishDate to noRemoveLog and sends nothing to the act, so the other arguments
     * go nowhere.
     */
    @Override
    public void trackPlatPayResultToServer(String productID, String currency, String price, String pOrderItem, long finishDate, String pOrder) {
        noRemoveLog("Pay finishDate:" + finishDate);
    }

    /**
     * Keys copy the parameter names exactly, including "iStatue", and the receiver must read them
     * with that exact spelling; expiresDate goes out as the SDK's string, not parsed.
     */
    @Override
    public void getSubscriptionResultCallBack(String pProductID,int iStatue,String expiresDate){
        noRemoveLog("getSubscriptionResultCallBack, pProductID:" + pProductID + ",iStatue:" + iStatue + ",expiresDate:" + expiresDate);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("pProductID",pProductID);
        jsonProject.put("iStatue",iStatue);
        jsonProject.put("expiresDate",expiresDate);
        callbackCommonMap("getSubscriptionResultCallBack",jsonProject);
    }

    /**
     * The new order id is forwarded under "orderId", the same key that platSucceedCallback and
     * payFailedCallback use for their order ids.
     */
    @Override
    public void startNewOrderCallback(String pOrder) {
        noRemoveLog("startNewOrderCallback, orderId:" + pOrder);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("orderId",pOrder);
        callbackCommonMap("startNewOrderCallback",jsonProject);
    }

    /**
     * The message string goes out under "userInfo" next to the numeric code.
     */
    @Override
    public void loginCallback(int nCode, String strMessage) {
        log("游戏登入回调, code:" + nCode + ",userInfo:" + strMessage);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("userInfo",strMessage);
        callbackCommonMap("loginCallback",jsonProject);
    }

    /**
     * 登录返回用户信息
     */
    @Override
    public void loginGetUserInfoCallback(String userInfoJson) {
        log("loginGetUserInfoCallback---userInfo:" + userInfoJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("userInfo",userInfoJson);
        callbackCommonMap("loginGetUserInfoCallback",jsonProject);
    }

    /**
     * The image path is passed through unchanged under "path".
     */
    @Override
    public void imagePickCallback(String imagePath){
        log("图片相册和拍照获取成功的回调, path:" + imagePath);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("path",imagePath);
        callbackCommonMap("imagePickCallback",jsonProject);
    }

    /**
     * The boolean is autoboxed into the Object-valued map under "permission".
     */
    @Override
    public void cameraAlbumPermissionCallback(boolean status) {
        log("图片相册和拍照获取成功的回调, permission:" + status);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("permission",status);
        callbackCommonMap("cameraAlbumPermissionCallback",jsonProject);
    }

    /**
     * iType goes out as "type" and status as "result".
     */
    @Override
    public void showPhotoCameraAuthorizationCallback(int iType, int status){
        log("图片相册和拍照获取成功的回调, type:" + iType + "result:" + status);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("type",iType);
        jsonProject.put("result",status);
        callbackCommonMap("showPhotoCameraAuthorizationCallback",jsonProject);
    }

    /**
     * The generated QR code path goes out under "path", the same key imagePickCallback uses.
     */
    @Override
    public void createQRcodeCallback(String strPath){
        log("获取二维码的回调, path:" + strPath);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("path",strPath);
        callbackCommonMap("createQRcodeCallback",jsonProject);
    }

    /**
     * Still forwards with tag "needCertificationCallback" even though it is marked deprecated.
     */
    @Deprecated
    @Override
    public void needCertificationCallback(int result) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("result",result);
        callbackCommonMap("needCertificationCallback",jsonProject);
    }

    /**
     * This and the two methods below share one shape: a single int under "result", told apart only
     * by their tags.
     */
    @Override
    public void certificationCallback(int result) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("result",result);
        callbackCommonMap("certificationCallback",jsonProject);
    }

    @Override
    public void checkCertificationedCallback(int result) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("result",result);
        callbackCommonMap("checkCertificationedCallback",jsonProject);
    }

    @Override
    public void requestGameOverBigAdsCallback(int result) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("result",result);
        callbackCommonMap("requestGameOverBigAdsCallback",jsonProject);
    }

    /**
     * The list is forwarded whole through callbackCommonListMap; no map is built and nothing is
     * logged.
     */
    @Override
    public void getFixOrdersByPlatCallback(List<Map<String, String>> prolist) {
        callbackCommonListMap("getFixOrdersByPlatCallback",prolist);
    }

    /**
     * The tag is "getQryGivenGiftCallback", without the "ByPlat" part of the method name; the
     * receiver must match that exact string.
     */
    @Override
    public void getQryGivenGiftByPlatCallback(List<Map<String, String>> prolist) {
        callbackCommonListMap("getQryGivenGiftCallback",prolist);
    }

    @Override
    public void getRefundProductCallback(List<Map<String, String>> prolist) {
        callbackCommonListMap("getRefundProductCallback",prolist);
    }

    @Override
    public void getFailedOrdersByPlatCallback(List<Map<String, String>> prolist) {
        callbackCommonListMap("getFailedOrdersByPlatCallback",prolist);
    }


    /**
     * Same keys as loginCallback ("code", "userInfo") but its own tag.
     */
    @Override
    public void loginAppServerCallback(int nCode, String strMessage) {
        log("loginAppServerCallback, code:" + nCode + ",userInfo:" + strMessage);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("userInfo",strMessage);
        callbackCommonMap("loginAppServerCallback",jsonProject);
    }

    /**
     * The key string from the SDK goes out under "key" so the receiver can tell which upload
     * finished.
     */
    @Override
    public void loginUploadUserDataCallback(int nCode, String strKey) {
        log("loginUploadUserDataCallback, code:" + nCode + ",key:" + strKey);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("key",strKey);
        callbackCommonMap("loginUploadUserDataCallback",jsonProject);
    }

    /**
     * Three-argument overload, tag "loginGetUserDataCallback", keys code, key and info.
     */
    @Override
    public void loginGetUserDataCallback(int nCode, String strKey, String strJson) {
        log("loginGetUserDataCallback, code:" + nCode + ",key:" + strKey + ",info:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("key",strKey);
        jsonProject.put("info",strJson);
        callbackCommonMap("loginGetUserDataCallback",jsonProject);
    }

    /**
     * Four-argument overload adds "userId" and uses the separate tag
     * "loginGetUserDataWithUserIdCallback", so the receiver can tell which map shape it got.
     */
    @Override
    public void loginGetUserDataCallback(int nCode, String userId, String strKey, String strJson) {
        log("loginGetUserDataCallback, code:" + nCode + ",userId:" + userId + ",key:" + strKey + ",info:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("userId",userId);
        jsonProject.put("key",strKey);
        jsonProject.put("info",strJson);
        callbackCommonMap("loginGetUserDataWithUserIdCallback",jsonProject);
    }

    /**
     * Payment results are logged through noRemoveLog rather than log; the JSON payload is
     * forwarded as a string under "json".
     */
    @Override
    public void platSucceedCallback(String pBillID, String pJson) {
        noRemoveLog("platSucceedCallback, orderId:" + pBillID + ",json:" + pJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("orderId",pBillID);
        jsonProject.put("json",pJson);
        callbackCommonMap("platSucceedCallback",jsonProject);
    }

    /**
     * The failure message is renamed from pMsg to the key "msg".
     */
    @Override
    public void payFailedCallback(String pBillid, String pMsg){
        noRemoveLog("payFailedCallback, orderId:" + pBillid + ",erroMsg:" + pMsg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("orderId",pBillid);
        jsonProject.put("msg",pMsg);
        callbackCommonMap("payFailedCallback",jsonProject);
    }

    /**
     * Restored purchases arrive as a list and are forwarded unchanged with tag
     * "startRestoreStaticCallback".
     */
    @Override
    public void startRestoreStaticCallback(List<Map<String, String>> proList) {
        callbackCommonListMap("startRestoreStaticCallback",proList);
    }

    /**
     * This and the next three ranking methods all send "code" plus the raw JSON string under
     * "result", differing only in tag.
     */
    @Override
    public void ranklistQueryRankCallback(int nCode, String strJson) {
        log("ranklistQueryRankCallback, code:" + nCode + ",result:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("result",strJson);
        callbackCommonMap("ranklistQueryRankCallback",jsonProject);
    }

    @Override
    public void ranklistAddRankDataCallback(int nCode, String strJson) {
        log("ranklistAddRankDataCallback, code:" + nCode + ",result:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("result",strJson);
        callbackCommonMap("ranklistAddRankDataCallback",jsonProject);
    }

    @Override
    public void ranklistQueryUserRankListCallback(int nCode, String strJson) {
        log("ranklistQueryUserRankListCallback, code:" + nCode + ",result:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("result",strJson);
        callbackCommonMap("ranklistQueryUserRankListCallback",jsonProject);
    }

    @Override
    public void ranklistQueryRankListCallback(int nCode, String strJson) {
        log("ranklistQueryRankListCallback, code:" + nCode + ",result:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("result",strJson);
        callbackCommonMap("ranklistQueryRankListCallback",jsonProject);
    }

    /**
     * Width and height are forwarded as ints without logging, so screen changes leave no log line.
     */
    @Override
    public void notifyScreenSizeChanged(int width, int height) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("width",width);
        jsonProject.put("height",height);
        callbackCommonMap("notifyScreenSizeChanged",jsonProject);
    }

    /**
     * Same key layout as loginCallback: "code" and "userInfo".
     */
    @Override
    public void gameServiceGetUserInfoCallback(int nCode, String strJson) {
        log("gameServiceGetUserInfoCallback---code:" + nCode + ",userInfo:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",nCode);
        jsonProject.put("userInfo",strJson);
        callbackCommonMap("gameServiceGetUserInfoCallback",jsonProject);
    }

    /**
     * Sends seven keys; lat and lng are autoboxed to Double, and the place names pass through
     * exactly as given, including null.
     */
    @Override
    public void locationCallback(int code, String country, String state, String city, String subLocality, double lat, double lng) {
        log("locationCallback, code:" + code + ",country:" + country
                + ",state:" + state + ",city:" + city + ",subLocality:" + subLocality
                + ",lat:" + lat + ",lng:" + lng);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("country",country);
        jsonProject.put("state",state);
        jsonProject.put("city",city);
        jsonProject.put("subLocality",subLocality);
        jsonProject.put("lat",lat);
        jsonProject.put("lng",lng);
        callbackCommonMap("locationCallback",jsonProject);
    }

    /**
     * Only logs; the act never receives this event.
     */
    @Override
    public void showGDPRInAppCallback(int code, int type, String info) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * Only logs, and the log text names showGDPRInAppCallback; nothing reaches the act.
     */
    @Override
    public void setWallpaperForResult(boolean result) {
        log("showGDPRInAppCallback, 暂无需求，暂不实现");
    }

    /**
     * The int code goes out under "status", not "code".
     */
    @Override
    public void copy2SystemDCIMCallback(int code) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("status",code);
        callbackCommonMap("copy2SystemDCIMCallback",jsonProject);
    }

    /**
     * Foreground and background changes carry no data, so each sends an empty map under its own
     * tag.
     */
    @Override
    public void onAppEnterForeground() {
        HashMap<String,Object> jsonProject = new HashMap<>();
        callbackCommonMap("onAppEnterForeground",jsonProject);
    }

    @Override
    public void onAppEnterBackground() {
        HashMap<String,Object> jsonProject = new HashMap<>();
        callbackCommonMap("onAppEnterBackground",jsonProject);
    }

    /**
     * The country code string goes out under "result".
     */
    @Override
    public void OnlineIsoCountryCodeCallback(String code) {
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("result",code);
        callbackCommonMap("OnlineIsoCountryCodeCallback",jsonProject);
    }

    /**
     * This and the redeem methods below send string "code" and "msg" values, unlike the int codes
     * used elsewhere; each differs only in tag.
     */
    @Override
    public void exchangeCodeVerifyCallback(String code, String msg) {
        log("exchangeCodeVerifyCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("msg",msg);
        callbackCommonMap("exchangeCodeVerifyCallback",jsonProject);
    }

    @Override
    public void exchangeCodeConfirmCallback(String code, String msg) {
        log("exchangeCodeConfirmCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("msg",msg);
        callbackCommonMap("exchangeCodeConfirmCallback",jsonProject);
    }

    @Override
    public void redeemGetAllInfoCallback(String code, String msg) {
        log("redeemGetAllInfoCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("msg",msg);
        callbackCommonMap("redeemGetAllInfoCallback",jsonProject);
    }

    @Override
    public void redeemGetCodeCallback(String code, String msg) {
        log("redeemGetCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("msg",msg);
        callbackCommonMap("redeemGetCodeCallback",jsonProject);
    }

    @Override
    public void redeemVerifyCodeCallback(String code, String msg) {
        log("redeemVerifyCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("msg",msg);
        callbackCommonMap("redeemVerifyCodeCallback",jsonProject);
    }

    @Override
    public void redeemOffCodeCallback(String code, String msg) {
        log("redeemOffCodeCallback---code:" + code + ",msg:" + msg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",code);
        jsonProject.put("msg",msg);
        callbackCommonMap("redeemOffCodeCallback",jsonProject);
    }

    /**
     * Feed ad and banner show events send empty maps, so their tags carry all the meaning.
     */
    @Override
    public void onFeedAdShow() {
        log("onFeedAdShow");
        HashMap<String,Object> jsonProject = new HashMap<>();
        callbackCommonMap("onFeedAdShow",jsonProject);
    }

    @Override
    public void onBannerShow() {
        log("onBannerShow");
        HashMap<String,Object> jsonProject = new HashMap<>();
        callbackCommonMap("onBannerShow",jsonProject);
    }

    /**
     * The tag is "adsClickCallback", not the method name; the ad zone type goes out under
     * "adzType".
     */
    @Override
    public void onAdsClick(int adzType) {
        log("onAdsClick---adzType: " + adzType);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("adzType",adzType);
        callbackCommonMap("adsClickCallback",jsonProject);
    }

    /**
     * Empty bodies here and in the two methods below, so these events are never passed on.
     */
    @Override
    public void backKeyBoard() {

    }

    @Override
    public void closedOfferWallAdsPageCallback(String adsPage) {

    }

    @Override
    public void offerWallAdsRewardCallback(String adsPage, int chip) {

    }

    /**
     * Fixed return value of 0; the act is not consulted.
     */
    @Override
    public int getGameID() {
        return 0;
    }

    /**
     * Returns 0 without changing anything, whatever iValue is.
     */
    @Override
    public int changeUserGold(int iValue) {
        return 0;
    }

    /**
     * Fixed 0, not read from any state.
     */
    @Override
    public int getTotalUserGold() {
        return 0;
    }

    /**
     * Ignores type and url and returns 0.
     */
    @Override
    public int launcherMiniGameCallback(int type, String url) {
        return 0;
    }

    /**
     * Ignores all arguments and returns a fixed empty string.
     */
    @Override
    public String gameSocket(String name, String data, short dataSize) {
        return "";
    }

    /**
     * Empty body; this payment result goes nowhere, unlike platSucceedCallback.
     */
    @Override
    public void trackPayResultToServer(String orderId, String productId, String currency, long finishDate) {

    }

    /**
     * The JSON string is forwarded under "word".
     */
    @Override
    public void checkSensitiveWordCallback(String strJson) {
        log("checkSensitiveWordCallback---word:" + strJson);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("word",strJson);
        callbackCommonMap("checkSensitiveWordCallback",jsonProject);
    }

    /**
     * The message string goes out under "code".
     */
    @Override
    public void checkTestModeCallback(String strMsg) {
        log("checkTestModeCallback---code:" + strMsg);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("code",strMsg);
        callbackCommonMap("checkTestModeCallback",jsonProject);
    }

    /**
     * The result string is forwarded unchanged under "result".
     */
    @Override
    public void checkThirdSensitiveInfoCallback(String str) {
        log("checkThirdSensitiveInfoCallback---result:" + str);
        HashMap<String,Object> jsonProject = new HashMap<>();
        jsonProject.put("result",str);
        callbackCommonMap("checkThirdSensitiveInfoCallback",jsonProject);
    }

    /**
     * IP-based location sends only "code" and "msg" strings, unlike locationCallback's seven typed
     * keys.
     */
    @Override
    public void locationByIpCallback(String code, String msg) {
        log("locationByIpCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", code);
        jsonProject.put("msg", msg);
        callbackCommonMap("locationByIpCallback", jsonProject);
    }

    /**
     * Forwards the reply as "code" and "msg" strings.
     */
    @Override
    public void aigcAskCallback(String code, String msg) {
        log("aigcAskCallback---code:" + code + ",msg:" + msg);
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", code);
        jsonProject.put("msg", msg);
        callbackCommonMap("aigcAskCallback", jsonProject);
    }

    /**
     * Empty body; this and the account and hongbao methods below forward nothing.
     */
    @Override
    public void cancelAccountCallback(int code, int status, String msg) {

    }

    @Override
    public void getCancelAccountStatusCallback(int code, int status, String cancelTime) {

    }

    @Override
    public void hongbaoLoginCallback(int code, String msg) {

    }

    @Override
    public void hongbaoGetUserScoreCallback(int code, String msg) {

    }

    @Override
    public void hongbaoExchangeScoreCallback(int code, String msg) {

    }

    @Override
    public void hongbaoGetUserRuleCallback(int code, String msg) {

    }

    @Override
    public void hongbaoThirdUserLoginCallback(int code, String msg) {

    }

    /**
     * The URL goes out under "clickUrl".
     */
    @Override
    public void setInAppMsgUrl(String url) {
        log("setInAppMsgUrl---clickUrl:" + url);
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("clickUrl", url);
        callbackCommonMap("setInAppMsgUrl", jsonProject);
    }

    /**
     * Server login results are logged through noRemoveLog; the int type goes out under "type".
     */
    @Override
    public void serverLoginResultCallBack(int type) {
        noRemoveLog("serverLoginResultCallBack---type:" + type);
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("type", type);
        callbackCommonMap("serverLoginResultCallBack", jsonProject);
    }

    /**
     * Logs the text "serverLoginResultCallBack" but sends the tag
     * "serverLoginStateInvalidCallBack" with an empty map.
     */
    @Override
    public void serverLoginStateInvalidCallBack() {
        noRemoveLog("serverLoginResultCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        callbackCommonMap("serverLoginStateInvalidCallBack", jsonProject);
    }

    @Override
    public void serverLoginUserOverCallBack() {
        noRemoveLog("serverLoginUserOverCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        callbackCommonMap("serverLoginUserOverCallBack", jsonProject);
    }

    @Override
    public void serverLoginStateExitCallBack() {
        noRemoveLog("serverLoginStateExitCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        callbackCommonMap("serverLoginStateExitCallBack", jsonProject);
    }

    @Override
    public void serverLoginUserCenterCloseCallBack() {
        noRemoveLog("serverLoginUserCenterCloseCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        callbackCommonMap("serverLoginUserCenterCloseCallBack", jsonProject);
    }

    /**
     * Same "code" and "key" layout as loginUploadUserDataCallback, but under its own tag.
     */
    @Override
    public void serverLoginUploadDataCallBack(int code, String key) {
        noRemoveLog("serverLoginUploadDataCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", code);
        jsonProject.put("key", key);
        callbackCommonMap("serverLoginUploadDataCallBack", jsonProject);
    }

    /**
     * The fetched data goes out under "value", unlike loginGetUserDataCallback, which uses "info".
     */
    @Override
    public void serverLoginGetDataCallBack(int code, String key, String value) {
        noRemoveLog("serverLoginGetDataCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", code);
        jsonProject.put("key", key);
        jsonProject.put("value", value);
        callbackCommonMap("serverLoginGetDataCallBack", jsonProject);
    }

    /**
     * The string code goes out under "state", the key the no-UI login methods below share.
     */
    @Override
    public void serverNoUiLoginCallBack(String code) {
        noRemoveLog("serverNoUiLoginCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", code);
        callbackCommonMap("serverNoUiLoginCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLoginTokenInvalidCallBack() {
        noRemoveLog("serverNoUiLoginTokenInvalidCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        callbackCommonMap("serverNoUiLoginTokenInvalidCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLoginAccountExitCallBack() {
        noRemoveLog("serverNoUiLoginAccountExitCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        callbackCommonMap("serverNoUiLoginAccountExitCallBack", jsonProject);
    }

    /**
     * Upload results are "state" and "key" strings; the get variant below adds "info".
     */
    @Override
    public void serverNoUiUploadCustomServerDataCallBack(String state, String key) {
        noRemoveLog("serverNoUiUploadCustomServerDataCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        jsonProject.put("key", key);
        callbackCommonMap("serverNoUiUploadCustomServerDataCallBack", jsonProject);
    }

    @Override
    public void serverNoUiGetCustomServerDataCallBack(String state, String key, String info) {
        noRemoveLog("serverNoUiGetCustomServerDataCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        jsonProject.put("key", key);
        jsonProject.put("info", info);
        callbackCommonMap("serverNoUiGetCustomServerDataCallBack", jsonProject);
    }

    /**
     * The union code string is also sent under "state", not "code".
     */
    @Override
    public void serverNoUiLoginGetUnionCodeCallBack(String code) {
        noRemoveLog("serverNoUiLoginGetUnionCodeCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", code);
        callbackCommonMap("serverNoUiLoginGetUnionCodeCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLogoutCallBack(String state) {
        noRemoveLog("serverNoUiLogoutCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("serverNoUiLogoutCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLogoutCancelCallBack(String state) {
        noRemoveLog("serverNoUiLogoutCancelCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("serverNoUiLogoutCancelCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLoginBindCallBack(String state) {
        noRemoveLog("serverNoUiLoginBindCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("serverNoUiLoginBindCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLoginUnBindCallBack(String state) {
        noRemoveLog("serverNoUiLoginUnBindCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("serverNoUiLoginUnBindCallBack", jsonProject);
    }

    @Override
    public void serverNoUiLoginUpdatePhoneMailCallBack(String state) {
        noRemoveLog("serverNoUiLoginUpdatePhoneMailCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("serverNoUiLoginUpdatePhoneMailCallBack", jsonProject);
    }

    /**
     * The selected file path goes out under "path".
     */
    @Override
    public void serverFileSelectorCallBack(String path) {
        log("serverFileSelectorCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("path", path);
        callbackCommonMap("serverFileSelectorCallBack", jsonProject);
    }

    /**
     * The int state goes out under "code", with info beside it.
     */
    @Override
    public void unZipPathToPathCallback(int state, String info) {
        log("unZipPathToPathCallback");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", state);
        jsonProject.put("info", info);
        callbackCommonMap("unZipPathToPathCallback", jsonProject);
    }

    /**
     * The tag gains a "CallBack" suffix that the method name lacks; the receiver must match
     * "initWatchConnectCallBack".
     */
    @Override
    public void initWatchConnect(int state) {
        log("initWatchConnect");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("initWatchConnectCallBack", jsonProject);
    }

    /**
     * The tag "receiveDataFromWatchOnMessageCallBack" differs from the method name; the message
     * goes out under "msg".
     */
    @Override
    public void receiveMessageFromWatchCallBack(String msg) {
        log("receiveMessageFromWatchCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("msg", msg);
        callbackCommonMap("receiveDataFromWatchOnMessageCallBack", jsonProject);
    }

    /**
     * The path goes out under "filePath", not "path" as in the other path callbacks.
     */
    @Override
    public void receiveFileFromWatchCallBack(String path) {
        log("receiveFileFromWatchCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("filePath", path);
        callbackCommonMap("receiveDataFromWatchOnFileCallback", jsonProject);
    }

    /**
     * The tag is "receiveDataFromWatchOnConnectCallback", spelled "Callback" with a small b,
     * unlike most tags here.
     */
    @Override
    public void receiveMessageConnectStateCallBack(int state) {
        log("receiveMessageConnectStateCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("state", state);
        callbackCommonMap("receiveDataFromWatchOnConnectCallback", jsonProject);
    }

    /**
     * Send results from the watch link send the state as "code" under "...OnSendResultCallBack"
     * tags.
     */
    @Override
    public void sendMessageToWatchSendResultCallBack(int state) {
        log("sendMessageToWatchSendResultCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", state);
        callbackCommonMap("sendMessageToWatchOnSendResultCallBack", jsonProject);
    }

    @Override
    public void sendFileToWatchSendResultCallBack(int state) {
        log("sendFileToWatchSendResultCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", state);
        callbackCommonMap("sendFileToWatchOnSendResultCallBack", jsonProject);
    }

    /**
     * The long count goes out under "progress" as sent, not as a percentage.
     */
    @Override
    public void querySendFileToWatchProgress(long sendLength) {
        log("querySendFileToWatchProgress");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("progress", sendLength);
        callbackCommonMap("querySendFileToWatchProgress", jsonProject);
    }

    @Override
    public void cancelFileToWatchCancelResultCallBack(int state) {
        log("cancelFileToWatchCancelResultCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", state);
        callbackCommonMap("cancelFileToWatchCancelResultCallBack", jsonProject);
    }

    /**
     * Sizes are sent raw as two longs; for totalSize 200 and downloadSize 50 the act gets both
     * numbers, and any 25% figure must be worked out by the receiver.
     */
    @Override
    public void downloadGoogleAssetScheduleCallBack(String moduleName, long totalSize, long downloadSize) {
        log("downloadGoogleAssetScheduleCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("moduleName", moduleName);
        jsonProject.put("totalSize", totalSize);
        jsonProject.put("downloadSize", downloadSize);
        callbackCommonMap("downloadGoogleAssetScheduleCallBack", jsonProject);
    }

    /**
     * The module name and the path of the downloaded asset pass through unchanged.
     */
    @Override
    public void downloadGoogleAssetSuccessCallBack(String moduleName, String assetPath) {
        log("downloadGoogleAssetSuccessCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("moduleName", moduleName);
        jsonProject.put("assetPath", assetPath);
        callbackCommonMap("downloadGoogleAssetSuccessCallBack", jsonProject);
    }

    /**
     * The int error code goes out under "errorCode".
     */
    @Override
    public void downloadGoogleAssetFailCallBack(String moduleName, int errorCode) {
        log("downloadGoogleAssetFailCallBack");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("moduleName", moduleName);
        jsonProject.put("errorCode", errorCode);
        callbackCommonMap("downloadGoogleAssetFailCallBack", jsonProject);
    }

    /**
     * Upload results carry "code", "msg" and "key"; the pull result below adds "value".
     */
    @Override
    public void uploadCloudArchiveCallback(int code, String msg, String key) {
        log("uploadCloudArchiveCallback");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", code);
        jsonProject.put("msg", msg);
        jsonProject.put("key", key);
        callbackCommonMap("uploadCloudArchiveCallback", jsonProject);
    }

    @Override
    public void pullCloudArchiveCallback(int code, String msg, String key, String value) {
        log("pullCloudArchiveCallback");
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("code", code);
        jsonProject.put("msg", msg);
        jsonProject.put("key", key);
        jsonProject.put("value", value);
        callbackCommonMap("pullCloudArchiveCallback", jsonProject);
    }

    /**
     * The boolean is autoboxed under "result".
     */
    @Override
    public void isRequestLocationInEeaOrUnknownCallback(boolean result) {
        log("isRequestLocationInEeaOrUnknownCallback，result：" + result);
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("result", result);
        callbackCommonMap("isRequestLocationInEeaOrUnknownCallback", jsonProject);
    }

    /**
     * 广告ecpm回调
     */
    @Override
    public void adECPMCallBack(int adzType, double fECPMRatio) {
        // The tag starts with a capital A ("AdECPMCallBack"), and the ratio is autoboxed to Double
        // under "ecpm".
        log("adECPMCallBack, adzType:" + adzType + " ecpm:" + fECPMRatio);
        HashMap<String, Object> jsonProject = new HashMap<>();
        jsonProject.put("adzType", adzType);
        jsonProject.put("ecpm", fECPMRatio);
        callbackCommonMap("AdECPMCallBack", jsonProject);
    }

    /**
     * Always returns true; it does not check anything.
     */
    @Override
    public boolean isInstallVersion() {
        return true;
    }
}
