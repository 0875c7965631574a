/*
 * Asks for Android runtime permissions in two ways: once at startup for game apps, and on demand
 * through requestPermission for a caller-supplied list. checkRequestPermission stores the activity
 * and a finish listener. For games, requestGamePermission blocks touches with a full-screen view,
 * runs the skip rules in checkInitIsInLimit, then shows a description banner, hooks lifecycle
 * callbacks and asks one shared CommonPermissionHelper to request. Results return through
 * onRequestPermissionsResult to that helper, whose callback stores the request time and calls
 * initAfterPermission, which fires the listener and drops the blocking view. The on-demand methods
 * only proceed once checkRequestPermission has set a live activity; otherwise they just log.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.route.permission.PermissionRequestProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequestProviderImp implements PermissionRequestProvider {
    private static final String TAG = "COM-PermissionRequestManager";
    /**
     * SharedPreferences key holding the epoch seconds of the last finished request; 0 or absent
     * means none is recorded.
     */
    public static final String PERMISSION_LAST_REQUEST_TIME = "game_permission_last_request_time";
    //默认限制启动天数
    public static final int DEFAULT_LIMIT_DAYS = 1;

    private Activity mActivity;
    private View topDesc;
    private TextView permissionNameTv;
    private TextView permissionContentTv;
    private String market_channel_google = "google";
    private String market_channel_oppo_foreign = "oppo_foreign";

    /**
     * Set after the launch-day config is first read, so the config is read only once per instance.
     */
    private boolean haveCheckConfig = false;
    /**
     * Remembers a launch-day limit hit, so later checks return at once without reading config
     * again.
     */
    private boolean isInLimit = false;
    private boolean haveInitCertification = false;
    private boolean haveInitPayManager = false;
    /**
     * Set as soon as a request starts; later startup checks then return early instead of prompting
     * again.
     */
    private boolean haveDoRequest = false;

    /**
     * True from the start of a request until hideTips; checkCurPermission shows the banner only
     * while this is true.
     */
    public boolean needShowTips = false;
    private CommonPermissionHelper mPermissionHelper;
    private PermissionResultInterface permissionResultInterface;
    /**
     * When set, its permission list replaces the built-in whitelist list.
     */
    private CommonPermissionInterface mPermissionInterface = null;
    /**
     * Entries line up by index with the caller's permission list; each is a title and a
     * description separated by one space.
     */
    private String[] curPermissionTitleDesc = null;

    /**
     * Indexed 0 phone, 1 storage, 2 location; checkCurPermission maps a permission name to this
     * index.
     */
    private final String[] permissionNames = {"电话权限", "存储权限", "位置权限"};
    private final String[] permissionContents = {"请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全"
            , "请求申请读写外部存储器权限\n目的是在游戏中保存您的游戏数据并存储"
            , "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    private final String[] appPermissionContents = {"请求获取您的设备唯一标识信息，读取电话状态\n目的是监测App用户异常、关联用户行为，保障网络和运营的安全"
            , "请求申请读写外部存储器权限\n目的是在应用中保存您的应用数据并存储"
            , "请求获取您的位置权限\n目的是为了给您提供更优质有用的服务"};

    //获取进行权限申请
    @Override
    public void checkRequestPermission(Activity activity, PermissionResultInterface resultInterface) {
        this.mActivity = activity;
        this.permissionResultInterface = resultInterface;
        // Non-game apps make no startup request and get the finish callback at once.
        if (UserAppHelper.getInstance().isGameApp()) {
            requestGamePermission();
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void requestPermission(CommonPermissionInterface permissionHelper) {
        requestAppPermission(permissionHelper, false);
    }

    @Override
    public void requestPermissionWithFrequencyLimit(CommonPermissionInterface helper) {
        // Same as requestPermission, but runs the startup skip rules in checkInitIsInLimit first.
        requestAppPermission(helper, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are dropped if no request has built the helper yet.
        if (mPermissionHelper != null) {
            mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //权限白名单过滤
    private String[] filterPermissionWhiteList(String[] permissions) {
        // Keeps only the five listed permissions, in input order; e.g. {CAMERA, READ_PHONE_STATE}
        // gives {READ_PHONE_STATE}. Below API 23 the result is empty.
        List<String> tmpList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionlist = Arrays.asList(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            for (String p : permissions) {
                if (permissionlist.contains(p)) {
                    tmpList.add(p);
                }
            }
        }

        return tmpList.toArray(new String[tmpList.size()]);
    }

    /**
     * 检测是否限制请求权限
     */
    private boolean checkInitIsInLimit() {

        // These first two exits only remove the blocking view, because the finish listener is
        // fired on the path that set the flag.
        if (haveDoRequest) {
            Logger.LogD(TAG, "haveDoRequest");
            removeInterruptView();
            return true;  //已经申请过权限就不需要申请了
        }

        if (isInLimit) {
            Logger.LogD(TAG, "启动天数小于限制天数，不申请权限");
            removeInterruptView();
            return true;  //在启动等待天数时间内，不申请权限
        }
        // Each later skip calls initAfterPermission, which both frees the caller and removes the
        // blocking view.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.LogD(TAG, "不需要申请权限");
            initAfterPermission();
            return true;  //不需要进行权限申请
        }

        //google&oppo海外包 不需要申请专有权限
        if (isNoNeedPermissionChannel()) {
            Logger.LogD(TAG, "google&oppo海外 不需要申请权限");
            initAfterPermission();
            return true;
        }

        //上次申请权限后2天内不再申请
        if (isAtPermissionFrequencyControl()) {
            Logger.LogD(TAG, "权限申请控制频率范围内");
            initAfterPermission();
            return true;
        }

        //配置控制不申请权限，直接初始化
        if (ConstantReader.getAdsContantValueBool("startNotRequestPermission", false)) {
            Logger.LogD(TAG, "已配置不申请权限");
            initAfterPermission();
            return true;
        }

        // The helper builds its list from the anonymous getPermissions, so mPermissionInterface
        // must already be set for caller lists.
        initPermissionHelper();
        String[] notGrantPermissions = mPermissionHelper.getDeniedPermissions();
        //无权限申请
        if (notGrantPermissions == null || notGrantPermissions.length == 0) {
            Logger.LogD(TAG, "没有需要申请的权限");
            initAfterPermission();
            return true;
        }

        if (!haveCheckConfig) {
            int launchLimitDays = ConstantReader.getAdsContantValueInt("ConstPermissionLimitDays", DEFAULT_LIMIT_DAYS);
            // A negative constant becomes 1.
            launchLimitDays = launchLimitDays < 0 ? DEFAULT_LIMIT_DAYS : launchLimitDays;

            // A parseable online value overrides the constant, even when negative; a value that
            // fails to parse sets -1, so the day limit cannot apply to a non-negative launch-day
            // count.
            String limitDays = OnlineConfigAgent.getConfigParams("OnlinePermissionLimitDays");
            if (!TextUtils.isEmpty(limitDays)) {
                int temp = -1;
                try {
                    temp = Integer.parseInt(limitDays);
                    launchLimitDays = temp;
                    Logger.LogD(TAG, "获取到在线参数配置的延时时长delayTime：" + launchLimitDays);
                } catch (Exception ex) {
                    Logger.LogE(TAG,"在线参数配置异常：" + limitDays);
                    ex.printStackTrace();
                    launchLimitDays = -1;
                }
            }

            // Marked before comparing, so the config is read once even when the limit is hit.
            haveCheckConfig = true;
            int launchDays = AppLuncherDayUtil.getInstance().getLauncherDays(UserAppHelper.curApp());
            // Example: limit 1 with launchDays 0 gives 0 < 1, so no prompt is made for this
            // instance's lifetime and the caller is released.
            if (launchDays < launchLimitDays) {
                isInLimit = true;
                Logger.LogE(TAG, "启动天数小于限制天数，不申请权限..launchDay>" + launchDays + "<.limitDays..>" + launchLimitDays);
                initAfterPermission();
                return true;
            }
        }

        //未超出启动限制天数
        return false;
    }

    private void requestGamePermission() {
        // Added before the checks; every path where checkInitIsInLimit returns true removes it,
        // directly or through initAfterPermission.
        addInterruptView();
        Logger.LogD(TAG, "游戏开始检查权限申请");
        if (checkInitIsInLimit()) {
            Logger.LogD(TAG, "checkInitIsInLimit");
            return;
        }

        initTopDescView();
        setLifecycleListener();
        startRequestPermission();
    }

    // activity为空或正在结束时不申请权限
    private void requestAppPermission(CommonPermissionInterface permissionHelper, boolean isInner) {
        // mActivity is only set by checkRequestPermission.
        if (mActivity != null && !mActivity.isFinishing()) {
            Logger.LogD(TAG, "应用开始检查权限申请");
            // Set first, so the startup checks read the denied list of the caller's permissions.
            this.mPermissionInterface = permissionHelper;
            // With isInner false all skip rules, including haveDoRequest, are bypassed, so an
            // explicit request always goes to the helper.
            if (isInner && checkInitIsInLimit()) {
                Logger.LogD(TAG, "checkInitIsInLimit");
                return;
            }

            // If a helper already exists it is reused, with the activity it was built with.
            initPermissionHelper();
            curPermissionTitleDesc = permissionHelper.getPermissionsTitleAndDesc();
            initTopDescView();
            setLifecycleListener();
            startRequestPermission();
        } else {
            Logger.LogE(TAG, "activity  为空 或 正在结束");
        }
    }

    private void setLifecycleListener() {
        // Outside the local region no banner exists, so the callbacks would have nothing to
        // update.
        if (LocationUtils.isLocalConfigInForeign()) {
            Logger.LogD(TAG, "in Foreign not set listener");
            return;
        }
        UserAppHelper.curApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger.LogD(TAG, "onActivityResumed");
                // Resume and pause both refresh the banner so it follows the permission the helper
                // is on at that moment.
                checkCurPermission();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger.LogD(TAG, "onActivityPaused");
                checkCurPermission();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void startRequestPermission() {
        Logger.LogD(TAG, "开始申请权限");
        // Flags go before the request so re-entrant checks return early and the banner is allowed;
        // the following check shows the banner for the first permission at once.
        haveDoRequest = true;
        needShowTips = true;
        mPermissionHelper.requestPermissions();
        checkCurPermission();
    }

    private void initTopDescView() {
        // topDesc stays null here, which turns checkCurPermission into a no-op.
        if (LocationUtils.isLocalConfigInForeign()) {
            Logger.LogD(TAG, "in Foreign not init top view");
            return;
        }

        Logger.LogD(TAG, "initTopDescView");
        // Layout and view ids are looked up by name at run time; the banner starts hidden and is
        // laid over the content at full width.
        int layoutId = CtUrlHelper.getIdByName("layout", "top_permission_desc");
        topDesc = View.inflate(mActivity, layoutId, null);
        int permissionName = CtUrlHelper.getIdByName("id", "permission_name_tv");
        int permissionContent = CtUrlHelper.getIdByName("id", "permission_content_tv");

        permissionNameTv = (TextView) topDesc.findViewById(permissionName);
        permissionContentTv = (TextView) topDesc.findViewById(permissionContent);
        topDesc.setVisibility(View.GONE);
        mActivity.addContentView(topDesc, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Logger.LogD(TAG, "addContentView.....");
    }

    private boolean isAtPermissionFrequencyControl() {
        long second = SharedPreferencesUtil.getInstance().getLong(PERMISSION_LAST_REQUEST_TIME, 0);
        Logger.LogD(TAG, "isAtPermissionFrequencyControl second == " + second);
        if (second > 0) {
            long currentTimeSecond = System.currentTimeMillis() / 1000;
            // Whole days, truncated. Example: 172,799 seconds gives 1, which is inside the 2-day
            // window; 172,800 gives 2, outside. A clock set back by more than a day gives a
            // negative count, which is not blocked.
            long dayCount = (currentTimeSecond - second) / 3600 / 24;
            Logger.LogD(TAG, "isAtPermissionFrequencyControl diff day == " + dayCount);
            return dayCount >= 0 && dayCount < 2 ? true : false;
        } else {
            return false;
        }
    }

    private void initPermissionHelper() {
        if (null != mPermissionHelper) {
            return;
        }

        // Built once per instance; its callbacks read mPermissionInterface when they run, not when
        // built.
        mPermissionHelper = new CommonPermissionHelper(mActivity, new CommonPermissionInterface() {
            @Override
            public String[] getPermissions() {

                String[] permissions = filterPermissionWhiteList(Permissions.getPermissions());

                if (mPermissionInterface != null) {
                    // The caller's list replaces the filtered default in full and is not itself
                    // filtered.
                    permissions = mPermissionInterface.getPermissions();
                }

                if (permissions.length > 0) {
                    for (String p : permissions) {
                        Logger.LogD(TAG, "需要申请的权限:" + p);
                    }
                }
                return permissions;
            }

            @Override
            public void deniedPermissionsCallback(String[] deniedPermissions) {
                if (null == deniedPermissions || deniedPermissions.length == 0) {
                    Logger.LogD(TAG, "全部授权成功");
                } else {
                    Logger.LogD(TAG, "权限有缺失");
                }

                // Order: hide the banner, save the time used by the frequency rule, notify the
                // app, release the listener and blocking view, then pass the denied list to the
                // caller.
                hideTips();
                //记录本地启动申请权限的时间
                SharedPreferencesUtil.getInstance().setLong(PERMISSION_LAST_REQUEST_TIME, System.currentTimeMillis() / 1000);
                //通知权限处理完成
                UserAppHelper.getInstance().doPermissionCallback();

                initAfterPermission();

                if (mPermissionInterface != null) {
                    mPermissionInterface.deniedPermissionsCallback(deniedPermissions);
                }
            }

            @Override
            public String[] getPermissionsTitleAndDesc() {
                return null;
            }
        });
    }

    private void initAfterPermission() {
        if (permissionResultInterface != null) {
            // Cleared after firing, so each listener fires at most once.
            permissionResultInterface.permissionRequestFinish();
            permissionResultInterface = null;
        }
        removeInterruptView();
    }

    private void checkCurPermission() {
        Logger.LogD(TAG, "....checkCurPermission");
        // Null when no banner was built, e.g. in the foreign setting.
        if (topDesc == null) {
            Logger.LogD(TAG, "onResume....topDesc  null..");
            return;
        }

        if (needShowTips) {
            Logger.LogD(TAG, "onResume....show.>");
            if (mPermissionHelper != null) {
                String permission = mPermissionHelper.getCurPermissionName();
                Logger.LogD(TAG, "onResume....show:" + permission);

                String permissionName = null;
                String permissionDesc = null;

                //如果使用接口实现类，先取实现类内置数据
                if (mPermissionInterface != null && curPermissionTitleDesc != null && curPermissionTitleDesc.length > 0) {
                    int index = -1;
                    for (int i = 0; i < mPermissionInterface.getPermissions().length; i++) {
                        if (mPermissionInterface.getPermissions()[i].equals(permission)) {
                            index = i;
                            break;
                        }
                    }

                    if (index != -1 && index < curPermissionTitleDesc.length) {
                        // An entry must split into exactly two parts; "Camera Used for scanning"
                        // gives four, so no text is taken and the banner is hidden.
                        String[] titleAndDesc = curPermissionTitleDesc[index].split(" ");
                        if (titleAndDesc.length == 2) {
                            permissionName = titleAndDesc[0];
                            permissionDesc = titleAndDesc[1];
                        }
                    }
                } else { //否则使用内置的权限描述
                    int index = -1;
                    // ACCESS_COARSE_LOCATION has no case, so it gets no built-in text.
                    switch (permission) {
                        case Manifest.permission.READ_PHONE_STATE:
                            index = 0;
                            break;
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            index = 1;
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                            index = 2;
                            break;
                    }

                    if (index != -1) {
                        permissionName = permissionNames[index];

                        // The HiddenYouxiBeian constant forces the app wording even for games.
                        if (isGameApp()) {
                            permissionDesc = permissionContents[index];
                        } else {
                            permissionDesc = appPermissionContents[index];
                        }
                    }
                }

                // Hidden rather than left showing the previous permission's text.
                if (TextUtils.isEmpty(permissionName) || TextUtils.isEmpty(permissionDesc)) {
                    Logger.LogD(TAG, "当前权限未配置描述，隐藏权限描述..>" + permission);
                    topDesc.setVisibility(View.GONE);
                    return;
                }
                Logger.LogD(TAG, "onResume....show:" + permissionName + "<.permissionDesc.>" + permissionDesc);
                topDesc.setVisibility(View.VISIBLE);
                permissionNameTv.setText(permissionName);
                permissionContentTv.setText(permissionDesc);
            }
        } else {
            Logger.LogD(TAG, "onResume....hide");
            topDesc.setVisibility(View.GONE);
        }
    }

    private boolean isGameApp() {
        if (ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false)) {
            return false;
        }
        return UserAppHelper.getInstance().isGameApp();
    }

    private boolean isNoNeedPermissionChannel() {
        String channel = ChannelUtil.instance().getAppChannel();
        // Substring match, so any channel name containing either word counts.
        if (!TextUtils.isEmpty(channel) && (channel.contains(market_channel_google) || channel.contains(market_channel_oppo_foreign))) {
            Logger.LogD(TAG, "当前市场渠道不主动申请权限..>" + channel);
            return true;
        }
        return false;
    }

    public void hideTips() {
        // Cleared so later lifecycle refreshes keep the banner hidden.
        needShowTips = false;

        if (topDesc != null) {
            Logger.LogD(TAG, "....hideTips");
            topDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Full-screen view that swallows touches while the startup request runs.
     */
    private View interruptView;

    public void addInterruptView() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // Only one blocking view exists at a time; repeated calls do nothing.
        if (interruptView != null) {
            return;
        }
        Logger.LogD(TAG, "addInterruptView");
        interruptView = new View(mActivity);
        interruptView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.LogD(TAG, "onTouch");
                // Returning true consumes each touch, so content under the view gets none.
                return true;
            }
        });

        mActivity.addContentView(interruptView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeInterruptView() {
        Logger.LogD(TAG, "removeInterruptView");
        if (interruptView != null) {
            // Removal runs 500 ms later on the calling thread's looper; the check repeats inside
            // because the field can change before it runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interruptView != null) {
                        ViewGroup parent = (ViewGroup) interruptView.getParent();
                        if (parent != null) {
                            Logger.LogD(TAG, "remove success");
                            parent.removeView(interruptView);
                        }
                        interruptView = null;
                    }
                }
            }, 500);
        }
    }
}
