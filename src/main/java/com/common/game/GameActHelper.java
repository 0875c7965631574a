/*
 * Bridges game script to Android and to the shared helper libraries through a long list of static
 * entry points, most of which log and then forward to a helper, to preferences or to the main
 * activity. Calls that touch views or start activities are posted to the UI thread with
 * runOnUiThread, and results of asynchronous work come back to the game through static
 * UserGameHelper callbacks rather than return values. A few statics hold state shared across
 * calls: the orientation value read by the screen-size queries, the effect player that initGame
 * must create before any sound call, the first-scene flag that gameFirstSenceLoadEnd and
 * u3DGameStart use to run the in-game setup once, and small guards for vibration and the online
 * country lookup. Many switches combine a local ConstantReader constant with an online value, and
 * the order of those checks decides the result. The instance method checkShowComment keeps its own
 * cached counters next to their preference copies.
 */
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
import android.widget.FrameLayout;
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
import android.Manifest;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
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
import com.common.common.utils.CountryCodeUtils;
import com.common.common.utils.ToastUtils;
import com.common.route.privacy.NewGDPRDelegate;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import android.os.StatFs;
import com.common.ad.PayManagerTemplate;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.net.NetUtil;
import com.common.common.onlinetime.OnlineTimeAgent;
import android.content.res.Resources;
import android.graphics.Point;
import android.webkit.JavascriptInterface;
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
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.NotchInScreen;
import com.common.route.certification.CertificationResultCallback;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.ranklist.RankListHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.ranklist.IRanklistCallback;
import android.content.res.AssetManager;
import android.net.wifi.WifiManager;
import com.common.common.google.GoogleAssetDeliveryHelper;
import com.common.common.utils.VersionUtils;
import com.common.route.google.GoogleAssetDownloadCallBack;
import java.io.IOException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import com.common.common.ct.CtUrlHelper;
import com.common.common.firebase.FIAMHelper;
import com.common.common.google.GoogleGameServiceHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.UnionIdUtils;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.common.common.Constant;
import com.common.common.helper.LogcatHelper;
import com.common.common.helper.NewNotificationHelper;
import com.common.common.helper.PrivacyRecallHelper;
import com.common.common.helper.ThirdLoginOffHelper;
import com.common.common.redeem.RedeemHelper;
import com.common.common.utils.DeviceScoreUtil;
import com.common.game.aigc.AIGCHelper;
import com.common.game.utils.IpLocationUtil;
import com.common.route.logcat.LogcatManagerCallback;
import com.common.route.redeem.RedeemCallback;
import com.helper.FileSelectorHelper;
import com.common.common.helper.GivenGiftHelper;
import com.common.game.feed.Cocos2dxAdsViewHelper;
import com.common.game.ads.icon.IconAdsViewHelper;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import android.os.BatteryManager;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.WatchHelper;
import com.common.common.setting.SettingActivity;
import com.common.common.utils.FolderScreenUtils;
import com.common.common.utils.LocationUtils;
import com.common.common.zipfile.UnPackStateListener;
import com.common.common.zipfile.UnZipHelper;
import com.common.game.cloudarchive.CloudArchiveHelper;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

public class GameActHelper extends BaseActivityHelper{



	/**
	 * Last known orientation as a Configuration.ORIENTATION_* value. initOrientation reads it from
	 * the main activity, setOrientation and changeOrientation overwrite it, and getScreenWidth and
	 * getScreenHeight use it to decide which side of the game view counts as the width. It starts
	 * as portrait, so a landscape game that never calls initOrientation or setOrientation gets the
	 * smaller view side reported as its width.
	 */
	public static int orientation = Configuration.ORIENTATION_PORTRAIT;
	
	
	/**
	 * Name of the preferences file the engine uses for its own key-value store. The
	 * getGameUserDefalut* and setGameUserDefalut* methods open a file by the same literal name, so
	 * both spellings must stay equal for the two sides to see each other's values.
	 */
	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static final String METHOD_REVOKE_HINT = "This method has been revoked";

	/**
	 * The codes getDeviceMsg accepts are these ordinals: UUID 0, MAC 1, IDFA 2, ANDROIDID 3, IMEI
	 * 4, IMSI 5. Reordering or inserting constants changes the numbers the game must pass. IDFA
	 * has no branch in getDeviceMsg and therefore yields an empty string.
	 */
	private enum DeviceType {
		UUID,
		MAC,
		IDFA,
		ANDROIDID,
		IMEI,
		IMSI,
	}
	
	/**
	 * Platform codes for getAppPackage, isAppInstalled and openApp are these ordinals, Sina 0
	 * through Twitter 5. QQ and QQZone resolve to the same package name, and inserting or
	 * reordering constants shifts what every number sent by the game means.
	 */
	private enum AppID {
		Sina,
		Wechat,
		QQ,
		QQZone,
		Facebook,
		Twitter
	}

	/**
	 * Log tag built from the fully qualified class name with a fixed prefix; several methods
	 * declare a local TAG with the same value, which shadows this field without changing the
	 * output.
	 */
	public static final String TAG = "COM-" + GameActHelper.class.getName();
	/**
	 * Effect player created by initGame. The effect methods near the end of the class call it
	 * without a null check, so initGame must have run before any of them.
	 */
	private static Cocos2dxSound sCocos2dSound = null;

    /**
     * Set once the first game scene has finished loading, by gameFirstSenceLoadEnd,
     * startGameForH5Static or u3DGameStart. gameFirstSenceLoadEnd and u3DGameStart read it to keep
     * the in-game setup to a single run, and isGameFirstScenceLoadEnd exposes it to the game.
     */
    private static boolean isFirstSenceLoadEnd = false;

    /**
     * System vibrator fetched on the first vibrateStatic call and kept; later calls cancel
     * whatever is still running on it before starting a new vibration.
     */
    private static Vibrator vibrator = null;
	/**
	 * Makes vibrateStatic perform its VIBRATE permission check only on the first call in the
	 * process.
	 */
	private static boolean vibrateCheck = false;
	/**
	 * Raised by setDelayInitThirtySDK and cleared by delayInitThirtySDK just before the game
	 * activity runs the SDK setup it deferred; getDelayInitThirtySDK lets callers ask whether the
	 * setup is still pending.
	 */
	private static boolean delayelayInitThirtySDK = false;

	/**
	 * Preference keys for the first-installed version name and code, written by
	 * checkAndSaveFirstInstallVersion only while empty, and for the launch counter that
	 * saveStartNum increments.
	 */
	public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
	public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
	public static String SP_KEY_START_COUNT = "StartCount";

	/**
	 * True while an online country-code lookup is outstanding; getOnlineOsCountryCode does not
	 * start another lookup while it is set, and the result callback clears it.
	 */
	private static boolean getOnlineOsCountryCodeIng = false;

	/**
	 * Language codes indexed by getSystemLanguage's return value, so an entry's position is the
	 * number the game receives: EN is 0, PT is 13 and MS_MY is 25. Only appending keeps existing
	 * codes stable.
	 */
	public static String[] SYS_LANGUAGE = {"EN", "ZH_CN", "ZH", "FR", "IT", "DE", "ES", "ES_MX", "AF", "RU", "KO", "JA",
			"HU", "PT", "AR", "NO", "PL", "TR", "UK", "RO", "BG", "HI", "ID", "VI", "BD", "MS_MY"};

	/**
	 * Cached copies of the rating counters held in preferences. The value -1 means not yet read,
	 * so checkShowComment loads each one from preferences on first use and afterwards writes the
	 * field and the stored value together.
	 */
	private int m_ReputationReqTimes = -1;
	private int m_ReputationShowTimes = -1;
	private long m_ReputationShowTime = -1L;
	/**
	 * Rating dialog built on the first call of checkShowComment that passes all its checks and
	 * reused on later qualifying calls.
	 */
	private Dialog qDialog = null;

	/**
	 * Counts rating requests and shows the rating dialog when enough have accumulated, returning
	 * true only when it shows it. The threshold is the online commenttimes value with askNum as
	 * the default; the dialog appears when the request count reaches it, the show count is below
	 * showMaxTimes and more than 24 hours have passed since the last show. Example with askNum 3
	 * and no online value: the first two calls return false, the third shows the dialog, stores
	 * the time and resets the request count to 0, so the next dialog needs three more calls and a
	 * day's gap.
	 */
	public boolean checkShowComment(final int askNum, int showMaxTimes){
		Logger.LogD(TAG, "checkShowComment");
		boolean ret = false;
		final String showTimesKey = "reputation_times";
		final String showTimeKey = "reputation_time";
		final String reqTimesKey = "reputation_req_times";
		int requestTimes = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("commenttimes"), askNum);
		
		if(m_ReputationReqTimes < 0){
			m_ReputationReqTimes = Integer.parseInt(UserApp.getSharePrefParamValue(theAct, reqTimesKey, "0"));
		}
		// The request counter is incremented and persisted on every call, including calls that end
		// up showing nothing, so the count survives restarts.
		m_ReputationReqTimes ++;
		UserApp.setSharePrefParamValue(theAct, reqTimesKey, TypeUtil.ObjectToString(m_ReputationReqTimes));
		
