package com.common.game;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.camera.CameraUtil;
import com.common.common.camera.ComCheckPermission;
import com.common.common.camera.ComImagePickBack;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.DeviceInfoHelper;
import com.common.common.helper.QRCodeHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginUtil;
import com.common.common.login.UserInfo;
import com.common.common.net.NetHost;
import com.common.common.permission.PermissionUtil;
import com.common.common.policy.GDPRHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CountryCodeUtils;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastUtils;
import com.common.route.privacy.NewGDPRDelegate;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;

public class GameActHelper extends BaseActivityHelper {
	public static final String TAG = "COM-"+GameActHelper.class.getName();

	private static Vibrator vibrator = null;
	private static boolean vibrateCheck = false;
	private static boolean delayelayInitThirtySDK = false;
	static public String getDeviceIMEI(Context context) {
		Logger.LogD(TAG, "getDeviceIMEI");
		String deviceId = DevicesUtils.getIMEI();
		return deviceId;
	}

	static public String getAndroidID(Context context) {
		Logger.LogD(TAG, "getAndroidID");
		String androidId = DeviceInfoHelper.getAndroidId();
		return androidId;
	}

	static public int getAppLocal() {
		Logger.LogD(TAG, "getAppLocal");
		return ConstantReader.getAdsContantValueInt("AppLocation", 0);
	}

	static public int getDeviceLocalStatic() {
		Logger.LogD(TAG, "getDeviceLocalStatic");
		int localStatus = 100;
		String countryCode = "";
		// With AppLocation 0 the method returns 100 and never reads the channel locale. Otherwise
		// it returns the MCC found for the channel's country code.
		if (getAppLocal() != 0) {
			countryCode = UserApp.curApp().getChannelLocal();
			localStatus = CountryCodeUtils.getCountryMCC(countryCode);
		}
		UserApp.LogD(TAG, "游戏调用，获取地区:" + countryCode + ",返回游戏Code:" + localStatus);
		return localStatus;
	}

	static public int getCommentType() {
		Logger.LogD(TAG, "getCommentType");
		return ConstantReader.getAdsContantValueInt("GooglePlayCommentType", 0);
	}

	static public int getLikeType() {
		Logger.LogD(TAG, "getLikeType");
		return ConstantReader.getAdsContantValueInt("GooglePlayLikeType", 0);
	}

	//Scheme
	static public boolean openAppScheme(String pkgName, String schemeUrl) {
        Logger.LogD(TAG, "openAppScheme");
        Context mContext = UserAppHelper.getInstance().getMainAct();
        PackageManager packageManager = mContext.getPackageManager();
        try {
            //查看目标App是否安装
            ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
            if (info.enabled) {
                Uri uri = Uri.parse(schemeUrl);
                // The intent has no package set, so any app that handles this scheme may receive
                // it. The install check on pkgName does not pin the target.
                Intent intent =new  Intent("android.intent.action.VIEW", uri);
                mContext.startActivity(intent);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", pkgName, schemeUrl));
        }
        return false;
	}

	/**
	 * An empty tag falls back to the untagged log overload. A null tag throws
	 * NullPointerException.
	 */
	static public void LogD(String tag, String message) {
		if (tag.isEmpty()) {
			UserApp.LogD(message);
		} else {
			UserApp.LogD(tag, message);
		}
	}

	//一个多玩法开关
	static public boolean isShowOneEntraceForMoreGameStatic() {
		Logger.LogD(TAG,"isShowOneEntraceForMoreGameStatic");
		boolean isShowAll = false;
		boolean showOneMoreGame = ConstantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false);
		// Returns true only when the switch is on, the install check passes and the build is under
		// 3 days old. In every other case the result is false.
		if (showOneMoreGame && isInstallVersion(UserAppHelper.getInstance().getMainAct())) {
			long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
			long currentTime = Long.valueOf(System.currentTimeMillis()/1000);
			// buildTime is compared in seconds, so the threshold is 3 days in seconds: 3*24*3600 =
			// 259200. A build 2 days old gives a difference of about 172800 and returns true; 3
			// days or more returns false.
			if (currentTime - buildTime >= 3*24*3600) {
				UserApp.LogE(TAG, "OneMoreGame 新用户打包时间超过3天，全部显示多玩法");
				isShowAll = false;
			} else {
				isShowAll = true;
				UserApp.LogE(TAG, "OneMoreGame 新用户3天内，不显示多玩法");
			}
		}
		return isShowAll;
	}

