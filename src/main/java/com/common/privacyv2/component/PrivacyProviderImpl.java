/*
 * Decides at startup whether to show a first-time privacy consent dialog, a privacy-update dialog,
 * or neither, and reports the outcome to a PrivacyDelegate as numeric codes. showPrivacy reads
 * stored agreement, channel, remote config and permission changes through isPopAlert and
 * checkPrivacyUpdate, then after a delay startPrivacyAlert builds either a CustomPage1 or a
 * CustomPage12 and handles its clicks. Those clicks persist agreement, the accepted update version
 * and a last-shown timestamp. For game builds, enterConfirmPage shows a separate CustomPage11
 * start page, which closeConfirmPage and reopenConfirmPage hide and restore. The context,
 * delegate, current page and flags set inside isPopAlert are shared across these calls, so the
 * order in which they run matters.
 */
package com.common.privacyv2.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.eligibleage.EligibleAgeHelper;
import com.common.common.helper.BanhaoHelper;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.permission.PermissionAdapter;
import com.common.common.permission.PermissionConfigTool;
import com.common.common.permission.Permissions;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.common.privacy.base.component.PrivacyBaseProviderImpl;
import com.common.privacyv2.tools.GlobalConstants;
import com.common.privacyv2.ui.customAlert.CustomAlert;
import com.common.privacyv2.ui.customAlert.CustomBasePage;
import com.common.privacyv2.ui.customAlert.CustomPage1;
import com.common.privacyv2.ui.customAlert.CustomPage11;
import com.common.privacyv2.ui.customAlert.CustomPage12;
import com.common.route.privacy.PrivacyProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PrivacyProviderImpl implements PrivacyProvider {
    private static final int DEFAULT_SPLASH_DURATION = 500;
    static final String PrivacyManagerVersion = "1.1.2";
    private static final String TAG = "PrivacyProviderImpl";
    /**
     * Window used by isAtPermissionFrequencyControl: the first-time alert is suppressed while
     * fewer than this many whole days have passed since the stored timestamp.
     */
    private static int PRIVACY_ALERT_FREQUENCY_CONTROL_DAY = 2; //2天内不再次拉起授权弹窗
    private static String PRIVACY_ALERT_LAST_SHOW_TIME_KEY = "PRIVACY_ALERT_LAST_SHOW_TIME_KEY";
    /**
     * Backed by the "DBTPrivacy" file, which holds "alreadyAgreeFlag". showPrivacy opens it from
     * the passed context, and the agreement helpers open it lazily from the app context when
     * showPrivacy has not run yet.
     */
    SharedPreferences sharedPreferences;
    /**
     * Held weakly so an activity passed to showPrivacy is not kept alive by this provider.
     * getContext returns null once it is collected.
     */
    private WeakReference<Context> mContext = null;
    private PrivacyDelegate mDelegate;
    private CustomBasePage mAlertView;
    /**
     * Set to true once startPrivacyAlert shows a consent or update dialog. enterConfirmPage then
     * skips the game start page and reports 13 directly.
     */
    private boolean isAlertDialog;
    private static String DBT_PRIVACY_UPDATE_VERSION_KEY = "DBT_PRIVACY_UPDATE_VERSION_KEY";
    /**
     * Version read from remote config by checkPrivacyUpdate. It is written to storage only when
     * the update dialog is confirmed, so a declined or unseen update is offered again.
     */
    private int updateVersion;
    private final String DBT_PRIVACY_DLG = "dbt_privacy_dlg";
    private final String DBT_PRIVACY_AGREE = "dbt_privacy_agree";
    private final String DBT_PRIVACY_DISAGREE_PRE = "dbt_privacy_disagree_pre";
    private final String DBT_PRIVACY_AGREE_DLG2 = "dbt_privacy_agree_dlg2";
    private final String DBT_PRIVACY_DISAGREE_DLG2 = "dbt_privacy_disagree_dlg2";
    /**
     * Bound to the main looper so that closeConfirmPage and reopenConfirmPage can change the page
     * from any thread.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * Filled in by isPopAlert and read by isPopUpdateAlert. It is true when market, app-location
     * and channel rules allow a dialog at all, even if the first-time alert itself is not needed.
     */
    private boolean canShowUpdateDialog = false;
    /**
     * Set by isPopAlert from PermissionAdapter. When true, showPrivacy switches on mix mode, which
     * merges the update notice with the permission list.
     */
    private boolean isUpdatedPermissionValid = false;

    /**
     * Cache from a string to its display width, filled by getItemLength so that each string is
     * measured only once.
     */
    private HashMap<String,Integer> banhaoItemMap = new HashMap<>();

    //展示隐私弹框
    @Override
    public void showPrivacy(Context context, PrivacyDelegate delegate) {
        // Recomputed on every call and shared through a static field. enterConfirmPage,
        // closeConfirmPage, getUnderAgeLimit and getBanhaoInGame read it, so showPrivacy must run
        // before them for the flag to reflect the current config.
        GlobalConstants.isGameApplication = !ConstantReader.getAdsContantValueBool("HiddenYouxiBeian",
                false);

        //防止用户快速点击，多次弹出Alert
        if (mAlertView != null && mAlertView.mAlertDialogue != null && mAlertView.mAlertDialogue.isShowing()) {
            Logger.LogD(TAG, "Already Presented Dialog. 【QUIT】 show new privacy dialog");
            return;
        }

        // The context is stored before isPopAlert runs, because isPopAlert and later steps call
        // getContext and cast the result to Activity.
        mContext = new WeakReference<>(context);
        this.mDelegate = delegate;
        sharedPreferences = context.getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);

        // isPopAlert also sets canShowUpdateDialog and isUpdatedPermissionValid, which the
        // following lines depend on. For example, a user who already agreed and has no permission
        // change gets false here, but can still receive the update dialog in the else branch.
        if (isPopAlert()) {
            if (isPopUpdateAlert()) {
                boolean mixMode = false;
                if (getMixMode()) {
                    mixMode = true;
                }
                // A permission upgrade forces mix mode and stores it. The stored flag stays set on
                // later launches until the update dialog's confirm clears it through
                // enableMixMode(false).
                if (isUpdatedPermissionValid) {
                    enableMixMode(true);
                    mixMode = true;
                }
                if (mixMode) {
                    // checkPrivacyUpdate calls the callback synchronously before returning true.
                    // If it returns false, no update applies and the plain first-time dialog is
                    // shown instead.
                    if (!checkPrivacyUpdate(new PrivacyCheckCallback() {
                        @Override
                        public void onResult(int errorCode, String message) {
                            showSplashPage(message, true);
                        }
                    }, null)) {
                        showSplashPage(null, false);
                    }

                    return;
                }
            }

            showSplashPage(null, false);
        } else {
            //插入更新弹框
            if (isPopUpdateAlert()) {
                // For a user who has already agreed, only a newer remote privacy version produces
                // a dialog. It is shown with mixMode false, so startPrivacyAlert drops the
                // permission list.
                if (checkPrivacyUpdate(new PrivacyCheckCallback() {
                    @Override
                    public void onResult(int errorCode, String message) {
                        showSplashPage(message, false);
                    }
                }, null)) {
                    return;
                }
            }

            // When no dialog is needed, agreement is marked in the base provider's temporary
            // static state. The delegate then receives -1 inside the frequency-control window and
            // 11 otherwise.
            PrivacyBaseProviderImpl.enableTempAlreadyAgreeStatic();

            //授权频率控制
            if (isAtPermissionFrequencyControl()) {
                Logger.LogD(TAG, "Not Show Privacy Alert，But in PermissionFrequencyControl");
                if (this.mDelegate != null) {
                    this.mDelegate.onComplete(-1, "");
                }
            } else {
                if (this.mDelegate != null) {
                    this.mDelegate.onComplete(11, "");
                }
            }
        }
    }

    //启动页授权弹窗
    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate delegate) {
        // The start page is shown only in game builds, and only when no consent or update dialog
        // was shown by this instance. Every other path reports 13.
        if (GlobalConstants.isGameApplication && !isAlertDialog) {//游戏版本需要弹出启动页授权弹窗
            // getContext is cast to Activity. A null or finishing activity cannot host the page,
            // so 13 is reported instead.
            if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                Logger.LogD(TAG, "StartAct is null or isFinish");
                this.mDelegate = delegate;
                if (this.mDelegate != null) {
                    this.mDelegate.onComplete(13, "");
                }
            } else {
                this.mDelegate = delegate;
                enterConfirmStartPage();
            }
        } else {
            this.mDelegate = delegate;
            if (this.mDelegate != null) {
                this.mDelegate.onComplete(13, "");
            }
        }
    }

    //关闭启动页授权弹框
    @Override
    public void closeConfirmPage() {
        Logger.LogD(TAG, "closeConfirmPage Step1 ");
        if (GlobalConstants.isGameApplication) {
            Logger.LogD(TAG, "closeConfirmPage Step2 ");
            // Only a CustomPage11 start page is dismissed. A consent or update dialog stored in
            // mAlertView is left untouched.
            if (this.mAlertView != null && this.mAlertView.isShowing()) {
                if (this.mAlertView instanceof CustomPage11) {
                    Logger.LogD(TAG, "closeConfirmPage Step3 ");
                    //在UI线程中更改界面
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        this.mAlertView.dismiss();
                    } else {
                        // The posted runnable reads mAlertView when it runs, not when it is
                        // posted.
                        mHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                mAlertView.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }

    //重新弹出启动页授权弹框
    @Override
    public void reopenConfirmPage() {
        Logger.LogD(TAG, "reopenConfirmPage Step1 ");
        if (GlobalConstants.isGameApplication) {
            Logger.LogD(TAG, "reopenConfirmPage Step2 ");
            // Requires a delegate. enterConfirmStartPage clears mDelegate after confirm, so the
            // page cannot be reopened once it has been accepted.
            if (this.mAlertView != null && this.mAlertView instanceof CustomPage11 && !this.mAlertView.isShowing() && this.mDelegate != null) {
                Logger.LogD(TAG, "reopenConfirmPage Step3 ");
                //重新恢复弹窗，在UI线程中更改界面
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    this.mAlertView.reOpenShow();
                } else {
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            mAlertView.reOpenShow();
                        }
                    });
                }
            }
        }
    }

    void showSplashPage(final String customMsg, final boolean mixMode) {
        // Handler() binds to the calling thread's looper, so showPrivacy must be called on a
        // thread that has one. The dialog appears DEFAULT_SPLASH_DURATION (500 ms) later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startPrivacyAlert(customMsg, mixMode);
            }
        }, DEFAULT_SPLASH_DURATION);
    }

    void enterConfirmStartPage() {
        int ageLimit = getUnderAgeLimit();

        // Builds the game start page with the under-age level and the display list from
        // getBanhaoInGame. The list is null for non-game builds, but this method is only reached
        // for game builds.
        CustomBasePage customPage = new CustomPage11(getContext(), ageLimit, getUptimizeSortList((Activity) getContext()), new CustomAlert.ItemClickListener() {
            @Override
            public boolean itemClick(int clickIndex, int clickActionType) {
                // On confirm the delegate gets 12 exactly once and is then dropped, which also
                // blocks reopenConfirmPage. Returning true asks the page to close.
                if (clickActionType == CustomPage11.CLICK_ACTION_CONFIRM) {
                    if (mDelegate != null) {
                        mDelegate.onComplete(12, "");
                        mDelegate = null;
                    }
                    //同意
                    HashMap<String, Object> pMap = new HashMap<>();
                    pMap.put("type", "start_confirm");
                    BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                    //关闭弹窗
                    return true;
                } else if (clickActionType == 999) {
                    EligibleAgeHelper.showEligibleAgeAlert((Activity) getContext());
                }
                return false;
            }

            @Override
            public void viewDismiss() {

            }
        });
        customPage.show();
        this.mAlertView = customPage;
        HashMap<String, Object> pMap = new HashMap<>();
        pMap.put("type", "start_show");
        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
    }

    //保存混合模式
    void enableMixMode(boolean enable) {
        // The value persists across launches under "enable_privacy_MSG_mix_mode". showPrivacy sets
        // it on a permission upgrade, and the update confirm clears it.
        SharedPreferencesUtil.getInstance().setBoolean(getContext(),"enable_privacy_MSG_mix_mode", enable);
    }

    boolean getMixMode() {
        return SharedPreferencesUtil.getInstance().getBoolean(getContext(),"enable_privacy_MSG_mix_mode", false);
    }

    @Override
    public boolean isAgreePrivacy() {
        //用户是否之前同意过
        return getUserAgree();
    }

    //展示弹窗
    private boolean isPopAlert() {
        // This result is not used below. Only the region, channel, config and agreement flags
        // decide the outcome.
        boolean isInternationalInstall = BaseActivityHelper.isInstallVersion(getContext());
        boolean isCnLocal = "cn".equalsIgnoreCase(ChannelUtil.instance().getChannelLocal());
        boolean isOPPOChannel = "oppo".equalsIgnoreCase(UserAppHelper.getUmengChannel());
        // One specific channel counts as a CN locale whatever locale the channel reports.
        if (isOPPOChannel) {
            isCnLocal = true;
        }

        //获取是否国内/非国内app  默认国内app
        boolean isCnApp = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 0 ? true : false;
        //判断是否要弹窗
        boolean needPopAlert = ConstantReader.getAdsContantValueBool("ShowStartActPrivacyDlg", true);
        //判断用户是否已经 同意
        boolean alreadyAgreeFlag = getUserAgree();
        //判断权限 是否 需要升级
        boolean isUpdatedPermission = PermissionAdapter.getIsPermissionUpdated((Activity) getContext());
        this.isUpdatedPermissionValid = isUpdatedPermission;

        Logger.LogD(TAG, "CN地区：" + isCnLocal +
                ",市场需要:" + needPopAlert +
                ",用户同意:" + alreadyAgreeFlag);

        // Example: ShowStartActPrivacyDlg true, AppLocation 0 and locale "cn" give true. For the
        // channel matched by isHuaweiChannel, the locale check is dropped.
        boolean isValidPop = needPopAlert && isCnApp && isCnLocal;

        if (isHuaweiChannel()) {
            isValidPop = needPopAlert && isCnApp;
        }

        boolean isNeedPermissionAlert = !alreadyAgreeFlag && !isAtPermissionFrequencyControl();

        // The value is cached before the agreement and permission conditions are applied, so the
        // update dialog stays possible for users who already agreed.
        this.canShowUpdateDialog = isValidPop;
        Logger.LogD(TAG, "权限升级：" + isUpdatedPermission +
                ",时间间隔判断:" + isNeedPermissionAlert);

        //判断权限 是否 需要重新弹窗
        isValidPop = isValidPop && (isNeedPermissionAlert || isUpdatedPermission);
        if (!isValidPop) {
            return false;
        }

        return true;
    }

    private boolean isPopUpdateAlert() {
        return this.canShowUpdateDialog;
    }

    private boolean isAtPermissionFrequencyControl() {
        // The stored value is a decimal string of epoch seconds written by
        // resetPermissionFrequencyControlStartTime. With no value stored, control is off.
        String startTimeStamp = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(),
                PRIVACY_ALERT_LAST_SHOW_TIME_KEY, null);
        if (startTimeStamp == null) {
            return false;
        }

        long startTime = Long.parseLong(startTimeStamp);
        long nowTime = System.currentTimeMillis() / 1000L;
        // Integer division truncates, so only whole days count. Example: 30 hours ago gives hour
        // 30 and days 1, which is inside the 2-day window, so the method returns true. 50 hours
        // ago gives days 2, so it returns false. A timestamp 10 hours in the future gives days 0,
        // which still counts as inside the window.
        long hour = (nowTime - startTime) / 3600L;
        long days = hour / 24L;
        Logger.LogD(TAG, "isAtPermissionFrequencyControl diff day == " + days);
        if (days < 0 || days >= PRIVACY_ALERT_FREQUENCY_CONTROL_DAY) {
            return false;
        }

        return true;
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        // Writes null in place of the timestamp. isAtPermissionFrequencyControl treats a null read
        // as no active window.
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                PRIVACY_ALERT_LAST_SHOW_TIME_KEY, null);
    }

    @Override
    public void enablePermissionAlert() {
        if (sharedPreferences == null) {
            sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);
        }
        // Clears the stored agreement, so the next isPopAlert treats the user as not having agreed
        // (still subject to frequency control).
        sharedPreferences.edit().putBoolean("alreadyAgreeFlag", false).apply();
    }

    @Override
    public void onDestroy() {
        Logger.LogD(TAG, "onDestroy ");
        //销毁Alert
        if (this.mAlertView != null) {
            this.mAlertView.dismiss();
            this.mAlertView = null;
        }
    }

    //重置授权频率控制开始时间
    @Override
    public void resetPermissionFrequencyControlStartTime() {
        long nowTime = System.currentTimeMillis() / 1000L;
        String nowTimeStr = Long.toString(nowTime);
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(),
                PRIVACY_ALERT_LAST_SHOW_TIME_KEY, nowTimeStr);
        Logger.LogD(TAG, "resetPermissionFrequencyControlStartTime = " + nowTimeStr);
    }

    //判断用户是否同意隐私条款
    private boolean getUserAgree() {
        if (sharedPreferences == null) {
            sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean("alreadyAgreeFlag", false);
    }

    private void invalidAlert() {
        //使其本地记忆用户同意
        if (sharedPreferences == null) {
            sharedPreferences = UserAppHelper.curApp().getSharedPreferences("DBTPrivacy", Context.MODE_PRIVATE);
        }
        // Sets both the base provider's in-memory agreement and the persisted flag read by
        // getUserAgree.
        PrivacyBaseProviderImpl.enableTempAlreadyAgreeStatic();
        sharedPreferences.edit().putBoolean("alreadyAgreeFlag", true).apply();
    }

    //缓存更新弹窗相关数据
    private void cacheUpdateInfo() {
        PrivacyBaseProviderImpl.enableTempAlreadyAgreeStatic();
        // Persists updateVersion, which checkPrivacyUpdate must have set earlier. Otherwise the
        // stored value is the field's default of 0.
        setLocalPrivacyUpdateVersion();
    }


    public List<CustomPage1.PermissionListBean> getUpdatePermissionsBeanList(Activity act) {
        List<CustomPage1.PermissionListBean> tempArr = new ArrayList<>();
        String[] updatePermissions;

        // From API 23 only the permissions PermissionAdapter reports as updated are listed. Older
        // devices list every permission from Permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updatePermissions = PermissionAdapter.getUpdatedPermissions(act);
        } else {
            updatePermissions = Permissions.getPermissions();
        }

        if (updatePermissions == null) {
            return tempArr;
        }
        List<String> tempList = Arrays.asList(updatePermissions);
        List<String> arrayList = new ArrayList<String>(tempList);

        //根据用户配置补充权限内容
        List<String> fullPermissions = PermissionConfigTool.getInstance().getFullAddedPermission();
        for (String ps : fullPermissions) {
            if (!arrayList.contains(ps)) {
                arrayList.add(ps);
            }
        }
        updatePermissions = arrayList.toArray(new String[arrayList.size()]);

        if (updatePermissions != null) {
            List<String> identifierList = new ArrayList<>();
            for (String permission : updatePermissions) {
                HashMap<String, String> permissionInfo = PermissionConfigTool.getInstance().getPermissionDesc(permission);
                // Permissions without a configured description are left out of the dialog.
                if (permissionInfo == null) {
                    continue;
                }
                String permissionIdentifier = permissionInfo.get("identifier");
                String permissionName = permissionInfo.get("name");
                String permissionDesc = permissionInfo.get("desc");

                //同一权限的描述 只展示一遍
                if (!identifierList.contains(permissionIdentifier)) {
                    CustomPage1.PermissionListBean permissionListBean = new CustomPage1.PermissionListBean(permissionName, permissionDesc);
                    tempArr.add(permissionListBean);
                    identifierList.add(permissionIdentifier);
                }
            }
        }
        return tempArr;
    }

    private List<String> getUptimizeSortList(Activity act) {
        // The result is cast to ArrayList, so getBanhaoInGame must return an ArrayList or null.
        return (ArrayList<String>) this.getBanhaoInGame(act);
    }

    int getItemLength(String bh) {
        int len = 0;
        // A key with a null value falls back to the plain character count. Otherwise the cached
        // width is returned without measuring again.
        if (this.banhaoItemMap != null && this.banhaoItemMap.containsKey(bh)) {
            Integer intValue = this.banhaoItemMap.get(bh);
            if (intValue == null) {
                len = bh.length();
            } else {
                len = intValue.intValue();
            }
            return len;
        }

        if (this.banhaoItemMap == null) {
            this.banhaoItemMap = new HashMap<>();
        }

        // First sight of a string: its width is measured and cached. Example: "ab" is stored as 2.
        len = chineselength(bh);
        this.banhaoItemMap.put(bh, Integer.valueOf(len));
        return len;
    }

    // 判断字符串宽度
    int chineselength(String value) {
        int valueLength = 0;
        // The class covers the characters from U+0391 to U+FFE5, which includes Greek, CJK and
        // full-width forms. Each matching char counts 2 and each other char counts 1, so "ab中"
        // measures 1+1+2 = 4.
        String chinese = "[\u0391-\uffe5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public List<String> getBanhaoInGame(Activity act) {
        // Non-game builds get null, and the pages receive that null as their list.
        if (!GlobalConstants.isGameApplication) {
            return null;
        }

        return BanhaoHelper.getBanhaoByPrivacy(act);
    }

    int getUnderAgeLimit() {
        int underAgeLevel = 0;
        if (GlobalConstants.isGameApplication) {
            try {
                // Loaded by reflection because the class may not be present. Any failure,
                // including a missing class or method or a non-int result, leaves the level at 0.
                Class<?> forName = Class.forName("com.common.game.GameActHelper");
                Method method = forName.getMethod("getUnderAgeLimitLevelStatic");
                Object level = method.invoke(null);

                underAgeLevel = (int) level;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return underAgeLevel;
    }

    private void startPrivacyAlert(final String customMsg, final boolean isMixMode) {
        int ageLimit = getUnderAgeLimit();

        //弹出隐私框次数统计
        int alertShowCount = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(), "dbt_privacy_dlg_count", 0) + 1;
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(), "dbt_privacy_dlg_count", alertShowCount);

        List<CustomPage1.PermissionListBean> mArr = getUpdatePermissionsBeanList((Activity) getContext());

        //非混合模式的更新弹窗不展示权限列表
        if (isMixMode == false && !TextUtils.isEmpty(customMsg)) {
            mArr = null;
        }

        CustomBasePage customPage;
        // An empty message selects the first-time page CustomPage1. A message selects the update
        // page CustomPage12, which shows that text.
        if (TextUtils.isEmpty(customMsg)) {
            customPage = new CustomPage1(getContext(), false, ageLimit, getUptimizeSortList((Activity) getContext()), mArr, new CustomAlert.ItemClickListener() {
                @Override
                public boolean itemClick(int clickIndex, int clickActionType) {
                    Log.d("ClickActionType", clickActionType + "");
                    // Quit reports 0 and returns true. The page handles closing, and the delegate
                    // decides what to do with the app.
                    if (clickActionType == CustomBasePage.CLICK_ACTION_QUIT) {
                        //隐私 不同意 并 退出APP
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "quit");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                        //回调退出APP
                        if (mDelegate != null) {
                            mDelegate.onComplete(0, "");
                        }
                        //关闭弹窗
                        return true;
                    } else if (clickActionType == 999) {//未成年提示
                        EligibleAgeHelper.showEligibleAgeAlert((Activity) getContext());
                        return false;
                    } else if (clickActionType == CustomBasePage.CLICK_ACTION_CONFIRM) {
                        //隐私 同意 并 开启APP
                        invalidAlert();
                        //关闭弹窗
                        if (mAlertView != null) {
                            mAlertView.dismiss();
                        }
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_AGREE);
                        //重置授权频率控制开始时间，防止弹窗反复弹出
                        resetPermissionFrequencyControlStartTime();
                        //同意
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "confirm");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                        //回调开启APP
                        if (mDelegate != null) {
                            mDelegate.onComplete(1, "");
                        }
                        return false;
                    } else if (clickActionType == CustomBasePage.CLICK_ACTION_PRIVACY) {
                        //跳转至隐私政策
                        PrivacyBaseProviderImpl.gotoPrivacyPolicyStatic((Activity) getContext());
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "goPrivacy");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                    } else if (clickActionType == CustomBasePage.CLICK_ACTION_LICENSE) {
                        //跳转至用户协议
                        PrivacyBaseProviderImpl.gotoTermsServiceStatic((Activity) getContext());
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "goLicense");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                    }
                    return false;
                }

                @Override
                public void viewDismiss() {

                }
            });
        } else {
            customPage = new CustomPage12(getContext(), false, ageLimit, customMsg, getUptimizeSortList((Activity) getContext()),
                    mArr, new CustomAlert.ItemClickListener() {
                @Override
                public boolean itemClick(int clickIndex, int clickActionType) {
                    Log.d("ClickActionType", clickActionType + "");
                    if (clickActionType == CustomBasePage.CLICK_ACTION_QUIT) {
                        //隐私 不同意 并 退出APP
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "update_quit");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});

                        if (mDelegate != null) {
                            mDelegate.onComplete(0, "");
                        }

                        return true;
                    } else if (clickActionType == 999) {//未成年提示
                        EligibleAgeHelper.showEligibleAgeAlert((Activity) getContext());
                        return false;
                    } else if (clickActionType == CustomBasePage.CLICK_ACTION_CONFIRM) {
                        //隐私 同意 并 开启APP
                        invalidAlert();
                        //更新启动
                        enableMixMode(false);
                        //缓存更新弹窗相关数据
                        cacheUpdateInfo();
                        //触发启动流程
                        if (mDelegate != null) {
                            mDelegate.onComplete(1, "");
                        }

                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_AGREE);
                        //重置授权频率控制开始时间，防止弹窗反复弹出
                        resetPermissionFrequencyControlStartTime();
                        //同意
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "update_confirm");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                        return true;
                    } else if (clickActionType == CustomBasePage.CLICK_ACTION_PRIVACY) {
                        //跳转至隐私政策
                        PrivacyBaseProviderImpl.gotoPrivacyPolicyStatic((Activity) getContext());
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "update_goPrivacy");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                    } else if (clickActionType == CustomBasePage.CLICK_ACTION_LICENSE) {
                        //跳转至用户协议
                        PrivacyBaseProviderImpl.gotoTermsServiceStatic((Activity) getContext());
                        HashMap<String, Object> pMap = new HashMap<>();
                        pMap.put("type", "update_goLicense");
                        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pMap, new int[]{1});
                    }
                    return false;
                }

                @Override
                public void viewDismiss() {

                }
            });
        }
        customPage.show();
        this.mAlertView = customPage;
        // This flag makes a later enterConfirmPage skip the game start page.
        this.isAlertDialog = true;
        //隐私框展示统计
        HashMap<String, Object> pidMap = new HashMap<>();
        // The "type" value records which dialog was shown: "show" for first-time, "update_show"
        // for update.
        pidMap.put("type", TextUtils.isEmpty(customMsg) ? "show" : "update_show");
        BaseActivityHelper.onNewEvent(DBT_PRIVACY_DLG, pidMap, new int[]{1});
    }

    private Context getContext() {
        if (mContext.get() != null) {
            return mContext.get();
        }

        return null;
    }

