/*
 * Provides static entry points for activity code: remote config lookups, analytics events, app and
 * launch info, window and status-bar changes, store and feedback pages, and the system share
 * sheet. Most methods pass straight through to a helper class. Methods that take no Context use
 * the application context from UserAppHelper.curApp(). State kept here is limited to once-only
 * event flags in SharedPreferences, written through UserAppHelper, and the per-instance activity
 * set by init. Every share method ends in one private share routine, which builds the ACTION_SEND
 * intent and its chooser.
 */
package com.common.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.helper.FeedbackHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.remote.config.RemoteConfigHelper;
import com.common.common.setting.SettingActivity;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.UserFeedbackUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity 辅助类：在线参数、统计、界面和分享等静态接口，多数转给对应的 helper。
 * GameActHelper 继承本类，并用同样的签名重新声明了其中一部分静态方法。
 */
public class BaseActivityHelper {

    /**
     * Log tag used by reportError, getAssetImage, showCommentForResult and share.
     */
    private static final String TAG = "COM-BaseActivityHelper";

    /** 评论页面的请求码（MainActAppCompat.onActivityResult 里处理） */
    private static final int REQUEST_CODE_COMMENT = 119;

    /**
     * Set by init and protected; the static methods here cannot reach it, so only instance code
     * uses it.
     */
    protected Activity theAct;

    /**
     * Keeps the activity reference until init is called again with another one.
     */
    public void init(Activity act) {
        theAct = act;
    }

    // ****************************在线参数*************************//

    public static String getOnlineConfigParams(String key) {
        return RemoteConfigHelper.getOnlineConfigParams(key);
    }

    /**
     * platform is passed unchanged to RemoteConfigHelper to choose which config source is read.
     */
    public static String getOnlineConfigParams(String key, int platform) {
        return RemoteConfigHelper.getOnlineConfigParams(key, platform);
    }

    /**
     * The context is not used, so this overload gives the same result as
     * getOnlineConfigParams(key).
     */
    public static String getOnlineConfigParams(Context context, String key) {
        return RemoteConfigHelper.getOnlineConfigParams(key);
    }

    /**
     * Looks the key up against the running app version, using the application context from
     * UserAppHelper.
     */
    public static String getOnlineConfigParamsByAppVer(String key) {
        return RemoteConfigHelper.getOnlineConfigParamsByAppVer(UserAppHelper.curApp(), key);
    }

    public static void updateOnlineConfig(Context context) {
        RemoteConfigHelper.updateRemoteConfig(context);
    }

    /**
     * 备用域名：url 所属业务有加速域名时换成加速域名，否则原样返回
     */
    public static String getBackupUrlStatic(String url) {
        // Example: if the url starts with its business's origin host O and the accelerated host is
        // A, then O + '/p' becomes A + '/p'. If the url does not start with O, A alone is returned
        // and the path is dropped.
        NetHost netHost = NetHost.getInstance();
        String bizId = netHost.getBizIdFromHost(url);
        // A url with no known business id, or a business with no accelerated host, leaves backup
        // empty, so the url comes back unchanged.
        String backup = bizId == null ? "" : netHost.getBizHostAccelerate(bizId);
        if (TextUtils.isEmpty(backup)) {
            return url;
        }
        String origin = netHost.getBizHost(bizId);
        // Only the origin prefix is swapped, so the path and query carry over to the accelerated
        // host.
        if (!TextUtils.isEmpty(origin) && url.startsWith(origin)) {
            return backup + url.substring(origin.length());
        }
        return backup;
    }

    // ****************************统计*************************//

    public static void onNewEvent(String eventId, int... platforms) {
        // platforms is varargs; a call that names no platform passes an empty array on to
        // StatisticHelper.
        StatisticHelper.onNewEvent(eventId, platforms);
    }

    public static void onNewEvent(String eventId, String json) {
        StatisticHelper.onNewEvent(eventId, json);
    }

    public static void onNewEvent(String eventId, Map<String, Object> properties, int... platforms) {
        // The map is copied into a new HashMap, so later changes by the caller do not reach the
        // event; a null map stays null.
        StatisticHelper.onNewEvent(eventId, properties == null ? null : new HashMap<>(properties), platforms);
    }

    /**
     * Uses the once flag for an empty label, the same key onEventOnlyOnce(eventId, "") uses, so
     * the two calls share one flag.
     */
    public static void onNewEventOnlyOnce(String eventId) {
        if (firstTime(eventId, "")) {
            onNewEvent(eventId);
        }
    }

