/*
 * Resolves one shared helper through reflection on first use. getInstance loads
 * com.common.route.UserGameHelperImp by name, calls its public static no-argument getInstance and
 * casts the result to this type. If any step throws, it uses a plain instance of this class
 * instead. The methods cover game, gold, ad, payment, login, ranking and lifecycle callbacks. In
 * the plain instance every instance method only writes a debug line naming itself and returns a
 * neutral value: 0 for int results, false for the boolean and an empty string for gameSocket. The
 * cached instance is the only shared state.
 */
package com.common.route;

import com.common.common.utils.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Base type that callers hold; when the reflective lookup succeeds, the object is the loaded
 * class's instance, so any method that class overrides runs instead of the logging defaults below.
 */
public class UserGameHelperRoute {
	private static final String TAG = "UserGameHelperRoute";
	/**
	 * Cached route, null until the first getInstance call and never reset afterwards; if the
	 * reflected getInstance itself returns null, null is handed back and the lookup runs again on
	 * the next call.
	 */
	private static UserGameHelperRoute mUserGameHelperManager;

	public static UserGameHelperRoute getInstance() {
		// Only the first call, or a call after a null result, pays for the reflective lookup;
		// later calls return the cached object directly.
		if (null == mUserGameHelperManager) {
			try {
				// Class.forName throws ClassNotFoundException when the implementation is not on
				// the classpath, which lands in the catch below.
				Class<?> classType = Class.forName("com.common.route.UserGameHelperImp");
				// getMethod with no parameter types matches only a public method named getInstance
				// that takes no arguments; a missing one throws NoSuchMethodException.
				Method getInstance = classType.getMethod("getInstance");
				// static method doesn't have an instance
				mUserGameHelperManager = (UserGameHelperRoute)getInstance.invoke(null);
			} catch (Exception e) {
				// Any failure, including the ClassCastException raised when the loaded object is
				// not a UserGameHelperRoute, caches this base instance, so later calls reach the
				// logging defaults instead of throwing here.
				mUserGameHelperManager = new UserGameHelperRoute();
			} 
		}
		
		return mUserGameHelperManager;
	}
	
	/** 获取游戏ID */
	public int getGameID(){
		// TAGFUN only names the method in the debug message; every default below follows the same
		// pattern and logs no argument values.
		String TAGFUN = "getGameID";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		// Returns 0, so a caller cannot tell a real game ID of 0 from the case where no
		// implementation was loaded.
		return 0;
	}
	
	/** 用户金币值变化 */
	public synchronized int changeUserGold(int changeScore){
		// Synchronized on the shared route, so concurrent gold changes are serialized; in Java an
		// overriding method does not inherit this modifier. Here changeScore is ignored:
		// changeUserGold(100) returns 0 and no total changes.
		String TAGFUN = "changeUserGold";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		return 0;
	}
	
	/** 用户金币总数 */
	public int getTotalUserGold(){
		String TAGFUN = "getTotalUserGold";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		// Reports 0 whatever changeUserGold was called with, since no gold total is stored here.
		return 0;
	}
	
