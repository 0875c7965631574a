package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.google.GoogleAssetDeliveryHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.net.NetUtil;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.PrivacyHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.VersionUtils;
import com.common.route.google.GoogleAssetDownloadCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 游戏主Act辅助类，提供Javascript接口以及游戏所需的工具方法
 */
public class GameActHelper extends BaseActivityHelper {
	public static final String TAG = "COM-" + GameActHelper.class.getName();
	/**
	 * Every effect method below calls this instance directly, so it must be set before any of them
	 * is used.
	 */
	private static Cocos2dxSound sCocos2dSound;
	private static boolean isFirstSenceLoadEnd = false;
	private static boolean getOnlineOsCountryCodeIng = false;

	/**
	 * 系统语言表，下标即getSystemLanguage的返回值
	 */
	public static String[] SYS_LANGUAGE = { "EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO",
			"JA", "HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY" };

	/**
	 * 获取当前系统语言，只返回语言，忽略国家或地区
	 */
	@JavascriptInterface
	public static String getLocaleOnlyLanguage() {
		Logger.LogD(TAG, "getLocaleOnlyLanguage");
		return LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
	}

	/**
	 * 根据语言获取对应国家代码
	 *
	 * @return
	 */
	@JavascriptInterface
	public static int getLocaleCountryCode() {
		Logger.LogD(TAG, "getLocaleCountryCode");
		return LocaleUtils.getInstance().getCountryCode(UserApp.curApp());
	}

	/**
	 * 根据从语言设置获取语言获取对应国家代码
	 *
	 * @return
	 */
	@JavascriptInterface
	public static int getLocaleLanguageCode() {
		Logger.LogD(TAG, "getLocaleLanguageCode");
		return LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
	}

	/**
	 * 获取设备ID
	 */
	@JavascriptInterface
	public static String getDeviceId() {
		Logger.LogD(TAG, "getDeviceId");
		return UserApp.getDeviceId_2();
	}

	/**
	 * 获取设备ID
	 * 
	 * @param checkContactsPermission 传给UserApp.getDeviceId的检查开关
	 */
	public static String getDeviceId(boolean checkContactsPermission) {
		Logger.LogD(TAG, "getDeviceId checkDev = " + checkContactsPermission);
		return UserApp.getDeviceId(checkContactsPermission);
	}

	/**
	 * 获取UUID
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getUUID() {
		Logger.LogD(TAG, "getUUID");
		return UserApp.getUUID();
	}

	/**
	 * Wifi是否已开启
	 */
	@SuppressWarnings("deprecation")
	@JavascriptInterface
	public static boolean isWifi() {
		Logger.LogD(TAG, "isWifi");
		WifiManager wm = (WifiManager) UserApp.curApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean wifiEnabled = wm.isWifiEnabled();
		return wifiEnabled;
	}

	/**
	 * 设备是否是Root
	 */
	@JavascriptInterface
	public static boolean isRootSystem() {
		Logger.LogD(TAG, "isRootSystem");
		return UserApp.isRootSystem();
	}

