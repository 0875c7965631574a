/*
 * Application subclass that runs app startup and then the later app-level stages.
 * attachBaseContext starts the launch timer and installs multidex. onCreate runs its body only
 * once per process: it stores the instance, sets debug mode and initialises helpers. Only if the
 * required-split check passes does it go on to native library setup, the exception handler, the
 * WebView and Toast workarounds, and the per-process launch dispatch. onAppStart, onAppResume,
 * onAppInGame and initAfterPrivacy each hand one TaskDispatcher stage off, at most once, guarded
 * by flags. The class also keeps a static user-property map saved to "USER_INFO" preferences,
 * helpers for starting activities with transitions, and many deprecated wrappers over utility
 * singletons.
 */
package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.common.common.helper.PackageCompleteCheckHelper;
import com.common.common.interior.R;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.remote.config.RemoteConfigHelper;
import com.common.common.repair.AndroidPieWebViewFix;
import com.common.common.repair.ToastBadTokenFix;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.common.common.utils.AppRuntimeCancelException;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EventTimeTracker;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.GlobalInfoUtils;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.MessageUtils;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.ProcessUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TaskDispatcher;
import com.common.common.utils.ThreadUtils;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * App启动初始化类
 */
public class UserApp extends Application {

    /**
     * Default tag for the Log calls here and for the one-argument LogD/LogI/LogE wrappers.
     */
    public final static String TAG = "COM-UserApp";

    /**
     * Key that initServerURL passes to the remote config lookup.
     */
    static final String SERVER_URL_PARAM = "SERVER_URL";

    /**
     * Static preferences slot, assigned only through setAppParams.
     */
    protected static SharedPreferences app_params;

    /**
     * Static once-flag, set by onAppStart or by the deprecated setMainAct and read by
     * isAppStarted. Nothing in this class sets it back to false, so the start stage runs at most
     * once per process.
     */
    protected static boolean appStarted=false;
    /**
     * Once-flag for onAppResume. Nothing in this class resets it, so the resume stage runs at most
     * once per process.
     */
    protected static boolean appResumed=false;
    /**
     * Once-flag for onAppInGame. The game stage is dispatched only on the first call.
     */
    protected static boolean appGamed=false;
    //是否是专业版本
    protected static boolean IS_PRO_MODE = true;

    /**
     * Replaces the shared static preferences reference for every caller in the process.
     */
    public static void setAppParams(SharedPreferences app_params) {
        UserApp.app_params = app_params;
    }
    protected static boolean appPermitted = false;

    /**
     * Guards onCreate. It is set before any init step runs, so a second onCreate in the same
     * process returns at once.
     */
    public static boolean create = false;
    /**
     * Returned by the deprecated isGameApp(); stays true unless a subclass changes it.
     */
    protected boolean isGameApp = true;

    /**
     * getActParsers returns this live map, so callers change it in place.
     */
    protected Map<String,String> actParsers = new HashMap<String,String>();
    public static boolean isLoadSo = true;

    /**
     * Set by setMainAct. exitApp casts it to Activity, so it must hold an Activity whenever it is
     * not null.
     */
    protected Context mainActivity= null;
    /**
     * Lazily filled by getCurThreadPool and cached after that.
     */
    private ExecutorService mThreadPool;
    /**
     * Static map shared by every instance. initDefUserProps resets it, updateUserInfo merges into
     * it, and saveUserInfo and restoreUserInfo write it to and read it from preferences.
     */
    protected static Map<String,Object> userProps = new HashMap<String,Object>();
    /**
     * Set on the first initAfterPrivacy call so the agree stage is dispatched only once.
     */
    private boolean isInitAfterPrivacy = false;

    /**
     * Assigned in onCreate. curApp() does not read this field; it asks the native environment
     * instead.
     */
    private static UserApp mUserApp;

    private boolean isInitInStartActOnCreater = false;
    /**
     * 通过 native 层获取当前 Application 实例
     * @param base - Context对象
     */
    public static UserApp curApp(Context base) {
        // Resolves the Application through UserAppEnv.jniCall with command "0" and casts the
        // result. If anything other than a UserApp comes back, the cast throws ClassCastException.
        return (UserApp) UserAppEnv.getAppEnv().jniCall("0",base);
    }

    public static UserApp curApp() {
        // Calls the Context overload with a null base.
        return curApp(null);
    }