	/** 分享完成回调金币接口 */
	public void afterShareApp(int shareType){
		String TAGFUN = "afterShareApp";
		// shareType is not read, and no gold is granted for the share.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 评论完成回调金币接口 */
	public void afterComment(){
		String TAGFUN = "afterComment";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 视频广告完成回调金币接口 */
	public void afterVideo(int scene, long callbackTime){
		String TAGFUN = "afterVideo";
		// Neither scene nor callbackTime is read, so nothing is recorded for the finished video.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 视频广告失败回调接口 */
	public void afterVideoFailed(int scene){
		String TAGFUN = "afterVideoFailed";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 展示插页回调接口 */
	public void showInterstitialResultCallback(int result){
		String TAGFUN = "showInterstitialResultCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 插页关闭回调接口 */
	public void showInterstitialCloseCallback(){
		String TAGFUN = "showInterstitialCloseCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 首页视频按钮可见接口 */
	public void setVideoButtonStatus(int visible){
		String TAGFUN = "setVideoButtonStatus";
		// visible is not applied to any button here.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 返回 */
	public void backKeyBoard(){
		String TAGFUN = "backKeyBoard";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 游戏 Socket
	 * @param type 通道类型
	 * @param data 数据内容 */
	public String gameSocket(String result, String data, short type){
		String TAGFUN = "gameSocket";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		// Returns an empty String rather than null; result, data and the channel type are all
		// ignored.
		return "";
	}
	
	/** 追踪客户端支付结果
	 * @param orderID 商户订单号
	 * @param callBackTime 回调触发时间 */
	public void trackPayResultToServer(String orderID, String platform, String productID, long callBackTime){
		String TAGFUN = "trackPayResultToServer";
		// No payment tracking happens: the order ID, platform, product ID and callback time are
		// dropped without being logged.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 追踪平台支付结果
	 * @param orderId 商户订单号
	 * @param platform 支付平台名称
	 * @param productId 商品id
	 * @param price 商品价格
	 * @param callBackTime 回调触发时间
	 * @param json 原始 json 字符串 */
	public void trackPlatPayResultToServer(String orderId, String platform, String productId, String price, long callBackTime, String json){
		String TAGFUN = "trackPlatPayResultToServer";
		// The price and raw json are likewise dropped; only the method name reaches the log.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/** 获取订阅结果回掉
	 * @param token 自己记录的订阅设备唯一值
	 * @param code 返回码
	 * @param message 错误或json */
	public void getSubscriptionResultCallBack(String token, int code, String message){
		String TAGFUN = "getSubscriptionResultCallBack";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	/** 创建新订单回调
	 * @param orderName 订单名称 */
	public void startNewOrderCallback(String orderName){
		String TAGFUN = "startNewOrderCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/**
	 * 登陆回调
	 * @param code
	 * @param message
	 */
	public void loginCallback(int code, String message){
		String TAGFUN = "loginCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/**
	 * 登陆获取用户信息
	 * @param userInfo
	 */
	public void loginGetUserInfoCallback(String userInfo){
		String TAGFUN = "loginGetUserInfoCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	/**
	 * 当前是否为安装包.
	 * @return
	 */
	public boolean isInstallVersion(){
		String TAGFUN = "isInstallVersion";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		// Answers false, so without the implementation the app is never reported as an install
		// package.
		return false;
	}

	public void imagePickCallback(String path) {
		String TAGFUN = "imagePickCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		
	}
	
	public void cameraAlbumPermissionCallback(boolean result) {
		String TAGFUN = "cameraAlbumPermissionCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
		
	}

	public void showPhotoCameraAuthorizationCallback(int showAlbum, int showCamera) {
		String TAGFUN = "showPhotoCameraAuthorizationCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	public void createQRcodeCallback(String url){
		String TAGFUN = "createQRcodeCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	
	public void needCertificationCallback(int code){
		String TAGFUN = "needCertificationCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void certificationCallback(int code){
		String TAGFUN = "certificationCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void checkCertificationedCallback(int code){
		String TAGFUN = "checkCertificationedCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void requestGameOverBigAdsCallback(int code){
		String TAGFUN = "requestGameOverBigAdsCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	
	public void getFixOrdersByPlatCallback(List<Map<String, String>> data){
		// The order list is neither read nor modified, so an empty list and a null list behave the
		// same.
		String TAGFUN = "getFixOrdersByPlatCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void getFailedOrdersByPlatCallback(List<Map<String, String>> data){
		String TAGFUN = "getFailedOrdersByPlatCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void hongbaoLoginCallback(int code, String message) {
		String TAGFUN = "hongbaoLoginCallback";
		// All five hongbao callbacks share the (code, message) signature, and here all of them
		// discard both values.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void hongbaoThirdUserLoginCallback(int code, String message) {
		String TAGFUN = "hongbaoThirdUserLoginCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void hongbaoGetUserScoreCallback(int code, String message) {
		String TAGFUN = "hongbaoGetUserScoreCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void hongbaoGetUserRuleCallback(int code, String message) {
		String TAGFUN = "hongbaoGetUserRuleCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void hongbaoExchangeScoreCallback(int code, String message) {
		String TAGFUN = "hongbaoExchangeScoreCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void loginAppServerCallback(int code, String message){
		String TAGFUN = "loginAppServerCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	/**
	 * 用户上传数据回调
	 * @param code 
	 * @param message 
	 */
	public void loginUploadUserDataCallback(int code, String message){
		String TAGFUN = "loginUploadUserDataCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	/**
	 * 获取用户数据回调
	 * @param code 
	 * @param userData 
	 * @param message 
	 */
	public void loginGetUserDataCallback(int code, String userData, String message){
		String TAGFUN = "loginGetUserDataCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void loginGetUserDataCallback(int code, String userData, String password, String message){
		// This four-argument overload adds password. It logs the same name as the three-argument
		// version, so the log cannot show which overload ran.
		String TAGFUN = "loginGetUserDataCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 排行榜查询roleRank
	public void ranklistQueryRankCallback(int code, String message){
		// All four ranklist callbacks take code and message, and all of them discard both.
		String TAGFUN = "ranklistQueryRankCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 排行榜添加排行榜项
	public void ranklistAddRankDataCallback(int code, String message){
		String TAGFUN = "ranklistAddRankDataCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 排行榜查询用户排行榜列表
	public void ranklistQueryUserRankListCallback(int code, String message){
		String TAGFUN = "ranklistQueryUserRankListCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 排行榜查询排行榜列表
	public void ranklistQueryRankListCallback(int code, String message){
		String TAGFUN = "ranklistQueryRankListCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	// 平台接口队列中的任务执行成功的回掉
	public void platSucceedCallback(String orderID, String orderName){
		// Neither orderID nor orderName is acted on, so nothing is recorded for the order.
		String TAGFUN = "platSucceedCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 平台接口队列中的任务执行失败的回掉
	public void payFailedCallback(String orderID, String orderName){
		String TAGFUN = "payFailedCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 初始化支付队列，并、开始去队列服务器请求支付结果
	public void startRestoreStaticCallback(List<Map<String, String>> failedOrdersArray){
		String TAGFUN = "startRestoreStaticCallback";
		// No payment queue is initialised here, and the failed-order list is left untouched.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 屏幕尺寸变化回调
	public void notifyScreenSizeChanged(int screenWidth, int screenHeight){
		// The new width and height are not stored anywhere.
		String TAGFUN = "notifyScreenSizeChanged";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 调用启动小游戏回调
	public int launcherMiniGameCallback(int code, String message){
		String TAGFUN = "launcherMiniGameCallback";
		// Returns 0 after logging; code and message are ignored.
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");

		return 0;
	}

	// 收到提供广告奖励
	public void offerWallAdsRewardCallback(String orderID, int balance){
		String TAGFUN = "offerWallAdsRewardCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 关闭提供广告墙Page
	public void closedOfferWallAdsPageCallback(String chargeCode){
		String TAGFUN = "closedOfferWallAdsPageCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	/**
	 * 注销账号状态回调
	 */
	public void getCancelAccountStatusCallback(int code, int lockStatus, String message){
		String TAGFUN = "getCancelAccountStatusCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void cancelAccountCallback(int code, int lockStatus, String message){
		String TAGFUN = "cancelAccountCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 谷歌游戏服务登录获取用户信息回调（g+，google play）
	public void gameServiceGetUserInfoCallback(int code, String message){
		String TAGFUN = "gameServiceGetUserInfoCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void locationCallback(int code, String countyInfo, String provinceInfo, String cityInfo, String location, double latitude, double lontitude){
		// All seven location values, including latitude and longitude, are discarded.
		String TAGFUN = "locationCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	// GDPR In App
	public void showGDPRInAppCallback(int code, int isNeedRequest, String isPersonalData){
		// isNeedRequest and isPersonalData are not read, so no consent state is kept.
		String TAGFUN = "showGDPRInAppCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	public void setWallpaperForResult(boolean hasAsync){
		String TAGFUN = "setWallpaperForResult";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	/**
	 * 复制到系统公共目录回调
	 * @param code
	 */
	public void copy2SystemDCIMCallback(int code){
		String TAGFUN = "copy2SystemDCIMCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	/**
	 * 游戏进入前台
	 */
	public void onAppEnterForeground(){
		// Foreground and background notifications do nothing here beyond logging.
		String TAGFUN = "onAppEnterForeground";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	/**
	 * 游戏进入后台
	 */
	public void onAppEnterBackground(){
		String TAGFUN = "onAppEnterBackground";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
	public void OnlineIsoCountryCodeCallback(String IsoCountryCode) {
		String TAGFUN = "OnlineIsoCountryCodeCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 兑换码-第一阶段回调
	public void exchangeCodeVerifyCallback(String infoStr, String userInfo){
		// Neither exchange-code stage keeps its strings, so nothing carries over from this verify
		// step to the confirm step below.
		String TAGFUN = "exchangeCodeVerifyCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}

	// 兑换码-第二阶段回调
	public void exchangeCodeConfirmCallback(String infoStr1, String infoStr2){
		String TAGFUN = "exchangeCodeConfirmCallback";
		Logger.LogD(TAG, "Cant invoke " + TAGFUN + "(), class UserGameHelperImp not found.");
	}
}
