package com.common.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.FeedbackHelper;
import com.common.common.helper.WebViewHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.CopyFileUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UserFeedbackUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class GameActHelper extends BaseActivityHelper{


	public static int orientation = Configuration.ORIENTATION_PORTRAIT;
	
	
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static final String METHOD_REVOKE_HINT = "This method has been revoked";

	private enum DeviceType {
		UUID,
		MAC,
		IDFA,
		ANDROIDID,
		IMEI,
		IMSI,
	}
	
	private enum AppID {
		Sina,
		Wechat,
		QQ,
		QQZone,
		Facebook,
		Twitter
	}

	public static final String TAG = "COM-" + GameActHelper.class.getName();
	private static Cocos2dxSound sCocos2dSound = null;

    private static boolean isFirstSenceLoadEnd = false;

    private static Vibrator vibrator = null;
	private static boolean vibrateCheck = false;
	private static boolean delayelayInitThirtySDK = false;

	public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
	public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
	public static String SP_KEY_START_COUNT = "StartCount";

	private static boolean getOnlineOsCountryCodeIng = false;

	public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
			"HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

	private int m_ReputationReqTimes = -1;
	private int m_ReputationShowTimes = -1;
	private long m_ReputationShowTime = -1L;
	private Dialog qDialog = null;

	/**
	 * Counts calls in preferences and shows the rating dialog once the count reaches the online
	 * "commenttimes" value (askNum when absent or not a number), at most once per 24 hours and
	 * while the stored show count is below showMaxTimes. Returns true only when the dialog is
	 * shown on this call.
	 */
	public boolean checkShowComment(final int askNum, int showMaxTimes){
		Logger.LogD(TAG, "checkShowComment");
		boolean ret = false;
		final String showTimesKey = "reputation_times";
		final String showTimeKey = "reputation_time";
		final String reqTimesKey = "reputation_req_times";
		int requestTimes = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("commenttimes"), askNum);
		
		// The three counters start at -1 so they are read from preferences once per instance and
		// kept in memory afterwards. A stored value that is not a number makes parseInt or
		// parseLong throw.
		if(m_ReputationReqTimes < 0){
			m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, reqTimesKey, "0"));
		}
		// The request count is saved on every call, so the threshold still counts calls made
		// before a restart.
		m_ReputationReqTimes ++;
		UserApp.setSharePrefParamValue(theAct, reqTimesKey, TypeUtil.ObjectToString(m_ReputationReqTimes));
		
		if(m_ReputationReqTimes >= requestTimes){
			if(m_ReputationShowTimes < 0){
				String times = UserApp.getSharePrefParamValue(theAct, showTimesKey, "0");
				m_ReputationShowTimes = Integer.parseInt(times);
			}
			// When showMaxTimes is zero or less the dialog is never shown, but calls are still
			// counted.
			if (m_ReputationShowTimes < showMaxTimes){
				if(m_ReputationShowTime < 0){
					String timeStr = UserApp.getSharePrefParamValue(theAct, showTimeKey, "0");
					m_ReputationShowTime = Long.parseLong(timeStr);
				}
				long curTimeTick = new Date().getTime();
				// ask at most once a day
				if(curTimeTick > m_ReputationShowTime + 86400000){
					ret = true;
					// The dialog is built once and reused. Both buttons close over qDialog, so it
					// must be set before either can be pressed.
					if(qDialog == null){
						LinearLayout layout = new LinearLayout(theAct);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						layout.setOrientation(LinearLayout.VERTICAL);
						layout.setGravity(Gravity.CENTER_HORIZONTAL);
						layout.setBackgroundColor(Color.WHITE);
						layout.setLayoutParams(layoutParams);
						
						ImageView txt = new ImageView(theAct);
						LinearLayout.LayoutParams paramTxt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						paramTxt.setMargins(0, 0, 0, 0);
						txt.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_txt_zh.png"));
						layout.addView(txt,paramTxt);
						
						
						Button btnCancel = new Button(theAct);
						LinearLayout.LayoutParams paramCancel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						paramCancel.setMargins(0, 0, 0, 0);
						btnCancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								qDialog.dismiss();
							}
						});
						btnCancel.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_no_zh.png"));
						layout.addView(btnCancel , paramCancel);

						
						Button btnYes = new Button(theAct);
						LinearLayout.LayoutParams Par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
						Par.setMargins(0, 0, 0, 0);
						btnYes.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								qDialog.dismiss();
								if(BaseActivityHelper.showComment(theAct)){
									UserGameHelper.afterComment();
								}
							}
						});
						btnYes.setBackgroundDrawable(BaseActivityHelper.getAssetImage(theAct, "reputation_yes_zh.png"));
						layout.addView(btnYes , Par);
						
						AlertDialog.Builder builder = new AlertDialog.Builder(theAct);
						builder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
						qDialog = builder.create();
						// setContentView is called after show(); an AlertDialog's window content
						// is replaced only once it has been shown, so reversing these two calls
						// would leave the default dialog layout.
						qDialog.show();
						qDialog.setContentView(layout);
					}
					// For a newly built dialog this second show() does nothing extra, and for a
					// reused one it displays it again.
					qDialog.show();
					
					// The last-shown time is stored when the dialog is displayed, not when a
					// button is pressed, so the 24 h wait starts even if the user declines.
					m_ReputationShowTime = curTimeTick;
					UserApp.setSharePrefParamValue(theAct, showTimeKey, TypeUtil.ObjectToString(m_ReputationShowTime));
					// The show count grows only when preferences hold "done_comment" equal to "1",
					// so showMaxTimes limits shows only after a comment has been recorded.
					String done = UserApp.getSharePrefParamValue(theAct, "done_comment", "0");
					if("1".equals(done)){
						m_ReputationShowTimes++;
						UserApp.setSharePrefParamValue(theAct,showTimesKey,TypeUtil.ObjectToString(m_ReputationShowTimes));
					}
					// The request count goes back to 0 after a show, so the next show needs
					// requestTimes more calls as well as the 24 h wait.
					m_ReputationReqTimes = 0;
					UserApp.setSharePrefParamValue(theAct, reqTimesKey, TypeUtil.ObjectToString(m_ReputationReqTimes));
				}
			}
		}
		return ret;
	}
	/**
	 * The copy result status is forwarded to UserGameHelper from the callback, so any waiting
	 * caller must wait for that callback.
	 */
	public static void copy2SystemDCIM(String filePath){
		Logger.LogD(TAG, "copy2SystemDCIM---copyFile:" + filePath);
		CopyFileUtil copyFileUtil = CopyFileUtil.getInstance();
		Context context = UserAppHelper.getInstance().getMainAct();
		copyFileUtil.copy2SystemDCIM(context, filePath, new CopyFileUtil.CopyFileCallback() {
			@Override
			public void onCopyFileResult(int status) {
				Logger.LogD(TAG, "copy2SystemDCIM---onCopyFileResult---status:" + status);
				UserGameHelper.copy2SystemDCIMCallback(status);
			}
		});
	}

	public static void gotoAppStore(String packageName){
		Logger.LogD(TAG, "gotoAppStore");
		gotoAppStore(packageName, null);
	}
	public static boolean gotoAppStore(String packageName, String pageUrl) {
		Logger.LogD(TAG, "gotoAppStore");
		try {
			return UserFeedbackUtils.gotoMaket(UserAppHelper.getInstance().getMainAct(), packageName, pageUrl);
		} catch (Exception e) {
			// Any exception from opening the market shows the "no market" toast and returns false.
			UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), UserAppHelper.getInstance().getMainAct().getString(R.string.no_market_hint), false);
            return false;
		}
	}
	
	/**
	 * Joins the text of all items in the primary clip. It returns "" when the clipboard is empty
	 * or any exception is thrown, so callers cannot tell an error from an empty clipboard.
	 */
	public static String getClipboardMsg(Context context) {
		String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "getClipboardMsg");
		String msg = "";
		try {
			// API levels below 11 have only the text-only android.text.ClipboardManager. There
			// getText() may return null, and the resulting exception is caught, giving "".
			if (Build.VERSION.SDK_INT < 11) {
				ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				msg = cmb.getText().toString().trim();
			} else {
				android.content.ClipboardManager cmb = (android.content.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
				if (!(cmb.hasPrimaryClip())){
					UserApp.LogD(TAG,"getClipboardMsg is Empty");
				} else {
					ClipData primaryClip = cmb.getPrimaryClip();
					int count = primaryClip.getItemCount();
					UserApp.LogD(TAG,"count = "+count);
					for (int i = 0; i < count; i++) {
						CharSequence t = primaryClip.getItemAt(i).coerceToText(context);
						msg += t;
					}
					UserApp.LogD(TAG,"msg = "+msg);
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return msg;
	}
	
	// Reads the clipboard on a looper thread and waits up to about 500 ms for a non-empty result.
	public static  String getClipboardMsg() {
		final String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "getClipboardMsg");
		// StringBuffer is synchronized, so appends on the worker thread are seen by the polling
		// thread here.
		final StringBuffer textBuf = new StringBuffer("");
		Thread subThread = new Thread("GetClipboardMsgThread") {
			
			@Override
			public void run() {
				// Looper.prepare() is needed because reading the clipboard from a thread without a
				// looper can throw on older platform versions.
				Looper.prepare();
				String text = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
				textBuf.append(text);
				Looper.loop();
			}
		};
		subThread.start();
		int cnt = 0;
		do{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
			cnt++;
		}while("".equals(textBuf.toString()) && cnt < 5);
		
		UserApp.LogD(TAG, "ClipbordStr = " + textBuf.toString());
		
		return textBuf.toString();
	}
	
	/**
	 * When no orientation has been requested, the current configuration decides the flip.
	 * Otherwise the requested value decides it, and sensor variants map to their sensor
	 * counterparts. Any other requested value is only logged.
	 */
	public static void changeScreenOrientation() {
		String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "changeScreenOrientation");
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else {
				UserApp.LogD(TAG, "getRequestedOrientation()=" + act.getRequestedOrientation());
			}

		} else {
			if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if(act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else if(act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
				changeOrientation(act, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				UserApp.LogD(TAG, "getRequestedOrientation()=" + act.getRequestedOrientation());
			}
		}
	}
	
	public static void changeScreenOrientation(int orientation){
		String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "changeScreenOrientation---type:" + orientation);
		// Only 0 (landscape), 1 (portrait) and 6 (sensor landscape) are accepted. Any other value
		// returns without changing anything. The int is boxed to Integer, so contains() compares
		// by value.
		Integer[] orientationsParam = {0,1,6};
		List orientations = new ArrayList(Arrays.asList(orientationsParam));
		if (!orientations.contains(orientation)){
			return;
		}
		Logger.LogD(TAG, "changeScreenOrientation---type1:" + orientation);
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		changeOrientation(act,orientation);
	}
	
	/**
	 * The static orientation field is updated only for plain portrait or landscape. Sensor
	 * variants leave it unchanged, and getScreenWidth and getScreenHeight rely on that field.
	 */
	private static void changeOrientation(Activity act,int ori){
		if (ori == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			UserApp.LogD(TAG, "LANDSCAPE --> PORTRAIT");
			setOrientation(Configuration.ORIENTATION_PORTRAIT);
		} else if (ori == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			UserApp.LogD(TAG, "PORTRAIT --> LANDSCAPE");
			setOrientation(Configuration.ORIENTATION_LANDSCAPE);
		}
		act.setRequestedOrientation(ori);
	}

	/**
	 * The URL is opened on the UI thread, in the external browser when outside is true and in the
	 * in-app WebView otherwise. Exceptions thrown inside the Runnable are not caught by this try
	 * block.
	 */
	public static void openUrl(String url, boolean outside) {
		Logger.LogD(TAG, "openUrl:" + url);
		try {
			final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
			final boolean isBrowser = outside;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if(isBrowser){
						WebViewHelper.showBrowser(activity, url);
					}else{
						WebViewHelper.showWebView(activity, url, "");
					}
				}
			});
		} catch(Exception ex) {
			UserApp.LogD(TAG, "网址打开失败:URL = " + url + "; \n错误原因:\n");
			ex.printStackTrace();
		}
	}
	
	public static void openUrl(String url) {
		openUrl(url, true);
	}
	
	public static void setGlobeIntent(Intent intent) {
		UserApp.LogD(TAG, "setGlobeIntent---intent");
		BaseActivityHelper.setGlobeIntent(intent);
	}
	
	public static void setGlobeIntent(String intentStr) {
		UserApp.LogD(TAG, "setGlobeIntent---value:" + intentStr);
		BaseActivityHelper.setGlobeIntent(intentStr);
	}
	
	public static String getGlobeIntent() {
		UserApp.LogD(TAG, "getGlobeIntent");
		return BaseActivityHelper.getGlobeIntent();
	}
	
	public static String getMode() {
		UserApp.LogD(TAG, "getMode");
		return UserApp.getMode();
	}
	
	public static String getOsVersion() {
		UserApp.LogD(TAG, "getOsVersion");
		return UserApp.getOsVersion();
	}
	
	public static boolean isShowFeedback() {
		Logger.LogD(TAG, "isShowFeedback");
		return FeedbackHelper.isShowFeedback();
	}
	
	public static boolean isShowShare(){
		Logger.LogD(TAG, "isShowShare");
		boolean isShare = ConstantReader.getAdsContantValueBool("ShowShare", true);
		return isShare;
	}
	public static boolean isAppInstalled(int platform) {
		Logger.LogD(TAG,"isAppInstalled");
		boolean ret = com.common.common.UserApp.checkInstallPkg(UserAppHelper.getInstance().getMainAct(), GameActHelper.getAppPackage(platform));
		return ret;
	}
	
	// buy-items are only shown when at least one ad type is enabled
	public static boolean isShowAdsBuyItems(){
		Logger.LogD(TAG,"isShowAdsBuyItems");
		boolean ret = com.common.common.ConstantReader.getAdsContantValueBool("ShowAdsBuyItems", false);
		if(ret == true) {
			boolean banneerAd = ConstantReader.getAdsContantValueBool("ShowBannerAd", false);
			boolean interstitialAd = ConstantReader.getAdsContantValueBool("ShowInterstitialAd", false);
			boolean splashAd = ConstantReader.getAdsContantValueBool("ShowSplashAd", false);
			boolean videoAd = ConstantReader.getAdsContantValueBool("ShowVideoAd", false);
			if (! (banneerAd || interstitialAd || splashAd || videoAd)) {
				ret = false;
			}
		}
		return ret;
	}
	
	public static void openApp(int platform) {
		Logger.LogD(TAG,"openApp");
		String pkg = getAppPackage(platform);
		com.common.common.UserApp.curApp().openApp(pkg);
	}
	
	public static String getAppPackage(int platform) {
		Logger.LogD(TAG,"getAppPackage");
		String pkg = "";
		// platform is matched against AppID ordinals, so reordering the enum changes which number
		// maps to which app. QQ and QQZone share one package. Unknown values return "".
		if(AppID.Sina.ordinal() == platform) {
			pkg = "com.sina.weibo";
		} else if(AppID.Wechat.ordinal() == platform) {
			pkg = "com.tencent.mm";
		} else if(AppID.QQ.ordinal() == platform || AppID.QQZone.ordinal() == platform) {
			pkg = "com.tencent.mobileqq";
		} else if(AppID.Facebook.ordinal() == platform) {
			pkg = "com.facebook.katana";
		} else if(AppID.Twitter.ordinal() == platform) {
			pkg = "com.twitter.android";
		}
		return pkg;
	}
	
	public static boolean isShowRealNameRegistration() {
		Logger.LogD(TAG,"isShowRealNameRegistration");
		boolean isShow = ConstantReader.getAdsContantValueBool("ShowRealNameRegistration", true);
		return isShow;
	}
	
	public static int getShareMode() {
		Logger.LogD(TAG,"getShareMode");
		int shareMode = ConstantReader.getAdsContantValueInt("ShareMode", 2);
		// A configured value of 0 is treated as unset and replaced by the default of 2.
		if (shareMode == 0) {
			shareMode = 2;
		}
		return shareMode;
	}
	
	public static int getStatusBarHeight(Context context) {
		Logger.LogD(TAG, "getStatusBarHeight");
		return BaseActivityHelper.getStatusBarHeight(context);
	}
	
	public static void initOrientation() {
		Logger.LogD(TAG, "initOrientation");
		orientation = UserAppHelper.getInstance().getMainAct().getResources().getConfiguration().orientation;
	}
	
	public static void setOrientation(int type){
		Logger.LogD(TAG, "setOrientation");
		orientation = type;
	}
	
	// In the game activity the game view's size is used: the larger side in landscape, the smaller in portrait.
	public static int getScreenWidth(){
		Logger.LogD(TAG, "getScreenWidth");
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		int width = BaseActivityHelper.getScreenWidth(act);
		// This cast runs before the activity check, so it throws ClassCastException whenever the
		// game template is not a MainGameAct, even on the early-return path.
		MainGameAct gameTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
		if (act != ActManager.getInstance().getGameTemplate().getAct()){
			return width;
		}
		if(AppType.COCOS_GAME_APP.equals(UserApp.getAppType())){
			int viewWidth = gameTemplate.getGameGLSurfaceView().getWidth();
			int height = gameTemplate.getGameGLSurfaceView().getHeight();
			if (viewWidth != 0 && height != 0){
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					width = height > viewWidth ? height : viewWidth;
				}else{
					width = height < viewWidth ? height : viewWidth;
				}
			}
			UserApp.LogD("GameActHelper getCocosGameWidth:" + width);
		}else if(AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())){
			int viewWidth = gameTemplate.getUnityFrameLayout().getWidth();
			int height = gameTemplate.getUnityFrameLayout().getHeight();
			if (viewWidth != 0 && height != 0){
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					width = height > viewWidth ? height : viewWidth;
				}else{
					width = height < viewWidth ? height : viewWidth;
				}
			}
			UserApp.LogD("GameActHelper getUnityGameWidth:" + width);
		}

		return width;
	}
	
	// In the game activity the game view's size is used: the smaller side in landscape, the larger in portrait.
	public static int getScreenHeight(){
		Logger.LogD(TAG, "getScreenHeight");
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		int height = BaseActivityHelper.getScreenHeight(act);
		MainGameAct gameTemplate = (MainGameAct) ActManager.getInstance().getGameTemplate();
		if (act != ActManager.getInstance().getGameTemplate().getAct()){
			return height;
		}
		if(AppType.COCOS_GAME_APP.equals(UserApp.getAppType())){
			int width = gameTemplate.getGameGLSurfaceView().getWidth();
			int viewHeight = gameTemplate.getGameGLSurfaceView().getHeight();
			if (width != 0 && viewHeight != 0){
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					height = viewHeight < width ? viewHeight : width;
				}else{
					height = viewHeight > width ? viewHeight : width;
				}
			}
			UserApp.LogD("GameActHelper getCocosGameWidth:" + height);
		}else if(AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())){
			int width = gameTemplate.getUnityFrameLayout().getWidth();
			int viewHeight = gameTemplate.getUnityFrameLayout().getHeight();
			if (width != 0 && viewHeight != 0){
				if(orientation == Configuration.ORIENTATION_LANDSCAPE){
					height = viewHeight < width ? viewHeight : width;
				}else{
					height = viewHeight > width ? viewHeight : width;
				}
			}
			UserApp.LogD("GameActHelper getUnityGameWidth:" + height);
		}
		return height;
	}
	
	
	public static void onLoadNativeLibraries(Context ctx) {
		UserApp.LogD(TAG,"onLoadNativeLibraries");
		if(null == ctx) {
			return;
		}
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			// The native library name comes from the "android.app.lib_name" manifest meta-data.
			// With no meta-data, bundle is null and this line throws NullPointerException, which
			// the catch below does not handle.
			String libName = bundle.getString("android.app.lib_name");
			CommonUtil.loadArmV7Library(ctx, libName);
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.showToast(ctx,"加载游戏so失败");
		}	
	}
	
	/**
	 * afterShareApp(0) is reported as soon as the share intent is handed off, not when the share
	 * actually completes.
	 */
	public static void shareAppBySys(String subject,String description, String title) {
		Logger.LogD(TAG, "shareAppBySys");
		BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), subject, description, title);
		UserGameHelper.afterShareApp(0);
	}
	
	public static void shareImageBySys(String subject,String text, String title, String imagePath) {
		Logger.LogD(TAG, "shareImageBySys");
		BaseActivityHelper.shareImageBySys(UserAppHelper.getInstance().getMainAct(), subject, text, title, imagePath);
		UserGameHelper.afterShareApp(0);
	}
	
	public static boolean isShowContactInformation() {
		Logger.LogD(TAG, "isShowContactInformation");
		boolean isContact = ConstantReader.getAdsContantValueBool("ShowContactInformation", true);
		return isContact;
	}
	
	/**
	 * type is matched against DeviceType ordinals. IDFA, and any value not listed, returns "".
	 */
	public static String getDeviceMsg(int type) {
		Logger.LogD(TAG, "getDeviceMsg");
		Context context = UserAppHelper.getInstance().getMainAct();
		if(type == DeviceType.UUID.ordinal()) {
			return getDeviceUUID(context);
		} else if(type == DeviceType.MAC.ordinal()) {
			return getDeviceMac(context);
		} else if(type == DeviceType.ANDROIDID.ordinal()) {
			return getAndroidID(context);
		} else if(type == DeviceType.IMEI.ordinal()) {
			return getDeviceIMEI(context);
		} else if(type == DeviceType.IMSI.ordinal()) {
			return getDeviceIMSI(context);
		}
		return "";
	}
	
	public static String getDeviceMac(Context context) {
		Logger.LogD(TAG, "getDeviceMac");
		return DevicesUtils.getLocalMacAddress(context);
	}

	// Returns a random UUID generated once and kept in preferences.
	public static String getDeviceUUID(Context context) {
		Logger.LogD(TAG, "getDeviceUUID");
		SharedPreferences sf = context.getSharedPreferences("GameActHelper", Context.MODE_PRIVATE);
		String uuid = sf.getString("uuid", "");
		// The UUID is created on first use and committed synchronously, so later calls return the
		// same value until app data is cleared.
		if(uuid == null || uuid.length() == 0){
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sf.edit();
			editor.putString("uuid",uuid);
			editor.commit();
		}
		return uuid != null ? uuid :"";
	}
	
	public static String getDeviceIMSI(Context context) {
		Logger.LogD(TAG, "getDeviceIMSI");
		return DevicesUtils.getIMSI();
	}
}