	/**
	 * 获取本地系统国家/地区代码
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getOsCountryCode() {
		Logger.LogD(TAG, "getOsCountryCode");
		return UserApp.getOsCountryCode(UserApp.curApp());
	}

	/**
	 * 获取在线国家/地区代码，结果通过UserGameHelper回调
	 */
	public static void getOnlineOsCountryCode() {
		Logger.LogD(TAG, "getOnlineOsCountryCode");
		if (!getOnlineOsCountryCodeIng) {
			DevicesUtils.getOnlineOsCountryCode(new DevicesUtils.OnlineIsoCountryCodeCallback() {
				@Override
				public void onIsoCountryCodeResult(String result) {
					Logger.LogD(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
					UserGameHelper.OnlineIsoCountryCodeCallback(result);
					// Clearing the flag here lets the next call start a fresh lookup.
					getOnlineOsCountryCodeIng = false;
				};
			});
		}
		// The flag stays true until the callback clears it, so calls made while a lookup is
		// outstanding start no second request. The game hears the result only through
		// UserGameHelper.
		getOnlineOsCountryCodeIng = true;
	}

	/**
	 * 获取应用发行地区代码
	 *
	 * @return
	 */
	@JavascriptInterface
	public static int getPublishCountryCode() {
		Logger.LogD(TAG, "getPublishCountryCode");
		return getAppLocal();
	}

	/**
	 * 获取手机信息
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getPhoneInfo() {
		Logger.LogD(TAG, "getPhoneInfo");
		return UserApp.getPhoneInfo();
	}

	/**
	 * 获取MAC地址
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getLocalMacAddress() {
		Logger.LogD(TAG, "getLocalMacAddress");
		return UserApp.getLocalMacAddress(UserApp.curApp());
	}

	/**
	 * 获取AndroidId
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getAndroidId() {
		Logger.LogD(TAG, "getAndroidId");
		return UserApp.getAndroidId();
	}

	/**
	 * 获取IMEI
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getIMEI() {
		Logger.LogD(TAG, "getIMEI");
		return UserApp.getIMEI();
	}

	/**
	 * 获取IMSI
	 *
	 * @return
	 */
	@JavascriptInterface
	public static String getIMSI() {
		Logger.LogD(TAG, "getIMSI");
		return UserApp.getIMSI();
	}

	/**
	 * 获取应用编译时间
	 *
	 * @return
	 */
	@JavascriptInterface
	public static long getAppBuildTime() {
		Logger.LogD(TAG, "getAppBuildTime");
		return CommonUtil.getBuildTime(UserApp.curApp());
	}


	/**
	 * 强制弹出自定义的设置界面
	 */
	@JavascriptInterface
	public static void showPreferences() {
		Logger.LogD(TAG, "showPreferences");
		BaseActivityHelper.showPreferences(UserApp.getTopAct());
	}

	/**
	 * 获取系统语言<br>
	 * 简体中文=1<br>
	 * 繁体中文=2<br>
	 * 西班牙语=6<br>
	 * 墨西哥西班牙语=7<br>
	 * 挪威语=15<br>
	 * 印尼语=22<br>
	 * 其余语言返回其在SYS_LANGUAGE中的下标，未匹配时返回0<br>
	 **/
	@JavascriptInterface
	@Deprecated
	public static int getSystemLanguage() {
		String lan = getOsLanguage();

		Logger.LogD(TAG, "getSystemLanguage:" + lan);
		lan = lan.toUpperCase(Locale.ENGLISH);
		if (TextUtils.isEmpty(lan)) {
			return 0;
		}

		// The special cases must come before the table loop, because the loop would map any
		// "ZH_xx" to "ZH" (2) and any "ES_xx" to "ES" (6). For example, "zh_CN" gives 1, "zh_TW"
		// gives 2, "es_MX" gives 7, "nb_NO" gives 15 and "in_ID" gives 22.
		if (lan.contains("ZH_") || lan.equals("ZH")) {
			if (lan.contains("CN")) {
				return 1;
			}
			return 2;
		}

		if (lan.contains("ES_") || lan.equals("ES")) {
			if (lan.contains("MX")) {
				return 7;
			}
			return 6;
		}

		if (lan.equals("NB_NO") || lan.equals("NN_NO") || lan.equals("NO")) {
			return 15;
		}

		if (lan.equals("IN_ID")) {
			return 22;
		}

		// A tag matches either exactly or through its "XX_" prefix, so "pt_BR" gives 13. The first
		// entry in table order wins. Since 0 is also the "EN" index, a result of 0 cannot tell
		// English from an unmatched language.
		for (int i = 0; i < SYS_LANGUAGE.length; i++) {
			if (lan.equals(SYS_LANGUAGE[i])) {
				return i;
			}
			if (lan.contains(SYS_LANGUAGE[i] + "_")) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 显示Banner广告
	 *
	 * @param pos
	 */
	@JavascriptInterface
	public static void showBanner(int pos, boolean isLimit) {
		AdsManagerHelper.getInstance().showBanner(pos, isLimit);
	}

	/**
	 * 隐藏所有Banner广告的接口
	 */
	@JavascriptInterface
	public static void hideBanner() {
		AdsManagerHelper.getInstance().hideBanner();
	}

	/**
	 * 展示插屏广告
	 *
	 */
	@JavascriptInterface
	public static void showInterstitialExc(String tips) {
		// The empty string and "0" are fixed arguments, so only the tips text comes from the
		// caller.
		AdsManagerHelper.getInstance().showInterstitial(tips, "", "0");
	}

	/**
	 * 是否加载完成激励视频广告<br>
	 * 0 关闭激励视频广告显示 直接获取游戏奖励<br>
	 * 1 未加载完成<br>
	 * 2 加载完成<br>
	 *
	 * @return
	 */
	@JavascriptInterface
	public static int getVideoStatus() {
		Logger.LogD(TAG, "getVideoStatus");
		// 0 means the game should grant the reward without a video. 1 means the video is allowed
		// but not yet loaded. 2 means it is ready.
		if (!AdsManagerHelper.getInstance().isAllowShowVideo()) {
			return 0;
		} else {
			if (AdsManagerHelper.getInstance().isVideoReady()) {
				return 2;
			} else {
				return 1;
			}
		}
	}

	/**
	 * 展示激励视频广告
	 */
	public static void showVideoAd(int priceType) {
		Logger.LogD(TAG, "showVideoAd");
		AdsManagerHelper.getInstance().showVideo(priceType, "");
	}

	/**
	 * 统计事件
	 *
	 * @param event
	 * @param key
	 * @param value
	 */
	@JavascriptInterface
	public static void onEvent(String event, String key, int value) {
		BaseActivityHelper.onEvent(UserApp.curApp(), event, key, value);
	}

	/**
	 * 事件统计
	 *
	 * @param tag
	 * @param eventName
	 * @param duration
	 */
	@JavascriptInterface
	public static void onDuration(String tag, String eventName, int duration) {
		BaseActivityHelper.onEventDuration(tag, eventName, duration);
	}

	/**
	 * 获取分享链接,在线获取则开启onlineconfig
	 */
	@JavascriptInterface
	public static String getShareUrl() {
		Logger.LogD(TAG, "getShareUrl");

		UserApp app = UserApp.curApp();
		if (app == null) {
			return "";
		}
		// The lookup order is the online "ShareUrl" first, then the local constant, then a
		// built-in store prefix chosen by channel. Only the last of these appends the package
		// name.
		String url = OnlineConfigAgent.getConfigParams("ShareUrl");
		// 在线获取为空，则取本地配置
		if (TextUtils.isEmpty(url)) {
			url = ConstantReader.getAdsContantValueString("ShareUrl", null);
		}

		if (TextUtils.isEmpty(url)) {
			if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
				url = "";
				// If decoding throws, url stays "", so the returned value is the bare package
				// name.
				try {
					url = new String(AESCrypt.base64Decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
				} catch (Exception e) {
					e.printStackTrace();
				}
				url += UserApp.curApp().getPackageName();
			} else {
				url = "";
				try {
					url = new String(AESCrypt.base64Decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				url += UserApp.curApp().getPackageName();
			}
		}
		return url;
	}

	/**
	 * Toast显示字符串
	 *
	 * @param msg
	 */
	@JavascriptInterface
	public static void showToast(final String msg) {
		Logger.LogD(TAG, "showToast");
		// The main Act is preferred, and the top Act is the fallback when no main Act is set.
		if (UserAppHelper.getInstance().getMainAct() != null){
			UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), msg, false);
		}else{
			UserApp.showToastInThread(UserApp.getTopAct(), msg, false);
		}
	}

	/**
	 * 退出游戏
	 */
	@JavascriptInterface
	public static void showExitDialog() {
		Logger.LogD(TAG, "showExitDialog");
		try {
			final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
			final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
			// The exit dialog is shown only when the main Act is the game template's Act. Any
			// exception, including a failed cast, is swallowed without a log.
			if (act == gameAct.getAct()) {
				act.runOnUiThread(new Runnable() {
					public void run() {
						gameAct.showExitGame();
					}
				});
			} else {
				UserApp.LogE(TAG, "主Act非游戏Act");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 复制消息到粘贴板
	 *
	 * @param msg
	 */
	@JavascriptInterface
	public static void copyMsgToClipboard(final String msg) {
		Logger.LogD(TAG, "copyMsgToClipboard");
		// This must be an Activity, because runOnUiThread is needed to reach the clipboard on the
		// UI thread.
		final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BaseActivityHelper.copyMsgToClipboard(act, msg);
			}
		});
	}

	/**
	 * 返回网络类型
	 */
	@JavascriptInterface
	public static String getNetworkTypeStatic() {
		Logger.LogD(TAG, "getNetworkTypeStatic");
		return NetUtil.checkNetworkType((Activity) UserAppHelper.getInstance().getMainAct());
	}

	public static boolean isShowPolicy() {
		Logger.LogD(TAG, "isShowPolicy");
		return PrivacyHelper.isShowPrivacy(UserAppHelper.getInstance().getMainAct());
	}

	public static boolean isShowForeignPolicy() {
		Logger.LogD(TAG, "isShowForeignPolicy");
		return PrivacyHelper.isShowForeignPrivacy(UserAppHelper.getInstance().getMainAct());
	}

	@JavascriptInterface
	public static void gotoTermsServiceForeignStatic() {
		Logger.LogD(TAG, "gotoTermsServiceForeignStatic");
		PrivacyHelper.gotoTermsServiceForeignStatic((Activity) UserAppHelper.getInstance().getMainAct());
	}

	@JavascriptInterface
	public static void gotoPrivacyPolicyForeignStatic() {
		Logger.LogD(TAG, "gotoPrivacyPolicyForeignStatic");
		PrivacyHelper.gotoPrivacyForeignStatic((Activity) UserAppHelper.getInstance().getMainAct());
	}

	/**
	 * 检测assets文件下的文件是否存在
	 *
	 * @param filePath
	 *            文件路径 如background_music.mp3
	 * @return
	 */
	public static boolean fileAssetsExists(String filePath) {
		Logger.LogD(TAG, "fileAssetsExists");
		AssetManager am = UserApp.curApp().getAssets();
		try {
			// Whether the asset exists is decided only by whether open throws IOException.
			am.open(filePath);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 判断文件是否存在
	 *
	 * @param filePath
	 *            文件路径
	 * @return
	 */
	public static boolean fileExists(String filePath) {
		Logger.LogD(TAG, "fileExists");
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 预加载音效，多个文件名以逗号分隔
	 *
	 * @param path
	 *            音效资源文件名
	 */
	public static void preloadEffect(String path) {
		Logger.LogD(TAG, "preloadEffect");
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// Empty pieces are skipped, so "a.mp3,,b.mp3" preloads two files. A path without a comma
		// is passed through unchanged.
		if (path.contains(",")) {
			String[] pathArr = path.split(",");
			for (int i = 0; i < pathArr.length; i++) {
				if (TextUtils.isEmpty(pathArr[i])) {
					continue;
				}
				sCocos2dSound.preloadEffect(pathArr[i]);
			}
		} else {
			sCocos2dSound.preloadEffect(path);
		}
	}

	/**
	 * 播放某个音效
	 *
	 * @param path
	 *            音效资源文件名
	 * @param isLoop
	 *            是否循环
	 * @return
	 */
	public static int playEffect(String path, boolean isLoop) {
		Logger.LogD(TAG, "playEffect");
		// Defaults are normal pitch (1.0), centred pan (0.0) and full gain (1.0).
		return playEffect(path, isLoop, 1.0f, 0.0f, 1.0f);
	}

	/**
	 * 播放某个音效
	 *
	 * @param path
	 *            音效资源文件名
	 * @param isLoop
	 *            是否循环
	 * @param pitch
	 *            播放速率
	 * @param pan
	 *            声音立体效果
	 * @param gain
	 *            播放音量
	 * @return
	 */
	public static int playEffect(String path, boolean isLoop, float pitch,
			float pan, float gain) {
		Logger.LogD(TAG, "playEffect");
		return sCocos2dSound.playEffect(path, isLoop, pitch, pan, gain);
	}

	/**
	 * 恢复某个音效的播放
	 *
	 * @param soundId
	 *            音效ID
	 */
	public static void resumeEffect(final int soundId) {
		Logger.LogD(TAG, "resumeEffect");
		sCocos2dSound.resumeEffect(soundId);
	}

	/**
	 * 暂停某个音效的播放
	 *
	 * @param soundId
	 *            音效ID
	 */
	public static void pauseEffect(final int soundId) {

		Logger.LogD(TAG, "pauseEffect");
		sCocos2dSound.pauseEffect(soundId);
	}

	/**
	 * 停止某个音效的播放
	 *
	 * @param soundId
	 *            音效ID
	 */
	public static void stopEffect(final int soundId) {
		Logger.LogD(TAG, "stopEffect");
		sCocos2dSound.stopEffect(soundId);
	}

	/**
	 * 获取音效音量
	 */
	public static float getEffectsVolume() {
		Logger.LogD(TAG, "getEffectsVolume");
		return sCocos2dSound.getEffectsVolume();
	}

	/**
	 * 设置音效音量
	 * */
	public static void setEffectsVolume(float volume) {
		Logger.LogD(TAG, "setEffectsVolume");
		sCocos2dSound.setEffectsVolume(volume);
	}

	/**
	 * 卸载某个音效文件
	 */
	public static void unloadEffect(final String path) {
		Logger.LogD(TAG, "unloadEffect");
		sCocos2dSound.unloadEffect(path);
	}

	/**
	 * 暂停所有音效的播放
	 */
	public static void pauseAllEffects() {
		Logger.LogD(TAG, "pauseAllEffects");
		sCocos2dSound.pauseAllEffects();
	}

	/**
	 * 恢复播放所有音效
	 */
	public static void resumeAllEffects() {
		Logger.LogD(TAG, "resumeAllEffects");
		sCocos2dSound.resumeAllEffects();
	}

	/**
	 * 停止所有音效的播放
	 */
	public static void stopAllEffects() {
		Logger.LogD(TAG, "stopAllEffects");
		sCocos2dSound.stopAllEffects();
	}

	/**
	 * 设置音效焦点
	 */
	public static void setAudioFocus(boolean bEnabled) {
		Logger.LogD(TAG, "setAudioFocus");
		sCocos2dSound.setAudioFocus(bEnabled);
	}

	/**
	 * 释放音效资源
	 */
	public static void end() {
		Logger.LogD(TAG, "end");
		sCocos2dSound.end();
	}

	/**
	 * 开始游戏
	 */
	public static void u3DGameStart() {
		Logger.LogD(TAG, "u3DGameStart");

		// This is read on the calling thread before the runnable is posted, because the flag is
		// only set inside the runnable on the UI thread. Every call made before that runnable runs
		// still counts as the first run.
		final boolean isFirstRun = !isFirstSenceLoadEnd;
		final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();

		if (gameAct.getAct() != null) {
			gameAct.getAct().runOnUiThread(new Runnable() {
				public void run() {
					isFirstSenceLoadEnd = true;
					setAppLoadingComplate();
					gameAct.removeWeclomeBg();
					// 用户第一次进入游戏
					if (isFirstRun) {
						// APP全局初始化调用
						UserApp.curApp().onAppInGame();
						AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(gameAct.getAct());
						GameActHelper.requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
						AnnouncementHelper.initInGameFirstSceneLoadEnd(gameAct.getAct());
						// 登陆相关
						AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
					}
				}
			});
		}
		// This runs on the calling thread whenever isFirstRun is true, even when getAct() returned
		// null and nothing was posted.
		if (isFirstRun) {
			onEventHomeApp();
		}
	}

	/**
	 * 是否显示应用评论功能
	 * @return
	 */
	@JavascriptInterface
	public static boolean isShowEvaluate() {
		Logger.LogD(TAG, "isShowEvaluate");
		// The version-type marker overrides the "isShowComment" constant, which defaults to true.
		if (UserApp.getAppVerType().contains("HIDDEN_COMMENT0")) {
			return false;
		}
		return ConstantReader.getAdsContantValueBool("isShowComment", true);
	}

	/**
	 * 获取评论方式，返回如下值：<br>
	 * 0 点击评价按钮后，直接在应用商城中打开评论页面 <br>
	 * 1 点击评价按钮后，以二级弹窗的形式出现，可在弹窗中选择进入应用商城或直接评论<br>
	 *
	 * @return
	 */
	public static int getEvaluateMode() {
		Logger.LogD(TAG, "getEvaluateMode");
		return 0;
	}

	/**
	 * 跳转到应用商场/号召评论<br>
	 */
	public static void showEvaluate() {
		// The local value defaults to 0 and the online value to 1. In-app review therefore needs
		// the local constant set to 1, and the online value either left unset or also 1.
		int localCommentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
		int onlineCommentType = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
		UserApp.LogD(TAG, "commentType:" + localCommentType + ",commentTypeOnline:" + onlineCommentType);

		// 本地与在线配置均为1时使用应用内评论
		if (localCommentType == 1 && onlineCommentType == 1) {
			inAppReviewStatic();
			// On this path afterComment is always called. On the other path it is called only when
			// showComment returns true.
			UserGameHelper.afterComment();
		} else {
			if (BaseActivityHelper.showComment(UserAppHelper.getInstance().getMainAct())) {
				UserGameHelper.afterComment();
			}
		}
	}

	/**
	 * 判断当前版本号与在线备注版本号是否一致 [当前请求版本号与传递过来的版本号一致方能获取对应的在线备注参数]
	 * 在线备注对应的表名为:_cur_req_ver
	 */
	public static boolean isCurrentVersionOnlineParam() {
		Logger.LogD(TAG, "call isCurrentVersionOnlineParam");

		String currReqVer = OnlineConfigAgent.getConfigParams("_cur_req_ver");
		String currVer = VersionUtils.getInstance().getVersionName(UserApp.curApp());
		if (Logger.isShowLog()) {
			Logger.LogD(TAG, "Current request online version = " + currReqVer);
			Logger.LogD(TAG, "Current version = " + currVer);
		}

		// This is an exact string comparison, so "1.0" and "1.0.0" count as different versions.
		return currReqVer.equals(currVer);
	}

	/**
	 * 获取首次安装到当前的天数
	 *
	 * @return 距离安装天数
	 */
	public static int getDaysByFirstLaunch() {
		Logger.LogD(TAG, "getDaysByFirstLaunch");
		return BaseActivityHelper.getLauncherDays(UserAppHelper.getInstance().getMainAct());
	}

	/**
	 * 判断是否为调试版本
	 * 
	 * @return
	 */
	public static boolean isDebugVersion() {
		Logger.LogD(TAG, "isDebugVersion");
		return UserApp.isDebugVersion();
	}

	/**
	 * 判断是否支持支付
	 * @return
	 */
	public static boolean isSupportPayStatic() {
		Logger.LogD(TAG, "isSupportPayStatic");

		return PayManagerTemplate.isSupportPayStatic();
	}

	public static String getBuglyId() {
		String buglyId = ConstantReader.getAdsContantValueString("BUGLY_ID", "");
		UserApp.LogD("游戏调用获取buglyID:" + buglyId);
		return buglyId;
	}

	/**
	 * 获取最近一个版本
	 * @return
	 */
	public static String getPreviousVersion() {
		Logger.LogD(TAG, "getPreviousVersion");

		String currentVersion = UserApp.getVersionName(UserApp.curApp());
		//上上个版本号
		String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
		//上一个版本号
		String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");

		// An empty stored value is treated as a first install. Here the current version is
		// recorded and previousVersion stays "".
		if (TextUtils.isEmpty(lastVersion)){
			//版本为空，则认为第一次安装，保存当前版本号
			lastVersion = currentVersion;
			UserApp.curApp().setSharePrefParamValue("lastVerSp", lastVersion);
		}

		//每次版本发生跟新，才做版本缓存更新
		if (!lastVersion.equals(currentVersion)){
			previousVersion = lastVersion;
			UserApp.curApp().setSharePrefParamValue("previVerSp", previousVersion);
			UserApp.curApp().setSharePrefParamValue("lastVerSp", currentVersion);
		}

		UserApp.LogD("获取上一版本号getPreviousVersion:"+previousVersion);
		return previousVersion;
	}

	/**
	 * 获取游戏主界面引擎
	 * 0:cocos
	 * 1:其它
	 * @return
	 */
	public static int getGameHomePageEngineStatic(){
		Logger.LogD(TAG, "getGameHomePageEngineStatic");
		// Any app type other than the cocos one, not only Unity3D, yields 1.
		int engineType = 1;
		if(AppType.COCOS_GAME_APP.equals(UserApp.getAppType())){
			engineType = 0;
		}else if(AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())){
			engineType = 1;
		}
		return engineType;
	}

	/**
	 * 下载资源包
	 * @param moduleName
	 */
	public static void downloadGoogleAsset(String moduleName){
		UserApp.LogD(TAG, "downloadGoogleAsset---moduleName:" + moduleName);

		GoogleAssetDeliveryHelper.downloadGoogleAsset(moduleName, new GoogleAssetDownloadCallBack() {
			@Override
			public void downloadScheduleCallBack(String moduleName, long size, long progressSize) {
				UserGameHelper.downloadGoogleAssetScheduleCallBack(moduleName, size, progressSize);
			}

			@Override
			public void downloadSuccessCallBack(String moduleName, String path) {
				// An empty path is dropped, and the game gets no success callback for that module.
				if(!TextUtils.isEmpty(path)){
					UserGameHelper.downloadGoogleAssetSuccessCallBack(moduleName, path);
				}
			}

			@Override
			public void downloadFailCallBack(String moduleName, int errorCode){
				UserGameHelper.downloadGoogleAssetFailCallBack(moduleName, errorCode);
			}
		});
	}

	/**
	 * 获取模块的路径
	 * @return
	 */
	public static String getGoogleAssetPath(String moduleName){
		UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName);

		String path = GoogleAssetDeliveryHelper.getGoogleAssetPath(moduleName);
		UserApp.LogD(TAG, "getGoogleAssetPath---moduleName:" + moduleName + "---path:" + path);
		return path;
	}

	/**
	 * 获取资源包的总大小
	 * @return
	 */
	public static long getGoogleAssetTotalSize(String moduleName){
		long totalSize = GoogleAssetDeliveryHelper.getGoogleAssetTotalSize(moduleName);
		UserApp.LogD(TAG, "getGoogleAssetTotalSize---moduleName:" + moduleName + "---totalSize:" + totalSize);
		return totalSize;
	}

	/**
	 * 获取已下载资源包的总大小
	 * @return
	 */
	public static long getGoogleAssetDownloadSize(String moduleName){
		long downLoadSize = GoogleAssetDeliveryHelper.getGoogleAssetDownloadSize(moduleName);
		UserApp.LogD(TAG, "getGoogleAssetDownloadSize---moduleName:" + moduleName + "---downLoadSize:" + downLoadSize);
		return downLoadSize;
	}
}
