/*
 * This activity hosts the game screen and links its Android lifecycle to the ad, payment, upgrade,
 * statistics, Google game service and account helpers. onCreate records launch timing and runs
 * initMainAct to register the activity with the app singletons. It then sets window flags and
 * starts sharing, optional Bluetooth, screenshot, keyboard and foreground/background listeners.
 * Later lifecycle, activity-result, permission, configuration and memory callbacks are passed on
 * to those helpers in a fixed order. Fields shared between calls hold the camera/album request
 * settings, the welcome splash view and its start time, and the flags for background state,
 * one-time feed-ad setup and back-key blocking.
 */
package com.common.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.ad.PayManagerTemplate;
import com.common.common.AppForeBackgroundCallback;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.act.v2.itf.GamePublicInterface;
import com.common.common.camera.CameraUtil;
import com.common.common.camera.ComCheckPermission;
import com.common.common.camera.ComImagePickBack;
import com.common.common.exit.ExitDialog;
import com.common.common.exit.ExitDialogListener;
import com.common.common.google.GoogleGameServiceHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.BlueToothHelper;
import com.common.common.helper.FeedNativeHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.helper.UpgradeHelper;
import com.common.common.performance.PerformanceManager;
import com.common.common.permission.PermissionRequestHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.CopyFileUtil;
import com.common.common.utils.DevicePerformanceHelper;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.Logger;
import com.common.common.utils.NotchInScreen;
import com.common.common.utils.TestDeviceUploadUtil;
import com.common.common.utils.TypeUtil;
import com.common.game.screenshot.ScreenshotListenerManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several public hooks here have empty bodies or return an empty string: startGame, stopGame,
 * setMultipleTouchEnabled, delayInitThirtySDK and the two commonCallback methods. A subclass can
 * override them to give them behaviour.
 */
public class MainGameAct extends BaseAdaptAct implements GamePublicInterface {

    private static final String TAG = "COM-MainGameAct";

    /**
     * Being static, this flag is shared by every instance and keeps its value across activity
     * recreation. onKeyDown reads it for every key that is not a volume key.
     */
    public static boolean isGameManageBackKey = true;   // true表示游戏自身管理返回键按钮（默认），false表示公共活动处理返回键
    /**
     * Set on the first onResume, so the game-over big ads are set up once per activity instance
     * and not on every resume.
     */
    private boolean initFeedAds = false; //初始化大图、视频信息流
    private KeyboardHelper mKeyboardHelper;
    /**
     * Makes the autotest "Displayed" line print on the first onResume only. It is checked together
     * with Logger.isShowLog, the same condition under which onCreate stamps the start time.
     */
    private boolean isAutoTestPointLoaded = false; // 冷启动自动化埋点打印


    //以下变量涉及蓝牙手柄
    private boolean isBluetoothGames = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.LogD("MainGameAct", "DesignResolutionInfo:{" + "package=" + UserAppHelper.curApp().getPackageName() + ",appType=" + UserAppHelper.getAppType() + "}");
        ActManager.getInstance().registerGameAct(this);
        // 统计性能
        PerformanceManager.stopTrace(PerformanceManager.EVENT_ID_STRATACT);
        PerformanceManager.startTrace(PerformanceManager.EVENT_ID_GAMEACT);
        // A null result means no "start_act" event was tracked, and the game_act statistic is then
        // skipped. Otherwise the elapsed milliseconds are sent together with the launcher count.
        Long durationTime = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("start_act");
        if (durationTime != null) {
            HashMap<String, Object> typeStr = new HashMap<>();
            typeStr.put("count", BaseActivityHelper.getUserLauncherCount());
            typeStr.put("_duration_ms", durationTime);
            StatisticHelper.onNewEvent("game_act", typeStr, new int[]{0});
        }

        // 记录游戏界面打开时间
        EventTimeTracker.getInstance().setTrackTime("game_act", System.currentTimeMillis());
        // This stamp is made only when logging is shown, and onResume reads it only under the same
        // condition.
        if (Logger.isShowLog()) {
            EventTimeTracker.getInstance().setTrackTime("AUTOTEST_GAME_DISPLAY", System.currentTimeMillis());
        }

        // The timing events above are recorded before super.onCreate, so they include the base
        // activity's own creation work.
        super.onCreate(savedInstanceState);

