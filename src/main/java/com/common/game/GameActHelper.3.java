package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.helper.AnnouncementHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginUtil;
import com.common.common.login.UserInfo;
import com.common.common.net.NetUtil;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;

import java.io.File;

public class GameActHelper extends BaseActivityHelper {
    public static final String TAG = "COM-" + GameActHelper.class.getName();

    private static boolean isFirstSenceLoadEnd = false;



    /**
     * 登入接口調用
     * @param type 登入類型
     * @param callback          回調
     */
    public static void loginComStatic(int type, LoginDelegate callback) {
        Logger.LogD(TAG, "loginComStatic");
        loginComStatic((Activity) UserAppHelper.getInstance().getMainAct(),type,callback);
    }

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
                        // The user info is serialised with the main activity as its context. A
                        // success reports code 1 to the game, and a failure reports 0 with the
                        // message.
                        UserGameHelper.loginCallback(1, userInfo.toString((Context) UserAppHelper.getInstance().getMainAct()));
                    }

                    @Override
                    public void onLoginFailed(int i, String s) {
                        UserApp.LogD("COM-Login", "登入失败， code = " + i + ", msg = " + s);
                        UserGameHelper.loginCallback(0, s);
                    }
                };
                // Login type "2" goes through the server third-party SDK flow. Every other type
                // passes both the game-supplied type and the app login type to the common login.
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
        final Activity act = (Activity) UserAppHelper.getInstance().getMainAct();
        final Activity m_act = (Activity) UserAppHelper.getInstance().getMainAct();
        // Nothing is sent back to the game when the main activity is missing or finishing, so
        // callers must not wait on a reply in that case.
        if (m_act != null && !m_act.isFinishing()) {
            m_act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userInfoStr = AccountLoginHelper.serverLoginGetUserInfoStatic(false);
                    Logger.LogD(TAG, "loginGetCurrentUserInfo---userInfoStr:" + userInfoStr);
                    // An empty or null user-info string is always passed to the game as "", never
                    // as null.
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
        Logger.LogD(TAG, "loginFacebookStatic");
        UserAppHelper.getInstance().getMainAct();
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This callback only reports code 0 with the message, through the same game
                // callback used for failures.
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
        // The stored live time is read as an Object and parsed, defaulting to 0 when it is absent
        // or not numeric.
        Object liveTimeStr = UserApp.getSharePrefParamValue(UserAppHelper.getInstance().getMainAct(), "liveTime", "0");
        int gameLiveTime = TypeUtil.ObjectToIntDef(liveTimeStr, 0);
        return gameLiveTime;
    }

    /**
     * H5加载完成了调用该方法
     */
    public static void startGameForH5Static(){
        Logger.LogD(TAG, "startGameForH5Static");
        final MainGameAct gameAct = (MainGameAct) ActManager.getInstance().getGameTemplate();
        // Returns quietly if the game activity is not ready yet, so none of the first-scene
        // initialisation below runs on that call.
        if (gameAct.getAct() == null) {
            return;
        }
        gameAct.getAct().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag and the loading-complete state are set before the ad, notification,
                // announcement and login modules are started on the UI thread.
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
     * Decides the more-game entrance in a fixed order: remembered "show", hidden version types,
     * remembered first config, online control, then show. Any exception yields false.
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
                // "HIDDEN_MORE_GAME0" must be tested before "HIDDEN_MORE_GAME", because the longer
                // tag contains the shorter one and would otherwise fall into the one-day branch.
                if (appVerType.contains("HIDDEN_MORE_GAME0")) {//隐藏更多游戏的版本
                    return false;
                } else if (appVerType.contains("HIDDEN_MORE_GAME")) {//隐藏更多游戏的版本,如果玩游戏不足1天则不显示
                    // The clock is cast to int seconds, then scaled back to milliseconds so it
                    // matches the stored first-play time, which is also kept in seconds and
                    // multiplied by 1000L.
                    int lastPlayTime = (int) (System.currentTimeMillis() / 1000);
                    long lastPlayTimeInterval = lastPlayTime * 1000L;
                    // A missing first-play time reads as 0, i.e. the epoch, so the day interval is
                    // large and the entrance is not hidden by the one-day rule.
                    long firstPlayTime = getGameUserDefalutIntValue(UserApp.curApp(), "user_firstPlayTime", 0) * 1000L;
                    long timeInterval = CommonUtil.getIntervalDay(firstPlayTime, lastPlayTimeInterval);
                    if (timeInterval < 1) {//玩游戏不足1天不显示游戏入口
                        return false;
                    }
                }
            }
            boolean userFirstConfigShowMoreGame = ConstantReader.getAdsContantValueBool("userFirstConfigShowMoreGame", false);
            int firstConfigShowMoreGame = UserApp.curApp().getSharePrefParamIntValue("show_more_game_first_config", -1);
            // Once an online value of 1 has been saved locally, the entrance stays hidden from
            // then on without consulting the online config again, as long as the local switch is
            // on.
            if(userFirstConfigShowMoreGame&&firstConfigShowMoreGame==1){
                UserApp.LogD(TAG, "showMoreGameByDefault local config:"+firstConfigShowMoreGame);
                return false;
            }
            boolean netonOppoMoreGameBtn = ConstantReader.getAdsContantValueBool("NeedControlMoreGame", false);
            if(netonOppoMoreGameBtn)
            {
                String showMoreGameValue = (String) getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "ShowMoreGame");
                int canShowMoreGameInt = TypeUtil.ObjectToIntDef(showMoreGameValue,-1);
                // Any online value other than 0 hides the entrance, including a missing or
                // unparsable value, which becomes -1. Only an explicit 0 lets the check fall
                // through to showing it.
                if (canShowMoreGameInt != 0 )
                {
                    UserApp.LogD(TAG, "showMoreGameByDefault showMoreGame != 0");
                    // Only the value 1 is persisted; other non-zero values hide the entrance just
                    // for this call.
                    if(userFirstConfigShowMoreGame&&canShowMoreGameInt==1){
                        UserApp.curApp().setSharePrefParamIntValue("show_more_game_first_config", canShowMoreGameInt);
                        UserApp.LogD(TAG, "showMoreGameByDefault config:"+canShowMoreGameInt);
                    }
                    return false;
                }
            }
            // Showing is remembered, so later calls return true at the first check and skip the
            // version-type and online rules entirely.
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
        Logger.LogD(TAG, "getPrivacyPolicyUrlStatic");
        String url = "";
        // Channels containing "google" use the configured URL, which may be empty. All other
        // channels use the bundled asset page.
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
        Logger.LogD(TAG, "getSDAvailableSizeStatic");
        // Read-only mounted storage also counts as available here, so the external files directory
        // is measured even when it cannot be written.
        if(isAvailable()){
            Context context = UserApp.curApp();
            String path = context.getExternalFilesDir(null).getPath();
            return getAvailableSize(path);
        }else{
            int size = getAvailableSize(Environment.getDataDirectory().getPath());
            return size;
        }
    }

    public static String getGameSourcePath(){
        Logger.LogD(TAG, "getGameSourcePath");
        try{
            File path = null;
            // Falls back to a "GAME" folder under internal files when external storage is not
            // mounted. mkdir creates only the last folder, so its parent must already exist.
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

    public static int getAvailableSize(String path){
        Logger.LogD(TAG, "getAvailableSize---path:"+path);
        long size = 0;
        long count = 0;
        try{
            StatFs statFs = new StatFs(path);
            // Below API 18 only the int-returning StatFs getters exist. The long variants are used
            // on API 18 and above.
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
        // Bytes are computed in long before scaling to megabytes, so large volumes do not overflow
        // the multiply. For example, 4096-byte blocks × 262144 free blocks = 1 GiB, which gives
        // 1024. The result is truncated to whole megabytes.
        int returnV = (int) ((size * count)/1024f/1024f);
        return returnV;
    }

    /**
     * 判断存储设备是否可用
     * @return
     */
    public static boolean isAvailable() {
        Logger.LogD(TAG, "isAvailable");
        String state = Environment.getExternalStorageState();
        Logger.LogD(TAG, "isAvailable---state:"+state);
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static int getHuTuiEnableStatic(){
        Logger.LogD(TAG, "getHuTuiEnableStatic");
        String curChannel = UserApp.getAppChannelStatic();
        // A returned value of 1 means enabled. This happens only on channels containing "oppo"
        // with "supportHuTui" set; everything else returns 0.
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

        // Both switches must agree. The local one defaults to off, while a missing online value
        // defaults to on, so the local config alone decides until the server sends a value.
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
        // Interstitials are disallowed before jumping to the game center, and the flag is not
        // reset here.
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
        AdsManagerHelper adm = AdsManagerHelper.getInstance();
        boolean needReturn = true;
        boolean controlGameOverBidAds = isControlInsterAndBidAds();
        if (controlGameOverBidAds) {
            boolean isReady = adm.interstitialIsReady("", "0");
            boolean isShow = adm.interstitialIsShow();
            // When control is on, the big ad is shown only if no interstitial is ready or
            // currently showing, which prevents two full-screen ads at once. When control is off,
            // it is always true.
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
        boolean delayShowBigAds = false;
        String curChannel = UserApp.getAppChannelStatic();
        // On Huawei channels where realTimeShowBigAds holds, the delay is forced on and the online
        // "delayShowBigAds" value is ignored.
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
        UserApp.LogD(TAG, "游戏调用是否能展示引流信息流showYinliuBigAdsStatic");
        boolean isShow = false;
        String showYinliuBigAds = BaseActivityHelper.getOnlineConfigParams("showYinliuBigAds");
        UserApp.LogD(TAG, "引流信息流showYinliuBigAds:" + showYinliuBigAds);
        // A missing value defaults to 1, which keeps the ad off. Only an online value of 0 enables
        // it, and then only once the recorded live time reaches the delay, 600 by default.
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
        Logger.LogD(TAG, "isControlInsterAndBidAds");
        boolean need = false;

        // 本地控制
        boolean needLocal = ConstantReader.getAdsContantValueBool("controlGameOverBigAds", false);
        // 服务器控制
        int needServer = TypeUtil.ObjectToIntDef(getOnlineConfigParams("controlGameOverBigAds"), 0);
        // Control is active only when the local switch is on and the server value is 0, and a
        // missing server value also counts as 0. Any non-zero server value turns control off.
        need = needLocal&&(needServer==0);
        return need;
    }

}