	//是否显示用户协议
	static public boolean isShowUserProtocolStatic() {
		Logger.LogD(TAG,"isShowUserProtocolStatic");
		return ConstantReader.getAdsContantValueBool("isShowUserProtocol", true);
	}

	static public String getMacAdress() {
		Logger.LogD(TAG, "getMacAdress");
		String mac = UserApp.getLocalMacAddress(UserAppHelper.getInstance().getMainAct());
		return mac;
	}

	static public boolean needInitShareSDK() {
		Logger.LogD(TAG, "needInitShareSDK");
		boolean showShare = ConstantReader.getAdsContantValueBool("ShowShare", true);
		String channelName = UserApp.getAppChannelStatic();
		UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:"+showShare+", channel:"+channelName);
		// ShareSDK is skipped for any channel name containing "google", even when ShowShare is
		// true. A null channel name throws NullPointerException here.
		if (showShare && !channelName.contains("google")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 适配分屏的三星设备
	 */
	static public void setSamsungSplitScene() {
		Logger.LogD(TAG, "setSamsungSplitScene");
		try {
			// The multi-window class is loaded by name, so devices without that SDK throw and land
			// in the catch. The isMinimized result is discarded.
			Class<?> multiWindowActivityClass = Class.forName("com.samsung.android.sdk.multiwindow.SMultiWindowActivity");
			Object mWindowActivityObj = multiWindowActivityClass.getConstructor(Context.class).newInstance(UserApp.curApp());
			Method mIsMinimizedMethod = multiWindowActivityClass.getMethod("isMinimized");
			mIsMinimizedMethod.invoke(mWindowActivityObj);
		} catch (Exception e) {
			UserApp.LogD(TAG, "samsung multiwindow error");
		}
	}

	/**
	 * 百度统计 onResume
	 */
	static public void baiduStatisticsOnResume(MainGameAct act) {
		Logger.LogD(TAG, "baiduStatisticsOnResume");
		// The equals("") and length() > 0 tests express the same condition. Both require a
		// non-empty BDAPPKEY before calling the stats class through reflection.
		if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("") && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
			Class<?> statClass;
			try {
				// Reflection keeps the stats library optional. If the class is absent or the call
				// fails, the exception is caught and only logged.
				statClass = Class.forName("com.baidu.mobstat.StatService");
				Object statObj = statClass.newInstance();
				Method method = statClass.getMethod("onResume", Context.class);
				method.invoke(statObj, act);
			} catch (Exception e) {
				UserApp.LogD(TAG, "Baidu Stat onResume Failed");
			}
		}
	}

	/**
	 * 百度统计 onPause
	 */
	static public void baiduStatisticsOnPause(MainGameAct act) {
		Logger.LogD(TAG, "baiduStatisticsOnPause");
		if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("") && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
			Class<?> statClass;
			try {
				statClass = Class.forName("com.baidu.mobstat.StatService");
				Object statObj = statClass.newInstance();
				Method method = statClass.getMethod("onPause", Context.class);
				method.invoke(statObj, act);

			} catch (Exception e) {
				UserApp.LogD(TAG, "Baidu Stat onPause Failed");
			}
		}
	}