		if(m_ReputationReqTimes >= requestTimes){
			if(m_ReputationShowTimes < 0){
				String times = UserApp.getSharePrefParamValue(theAct, showTimesKey, "0");
				m_ReputationShowTimes = Integer.parseInt(times);
			}
			// showMaxTimes caps the number of counted shows; see the done_comment check further
			// down for when that count actually grows.
			if (m_ReputationShowTimes < showMaxTimes){
				if(m_ReputationShowTime < 0){
					String timeStr = UserApp.getSharePrefParamValue(theAct, showTimeKey, "0");
					m_ReputationShowTime = Long.parseLong(timeStr);
				}
				long curTimeTick = new Date().getTime();
				// ask at most once a day
				if(curTimeTick > m_ReputationShowTime + 86400000){
					// ret becomes true whether the dialog is freshly built or reused from an
					// earlier call.
					ret = true;
					// The layout stacks the text image, the cancel button and the confirm button
					// vertically on white, each skinned with an asset image loaded by name through
					// BaseActivityHelper.getAssetImage.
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
						// Cancel only dismisses; no counter changes here, so the show time and
						// reset request count already recorded below still apply.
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
						// Confirm dismisses and opens the store comment flow; the game's
						// afterComment hook runs only when showComment reports that the flow
						// started.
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
						// setCancelable(false) keeps the back key and outside taps from closing
						// the dialog, so only the two buttons dismiss it.
						builder.setIcon(android.R.drawable.ic_dialog_info).setCancelable(false);
						qDialog = builder.create();
						// The custom layout is set after the first show so that it replaces the
						// content the AlertDialog installs when it is first shown; later calls
						// only show the same dialog again.
						qDialog.show();
						qDialog.setContentView(layout);
					}
					qDialog.show();
					
					// The show time is stored before the done_comment check, so the 24-hour gap
					// applies whether or not the user ever rates.
					m_ReputationShowTime = curTimeTick;
					UserApp.setSharePrefParamValue(theAct, showTimeKey, TypeUtil.ObjectToString(m_ReputationShowTime));
					// The show count grows only while the done_comment preference is "1"; until
					// that value is written, showMaxTimes never stops the dialog from coming back.
					String done = UserApp.getSharePrefParamValue(theAct, "done_comment", "0");
					if("1".equals(done)){
						m_ReputationShowTimes++;
						UserApp.setSharePrefParamValue(theAct,showTimesKey,TypeUtil.ObjectToString(m_ReputationShowTimes));
					}
					// Resetting the request counter to 0 means the next dialog needs the full
					// threshold of calls again after the 24-hour gap.
					m_ReputationReqTimes = 0;
					UserApp.setSharePrefParamValue(theAct, reqTimesKey, TypeUtil.ObjectToString(m_ReputationReqTimes));
				}
			}
		}
		return ret;
	}
	/**
	 * Copies the file at filePath into the system camera folder through CopyFileUtil, using the
	 * main activity as context; the status the copy reports is forwarded unchanged to the game
	 * through copy2SystemDCIMCallback.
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

	/**
	 * Convenience overload with no page URL; the boolean result of the two-argument form is
	 * discarded.
	 */
	public static void gotoAppStore(String packageName){
		Logger.LogD(TAG, "gotoAppStore");
		gotoAppStore(packageName, null);
	}
	/**
	 * Opens the store page for packageName, optionally at pageUrl, and returns what gotoMaket
	 * returns. If gotoMaket throws, the no-market toast is shown on the main activity and false is
	 * returned instead.
	 */
	public static boolean gotoAppStore(String packageName, String pageUrl) {
		Logger.LogD(TAG, "gotoAppStore");
		try {
			return UserFeedbackUtils.gotoMaket(UserAppHelper.getInstance().getMainAct(), packageName, pageUrl);
		} catch (Exception e) {
			UserApp.showToastInThread(UserAppHelper.getInstance().getMainAct(), UserAppHelper.getInstance().getMainAct().getString(R.string.no_market_hint), false);
            return false;
		}
	}
	
	/**
	 * Returns the clipboard text: before API 11 the legacy manager's text, trimmed; from API 11
	 * every item of the primary clip converted with coerceToText and concatenated without
	 * trimming. An empty clipboard only logs, and any exception is printed, so both cases return
	 * an empty string or the text gathered so far.
	 */
	public static String getClipboardMsg(Context context) {
		String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "getClipboardMsg");
		String msg = "";
		try {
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
		// The reader thread calls Looper.prepare so the clipboard service can be obtained off the
		// main thread, while the caller polls the shared buffer every 100 ms. The thread is never
		// joined, so text that arrives after the last poll is dropped and the caller receives an
		// empty string.
		final String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "getClipboardMsg");
		// StringBuffer's methods are synchronized, so the reader thread's append becomes visible
		// to the polling loop without extra locking.
		final StringBuffer textBuf = new StringBuffer("");
		Thread subThread = new Thread("GetClipboardMsgThread") {
			
			@Override
			public void run() {
				Looper.prepare();
				String text = getClipboardMsg(UserAppHelper.getInstance().getMainAct());
				textBuf.append(text);
			}
		};
		subThread.start();
		int cnt = 0;
		do{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag so callers can still observe it; the loop keeps
				// polling until its count runs out regardless.
				Thread.currentThread().interrupt();
			}
			cnt++;
		}while("".equals(textBuf.toString()) && cnt < 5);
		
		UserApp.LogD(TAG, "ClipbordStr = " + textBuf.toString());
		
		return textBuf.toString();
	}
	
	/**
	 * Toggles between portrait and landscape. When no orientation was requested, the current
	 * configuration decides which way to switch; otherwise the requested value is flipped, fixed
	 * to fixed and sensor to sensor. Any other requested value, such as full sensor, is only
	 * logged and nothing rotates.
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
	
	/**
	 * Accepts only the requested-orientation values 0, 1 and 6, that is ActivityInfo landscape,
	 * portrait and sensor landscape; any other value returns silently. Example: 6 passes and
	 * requests sensor landscape, but the static orientation field keeps its old value because
	 * changeOrientation updates it only for the two fixed values.
	 */
	public static void changeScreenOrientation(int orientation){
		String TAG = GameActHelper.TAG;
		Logger.LogD(TAG, "changeScreenOrientation---type:" + orientation);
		Integer[] orientationsParam = {0,1,6};
		// The list holds Integer objects, so contains(orientation) works through autoboxing of the
		// int argument.
		List orientations = new ArrayList(Arrays.asList(orientationsParam));
		if (!orientations.contains(orientation)){
			return;
		}
		Logger.LogD(TAG, "changeScreenOrientation---type1:" + orientation);
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		changeOrientation(act,orientation);
	}
	
	/**
	 * Updates the static orientation field for fixed portrait or landscape before asking the
	 * activity to rotate, so width and height queries made right after the call already use the
	 * new orientation. Sensor values leave the field unchanged and only set the requested
	 * orientation.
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
	 * Opens url on the UI thread, in an external browser when outside is true or in the in-app web
	 * view otherwise. Only the activity lookup and posting sit inside the try, so a failure inside
	 * the posted runnable is not caught here.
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
	
	/**
	 * Single-argument form always opens the link in the external browser.
	 */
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
	
	/**
	 * Reads the local ShowShare constant; when it is absent the default true shows sharing.
	 */
	public static boolean isShowShare(){
		Logger.LogD(TAG, "isShowShare");
		boolean isShare = ConstantReader.getAdsContantValueBool("ShowShare", true);
		return isShare;
	}
	/**
	 * Resolves the platform code to a package name and asks UserApp whether it is installed; a
	 * code outside the AppID range resolves to an empty package name.
	 */
	public static boolean isAppInstalled(int platform) {
		Logger.LogD(TAG,"isAppInstalled");
		boolean ret = com.common.common.UserApp.checkInstallPkg(UserAppHelper.getInstance().getMainAct(), GameActHelper.getAppPackage(platform));
		return ret;
	}
	
	// buy-items are only shown when at least one ad type is enabled
	public static boolean isShowAdsBuyItems(){
		Logger.LogD(TAG,"isShowAdsBuyItems");
		boolean ret = com.common.common.ConstantReader.getAdsContantValueBool("ShowAdsBuyItems", false);
		// All five switches default to false when absent, so a build without these constants hides
		// the buy-items entry.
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
	
	/**
	 * Launches the app for the platform code through UserApp.curApp().openApp; an unknown code
	 * passes an empty package name.
	 */
	public static void openApp(int platform) {
		Logger.LogD(TAG,"openApp");
		String pkg = getAppPackage(platform);
		com.common.common.UserApp.curApp().openApp(pkg);
	}
	
	/**
	 * Compares the code against each AppID ordinal in turn and returns the matching package name,
	 * with QQ and QQZone sharing one; any code outside 0 to 5 returns an empty string.
	 */
	public static String getAppPackage(int platform) {
		Logger.LogD(TAG,"getAppPackage");
		String pkg = "";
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
	
	/**
	 * Share mode from the local ShareMode constant with default 2; a stored 0 is also turned into
	 * 2, so callers never receive 0.
	 */
	public static int getShareMode() {
		Logger.LogD(TAG,"getShareMode");
		int shareMode = ConstantReader.getAdsContantValueInt("ShareMode", 2);
		if (shareMode == 0) {
			shareMode = 2;
		}
		return shareMode;
	}
	
	public static int getStatusBarHeight(Context context) {
		Logger.LogD(TAG, "getStatusBarHeight");
		return BaseActivityHelper.getStatusBarHeight(context);
	}
	
	/**
	 * Copies the main activity's current configuration orientation into the static field; call it
	 * once the activity exists so width and height queries start from the real orientation.
	 */
	public static void initOrientation() {
		Logger.LogD(TAG, "initOrientation");
		orientation = UserAppHelper.getInstance().getMainAct().getResources().getConfiguration().orientation;
	}
	
	/**
	 * Overwrites the static orientation field without rotating anything; pass a
	 * Configuration.ORIENTATION_* value, as changeOrientation does.
	 */
	public static void setOrientation(int type){
		Logger.LogD(TAG, "setOrientation");
		orientation = type;
	}
	
	// In the game activity the game view's size is used: the larger side in landscape, the smaller in portrait.
	public static int getScreenWidth(){
		// Returns the activity's screen width unless the main activity is the game template's
		// activity. There, Cocos apps take the size of the GL surface view and Unity apps that of
		// the frame layout, and the static orientation picks the side. Example: a 1080 x 2340 view
		// gives 2340 in landscape and 1080 in portrait. A view not yet laid out reports 0 in
		// either dimension and the screen width is kept.
		Logger.LogD(TAG, "getScreenWidth");
		Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
		int width = BaseActivityHelper.getScreenWidth(act);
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
		// Counterpart of getScreenWidth: outside the game activity, or while the view still
		// reports 0, the activity's screen height is returned. Example: a 1080 x 2340 game view
		// gives 1080 in landscape and 2340 in portrait.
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
	
	
	/**
	 * Loads the native library named by the android.app.lib_name meta-data through
	 * CommonUtil.loadArmV7Library. A null context returns at once, and a missing package entry
	 * shows a toast instead of throwing.
	 */
	public static void onLoadNativeLibraries(Context ctx) {
		UserApp.LogD(TAG,"onLoadNativeLibraries");
		if(null == ctx) {
			return;
		}
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			String libName = bundle.getString("android.app.lib_name");
			CommonUtil.loadArmV7Library(ctx, libName);
		} catch (PackageManager.NameNotFoundException e) {
			UserApp.showToast(ctx,"加载游戏so失败");
		}	
	}
	
	/**
	 * Opens the system share sheet through BaseActivityHelper and reports afterShareApp(0) as soon
	 * as the sheet is started, without waiting for the share's outcome.
	 */
	public static void shareAppBySys(String subject,String description, String title) {
		Logger.LogD(TAG, "shareAppBySys");
		BaseActivityHelper.shareAppBySys(UserAppHelper.getInstance().getMainAct(), subject, description, title);
		UserGameHelper.afterShareApp(0);
	}
	
	/**
	 * Same as shareAppBySys with an image path; the 0 result is again reported right after the
	 * share sheet is started.
	 */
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
	 * Dispatches on the DeviceType ordinal to the matching getter below; unmatched codes,
	 * including IDFA, return an empty string.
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
		// Uses its own preferences file named GameActHelper, separate from the engine file.
		// commit() writes synchronously, so the value is stored before it is returned and the same
		// UUID comes back on later launches until the app data is cleared.
		Logger.LogD(TAG, "getDeviceUUID");
		SharedPreferences sf = context.getSharedPreferences("GameActHelper", Context.MODE_PRIVATE);
		String uuid = sf.getString("uuid", "");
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

	/**
	 * Returns 100 when the AppLocation constant is 0; otherwise reads the channel's local country
	 * code and converts it to an MCC with CountryCodeUtils.getCountryMCC.
	 */
	static public int getDeviceLocalStatic() {
		Logger.LogD(TAG, "getDeviceLocalStatic");
		int localStatus = 100;
		String countryCode = "";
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
        // Opens schemeUrl with an ACTION_VIEW intent only when pkgName is installed and its
        // ApplicationInfo is enabled, returning true after startActivity. A package that is not
        // installed logs and returns false, and a disabled one returns false without logging.
        Logger.LogD(TAG, "openAppScheme");
        Context mContext = UserAppHelper.getInstance().getMainAct();
        PackageManager packageManager = mContext.getPackageManager();
        try {
            //查看目标App是否安装
            ApplicationInfo info = packageManager.getApplicationInfo(pkgName, 0);
            if (info.enabled) {
                Uri uri = Uri.parse(schemeUrl);
                Intent intent =new  Intent("android.intent.action.VIEW", uri);
                mContext.startActivity(intent);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "通过Scheme打开App失败,包名:%s, scheme url:%s", pkgName, schemeUrl));
        }
        return false;
	}

	static public void LogD(String tag, String message) {
		// An empty tag routes the message through the untagged UserApp.LogD overload.
		if (tag.isEmpty()) {
			UserApp.LogD(message);
		} else {
			UserApp.LogD(tag, message);
		}
	}

	//一个多玩法开关
	static public boolean isShowOneEntraceForMoreGameStatic() {
		// Returns true only when the isShowOneEntraceForMoreGame constant is on, this launch runs
		// the first installed version, and fewer than 259200 seconds, three days, have passed
		// since build time. Build time is compared in seconds because the current time is divided
		// by 1000. Example: a fresh install of a build made two days ago gives true; three days or
		// more gives false, as does any upgraded user.
		Logger.LogD(TAG,"isShowOneEntraceForMoreGameStatic");
		boolean isShowAll = false;
		boolean showOneMoreGame = ConstantReader.getAdsContantValueBool("isShowOneEntraceForMoreGame", false);
		if (showOneMoreGame && isInstallVersion(UserAppHelper.getInstance().getMainAct())) {
			long buildTime = CommonUtil.getBuildTime(UserApp.curApp());
			long currentTime = Long.valueOf(System.currentTimeMillis()/1000);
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

	/**
	 * True when ShowShare is on, default true, and the channel name lacks the marker checked
	 * below; contains is called on the channel name directly.
	 */
	static public boolean needInitShareSDK() {
		Logger.LogD(TAG, "needInitShareSDK");
		boolean showShare = ConstantReader.getAdsContantValueBool("ShowShare", true);
		String channelName = UserApp.getAppChannelStatic();
		UserApp.LogD(TAG, "判断ShareSDK初始化，showShare:"+showShare+", channel:"+channelName);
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
		// Builds a multi-window class by reflection with the application as context and calls its
		// isMinimized method, discarding the result. Any failure, including the class being absent
		// from the build, is logged and ignored.
		Logger.LogD(TAG, "setSamsungSplitScene");
		try {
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
		// Reports resume to a statistics class found by reflection, only when the BDAPPKEY
		// manifest value is non-empty. A missing class or method is logged and ignored, so builds
		// without that library run unchanged.
		Logger.LogD(TAG, "baiduStatisticsOnResume");
		if (!UserApp.getAndroidValueStatic("BDAPPKEY").equals("") && UserApp.getAndroidValueStatic("BDAPPKEY").length() > 0) {
			Class<?> statClass;
			try {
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
		// Pause counterpart of baiduStatisticsOnResume with the same BDAPPKEY guard and reflection
		// path.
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
		// Vibrates for milliseconds, raising very short requests: below 20 ms the time becomes 40
		// for level 0, or 40 + shakeLevel * 10 otherwise, so level 2 gives 60 ms. Requests of 20
		// ms or more ignore shakeLevel. A running vibration is cancelled first, devices without a
		// vibrator do nothing, and from API 21 the vibration carries game-usage audio attributes.
		Logger.LogD(TAG, "vibrateStatic---milliseconds:" + milliseconds + ",shakeLevel:" + shakeLevel);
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
			vibrator.cancel();
		}
		long time = milliseconds;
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

	/**
	 * Clears the delay flag first, then asks the game template, cast to MainGameAct, to run the
	 * SDK setup it deferred.
	 */
	static public void delayInitThirtySDK() {
		Logger.LogD(TAG, "delayInitThirtySDK");
		delayelayInitThirtySDK = false;
		MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		gameAct.delayInitThirtySDK();
	}

    ////////////////////GDPR 起始//////////////////////////////
	static public boolean isRequestLocationInEeaOrUnknownStatic(){
		// Passes through the GDPR helper's answer on whether the user's location is in the EEA or
		// unknown.
		Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStatic");
		return GDPRHelper.locationInEeaOrUnknown();
	}
	/**
	 * Shows the GDPR dialog with request type 1 and an empty message on the UI thread; the
	 * completion values are ignored here, whereas showGDPRInAppStatic forwards them to the game.
	 */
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
		// Opens the camera on the game activity's UI thread; a picked image path is handed to the
		// game through imagePickCallback. Nothing happens when the game template has no activity,
		// and the arguments false, 1 and 1 are passed to requsetCameraAlbum as given.
		Logger.LogD(TAG, "requsetCameraStatic");
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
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
		// Album counterpart of requsetCameraStatic: picks an image on the UI thread and hands its
		// path to imagePickCallback, doing nothing when the game template has no activity.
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
		// Returns 1 when the check for type passes, 1 meaning camera with request code 9911 and 2
		// album with 9912, and 0 otherwise, including for any other type value.
		Logger.LogD(TAG, "getPhotoCameraAuthorizationStateStatic---type" + type);
		boolean hasPermission = false;
		Activity activity = ActManager.getInstance().getGameTemplate().getAct();
		if (type == 1) {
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
		// Runs the camera permission check on the UI thread and reports type together with 1 for
		// granted or 0 for denied; the camera check is used whatever type is passed.
		Logger.LogD(TAG, "showPhotoCameraAuthorizationStatic---type:" + type);
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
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
		// Runs the camera permission check on the calling thread, unlike the album variant below,
		// and forwards the boolean result through cameraAlbumPermissionCallback.
		Logger.LogD(TAG, "requestCameraPermissionStatic");
		final MainGameAct gameAct = (MainGameAct)ActManager.getInstance().getGameTemplate();
		gameAct.checkCameraPermission(new ComCheckPermission(){
			@Override
			public void onPermissionResult(boolean permission) {
				UserApp.LogD("COM-CameraUtil", "拍照权限检查:"+permission);
				UserGameHelper.cameraAlbumPermissionCallback(permission);
			}});
	}
	//请求相册权限
	static public void requestAlbumPermissionStatic(){
		// Runs the album permission check on the game activity's UI thread and forwards the
		// boolean result through the same callback the camera request uses.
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
	/**
	 * Opens this app's system details page directly on the calling thread; unlike
	 * jumpToSettingStatic it does not check whether the activity is finishing.
	 */
	static public void jumpToSetAccessRightStatic(){
		Logger.LogD(TAG, "jumpToSetAccessRightStatic");
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", UserAppHelper.getInstance().getMainAct().getPackageName(), null);
		intent.setData(uri);
		UserAppHelper.getInstance().getMainAct().startActivity(intent);
	}
	/**
	 * Opens the general system settings on the UI thread, only while the main activity exists and
	 * is not finishing.
	 */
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
		// Generates the QR image synchronously with zero padding and returns the file path
		// QRCodeHelper reports.
		Logger.LogD(TAG, "createQRcodeSyncStatic");
		String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, 0);
		Logger.LogD(TAG, "createQRcodeSyncStatic...>" + picPath);
		return picPath;
	}

	/**
	 * Generates the same image on the app thread pool; the path is delivered later through
	 * createQRcodeCallback rather than returned, so the game must wait for that callback.
	 */
	static public void createQRcodeAsyncStatic(final String string, final int dynamicSize, final int dynamicCellCount) {
		Logger.LogD(TAG, "createQRcodeAsyncStatic");
		UserApp.curApp().getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, 0);
				Logger.LogD(TAG, "createQRcodeAsyncStatic...>" + picPath);
				UserGameHelper.createQRcodeCallback(picPath);
			}
		});
	}

	/**
	 * Synchronous variant that passes the caller's padding to QRCodeHelper instead of 0.
	 */
	static public String createQRcodeSyncStatic(String string, int dynamicSize, int dynamicCellCount, int padding) {
		Logger.LogD(TAG, "createQRcodeSyncStatic");
		String picPath = QRCodeHelper.getPathQRCode(string, dynamicSize, padding);
		Logger.LogD(TAG, "createQRcodeSyncStatic...>" + picPath);
		return picPath;
	}

	/**
	 * Thread-pool variant with caller-chosen padding; the path again arrives through
	 * createQRcodeCallback.
	 */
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
		// Returns the external cache directory with a trailing separator when external storage is
		// mounted or not removable and the directory exists; otherwise the internal cache
		// directory, also with a trailing separator, so callers can append file names directly.
		Logger.LogD(TAG, "getExternalCacheDirPathStatic");
		String cacheDirRoute = "";
		Context applicationContext = UserAppHelper.getInstance().getMainAct().getApplicationContext();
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

	/**
	 * Returns the online PolicyUrl when set. Otherwise it builds a page on the host NetHost
	 * returns for the dads key, choosing the Chinese page only when the app language is exactly
	 * zh_CN and the English page for everything else.
	 */
	static public String getPolicyUrl(Context context) {
		Logger.LogD(TAG, "getPolicyUrl");
		String url_policy = BaseActivityHelper.getOnlineConfigParams(context, "PolicyUrl");
		if (TextUtils.isEmpty(url_policy)) {
			if ("zh_CN".equals(UserApp.getAppLanguage(context))) {
				url_policy = NetHost.getInstance().getBizHost("dads") + "/app/xieyi/common/index_cn.html";
			} else {
				url_policy = NetHost.getInstance().getBizHost("dads") + "/app/xieyi/common/index_en.html";
			}
		}
		return url_policy;
	}

	/**
	 * These getters and setters work on the engine's preferences file in private mode 0, so values
	 * written by the engine are visible here and the reverse. The setters use commit(), which
	 * blocks until the value is stored.
	 */
	static public String getGameUserDefalutStringValue(Context context, String key, String defaultVal) {
		Logger.LogD(TAG, "getGameUserDefalutStringValue");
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

	/**
	 * Starts a login on the game activity's UI thread. The login type from LoginUtil decides the
	 * route: "2" goes through the server third-party login, any other value through
	 * AccountLoginHelper.loginComStatic with getTokenOrCode. Success reports loginCallback(1, user
	 * info string) and failure loginCallback(0, message).
	 */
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
						UserGameHelper.loginCallback(1, appId);
					}

					@Override
					public void onLoginFailed(int errorCode, String msg) {
						UserApp.LogD("COM-Login", "登入失败， code = " + errorCode + ", msg = " + msg);
						UserGameHelper.loginCallback(0, msg);
					}
				};
				if (TextUtils.equals("2", loginType)) {
					AccountLoginHelper.serverLoginThirdSDKStatic(loginDelegate);
				} else {
					AccountLoginHelper.loginComStatic(getTokenOrCode, loginType, loginDelegate);
				}
			}
		});
	}

    /**
     * 登入接口調用
     * @param type 登入類型
     * @param callback          回調
     */
    public static void loginComStatic(int type, LoginDelegate callback) {
        // Delegates to the Activity overload with the main activity cast to Activity.
        Logger.LogD(TAG, "loginComStatic");
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(),type,callback);
    }

    /**
     * Same routing as loginComStatic(int), but the runnable is posted to the given activity and
     * the login type is read from it; results again go to UserGameHelper.loginCallback.
     */
    public static void loginComStatic(final Activity ctx, final int type, final LoginDelegate callback) {
        Logger.LogD(TAG, "loginComStatic");
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String loginType = String.valueOf(LoginUtil.getAppLoginType(ctx));
                LoginDelegate loginDelegate = new LoginDelegate() {
                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        UserApp.LogD("COM-Login", "登入成功:" + userInfo.userId);
                        UserGameHelper.loginCallback(1, userInfo.toString((Context) UserAppHelper.getInstance().getMainAct()));
                    }

                    @Override
                    public void onLoginFailed(int i, String s) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + i + ", msg = " + s);
                        UserGameHelper.loginCallback(0, s);
                    }
                };
                if (TextUtils.equals("2",loginType)){
                    AccountLoginHelper.serverLoginThirdSDKStatic(loginDelegate);
                }else {
                    AccountLoginHelper.loginComStatic(type,loginType,loginDelegate);
                }
            }
        });
    }


    /**
     * 获取当前登入用户信息
     */
    public static void loginGetCurrentUserInfo() {
        Logger.LogD(TAG, "loginGetCurrentUserInfo");
        // Fetches the current user info string on the UI thread and hands it to the game; an empty
        // result is forwarded as an empty string. Nothing is sent when the main activity is
        // missing or finishing.
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        final Activity m_act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (m_act != null && !m_act.isFinishing()) {
            m_act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userInfoStr = AccountLoginHelper.serverLoginGetUserInfoStatic(false);
                    Logger.LogD(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                    if (TextUtils.isEmpty(userInfoStr)){
                        UserGameHelper.loginGetUserInfoCallback("");
                    }else {
                         UserGameHelper.loginGetUserInfoCallback(userInfoStr);
                    }
                }
            });
        }
    }

    public static void loginDismissDialog(){
        UserApp.LogD("COM-Login", "loginGetCurrentUserInfo");
    }



    /**
     * 登入Facebook 第三方
     */
    public static void loginFacebookStatic() {
        // Starts login type 107 with an empty type string on the UI thread; whatever code the
        // lambda receives, the game gets loginCallback(0, msg).
        Logger.LogD(TAG, "loginFacebookStatic");
        UserAppHelper.getInstance().getMainAct();
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountLoginHelper.loginComStatic(107, "", (code, msg) -> {
                    UserGameHelper.loginCallback(0, msg);
                });
            }
        });
    }

    /**
     *解锁离线广告
     */
    public static int showOfflineAdsStatic(){
        Logger.LogD(TAG, "showOfflineAdsStatic");
        return ConstantReader.getAdsContantValueInt("showOfflineAds", 0);
    }

    /**
     * 获取本地记录的游戏时长
     */
    public static int getDurationTimeStatic() {
        Logger.LogD(TAG, "getDurationTimeStatic");
        // Reads the liveTime preference, default "0", and converts it with ObjectToIntDef using 0
        // as the default.
        Object liveTimeStr = UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0");
        int gameLiveTime = TypeUtil.ObjectToIntDef(liveTimeStr, 0);
        return gameLiveTime;
    }

    /**
     * H5加载完成了调用该方法
     */
    public static void startGameForH5Static(){
        Logger.LogD(TAG, "startGameForH5Static");
        // Marks the first scene as loaded, removes the welcome background and runs the in-game
        // setup on the UI thread: ads, the notification permission request, announcements and
        // account login. It does not test isFirstSenceLoadEnd first, so each call repeats these
        // steps; a game template without an activity returns at once.
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        if (gameAct.getAct() == null) {
            return;
        }
        gameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isFirstSenceLoadEnd = true;
                BaseActivityHelper.setAppLoadingComplate();
                gameAct.removeWeclomeBg();
                UserApp.curApp().onAppInGame();
                //初始化广告
                AdsManagerHelper.getInstance().initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
                requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
                //初始化資訊流功能
                AnnouncementHelper.initInGameFirstSceneLoadEnd(gameAct.getAct());
                AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
            }
        });
    }

    /**
     * 获取设计模式
     */
    public static int getDesignModeStatic(){
        Logger.LogD(TAG, "getDesignModeStatic");
        return UserApp.getDesignMode(UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 获取渠道类型
     */
    public static int getChannelTypeStatic(){
        Logger.LogD(TAG, "getChannelTypeStatic");
        return ConstantReader.getAdsContantValueInt("ChannelType", 0);
    }

    /**
     * 显示更多游戏入口，true显示 false不显示
     */
    public static boolean showMoreGameStatic(){
        // Chooses between the old-user rule and the default rule by the onlyOldUserShowMoreGame
        // constant, default false.
        Logger.LogD(TAG, "showMoreGameStatic");
        boolean showMore = false;
        boolean onlyOldUserShowMoreGame = ConstantReader.getAdsContantValueBool("onlyOldUserShowMoreGame", false);
        if(onlyOldUserShowMoreGame){
            showMore = showMoreGameOnlyOldUser();
        }else{
            showMore = showMoreGameByDefault();
        }
        UserApp.LogD(TAG, "游戏调用：showMoreGameStatic:"+showMore);
        return showMore;
    }

    /**
     * Returns true only when the first installed version differs from the running one, meaning the
     * user has upgraded since installing; an exception yields false.
     */
    public static boolean showMoreGameOnlyOldUser() {
        UserApp.LogD(TAG, "showMoreGameOnlyOldUser start");
        try{
            boolean oldUser = !BaseActivityHelper.isInstallVersion(UserAppHelper.getInstance().getMainAct());
            if(oldUser){
                UserApp.LogD(TAG, "showMoreGameOnlyOldUser oldUser:"+oldUser);
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies checks in order, and the first decisive one wins: a stored true shows; version type
     * HIDDEN_MORE_GAME0 hides; HIDDEN_MORE_GAME hides during the first day of play; a stored
     * first-config value of 1 hides; with NeedControlMoreGame on, any online ShowMoreGame other
     * than 0 hides. Reaching the end stores true, so later calls return true at the first check
     * without evaluating the rest.
     */
    public static boolean showMoreGameByDefault() {
        UserApp.LogD(TAG, "showMoreGameByDefault start");
        try{
            boolean oppoShowMoreGame = getGameUserDefalutBooleanValue(UserApp.curApp(), "oppo_startui_show_more_game", false);
            if(oppoShowMoreGame){
                UserApp.LogD(TAG, "showMoreGameByDefault show more game");
                return true;
            }

            String appVerType = UserApp.getAppVerType();
            if (appVerType != null) {
                // HIDDEN_MORE_GAME0 must be tested first because HIDDEN_MORE_GAME is a substring
                // of it and would otherwise match both.
                if (appVerType.contains("HIDDEN_MORE_GAME0")) {//隐藏更多游戏的版本
                    return false;
                } else if (appVerType.contains("HIDDEN_MORE_GAME")) {//隐藏更多游戏的版本,如果玩游戏不足1天则不显示
                    // The current time is truncated to whole seconds and converted back to
                    // milliseconds; user_firstPlayTime is stored by the engine in seconds and
                    // converted the same way, giving 0 when the key is absent.
                    int lastPlayTime = (int) (System.currentTimeMillis() / 1000);
                    long lastPlayTimeInterval = lastPlayTime * 1000L;
                    long firstPlayTime = getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0) * 1000L;
                    long timeInterval = CommonUtil.getIntervalDay(firstPlayTime, lastPlayTimeInterval);
                    if (timeInterval < 1) {//玩游戏不足1天不显示游戏入口
                        return false;
                    }
                }
            }
            // With userFirstConfigShowMoreGame on, an earlier server answer of 1 stored locally
            // keeps hiding the entry even if the online value changes later.
            boolean userFirstConfigShowMoreGame = ConstantReader.getAdsContantValueBool("userFirstConfigShowMoreGame", false);
            int firstConfigShowMoreGame = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
            if(userFirstConfigShowMoreGame&&firstConfigShowMoreGame==1){
                UserApp.LogD(TAG, "showMoreGameByDefault local config:"+firstConfigShowMoreGame);
                return false;
            }
            boolean netonOppoMoreGameBtn = ConstantReader.getAdsContantValueBool("NeedControlMoreGame", false);
            if(netonOppoMoreGameBtn)
            {
                String showMoreGameValue = (String) getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "ShowMoreGame");
                int canShowMoreGameInt = TypeUtil.ObjectToIntDef(showMoreGameValue,-1);
                // A missing ShowMoreGame value converts to -1, which is not 0, so under
                // NeedControlMoreGame the entry stays hidden until the server explicitly sends 0.
                if (canShowMoreGameInt != 0 )
                {
                    UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                    if(userFirstConfigShowMoreGame&&canShowMoreGameInt==1){
                        UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", canShowMoreGameInt);
                        UserApp.LogD(TAG, "showMoreGameByDefault config:"+canShowMoreGameInt);
                    }
                    return false;
                }
            }
            // Storing true makes the first positive decision permanent for this install through
            // the check at the top.
            setGameUserDefalutBooleanValue(UserApp.curApp(),"oppo_startui_show_more_game",true);
            UserApp.LogD(TAG, "showMoreGameByDefault showmoregame = true");
            return true;
        }catch (Exception e){
            UserApp.LogD(TAG, "showMoreGameByDefault error:"+e.getMessage());
        }
        return false;
    }

    /**
     *获取视频填充规则
     */
    public static int getVideoFillInfoStatic(){
        Logger.LogD(TAG, "getVideoFillInfoStatic");
        return ConstantReader.getAdsContantValueInt("VideoFillInfo", 0);
    }

    /**
     * 获取资源路径
     */
    public static String getZipDownLoadUrlStatic() {
        Logger.LogD(TAG, "getZipDownLoadUrlStatic");
        Context mainAct = UserAppHelper.getInstance().getMainAct();
        return GameResRootUrl.getInstance().getDownloadUrl(mainAct);
    }

    /**
     * 检查网络是否联网
     */
    public static boolean isNetworkConnectStatic() {
        Logger.LogD(TAG, "isNetworkConnectStatic");
        return NetUtil.isConnect((Context) UserAppHelper.getInstance().getMainAct());
    }

    /**
     * 退出游戏
     */
    public static void exitAppStatic() {
        Logger.LogD(TAG, "exitAppStatic");
        ((Activity) UserAppHelper.getInstance().getMainAct()).finish();
        UserApp.curApp().exitApp();
    }

    /**
     * 获取 Privacy Url
     * @return
     */
    @Deprecated
    public static String getPrivacyPolicyUrlStatic(){
        // Channels whose name contains the checked marker read PrivacyPolicyUrl from the local
        // constants, which may be empty; all other channels get the bundled asset page.
        Logger.LogD(TAG, "getPrivacyPolicyUrlStatic");
        String url = "";
        if (UserApp.getAppChannelStatic().contains("google")) {
            url=ConstantReader.getAdsContantValueString("PrivacyPolicyUrl", "");
        } else {
            UserApp.LogD("PrivacyPolicyUrl");
            url = "file:///android_asset/privacy.html";
        }
        return url;
    }

    /**
     * 获取 Terms Url
     * @return
     */
    @Deprecated
    public static String getTermsServiceUrlStatic(){
        // Same channel split as getPrivacyPolicyUrlStatic, with TermsServiceUrl or the bundled
        // agreement page.
        Logger.LogD(TAG, "getTermsServiceUrlStatic");
        String url = "";
        if (UserApp.getAppChannelStatic().contains("google")) {//判断渠道
            url=ConstantReader.getAdsContantValueString("TermsServiceUrl", "");
        } else {
            url = "file:///android_asset/agreement.html";
        }
        return url;
    }

    /**
     * 是否开启检查服务器资源更新
     */
    public static boolean onlineResStatic(){
        Logger.LogD(TAG, "onlineResStatic");
        boolean onlineRes = ConstantReader.getAdsContantValueBool("onlineRes", false);
        UserApp.LogD(TAG, "游戏调用，判断是否需要下载资源："+onlineRes);
        return onlineRes;
    }

    /**
     * 获取SD卡可用大小
     * @return
     */
    public static int getSDAvailableSizeStatic(){
        // Free space in whole megabytes on the volume of the app's external files directory when
        // external storage is mounted or read-only, and on the data partition otherwise.
        Logger.LogD(TAG, "getSDAvailableSizeStatic");
        if(isAvailable()){
            Context context = UserApp.curApp();
            String path = context.getExternalFilesDir(null).getPath();
            return getAvailableSize(path);
        }else{
            int size = getAvailableSize(Environment.getDataDirectory().getPath());
            return size;
        }
    }

    /**
     * Returns the GAME folder under the external files directory when external storage is
     * available, or files/GAME in internal storage, creating it when absent. mkdir creates a
     * single level, so the parent must already exist; any exception returns an empty string.
     */
    public static String getGameSourcePath(){
        Logger.LogD(TAG, "getGameSourcePath");
        try{
            File path = null;
            if(isAvailable()){
                path = new File(UserApp.curApp().getExternalFilesDir("GAME").getPath());
            }else{
                path = new File(UserApp.curApp().getFilesDir().getPath()+"/GAME");
            }
            if(!path.exists()){
                path.mkdir();
            }
            return path.getPath();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Multiplies block size by available blocks to get free bytes and converts them to megabytes.
     * Example: 4096-byte blocks with 262144 free gives 1073741824 bytes, which is 1024 MB. Before
     * API 18 the int-returning StatFs methods are used; a path StatFs cannot read returns 0.
     */
    public static int getAvailableSize(String path){
        Logger.LogD(TAG, "getAvailableSize---path:"+path);
        long size = 0;
        long count = 0;
        try{
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT < 18) {
                size = statFs.getBlockSize();
                count = statFs.getAvailableBlocks();
            } else {
                size = statFs.getBlockSizeLong();
                count = statFs.getAvailableBlocksLong();
            }
        }catch (Exception e){
            Logger.LogD(TAG, "getAvailableSize---e:"+e.toString());
            return 0;
        }
        // The division runs in float and the cast truncates, so less than 1 MB of free space reads
        // as 0.
        int returnV = (int) ((size * count)/1024f/1024f);
        return returnV;
    }

    /**
     * 判断存储设备是否可用
     * @return
     */
    public static boolean isAvailable() {
        // Read-only media counts as available, so callers may receive an external path they can
        // read but not write.
        Logger.LogD(TAG, "isAvailable");
        String state = Environment.getExternalStorageState();
        Logger.LogD(TAG, "isAvailable---state:"+state);
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Returns 1 only for channels containing the checked marker whose supportHuTui constant is
     * true; an empty channel and every other channel get 0.
     */
    public static int getHuTuiEnableStatic(){
        Logger.LogD(TAG, "getHuTuiEnableStatic");
        String curChannel = UserApp.getAppChannelStatic();
        if (TextUtils.isEmpty(curChannel)) {
            return 0;
        } else if (curChannel.contains("oppo")) {
            return ConstantReader.getAdsContantValueBool("supportHuTui", false)?1:0;
        }
        return 0;
    }

    /**
     * 启动小游戏
     * @param miniGameID
     */
    public static void launcherMiniGame(String miniGameID){
        // Launches the mini game by id; onLaunched reports code 0 with an empty message, onError
        // reports -1 with the error text, and the download callback is only logged.
        Logger.LogD(TAG, "launcherMiniGame---gameID:"+miniGameID);

        GameBoxManagerTemplate.getInstance().launcherMiniGame(miniGameID, new GameBoxLauncherDelegate() {
            @Override
            public void onLaunched() {
                UserGameHelper.launcherMiniGameCallback(0, "");
            }

            @Override
            public void onError(int code, String msg) {
                UserApp.LogD(TAG, "启动小游戏失败{code:" + code + ", msg:" + msg + "}");
                UserGameHelper.launcherMiniGameCallback(-1, msg);
            }

            @Override
            public void onDownloaded(String path) {
                UserApp.LogD(TAG, "启动小游戏，下载资源成功：" + path);
            }
        });
    }

    /**
     * oppo超休闲游戏中心网络控制显示
     */
    public static boolean canShowOppoGameCenterStatic() {
        // 本地控制
        boolean canShowOppoGameCenter_local = ConstantReader.getAdsContantValueBool("canShowOppoGameCenter", false);
        // 网络控制
        boolean canShowOppoGameCenter_online = TypeUtil.ObjectToBooleanDef(getOnlineConfigParams("canShowOppoGameCenter"), true);

        // The center is shown only when the local constant, default false, and the online value,
        // default true, are both true; the online side can turn off a locally enabled center but
        // never enable one that is off locally.
        boolean canShowOppoGameCenter = canShowOppoGameCenter_local && canShowOppoGameCenter_online;
        UserApp.LogD(TAG, "游戏调用，判断是否Oppo超休闲游戏中心{" +
                "local:" + canShowOppoGameCenter_local + ", " +
                "online:" + canShowOppoGameCenter_online + "}, " +
                "return:" + canShowOppoGameCenter);
        return canShowOppoGameCenter;
    }

    /**
     * 展示oppo超休闲游戏中心
     */
    public static void openOppoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Oppo超休闲游戏中心");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()){
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Interstitials are blocked through setAllowShowInter(false) before the game center opens,
        // and only when the main activity is present and not finishing.
        UserApp.setAllowShowInter(false);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpLeisureSubject();
            }
        });
    }

    /**
     * vivo游戏中心网络控制显示
     */
    public static boolean canShowVivoGameCenterStatic() {
        // 本地控制
        boolean canShowVivoGameCenter_local = ConstantReader.getAdsContantValueBool("canShowVivoGameCenter", false);
        // 网络控制
        boolean canShowVivoGameCenter_online = TypeUtil.ObjectToBooleanDef(getOnlineConfigParams("canShowVivoGameCenter"), true);

        // Same combination rule as canShowOppoGameCenterStatic, applied to the other game center's
        // local and online keys.
        boolean canShowVivoGameCenter = canShowVivoGameCenter_local && canShowVivoGameCenter_online;
        UserApp.LogD(TAG, "游戏调用，判断是否Vivo超休闲游戏中心{" +
                "local:" + canShowVivoGameCenter_local + ", " +
                "online:" + canShowVivoGameCenter_online + "}, " +
                "return:" + canShowVivoGameCenter);
        return canShowVivoGameCenter;
    }

    /**
     * vivo展示游戏中心
     */
    public static void openVivoGameCenterStatic() {
        UserApp.LogD(TAG, "游戏调用，打开Vivo超休闲游戏中心");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        if (act == null || act.isFinishing()){
            UserApp.LogD(TAG, "Activity为空");
            return;
        }
        // Blocks interstitials and opens the other game center on the UI thread, under the same
        // activity guard as openOppoGameCenterStatic.
        UserApp.setAllowShowInter(false);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayManagerTemplate.getInstance().jumpGameCenter();
            }
        });
    }

    /**
     * vivo游戏中心是否能通过动画跳转
     * @return
     */
    public static boolean launcherByVivoGameCenterStatic() {
        Logger.LogD(TAG, "launcherByVivoGameCenterStatic");
        return PayManagerTemplate.getInstance().launcherByGameCenter();
    }

    /**
     * 是否要展示结束界面信息流大图广告
     * @return
     */
    public static boolean ShowGameOverBigAdsStatic() {
        // Returns true whenever isControlInsterAndBidAds is false. When control is on, the big ad
        // is allowed only if no interstitial with an empty name and type "0" is ready and none is
        // currently showing.
        AdsManagerHelper adm = AdsManagerHelper.getInstance();
        boolean needReturn = true;
        boolean controlGameOverBidAds = isControlInsterAndBidAds();
        if (controlGameOverBidAds) {
            boolean isReady = adm.interstitialIsReady("", "0");
            boolean isShow = adm.interstitialIsShow();
            needReturn = !isReady&&!isShow;
            UserApp.LogD(TAG, "游戏调用，{isReady:" + isReady + ", isShow:" + isShow + "}");
        }
        UserApp.LogD(TAG, "游戏调用，判断是否要展示结束界面信息流大图广告, return:" + needReturn);
        return needReturn;
    }

    /**
     * 是否延时展示信息流大图
     * @return
     */
    public static boolean delayShowBigAdsStatic() {
        // True when the channel contains the checked marker and realTimeShowBigAds holds; every
        // other case falls back to the online delayShowBigAds flag with default false.
        boolean delayShowBigAds = false;
        String curChannel = UserApp.getAppChannelStatic();
        if (curChannel.contains("huawei")&&realTimeShowBigAds()) {// 华为广告延时展示信息流大图
            delayShowBigAds = true;
            UserApp.LogD(TAG, "游戏调用，华为市场，华为广告延时展示信息流大图。");
        } else {
            delayShowBigAds = TypeUtil.ObjectToBooleanDef(getOnlineConfigParams("delayShowBigAds"), false);
        }

        UserApp.LogD(TAG, "游戏调用，判断是否延时展示信息流大图, return:" + delayShowBigAds);
        return delayShowBigAds;
    }

    /**
     * 引流信息流，true显示，false不显示
     */
    public static boolean showYinliuBigAdsStatic(){
        // Only an online showYinliuBigAds of 0 enables the check; the default 1 and any other
        // value return false. Once enabled, the ad shows when the recorded live time reaches
        // showYinliuDelayTime, default 600. Example: liveTime 750 with no delay configured gives
        // true; 300 gives false.
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        boolean isShow = false;
        String showYinliuBigAds = BaseActivityHelper.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + showYinliuBigAds);
        int value = TypeUtil.ObjectToIntDef(showYinliuBigAds, 1);
        UserApp.LogD(TAG, "引流信息流value:" + value);
        if (value == 0) {
            int showYinliuDelayTime = 600;
            String delayTime = BaseActivityHelper.getOnlineConfigParams("showYinliuDelayTime");
            if (!TextUtils.isEmpty(delayTime)) {
                showYinliuDelayTime = TypeUtil.ObjectToIntDef(delayTime, 600);
            }
            UserApp.LogD(TAG, "引流信息流showYinliuDelayTime:" + delayTime);
            String liveTime = OnlineTimeAgent.instance().getLiveTimeSp();
            int onlineTime = TypeUtil.ObjectToIntDef(liveTime, 0);
            UserApp.LogD(TAG, "引流信息流liveTime:" + onlineTime);
            if (onlineTime >= showYinliuDelayTime) {
                UserApp.LogD(TAG, "引流信息流开");
                isShow = true;
            }

        }
        return isShow;
    }

    /**
     * 是否控制插屏和结束界面大图广告
     * @return
     */
    public static boolean isControlInsterAndBidAds() {
        // True only when the local controlGameOverBigAds constant is on and the online value is 0
        // or absent; an online 1 switches control off without touching the local constant.
        Logger.LogD(TAG, "isControlInsterAndBidAds");
        boolean need = false;

        // 本地控制
        boolean needLocal = ConstantReader.getAdsContantValueBool("controlGameOverBigAds", false);
        // 服务器控制
        int needServer = TypeUtil.ObjectToIntDef(getOnlineConfigParams("controlGameOverBigAds"), 0);
        need = needLocal&&(needServer==0);
        return need;
    }

	/**
	 * Builds a JSON string of display data under fixed key names: model is iPad for large screens
	 * and iPhone otherwise, screenWidth and screenHeight are in density-independent units, so 1080
	 * px at density 3.0 gives 360.0, and both notch fields are always 0. LinkedHashMap keeps the
	 * keys in insertion order in the output.
	 */
	public static String getDeviceInfo() {
		Logger.LogD(TAG, "getDeviceInfo");
		Map<String, Object> info = new LinkedHashMap<>();
		int notchHeight = 0;
		info.put("notchHeight", notchHeight);
		float screenScale = UserApp.curApp().getResources().getDisplayMetrics().density;
		info.put("screenScale", screenScale);
		info.put("pixelHeight", CommonUtil.getScreenHeight(UserApp.curApp()));
		info.put("model", isTabletDevice(UserApp.curApp()) ? "iPad" : "iPhone");
		info.put("screenWidth", CommonUtil.getScreenWidth(UserApp.curApp()) / screenScale);
		info.put("screenHeight", CommonUtil.getScreenHeight(UserApp.curApp()) / screenScale);
		info.put("pixelWidth", CommonUtil.getScreenWidth(UserApp.curApp()));
		info.put("version", "" + Build.VERSION.SDK_INT);
		info.put("bottomSafeAreaHeight", notchHeight);
		Gson gson = new Gson();
		return gson.toJson(info);
	}

	/**
	 * Masks screenLayout to its size bits; large and xlarge both count as tablets.
	 */
	public static boolean isTabletDevice(Context context) {
		Logger.LogD(TAG, "isTabletDevice");
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Returns 50 when there is no main activity, otherwise whatever BrightnessUtil reads from that
	 * activity.
	 */
	public static int getScreenBrightness() {
		Logger.LogD(TAG, "getScreenBrightness");
		if (UserAppHelper.getInstance().getMainAct() == null) {
			return 50;
		}
		return BrightnessUtil.getScreenBrightness((Activity) UserAppHelper.getInstance().getMainAct());
	}

	/**
	 * Applied on the UI thread through BrightnessUtil; nothing happens without a main activity.
	 */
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

	/**
	 * Picks the share link in three steps: the online ShareUrl, then the local ShareUrl constant,
	 * then one of two base64-stored prefixes chosen by channel with the package name appended. A
	 * decode failure leaves the prefix empty, giving just the package name. A null
	 * UserApp.curApp() returns an empty string.
	 */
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

		if (TextUtils.isEmpty(shareUrl)) {
			String marketPrefix = "";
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

	/**
	 * Reads the engine's TagMusic int from the shared preferences file, default 1 when the engine
	 * never wrote it.
	 */
	public static int getGameMusicSwitch() {
		int musicStatus = getGameUserDefalutIntValue(UserApp.curApp(), "TagMusic", 1);
		UserApp.LogD(TAG, "平台获取游戏背景音乐开关:" + musicStatus);
		return musicStatus;
	}

	/**
	 * Reads the engine's TagSound int the same way, default 1.
	 */
	public static int getGameSoundSwitch() {
		int musicStatus = getGameUserDefalutIntValue(UserApp.curApp(), "TagSound", 1);
		UserApp.LogD(TAG, "平台获取游戏音效开关:" + musicStatus);
		return musicStatus;
	}

	/**
	 * Sends the game a screen size that includes the navigation bar when the bar is the only
	 * difference. getSize gives the usable area and, from API 17, getRealSize the whole display;
	 * when widths match and usable height plus bar height reaches the real height, the real height
	 * is used. Example: usable 1080 x 2214, bar 126, real 1080 x 2340 gives 1080 x 2340. The
	 * reported width is always the usable width.
	 */
	public static void updateGlViewSize(Activity act) {
		Resources res = act.getResources();
		int id = res.getIdentifier("navigation_bar_height", "dimen", "android");

		int mNavigationBarHeight = res.getDimensionPixelSize(id);
		UserApp.LogD(TAG, "navigation bar height:" + mNavigationBarHeight);
		Point screenOldSize = new Point();
		Point screenSize = new Point();
		act.getWindowManager().getDefaultDisplay().getSize(screenOldSize);

		int screenWidth = screenOldSize.x;
		int screenHeight = screenOldSize.y;

		// Before API 17 screenOldSize still holds the usable size, so the checks below keep the
		// usable height unchanged.
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			act.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
			screenOldSize = screenSize;
		}

		// 宽度一致且高度差不超过导航栏高度时，使用真实屏幕高度
		if (screenOldSize.x == screenWidth) {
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
		// Starts from NotchInScreen's height; with StatusBarStatus 1 and a notch present, the
		// larger of notch and status bar height is returned. Example: notch 80 and status bar 96
		// gives 96, while a device without a notch keeps 0 either way.
		int notchHeight = NotchInScreen.getInstance(UserAppHelper.getInstance().getMainAct()).getNotchHeight();
		UserApp.LogD(TAG, "游戏调用，获取刘海屏高度:" + notchHeight);

		int type = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
		if (type == 1) {
			UserApp.LogD(TAG, "statusBarStatus:" + type);
			int statusBarHeight = getStatusBarHeight(UserAppHelper.getInstance().getMainAct());
			UserApp.LogD(TAG, "statusBarHeight:" + statusBarHeight);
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
		// A null Firebase value becomes an empty string, so the game never receives null.
		String result = FirebaseHelper.getFireConfigValue(key);
		if (result == null)
			result = "";
		UserApp.LogD(TAG, "游戏调用，获取Firebase在线参数," + key + ":" + result);
		return result;
	}

	/**
	 * Returns 0, meaning show the licence info button, only when the local channel contains cn,
	 * AppLocation is not 1 and the online ShowBanhaoInGame equals "0"; every other combination
	 * returns 1, meaning hide.
	 */
	public static int getGameBanHaoType() {
		UserApp.LogD(TAG, "getGameBanHaoType,游戏调用，获取是否显示“版号信息”文字按钮");
		String channel = UserApp.curApp().getChannelLocal();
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

		// The lambda runs when the check completes; an empty result is replaced by {} so the game
		// always receives JSON it can parse.
		SensitiveWordHelper.checkThirdSensitiveInfo(type, checkInfo, scene, jsonResult -> {
			Logger.LogD(TAG, "checkThirdSensitiveInfoStatic,游戏调用敏感词检测完成..>" + jsonResult);
			if (TextUtils.isEmpty(jsonResult)) {
				jsonResult = "{}";
			}
			UserGameHelper.checkThirdSensitiveInfoCallback(jsonResult);
		});
	}

	/**
	 * Opens a page link in the app when possible. The URL is split on the mobile host marker;
	 * exactly two parts with a non-empty tail build the page scheme URI from that tail, used when
	 * the app package is installed and enabled. Any exception, or a URL without that shape, falls
	 * through to a VIEW intent for the URL as given. An empty URL returns at once.
	 */
	public static void gameOpenFacebookUrl(String url) {
		Logger.LogD(TAG, "gameOpenFaceBookUrl..>" + url);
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

	/**
	 * Reports through needCertificationCallback: 0, not needed, for channels without the checked
	 * marker, for its foreign or oversea variants and when the main activity is missing; otherwise
	 * 0 if the certification check succeeds and 1 if not. The channel is upper-cased with the
	 * English locale so the contains checks ignore case.
	 */
	public static void checkNeedCertification() {
		UserApp.LogD(TAG, "checkCertificationBtb,游戏调用实名认证检测");

		// 判断是否属于OPPO渠道
		String curChannel = UserApp.getAppChannelStatic().toUpperCase(Locale.ENGLISH);
		UserApp.LogD(TAG, "渠道大写：" + curChannel);
		boolean isOppo = curChannel.contains("OPPO");
		boolean isOppoForeign = curChannel.contains("OVERSEA") || curChannel.contains("FOREIGN");
		if (!isOppo || isOppoForeign) {
			UserApp.LogD(TAG, "回调游戏不需要显示实名认证");
			UserGameHelper.needCertificationCallback(0);
			return;
		}

		// 调用检测认证结果
		UserApp.LogD(TAG, "调用检测认证结果");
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
		// Runs the certification flow with its UI allowed, the true argument, and reports 1 on
		// success and 0 otherwise; nothing is reported without a main activity.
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
		// Runs the same check without UI, the false argument, and reports 1 or 0 through
		// checkCertificationedCallback.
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
		// Stops the two startup performance traces, then logs the app_home event under a key built
		// from the launch flags and sends a second event carrying launch count and both flags.
		PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_GAMEACT);
		PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_START_TOTAL);

		boolean isLifeFirst = BaseActivityHelper.isFirstLuncherInLife();
		boolean isDayFirst = BaseActivityHelper.isFirstLuncherEveryDay();
		String event_key = "app_home";
		// Suffixes stack in this order, so the key is app_home, app_home_life_first,
		// app_home_day_first or app_home_life_first_day_first.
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
		// _duration_ms is added only when EventTimeTracker has a start time recorded for game_act;
		// otherwise the key is left out.
		if (diffMills != null) {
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
		PrivacyHelper.gotoTermsServiceStatic((Activity) UserAppHelper.getInstance().getMainAct());
	}

	@JavascriptInterface
	public static void gotoPrivacyPolicyStatic() {
		Logger.LogD(TAG, "gotoPrivacyPolicyStatic");
		PrivacyHelper.gotoPrivacyPolicyStatic((Activity) UserAppHelper.getInstance().getMainAct());
	}

	public static void setGameId(int gameId) {
		// Zero and negative ids are ignored; a valid id is stored as a string under the GameID
		// preference.
		if (gameId <= 0) {
			return;
		}
		UserApp.LogD("设置GameID成功：" + gameId);
		UserApp.curApp().setSharePrefParamValue("GameID", "" + gameId);
	}

	public static void gameFirstSenceLoadEnd() {
		UserApp.LogD("游戏第一个场景加载结束：gameFirstSenceLoadEnd");
		// The flag and the loading-complete state are set before the activity check, so a second
		// call returns here even when the first found no activity and skipped the setup.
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
				requestNoticificationPermission((Activity) UserAppHelper.getInstance().getMainAct());
				AnnouncementHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
				AccountLoginHelper.initInGameFirstSceneLoadEnd(UserAppHelper.getInstance().getMainAct());
			}
		});

	}

	/**
	 * This form posts the notification permission request to the UI thread without any switch,
	 * while the Activity overload first consults the local and online switches.
	 */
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

    public static void requestNoticificationPermission(final Activity act){
        // The online enable_notify_permission_request value wins when present; otherwise the local
        // enableNotiPermissionReq constant, turned into 1 or 0, is the default, and only 1
        // enables. Example: local true with online "0" requests nothing, and local false with
        // online "1" requests.
        boolean localEabledNotiPermissionRequest = ConstantReader.getAdsContantValueBool("enableNotiPermissionReq", false);
        boolean enableNotiPermissionRequest = (TypeUtil.ObjectToIntDef(getOnlineConfigParams("enable_notify_permission_request"), localEabledNotiPermissionRequest ? 1 : 0 ) == 1);
        Logger.LogD(TAG, "requestNoticificationPermission enabledLocal = " + localEabledNotiPermissionRequest + ", enableOnline = " + enableNotiPermissionRequest);
        if(enableNotiPermissionRequest){
            NotificationHelper.callNotificationPermission(act);
        }
    }

    public static boolean isGameFirstScenceLoadEnd(){
        Logger.LogD(TAG, "isGameFirstScenceLoadEnd");
        return isFirstSenceLoadEnd;
    }

    public static boolean delayPlayInterstital() {
        Logger.LogD(TAG, "delayPlayInterstital");
        // Decides from two codes, online default 12 and local default 10, checked in order: online
        // 11 delays; online 10 or local 10 does not; local 11 delays; a local value equal to the
        // channel id delays; anything else does not. Example: no online value and local 11 gives
        // true, while a local value left at 10 gives false.
        int onlineConfigVal = TypeUtil.ObjectToIntDef(getOnlineConfigParams("delayShowPlayInter"), 12);
        int localConstVal = ConstantReader.getAdsContantValueInt("delayShowPlayInter", 10);
        if (onlineConfigVal == 11) {
            return true;
        }
        if (onlineConfigVal == 10 || localConstVal == 10) {
            return false;
        }
        if (localConstVal == 11) {
            return true;
        }
        if (localConstVal == UserApp.getAppChannelIdStatic()) {
            return true;
        }
        return false;
    }

    public static String getShiLingTiShiStatic() {
        return getShilingtishi(1);
    }

    /**
     * Builds the age hint from the shilingtishi string resource by replacing _age_ with the
     * under-age level, only when isShowUnderAgeIconStatic is false and the level is non-zero;
     * otherwise the hint is empty. Example: a resource "_age_+" with level 12 gives "12+".
     */
    public static String getShilingtishi(int whichChannel) {
        Logger.LogD(TAG, "getShilingtishi");
        String shilingtishi = "";
        if (!isShowUnderAgeIconStatic()) {
            // getIdentifier returns 0 for a missing resource and getString(0) throws, so the
            // string must exist in the app's resources.
            String defalutDhilingtishi = UserApp.curApp().getResources().getString(UserApp.curApp().getResources().getIdentifier("shilingtishi", "string",
                    UserApp.curApp().getPackageName()));

            int underAgeLevel = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:"+underAgeLevel);
            if (underAgeLevel != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                shilingtishi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLevel));
            }
        }

        // whichChannel 1, used by getShiLingTiShiStatic, strips newlines so the hint fits on one
        // line of text.
        if (whichChannel == 1) {
            if(!TextUtils.isEmpty(shilingtishi)) {
                shilingtishi = shilingtishi.replaceAll("\n", "");
            }
        }

        UserApp.LogD("获取适龄提示：" + shilingtishi);
        return shilingtishi;
    }

    public static int getLastGoBackDuStatic() {
        UserApp.LogD( "游戏调用获取最近一次应用在后台的时长");
        return UserApp.curApp().getLastGoBackDu();
    }

    public static void setUserPropertyStatic(final String key, final String value) {
        UserApp.LogD("游戏调用setUserPropertyStatic key" + key + " value" + value);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirebaseHelper.setUserProperty(key, value);
                }
            });
        }
    }

    public static void inAppReviewStatic() {
        UserApp.LogD("游戏调用inAppReviewStatic应用内评价");

        // On the UI thread, opens the store comment page when the pay template supports it;
        // otherwise calls a static method by reflection on a class that may not be in the build,
        // logging any failure.
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                        UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                        if(canJumpStoreComment) {
                            PayManagerTemplate.getInstance().jumpStoreComment();
                        } else {
                            //反射调用，兼容没有集成InAppReview的模块
                            try {
                                Class<?> clazz = Class.forName("com.common.third.manager.InAppReview");
                                Method m = clazz.getMethod("reviewToGooglePlay");
                                m.invoke(null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错：" + e.getMessage());
                            }
                        }
                }
            });
        }
    }

    /**
     * Keyboard height is an int preference, 0 until setKeyBoardHeight stores a value.
     */
    public static int getKeyboardHeightStatic() {
        Logger.LogD(TAG, "getKeyboardHeightStatic");
        return UserApp.curApp().getSharePrefParamIntValue("KeyboardHeight", 0);
    }

    public static void setKeyBoardHeight(int keyBoarHeight) {
        Logger.LogD(TAG, "setKeyBoardHeight");
        UserApp.curApp().setSharePrefParamIntValue("KeyboardHeight", keyBoarHeight);
    }

    public static String getBackupUrlStatic(final String gameKey) {
        UserApp.LogD("游戏调用获取备用域名getBackupUrlStatic");
        return BaseActivityHelper.getBackupUrlStatic(gameKey);
    }

    //服务器登录api
    public static int loginServerStateStatic() {
        int loginState = AccountLoginHelper.serverLoginStateStatic();

        UserApp.LogD("GameActHelper-游戏调用loginServerStateStatic 返回loginState:" + loginState);
        return loginState;
    }

    public static void loginAppServerStatic() {
        UserApp.LogD("GameActHelper-游戏调用loginAppServerStatic ");
        AccountLoginHelper.serverChangeLoginAccountStatic();
    }

    public static void loginUploadUserDataStatic(final String keyInfo, final String valueInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginUploadUserDataStatic  keyInfo:" + keyInfo + " valueInfo:" + valueInfo);
        AccountLoginHelper.serverLoginUploadDataStatic1_5(keyInfo, valueInfo);
    }

    public static void loginGetUserDataStatic(final String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic-keyInfo： " + keyInfo);
        AccountLoginHelper.serverLoginGetDataStatic1_5(keyInfo);
    }

    /**
     * userId is only logged; the request goes through serverLoginGetDataStatic with keyInfo alone.
     */
    public static void loginGetUserDataStatic(String userId, String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:"+userId+",keyInfo:"+keyInfo);
        serverLoginGetDataStatic(keyInfo);
    }

    /**
     * The rank-list calls read the game id and OS country code on the calling thread, then run the
     * request on the UI thread while the main activity exists and is not finishing. Success
     * reports code 0 with the result string.
     */
    public static void ranklistQueryRank() {
        Logger.LogD(TAG, "ranklistQueryRank");
        final String gameKey = UserApp.getGameId();
        final String osCountryCode = getOsCountryCode();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListHelper.queryRank(gameKey, osCountryCode, new IRanklistCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistQueryRank---onSuccess:" + result);
                            UserGameHelper.ranklistQueryRankCallback(0, result);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistQueryRank-onFail code:" + code+",msg:"+msg);
                            // The failure code arrives as a string and is converted to an int; a
                            // value that does not parse is reported as -1.
                            int codeInt = -1;
                            try {
                                codeInt = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserGameHelper.ranklistQueryRankCallback(codeInt, msg);
                        }
                    });
                }
            });
        }
    }

    public static void ranklistAddRankData(String rankProp, String userId, String rankPropertyName, String customName, int timeSection) {
        Logger.LogD(TAG, "ranklistAddRankData---rankProp:" + rankProp + ",userId:"+userId+",rankPropertyName:"+rankPropertyName+",customName:"+customName+",timeSection:"+timeSection);
        final String appid = UserApp.getGameId();
        final String osCountryCode = getOsCountryCode();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListHelper.addRankData(appid, rankProp, userId, osCountryCode, rankPropertyName, customName, "", timeSection, new IRanklistCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistAddRankData---onSuccess:" + result);
                            UserGameHelper.ranklistAddRankDataCallback(0, result);

                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistAddRankData-onFail code:" + code+",msg:"+msg);
                            int codeInt = -1;
                            try {
                                codeInt = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserGameHelper.ranklistAddRankDataCallback(codeInt, msg);
                        }
                    });
                }
            });
        }
    }

    public static void ranklistQueryUserRankList(String userId, String customName, int timeSection, String rankPropName) {
        Logger.LogD(TAG, "ranklistQueryUserRankList---userId:"+userId+",customName:"+customName+",timeSection:"+timeSection+",rankPropertyName:"+rankPropName);
        final String gameId = UserApp.getGameId();
        final String osCountryCode = getOsCountryCode();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListHelper.queryUserRankList(gameId, userId, customName, timeSection,rankPropName, osCountryCode, new IRanklistCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistQueryUserRankList---onSuccess:" + result);
                            UserGameHelper.ranklistQueryUserRankListCallback(0, result);

                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistQueryUserRankList-onFail code:" + code+",msg:"+msg);
                            int codeInt = -1;
                            try {
                                codeInt = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserGameHelper.ranklistQueryUserRankListCallback(codeInt, msg);
                        }
                    });
                }
            });
        }
    }

    public static void ranklistQueryRankList(String userId, String customName, int rank, int size, int timeSection, String rankPropertyName) {
        Logger.LogD(TAG, "ranklistQueryRankList---userId:" + userId + ",customName:" + customName + ",rank:" + rank + ",size:" + size + ",timeSection:" + timeSection + ",rankPropertyName:" + rankPropertyName);
        final String gameId = UserApp.getGameId();
        final String osCountryCode = getOsCountryCode();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RankListHelper.queryRankList(gameId, userId, customName, rank, size, timeSection, rankPropertyName, osCountryCode, new IRanklistCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistQueryRankList---onSuccess:" + result);
                            UserGameHelper.ranklistQueryRankListCallback(0, result);

                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistQueryRankList-onFail code:" + code+",msg:"+msg);
                            int codeInt = -1;
                            try {
                                codeInt = Integer.valueOf(code);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserGameHelper.ranklistQueryRankListCallback(codeInt, msg);
                        }
                    });
                }
            });
        }
    }

    /**
     * Maps the stored AF_STATUS: Organic in any letter case gives 0 and any other stored value 1.
     * With nothing stored, it probes for the attribution manager class: absent gives 2, present
     * gives -1, meaning no attribution result has been stored yet.
     */
    public static int getOrganicInstallStatic() {
        Logger.LogD(TAG, "getOrganicInstallStatic");
        String afStatus = SharedPreferencesUtil.getInstance().getString("AF_STATUS", "");
        int status = -1;
        if (TextUtils.isEmpty(afStatus)) {//如果AF_STATUS为null,说明appsflyer这次没有回调。可能是第一次安装，但是没有回调。也可能是没有依赖功能库
            boolean cls = false;
            try {
                Class.forName("com.common.third.manager.AppsFlyerManagerImp");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                cls = true;
            }
            if (cls) {//不存在依赖类，则返回2
                status = 2;
            } else {
                status = -1;//依赖类存在则返回-1
            }

        } else {
            if ("Organic".equalsIgnoreCase(afStatus)) {
                status = 0;
            } else {
                status = 1;
            }
        }
        Logger.LogD(TAG, "getOrganicInstallStatic---status:" + status);
        return status;
    }


    /**
     * Returns 1 to limit the games list and 0 not to. Upgraded users, apps with AppLocation 1 and
     * apps with notLimitShowGame are never limited. Otherwise the online gameLimitSwitch decides,
     * default 1: 0 never limits, 1 limits while the recorded live time is under 3600 seconds, 60
     * in debug builds, and any other value always limits. Example: a new install with 1200 seconds
     * played returns 1, and at 3600 returns 0.
     */
    public static int checkNeedLimitShowGamesStatic() {
        UserApp.LogD("游戏调用获取checkNeedLimitShowGamesStatic");
        if (!isInstallVersion(UserApp.curApp())) {
            // 老用户不受限制
            UserApp.LogD("老用户不限制");
            return 0;
        } else {

            int isOutPlatform = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1 ? 1 : 0;
            boolean withoutGameMoreSwitch = ConstantReader.getAdsContantValueBool("notLimitShowGame", false);

            if (isOutPlatform != 0 || withoutGameMoreSwitch) {
                // 国外App/不限制平台
                UserApp.LogD("checkNeedLimitShowGamesStatic, 国外App/不限制平台");
                return 0;
            }


            int gamelimitstr = TypeUtil.ObjectToIntDef(getOnlineConfigParams("gameLimitSwitch"), 1);
            UserApp.LogD(TAG, "gamelimitstr:" + gamelimitstr);
            if (gamelimitstr == 0) {
                return 0;
            } else if (gamelimitstr == 1) {
                int limitTimeSeconds = 3600;
                if ( BaseActivityHelper.getAppDebugStatic() == 1 ) {
                    limitTimeSeconds = 60;
                }

                int gameShowStartTime = TypeUtil.ObjectToIntDef(OnlineTimeAgent.instance().getLiveTimeSp(), 0);
                UserApp.LogD(TAG, "checkNeedLimitShowGamesStatic liveTime:" + gameShowStartTime);
                if (gameShowStartTime < limitTimeSeconds) {
                    return 1;
                }
                return 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * Creates the effect player and attaches the ad view helpers to the game's frame layout;
     * mainAct must be a MainGameAct. The effect methods rely on this having run first.
     */
    public static void initGame(Activity mainAct) {
        sCocos2dSound = new Cocos2dxSound(mainAct);
        FrameLayout gameLayout = ((MainGameAct) mainAct).getUnityFrameLayout();
        Cocos2dxAdsViewHelper.getInstance().init(mainAct, gameLayout);
        IconAdsViewHelper.getInstance().initIconAds(mainAct, gameLayout);
    }


    /**
     * Stores the version name and code only while they are empty, so they keep describing the
     * first installed version across upgrades.
     */
    public static void checkAndSaveFirstInstallVersion(Context mainAct) {
        Logger.LogD(TAG, "checkAndSaveFirstInstallVersion");
        String version = UserApp.getSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(version)) {
            String verStr = getVersionName();
            UserApp.setSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_NAME, verStr);
        }

        String code = UserApp.getSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_CODE, "");
        if (TextUtils.isEmpty(code)) {
            String verStr = getVersionCode() + "";
            UserApp.setSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_CODE, verStr);
        }
    }

    @JavascriptInterface
    public static String getVersionName() {
        Logger.LogD(TAG, "getVersionName");
        return UserApp.getVersionName(UserApp.curApp());
    }

    public static String getVersionName(Context context) {
        Logger.LogD(TAG, "getVersionName");
        return UserApp.getVersionName(context);
    }

    @JavascriptInterface
    public static int getVersionCode() {
        Logger.LogD(TAG, "getVersionCode");
        return UserApp.getVersionCode(UserApp.curApp());
    }

    /**
     * 调用系统分享，分享文字
     */
    public static void shareText(final String filePath, final String packageName, final String title) {
        Logger.LogD(TAG, "shareText");
        ShareHelper.shareApp(0, filePath, packageName, "", null);
    }

    /**
     * 调用系统分享，分享图片
     */
    public static void shareImage(final String filePath, final String packageName, final String title, final String imgFile) {
        Logger.LogD(TAG, "shareImage");
        if (TextUtils.isEmpty(imgFile)) {
            Logger.LogD(TAG, "shareImage: imgFile is null");
            return;
        }
        ShareHelper.shareApp(2, filePath, packageName, imgFile, null);
    }

    @JavascriptInterface
    public static void LogD(String content) {
        UserApp.LogD(TAG, content);
    }

    /**
     * 是否显示登录按钮
     *
     * @return 需要隐藏，则返回false
     */
    public static boolean showLogin() {
        Logger.LogD(TAG, "showLogin");
        String appVerType = UserApp.getAppVerType();
        return !appVerType.contains("HIDDEN_LOGIN_BTN");
    }

    /**
     * 获取网络状态，有网络返回1，没网络返回0
     *
     * @return 1 or 0
     */
    public static int getNetworkingStateStatic() {
        Logger.LogD(TAG, "getNetworkingStateStatic");
        boolean bConnect = NetUtil.isConnect(UserAppHelper.getInstance().getMainAct());
        if (bConnect) {
            return 1;
        } else {
            return 0;
        }
    }

    @JavascriptInterface
    public static void showFeedback() {
        Logger.LogD(TAG, "showFeedback");
        BaseActivityHelper.showFeedback(UserAppHelper.getInstance().getMainAct());
    }

    @JavascriptInterface
    public static String getPackageName() {
        Logger.LogD(TAG, "getPackageName");
        return UserApp.curApp().getPackageName();
    }

    @JavascriptInterface
    public static String getInstallVersion() {
        // Falls back to the running version name when nothing was stored, so until
        // checkAndSaveFirstInstallVersion runs every launch looks like the first installed
        // version.
        Logger.LogD(TAG, "getInstallVersion");
        String version = UserApp.getSharePrefParamValue(UserApp.curApp(), SP_KEY_INSTALL_VERSION_NAME, "");
        if (TextUtils.isEmpty(version)) {
            String verStr = getVersionName();
            return verStr;
        }
        return version;
    }

    @JavascriptInterface
    public static boolean isInstallVersion() {
        Logger.LogD(TAG, "isInstallVersion");
        // True when the stored install version equals the running one, meaning the user has not
        // upgraded since installing. Example: installed 1.0 and now running 1.2 gives false.
        String installVer = getInstallVersion();
        String nowVer = getVersionName();
        if (installVer != null && installVer.length() > 0 && installVer.equals(nowVer)) {
            return true;
        }
        return false;
    }

    @JavascriptInterface
    public static String getAppChannel() {
        Logger.LogD(TAG, "getAppChannel");
        return UserApp.getAppChannelStatic();
    }

    @JavascriptInterface
    public static int getAppChannelId() {
        Logger.LogD(TAG, "getAppChannelId");
        return UserApp.getAppChannelIdStatic();
    }

    @JavascriptInterface
    public static void setAppChannelId(int newChId) {
        Logger.LogD(TAG, "setAppChannelId");
        UserApp.setAppChannelIdStatic(newChId);
    }

    /**
     * 是否为首次启动
     */
    @JavascriptInterface
    public static boolean isFirstStartVer() {
        Logger.LogD(TAG, "isFirstStartVer");
        boolean isFirstV = AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
        Logger.LogD(TAG, "isFirstStartVer---result:" + isFirstV);
        return isFirstV;
    }

    //记录启动次数
    public static void saveStartNum(Context context) {
        Logger.LogD(TAG, "saveStartNum");
        // The stored count starts at "0"; Integer.valueOf throws if the preference ever holds a
        // non-numeric value.
        String num = UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0");
        int newNum = Integer.valueOf(num) + 1;
        UserApp.setSharePrefParamValue(context, SP_KEY_START_COUNT, "" + newNum);
    }

    @JavascriptInterface
    public static int getStartNum() {
        Logger.LogD(TAG, "getStartNum");
        int count = AppLuncherDayUtil.getInstance().getUserLauncherCount();
        Logger.LogD(TAG, "getStartNum---count:" + count);
        return count;
    }

    @JavascriptInterface
    public static long getFirstInstallTime() {
        Logger.LogD(TAG, "getFirstInstallTime");
        return UserApp.getFirstInstallTime();
    }

    //获取系统语言
    @JavascriptInterface
    @Deprecated
    public static String getOsLanguage() {
        Logger.LogD(TAG, "getOsLanguage");
        return UserApp.getOsLanguage(UserApp.curApp());
    }
    //获取系统语言
    @JavascriptInterface
    public static String getLocaleLanguageString() {
        Logger.LogD(TAG, "getLocaleLanguageString");
        return LocaleUtils.getInstance().getLocaleLanguageString(UserApp.curApp());
    }

	/**
	 * 系统语言表，下标即getSystemLanguage的返回值
	 */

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
		// Reports whether Wi-Fi is switched on, not whether the device is connected to a Wi-Fi
		// network.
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
		// Starts an online lookup only when none is outstanding; the result is handed to
		// OnlineIsoCountryCodeCallback and clears the flag. Calls made while a lookup runs return
		// without starting another, and the game receives only the one result.
		Logger.LogD(TAG, "getOnlineOsCountryCode");
		if (!getOnlineOsCountryCodeIng) {
			DevicesUtils.getOnlineOsCountryCode(new DevicesUtils.OnlineIsoCountryCodeCallback() {
				@Override
				public void onIsoCountryCodeResult(String result) {
					Logger.LogD(TAG, "getOnlineOsCountryCode---onIsoCountryCodeResult---result:" + result);
					UserGameHelper.OnlineIsoCountryCodeCallback(result);
					getOnlineOsCountryCodeIng = false;
				};
			});
		}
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
		// Maps the OS language to a code for the game. Chinese returns 1 for mainland (CN) and 2
		// otherwise, Spanish 7 for Mexico and 6 otherwise, the three Norwegian forms 15 and IN_ID
		// 22, all before the table is consulted. Example: zh_TW becomes ZH_TW and returns 2.
		String lan = getOsLanguage();

		Logger.LogD(TAG, "getSystemLanguage:" + lan);
		lan = lan.toUpperCase(Locale.ENGLISH);
		if (TextUtils.isEmpty(lan)) {
			return 0;
		}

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

		// Otherwise the first table entry that equals the code, or appears in it followed by an
		// underscore, gives its index. Example: pt_BR becomes PT_BR, matches PT_ and returns 13;
		// an unknown code returns 0, the same as English.
		for (int i = 0; i < SYS_LANGUAGE.length; i++) {
			if (lan.equals(SYS_LANGUAGE[i])) {
				return i;
			}
			// contains rather than startsWith is used, so an entry followed by an underscore
			// matches anywhere in the code and earlier entries take precedence.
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
		// tips is passed as the game name, with an empty interstitial name and type "0".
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
		// priceType is passed straight through as the video flag with an empty game name.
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

		// Same three-step lookup as getMarketShareUrl; a decode failure leaves url empty before
		// the package name is appended, so the result is just the package name.
		UserApp app = UserApp.curApp();
		if (app == null) {
			return "";
		}
		String url = OnlineConfigAgent.getConfigParams("ShareUrl");
		// 在线获取为空，则取本地配置
		if (TextUtils.isEmpty(url)) {
			url = ConstantReader.getAdsContantValueString("ShareUrl", null);
		}

		if (TextUtils.isEmpty(url)) {
			if (UserApp.curApp().getAppChannel().contains("google") || UserApp.getAppChannelStatic().contains("oppo_foreign")) {
				url = "";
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
		// Falls back to the top activity for the toast when there is no main activity.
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
		// Shows the exit dialog on the UI thread only when the main activity is the game
		// template's activity; any exception, such as a failed cast, is caught and dropped without
		// logging.
		try {
			final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
			final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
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
		// Returns true when AssetManager.open succeeds for the path and false when it throws
		// IOException.
		Logger.LogD(TAG, "fileAssetsExists");
		AssetManager am = UserApp.curApp().getAssets();
		try {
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
		// Splits a comma-separated list and preloads each non-empty name; "a.mp3,,b.mp3" preloads
		// two files, and an empty path returns before touching the player.
		Logger.LogD(TAG, "preloadEffect");
		if (TextUtils.isEmpty(path)) {
			return;
		}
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
		// Plays with pitch 1.0, pan 0.0 and gain 1.0 as the defaults.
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
		// Returns the id Cocos2dxSound assigns, which is what resumeEffect, pauseEffect and
		// stopEffect take.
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

		// isFirstRun is captured on the calling thread before the runnable sets the flag, so the
		// first-run steps run once even though the flag is written later on the UI thread.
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
		// onEventHomeApp runs on the calling thread for the first call; when the game template has
		// no activity the flag stays unset, so the next call counts as first again.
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
		// HIDDEN_COMMENT0 in the version type hides ratings regardless of the isShowComment
		// constant.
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
		// Local CommentType defaults to 0 and online to 1, so the in-app path needs the local
		// constant set to 1, and the online value can then switch back to the store path. The
		// in-app path reports afterComment at once without waiting for any result.
		int localCommentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
		int onlineCommentType = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("CommentType"), 1);
		UserApp.LogD(TAG, "commentType:" + localCommentType + ",commentTypeOnline:" + onlineCommentType);

		// 本地与在线配置均为1时使用应用内评论
		if (localCommentType == 1 && onlineCommentType == 1) {
			inAppReviewStatic();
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

		// Compares the online _cur_req_ver value with the running version name; equals is called
		// on the online value directly.
		String currReqVer = OnlineConfigAgent.getConfigParams("_cur_req_ver");
		String currVer = VersionUtils.getInstance().getVersionName(UserApp.curApp());
		if (Logger.isShowLog()) {
			Logger.LogD(TAG, "Current request online version = " + currReqVer);
			Logger.LogD(TAG, "Current version = " + currVer);
		}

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

		// Keeps the two most recent version names in preferences and returns the one before the
		// current. On first install lastVerSp is set to the running version and an empty string is
		// returned. When the running version differs from lastVerSp, that value moves to
		// previVerSp and the running version becomes lastVerSp. Example: upgrading from 1.0 to 1.1
		// returns 1.0 on that launch and on later launches of 1.1.
		String currentVersion = UserApp.getVersionName(UserApp.curApp());
		//上上个版本号
		String previousVersion = UserApp.curApp().getSharePrefParamValue("previVerSp", "");
		//上一个版本号
		String lastVersion = UserApp.curApp().getSharePrefParamValue("lastVerSp", "");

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
		// Cocos apps return 0; Unity apps and any other type return 1.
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
				// A success with an empty path is not forwarded, so the game receives no callback
				// for it.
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

    /**
     * 根据远端传入的 userId 获取用户当前的取消账号状态
     * 此接口已经撤销
     */
    @Deprecated
    public static void getCancelAccountStatus(String userId) {
        // Logs and immediately reports -1 through the status callback without any request.
        Logger.LogE(TAG, "getCancelAccountStatus---:This method has been revoked");

        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    /**
     * 某个游戏联机账号申请取消
     * 此接口已经撤销
     *
     * @param userId 需要申请取消的账号id
     * @param why    取消理由
     */
    @Deprecated
    public static void cancelAccount(String userId, int why) {
        Logger.LogE(TAG, "cancelAccount---:This method has been revoked");

        UserGameHelper.getCancelAccountStatusCallback(-1, 0, "");
    }

    /**
     * 获取配置参数hashcode
     *
     * @return 配置参数hashcode
     */
    public static String getOnlineParamHashCode() {
        String res = OnlineConfigAgent.getOnlineParamHashCode();
        Logger.LogD(TAG, "getOnlineParamHashCode = " + res);
        return res;
    }

    /**
     * 跳转到应用设置页面
     */
    public static void jumpToAppSetting() {
        UserApp.LogD(TAG, "jumpToAppSetting");
        CommonUtil.jumpToAppSetting();
    }

    /**
     * 获取Google Game Service用户信息，结果通过回调返回
     */
    public static void gameServiceGetUserInfo() {
        UserApp.LogD(TAG, "gameServiceGetUserInfo");

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        // The game-service calls below run on the UI thread and return without doing anything when
        // the main activity is missing or finishing.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = GoogleGameServiceHelper.getUserInfo();
                // status is always 0 here; the user info string is passed through exactly as
                // GoogleGameServiceHelper returns it.
                int status = 0;
                UserApp.LogD(TAG, "gameServiceGetUserInfo---status:" + status + "---result:" + result);

                UserGameHelper.gameServiceGetUserInfoCallback(status, result);
            }
        });
    }

    /**
     * Google Game Service 登录
     */
    public static void gameServiceSignIn() {
        UserApp.LogD(TAG, "gameServiceSignIn");

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.signIn();
            }
        });
    }

    /**
     * Google Game Service 登出
     */
    public static void gameServiceSignOut() {
        UserApp.LogD(TAG, "gameServiceSignOut");

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.signOut();
            }
        });
    }

    /**
     * 上传关卡分数
     */
    public static void gameServiceUpdateScore(String gameId, int score) {
        UserApp.LogD(TAG, "gameServiceUpdateScore---gameId:" + gameId + ",score:" + score);

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.updateScore(gameId, score);
            }
        });
    }

    /**
     * 查看详细排行榜
     */
    public static void gameServiceShowLeaderboards(String gameId, int type) {
        UserApp.LogD(TAG, "gameServiceShowLeaderboards---gameId:" + gameId + ",type:" + type);

        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GoogleGameServiceHelper.showLeaderboards(gameId, type);
            }
        });
    }

    /**
     * 获取google game商店登录状态
     */
    public static int gameServiceGetAccountStatus() {
        UserApp.LogD(TAG, "gameServiceGetAccountStatus");

        int result = GoogleGameServiceHelper.getAccountStatus();
        UserApp.LogD(TAG, "gameServiceGetAccountStatus---result:" + result);

        return result;
    }

    /**
     * 解锁成就
     *
     * @param state       分阶段
     * @param achievement 唯一ID
     * @param totalSteps  需求数
     */
    public static void gameServiceUnlockAchievements(int state, String achievement, int totalSteps) {
        Logger.LogD(TAG, "gameServiceUnlockAchievements.." + "type>" + state + "<." + "achieveId.>" + achievement
                + "<." + "increment.>" + totalSteps);
        GoogleGameServiceHelper.unlockAchievements(state, achievement, totalSteps);
    }

    /**
     * 跳转成就列表
     */
    public static void gameServiceShowAchievements() {
        Logger.LogD(TAG, "gameServiceShowAchievements");
        GoogleGameServiceHelper.showAchievements();
    }

    /**
     * 是否显示成就入口
     *
     * @return true显示
     * false不显示
     */
    public static boolean gameServiceIsShowAchievements() {
        boolean res = GoogleGameServiceHelper.getShowAchievementsEntrance();
        Logger.LogD(TAG, "gameServiceIsShowAchievements..>" + res);
        return res;
    }

    /**
     * 获取用户当前的地理位置信息
     * 此方法已经过期，无法使用
     */
    @Deprecated
    public static void getLocationStatic() {
        Logger.LogE(TAG, "getLocationStatic---:This method has been revoked");

        UserGameHelper.locationCallback(-1, "", "", "", "", 0, 0);
    }

    /**
     * 跳转到设置的GPS界面
     */
    public static void jumpToGPSSettingStatic() {
        Logger.LogD(TAG, "jumpToGPSSettingStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                UserAppHelper.getInstance().getMainAct().startActivity(intent);
            }
        });
    }

    /**
     * @param value         自定义的 json 字符串
     * @param isSaveToLocal 是否保存到本地
     */
    public static void setUserProperty(String value, boolean isSaveToLocal) {
        Logger.LogD(TAG, "setUserProperty---jsonString:" + value + ",isSaveToLocal:" + isSaveToLocal);
        NDStatisticHelper.flushCurrentUserInfo(value);
    }

    /**
     * 返回渠道的媒介信息
     */
    public static String getAppsflyerMediaStatic() {
        Logger.LogD(TAG, "getAppsflyerMediaStatic");
        String media = UnionIdUtils.getAppsflyerMedia(UserAppHelper.getInstance().getMainAct());
        Logger.LogD(TAG, "getAppsflyerMediaStatic---appsflyerMedia:" + media);
        return media;
    }

    /**
     * @brief 显示健康游戏忠告
     */
    public static void showEligibleAgeAlertStatic() {
        Logger.LogD(TAG, "showEligibleAgeAlertStatic");
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        EligibleAgeHelper.showEligibleAgeAlert(activity);
    }

    /**
     * 当前用户是否已进入防沉迷系统
     */
    public static boolean isShowUnderAgeIconStatic() {
        boolean result = false;
        // Only domestic apps, AppLocation 0, on a device whose current language is cn consult the
        // ShowUnderAgeIcon constant, default true; every other case returns false.
        if (getAppLocal() == 0 && "cn".equalsIgnoreCase(DevicesUtils.getCurrentLanguage(UserApp.curApp()))) {//only Chinese users
            result = ConstantReader.getAdsContantValueBool("ShowUnderAgeIcon", true);
        }
        Logger.LogD(TAG, "isShowUnderAgeIconStatic:" + result);
        return result;
    }

    /**
     * 获取当前用户的防沉迷受限等级，未进入防沉迷系统时为0
     */
    public static int getUnderAgeLimitLevelStatic() {
        // The level is only fetched when the under-age icon is shown; otherwise 0 is returned.
        int level = isShowUnderAgeIconStatic() ? EligibleAgeHelper.getUnderAgeLimitLevelStatic() : 0;
        Logger.LogD(TAG, "getUnderAgeLimitLevelStatic---level:" + level);
        return level;
    }

    /**
     * 获取AppInfoPage的版本号
     */
    public static int getAppInfoPageVersion() {
        Logger.LogD(TAG, "getAppInfoPageVersion");
        // Returns 2 when the common info page is in use and 1 otherwise.
        return PreVersionHelper.getUseAppCommonInfoPage() ? 2 : 1;
    }

    /**
     * 获取动态链接
     * 此方法已经过期，无法使用
     */
    @Deprecated
    public static void gameShareDynamicLinks(String link) {
        Logger.LogE(TAG, "gameShareDynamicLinks 已过时");
    }

    /**
     * 获取当前动态链接
     * 此方法已经过期，无法使用
     */
    @Deprecated
    public static String gameGetCurDynamicLinks() {
        Logger.LogE(TAG, "gameGetCurDynamicLinks 已过时");
        return "";
    }

    /**
     * firebase 设置inApp和订阅消息小窗
     */
    public static void gameSetInAppMsgOpenState(boolean state) {
        Logger.LogD(TAG, "gameSetInAppMsgOpenState");
        FIAMHelper.setInAppMsgOpenState(state);
    }

    /**
     * 订阅消息的弹窗触发条件
     */
    public static void gameInAppMsgTriggerEvent(String eventName) {
        Logger.LogD(TAG, "gameInAppMsgTriggerEvent.." + ">" + eventName);
        FIAMHelper.triggerEvent(eventName);
    }

    /**
     * 是否需要GDPR弹窗
     *
     * @return true 需要，false 不需要
     */
    public static boolean isRequestLocationInEeaOrUnknownStaticForNewGDPR() {
        Logger.LogD(TAG, "isRequestLocationInEeaOrUnknownStaticForNewGDPR");
        return GDPRHelper.locationInEeaOrUnknown();
    }

    /**
     * 是否决策了GDPR弹窗
     */
    public static boolean isSatisfiedGDPREngagementStatic() {
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic");
        boolean result = GDPRHelper.isSatisfiedGDPREngagement();
        Logger.LogD(TAG, "isSatisfiedGDPREngagementStatic---result:" + result);

        return result;
    }

    /**
     * gamescript请求GDPR弹窗
     *
     * @param requestType 0: Ad Consent, 1: ePrivacy
     */
    public static void showGDPRInAppStatic(int requestType, String msg) {
        Logger.LogD(TAG, "showGDPRInAppStatic---requestType:" + requestType + ",msg:" + msg);
        final Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // requestType and msg pass through unchanged, and the completion values go to
                // showGDPRInAppCallback as received.
                GDPRHelper.showGDPRInApp(activity, requestType, msg, new NewGDPRDelegate() {
                    @Override
                    public void onComplete(int requestType, int statusCode, String result) {
                        Logger.LogD(TAG, "showGDPRInAppStatic---onComplete---requestType:" + requestType + ",code:" + statusCode + ",msg:" + result);

                        UserGameHelper.showGDPRInAppCallback(requestType, statusCode, result);
                    }
                });
            }
        });
    }

    /**
     * 获取GDPR状态码
     */
    public static int getGDPRStateCodeStatic() {
        Logger.LogD(TAG, "getGDPRStateCode");
        Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        int result = GDPRHelper.getGDPRStateCode(act);

        Logger.LogD(TAG, "getGDPRStateCode---result:" + result);

        return result;
    }

    /**
     * 设置多指触控是否可用
     */
    public static void setMultipleTouchEnabledStatic(final boolean enabled) {
        Logger.LogD(TAG, "setMultipleTouchEnabledStatic---enable:" + enabled);
        final MainGameAct gameAct = ((MainGameAct) ActManager.getInstance().getGameTemplate());
        if (gameAct.getAct() == null || gameAct.getAct().isFinishing()) return;
        // The multi-touch setting is applied on the UI thread, and only while the game activity
        // exists and is not finishing.
        gameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gameAct.setMultipleTouchEnabled(enabled);
            }
        });
    }

    /**
     * 设置自定义异常扩展
     */
    public static void setExceptionExtrasFromGameStatic(String key, String value) {
        Logger.LogD(TAG, "setExceptionExtrasFromGameStatic");
        BuglyHelper.setExceptionExtrasFromGameStatic(key, value);
    }

    /**
     * 获取全部在线参数字符串
     */
    public static String getAllOnlineConfigParamsStatic() {
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic");
        // Map.toString gives {a=1, b=2}; dropping the first and last characters yields a=1, b=2.
        // An empty map returns an empty string.
        Map<String, String> params = OnlineConfigAgent.getAllOnlineParams();
        String res = "";
        if (!params.isEmpty()) {
            res = params.toString();
            res = res.substring(1, res.length() - 1);
        }
        Logger.LogD(TAG, "getAllOnlineConfigParamsStatic---result:" + res);

        return res;
    }

    /**
     * 获取服务器时间戳
     */
    public static long getServerTimeStatic() {
        Logger.LogD(TAG, "getServerTimeStatic");
        return CommonUtil.getServerTime();
    }

    /**
     * 获取当前时区
     */
    public static int getServerTimeZoneStatic() {
        Logger.LogD(TAG, "getServerTimeZoneStatic");
        String timezoneStr = CommonUtil.getServerTimeZone();
        // Strips the plus sign and converts with 99 as the default; an empty zone string returns
        // 99. Example: "+8" becomes 8.
        return !TextUtils.isEmpty(timezoneStr) ? TypeUtil.ObjectToIntDef(timezoneStr.replace("+", ""), 99) : 99;
    }

    /**
     * 返回服务器的时间戳，根据服务器的时区
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        // Shifts the server timestamp by the server's UTC offset, taken from the first ±hh:mm in
        // the zone string. With no zone, a zero time or no match, the time becomes 0 with offset
        // +00:00, so 0 is returned. Example: "GMT+08:00" yields +08:00, a gap of 8.0 hours, and
        // adds 28800000 ms; "-05:30" gives 5.5 hours and subtracts 19800000 ms.
        long serverTime = OnlineConfigAgent.getDynamicServerTime();
        String TimeZone = OnlineConfigAgent.instance().getExactServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + TimeZone);

        String defatultTimeZone = "+00:00"; //+00:00

        long resultTime = 0;
        if (TimeZone == null || serverTime == 0) {
            serverTime = resultTime;
            TimeZone = defatultTimeZone;
        } else {
            Pattern pattern = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            Matcher matcher = pattern.matcher(TimeZone);

            if (matcher.find()) {
                TimeZone = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + TimeZone);
            } else {
                serverTime = 0; //复位
                TimeZone = defatultTimeZone;
            }
        }

        // After the regex step the zone is exactly ±hh:mm, so these substrings are the sign, the
        // two hour digits and the two minute digits.
        String g1 = TimeZone.substring(0, 1);
        String g2 = TimeZone.substring(1, 3);
        String g3 = TimeZone.substring(4, TimeZone.length());
        // Minutes become a fraction of an hour: 30 minutes adds 0.5.
        float gap = TypeUtil.ObjectToIntDef(g2, 0) + (TypeUtil.ObjectToIntDef(g3, 0) / (float) 60);
        UserApp.LogD(TAG, "serverTimeZone:" + TimeZone + ",gapHour:" + gap);

        if ("+".equals(g1)) {
            serverTime += (long) (gap * 60f * 60f * 1000f); //正时间戳，顺推
        } else if ("-".equals(g1)) {
            serverTime -= (long) (gap * 60f * 60f * 1000f); //负时间戳，逆推
        }

        resultTime = serverTime;

        Logger.LogD(TAG, "getServerTimeByServerTimeZoneStatic---serverTime:" + resultTime);

        return resultTime;
    }

    /**
     * 根据服务器时区获取时差数字
     */
    public static float getServerTimeZoneFloatStatic() {
        // Returns the server offset in hours, negative west of UTC: "-05:30" gives -5.5, and a
        // missing or unmatched zone gives 0.
        String TimeZone = OnlineConfigAgent.instance().getExactServerTimeZone();
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + TimeZone);

        String defatultTimeZone = "+00:00"; //+00:00
        if (TimeZone == null) {
            TimeZone = defatultTimeZone;
        } else {
            Pattern pattern = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            Matcher matcher = pattern.matcher(TimeZone);

            if (matcher.find()) {
                TimeZone = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + TimeZone);
            } else {
                TimeZone = defatultTimeZone;
            }
        }

        String g1 = TimeZone.substring(0, 1);
        String g2 = TimeZone.substring(1, 3);
        String g3 = TimeZone.substring(4, TimeZone.length());
        float gap = TypeUtil.ObjectToIntDef(g2, 0) + (TypeUtil.ObjectToIntDef(g3, 0) / (float) 60);

        if ("-".equals(g1)) {
            gap = -1 * gap; //负时间戳，逆推
        }

        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---gapHour:" + gap);
        return gap;
    }

    /**
     * 获取应用图标的路径
     */
    public static String getAppIconPathStatic() {
        // Writes the app_icon mipmap as a PNG into the external cache and returns the file's path.
        Logger.LogD(TAG, "getAppIconPathStatic");
        int resId = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon", "mipmap", UserApp.curApp().getMainAct().getPackageName());
        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), resId);
        Bitmap image = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable vectorDrawable = (BitmapDrawable) drawable;
            image = vectorDrawable.getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
            // Adaptive icons have no backing bitmap, so from API 26 they are drawn onto a new
            // ARGB_8888 bitmap at their intrinsic size.
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        // The file is recreated on each call: an existing app_icon.png is deleted before writing.
        File picFile = new File(UserApp.curApp().getMainAct().getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        // create a file to write bitmap data
        if (picFile.exists()) {
            picFile.delete();
        }

        FileOutputStream fos = null;
        try {
            // When image is null the output stream still creates the file, which is then left
            // empty, and its path is returned all the same.
            fos = new FileOutputStream(picFile);
            // Writing the bitmap to the output stream
            if (image != null)
                image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String iconPathStr = picFile.getAbsolutePath();
        Logger.LogD(TAG, "getAppIconPathStatic---path:" + iconPathStr);
        return iconPathStr;
    }

    /**
     * 获取应用名称
     */
    public static String getAppNameStatic() {
        Logger.LogD(TAG, "getAppNameStatic");
        String appNameStr = CtUrlHelper.getAndroidResourceString(UserApp.curApp().getMainAct(), "app_name");
        Logger.LogD(TAG, "getAppNameStatic---name:" + appNameStr);
        return appNameStr;
    }

    /**
     * 获取最后app启动时间(可用来判断活跃)
     */
    public static long getAppLastLaunchTimeStatic() {
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic");
        long time = AppLuncherDayUtil.getInstance().getAppLastLaunchTime();
        Logger.LogD(TAG, "getAppLastLaunchTimeStatic---time:" + time);
        return time;
    }

    /**
     * 获取app的相关渠道信息
     */
    public static String getChannelInfoStatic() {
        // Packs the cached channel values into JSON; HashMap gives no fixed key order, so readers
        // should look values up by key.
        Logger.LogD(TAG, "getChannelInfoStatic");
        Map<String, String> channelInfo = new HashMap<>();
        channelInfo.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        channelInfo.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        channelInfo.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        channelInfo.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        channelInfo.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());
        String result = new Gson().toJson(channelInfo);
        Logger.LogD(TAG, "getChannelInfoStatic---result:" + result);

        return result;
    }

    /**
     * 跳转应用权限设置页，此功能暂时只对小米手机生效
     */
    public static void jumpToPermissionSettingStatic() {
        // Acts only when the manufacturer matches the checked name: it tries the permission editor
        // activity, then an alternative activity name, and finally the standard app details page,
        // each step running only if the previous startActivity throws. Other devices get nothing.
        Logger.LogD(TAG, "jumpToPermissionSettingStatic");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String MANUFACTURER = android.os.Build.MANUFACTURER;
                Logger.LogD(TAG, "jumpToPermissionSettingStatic: device:" + MANUFACTURER);
                if ("Xiaomi".equalsIgnoreCase(MANUFACTURER)) {
                    try {
                        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        intent.putExtra("extra_pkgname", getPackageName());
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                            intent.putExtra("extra_pkgname", getPackageName());
                            activity.startActivity(intent);
                        } catch (Exception x) {
                            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            i.setData(uri);
                            activity.startActivity(i);
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否是 POCO 测试模式
     *
     * @return 存在测试标记文件或本地配置开启时返回 true
     */
    public static boolean IsPocoTestStatic() {
        Logger.LogD(TAG, "IsPocoTestStatic");
        String appKey =
                CommonUtil.getAppKey(
                        Constant.sAppType.name, (MainGameAct) (ActManager.getInstance().getGameTemplate()));
        // The marker path is the external storage root, an APP_TOOLS folder and the app key with a
        // _pocoTest suffix; the file's existence alone, or the local IsPocoTest constant, turns
        // test mode on.
        String pocoTestPath =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator
                        + "APP_TOOLS"
                        + File.separator
                        + appKey
                        + "_pocoTest";
        boolean fileResult = (new File(pocoTestPath)).exists();
        boolean localResult = ConstantReader.getAdsContantValueBool("IsPocoTest", false);
        boolean result = (fileResult || localResult);
        Logger.LogD(TAG, "IsPocoTestStatic---fileResult:" + fileResult + ",localResult:" + localResult + ",result:" + result);
        return result;
    }


    /**
     * 兑换码验证（已废弃，直接回调失败）
     */
    @Deprecated
    public static void ExchangeCodeVerifyStatic(String exchangeCode) {
        // Logs and immediately reports "-1" with an empty message without contacting any service.
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:This method has been revoked");
        UserGameHelper.exchangeCodeVerifyCallback("-1", "");
    }

    /**
     * 兑换码确认（已废弃，直接回调失败）
     */
    @Deprecated
    public static void ExchangeCodeConfirmStatic(String exchangeCode) {
        Logger.LogE(TAG, "ExchangeCodeVerifyStatic---:This method has been revoked");
        UserGameHelper.exchangeCodeConfirmCallback("-1", "");
    }

    /**
     * 判断是否支持日志输出
     */
    public static boolean isSupportLogStatic() {
        Logger.LogD(TAG, "isSupportLogStatic");
        boolean result = Logger.isShowLog();
        Logger.LogD(TAG, "isSupportLogStatic---result:" + result);
        return result;
    }

    /**
     * 延迟显示消息通知
     */
    public static void gameShowDelayNotify(String type) {
        Logger.LogD(TAG, "gameShowDelayNotify.." + ">" + type);
        NewNotificationHelper.showDelayNotify(type);
    }

    public static void gameClearLocalNotify(String type) {
        Logger.LogD(TAG, "gameClearLocalNotify.." + ">" + type);
        NewNotificationHelper.cancelCurNotify(type);
    }

    public static boolean gameGetNotificationOpenState() {
        boolean openState = NewNotificationHelper.getNotifyOpenState();
        Logger.LogD(TAG, "gameGetNotificationOpenState.." + ">" + openState);
        return openState;
    }

    public static int gameGetDevicePerformanceScore() {
        int score = DeviceScoreUtil.loadDeviceScore(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceScore---score:" + score);
        return score;
    }

    public static String gameGetDevicePerformanceJson() {
        String performance = DeviceScoreUtil.loadDevicePerformanceJson(UserAppHelper.curApp());
        Logger.LogD(TAG, "gameGetDevicePerformanceJson---performance:" + performance);
        return performance;
    }

    /**
     * 设置状态栏字体颜色
     */
    public static void setStatusBarFontColorStatic(int fontColor) {

        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarColor" + fontColor);
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        // The font color is changed only when StatusBarStatus is non-zero and the device has a
        // notch.
        int statusBarStatus = ConstantReader.getAdsContantValueInt("StatusBarStatus", 0);
        int notchHeight = NotchInScreen.getInstance(mainAct).getNotchHeight();
        Logger.LogD(TAG, "setStatusBarFontColorStatic, statusBarStatus"
                + statusBarStatus+",notchHeight:"+notchHeight);
        //状态栏配置开启且有刘海屏时才设置字体颜色
        if (0 != statusBarStatus && 0!=notchHeight) {
            setStatusBarFontColor(mainAct, fontColor);
        }
    }

    @JavascriptInterface
    public static boolean gameIsUsingExitDialog() {
        // True when the pay template does not support its own exit, meaning this app's exit dialog
        // is used.
        boolean result = !PayManagerTemplate.getInstance().supportExit();
        Logger.LogD(TAG, "当前App是否为公司退出弹框: " + result);
        return result;
    }

    @JavascriptInterface
    public static void gameExitGame() {
        Logger.LogD(TAG, "游戏调用 gameExitGame 接口 退出游戏: " );
        MainGameAct gameAct =(MainGameAct ) ActManager.getInstance().getGameTemplate();
        // Finishes only when the game template exists and is neither finishing nor destroyed.
        if (gameAct != null && !gameAct.isFinishing() && !gameAct.isDestroyed()) {
            gameAct.finishAct();
        }
    }

    //获取所有兑换信息
    public static void redeemGetAllInfoStatic(){
        // The redeem calls run on the game activity's UI thread and report "1" with the data on
        // success, or the helper's own code and message on failure.
        Logger.LogD(TAG,"redeemGetAllInfoStatic");
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemGetAllInfo(new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemGetAllInfoStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemGetAllInfoCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemGetAllInfoStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemGetAllInfoCallback(code,msg);
                    }
                });
            }
        });


    }

    //获取兑换码
    public static void redeemGetCodeStatic(String infoId){
        Logger.LogD(TAG,"redeemGetCodeStatic");
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemGetCode(infoId,new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemGetCodeStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemGetCodeCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemGetCodeStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemGetCodeCallback(code,msg);
                    }
                });
            }
        });

    }

    public static void redeemVerifyCodeStatic(String code){
        Logger.LogD(TAG,"redeemVerifyCodeStatic---code:"+code);
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemVerifyCode(code,new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemVerifyCodeStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemVerifyCodeCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemVerifyCodeStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemVerifyCodeCallback(code,msg);
                    }
                });
            }
        });

    }

    public static void redeemOffCodeStatic(String infoId,String code){
        Logger.LogD(TAG,"redeemOffCodeStatic---code:"+code);
        MainGameAct mianact = (MainGameAct)(ActManager.getInstance().getGameTemplate());
        mianact.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行的代码
                RedeemHelper.redeemOffCode(infoId,code,new RedeemCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.LogD(TAG,"redeemOffCodeStatic---onSuccess---data:"+data);
                        UserGameHelper.redeemOffCodeCallback("1",data);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        Logger.LogD(TAG,"redeemOffCodeStatic---onFail---code:"+code+",msg:"+msg);
                        UserGameHelper.redeemOffCodeCallback(code,msg);
                    }
                });
            }
        });

    }


    //检验是否为测试模式
    public static void checkTestModeStatic(){
        Logger.LogD(TAG,"checkTestModeStatic");
        LogcatHelper.gameCheckTestMode(new LogcatManagerCallback() {
            @Override
            public void onCheckSuccess() {
                Logger.LogD(TAG,"checkTestMode---onCheckSuccess");
                UserGameHelper.checkTestModeCallback("1");
            }

            @Override
            public void onCheckFail() {
                Logger.LogD(TAG,"checkTestMode---onCheckFail");
                UserGameHelper.checkTestModeCallback("0");
            }
        });
    }

    //获取启动的域名(CDN IP)
    public static String getGameCDNDomainStatic(String appConfigFileKey){
        Logger.LogD(TAG,"getGameCDNDomainStatic---key:"+appConfigFileKey);
        String result = NetHost.getInstance().getGameCDNDomain(appConfigFileKey);
        Logger.LogD(TAG,"getGameCDNDomainStatic---result:"+result);
        return result;
    }

    //获取业务接口的域名 ip
    public static String getGameBizDomainStatic(String appConfigFileKey,String businessChannel){
        Logger.LogD(TAG,"getGameBizDomainStatic---gameName:"+appConfigFileKey+",businessName:"+businessChannel);
        // An empty business channel is replaced by default before the lookup.
        businessChannel= businessChannel.isEmpty() ? "default" : businessChannel;
        String result = NetHost.getInstance().getGameBizDomain(appConfigFileKey,businessChannel);
        Logger.LogD(TAG,"getGameBizDomainStatic---result:"+result);
        return result;
    }

    public static String getGameBizIpStatic(String appConfigFileKey,String businessChannel){
        Logger.LogD(TAG,"getGameBizIpStatic---gameName:"+appConfigFileKey+",businessName:"+businessChannel);
        businessChannel= businessChannel.isEmpty() ? "default" : businessChannel;
        String result = NetHost.getInstance().getGameBizIp(appConfigFileKey,businessChannel);
        Logger.LogD(TAG,"getGameBizIpStatic---result:"+result);
        return result;
    }

    public static void getLocationByIpStatic() {
        Logger.LogD(TAG,"getLocationByIpStatic" );
        IpLocationUtil.getInstance().requestLocation(new IpLocationUtil.IpLocationCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.LogD(TAG,"onSuccess---location:" + result);
                UserGameHelper.locationByIpCallback("1",result);
            }

            @Override
            public void onFail(String result) {
                Logger.LogD(TAG,"onFail---msg:" + result);
                UserGameHelper.locationByIpCallback("0",result);
            }
        });
    }

    /**
     * 告知Native侧是否需要显示隐私召回弹框
     */
    public static boolean showPrivacyRecallStatic() {
        Logger.LogD(TAG,"showPrivacyRecallStatic" );
        boolean result = PrivacyRecallHelper.showPrivacyRecall();
        Logger.LogD(TAG,"showPrivacyRecallStatic---result:" + result);
        return result;
    }

    /**
     *调用Native侧的打开隐私召回界面
     */
    public static void openPrivacyRecallActStatic() {
        Logger.LogD(TAG,"openPrivacyRecallActStatic" );
        PrivacyRecallHelper.openPrivacyRecallAct();
    }

    /**
     * 获取游戏网络分组
     */
    public static String getGameNetGroup() {
        Logger.LogD(TAG,"getGameNetGroup" );
        String result = NetHost.getInstance().getNetGroup();
        Logger.LogD(TAG,"getGameNetGroup---result:" + result);
        return result;
    }

    public static void setForbiddenBackPressStatic(final boolean forbidden) {
        Logger.LogD(TAG,"游戏调用 setPermitOnKeyDownBack 设置 "+(forbidden?"禁止":"允许")+"返回" );
        MainGameAct gameAct =(MainGameAct ) ActManager.getInstance().getGameTemplate();
        if (gameAct != null && !gameAct.isFinishing() && !gameAct.isDestroyed()) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gameAct.setForbiddenBackPress(forbidden);
                }
            });
        }
    }

    /**
     * 游戏SDK调用本方法，Native侧将AF广告归因数据传给SDK
     */
    public static String getAfAdInfoStatic() {
        Logger.LogD(TAG,"getAfAdInfoStatic" );
        String af_ad = UnionIdUtils.getAppsflyerAD(UserAppHelper.curApp());
        String af_adset = UnionIdUtils.getAppsflyerSet(UserAppHelper.curApp());
        String af_ad_id = UnionIdUtils.getAppsflyerADID(UserAppHelper.curApp());
        String af_adset_id = UnionIdUtils.getAppsflyerSet_ID(UserAppHelper.curApp());
        String af_campaign = UnionIdUtils.getAppsflyerCamp(UserAppHelper.curApp());
        // Packs the five attribution values from UnionIdUtils into a JSON object under their af_
        // keys; HashMap gives no fixed key order.
        Map<String, String> afInfoMap = new HashMap<>();
        afInfoMap.put("af_ad",af_ad);
        afInfoMap.put("af_adset",af_adset);
        afInfoMap.put("af_ad_id",af_ad_id);
        afInfoMap.put("af_adset_id",af_adset_id);
        afInfoMap.put("af_campaign",af_campaign);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(afInfoMap);
        Logger.LogD(TAG,"getAfAdInfoStatic---result:" + jsonStr);
        return jsonStr;
    }
    /**
     * 游戏调用这个接口，发起账号注销
     */
    public static void doAccountLoginOffStatic() {
        Logger.LogD(TAG,"游戏调用 doLoginOffStatic 注销 " );
        AccountLoginHelper.doAccountLoginOffStatic();
    }

    /**
     *游戏调用这个接口，通知账号注销成功
     */
    public static void doAccountLoginOffSuccessStatic() {
        Logger.LogD(TAG,"游戏调用 doLoginOffSuccessStatic 注销成功 " );
        ThirdLoginOffHelper.doLogOffSuccess();
    }

    /**
     *游戏调用这个接口，App需要弹出文件选择器
     */
    public static void fileSelectorStatic(String fileFormat) {
        Logger.LogD(TAG,"游戏调用 fileSelectorStatic 文件选择，文件格式： " + fileFormat );
        MainGameAct gameAct = (MainGameAct )(ActManager.getInstance().getGameTemplate());
        if (gameAct != null && !gameAct.isFinishing() && !gameAct.isDestroyed()) {
            gameAct.getAct().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FileSelectorHelper.fileSelector(fileFormat);
                }
            });
        }
    }

    /**
     *游戏调用这个接口，请求 AIGC 回答
     */
    public static void startAskAIGCStatic(String accessKeyId,
                                          String accessKeySecret,
                                          String askType,
                                          String model,
                                          String returnType,
                                          String body) {
        // The secret is masked in the log line while the other arguments are logged in full;
        // success reports "1" and failure "0" through aigcAskCallback.
        Logger.LogD(TAG,"游戏调用 startAskAIGCStatic 方法，accessKeyId : " + accessKeyId +
                        ", accessKeySecret : ***" +
                        ", askType : " + askType +
                        ", model : " + model +
                        ", returnType : " + returnType +
                        ", body : " + body);

        AIGCHelper.startAskAIGC(
                accessKeyId,
                accessKeySecret,
                askType,
                model,
                returnType,
                body,
                new AIGCHelper.AIGCResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.LogD(TAG,"onSuccess---AIGC:" + result);
                        UserGameHelper.aigcAskCallback("1",result);
                    }

                    @Override
                    public void onFail(String result) {
                        Logger.LogD(TAG,"onFail---AIGC:" + result);
                        UserGameHelper.aigcAskCallback("0",result);
                    }
                });
    }

    public static void showMiniGame() {
        Logger.LogD(TAG,"showMiniGame");
        AdsManagerHelper.getInstance().showMiniGame();
    }

    public static String getOnlineConfigParams(String key) {
        Logger.LogD(TAG,"getOnlineConfigParams param = " + key);
        // notifyEventMatch is told about each key before its value is read, in all three lookup
        // variants.
        OnlineConfigAgent.instance().notifyEventMatch(key);
        return BaseActivityHelper.getOnlineConfigParams(key);
    }

    public static String getOnlineConfigParams(String key, int platform) {
        Logger.LogD(TAG,"getOnlineConfigParams param = " + key + ", platform = " + platform);
        OnlineConfigAgent.instance().notifyEventMatch(key);
        return BaseActivityHelper.getOnlineConfigParams(key,platform);
    }

    public static String getOnlineConfigParamsByAppVer(String key) {
        Logger.LogD(TAG,"getOnlineConfigParamsByAppVer param = " + key);
        OnlineConfigAgent.instance().notifyEventMatch(key);
        return BaseActivityHelper.getOnlineConfigParamsByAppVer(key);
    }

    public static int getUserLauncherCount() {
        Logger.LogD(TAG,"getUserLauncherCount");
        return BaseActivityHelper.getUserLauncherCount();
    }

    public static void setAppDebugStatic(final int debug) {
        Logger.LogD(TAG,"setAppDebugStatic debug = " + debug);
        BaseActivityHelper.setAppDebugStatic(debug);
    }

    public static int getAppDebugStatic() {
        Logger.LogD(TAG,"getAppDebugStatic ");
        return BaseActivityHelper.getAppDebugStatic();
    }

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        Logger.LogD(TAG,"onEventFirebaseUnlockAchievement achievement_id = " + achievementId);
        BaseActivityHelper.onEventFirebaseUnlockAchievement(achievementId);
    }

    public static void onEventFirebaseTutorialComplete(String game) {
        Logger.LogD(TAG,"onEventFirebaseTutorialComplete game = " + game);
        BaseActivityHelper.onEventFirebaseTutorialComplete(game);
    }

    public static void onEventFirebaseTutorialBegin(String game) {
        Logger.LogD(TAG,"onEventFirebaseTutorialBegin game = " + game);
        BaseActivityHelper.onEventFirebaseTutorialBegin(game);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        Logger.LogD(TAG,"onEventFirebasePostScore character = " + character + ", level = " + level + ", score = " + score);
        BaseActivityHelper.onEventFirebasePostScore(character, level, score);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG,"onEventFirebaseSpendVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        BaseActivityHelper.onEventFirebaseSpendVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String virtual_currency_name, int value) {
        Logger.LogD(TAG,"onEventFirebaseEarnVirtualCurrency virtual_currency_name = " + virtual_currency_name + ", value = " + value);
        BaseActivityHelper.onEventFirebaseEarnVirtualCurrency(virtual_currency_name, value);
    }

    public static void onEventFirebaseShare(String content_type, String item_id) {
        Logger.LogD(TAG,"onEventFirebaseShare content_type = " + content_type + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseShare(content_type, item_id);
    }

    public static void onEventFirebaseSelectContent(String content_type, String item_id) {
        Logger.LogD(TAG,"onEventFirebaseSelectContent content_type = " + content_type + ", item_id = " + item_id);
        BaseActivityHelper.onEventFirebaseSelectContent(content_type, item_id);
    }

    public static void onEventOrder(String event_id, String label) {
        Logger.LogD(TAG,"onEventOrder event_id = " + event_id + ", label = " + label);
        BaseActivityHelper.onEventOrder(event_id, label);
    }

    public static String getUmengAppKey() {
        Logger.LogD(TAG,"getUmengAppKey ");
        return UserAppHelper.getUmengAppKey();
    }

    public static void showBannerStatic(final int position) {
        Logger.LogD(TAG,"showBannerStatic " + position);
        AdsManagerHelper.getInstance().showBanner(position, false);
    }

    public static void showBannerStatic(final int position, boolean filterHighMemorySDK) {
        Logger.LogD(TAG,"showBannerStatic pos = " + position + ", filterHighMemorySDK = " + filterHighMemorySDK);
        AdsManagerHelper.getInstance().showBanner(position, filterHighMemorySDK);
    }

    public static void showBannerStatic(int adPosition, boolean filterHighMemorySDK, int bannerTopY) {
        Logger.LogD(TAG,"showBannerStatic pos = " + adPosition + ", filterHighMemorySDK = " + filterHighMemorySDK + ", iBannerTopY = " + bannerTopY);
        AdsManagerHelper.getInstance().showBanner(adPosition, filterHighMemorySDK);
    }

    public static void hideBannerStatic() {
        Logger.LogD(TAG,"hideBannerStatic");
        AdsManagerHelper.getInstance().hideBanner();
    }

    public static void showInterstitialStatic() {
        Logger.LogD(TAG,"showInterstitialStatic");
        AdsManagerHelper.getInstance().showInterstitial("","", "0");
    }

    public static boolean isShowVideoStatic() {
        Logger.LogD(TAG,"isShowVideoStatic");
        return AdsManagerHelper.getInstance().isShowVideo();
    }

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
        Logger.LogD(TAG, "setRestoreAds");
        AdsManagerHelper.getInstance().setRestoreAds();
    }

    public static float getBannerSizeScale(int pos) {
        Logger.LogD(TAG, "getBannerSizeScale pos = " + pos);
        return AdsManagerHelper.getInstance().getBannerSizeScale(pos);
    }

    public static void trackVideoStatic(int type) {
        Logger.LogD(TAG, "trackVideoStatic type = " + type);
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
        // The one- and two-argument forms fill interName with an empty string and type with "0"
        // before delegating.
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
        return PayManagerTemplate.hasUnFinishOrderStatic(productID);
    }

    /**
     * 创建订单
     */
    public static void newOrderInfoByGameStatic(String orderID, String productID) {
        Logger.LogD(TAG,"newOrderInfoByGameStatic");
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
        // Parses the online ZhifuCheckInerval value; a missing or non-numeric value gives 30, and
        // anything at or below 5 is raised to 5. Example: "3" returns 5 and "45" returns 45.
        Logger.LogD(TAG,"getZhifuCheckIntervalStatic");
        // 支付查询间隔时间
        String data = OnlineConfigAgent.getConfigParams("ZhifuCheckInerval");
        int result = 30;
        try {
            result = Integer.valueOf(data);
        } catch (Exception e) {
            UserApp.LogE("获取在线参数ZhifuCheckInerval 转int 异常 ：" + data);
            result = 30;
        }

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
        // Always returns 0 after logging.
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
        PayManagerTemplate.queryOrderfromServerStatic(orderID, status);
    }

    ///////////////////////////////////////////////////////
    public static String buyProductStatic(String productID) {
        Logger.LogD(TAG,"buyProductStatic productID = " + productID);
        return PayManagerTemplate.buyProductStatic(productID);
    }

    public static void buyProductStatic(String productID, String chargeID) {
        Logger.LogD(TAG,"buyProductStatic productID = " + productID + ", orderID = " + chargeID);
        PayManagerTemplate.buyProductStatic(productID, chargeID);
    }

    public static void setPayStatusStatic(int payStatus, String productId) {
        Logger.LogD(TAG, "buyProductStatic status = " + payStatus + ", msg = " + productId);
        PayManagerTemplate.setPayStatusStatic(payStatus, productId);
    }

    /**
     * 获取补单所需信息
     */
    public static String getAllFailedOrderIDStatic() {
        Logger.LogD("getAllFailedOrderIDStatic");
        return PayManagerTemplate.getAllFailedOrderIDStatic();
    }

    /**
     * 补单
     */
    public static String getAllUnFinishOrderIDStatic() {
        Logger.LogD("getAllUnFinishOrderIDStatic");
        return PayManagerTemplate.getAllUnFinishOrderIDStatic();
    }

    /**
     * 获取商品名称
     *
     * @param productId 商品ID
     */
    public static String getProductNameStatic(String productId) {
        Logger.LogD(TAG, "getProductNameStatic---productID:" + productId);
        return PayManagerTemplate.getProductNameStatic(productId);
    }

    /**
     * 获取平台标识
     */
    public static String getPlatKeyStatic() {
        Logger.LogD(TAG, "getPlatKeyStatic");
        return PayManagerTemplate.getPlatKeyStatic();
    }

    /**
     * 查询支付渠道是否支持短信支付
     */
    public static boolean supportMsgPayStatic() {
        Logger.LogD(TAG, "supportMsgPayStatic");
        return PayManagerTemplate.supportMsgPayStatic();
    }

    /**
     * 从服务器查询异常数据
     */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.LogD("quaryUnFinishOrderFromServerStatic");
        return PayManagerTemplate.quaryUnFinishOrderFromServerStatic();
    }

    /**
     * 获取支付变量
     */
    public static String getPayVarStatic() {
        Logger.LogD(TAG, "getPayVarStatic");
        return PayManagerTemplate.getPayVarStatic();
    }

    /**
     * 查询订单的服务器状态
     *
     * @param orderID 订单号
     */
    public static int getServerStatusStatic(String orderID) {
        Logger.LogD(TAG, "getServerStatusStatic---orderID:" + orderID);
        return PayManagerTemplate.getServerStatusStatic(orderID);
    }

    /**
     * 购买商品打点
     */
    public static void buyProductEventStatic(String productid, String result) {
        Logger.LogD(TAG, "buyProductEventStatic---sku:" + productid + ", action = " + result);
        PayManagerTemplate.buyProductEventStatic(productid, result);
    }

    /**
     * 付费界面打点
     */
    public static void payShowEventStatic(String productid) {
        Logger.LogD(TAG, "payShowEventStatic---sku:" + productid);
        PayManagerTemplate.payShowEventStatic(productid);

    }

    /**
     * 计费点打点
     */
    public static void payClickEventStatic(String productid) {
        Logger.LogD(TAG, "payClickEventStatic---sku:" + productid);
        PayManagerTemplate.payClickEventStatic(productid);

    }

    /**
     * 计费失败打点
     */
    public static void payFailEventStatic(String productid) {
        Logger.LogD(TAG, "payFailEventStatic---sku:" + productid);
        PayManagerTemplate.payFailEventStatic(productid);
    }

    /**
     * 处理未完成的订单
     */
    public static String restoreProductStatic(String productID) {
        Logger.LogD("restoreProductStatic---productID:" + productID);
        return PayManagerTemplate.restoreProductStatic(productID);
    }

    /**
     * 获取支付状态
     */
    public static int getPayStatusStatic() {
        Logger.LogD(TAG, "getPayStatusStatic");
        return PayManagerTemplate.getPayStatusStatic();
    }

    public static void killProcess() {
        Logger.LogD(TAG, "killProcess");
        UserApp.killProcess();
    }

    public static void initDefUserProps() {
        Logger.LogD(TAG, "initDefUserProps");
        UserApp.initDefUserProps();
    }


    public static void initGlobalParams() {
        Logger.LogD(TAG, "initGlobalParams");
        UserApp.initGlobalParams();
    }


    public static String getAppKey() {
        Logger.LogD(TAG, "getAppKey");
        return UserApp.getAppKey();
    }


    public static String getAppPkgName(Context context) {
        Logger.LogD(TAG, "getAppPkgName");
        return UserApp.getAppPkgName(context);
    }


    public static void setAppParams(SharedPreferences prepManager) {
        Logger.LogD(TAG, "setAppParams");
        UserApp.setAppParams(prepManager);
    }


    public static boolean isDevVersion() {
        Logger.LogD(TAG, "isDevVersion");
        return UserApp.isDevVersion();
    }


    public static String getAppVerType() {
        Logger.LogD(TAG, "getAppVerType");
        return UserApp.getAppVerType();
    }


    /**
     * 游戏调用获取渠道号
     *
     * @return 应用渠道
     */
    public static String getAppChannelStatic() {
        Logger.LogD(TAG, "getAppChannelStatic");
        return UserApp.getAppChannelStatic();
    }


    public static String getAndroidValueStatic(String key) {
        Logger.LogD(TAG, "getAndroidValueStatic name = " + key);
        return UserApp.getAndroidValueStatic(key);
    }

    //系统信息----------------Start
    public static String getLocalIpAddress() {
        Logger.LogD(TAG, "getLocalIpAddress");
        return CommonUtil.getLocalIpAddress();
    }

    public static String getAndroidValue(String key) {
        Logger.LogD(TAG, "getAndroidValue name = " + key);
        return CommonUtil.getAndroidValue(key);
    }
    //系统信息----------------End

    /**
     * 获取当前的登录状态
     */
    public static int serverLoginStateStatic() {
        Logger.LogD(TAG, "serverLoginStateStatic");
        return AccountLoginHelper.serverLoginStateStatic();
    }


    /**
     * 登录
     */
    public static void serverLoginAppStatic() {
        Logger.LogD(TAG, "serverLoginAppStatic");
        AccountLoginHelper.serverLoginAppStatic((code, msg) -> {
            // Whatever result the lambda receives, the game gets serverLoginResultCallBack(2).
            UserGameHelper.serverLoginResultCallBack(2);
        });
    }


    /**
     * 切换账号
     */
    public static void serverLoginAppOtherTypeStatic(int type) {
        Logger.LogD(TAG, "serverLoginAppOtherTypeStatic type = " + type);
        AccountLoginHelper.serverLoginAppOtherTypeStatic(type, (code, msg) -> {
            // As with serverLoginAppStatic, the game always receives serverLoginResultCallBack(2).
            UserGameHelper.serverLoginResultCallBack(2);
        });
    }


    /**
     * 获取用户信息
     */
    public static String serverLoginGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetUserInfoStatic ");
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }


    /**
     * 显示用户中心
     */
    public static void serverLoginShowUserCenterStatic() {
        Logger.LogD(TAG, "serverLoginShowUserCenterStatic ");
        AccountLoginHelper.serverLoginShowUserCenterStatic(false);
    }


    /**
     * 判断当前渠道是否具备某些功能
     */
    public static String serverLoginSupportItemInfoStatic() {
        return AccountLoginHelper.serverLoginSupportItemInfoStatic();
    }


    /**
     * 上传用户数据
     */
    public static void serverLoginUploadDataStatic(final String userID, final String userData) {
        Logger.LogD(TAG, "serverLoginUploadDataStatic key = " + userID + ", value = " + userData);
        AccountLoginHelper.serverLoginUploadDataStatic(userID, userData);
    }


    /**
     * 获取用户数据前置请求
     */
    public static void serverLoginGetDataStatic(final String userID) {
        Logger.LogD(TAG, "serverLoginGetDataStatic key = " + userID);
        AccountLoginHelper.serverLoginGetDataStatic(userID);
    }


    /**
     * 获取当前登录后状态
     */
    public static int serverNoUiLoginStateStatic() {
        Logger.LogD(TAG, "serverNoUiLoginStateStatic ");
        return AccountLoginHelper.serverLoginStateStatic();
    }


    /**
     * 获取用户信息(无UI登录环境下)
     */
    public static String serverLoginNoUiGetUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiGetUserInfoStatic ");
        return AccountLoginHelper.serverLoginGetUserInfoStatic(true);
    }


    /**
     * 获取渠道唯一验证码(无UI环境)
     */
    public static void serverNoUiGetUnionCodeStatic(final String supportType, final String accountType, final String userID) {
        Logger.LogD(TAG, "serverNoUiGetUnionCodeStatic form = " + supportType + ",type = " + accountType + ", openId = " + userID);
        // supportType is only logged; the union-code request uses accountType and userID.
        AccountLoginHelper.serverLoginGetUnionCodeStatic(accountType, userID);
    }


    /**
     * 获取渠道唯一验证码
     */
    public static void serverLoginGetUnionCodeStatic(final String supportType, final String accountType) {
        Logger.LogD(TAG, "游戏调用 serverLoginGetUnionCodeStatic 获取验证码 ");
        AccountLoginHelper.serverLoginGetUnionCodeStatic(supportType, accountType);
    }


    /**
     * 登录(无UI登录环境下)
     */
    public static void serverNoUiLoginAppStatic(String form, String type, String unionPassword) {
        Logger.LogD(TAG, "serverNoUiLoginAppStatic type = " + form + ",openId = " + type + ", unionPassword = " + unionPassword);
        AccountLoginHelper.serverNoUiLoginAppStatic(form, type, unionPassword, (s1, s2) -> {
            // Whatever the login result, the game receives serverNoUiLoginCallBack("2").
            UserGameHelper.serverNoUiLoginCallBack("2");
        });
    }


    /***
     * 退出
     */
    public static void serverLoginExitStatic() {
        Logger.LogD(TAG, "游戏调用 serverNoUiLoginExitStatic 登录 ");
        AccountLoginHelper.serverLoginExitStatic();
    }


    /**
     * 查询当前SDK所支持的扩展信息(无UI环境)
     */
    public static String serverLoginNoUiSupportItemInfoStatic() {
        Logger.LogD(TAG, "serverLoginNoUiSupportItemInfoStatic ");
        return AccountLoginHelper.serverLoginSupportItemInfoStatic();
    }


    /**
     * 清除用户数据(无UI环境)
     */
    public static void serverNoUiClearUserDateStatic() {
        Logger.LogD(TAG, "serverNoUiClearUserDateStatic ");
        AccountLoginHelper.serverClearUserDataStatic();
    }


    /**
     * 登录退出(无UI环境)
     */
    public static void serverNoUiLoginExitStatic() {
        Logger.LogD(TAG, "serverNoUiLoginExitStatic ");
        AccountLoginHelper.serverLoginExitStatic();
    }


    /**
     * 用户登出(无UI环境)
     */
    public static void serverNoUiLoginOutStatic(String mType) {
        Logger.LogD(TAG, "serverNoUiLoginOutStatic type = " + mType);
        // mType is only logged; the call starts the account log-off flow.
        AccountLoginHelper.doAccountLoginOffStatic();
    }


    /**
     * 添加账号(无UI环境)
     */
    public static void serverNoUiBindAccountStatic(String supportType, String type, String openId, String unionCode) {
        Logger.LogD(TAG, "serverNoUiBindAccountStatic type = " + supportType + ", subType = " + type + ", openId = " + openId + ", unionCode = " + unionCode);
        AccountLoginHelper.serverNoUiBindAccountStatic(supportType, type, openId, unionCode);
    }


    /**
     * 解绑账号(无UI环境)
     */
    public static void serverNoUiUnBindAccountStatic(String supportType, String type, String openId, String unionCode) {
        Logger.LogD(TAG, "serverNoUiUnBindAccountStatic type = " + supportType + ", subType = " + type + ", openId = " + openId + ", unionCode = " + unionCode);
        AccountLoginHelper.serverNoUiUnBindAccountStatic(supportType, type, openId, unionCode);
    }


    /**
     * 更新账号(无UI环境)
     */
    public static void serverNoUiLoginUpDateAccountStatic(String type, String openId, String unionCode) {
        Logger.LogD(TAG, "serverNoUiLoginUpDateAccountStatic type = " + type + ", openId = " + openId + ", unionCode = " + unionCode);
        AccountLoginHelper.serverNoUiLoginUpDateAccountStatic(type, openId, unionCode);
    }


    /**
     * 在无UI情况下上传用户数据
     */
    public static void serverLoginNoUiUploadDataStatic(final String userID, final String userData) {
        Logger.LogD(TAG, "serverLoginNoUiUploadDataStatic key = " + userID + ", value = " + userData);
        AccountLoginHelper.serverLoginUploadDataStatic(userID, userData);
    }


    /**
     * 在无UI情况下获取用户信息前置请求
     */
    public static void serverLoginNoUiGetDataStatic(final String mUniMPReqJson) {
        Logger.LogD(TAG, "serverLoginNoUiGetDataStatic key = " + mUniMPReqJson);
        AccountLoginHelper.serverLoginGetDataStatic(mUniMPReqJson);
    }

    /**
     * 获取Hw刷新过的用户数据
     */
    public static String serverLoginGetHwUserInfoStatic() {
        Logger.LogD(TAG, "serverLoginGetHwUserInfoStatic");
        return AccountLoginHelper.serverLoginGetHwUserInfoStatic();
    }

    /**
     * 是否为折叠屏设备
     */
    public static boolean isFolderScreenDevice() {
        boolean flag = FolderScreenUtils.isFolderScreen(UserAppHelper.curApp());
        Logger.LogD(TAG, "isFolderScreenDevice:" + flag);
        return flag;
    }

    /**
     * app分享
     *
     * @param shareType    分享类型
     * @param shareTitle   分享标题
     * @param sharedforms  分享描述
     * @param sharedlink   分享参数
     * @param sharedimgurl 分享图标
     */
    public static void shareApp(int shareType, String shareTitle, String sharedforms, String sharedlink, String[] sharedimgurl) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + shareTitle + ", content = " + sharedforms);
        ShareHelper.shareApp(shareType, shareTitle, sharedforms, sharedlink, sharedimgurl);
    }

    /**
     * app分享(带附加参数)
     *
     * @param shareType    分享类型
     * @param shareTitle   分享标题
     * @param sharedforms  分享描述
     * @param sharedlink   分享参数
     * @param sharedimgurl 分享图标
     * @param extraParam   附加参数
     */
    public static void shareApp(int shareType, String shareTitle, String sharedforms, String sharedlink, String[] sharedimgurl, int extraParam) {
        Logger.LogD(TAG, "shareApp type = " + shareType + ", title = " + shareTitle + ", content = " + sharedforms);
        ShareHelper.shareApp(shareType, shareTitle, sharedforms, sharedlink, sharedimgurl, extraParam);
    }


    /*******************************蓝牙连接相关********************************************/

    /**
     * 打开蓝牙
     */
    public static void createBluetoothConnectStatic() {
        Logger.LogD(TAG, "createBluetoothConnectStatic");
        BlueToothHelper.createBluetoothConnect();
    }

    /**
     * 获取已连接设备列表
     */
    public static String getConnectionDevicesStatic() {
        Logger.LogD(TAG, "getConnectionDevicesStatic");
        return BlueToothHelper.getConnectionDevices();
    }

    /**
     * 扫描设备
     */
    public static void scanDevicesStatic() {
        Logger.LogD(TAG, "scanDevicesStatic");
        BlueToothHelper.scanDevices();
    }

    /**
     * 停止扫描设备
     */
    public static void scanDevicesCancleStatic() {
        Logger.LogD(TAG, "scanDevicesCancleStatic");
        BlueToothHelper.scanDevicesCancle();
    }

    /**
     * 连接蓝牙
     */
    public static void connectBluetoothStatic(int deviceId) {
        Logger.LogD(TAG, "connectBluetoothStatic");
        BlueToothHelper.connectBluetooth(deviceId);
    }

    /**
     * 发送消息
     */
    public static boolean sendMessageStatic(byte[] buffer) {
        Logger.LogD(TAG, "sendMessage ");
        return BlueToothHelper.sendMessage(buffer);
    }

    /**
     * 接收消息
     */
    public static byte[] getMessageStatic(int bufferSize) {
        Logger.LogD(TAG, "getMessageStatic length = " + bufferSize);
        return BlueToothHelper.getMessage(bufferSize);
    }

    /**
     * 断开连接
     */
    public static void disconnectStatic() {
        Logger.LogD(TAG, "disconnect ");
        BlueToothHelper.disconnect();
    }

    public static String getBluetoothName(){
        Logger.LogD(TAG, "getBluetoothName ");
        return BlueToothHelper.getBluetoothName();
    }


    public static boolean isShowMoreSettingStatic() {
        Logger.LogD(TAG, "游戏调用是否显示更多设置：isShowMoreSettingStatic");
        //oOnlineConfig值为 0 时不显示更多设置
        String oOnlineConfig = OnlineConfigAgent.getConfigParams("show_more_setting");
        Logger.LogD(TAG,"在线参数：show_more_setting: "+oOnlineConfig);
        // Shown only for local configs in China with any online show_more_setting other than "0",
        // including a missing one.
        boolean isChina = LocationUtils.isLocalConfigInChina();
        Logger.LogD(TAG,"当前地区："+(isChina?"国内":"国外"));
        boolean isShow = isChina&&!TextUtils.equals("0", oOnlineConfig);
        Logger.LogD(TAG,"返回游戏是否显示更多设置："+(isShow?"显示":"不显示"));
        return isShow;
    }

    public static void startSettingStatic(String startting) {
        Logger.LogD(TAG, "startSettingStatic");
        SettingActivity.start(startting);
    }

    /**
     * 游戏调用以下函数,解压图包
     * @param zipPath       压缩包文件路径
     * @param outPath       解压文件路径
     */
    public static void unZipPathToPath(String zipPath, String outPath) {
        // Reports 1 with the output path on success and 0 with the error text on failure.
        UnZipHelper.getInstance().unZipFile(zipPath, outPath, new UnPackStateListener() {

            @Override
            public void onSuccess(String outPath) {
                Logger.LogD(TAG,"压缩结果 :onSuccess: "+outPath);
                UserGameHelper.unZipPathToPathCallback(1,outPath);
            }

            @Override
            public void onFailure(String error) {
                Logger.LogD(TAG,"压缩结果 :onFailure: "+error);
                UserGameHelper.unZipPathToPathCallback(0,error);
            }
        });
    }


    //初始化连接
    public static void initWatchConnect(){
        WatchHelper.getInstance().initWatchConnect(new InitWatchConnectCallback() {
            @Override
            public void onConnected(int state) {
                UserGameHelper.initWatchConnect(state);
            }
        });
    }
    //监听手表返回的回调
    public static void receiveMessageFromWatch(){
        WatchHelper.getInstance().receiveMessageFromWatch(new ReceiveDataFromWatchCallBack() {
            @Override
            public void onMessage(String msg) {
                UserGameHelper.receiveMessageFromWatchCallBack(msg);
            }

            @Override
            public void onFile(String filePath) {
                UserGameHelper.receiveFileFromWatchCallBack(filePath);
            }

            @Override
            public void onConnect(int connect) {
                UserGameHelper.receiveMessageConnectStateCallBack(connect);
            }
        });
    }


    /**
     * 发送消息到 Watch 端（Watch端收到 Message 消息 ）
     * @param data      data
     */
    public static void sendMessageToWatch(String data){
        WatchHelper.getInstance().sendMessageToWatch(data, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int code) {
                UserGameHelper.sendMessageToWatchSendResultCallBack(code);
            }
        });
    }

    /**
     * 从手机端传送文件到手表
     *
     * @param filePath 要传送文件的本地路径
     */
    public static void sendFileToWatch(String filePath){
        WatchHelper.getInstance().sendFileToWatch(filePath, new SendDataToWatchCallback() {
            @Override
            public void onSendResult(int code) {
                UserGameHelper.sendFileToWatchSendResultCallBack(code);
            }
        });
    }

    /**
     * 查询文件发送到手表的进度
     * @param filePath 文件路径
     */
    public static void querySendFileToWatchProgress(String filePath){
        // The progress is read synchronously and forwarded to the game at once.
        long progress = WatchHelper.getInstance().querySendFileToWatchProgress(filePath);
        UserGameHelper.querySendFileToWatchProgress(progress);
    }

    /**
     * 取消文件传送
     * @param filePath 文件路径
     */
    public static void cancelFileToWatch(String filePath){
        WatchHelper.getInstance().cancelFileToWatch(filePath, new CancelFileTransferCallback() {
            @Override
            public void onCancelResult(int code) {
                UserGameHelper.cancelFileToWatchCancelResultCallBack(code);
            }
        });
    }

    public static void getRefundProductStatic(){
        Logger.LogD(TAG, "getRefundProductStatic");
        PayManagerTemplate.getRefundProductStatic();
    }

    public static void refundProductFinishStatic(String orderNO){
        Logger.LogD(TAG, "refundProductFinishStatic---orderNO:" + orderNO);
        PayManagerTemplate.refundProductFinishStatic(orderNO);
    }

    public static int getBatteryInfo() {
        // Reads the battery capacity property, a percentage, from BatteryManager; returns 0 when
        // there is no main activity.
        Logger.LogD(TAG, "getBatteryInfo");
        Context context = UserAppHelper.getInstance().getMainAct();
        int status = 0;
        if (context != null) {
            BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            status = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        return status;
    }

    /**
     * bugly 报错
     *
     * @param category 分类
     * @param aTag     标签
     * @param aContent 内容
     * @param aStack   详情
     * @param isSync   是否同步
     */
    public static void reportException(int category, String aTag, String aContent, String aStack, boolean isSync) {
        Logger.LogD(TAG, "reportException---call");
        BuglyHelper.reportException(category, aTag, aContent, aStack, isSync);
    }


    public static void uploadCloudArchive(String requestJson, String fileId) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + fileId);
        // The result code, message and file name go to the game unchanged.
        CloudArchiveHelper.saveGameInfo(fileId, requestJson, new CloudArchiveHelper.UploadCloudArchiveCallback() {
            @Override
            public void onResult(int code, String msg, String fileName) {
                UserGameHelper.uploadCloudArchiveCallback(code, msg, fileName);
            }
        });
    }

    public static void pullCloudArchive(String fileId) {
        Logger.LogD(TAG, "uploadCloudArchive---key :" + fileId);
        CloudArchiveHelper.getGameSaveInfo(fileId, new CloudArchiveHelper.GetCloudArchiveCallback() {
            @Override
            public void onResult(int code, String fileName, String archiveData, String msg) {
                UserGameHelper.pullCloudArchiveCallback(code, fileName, archiveData, msg);
            }
        });
    }

    /**
     * These remaining entry points keep their signatures but have empty bodies; the two query
     * methods among them always return 0 and false.
     */
    public static void cancelUserNotificationInfoStatic() {}

    public static void createBadgeNumberNotificationInfoStatic(String badgeInfo) {}

    public static void createUserNotificationInfoStatic(String title, String content, String extra, int delay) {}

    public static void goToWallpaperSettingStatic() {}

    public static void initShareSDK(MainGameAct act) {}

    public static void initShareSDKInApplication(Context context) {}

    public static int isAllowedUserNotificationStatic() {
        return 0;
    }

    public static boolean isShowWallPaperStatic() {
        return false;
    }

    @JavascriptInterface
    public static void log(String msg) {}

    public static void loginStatic() {}

    @JavascriptInterface
    public static void removeFeedAd() {}

    public static void showAllowedUserNotificationStatic() {}

    @JavascriptInterface
    public static void showFeedAd() {}

    @JavascriptInterface
    public static void showReputationDialog() {}


}
