package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.common.ad.PayManagerTemplate;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.helper.AccountLoginHelper;
import com.common.common.helper.ShareHelper;
import com.common.common.net.NetUtil;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.permission.NotificationHelper;
import com.common.common.ranklist.RankListHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.route.ranklist.IRanklistCallback;

import java.lang.reflect.Method;

public class GameActHelper extends BaseActivityHelper {

    public static final String TAG = "COM-" + GameActHelper.class.getName();

    private static boolean isFirstSenceLoadEnd = false;

    public static void requestNoticificationPermission(final Activity act){
        boolean localEabledNotiPermissionRequest = ConstantReader.getAdsContantValueBool("enableNotiPermissionReq", false);
        // The online value overrides the local constant, and only an integer 1 enables the
        // request. When the online parameter is missing, the local boolean is turned into 1 or 0
        // and used as the default.
        boolean enableNotiPermissionRequest = (TypeUtil.ObjectToIntDef(getOnlineConfigParams("enable_notify_permission_request"), localEabledNotiPermissionRequest ? 1 : 0 ) == 1);
        Logger.LogD(TAG, "requestNoticificationPermission enabledLocal = " + localEabledNotiPermissionRequest + ", enableOnline = " + enableNotiPermissionRequest);
        if(enableNotiPermissionRequest){
            NotificationHelper.callNotificationPermission(act);
        }
    }

    public static boolean isGameFirstScenceLoadEnd(){
        Logger.LogD(TAG, "isGameFirstScenceLoadEnd");
        // This flag is only read in this class and starts false, so this returns false unless code
        // elsewhere sets it.
        return isFirstSenceLoadEnd;
    }

    public static boolean delayPlayInterstital() {
        Logger.LogD(TAG, "delayPlayInterstital");
        // Online "delayShowPlayInter" is read first and defaults to 12, which matches none of the
        // codes below. So an unset online value passes the decision on to the local constant.
        // Online 11 wins outright; after that a 10 on either side disables the delay.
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
        // Any local value other than 10 or 11 is compared with the channel id. The delay applies
        // only when the two are equal, e.g. local 5 and channel 5 gives true.
        if (localConstVal == UserApp.getAppChannelIdStatic()) {
            return true;
        }
        return false;
    }

    public static String getShiLingTiShiStatic() {
        return getShilingtishi(1);
    }