	// 震动方法
	static public void vibrateStatic(long milliseconds, int shakeLevel) {
		Logger.LogD(TAG, "vibrateStatic---milliseconds:" + milliseconds + ",shakeLevel:" + shakeLevel);
		// The permission check runs only on the first call, whatever its result. After a denied
		// first call the flag stays set, so later calls skip the check and go on to vibrate.
		if (!vibrateCheck) {
			vibrateCheck = true;
			boolean hasPermision = PermissionUtil.hasPermission(UserApp.curApp().getMainAct(), Manifest.permission.VIBRATE);
			if (!hasPermision) {
				ToastUtils.getInstances().showToastInThread(UserApp.curApp().getMainAct(), "没有震动权限", true);
				return;
			}
		}
		if (vibrator == null) {
			vibrator = (Vibrator) UserApp.curApp().getSystemService(UserApp.curApp().VIBRATOR_SERVICE);
		} else {
			// The first call only fetches the service. Later calls cancel any vibration still
			// running before starting the new one, so the effects replace each other and do not
			// overlap.
			vibrator.cancel();
		}
		long time = milliseconds;
		// Durations under 20 ms are raised to a floor that grows with shakeLevel: level 0 gives 40
		// ms and level 3 gives 40 + 3*10 = 70 ms. Durations of 20 ms or more pass through
		// unchanged at every level.
		if (shakeLevel == 0) {
			if (time < 20) {
				time = 40;
			}
		} else {
			if (time < 20) {
				time = 40 + shakeLevel * 10L;
			}
		}
		if (vibrator.hasVibrator()) {
			// The AudioAttributes overload exists only from LOLLIPOP on. Older devices use the
			// plain duration overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.build();
				vibrator.vibrate(time, audioAttributes);
			} else {
				vibrator.vibrate(time);
			}
		}
	}

	//延迟初始化ThirtySDK
	static public void setDelayInitThirtySDK() {
		Logger.LogD(TAG, "setDelayInitThirtySDK");
		delayelayInitThirtySDK = true;
	}

	static public boolean getDelayInitThirtySDK() {
		Logger.LogD(TAG, "getDelayInitThirtySDK");
		return delayelayInitThirtySDK;
	}

	static public void delayInitThirtySDK() {
		Logger.LogD(TAG, "delayInitThirtySDK");
		// The flag is cleared before the activity is asked to initialise. After this call
		// getDelayInitThirtySDK reports false, even if the activity's init fails.
		delayelayInitThirtySDK = false;
		// This assumes the game template is a MainGameAct. Any other type throws
		// ClassCastException here.
		MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		gameAct.delayInitThirtySDK();
	}

    ////////////////////GDPR 起始//////////////////////////////
	static public boolean isRequestLocationInEeaOrUnknownStatic(){
		Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStatic");
		return GDPRHelper.locationInEeaOrUnknown();
	}
	static public void showGDPRDialogStatic() {
		Logger.LogD(TAG, "showGDPRDialogStatic");
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GDPRHelper.showGDPRInApp(UserAppHelper.getInstance().getMainAct(), 1, "", new NewGDPRDelegate() {
					@Override
					public void onComplete(int i, int i1, String s) {

					}
				});
			}
		});

	}


	////////////////////GDPR 结束//////////////////////////////

	////////////// 开始照相机、相册、相册权限相关/////////////
	//请求打开相机
	static public void requsetCameraStatic() {
		Logger.LogD(TAG, "requsetCameraStatic");
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		// When the activity is null, the request is silently dropped and the game gets no
		// callback.
		if (gameAct.getAct() != null) {
			gameAct.getAct().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameAct.requsetCameraAlbum("camera", false, 1, 1, new ComImagePickBack() {
						@Override
						public void onImagePickSuccess(String path) {
							UserApp.LogD("COM-CameraUtil", "图片获取成功:" + path);
							//回调游戏图片处理方法
							UserGameHelper.imagePickCallback(path);
						}
					});
				}
			});
		}
	}
	//请求打开相册
	static public void requsetAlbumStatic() {
		UserApp.LogD("COM-CameraUtil", "requsetAlbumStatic");
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		if (gameAct.getAct() != null) {
			gameAct.getAct().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameAct.getImgPathFromActionPick(new ComImagePickBack() {
						@Override
						public void onImagePickSuccess(String path) {
							UserApp.LogD("COM-CameraUtil", "图片获取成功:" + path);
							//回调游戏图片处理方法
							UserGameHelper.imagePickCallback(path);
						}
					});
				}
			});
		}
	}
	//获取相机和相册权限
	static public int getPhotoCameraAuthorizationStateStatic(int type){//type 1: camera 2:album
		Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---type" + type);
		boolean hasPermission = false;
		Activity activity = ActManager.getInstance().getGameTemplate().getAct();
		if (type == 1) {
			// The values 9911 and 9912 are the request codes passed for the camera and album
			// checks. Any other type leaves hasPermission false, so the method returns 0.
			hasPermission = CameraUtil.checkPermissionToCamera(activity, 9911);
		} else if (type == 2) {
			hasPermission = CameraUtil.checkPermissionToAlbum(activity, 9912);
		}
		int result = 0;
		if (hasPermission) {
			result = 1;
		}
		Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---result:" + result);
		return result;
	}
	//显示相机和相册权限
	static public void showPhotoCameraAuthorizationStatic(final int type){
		Logger.LogD(TAG, "showPhotoCameraAuthorizationStatic---type:" + type);
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		// Unlike the camera and album requests, this does not null-check getAct() before posting
		// to the UI thread.
		gameAct.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameAct.checkCameraPermission(new ComCheckPermission(){
					@Override
					public void onPermissionResult(boolean permission) {
						UserApp.LogD("COM-CameraUtil", "showPhotoCameraAuthorizationStatic---onPermissionResult---permission:" + permission);
						int back = 0;
						if (permission) {
							back = 1;
						}
						UserGameHelper.showPhotoCameraAuthorizationCallback(type, back);
					}});
				}
			});
	}
	//请求照相机权限
	static public void requestCameraPermissionStatic(){
		Logger.LogD(TAG, "requestCameraPermissionStatic");
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		// This runs on the caller's thread, not through runOnUiThread as the album version does.
		gameAct.checkCameraPermission(new ComCheckPermission(){
			@Override
			public void onPermissionResult(boolean permission) {
				UserApp.LogD("COM-CameraUtil", "拍照权限检查:"+permission);
				UserGameHelper.cameraAlbumPermissionCallback(permission);
			}});
	}
	//请求相册权限
	static public void requestAlbumPermissionStatic(){
		Logger.LogD(TAG, "requestAlbumPermissionStatic");
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		gameAct.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameAct.checkAlbumPermission(new ComCheckPermission(){
					@Override
					public void onPermissionResult(boolean permission) {
						UserApp.LogD("COM-CameraUtil", "相册权限检查:"+permission);
						UserGameHelper.cameraAlbumPermissionCallback(permission);
					}});
				}
			});
	}
	static public void jumpToSetAccessRightStatic(){
		Logger.LogD(TAG, "jumpToSetAccessRightStatic");
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", UserAppHelper.getInstance().getMainAct().getPackageName(), null);
		intent.setData(uri);
		UserAppHelper.getInstance().getMainAct().startActivity(intent);
	}
	static public void jumpToSettingStatic(){
		Logger.LogD(TAG, "jumpToSettingStatic");
		Activity currAct = (Activity) UserAppHelper.getInstance().getMainAct();
		if (currAct != null && !currAct.isFinishing()) {
			currAct.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_SETTINGS);
					UserAppHelper.getInstance().getMainAct().startActivity(intent);
				}
			});
		}
	}



	/////// 结束照相机、相册、相册权限相关///////////

	///// 创建二维码 Start ///////
	static public String createQRcodeSyncStatic(String string, int dynamicSize, int dynamicCellCount) {
		Logger.LogD(TAG, "createQRcodeSyncStatic");
		// This overload passes padding 0. dynamicCellCount is accepted here but never passed on.
		String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, 0);
		Logger.LogD(TAG, "createQRcodeSyncStatic...>" + picPath);
		return picPath;
	}

	static public void createQRcodeAsyncStatic(final String string, final int dynamicSize, final int dynamicCellCount) {
		Logger.LogD(TAG, "createQRcodeAsyncStatic");
		// The QR image is built on the app thread pool, and the result path is delivered through
		// createQRcodeCallback on that pool thread.
		UserApp.curApp().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, 0);
				Logger.LogD(TAG, "createQRcodeAsyncStatic...>" + picPath);
				UserGameHelper.createQRcodeCallback(picPath);
			}
		});
	}

	static public String createQRcodeSyncStatic(String string, int dynamicSize, int dynamicCellCount, int padding) {
		Logger.LogD(TAG, "createQRcodeSyncStatic");
		String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, padding);
		Logger.LogD(TAG, "createQRcodeSyncStatic...>" + picPath);
		return picPath;
	}

	static public void createQRcodeAsyncStatic(final String string, final int dynamicSize, final int dynamicCellCount, final int padding) {
		Logger.LogD(TAG, "createQRcodeAsyncStatic");
		UserApp.curApp().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, padding);
				Logger.LogD(TAG, "createQRcodeAsyncStatic...>" + picPath);
				UserGameHelper.createQRcodeCallback(picPath);
			}
		});
	}
	/////////结束创建二维码/////////////

	/////////获取系统目录///////
	static public String getExternalCacheDirPathStatic() {
		Logger.LogD(TAG, "getExternalCacheDirPathStatic");
		String cacheDirRoute = "";
		Context applicationContext = UserAppHelper.getInstance().getMainAct().getApplicationContext();
		// The external cache dir is used only when the state is MEDIA_MOUNTED or the storage is
		// not removable, and the dir is not null. Otherwise the internal cache dir is returned.
		// Either path ends with a separator, so callers can append a file name directly.
		if (!(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment
				.isExternalStorageRemovable()) || applicationContext.getExternalCacheDir() == null) {
			cacheDirRoute = "";
		} else {
			cacheDirRoute = applicationContext.getExternalCacheDir().getAbsolutePath() + File.separatorChar;
		}
		return TextUtils.isEmpty(cacheDirRoute) ? applicationContext.getCacheDir().getAbsolutePath() + File.separatorChar : cacheDirRoute;
	}


	/****** 更新配置接口 ****/
	static public void showUpdateDalogStatic() {
		Logger.LogD(TAG, "showDoConfigDialogStatic");
		UpgradeHelper.showConfigDialog(UserAppHelper.getInstance().getMainAct());
	}

	static public void showUpdateClickDialogStatic() {
		Logger.LogD(TAG, "showClickDoConfigDialogStatic");
		UpgradeHelper.showClickDialog();
	}

	static public boolean checkShowUpdateEntranceStatic() {
		boolean updateEntrance = UpgradeHelper.checkShowUpdateEntrance();
		Logger.LogD(TAG, "checkShowDoConfigEntranceStatic...>" + updateEntrance);
		return updateEntrance;
	}

	static public String getPolicyUrl(Context context) {
		Logger.LogD(TAG, "getPolicyUrl");
		String url_policy = BaseActivityHelper.getOnlineConfigParams(context, "PolicyUrl");
		// An empty online PolicyUrl falls back to a built-in page. It picks the Chinese page only
		// when the language is exactly "zh_CN", and the English page for everything else.
		if (TextUtils.isEmpty(url_policy)) {
			if ("zh_CN".equals(UserApp.getAppLanguage(context))) {
				url_policy = NetHost.getInstance().getBizHost("dads") + "/app/xieyi/common/index_cn.html";
			} else {
				url_policy = NetHost.getInstance().getBizHost("dads") + "/app/xieyi/common/index_en.html";
			}
		}
		return url_policy;
	}

	static public String getGameUserDefalutStringValue(Context context, String key, String defaultVal) {
		Logger.LogD(TAG, "getGameUserDefalutStringValue");
		// These read from the same SharedPreferences file the Cocos2dx side uses, so keys and
		// types must match what the game stores. Reading a key with the wrong type throws
		// ClassCastException.
		return context.getSharedPreferences("Cocos2dxPrefsFile", 0).getString(key, defaultVal);
	}

	static public boolean getGameUserDefalutBooleanValue(Context context, String key, boolean defaultVal) {
		Logger.LogD(TAG, "getGameUserDefalutBooleanValue");
		return context.getSharedPreferences("Cocos2dxPrefsFile", 0).getBoolean(key, defaultVal);
	}

	static public int getGameUserDefalutIntValue(Context context, String key, int defaultVal) {
		Logger.LogD(TAG, "getGameUserDefalutIntValue");
		return context.getSharedPreferences("Cocos2dxPrefsFile", 0).getInt(key, defaultVal);
	}

	static public void setGameUserDefalutStringValue(Context context, String key, String valString) {
		Logger.LogD(TAG, "setGameUserDefalutStringValue");
		// commit() writes synchronously and blocks the calling thread until the write is done.
		context.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString(key, valString).commit();
	}

	static public void setGameUserDefalutBooleanValue(Context context, String key, boolean valBoolean) {
		Logger.LogD(TAG, "setGameUserDefalutBooleanValue");
		context.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean(key, valBoolean).commit();
	}

	static public void setGameUserDefalutIntValue(Context context, String key, int valInt) {
		Logger.LogD(TAG, "setGameUserDefalutIntValue");
		context.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putInt(key, valInt).commit();
	}

	static public void loginComStatic(final int getTokenOrCode) {
		Logger.LogD(TAG, "loginComStatic---inOrOut:" + getTokenOrCode);
		MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		gameAct.getAct().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String loginType = String.valueOf(LoginUtil.getAppLoginType(UserAppHelper.getInstance().getMainAct()));
				LoginDelegate loginDelegate = new LoginDelegate() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
						final String appId = userInfo.toString(UserAppHelper.getInstance().getMainAct());
						// On success the game receives code 1 with the serialised user info. On
						// failure it receives code 0 with the error message.
						UserGameHelper.loginCallback(1, appId);
					}

					@Override
					public void onLoginFailed(int errorCode, String msg) {
						UserApp.LogD("COM-Login", "登入失败， code = " + errorCode + ", msg = " + msg);
						UserGameHelper.loginCallback(0, msg);
					}
				};
				// Login type "2" goes to the server-side third-party login and ignores
				// getTokenOrCode. Every other type passes it on to loginComStatic.
				if (TextUtils.equals("2", loginType)) {
					AccountLoginHelper.serverLoginThirdSDKStatic(loginDelegate);
				} else {
					AccountLoginHelper.loginComStatic(getTokenOrCode, loginType, loginDelegate);
				}
			}
		});
	}

}