    /**
     * Shares its once flag with onNewEventOnlyOnce(eventId), so only whichever runs first for that
     * event is sent.
     */
    public static void onNewEventOnlyOnce(String eventId, String json) {
        if (firstTime(eventId, "")) {
            onNewEvent(eventId, json);
        }
    }

    /**
     * Only records a start time for eventId in the EventTimeTracker singleton; nothing is sent at
     * this point.
     */
    public static void onNewEventDurationStart(String eventId) {
        EventTimeTracker.getInstance().startTrackTime(eventId);
    }

    /**
     * Event methods without a Context use the application context from UserAppHelper.curApp().
     */
    public static void onEvent(String eventId) {
        StatisticHelper.onEvent(UserAppHelper.curApp(), eventId);
    }

    public static void onEvent(String eventId, String label) {
        StatisticHelper.onEvent(UserAppHelper.curApp(), eventId, label);
    }

    public static void onEvent(String eventId, int n) {
        StatisticHelper.onEvent(UserAppHelper.curApp(), eventId, n);
    }

    /**
     * The only onEvent overload that uses the caller's own context instead of the application
     * context.
     */
    public static void onEvent(Context context, String eventId, String label, int n) {
        StatisticHelper.onEvent(context, eventId, label, n);
    }

    public static void onEventDuration(String eventId, int miliseconds) {
        StatisticHelper.onEventDuration(UserAppHelper.curApp(), eventId, miliseconds);
    }

    public static void onEventDuration(String eventId, String label, int miliseconds) {
        // Sends a count of 1 together with the label and the duration.
        StatisticHelper.onEventDuration(UserAppHelper.curApp(), eventId, label, 1, miliseconds);
    }

    /**
     * 同一事件和标签一生只统计一次
     */
    public static void onEventOnlyOnce(String eventId, String label) {
        // The flag is keyed by both event and label, so each distinct label is counted once for
        // the same event.
        if (firstTime(eventId, label)) {
            onEvent(eventId, label);
        }
    }

    /**
     * Calls StatisticHelper directly so the count n goes out with the single allowed event.
     */
    public static void onEventOnlyOnce(String eventId, String label, int n) {
        if (firstTime(eventId, label)) {
            StatisticHelper.onEvent(UserAppHelper.curApp(), eventId, label, n);
        }
    }

    /** 第一次调用返回 true，并记下已统计 */
    private static boolean firstTime(String eventId, String label) {
        // Example: event E with label L gives the key COM-event-once-E-L, stored as a boolean
        // preference.
        String key = "COM-event-once-" + eventId + "-" + label;
        if (UserAppHelper.getSharePrefParamBooleanValue(key, false)) {
            return false;
        }
        // The flag is set before the caller sends the event, so if sending fails the event still
        // counts as done and is not retried.
        UserAppHelper.setSharePrefParamBooleanValue(key, true);
        return true;
    }

    public static void onEventOrder(String eventId, String label) {
        StatisticHelper.onEventOrder(eventId, label);
    }

    public static void onEventNextDayStart(Context context) {
        StatisticHelper.onEventNextDayStart(context);
    }

    public static void onPageStart(String pageId) {
        StatisticHelper.onPageStart(pageId);
    }

    public static void onPageEnd(String pageId) {
        StatisticHelper.onPageEnd(pageId);
    }

    public static void onLevelStart(String level) {
        StatisticHelper.onLevelStart(level);
    }

    public static void onLevelFail(String level) {
        StatisticHelper.onLevelFail(level);
    }

    public static void onLevelFinish(String level) {
        StatisticHelper.onLevelFinish(level);
    }

    public static void onBuyItem(String itemId, int n, double price) {
        StatisticHelper.onBuyItem(itemId, n, price);
    }

    // Firebase 推荐事件

    public static void onEventFirebaseUnlockAchievement(String achievementId) {
        onEventFirebase("unlock_achievement", "achievement_id", achievementId);
    }

    public static void onEventFirebaseTutorialComplete(String game) {
        onEventFirebase("tutorial_complete", "game", game);
    }

    public static void onEventFirebaseTutorialBegin(String game) {
        onEventFirebase("tutorial_begin", "game", game);
    }

    public static void onEventFirebasePostScore(String character, String level, String score) {
        onEventFirebase("post_score", "character", character, "level", level, "score", score);
    }

    public static void onEventFirebaseSpendVirtualCurrency(String currencyName, int value) {
        // The int value is boxed to Integer inside the parameter map.
        onEventFirebase("spend_virtual_currency", "virtual_currency_name", currencyName, "value", value);
    }

