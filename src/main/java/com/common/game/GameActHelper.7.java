package com.common.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.ct.CtUrlHelper;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.firebase.FIAMHelper;
import com.common.common.google.GoogleGameServiceHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.policy.GDPRHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.route.privacy.NewGDPRDelegate;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameActHelper extends BaseActivityHelper {
    public final static String TAG = "COM-" + GameActHelper.class.getName();

    /**
     * 根据远端传入的 userId 获取用户当前的取消账号状态
     * 此接口已经撤销
     */
    @Deprecated
    public static void getCancelAccountStatus(String userId) {
        Logger.LogE(TAG, "getCancelAccountStatus---:This method has been revoked");

        // The revoked API still answers through the callback with -1 so that callers waiting on it
        // are not left hanging.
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
        // Calls are dropped silently when there is no live main activity, so no callback is made
        // in that case. The work is posted to the UI thread, as the Game Service calls run there.
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String result = GoogleGameServiceHelper.getUserInfo();
                // The status is always 0 here, so the callback reports success whatever
                // getUserInfo returns.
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

        // The revoked API answers immediately with -1 and empty values so the caller's location
        // callback still fires.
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
                // This reads the main activity again at run time rather than using the checked
                // local, so it may differ if the main activity changed in between.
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
        // isSaveToLocal is only logged; the value is flushed the same way whichever flag is
        // passed.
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
        // The icon flag is read only when getAppLocal() is 0 and the device language is "cn";
        // every other case returns false without reading the config.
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
        // The level is forced to 0 whenever the icon check is false, so the level is consulted
        // only for users inside the system.
        int level = isShowUnderAgeIconStatic() ? EligibleAgeHelper.getUnderAgeLimitLevelStatic() : 0;
        Logger.LogD(TAG, "getUnderAgeLimitLevelStatic---level:" + level);
        return level;
    }

    /**
     * 获取AppInfoPage的版本号
     */
    public static int getAppInfoPageVersion() {
        Logger.LogD(TAG, "getAppInfoPageVersion");
        // Returns 2 when the common info page is in use and 1 otherwise; no other value is
        // produced.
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
                // The delegate passes the requestType from the result straight through, so the
                // callback reports the type that completed.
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
        // gameAct itself is not null-checked; only its activity is. The cast fails if the current
        // template is not a MainGameAct.
        if (gameAct.getAct() == null || gameAct.getAct().isFinishing()) return;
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
        Map<String, String> params = OnlineConfigAgent.getAllOnlineParams();
        String res = "";
        // Map.toString() gives "{k1=v1, k2=v2}"; dropping the first and last character leaves
        // "k1=v1, k2=v2". An empty map returns "" rather than an empty pair of braces. Keys or
        // values that contain ", " or "=" make the result ambiguous to split.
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
        // The "+" is stripped before parsing so "+8" parses as 8. An empty zone or one that does
        // not parse to an int returns 99, which callers must treat as "unknown".
        return !TextUtils.isEmpty(timezoneStr) ? TypeUtil.ObjectToIntDef(timezoneStr.replace("+", ""), 99) : 99;
    }

    /**
     * 返回服务器的时间戳，根据服务器的时区
     */
    public static long getServerTimeByServerTimeZoneStatic() {
        long serverTime = OnlineConfigAgent.getDynamicServerTime();
        String TimeZone = OnlineConfigAgent.instance().getExactServerTimeZone();
        UserApp.LogD(TAG, "serverTime:" + serverTime + ",serverTimeZone:" + TimeZone);

        String defatultTimeZone = "+00:00"; //+00:00

        long resultTime = 0;
        // A missing time zone or a zero server time both fall back to time 0 with "+00:00", so the
        // method then returns 0 rather than a shifted value.
        if (TimeZone == null || serverTime == 0) {
            serverTime = resultTime;
            TimeZone = defatultTimeZone;
        } else {
            // find() takes the first "±HH:MM" match anywhere in the string, so extra text around
            // the offset is ignored.
            Pattern pattern = Pattern.compile("(\\+|-)\\d{2}:\\d{2}");
            Matcher matcher = pattern.matcher(TimeZone);

            if (matcher.find()) {
                TimeZone = matcher.group();
                UserApp.LogD(TAG, "serverTimeZone:" + TimeZone);
            } else {
                // A zone string with no "±HH:MM" part also resets the time to 0, so the caller
                // gets 0 instead of a time shifted by an unknown offset.
                serverTime = 0; //复位
                TimeZone = defatultTimeZone;
            }
        }

        // Reached with TimeZone always in the "±HH:MM" form, either matched by the pattern or the
        // "+00:00" default, so the fixed offsets 0..1, 1..3 and 4..end always hold. Changing the
        // pattern or the default format breaks these substrings.
        String g1 = TimeZone.substring(0, 1);
        String g2 = TimeZone.substring(1, 3);
        String g3 = TimeZone.substring(4, TimeZone.length());
        // Minutes are turned into a fraction of an hour, e.g. "+05:30" gives 5 + 30/60 = 5.5 and
        // "-03:45" gives 3.75 before the sign is applied.
        float gap = TypeUtil.ObjectToIntDef(g2, 0) + (TypeUtil.ObjectToIntDef(g3, 0) / (float) 60);
        UserApp.LogD(TAG, "serverTimeZone:" + TimeZone + ",gapHour:" + gap);

        // The sign decides the direction of the shift: for "+08:00" the gap of 8 hours adds 8 *
        // 3600 * 1000 = 28,800,000 ms to the server time, and "-08:00" subtracts it. The product
        // is computed in float, so very large gaps can lose precision before the cast to long.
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
        String TimeZone = OnlineConfigAgent.instance().getExactServerTimeZone();
        UserApp.LogD(TAG, "getServerTimeZoneFloatStatic---serverTimeZone:" + TimeZone);

        String defatultTimeZone = "+00:00"; //+00:00
        // Only null falls back to "+00:00" here; unlike getServerTimeByServerTimeZoneStatic there
        // is no time value to reset.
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

        // As above, TimeZone is always in the "±HH:MM" form at this point, so the fixed substring
        // offsets are valid.
        String g1 = TimeZone.substring(0, 1);
        String g2 = TimeZone.substring(1, 3);
        String g3 = TimeZone.substring(4, TimeZone.length());
        float gap = TypeUtil.ObjectToIntDef(g2, 0) + (TypeUtil.ObjectToIntDef(g3, 0) / (float) 60);

        // The result is signed in hours, e.g. "-09:30" gives -9.5 and "+05:45" gives 5.75.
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
        Logger.LogD(TAG, "getAppIconPathStatic");
        int resId = UserApp.curApp().getMainAct().getResources().getIdentifier("app_icon", "mipmap", UserApp.curApp().getMainAct().getPackageName());
        Drawable drawable = ContextCompat.getDrawable(UserApp.curApp().getMainAct(), resId);
        Bitmap image = null;
        // A plain bitmap icon is used as is, while an adaptive icon (API 26+) is drawn onto a new
        // ARGB_8888 bitmap of its intrinsic size. Any other drawable type leaves image null.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable vectorDrawable = (BitmapDrawable) drawable;
            image = vectorDrawable.getBitmap();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && drawable instanceof AdaptiveIconDrawable) {
            image = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        // The icon is always written to the same file name in the external cache, so each call
        // overwrites the previous copy. getExternalCacheDir() can return null when external
        // storage is unavailable, which throws here.
        File picFile = new File(UserApp.curApp().getMainAct().getExternalCacheDir().getAbsolutePath(), "app_icon.png");
        // create a file to write bitmap data
        if (picFile.exists()) {
            // The old file is removed so a stale icon is not left behind. If image is null, the
            // file is still recreated empty and its path is still returned.
            picFile.delete();
        }

        FileOutputStream fos = null;
        try {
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

        // The path is returned even if writing failed, so callers cannot tell from the result
        // alone that the file is valid.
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
        Logger.LogD(TAG, "jumpToPermissionSettingStatic");
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String MANUFACTURER = android.os.Build.MANUFACTURER;
                Logger.LogD(TAG, "jumpToPermissionSettingStatic: device:" + MANUFACTURER);
                // Only Xiaomi devices are handled; on every other manufacturer this does nothing.
                // The two MIUI permission editor activities are tried in turn, and the last
                // fallback is the standard app details settings page.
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
                            // This final fallback is not guarded, so if it also fails the
                            // exception is raised on the UI thread.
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

}