/////////////////////////////////////////////////////////更新版本弹框//////////////////////////////////////////////////////

    interface PrivacyCheckCallback {
        void onResult(int errCode, String message);
    }

    public boolean checkPrivacyUpdate(PrivacyCheckCallback callback, String privacyMsg) {
        Logger.LogD(TAG, "going to check privacy update content.");
        // Remote config is initialized on demand, so the update check can run before any other
        // config use.
        if (!OnlineConfigAgent.getInitialized()) {
            OnlineConfigAgent.init(UserAppHelper.curApp());
        }

        //check privacy update content from online config
        Object jsonObj = BaseActivityHelper.getOnlineConfigParams("privacy_update_info");
        String updateInfo = TypeUtil.ObjectToStringDef(jsonObj, null);
        if (TextUtils.isEmpty(updateInfo)) {
            //Not found update content. show old privacy content.
            return false;
        } else {
            Logger.LogD(TAG, "privacy update content exist.");
        }

        //compare update content version. if new update content exist, show new content.
        try {
            JSONObject updatInfoObj = new JSONObject(updateInfo);
            int oldVersion = getLocalPrivacyUpdateVersion();
            // "version" must be a JSON integer. A string or a decimal causes a ClassCastException,
            // which is caught below and leads to false.
            int newVersion = (Integer) updatInfoObj.get("version");
            Logger.LogD(TAG, "privacy update oldVersion= " + oldVersion + " newVersion= " + newVersion);
            // Only a strictly newer version triggers the dialog. Example: stored 2 and remote 3
            // shows it. Equal versions return false. The stored default is 0, so any positive
            // remote version is newer on first use.
            if (newVersion > oldVersion) {
                //To show update content and to save privacy update version to local cache when user agrees.
                this.updateVersion = newVersion;
                String content = updatInfoObj.getString("content");
                String originMessage = "隐私内容出现变更，详情请见<a href=\"http://privacy.html\">《隐私政策》</a>和<a href=\"http://xieyi.html\">《用户协议》</a>。";

                if (!TextUtils.isEmpty(originMessage)) {
                    // The text passed on is a fixed notice containing two anchor tags, then
                    // "<br>", then the remote content. The update page is given this combined
                    // text.
                    content = originMessage + "<br>" + content;

                }

                if (!TextUtils.isEmpty(content)) {
                    Logger.LogD(TAG, "Going to show new update content");
                    if (callback != null) {
                        callback.onResult(0, content);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD(TAG, "checkPrivacyUpdate fail");
        }
        return false;
    }

    private void showUpdatePrivacy(String msg) {
        HashMap<String, Object> pMap = new HashMap<>();
        pMap.put("alertType", "update");
    }

    private void showUpdateQuitPrivacy(String msg) {
        HashMap<String, Object> pMap = new HashMap<>();
        pMap.put("alertType", "update");
    }

    private int getLocalPrivacyUpdateVersion() {
        int version = SharedPreferencesUtil.getInstance().getInt(UserAppHelper.curApp(),
                DBT_PRIVACY_UPDATE_VERSION_KEY, 0);

        return version;
    }

    private void setLocalPrivacyUpdateVersion() {
        SharedPreferencesUtil.getInstance().setInt(UserAppHelper.curApp(),
                DBT_PRIVACY_UPDATE_VERSION_KEY, this.updateVersion);
    }


    public String getPrivacyTemplateStringFromAsset() {
        try {
            // Returns the file as text, or null if the asset cannot be opened or read.
            InputStream is = getContext().getAssets().open("UserPrivacyTemplate.txt");
            return getPrivacyString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPrivacyStringFromAsset() {
        try {
            InputStream is = null;
            boolean hiddenYouxibeian = ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false);
            // The HiddenYouxiBeian flag, which also sets GlobalConstants.isGameApplication,
            // selects the game or non-game content file.
            if (!hiddenYouxibeian) {
                is = getContext().getAssets().open("UserPrivacyContent.txt");
            } else {
                is = getContext().getAssets().open("UserPrivacyContentApp.txt");
            }
            return getPrivacyString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPrivacyQuitStringFromAsset() {
        try {
            InputStream is = getContext().getAssets().open("UserPrivacyQuitContent.txt");
            return getPrivacyString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getPrivacyString(InputStream is) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }
        // Each line is followed by "\n", so line endings become "\n" and the text always ends with
        // one. Example: "a\r\nb" becomes "a\nb\n".
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    public static boolean isHuaweiChannel() {
        String thirdChannelName = ChannelUtil.instance().getAppChannel();
        // The match is a case-sensitive substring match on the app channel. A null channel returns
        // false.
        return thirdChannelName != null && thirdChannelName.contains("huawei");
    }
}