    public static void onEventFirebaseEarnVirtualCurrency(String currencyName, int value) {
        onEventFirebase("earn_virtual_currency", "virtual_currency_name", currencyName, "value", value);
    }

    public static void onEventFirebaseShare(String contentType, String itemId) {
        onEventFirebase("share", "content_type", contentType, "item_id", itemId);
    }

    public static void onEventFirebaseSelectContent(String contentType, String itemId) {
        onEventFirebase("select_content", "content_type", contentType, "item_id", itemId);
    }

    /** keyValues 为 键, 值, 键, 值 ... */
    private static void onEventFirebase(String event, Object... keyValues) {
        Map<String, Object> params = new HashMap<>();
        // Reads pairs two at a time, and a trailing key with no value is ignored: (a, 1, b) yields
        // only {a=1}. Each key must be a String or the cast throws.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        FirebaseHelper.onEventMap(event, params);
    }

    public static void reportError(Context context, String msg) {
        // Logs the message locally, then sends a Throwable built from it to Bugly as a caught
        // exception; context is not used.
        Logger.LogE(TAG, "reportError: " + msg);
        BuglyHelper.postCatchedException(new Throwable(msg));
    }

    // ****************************App 信息*************************//

    public static String getInstallVersion(Context context) {
        return InstallUtils.getInstance().getInstallVersion(context);
    }

    public static boolean isInstallVersion(Context context) {
        return InstallUtils.getInstance().isInstallVersion(context);
    }

    public static int getUserLauncherCount() {
        return AppLuncherDayUtil.getInstance().getUserLauncherCount();
    }

    public static int getLauncherDays(Context context) {
        return AppLuncherDayUtil.getInstance().getLauncherDays(context);
    }

    public static int getFirstPlayTime(Context context) {
        return AppLuncherDayUtil.getFirstPlayTime(context);
    }

    public static boolean isFirstLuncherInLife() {
        return AppLuncherDayUtil.getInstance().isFirstLuncherInLife();
    }

    public static boolean isFirstLuncherEveryDay() {
        return AppLuncherDayUtil.getInstance().isFirstLuncherEveryDay();
    }

    public static String getAdzConfigAppId() {
        return CommonUtil.getAdzConfigAppId();
    }

    public static String getOAID() {
        return DevicesUtils.getOAID();
    }

    public static int getCertificationInfo() {
        return UserAppHelper.getCertificationInfo();
    }

    public static int getAppDebugStatic() {
        return UserAppHelper.getAppDebugStatic(1);
    }

    public static void setAppDebugStatic(int debug) {
        UserAppHelper.setAppDebugStatic(debug);
    }

    /** 广告 A/B 测试包（打包配置 isAdsABTest） */
    public static boolean isAdsABTest() {
        // Reads isAdsABTest from COMConstant through ConstantReader; it is false when the field is
        // absent or not a boolean.
        return ConstantReader.getAdsContantValueBool("isAdsABTest", false);
    }

    public static void setAppLoadingComplate() {
        UserAppHelper.setAppLoadingComplate();
    }

    public static boolean getAppLoadingComplate() {
        return UserAppHelper.getAppLoadingComplate();
    }

    public static String getNetworkTypeStatic() {
        // Uses the application context, so no activity is needed.
        return NetUtil.checkNetworkType(UserAppHelper.curApp());
    }

    public static void setGlobeIntent(Intent intent) {
        UserAppHelper.setGlobeIntent(intent);
    }

    public static void setGlobeIntent(String intentStr) {
        UserAppHelper.setGlobeIntent(intentStr);
    }

    public static String getGlobeIntent() {
        return UserAppHelper.getGlobeIntent();
    }

    // ****************************界面*************************//

    public static void initGameStatic(Activity act) {
        StatisticHelper.initSDKInGameAct(act);
    }

    public static void onResume(Activity act) {
        StatisticHelper.onResume(act);
    }

    public static void onPause(Activity act) {
        StatisticHelper.onPause(act);
    }

