package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.helper.CertificationHelper;
import com.common.common.helper.FeedNativeHelper;
import com.common.common.helper.SensitiveWordHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.performance.PerformanceManager;
import com.common.common.permission.NotificationHelper;
import com.common.common.policy.PrivacyHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.BrightnessUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.route.certification.CertificationResultCallback;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GameActHelper extends BaseActivityHelper {

	public final static String TAG = "COM-" + GameActHelper.class.getName();
	/**
	 * 是否第一场景已加载成功
	 */
	private static boolean isFirstSenceLoadEnd = false;

	public static String getDeviceInfo() {
		Logger.LogD(TAG, "getDeviceInfo");
		Map<String, Object> info = new LinkedHashMap<>();
		// Notch height and bottom safe area are always reported as 0 here; use
		// getNotchHeightStatic for the real notch value.
		int notchHeight = 0;
		info.put("notchHeight", notchHeight);
		float screenScale = UserApp.curApp().getResources().getDisplayMetrics().density;
		info.put("screenScale", screenScale);
		info.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));
		// The model is given in the names the game checks: "iPad" for large or bigger screen
		// layouts, otherwise "iPhone".
		info.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
		// Width and height are reported in density-independent units, e.g. 1080 px at density 3.0
		// gives 360.0.
		info.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / screenScale);
		info.put("screenHeight", CommonUtil.getScreenHeight(UserApp.curApp()) / screenScale);
		info.put("pixelWidth", CommonUtil.getScreenWidth(UserApp.curApp()));
		info.put("version", "" + Build.VERSION.SDK_INT);
		info.put("bottomSafeAreaHeight", notchHeight);
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	public static boolean isTabletDevice(Context context) {
		Logger.LogD(TAG, "isTabletDevice");
		// Compares the size bits only; LARGE and XLARGE both count as a tablet.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int getScreenBrightness() {
		Logger.LogD(TAG, "getScreenBrightness");
		if (UserAppHelper.getInstance().getMainAct() == null) {
			// Without a main activity a fixed 50 is returned in place of a reading.
			return 50;
		}
		return BrightnessUtil.getScreenBrightness((Activity) UserAppHelper.getInstance().getMainAct());
	}

	public static void setScreenBrightness(final int brightness) {
		Logger.LogD(TAG, "setScreenBrightness");
		if (UserAppHelper.getInstance().getMainAct() == null) {
			return;
		}
		((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BrightnessUtil.setScreenBrightness((Activity) UserAppHelper.getInstance().getMainAct(), brightness);
			}
		});

	}

	public static String getMarketShareUrl() {
		Logger.LogD(TAG, "getMarketShareUrl");
		UserApp curApp = UserApp.curApp();
		if (curApp == null)
			return "";
		String shareUrl;
		shareUrl = OnlineConfigAgent.getConfigParams("ShareUrl");
		if (TextUtils.isEmpty(shareUrl)) {
			shareUrl = ConstantReader.getAdsContantValueString("ShareUrl", null);
		}

		// Order of precedence is the online parameter, then the local constant, then a store URL
		// built from the package name. If decoding fails the prefix stays empty and the bare
		// package name is returned.
		if (TextUtils.isEmpty(shareUrl)) {
			String marketPrefix = "";
			// The first test uses the instance channel and the second the static one.
			if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
				try {
					marketPrefix = new String(AESCrypt.base64Decode("aHR0cHM6Ly9wbGF5Lmdvb2dsZS5jb20vc3RvcmUvYXBwcy9kZXRhaWxzP2lkPQ=="));
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareUrl = marketPrefix + UserApp.curApp().getPackageName();
			} else {
				try {
					marketPrefix = new String(AESCrypt.base64Decode("aHR0cDovL3NqLnFxLmNvbS9teWFwcC9kZXRhaWwuaHRtP2Fwa05hbWU9"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				shareUrl = marketPrefix + UserApp.curApp().getPackageName();
			}
		}
		UserApp.LogD(TAG, "游戏调用获取分享URL" + shareUrl);
		return shareUrl;
	}

	public static boolean isHWPPS() {
		Logger.LogD(TAG, "isHWPPS");
		return UserAppHelper.isHWPPS();
	}

	public static int getGameMusicSwitch() {
		int musicStatus = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
		UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + musicStatus);
		return musicStatus;
	}

	public static int getGameSoundSwitch() {
		int musicStatus = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
		UserApp.LogD(TAG, "平台获取游戏音效开关:" + musicStatus);
		return musicStatus;
	}

	public static void updateGlViewSize(Activity act) {
		Resources res = act.getResources();
		// If the resource is missing the id is 0 and getDimensionPixelSize throws, so this method
		// assumes the platform defines the navigation bar height.
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");

		int mNavigationBarHeight = res.getDimensionPixelSize(id);
		UserApp.LogD(TAG, "navigation bar height:" + mNavigationBarHeight);
		Point screenOldSize = new Point();
		Point screenSize = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(screenOldSize);

		int screenWidth = screenOldSize.x;
		int screenHeight = screenOldSize.y;

		// getRealSize needs API 17; below that screenOldSize stays the usable size and the height
		// check below always passes without changing anything.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			act.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
			screenOldSize = screenSize;
		}

		// 宽度一致且高度差不超过导航栏高度时，使用真实屏幕高度
		if (screenOldSize.x == screenWidth) {
			// The real size includes system bars while getSize excludes them, so the real height
			// is taken only when the width matches and the gap fits within the navigation bar.
			// Example: 1080x2160 usable, 1080x2280 real, nav bar 126 gives 2160+126 >= 2280, so
			// the height becomes 2280. A rotated or split-screen display with a different width
			// keeps the usable height.
			if (screenHeight + mNavigationBarHeight >= screenOldSize.y) {
				screenHeight = screenOldSize.y;
			}
		}

		UserApp.LogD(TAG, "updateGlViewSize width" + screenWidth + "height" + screenHeight);
		UserGameHelper.notifyScreenSizeChanged(screenWidth, screenHeight);
	}

	/**
	 * 判断是否是分渠道模式
	 */
	public static boolean isSpliteChannelMode() {
		Logger.LogD(TAG, "isSpliteChannelMode");
		return ChannelUtil.instance().isSpliteChannelMode();
	}

	public static int getNotchHeightStatic() {
		UserApp.LogD(TAG, "getNotchHeightStatic");
		int notchHeight = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchHeight();
		UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);

		int type = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
		if (type == 1) {
			UserApp.LogD(TAG, "statusBarStatus:" + type);
			int statusBarHeight = getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
			UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
			// The status bar height only raises a notch height that is already positive; a device
			// with no notch keeps 0 even when StatusBarStatus is 1.
			if (notchHeight > 0) {
				notchHeight = Math.max(statusBarHeight, notchHeight);
			}
		}
		UserApp.LogD(TAG, "游戏调用，获取最终刘海屏高度:" + notchHeight);
		return notchHeight;
	}

	public static String getNotchInfoStatic() {
		Logger.LogD(TAG, "getNotchInfoStatic");
		String result = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchInfo();
		Logger.LogD(TAG, "getNotchInfoStatic---result:" + result);
		return result;
	}

	/**
	 * Firebase性能跟踪启动
	 */
	public static void startFirebasePrefTrace(String traceName) {
		Logger.LogD(TAG, "startFirebasePrefTrace");
		PerformanceManager.startTrace(traceName);
	}

	/**
	 * Firebase性能跟踪结束
	 */
	public static void stopFirebasePrefTrace(String traceName) {
		Logger.LogD(TAG, "stopFirebasePrefTrace");
		PerformanceManager.stopTrace(traceName);
	}

	/*
	 * 获取Firebase线上参数
	 */
	public static String getFireConfigValue(String key) {
		String result = FirebaseHelper.getFireConfigValue(key);
		// Null is turned into an empty string so the game never gets null.
		if (result == null)
			result = "";
		UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + key + ":" + result);
		return result;
	}

	public static int getGameBanHaoType() {
		UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
		String channel = UserApp.curApp().getChannelLocal();
		// Returns 1 (hide) unless the channel is simplified Chinese, the app is domestic, and the
		// online parameter is exactly "0".
		if (!channel.contains("cn")) {
			// 非简体中文
			UserApp.LogD(TAG, "getGameBanHaoType,非简体中文");
			return 1;
		}
		if (getAppLocal() == 1) {
			// 非国内应用
			UserApp.LogD(TAG, "getGameBanHaoType,非国内应用");
			return 1;
		}
		String online_show = OnlineConfigAgent.getConfigParams("ShowBanhaoInGame");
		UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame：" + online_show);
		if (!TextUtils.isEmpty(online_show)) {
			if ("0".equals(online_show)) {
				// 显示
				UserApp.LogD(TAG, "getGameBanHaoType,在线参数ShowBanhaoInGame==0,显示");
				return 0;
			}
		}
		return 1;// 不显示
	}

	public static void showGameBanHao() {
		UserApp.LogD(TAG, "showGameBanHao,游戏调用展示版本信息web");
		if (UserAppHelper.getInstance().getMainAct() == null) {
			return;
		}
		((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				BanhaoHelper.showBanhaoActivity(UserAppHelper.getInstance().getMainAct());
			}
		});
	}

	/**
	 * 简单实现敏感词检测功能，使用第三方敏感词检测库进行处理
	 */
	public static void checkThirdSensitiveInfoStatic(int type, String checkInfo, String scene) {

		Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测 type = " + type + ",checkInfo = " + checkInfo + ", scene = " + scene);

		SensitiveWordHelper.checkThirdSensitiveInfo(type, checkInfo, scene, jsonResult -> {
			Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + jsonResult);
			// The game callback always receives a JSON object, using "{}" when the result is null
			// or empty.
			if (TextUtils.isEmpty(jsonResult)) {
				jsonResult = "{}";
			}
			UserGameHelper.checkThirdSensitiveInfoCallback(jsonResult);
		});
	}

	public static void gameOpenFacebookUrl(String url) {
		Logger.LogD(TAG, "gameOpenFaceBookUrl..>" + url);
		// A null url throws here; only the empty string returns quietly.
		if (url.isEmpty()) {
			return;
		}
		// 已安装并启用Facebook应用时用应用打开页面，否则用浏览器打开
		String[] urlArr = url.split("m.facebook.com/");
		if (urlArr.length == 2 && !urlArr[1].isEmpty()) {
			String snsUrl = urlArr[1];
			String uri = "fb://page/" + snsUrl;
			boolean isInstallFbApp = false;
			try {
				ApplicationInfo fbAppInfo = UserAppHelper.curApp().getPackageManager().getApplicationInfo("com.facebook.katana", 0);

				if (fbAppInfo.enabled) {
					isInstallFbApp = true;
				}

			} catch (Exception e) {
				// A missing package throws, so absence and a disabled app both fall through to the
				// browser.
				isInstallFbApp = false;
			}
			if (isInstallFbApp) {
				try {
					Uri uriinfo = Uri.parse(uri);
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(uriinfo);
					UserAppHelper.curApp().startActivity(intent);
					Logger.LogD(TAG, "open Facebook..app.>" + uri);
					// If starting the app link fails, the exception is swallowed and the browser
					// path below runs instead.
					return;
				} catch (Exception e) {
				}
			}
		}

		Uri uriinfo = Uri.parse(url);
		Logger.LogD(TAG, "open Facebook web...>" + uriinfo);
		Intent intent = new Intent("android.intent.action.VIEW", uriinfo);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		UserAppHelper.curApp().startActivity(intent);

	}

	public static void checkNeedCertification() {
		UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");

		// 判断是否属于OPPO渠道
		String curChannel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
		UserApp.LogD(TAG, "渠道大写：" + curChannel);
		boolean isOppo = curChannel.contains("OPPO");
		boolean isOppoForeign = curChannel.contains("OVERSEA") || curChannel.contains("FOREIGN");
		// Only channels containing OPPO that are not oversea or foreign go on to a real check;
		// every other channel is answered with 0 at once.
		if (!isOppo || isOppoForeign) {
			UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
			UserGameHelper.needCertificationCallback(0);
			return;
		}

		// 调用检测认证结果
		UserApp.LogD(TAG, "调用检测认证结果");
		// Answering 0 when there is no activity keeps the game from waiting forever for a
		// callback.
		if (UserAppHelper.getInstance().getMainAct() == null) {
			UserGameHelper.needCertificationCallback(0);
			return;
		}
		((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CertificationHelper.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {

					@Override
					public void onResult(boolean isSuccess, boolean isAdult) {
						UserApp.LogD(TAG, "调用检测认证结果 isCertificated：" + isSuccess);
						// The game expects the opposite sense here: 0 means no certification
						// needed, so a successful check maps to 0. showCertification and
						// checkCertificationed map success to 1 instead.
						int result = isSuccess ? 0 : 1; // 0:不需要实名认证 1:需要实名认证
						UserGameHelper.needCertificationCallback(result);
					}
				});
			}
		});

	}

	/**
	 * 展示实名认证，游戏已经判断是否需要
	 */
	public static void showCertification() {
		UserApp.LogD(TAG, "showCertification,游戏调用实名认证");
		if (UserAppHelper.getInstance().getMainAct() == null) {
			return;
		}
		((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CertificationHelper.startCheckForResult(UserApp.curApp(), true, new CertificationResultCallback() {

					@Override
					public void onResult(boolean isSuccess, boolean isAdult) {
						UserGameHelper.certificationCallback(isSuccess ? 1 : 0);
					}
				});
			}
		});
	}

	/**
	 * 检测是否已经实名认证
	 */
	public static void checkCertificationed() {
		UserApp.LogD(TAG, "checkCertificationed,游戏调用是否已经实名认证");
		if (UserAppHelper.getInstance().getMainAct() == null) {
			return;
		}
		((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				CertificationHelper.startCheckForResult(UserApp.curApp(), false, new CertificationResultCallback() {

					@Override
					public void onResult(boolean isSuccess, boolean isAdult) {
						UserGameHelper.checkCertificationedCallback(isSuccess ? 1 : 0);
					}
				});
			}
		});

	}

	/**
	 * 信息流大图(item ad) 是否实时请求<br>
	 * 华为优品且配置了RealTimeShowBigAds时，才会实时请求、实时展示信息流大图广告
	 */
	public static boolean realTimeShowBigAds() {
		Logger.LogD(TAG, "realTimeShowBigAds");

		boolean isHwpps = isHWPPS();
		boolean realTimeShow = ConstantReader.getAdsContantValueBool("RealTimeShowBigAds", false);

		// Both conditions must hold; either alone keeps the non-real-time behaviour.
		if (isHwpps && realTimeShow) {
			UserApp.LogD(TAG, "规则判断，当前信息流大图需要：实时请求，实时展示");
			return true;
		}
		return false;
	}

	/**
	 * 触发app_home事件
	 */
	public static void onEventHomeApp() {
		PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_GAMEACT);
		PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_START_TOTAL);

		boolean isLifeFirst = BaseActivityHelper.isFirstLuncherInLife();
		boolean isDayFirst = BaseActivityHelper.isFirstLuncherEveryDay();
		String event_key = "app_home";
		// Suffixes stack, so a first-ever launch on a new day can give
		// "app_home_life_first_day_first".
		if (isLifeFirst) {
			event_key += "_life_first";
		}
		if (isDayFirst) {
			event_key += "_day_first";
		}
		BaseActivityHelper.onEvent("app", event_key);
		Map<String, Object> info = new HashMap<>();
		info.put("count", BaseActivityHelper.getUserLauncherCount());
		info.put("life_first", BaseActivityHelper.isFirstLuncherInLife());
		info.put("day_first", BaseActivityHelper.isFirstLuncherEveryDay());
		Long diffMills = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("game_act");
		if (diffMills != null) {
			// Duration is added only when a "game_act" event start time was recorded.
			info.put("_duration_ms", diffMills);
		}
		BaseActivityHelper.onNewEvent("app_home", info);
	}

	/**
	 * 加载并展示新图标广告和流媒体广告(静态)
	 * 
	 * @param adKey
	 *            广告位名称
	 */
	public static int loadAndShowNewIconAndStreamerAdsStatic(String adKey, int type, int x, int y, int width, int height) {
		UserApp.LogD(TAG, "showNewIconAndStreamerAdsStatic,展示广告adKey：" + adKey + " type:" + type + " x:" + x + " y:" + y + " width:" + width + " height:" + height);
		return FeedNativeHelper.getInstance().loadAndShowNewIconAndStreamerAdsStatic(adKey, type, x, y, width, height);
	}

	/**
	 * 移除新图广告和流媒体广告(静态)
	 */
	public static void removeNewIconAndStreamerAdsStatic(String adKey, int index) {
		UserApp.LogD(TAG, "removeNewIconAndStreamerAdsStatic,移除广告 adKey:" + adKey + " index：" + index);
		FeedNativeHelper.getInstance().removeNewIconAndStreamerAdsStatic(adKey, index);
	}

	@JavascriptInterface
	public static void gotoTermsServiceStatic() {
		Logger.LogD(TAG, "gotoTermsServiceStatic");
		// No null check here; the activity is passed through as it is, even when absent.
		PrivacyHelper.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
	}

	@JavascriptInterface
	public static void gotoPrivacyPolicyStatic() {
		Logger.LogD(TAG, "gotoPrivacyPolicyStatic");
		PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
	}

	public static void setGameId(int gameId) {
		// Zero or negative ids are ignored so a stored valid id is not overwritten.
		if (gameId <= 0) {
			return;
		}
		UserApp.LogD("设置GameID成功：" + gameId);
		UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
	}

	public static void gameFirstSenceLoadEnd() {
		UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
		// The flag makes the first-scene setup run once per process; later calls only log. It is
		// set before the main activity check, so a call made while no activity exists consumes the
		// single run without doing the in-game setup.
		if (isFirstSenceLoadEnd) {
			return;
		}
		isFirstSenceLoadEnd = true;
		BaseActivityHelper.setAppLoadingComplate();
		if (UserAppHelper.getInstance().getMainAct() == null) {
			return;
		}
		((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {

			@Override
			public void run() {

				UserApp.curApp().onAppInGame();
				AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
				// Calls a one-argument overload; the no-argument requestNoticificationPermission
				// below is a separate public entry point.
				requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
				AnnouncementHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
				AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
			}
		});

	}

	public static void requestNoticificationPermission() {
		Logger.LogD(TAG, "requestNoticificationPermission");
		final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
		if (mainAct != null) {
			mainAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					NotificationHelper.callNotificationPermission(mainAct);
				}
			});
		}
	}

}