        // The base initMainAct always returns true. An override that returns false stops every
        // remaining setup step in onCreate.
        if (!initMainAct()) return;
        if (AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())) {
            GameActHelper.initGame(getAct());
        }
        GameActHelper.checkAndSaveFirstInstallVersion(getAct());
        BaseActivityHelper.setDisplayCutoutMode(getAct(), 1);

        // The notch check applies only in portrait, so landscape games stay full screen even on
        // notched devices.
        Configuration mConfiguration = this.getResources().getConfiguration();
        //判断全面屏的地方单独判断全面屏逻辑，不影响横屏内容
        if (NotchInScreen.getInstance(getAct()).hasNotchInScreen && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //退出全屏，这样内容就不会占用状态栏
            BaseActivityHelper.quitFullScreen(getAct());
        }
        // 【添加该代码可保持屏幕常亮】
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //初始化ShareSDK
        GameActHelper.initShareSDK(this);
        ShareHelper.init();
        // 隐藏虚拟按键
        BaseActivityHelper.hideVirtualNavigation(getAct());
        // 初始化蓝牙连接
        isBluetoothGames = ConstantReader.getAdsContantValueBool("isBluetoothGames", false);
        if (isBluetoothGames) {
            BlueToothHelper.init(getAct());
        }
        // 导航栏半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ScreenshotListenerManager.getInstance().init(getAct());
        // The helper is created and its onCreate runs before the listener is attached. onDestroy
        // calls the matching mKeyboardHelper.onDestroy.
        mKeyboardHelper = new KeyboardHelper(getAct());
        mKeyboardHelper.onCreate();
        mKeyboardHelper.setOnKeyboardStatusChangeListener(onKeyBoardStatusChangeListener);
        GoogleGameServiceHelper.init(getAct());
        //倾听（COM-ActivityLifecycleCallbackUtils）App的切换前后台
        UpgradeHelper.onActivityCreate(getAct());
        // Registered on the application context, so the callbacks follow the whole app going to
        // foreground or background, not only this activity. Both cases are passed to
        // UserGameHelper.
        ActivityLifecycleCallbackUtils.getInstance(getAct().getApplicationContext()).registerAppForeBackground(new AppForeBackgroundCallback() {
            @Override
            public void onAppEnterForeground() {
                UserGameHelper.onAppEnterForeground();
            }

            @Override
            public void onAppEnterBackground() {
                UserGameHelper.onAppEnterBackground();
            }
        });

        GameActHelper.getPreviousVersion();
        TestDeviceUploadUtil.uploadDevice();
    }

    /**
     * Ads are initialised only when the app reports it is restored. The ad request and the payment
     * init run in every case.
     */
    protected void initCommonView() {
        if (UserApp.curApp().isRestored()) {
            AdsManagerHelper.getInstance().initAds(getAct()); //App完成初始化后才加载广告
        }
        AdsManagerHelper.getInstance().startRquestAds(getAct());
        PayManagerTemplate.getInstance().init(getAct());
    }

    /**
     * The app's start and resume hooks run before the activity is set as the main activity on both
     * UserAppHelper and UserApp.
     */
    protected boolean initMainAct() {
        BaseActivityHelper.initGameStatic(getAct());
        UserApp.curApp().onAppStart();
        UserApp.curApp().onAppResume();
        UserAppHelper.getInstance().setMainAct(getAct());
        UserApp.curApp().setMainAct(getAct());
        return true;
    }

    /**
     * Set in onStop when UserApp reports the app in the background, and cleared on the next
     * onStart, which logs the return to the foreground.
     */
    private boolean intoBackground = false;

    @Override
    public void onStart() {
        super.onStart();
        if (intoBackground) { // 后台->前台
            UserApp.LogD("HomeKey", "应用切入前台");
            intoBackground = false;
        }
        // Interstitials are allowed again on every start. onStop checks this flag to decide
        // whether going to the background shows one.
        UserApp.setAllowShowInter(true);
        PayManagerTemplate.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The active flag stays true from here until the first line of onPause.
        UserAppHelper.getInstance().setGameActivityActive(true);
        // 自动化冷启动GameAct打印一次到流程到Displayed
        if (Logger.isShowLog() && !isAutoTestPointLoaded) {
            isAutoTestPointLoaded = true;
            // Milliseconds since the onCreate stamp. For example, a stamp at 1000 and a resume at
            // 1850 log "+850ms".
            long time = EventTimeTracker.getInstance().getNowTimeDiffFromEvent("AUTOTEST_GAME_DISPLAY");
            Logger.LogD("com-autotest-Displayed", String.format("%s/.GameAct: +%sms",
                    UserApp.getAppPkgName(UserApp.curApp()), time));
        }

        AdsManagerHelper.getInstance().onResume();
        PayManagerTemplate.getInstance().onResume();

        BaseActivityHelper.hideVirtualNavigation(getAct());

        // Defaults to true, so the day-start event is reported on every resume unless the config
        // turns it off.
        if (ConstantReader.getAdsContantValueBool("onResumeReportDayStart", true)) {
            // 首次安装，用户首次进入游戏的时间，能预估出次留，三留，七留情况，
            BaseActivityHelper.onEventNextDayStart(getAct());
        }

        if (!initFeedAds) { //初始化大图、视频信息流
            UserApp.LogD("Feed", "onResume 初始化豆腐块广告位、大图广告位");
            // The flag passed to the feed helper is the inverse of realTimeShowBigAds.
            boolean isGameOver = !GameActHelper.realTimeShowBigAds();
            FeedNativeHelper.getInstance().initGameOverBigAds(getAct(), isGameOver, false);
            initFeedAds = true;
        }
        //登录Google play游戏
        GoogleGameServiceHelper.onResume();
        // 发现新版本通知
        UpgradeHelper.onActivityResume();
    }

    @Override
    public void onStartRun() {
        super.onStartRun();
        DevicePerformanceHelper.getInstance().collectDevicePerformance();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs before super when focus is gained and UserApp reports isIsWindowFocusFirst as
        // false. This uploads the launch time.
        if (hasFocus && !UserApp.curApp().isIsWindowFocusFirst()) {
            UserApp.curApp().uploadLaunchCastTime();
        }
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 防止切换后虚拟按键出现
            BaseActivityHelper.hideVirtualNavigation(getAct());
        }
    }

    @Override
    public void onPause() {
        // The active flag is cleared first, and the helpers pause before super.onPause.
        UserAppHelper.getInstance().setGameActivityActive(false);

        AdsManagerHelper.getInstance().onPause();
        PayManagerTemplate.getInstance().onPause();

        UpgradeHelper.onActivityPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        PayManagerTemplate.getInstance().onStop();
        // 检测App是否切入后台，切入后台做相关处理
        if (UserApp.isBackground()) {
            UserApp.LogD("HomeKey", "应用切入后台");
            intoBackground = true;
            if (!UserApp.isAllowShowInter()) {
                UserApp.LogD("HomeKey", "切入后台原因来自应用自身，不显示插屏广告");
            } else {
                UserApp.LogD("HomeKey", "即将显示插屏广告");
                onHomeKeyEvent();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Bluetooth is disconnected before super.onDestroy. Keyboard, ad and upgrade cleanup and
        // UserApp.doAppExit run after it.
        if (isBluetoothGames) {
            BlueToothHelper.disconnect();
        }
        super.onDestroy();
        if (mKeyboardHelper != null) {
            mKeyboardHelper.onDestroy();
        }
        AdsManagerHelper.getInstance().onGameActDestroy();

        // 在退出APP前保存数据和清除数据
        UserApp.LogD("退出App前保存数据和清除数据");
        UserApp.curApp().doAppExit();
        UpgradeHelper.onActivityDestroy();
    }

    /**
     * Releases the ad and payment managers without calling finish. The exit dialog's confirm
     * button calls this method.
     */
    @Override
    public void finishAct() {
        AdsManagerHelper.getInstance().onDestory();
        PayManagerTemplate.getInstance().onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Reacts only to ACTION_CLOSE_SYSTEM_DIALOGS with a non-empty reason, compared ignoring case.
     * "homekey" leads to onHomeKeyEvent and "assist" leads to onLongHomeKeyEvent.
     */
    private final BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// home key
        String SYSTEM_ASSIST_KEY = "assist";
        String SYSTEM_RECENTAPPS_KEK = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (!TextUtils.isEmpty(reason)) {
                    UserApp.LogD(TAG, String.format("广播, action:%s, reason:%s", action, reason));
                    if (reason.compareToIgnoreCase(SYSTEM_HOME_KEY) == 0) {
                        onHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_ASSIST_KEY) == 0) {
                        onLongHomeKeyEvent();
                    } else if (reason.compareToIgnoreCase(SYSTEM_RECENTAPPS_KEK) == 0) {
                    }
                }
            }
        }
    };

    /**
     * The result goes to ads, payment, Bluetooth (when enabled) and the camera helper before
     * super. The Google game service and account login helpers get it after super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.LogD(TAG, "onActivityResult---requestCode:" + requestCode
                + ",resultCode:" + resultCode + ",data:" + data);
        AdsManagerHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        PayManagerTemplate.getInstance().onActivityResult(requestCode, resultCode, data);

        if (isBluetoothGames) {
            BlueToothHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Uses the crop flag, aspect ratio and callback stored by requsetCameraAlbum or
        // getImgPathFromActionPick. Before either has run, these are false, 0, 0 and null.
        CameraUtil.onActivityResult(isNeedCrop, aspectX, aspectY, pickBack, getAct(), requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        GoogleGameServiceHelper.onActivityResult(requestCode, resultCode, data);

        AccountLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdsManagerHelper.getInstance().onConfigurationChanged(getAct(), newConfig);
    }

    // Main Act Event Area
    public void startGame() {
    }

    public void stopGame() {
    }

    /**
     * Nothing happens while the activity is finishing. If the payment SDK supports exit, its own
     * flow is used. Otherwise the ShowExitInterstitialAd config (default false) chooses between an
     * exit interstitial and the ExitDialog.
     */
    public void showExitGame() {
        if (isFinishing()) return;
        if (PayManagerTemplate.getInstance().supportExit()) {
            PayManagerTemplate.getInstance().exit(getAct());
        } else {
            if (ConstantReader.getAdsContantValueBool("ShowExitInterstitialAd", false)) {
                AdsManagerHelper.getInstance().exitInterstitial();
            } else {
                onExitNewEvent("exit_dialog_show");
                // A "exit_dialog_show" statistic is sent before the dialog is built. Confirming
                // sends "click_exit", calls finishAct and dismisses the dialog.
                final ExitDialog dialog = new ExitDialog(getAct(), R.style.policy_dialog_style);
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onExitNewEvent("click_exit");
                        MainGameAct.this.finishAct();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The callbacks are paired crosswise: when the dialog starts, the game stops, and
                // when the dialog stops, the game starts again.
                dialog.setDialogListener(new ExitDialogListener() {
                    @Override
                    public void onStop() {
                        MainGameAct.this.startGame();
                    }

                    @Override
                    public void onStart() {
                        MainGameAct.this.stopGame();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Sends an "exit_dialog" event whose result is the given key, with type fixed to "common".
     */
    private void onExitNewEvent(String key) {
        HashMap<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("type", "common");
        eventInfo.put("result", key);
        StatisticHelper.onNewEvent("exit_dialog", eventInfo, new int[]{1});
    }

    /**
     * Dispatch touch event to view
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The payment manager sees every touch first, but its result is ignored. The value
        // returned is always the one from super.
        PayManagerTemplate.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public static void initGame() {
        UserApp.LogD("init Game");
    }

    //直接使用泛型的值 (该处理方式需要游戏端配合)
    public String commonCallbackByMap(String strFixFunc, HashMap<String, Object> paramMap) {
        return "";
    }

    //直接使用泛型的值 (该处理方式需要游戏端配合)
    public String commonCallbackByList(String strFixFunc, List<Map<String, String>> dataArray) {
        return "";
    }

    public void setMultipleTouchEnabled(boolean isEnabled) {
    }

    public void delayInitThirtySDK() {
    }


    /**
     * Volume up or down moves the music stream one step, shows the system volume panel and
     * consumes the key. After that, when isGameManageBackKey is true, every other key, back
     * included, is consumed here without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UserApp.LogD("onKeyDown:" + event.getRepeatCount());
        //系统设置中调至最大，我们实际的声音也是最大
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {//音量+
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // 调出系统声音调节面板 这句代码可以才是真正的将声音加大
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // 调出系统声音调节面板 这句代码可以才是真正的将声音减小
            am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        if (isGameManageBackKey) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    //6.0之前权限比较少，只需做6.0后的权限检查
    public void checkCameraPermission(ComCheckPermission permissionBack) {
        // Stored so that onRequestPermissionsResult can pass it to CameraUtil when an asynchronous
        // permission answer arrives.
        this.permissionBack = permissionBack;
        boolean hasCamera = CameraUtil.checkPermissionToCamera(getAct(), 9911);
        // On API 23 or higher without permission, a request is made and the callback fires later
        // through onRequestPermissionsResult. In every other case the callback is called at once
        // with hasCamera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasCamera) {
            //申请相机权限
            CameraUtil.requestPermissionsToCamera(getAct(), 9911);
        } else {
            if (permissionBack != null) {
                permissionBack.onPermissionResult(hasCamera);
            }
        }
    }

    //6.0之前权限比较少，只需做6.0后的权限检查
    public void checkAlbumPermission(ComCheckPermission permissionBack) {
        // Same flow as the camera check, but for album access with its own request code, sharing
        // the permissionBack field.
        this.permissionBack = permissionBack;
        boolean hasAlbum = CameraUtil.checkPermissionToAlbum(getAct(), 9912);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAlbum) {
            //申请访问图片库权限
            CameraUtil.requestPermissionsToAlbum(getAct(), 9912);
        } else {
            if (permissionBack != null) {
                permissionBack.onPermissionResult(hasAlbum);
            }
        }
    }

    /**
     * Shared state between the permission and image-pick requests and the later permission and
     * activity-result callbacks. A newer request overwrites these fields.
     */
    private ComCheckPermission permissionBack;
    private boolean isNeedCrop;
    private int aspectX;
    private int aspectY;
    private ComImagePickBack pickBack;

    /**
     * Stores the crop settings and callback for the result that later arrives in onActivityResult,
     * then starts the camera/album picker.
     */
    public void requsetCameraAlbum(String tempFile, boolean isNeedCrop, int aspectX, int aspectY, ComImagePickBack pickBack) {
        this.isNeedCrop = isNeedCrop;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.pickBack = pickBack;
        CameraUtil.requsetCameraAlbum(getAct(), tempFile);
    }

    /**
     * Resets cropping to off with a 1:1 aspect, so a later onActivityResult does not reuse crop
     * settings from an earlier requsetCameraAlbum call.
     */
    public void getImgPathFromActionPick(ComImagePickBack pickBack) {
        isNeedCrop = false;
        this.aspectX = 1;
        this.aspectY = 1;
        this.pickBack = pickBack;
        CameraUtil.pickPicFromAlbum(getAct(), pickBack);
    }

    /**
     * In-app review is used only when the local CommentType is 1 and the online value is 1, with 1
     * as the fallback passed for the online value. For example, local 1 and online 0 take the
     * showComment path, where afterComment runs only if showComment returns true.
     */
    public static void showCommentForResult(Activity act) {
        int localCommentType = ConstantReader.getAdsContantValueInt("CommentType", 0);
        Object commentType = BaseActivityHelper.getOnlineConfigParams("CommentType");
        int commentTypeOnline = TypeUtil.ObjectToIntDef(commentType, 1);
        UserApp.LogD(TAG, "commentType:" + localCommentType + ",commentTypeOnline:" + commentTypeOnline);
        if (localCommentType == 1 && commentTypeOnline == 1) {
            GameActHelper.inAppReviewStatic();
            UserGameHelper.afterComment();
        } else {
            if (BaseActivityHelper.showComment(act)) { // 评论成功，记录时间便于未来显示灌输评论信息流
                UserGameHelper.afterComment();
            }
        }
    }

    public static void showFeedback(Context act) {
        BaseActivityHelper.showFeedback(act);
    }

    /**
     * The current full-screen splash view, or null before addWelcomeImageView has run.
     */
    private ImageView weclomeBgView;

    /**
     * Any existing welcome view is removed first, and detached at once, since the removal is
     * skipped while loading is not complete and the reference is replaced. The view consumes all
     * touches so the game below cannot be tapped while it covers the screen.
     */
    public void addWelcomeImageView() {
        if (weclomeBgView != null) {
            removeWeclomeBg();
            if (weclomeBgView.getParent() instanceof ViewGroup) {
                ((ViewGroup) weclomeBgView.getParent()).removeView(weclomeBgView);
            }
        }
        // Start time that removeWeclomeBg uses to report the startup duration for Unity apps.
        u3dStartDur = System.currentTimeMillis();
        UserApp.LogD(TAG, "addWeclomeBg");
        boolean isPortrait = BaseActivityHelper.isPortrait(getAct());
        weclomeBgView = new ImageView(getAct());
        weclomeBgView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // A channel containing "google" or "foreign" gets the centred drawable, and all others get
        // the frame drawable. Portrait or landscape then picks the variant.
        boolean isForeignChannel = UserApp.curApp().getAppChannel().contains("google") ||
                UserApp.curApp().getAppChannel().contains("foreign");
        if (isForeignChannel) { // 国际渠道秒启动
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome_center : R.drawable.drawable_welcome_center2);
        } else { // 国内渠道，显示帧图形界面
            weclomeBgView.setBackgroundResource(isPortrait ? R.drawable.drawable_welcome : R.drawable.drawable_welcome2);
        }
        // Added on top of the existing content at full size, so it covers the game until removed.
        addContentView(weclomeBgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The visibility changes only when delayPlayInterstital returns true; otherwise the call is
     * ignored.
     */
    public void setWelcomeImageViewVisibility(int visibility) {
        if (GameActHelper.delayPlayInterstital()) {
            if (weclomeBgView != null) {
                weclomeBgView.setVisibility(visibility);
            }
        }
    }

    private long u3dStartDur;

    public void removeWeclomeBg() {
        UserApp.LogD(TAG, "removeWeclomeBg");
        // Does nothing until app loading is complete, so an early call leaves the splash in place.
        if (!BaseActivityHelper.getAppLoadingComplate()) return;
        if (weclomeBgView != null && weclomeBgView.getParent() != null && weclomeBgView.getParent() instanceof ViewGroup) {
            if (AppType.UNITY3D_GAME_APP.equals(UserApp.getAppType())) {
                // The elapsed time is cast to int. For example, a start at 10000 and a removal at
                // 13250 report 3250.
                GameActHelper.onEventDuration("DBTPerformance", "qidongtime",
                        (int) (System.currentTimeMillis() - u3dStartDur));
            }
            // 渐变动画结束后再用Handler延迟移除
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
            // The fade runs for 100 ms, and setFillAfter keeps the view at alpha 0 until the
            // delayed removal 150 ms later.
            anim.setDuration(100);//设置动画持续时间
            anim.setFillAfter(true);
            weclomeBgView.startAnimation(anim);
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs and checks again that the view is
                    // still attached, since it may have been removed within the 150 ms.
                    if (weclomeBgView != null &&
                            weclomeBgView.getParent() != null &&
                            weclomeBgView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) weclomeBgView.getParent()).removeView(weclomeBgView);
                        UserApp.LogD(TAG, "removeWeclomeBg2");
                    }
                }
            }, 150);

        }
    }

    //unity获取gl界面
    public GLSurfaceView getGameGLSurfaceView() {
        // Returns a new, unattached GLSurfaceView on each call.
        return new GLSurfaceView(getAct());
    }

    //unity获取可视界面
    public FrameLayout getUnityFrameLayout() {
        // Returns a new, empty FrameLayout on each call.
        return new FrameLayout(getAct());
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AdsManagerHelper.getInstance().onTrimMemory(level);
    }

    /**
     * Keyboard pop passes its height to GameActHelper. Close only logs.
     */
    private KeyboardHelper.OnKeyboardStatusChangeListener onKeyBoardStatusChangeListener =
            new KeyboardHelper.OnKeyboardStatusChangeListener() {

                @Override
                public void onKeyboardPop(int height) {
                    UserApp.LogD("COM-KeyboardHelper", "虚拟按键显示了:" + height);
                    GameActHelper.setKeyBoardHeight(height);
                }

                @Override
                public void onKeyboardClose(int height) {
                    UserApp.LogD("COM-KeyboardHelper", "虚拟按键隐藏了:" + height);
                }
            };

    /**
     * 用户流程主要以home方式触发
     */
    public void onHomeKeyEvent() {
        // The home, long-home and recent-apps handlers share this logic: request an interstitial
        // unless the ad manager says none should play.
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial())
            AdsManagerHelper.getInstance().willShowInterstitial();
    }

    /**
     * 长按Home键触发
     */
    public void onLongHomeKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial())
            AdsManagerHelper.getInstance().willShowInterstitial();
    }

    /**
     * 多任务管理
     */
    public void onRecentAppsKeyEvent() {
        if (!AdsManagerHelper.getInstance().isNoPlayInterstitial())
            AdsManagerHelper.getInstance().willShowInterstitial();
    }

    // ------------------PermissionResult-----------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is passed in turn to the camera/album check (with the stored permissionBack),
        // payment, file copy and general permission helpers.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 拍照和读取相册权限检查
        CameraUtil.onRequestCameraAlbumResult(getAct(), requestCode, permissions, grantResults, permissionBack);
        PayManagerTemplate.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        CopyFileUtil.getInstance().requestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequestHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Checked in dispatchKeyEvent, which runs before onKeyDown, so it blocks back presses whatever
     * isGameManageBackKey is set to.
     */
    private boolean forbiddenBackPress;

    public void setForbiddenBackPress(boolean isForbidden) {
        forbiddenBackPress = isForbidden;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of back are consumed here while blocking is on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && forbiddenBackPress) {
            Logger.LogD(TAG, "游戏禁用返回按键");
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