    public static String getShilingtishi(int whichChannel) {
        Logger.LogD(TAG, "getShilingtishi");
        String shilingtishi = "";
        // No text is built while the under-age icon is shown. In that case the method returns an
        // empty string.
        if (!isShowUnderAgeIconStatic()) {
            String defalutDhilingtishi = UserApp.curApp().getResources().getString(UserApp.curApp().getResources().getIdentifier("shilingtishi", "string",
                    UserApp.curApp().getPackageName()));

            int underAgeLevel = EligibleAgeHelper.getUnderAgeLimitLevelStatic();
            UserApp.LogD("获取适龄提示, defalutDhilingtishi" + defalutDhilingtishi + ",underAgeLimitLevel:"+underAgeLevel);
            // The placeholder is replaced only when an age level is known (non-zero) and the
            // resource string has "_age_" in it. Otherwise the result stays empty, so callers must
            // treat an empty string as "nothing to show".
            if (underAgeLevel != 0 && !TextUtils.isEmpty(defalutDhilingtishi) && defalutDhilingtishi.contains("_age_")) {
                shilingtishi = defalutDhilingtishi.replace("_age_", String.valueOf(underAgeLevel));
            }
        }

        // For channel 1 all line breaks are removed, e.g. "A\nB" becomes "AB". Other channel
        // values keep the text unchanged.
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
        // The property is set on the UI thread through the main activity. If that activity is null
        // or finishing, the call is dropped silently with no callback.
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

        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        // When the payment manager can open the store comment page, that path is
                        // used. Only otherwise is the in-app review module tried.
                        boolean canJumpStoreComment = PayManagerTemplate.getInstance().canJumpStoreComment();
                        UserApp.LogD("canJumpStoreComment:" + canJumpStoreComment);
                        if(canJumpStoreComment) {
                            PayManagerTemplate.getInstance().jumpStoreComment();
                        } else {
                            //反射调用，兼容没有集成InAppReview的模块
                            try {
                                // The review class is loaded by name so builds without it still
                                // run. If it is missing, the reflection exception is caught and
                                // logged, and no review is shown.
                                Class<?> clazz = Class.forName("com.common.third.manager.InAppReview");
                                Method m = clazz.getMethod("reviewToGooglePlay");
                                // The target method is static, so it is invoked with a null
                                // receiver.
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

    public static int getKeyboardHeightStatic() {
        Logger.LogD(TAG, "getKeyboardHeightStatic");
        // 0 is returned when no keyboard height has been saved yet.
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

    public static void loginGetUserDataStatic(String userId, String keyInfo) {
        UserApp.LogD("GameActHelper-游戏调用loginGetUserDataStatic---userId:"+userId+",keyInfo:"+keyInfo);
        // The userId parameter is only logged. The lookup goes through the inherited helper with
        // keyInfo alone.
        serverLoginGetDataStatic(keyInfo);
    }

    public static void ranklistQueryRank() {
        Logger.LogD(TAG, "ranklistQueryRank");
        // The game id and country code are read on the calling thread, before the post. The
        // UI-thread task then uses those captured values.
        final String gameKey = UserApp.getGameId();
        final String osCountryCode = getOsCountryCode();
        Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        if (mainAct != null && !mainAct.isFinishing()) {
            mainAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This call is skipped silently when the main activity is gone. In that case
                    // the game gets no callback at all, not even a failure.
                    RankListHelper.queryRank(gameKey, osCountryCode, new IRanklistCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistQueryRank---onSuccess:" + result);
                            UserGameHelper.ranklistQueryRankCallback(0, result);
                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistQueryRank-onFail code:" + code+",msg:"+msg);
                            // A code that cannot be parsed as an integer, including null, is
                            // reported as -1. Success is always reported with code 0.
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
                    RankListHelper.addRankData(appid, rankProp, userId, osCountryCode, rankPropertyName, customName, timeSection, new IRanklistCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.LogD(TAG, "ranklistAddRankData---onSuccess:" + result);
                            UserGameHelper.ranklistAddRankDataCallback(0, result);

                        }

                        @Override
                        public void onFail(String code, String msg) {
                            Logger.LogD(TAG, "ranklistAddRankData-onFail code:" + code+",msg:"+msg);
                            // Same mapping as the other ranklist calls: 0 for success, the parsed
                            // code on failure, and -1 when the code cannot be parsed.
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
     * Returns 0 for an organic install and 1 for any other non-empty AF_STATUS. When AF_STATUS is
     * empty, it returns 2 if the AppsFlyer manager class is absent, and -1 if the class is present
     * but no status has been stored yet.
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
            // The comparison ignores case, so "organic" and "ORGANIC" both count as organic.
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
     * Returns 1 to limit showing games and 0 to allow them. Only a user whose install version
     * equals the running version can be limited. Platform constants can lift the limit before the
     * online switch is even read.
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


            // The online switch defaults to 1, which applies the time rule. A value of 0 never
            // limits, and any value other than 0 or 1 always limits.
            int gamelimitstr = TypeUtil.ObjectToIntDef(getOnlineConfigParams("gameLimitSwitch"), 1);
            UserApp.LogD(TAG, "gamelimitstr:" + gamelimitstr);
            if (gamelimitstr == 0) {
                return 0;
            } else if (gamelimitstr == 1) {
                // The threshold is one hour of live time, shortened to 60 seconds in debug builds.
                // A stored live time below it, including a missing value read as 0, keeps the
                // limit on.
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

    private static Cocos2dxSound sCocos2dSound;

    public static void initGame(Activity mainAct) {
        // Each call replaces the stored sound instance with a new one bound to the given activity.
        sCocos2dSound = new Cocos2dxSound(mainAct);
    }

    public static String SP_KEY_INSTALL_VERSION_NAME = "InsVerName";
    public static String SP_KEY_INSTALL_VERSION_CODE = "InsVerCode";
    public static String SP_KEY_START_COUNT = "StartCount";

    public static void checkAndSaveFirstInstallVersion(Context mainAct) {
        Logger.LogD(TAG, "checkAndSaveFirstInstallVersion");
        String version = UserApp.getSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_NAME, "");
        // The value is written only when nothing is stored yet. That keeps the first install's
        // version across later upgrades, which is what isInstallVersion compares against.
        if (TextUtils.isEmpty(version)) {
            String verStr = getVersionName();
            UserApp.setSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_NAME, verStr);
        }

        String code = UserApp.getSharePrefParamValue(mainAct, SP_KEY_INSTALL_VERSION_CODE, "");
        // The version code is stored as a string. An empty stored value is what triggers the
        // write, the same as for the version name.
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
        // The title argument is not passed on, and an empty string goes where the image path would
        // be. Type 0 is the text share.
        ShareHelper.shareApp(0, filePath, packageName, "", null);
    }

    /**
     * 调用系统分享，分享图片
     */
    public static void shareImage(final String filePath, final String packageName, final String title, final String imgFile) {
        Logger.LogD(TAG, "shareImage");
        // Without an image path no share is started and the method just returns.
        if (TextUtils.isEmpty(imgFile)) {
            Logger.LogD(TAG, "shareImage: imgFile is null");
            return;
        }
        // Type 2 is the image share. It is given the image file path that was checked above.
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
        // The login button is hidden whenever the version type string contains "HIDDEN_LOGIN_BTN"
        // anywhere in it.
        return !appVerType.contains("HIDDEN_LOGIN_BTN");
    }

    /**
     * 获取网络状态，有网络返回1，没网络返回0
     *
     * @return 1 or 0
     */
    public static int getNetworkingStateStatic() {
        Logger.LogD(TAG, "getNetworkingStateStatic");
        // The result is mapped to 1 when connected and 0 otherwise, so callers get an int rather
        // than a boolean.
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
        Logger.LogD(TAG, "getInstallVersion");
        // Falls back to the current version name when nothing was saved. Before
        // checkAndSaveFirstInstallVersion has run, every user therefore counts as an
        // install-version user.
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
        String installVer = getInstallVersion();
        String nowVer = getVersionName();
        // Strings are compared exactly. An empty install version counts as false even if the
        // current name is empty too.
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
        String num = UserApp.getSharePrefParamValue(context, SP_KEY_START_COUNT, "0");
        // Integer.valueOf throws if the stored value is not numeric. The default "0" makes the
        // first launch store 1.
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

}