    public static boolean isBackground(){
        // Asks the lifecycle-callback utility, built around the current app, whether the app is in
        // the background.
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).isBackground();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The launch timer starts right after the base context is attached, the earliest hook
        // here. uploadLaunchCastTime later measures cold-launch time from this point.
        Log.d(TAG,"attachBaseContext");
        super.attachBaseContext(base);
        EventTimeTracker.getInstance().startTrackTime(APP_LAUNCH);
        // MultiDex must be installed in attachBaseContext, before onCreate, so classes in
        // secondary dex files can load during the rest of startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A repeat onCreate only logs and returns; none of the init below runs again.
        if (create) {
            Log.d(TAG,"application onCreate already call");
            return;
        }
        create = true;
        Log.d(TAG, "app create");
        mUserApp = this;
        UserAppEnv.appContext = this;
        // Debug mode is the inverse of IS_PRO_MODE, because isDebugVersion returns !IS_PRO_MODE.
        Constant.DEBUGMODE = isDebugVersion();
        UnionIdUtils.setDbtId(this, UnionIdUtils.getInstance().getUmengAppKey());
        UserAppHelper.getInstance().init(this);
        // Runs before the split check, so the crash reporter can be ready when a missing-split
        // exception is posted.
        initBugly(this);
        // When splits are missing, this branch is skipped. The process keeps running with no
        // native library init, no exception handler and no launch dispatch.
        if(checkPackageComplete()){
            UserAppEnv.initStaticLibrary(this);
            AppExceptionHandler.getInstance().init(this);
            AndroidPieWebViewFix.handleWebViewDir(this);//处理WebView多进程数据目录
            ToastBadTokenFix.fixBadToken();// 修复Toast BadToken异常
            // Runs last, after the exception handler and both workarounds are installed, so launch
            // tasks run with them in place.
            handleProcess();
        }
    }

    /**
     * 仅在google渠道的主进程初始化bugly
     */
    private void initBugly(Context context) {
        // Crash-reporting init needs two conditions: the main process and a channel string
        // containing "google".
        String processName = ProcessUtil.getCurrentProcessName(this);
        String channelFlag = ChannelUtil.instance().getAppChannel();
        // The main process is the one whose name equals the package name. Secondary processes
        // usually have a ":suffix" name and fail this test.
        boolean isMainProcess = TextUtils.equals(CommonUtil.getAppPkgName(this),processName);
        boolean isGooglePlay = false;
        // contains is case-sensitive. A channel "google_play" qualifies, while "GooglePlay" does
        // not. An empty or null channel also skips init.
        if (!TextUtils.isEmpty(channelFlag) && channelFlag.contains("google")) {
            isGooglePlay = true;
        }
        if (isMainProcess && isGooglePlay) {
            Logger.LogD(TAG, "bugly init !");
            StatisticUtils.initBuglyStatic(context);
        }
    }

    private boolean checkPackageComplete(){
        Logger.PublicLogD(TAG,"package check start");
        // When required splits are missing, the exception is reported first, then the app is
        // disabled, and false tells onCreate to stop initialising.
        if(PackageCompleteCheckHelper.isMissingRequiredSplits(this)){
            Logger.PublicLogD(TAG,"package check is not complete");
            BuglyHelper.postCatchedException(new Throwable("package is not complete!"));
            try {
                // Blocks the calling thread, the main thread when reached from onCreate, for one
                // second before the disable step. An interrupt is only printed.
                Thread.sleep(1000);
            }catch (Exception e){
                e.printStackTrace();
            }
            PackageCompleteCheckHelper.disableAppIfMissingRequiredSplits(this);
            Logger.PublicLogD(TAG,"package check start PlayCoreMissingSplitsActivity end");
            return false;
        }
        Logger.PublicLogD(TAG,"package check complete success");
        return true;
    }

    @Override
    public void onLowMemory() {
        // Only logs; no caches are released here.
        UserApp.LogD("mem low");
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        UserApp.LogD("app term");
        // Exit cleanup through the helper runs before the framework's own onTerminate.
        doAppExit();
        super.onTerminate();
    }
    public static void initServerURL(Context context){
        // Debug builds skip the remote config lookup; release builds request the SERVER_URL
        // parameter.
        if(UserAppHelper.isDebugVersion())
            return ;
        RemoteConfigHelper.getOnlineConfigParams(SERVER_URL_PARAM);
    }

    public void onAppError(String info) {
        // Forwards the error text to BaseActivityHelper with this Application as context.
        BaseActivityHelper.reportError(this,info);
    }

    public void handleProcess() {
        // Uses the same main-process test as initBugly: the process name must equal the package
        // name.
        String processName = ProcessUtil.getCurrentProcessName(this);

        boolean isMainProcess = TextUtils.equals(CommonUtil.getAppPkgName(this),processName);
        if (isMainProcess) {
            //native初始化
            UserAppEnv.getAppEnv().jniCall("1", "1");

            UserApp.LogD("渠道："+ChannelUtil.instance().getAppChannel()+",游戏渠道ID:"
                    +ChannelUtil.instance().getAppChannelId()+",广告渠道ID:"+ChannelUtil.instance().getAdChannelId());
        } else {
            //在其他进程中，注册Application生命周期的回调代理
            TaskDispatcher.registerApplicationForOtherProcess(this);
        }
        // Both branches end here, so every process that passes the split check dispatches the
        // launch stage once from onCreate.
        TaskDispatcher.executeLaunch(this);
    }

    /**
     * Synchronized so that concurrent calls dispatch the launch stage one after another.
     * onAppStart calls it when the helper reports the app exited, so a restart inside the same
     * process runs the launch tasks again.
     */
    public synchronized void initApp() {
        Log.d(TAG,"app init...");
        UserAppEnv.appContext = this;
        TaskDispatcher.executeLaunch(this);
        UserApp.LogD("app init end");
    }

    public Map<String, String> getActParsers() {
        return actParsers;
    }

    public void exitApp() {
        // Online-time tracking is closed first. Then either the main activity is finished, which
        // skips doAppExit here, or, with no main activity set, doAppExit runs directly.
        OnlineTimeAgent.instance().inFinish();
        if(mainActivity!=null) {
            ((Activity)mainActivity).finish();
        }else{
            UserApp.curApp().doAppExit();
        }
    }

    public void finishApp() {
        // Helper cleanup runs before System.exit(0); nothing after that call executes.
        doAppExit();
        System.exit(0);
    }

    /**
     * Order: re-initialise if the app had exited, then dispatch the start stage once, then forward
     * to the helper on every call.
     */
    public void onAppStart() {
        if(UserAppHelper.isAppExited()){
            initApp();
        }
        if (!appStarted) {
            UserApp.LogD("app on start...");
            // Debug mode is refreshed from UserAppHelper before the start tasks run.
            UserAppHelper.setDebugMode(UserAppHelper.isDebugVersion());
            // The flag is set only after dispatch returns. A call made during dispatch, on the
            // same thread, would dispatch again.
            TaskDispatcher.executeStart(this);
            appStarted = true;
            UserApp.LogD("app started...");
        }
        UserAppHelper.getInstance().onAppStart();
    }
    /**
     * The first call dispatches the resume stage; later calls do nothing.
     */
    public void onAppResume(){
        if(!appResumed) {
            UserApp.LogD("app on start activity resume start...");
            TaskDispatcher.executeResume(this);
            appResumed = true;
            UserApp.LogD("app on start activity resume end...");
        }
    }

    public void onAppInGame() {
        // Logs on every call, but the game stage is dispatched only on the first.
        LogD("app on game...");
        if(!appGamed){
            TaskDispatcher.executeGame(this);
            appGamed = true;
        }
    }

    /**
     * Empty in this class; a subclass can override it.
     */
    public void initLimitationAfterGDPR() {
    }

    public void doAppExit() {
        UserAppHelper.getInstance().doAppExit();
    }

    private ExecutorService getCurThreadPool(){
        // Cached on the first call, so the app type at that moment fixes the pool. Later changes
        // to the app type do not swap it.
        if(mThreadPool == null){
            mThreadPool = ThreadUtils.getInstance(UserAppHelper.getAppType()).getThreadPool();
        }
        return mThreadPool;
    }
    /**
     * Returns true only on the first call, which dispatches the agree stage. Every later call logs
     * and returns false.
     */
    public boolean initAfterPrivacy(){
        if(isInitAfterPrivacy){
            LogD("initAfterPrivacy 已经初始化了，不在多次调用");
            return false;
        }
        TaskDispatcher.executeAgree(this);
        Log.d(TAG,"initAfterPrivacy(国内App)");
        isInitAfterPrivacy = true;
        return true;
    }

    @Deprecated
    public void setMainAct(Context mainAct){
        // Marks the app started without dispatching the start stage. An onAppStart that comes
        // later will then skip executeStart.
        if (!appStarted) {
            UserApp.LogD("app started...");
            appStarted = true;
        }
        // Stored for exitApp, which casts it to Activity.
        mainActivity = mainAct;

        mainActInit();
    }

    /**
     * Empty; setMainAct calls it after storing the context.
     */
    private void mainActInit(){

    }

    public Context getMainAct(){
        return mainActivity;
    }

    /**
     * Reports false when no Application instance can be resolved, even if the static flag is true.
     */
    public static boolean isAppStarted() {
        if(curApp() == null){
            return false;
        }
        return appStarted;
    }

    /**
     * null counts as a cancellation. For example, null gives true, an InterruptedException gives
     * true, and an IllegalStateException gives false.
     */
    public static boolean isTaskCancelMessage(Object result) {
        return (result == null
                || result instanceof AppRuntimeCancelException
                || result instanceof InterruptedException);
    }

    /**
     * The context is always cast to Activity for the transition, so a non-Activity context throws
     * ClassCastException. The finish happens before the transition override.
     */
    public static void startActivityAlphaOut(Context context, Class<?> clazz, boolean finish, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (finish) {
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(0, R.anim.common_alpha_out);
    }

    /**
     * Launches with a slide in from the right and out to the left. The caller's context must be an
     * Activity.
     */
    public static void startActivity(Context context, Class<?> clazz, boolean finish, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (finish) {
            ((Activity) context).finish();
        }
        int alpaIn = R.anim.common_in_from_right;
        int alpaOut = R.anim.common_out_to_left;
        // The simple class name is compared without case, so "GameAct" or "gameact" both match.
        // When the PreVersionHelper flag is also on, it switches to no enter animation and a
        // fade-out.
        if(PreVersionHelper.getUseAppCommonInfoPage() && clazz.getSimpleName().equalsIgnoreCase("GameAct")){
            alpaIn = 0;
            alpaOut = R.anim.common_alpha_out;
        }
        ((Activity) context).overridePendingTransition(alpaIn, alpaOut);
    }

    @Deprecated
    public static void startActivityNoAnima(Context context, Class<?> clazz, boolean finish, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        if (finish) {
            ((Activity) context).finish();
        }
        ((Activity) context).overridePendingTransition(0,0);
    }

    @Deprecated
    public static void startActivityForResult(Context context, Class<?> clazz, boolean finish, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        Activity act = (Activity) context;
        act.startActivityForResult(intent,0);
        if (finish) {
            act.finish();
        }
    }

    public static Boolean canReceiverBootStart(Context context,String from){
        // Checks ACTION_BOOT_COMPLETED receivers through isReceiverEnable.
        return isReceiverEnable(context,from,Intent.ACTION_BOOT_COMPLETED);
    }

    /**
     * A null context falls back to the current Application. The result is true only if some
     * receiver for the action belongs to package `from`.
     */
    public static Boolean isReceiverEnable(Context context,String from,String action){
        if(context == null){
            context = UserApp.curApp();
        }
        PackageManager pm = context.getPackageManager();
        boolean isAllow = false;
        Intent tmp = new Intent(action, null);
        // Queries with flags 0. An empty result list leaves isAllow false.
        List<ResolveInfo> list = pm.queryBroadcastReceivers(tmp, 0);
        for (ResolveInfo info : list){
            if (info.activityInfo != null){
                String pakName = info.activityInfo.packageName;
                // A null `from` never matches, so the method returns false.
                if(from != null && from.equals(pakName)){
                    isAllow = true;
                    break;
                }
            }
        }
        return isAllow;
    }

    /**
     * 游戏启动是否是游戏界面的
     */
    @Deprecated
    public boolean isGameApp() {
        return this.isGameApp;
    }

    public void setShowGDPRSuccess(boolean isGDPR) {
        CommonUtil.setShowGDPRSuccess(isGDPR);
    }

    public boolean getShowGDPRSuccess() {
        return CommonUtil.getShowGDPRSuccess();
    }

    /**
     * Clears every key first, then writes the three guest defaults in upper-case keys;
     * updateUserInfo relies on those keys existing.
     */
    public static void initDefUserProps(){
        userProps.clear();
        userProps.put("USERID",0);
        userProps.put("USERNAME","guest");
        userProps.put("REALNAME","游客");
    }

    /**
     * Returns the live static map, not a copy.
     */
    public Map<String, Object> getUserProps() {
        return userProps;
    }

    public void saveUserInfo(){
        SharedPreferences sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        for(String key:userProps.keySet()){
            Object obj = userProps.get(key);
            // Every value is stored as a string, and null becomes "". After restoreUserInfo,
            // USERID therefore comes back as a String, not an Integer.
            String val = TypeUtil.ObjectToString(obj);
            if(val == null)
                val = "";
            edit.putString(key, val);
        }
        // apply() writes to disk in the background; the in-memory preferences reflect the change
        // at once.
        edit.apply();
    }

    /**
     * Only keys already present after upper-casing are updated. For example, {"userName":"x"}
     * replaces USERNAME, while {"email":"y"} is dropped unless EMAIL was already in the map.
     */
    public void updateUserInfo(Map<String, Object> maps) {
        if(maps == null || maps.isEmpty()) {
            return;
        }
        for(String key:maps.keySet()) {
            if(userProps.containsKey(key.toUpperCase())) {
                userProps.put(key.toUpperCase(), maps.get(key));
            }
        }
    }
    public void restoreUserInfo(){
        SharedPreferences sp = getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        Map<String,Object> value = new HashMap<String,Object>();
        // Every stored key is read as a string, which matches what saveUserInfo writes.
        for(String key:sp.getAll().keySet()){
            value.put(key, sp.getString(key, ""));
        }
        // putAll merges: keys missing from preferences keep their current in-memory value.
        userProps.putAll(value);
    }

    public static boolean isDebugVersion(){
        return !IS_PRO_MODE;
    }

    public static String getAppPkgName(Context context) {
        // A null context falls back to the resolved current Application.
        return CommonUtil.getAppPkgName(context == null ? curApp() : context);
    }

    /**
     * 从 assets 中读取加密的构建配置并解析出 appKey
     */
    public static String getAppKey() {
        String appKey = "";
        try {
            // Reads the "PrjBuild" asset and joins its lines with no separators before decryption.
            InputStreamReader isr = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open("PrjBuild"));
            BufferedReader br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = AESCrypt.decrypt(sb.toString(), "YOUR_AES_KEY", null);
            // Only the "pdragonKey" field of the decrypted JSON is used.
            appKey = new JSONObject(json).getString("pdragonKey");
            return appKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appKey;
    }

    public static void killProcess(){
        // System.exit(0) shuts down the runtime.
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Becomes true once uploadLaunchCastTime has run.
     */
    public boolean isIsWindowFocusFirst() {
        return isWindowFocusFirst;
    }

    private boolean isWindowFocusFirst = false;

    public void uploadLaunchCastTime() {
        // Milliseconds since the APP_LAUNCH mark set in attachBaseContext. It is null if no mark
        // was recorded, and then no event is sent.
        Long durMs = EventTimeTracker.getInstance().getNowTimeDiffFromEvent(APP_LAUNCH);
        if(durMs != null){
            HashMap<String, Object> map = new HashMap<>();
            map.put("type", "cold_launch");
            map.put("_duration_ms", durMs);
            // Sends the event under the same APP_LAUNCH name, with type "cold_launch" and the
            // duration.
            StatisticHelper.onNewEvent(APP_LAUNCH, map, new int[]{1});
        }
        // Set whether or not the duration was available.
        isWindowFocusFirst = true;
    }
    /**
     * Shared as both the timer key and the statistics event name; it is static and non-final.
     */
    public static String APP_LAUNCH = "app_launch";


    public static String getDataVersion() {
        // Fixed data version string.
        return "1";
    }

    @Deprecated
    public static String getInstallInfo(){
        return "";
    }
    @Deprecated
    public static String getPhoneNo(){
        return "";
    }
    @Deprecated
    public void findPassword(Context context){

    }
    @Deprecated
    public static void LogI(String TAG_, String info) {
        Logger.LogI(TAG_, info);
    }

    @Deprecated
    public static void LogI(String info) {
        Logger.LogI(TAG, info);
    }

    @Deprecated
    public static void LogD(String info) {
        Logger.LogD(TAG, info);
    }

    @Deprecated
    public static void LogD(String TAG_, String info) {
        Logger.LogD(TAG_, info);
    }

    @Deprecated
    public static void LogE(String info) {
        Logger.LogE(TAG, info);
    }

    @Deprecated
    public static void LogE(String TAG_, String info) {
        Logger.LogE(TAG_, info);
    }

    @Deprecated
    public static boolean isShowLog() {
        return Logger.isShowLog();
    }

    @Deprecated
    public static void showToast(Context act, String info, int len) {
        ToastUtils.getInstances().showToast(act, info, len);
    }

    @Deprecated
    public static void showToast(Context act, final String info) {
        ToastUtils.getInstances().showToast(act, info);
    }

    @Deprecated
    public static void showToastEx(Context act, String info, boolean isLong) {
        ToastUtils.getInstances().showToastEx(act, info, isLong);
    }

    @Deprecated
    public static void showToast(final String info) {
        ToastUtils.getInstances().showToast(info);
    }

    @Deprecated
    public static void showToastLong(Context act, final String info) {
        ToastUtils.getInstances().showToastLong(act, info);
    }

    @Deprecated
    public static void showToastLong(final String info) {
        ToastUtils.getInstances().showToastLong(info);
    }

    @Deprecated
    public static void showToastInThread(Context act, String info, boolean isLong) {
        ToastUtils.getInstances().showToastInThread(act, info, isLong);
    }

    @Deprecated
    public static void showMessage(Context act, String title, String msg) {
        MessageUtils.getInstance().showMessage(act, title, msg);
    }

    @Deprecated
    public static void showMessage2(Context act, String title, String msg, String btnText, final DialogInterface.OnClickListener btn1, final DialogInterface.OnClickListener btn2) {
        MessageUtils.getInstance().showMessage2(act, title, msg, btnText, btn1, btn2);
    }

    @Deprecated
    public static String getSharePrefParamValue(Context context, String sub, String defVal) {
        return SharedPreferencesUtil.getInstance().getString(context,sub,defVal);
    }

    @Deprecated
    public String getSharePrefParamValue(String sub, String defVal) {
        // Uses curApp() rather than this as the preferences context, as do the other instance
        // wrappers below.
        return SharedPreferencesUtil.getInstance().getString(UserApp.curApp(),sub,defVal);
    }

    @Deprecated
    public static void setSharePrefParamValue(Context context, String key, String value) {
        SharedPreferencesUtil.getInstance().setString(context,key,value);
    }

    @Deprecated
    public void setSharePrefParamValue(String key, String value) {
        SharedPreferencesUtil.getInstance().setString(UserApp.curApp(),key,value);
    }

    @Deprecated
    public int getSharePrefParamIntValue(String key, int defVal) {
        return SharedPreferencesUtil.getInstance().getInt(UserApp.curApp(),key,defVal);
    }

    @Deprecated
    public boolean getSharePrefParamBooleanValue(String key, boolean defVal) {
        return SharedPreferencesUtil.getInstance().getBoolean(UserApp.curApp(),key,defVal);
    }

    @Deprecated
    public void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(UserApp.curApp(),key,value);
    }

    @Deprecated
    public void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(UserApp.curApp(),key,value);
    }

    @Deprecated
    public static String getDeviceId_2() {
        // Delegates to DevicesUtils, like the device wrappers that follow.
        return DevicesUtils.getDeviceId();
    }

    @Deprecated
    public static String getDeviceId(boolean ignoreDevId) {
        return DevicesUtils.getDeviceId(ignoreDevId);
    }

    @Deprecated
    public static String getUUID() {
        return DevicesUtils.getUUID();
    }

    @Deprecated
    public static String getPhoneInfo() {
        return DevicesUtils.getPhoneInfo();
    }

    @Deprecated
    public static String getPhoneInfo2() {
        return DevicesUtils.getPhoneInfo2();
    }

    @Deprecated
    public static String getICCID() {
        return DevicesUtils.getICCID();
    }

    @Deprecated
    public static String getLocalMacAddress() {
        return DevicesUtils.getLocalMacAddress();
    }

    public static String getLocalMacAddress(Context context) {
        return DevicesUtils.getLocalMacAddress(context);
    }

    @Deprecated
    public static String getAndroidId() {
        return DevicesUtils.getAndroidId();
    }

    @Deprecated
    public static String getCpuId() {
        return DevicesUtils.getCpuId();
    }

    @Deprecated
    public static String getCpuAbi() {
        return DevicesUtils.getCpuAbi();
    }

    @Deprecated
    public static String getIMEI() {
        return DevicesUtils.getIMEI();
    }

    @Deprecated
    public static String getIMSI() {
        return DevicesUtils.getIMSI();
    }

    @Deprecated
    public static boolean isRootSystem() {
        return DevicesUtils.isRootSystem();
    }

    @Deprecated
    public static String getOsVersion() {
        return DevicesUtils.getOsVersion();
    }

    @Deprecated
    public static String getOsLanguage(Context context) {
        return DevicesUtils.getOsLanguage(context);
    }

    @Deprecated
    public static String getOsTimeZone(Context context) {
        return DevicesUtils.getOsTimeZone(context);
    }

    @Deprecated
    public static String getOsCountryCode(Context context) {
        return DevicesUtils.getOsCountryCode(context);
    }

    @Deprecated
    public static String getAppLanguage(Context context) {
        return DevicesUtils.getAppLanguage(context);
    }

    @Deprecated
    public static boolean isTabletDevice(Context context) {
        return DevicesUtils.isTabletDevice(context);
    }

    @Deprecated
    public static String getMode() {
        return DevicesUtils.getMode();
    }

    @Deprecated
    public boolean isEmulator(Context context) {
        return DevicesUtils.isEmulator(context);
    }

    @Deprecated
    boolean isRunningInEmualtor() {
        return DevicesUtils.isRunningInEmualtor();
    }

    @Deprecated
    public String getAppChannel() {
        // The channel getters below all read from the ChannelUtil singleton.
        return ChannelUtil.instance().getAppChannel();
    }

    @Deprecated
    public String getChannelFlag() {
        return ChannelUtil.instance().getChannelFlag();
    }

    @Deprecated
    public String getUmengChannel() {
        return ChannelUtil.instance().getUmengChannel();
    }

    @Deprecated
    public int getAppChannelId() {
        return ChannelUtil.instance().getAppChannelId();
    }

    @Deprecated
    public int getAdChannelId() {
        return ChannelUtil.instance().getAdChannelId();
    }

    @Deprecated
    public static String getAppChannelStatic() {
        return ChannelUtil.instance().getAppChannel();
    }

    @Deprecated
    public static void setAppChannelIdStatic(int channel) {
        ChannelUtil.instance().setAppChannelIdStatic(channel);
    }

    @Deprecated
    public static int getAppChannelIdStatic() {
        return ChannelUtil.instance().getAppChannelId();
    }

    @Deprecated
    public static boolean isForeignChannel() {
        return ChannelUtil.instance().isForeignChannel();
    }

    @Deprecated
    public String getAndroidValue(String key) {
        return CommonUtil.getAndroidValue(key);
    }

    @Deprecated
    public static String getProcessName(Context cxt, int pid) {
        return CommonUtil.getProcessName(cxt,pid);
    }

    @Deprecated
    public static String getAppSecret(Context context) {
        return CommonUtil.getAppSecret(context);
    }

    @Deprecated
    public static String getAppName(Context context) {
        return CommonUtil.getAppName(context);
    }

    @Deprecated
    public static String getAppRealPkgName(Context context) {
        return CommonUtil.getAppRealPkgName(context);
    }

    @Deprecated
    public static String getAppVerType() {
        // Resolves the app through curApp() to compute the version type.
        return CommonUtil.getAppVerType(curApp());
    }

    @Deprecated
    public static String getLocalIpAddress() {
        return CommonUtil.getLocalIpAddress();
    }

    @Deprecated
    public static void setAllowShowInter(boolean isShow){
        CommonUtil.setAllowShowInter(isShow);
    }

    @Deprecated
    public static boolean isAllowShowInter(){
        return CommonUtil.isAllowShowInter();
    }

    @Deprecated
    public boolean doOpenApp(String pkg){
        // Opens the given package using the resolved current app as context and returns the
        // utility's result.
        return CommonUtil.doOpenApp(curApp(),pkg);
    }

    @Deprecated
    public void openApp(String pkg) {
        CommonUtil.doOpenApp(curApp(),pkg);
    }

    @Deprecated
    public static boolean isFirstStartVer(Context act){
        return CommonUtil.isFirstStartVer(act);
    }

    @Deprecated
    public static int getDesignMode(Context context) {
        return CommonUtil.getDesignMode(context);
    }

    @Deprecated
    public static String getGameId() {
        return CommonUtil.getGameId(curApp());
    }

    @Deprecated
    public static boolean checkAppKey(Context context, String version) {
        return CommonUtil.checkAppKey(context,version);
    }

    /**
     * 已废弃，返回 UserAppHelper 提供的线程池
     */
    @Deprecated
    public ExecutorService getThreadPool() {
        // Returns the helper's pool, not the instance cached by getCurThreadPool.
        return UserAppHelper.getThreadPool();
    }

    private void registerActivityLifecycleCallbacks(){
        // Registers the shared lifecycle callbacks on the resolved Application instance.
        curApp().registerActivityLifecycleCallbacks(ActivityLifecycleCallbackUtils.getInstance(curApp()).getCallbacks());
    }

    @Deprecated
    public void registerAppForeBackground(AppForeBackgroundCallback callback) {
        // Forwards the foreground/background callback to the shared lifecycle utility.
        ActivityLifecycleCallbackUtils.getInstance(curApp()).registerAppForeBackground(callback);
    }

    @Deprecated
    public int getLastGoBackDu(){
        return ActivityLifecycleCallbackUtils.getInstance(curApp()).getLastGoBackDu();
    }

    @Deprecated
    public static Uri getFileUri(Context ctx, File f) {
        return FilesUtil.getFileUri(ctx, f);
    }

    @Deprecated
    public static String getDBTFileProviderAuthorities(Context context) {
        return FilesUtil.getFileProviderAuthorities(context);
    }

    @Deprecated
    public static long getFirstInstallTime() {
        // Reads install time through InstallUtils with the resolved current app.
        return InstallUtils.getInstance().getCurrentInstallTime(curApp());
    }

    @Deprecated
    public static long getCurrentInstallTime() {
        return InstallUtils.getInstance().getCurrentInstallTime(curApp());
    }

    @Deprecated
    public static int installApk(Context context, File apkFile) {
        return InstallUtils.getInstance().installApk(context,apkFile);
    }

    @Deprecated
    public static boolean checkInstallPkg(Context context, String pkg) {
        return InstallUtils.getInstance().checkInstallPkg(context,pkg);
    }

    @Deprecated
    public static String getVersionName(Context cxt) {
        // A null context falls back to the current Application.
        cxt = (cxt == null) ? UserApp.curApp() : cxt;
        return VersionUtils.getInstance().getVersionName(cxt);
    }

    @Deprecated
    public static String getVersionNameOrg(Context cxt) {
        return VersionUtils.getInstance().getVersionNameOrg(cxt);
    }

    @Deprecated
    public static int getVersionCode(Context cxt) {
        return VersionUtils.getInstance().getVersionCode(cxt);
    }

    @Deprecated
    public static void setLastVer(Context act){
        VersionUtils.getInstance().setLastVer(act);
    }

    @Deprecated
    public static void setGlobeIntent(Intent intent) {
        // The global-intent and G-param wrappers below all go through the GlobalInfoUtils
        // singleton.
        GlobalInfoUtils.getInstance().setGlobeIntent(intent);
    }

    @Deprecated
    public static Map<String, Object> getUrlParams(String url) {
        return GlobalInfoUtils.getInstance().getUrlParams(url);
    }

    @Deprecated
    public static void setGlobeIntent(String urlParam) {
        GlobalInfoUtils.getInstance().setGlobeIntent(urlParam);
    }

    @Deprecated
    public static String getGlobeIntent(){
        return GlobalInfoUtils.getInstance().getGlobeIntent();
    }

    @Deprecated
    public static void initGlobalParams(){
        GlobalInfoUtils.getInstance().initGlobalParams();
    }

    @Deprecated
    public String getGParamValue(String name) {
        return GlobalInfoUtils.getInstance().getGParamValue(name);
    }

    @Deprecated
    public Object getGParamObject(String name) {
        return GlobalInfoUtils.getInstance().getGParamObject(name);
    }

    @Deprecated
    public void removeGParam(String name) {
        GlobalInfoUtils.getInstance().removeGParam(name);
    }

    @Deprecated
    public void setGParamValue(String name, Object oldVal){
        GlobalInfoUtils.getInstance().setGParamValue(name,oldVal);
    }

    @Deprecated
    public Map<String, Object> getGParamMap() {
        return GlobalInfoUtils.getInstance().getGParamMap();
    }

    @Deprecated
    public void saveGParamMap() {
        // Saves the global parameter map, using the resolved current app as context.
        GlobalInfoUtils.getInstance().saveGParamMap(UserApp.curApp());
    }

    @Deprecated
    public void restoreGParamMap() {
        GlobalInfoUtils.getInstance().restoreGParamMap(UserApp.curApp());
    }

    @Deprecated
    public void clearSaveGParamMap(){
        GlobalInfoUtils.getInstance().restoreGParamMap(UserApp.curApp());
    }

    @Deprecated
    public String getChannelLocal() {
        return ChannelUtil.instance().getChannelLocal();
    }

    @Deprecated
    public static String getAppType() {
        return UserAppHelper.getAppType();
    }

    @Deprecated
    public static void setAppType(AppType appType) {
        UserAppHelper.setAppType(appType);
    }

    @Deprecated
    public static String getAndroidValueStatic(String key) {
        // Goes through the resolved instance's getAndroidValue, which calls CommonUtil.
        return UserApp.curApp().getAndroidValue(key);
    }

    @Deprecated
    public static Activity getTopAct() {
        return UserAppHelper.getTopAct();
    }

    @Deprecated
    public static List<Activity> getActivitiesList(){
        return UserAppHelper.getActivitiesList();
    }

    @Deprecated
    public void registerLauncherTask(String taskName,boolean isUi) {
        // Launcher-task registration and completion tracking live in UserAppHelper.
        UserAppHelper.getInstance().registerLauncherTask(taskName,isUi);
    }

    @Deprecated
    public boolean checkAllTaskComplate() {
        return UserAppHelper.getInstance().checkAllTaskComplate();
    }

    @Deprecated
    public void notifyComplateLauncherTask(String taskName,boolean isUi){
        UserAppHelper.getInstance().notifyComplateLauncherTask(taskName,isUi);
    }

    @Deprecated
    public static String getAppsflyerId() {
        // The attribution getters below read through UnionIdUtils with the current app.
        return UnionIdUtils.getAppsflyerId(curApp());
    }

    @Deprecated
    public static String getAppsflyerMedia() {
        return UnionIdUtils.getAppsflyerMedia(curApp());
    }

    @Deprecated
    public static String getAppsflyerCamp() {
        return UnionIdUtils.getAppsflyerCamp(curApp());
    }

    @Deprecated
    public static String getAppsflyerSetid() {
        return UnionIdUtils.getAppsflyerSetid(curApp());
    }

    @Deprecated
    public static String getBuglyKey(Context context) {
        return UnionIdUtils.getBuglyKey(context);
    }

    @Deprecated
    public static String getDBTUmengKey(Context context) {
        return UnionIdUtils.getDBTUmengKey(context);
    }

    @Deprecated
    public static void setBuglyKey(Context context, String appKey) {
        UnionIdUtils.setBuglyKey(context,appKey);
    }

    @Deprecated
    public static void setUmengKey(Context context, String appKey) {
        UnionIdUtils.setUmengKey(context,appKey);
    }

    public static boolean isDevVersion() {
        try{
            Log.d(TAG,"2");
            // Loads <packageName>.BuildConfig by reflection and reads its static DEBUG field.
            Class clazz = Class.forName(UserAppHelper.getAppPkgName(curApp()) + ".BuildConfig");
            boolean value = (Boolean)clazz.getField("DEBUG").get(clazz);
            Log.d(TAG,"1:"+value);
            return value;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public String getUmengAppKey() {
        // Same key that onCreate passes to UnionIdUtils.setDbtId.
        return UnionIdUtils.getInstance().getUmengAppKey();
    }

    @Deprecated
    public void restoreAppInfo() {
        // App-info save, restore and restored-state checks all delegate to UserAppHelper.
        UserAppHelper.getInstance().restoreAppInfo();
    }

    @Deprecated
    public void saveAppInfo() {
        UserAppHelper.getInstance().saveAppInfo();
    }

    @Deprecated
    public boolean isRestored() {
        return UserAppHelper.getInstance().isRestored();
    }
}