    /** 隐藏虚拟按键（沉浸式，滑动边缘临时显示） */
    public static void hideVirtualNavigation(Activity act) {
        // A null activity is ignored.
        if (act == null) {
            return;
        }
        // Replaces the whole system UI visibility value, which clears flags set earlier, such as
        // the light status bar from setStatusBarFontColor. Call that method afterwards to keep
        // both.
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** 退出全屏，内容不再占用状态栏 */
    public static void quitFullScreen(Activity act) {
        // Clears only FLAG_FULLSCREEN; other window flags stay as they are.
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 刘海屏显示模式，mode 取 WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_* */
    public static void setDisplayCutoutMode(Activity act, int mode) {
        // layoutInDisplayCutoutMode exists from API 28; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= 28) {
            Window window = act.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            // The attributes must be set back on the window before the new mode takes effect.
            window.setAttributes(lp);
        }
    }

    /** 状态栏字体颜色：1 黑色，其他 白色 */
    public static void setStatusBarFontColor(Activity act, int fontColor) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23; below that, or with a null activity,
        // nothing changes.
        if (act == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = act.getWindow().getDecorView();
        // Starts from the current flags and toggles one bit, so immersive and navigation flags
        // stay set.
        int flags = decor.getSystemUiVisibility();
        if (fontColor == 1) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return CommonUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks the framework dimen up by name; an id of 0 means it does not exist, which gives a
        // height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 读取 assets 中的图片，失败返回 null */
    public static Drawable getAssetImage(Context context, String fileName) {
        // try-with-resources closes the asset stream. A missing file or a read error is logged and
        // returns null.
        try (InputStream is = context.getAssets().open(fileName)) {
            return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(is));
        } catch (Exception e) {
            Logger.LogE(TAG, "getAssetImage " + fileName + ": " + e.getMessage());
            return null;
        }
    }

    public static void copyMsgToClipboard(Context context, String msg) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed as msg, and the text replaces the current primary clip.
        cm.setPrimaryClip(ClipData.newPlainText("msg", msg));
    }

    public static Uri getFileUri(Context context, File file) {
        return FilesUtil.getFileUri(context, file);
    }

    /** 没有应用商店时返回 false */
    public static boolean showComment(Context context) {
        try {
            // Returns gotoMaket's own result; a missing store activity is caught and reported as
            // false.
            return UserFeedbackUtils.gotoMaket(context, context.getPackageName(), null);
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** 打开应用商店评论页，返回时 onActivityResult 收到 119 */
    public static void showCommentForResult(Activity act) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName()));
        try {
            act.startActivityForResult(intent, REQUEST_CODE_COMMENT);
        } catch (ActivityNotFoundException e) {
            // When no app handles the link, only a log line is written and no result returns to
            // the activity.
            Logger.LogE(TAG, "showCommentForResult: no market");
        }
    }

    public static void showFeedback(Context context) {
        FeedbackHelper.showFeedback(context);
    }

    public static void showPreferences(Activity act) {
        // SettingActivity receives a fixed title through the SETTING_TITLE extra.
        Intent intent = new Intent(act, SettingActivity.class);
        intent.putExtra(SettingActivity.SETTING_TITLE, "设置");
        act.startActivity(intent);
    }

    // ****************************系统分享*************************//

    public static void shareAppBySys(Context context, String title, String message, String url) {
        // No callback is passed, so the chooser is built without an IntentSender.
        shareAppBySys(context, title, message, url, null);
    }

    public static void shareAppBySys(Context context, String title, String message, String url, PendingIntent callback) {
        // Shares text only, with no file stream attached.
        share(context, title, message, url, null, "text/plain", callback);
    }

    public static void shareImageBySys(Context context, String title, String message, String url, String imagePath) {
        shareImageBySys(context, title, message, url, imagePath, null);
    }

    public static void shareImageBySys(Context context, String title, String message, String url, String imagePath, PendingIntent callback) {
        share(context, title, message, url, imagePath, "image/*", callback);
    }

    public static void shareFileBySys(Context context, String title, String message, String url, String filePath, PendingIntent callback) {
        share(context, title, message, url, filePath, "*/*", callback);
    }

    /**
     * 系统分享面板；url 不在正文里时附在正文后，callback 在用户选定目标应用时触发（API 22+）
     */
    private static void share(Context context, String title, String message, String url, String filePath, String type, PendingIntent callback) {
        // Example: message M with url U not in M gives the text 'M U'. A null message gives ' U',
        // with a leading space. A url already inside the message is not added again.
        String text = message == null ? "" : message;
        if (!TextUtils.isEmpty(url) && !text.contains(url)) {
            text = text + " " + url;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The file goes out through FilesUtil.getFileUri, and the read grant lets the chosen app
        // open it.
        if (filePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, FilesUtil.getFileUri(context, new File(filePath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The IntentSender form of createChooser exists only from API 22. Below that, or with no
        // callback, the callback never fires.
        Intent chooser = callback != null && Build.VERSION.SDK_INT >= 22
                ? Intent.createChooser(intent, title, callback.getIntentSender())
                : Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            Logger.LogE(TAG, "share: no app to share with");
        }
    }
}
