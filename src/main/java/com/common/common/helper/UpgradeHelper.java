/*
 * Static facade that forwards app-upgrade actions to two services fetched from the Router.
 * UpgradeProvider handles welcome-time config loading and the upgrade dialog.
 * ForeignUpgradeProvider handles remote config, the config and check dialogs, update-entrance
 * visibility and Activity lifecycle hooks. Each method logs, looks the provider up again, and does
 * nothing when none is registered, except that the dialog callback still reports success and the
 * entrance check returns false.
 */
package com.common.common.helper;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.Logger;
import com.common.route.upgrade.ForeignUpgradeProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.common.route.upgrade.UpgradeProvider;
import com.fendarel.Router;

public class UpgradeHelper {
    private static String TAG = "UpgradeHelper";

    /**
     * Result codes given to IUpgradeCallBack.showDialogCallback; this class itself only ever
     * passes UPGRADE_RESULT_SUCCESS, when no upgrade service exists.
     */
    public final static int UPGRADE_RESULT_SUCCESS = 0;
    public final static int UPGRADE_RESULT_CONFIG_NO_ARRIVE = 1;

    /**
     * 说明：欢迎页加载更新配置
     */
    public static void onWelcomeLoadConfig() {
        Logger.LogD(TAG, "call onWelcomeLoadConfig method");
        // The provider is resolved on every call rather than cached, so a provider registered
        // after startup is still picked up.
        UpgradeProvider provider = Router.getInstance().getSingleProvider(UpgradeProvider.class);
        if (provider != null) {
            provider.onWelcomeLoadConfig();
        }
    }

    /**
     * 说明：弹出更新对话框。
     * 没有更新服务时直接以UPGRADE_RESULT_SUCCESS回调。
     * @param callback 回调
     */
    public static void showUpgradeDialog(IUpgradeCallBack callback) {
        Logger.LogD(TAG, "call showUpgradeDialog method");
        UpgradeProvider provider = Router.getInstance().getSingleProvider(UpgradeProvider.class);
        // Without an upgrade service the caller is still answered with SUCCESS, so a flow waiting
        // on the dialog result can continue; a null callback is tolerated and then nothing
        // happens.
        if (provider == null) {
            if (callback != null) {
                callback.showDialogCallback(UPGRADE_RESULT_SUCCESS);
            }
        } else {
            provider.showUpgradeDialog(callback);
        }
    }

    /**
     * 说明：获取远程配置文件
     * @param context 上下文
     */
    public static void doLoadConfig(Context context) {
        Logger.LogD(TAG, "call doLoadConfig method");
        // This method and every method below use ForeignUpgradeProvider, a separate service from
        // UpgradeProvider; either one may be present without the other.
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.doLoadConfig(context);
        }
    }

    /**
     * 说明：弹出更新对话框
     * @param context 上下文
     */
    public static void showConfigDialog(Context context) {
        Logger.LogD(TAG, "call showConfigDialog method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.showConfigDialog(context);
        }
    }

    /**
     * 说明：更新对话框检查更新
     */
    public static void showClickDialog() {
        Logger.LogD(TAG, "call showClickDialog method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.showClickDialog();
        }
    }

    /**
     * 说明：判断是否允许显示版本更新入口
     * @return 是否可以
     */
    public static boolean checkShowUpdateEntrance() {
        Logger.LogD(TAG, "call checkShowUpdateEntrance method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        // Short-circuit: with no provider the entrance is hidden (false) and no provider method is
        // called.
        return provider != null && provider.checkShowUpdateEntrance();
    }

    /**
     * 说明：activity的onCreate入口
     * @param activity 当前应用的activity
     */
    public static void onActivityCreate(Activity activity) {
        Logger.LogD(TAG, "call onActivityCreate method");
        // The lifecycle hooks are meant to be called from the matching Activity callbacks; only
        // the create hook hands the Activity itself to the provider.
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityCreate(activity);
        }
    }

    /**
     * 说明：activity的onResume入口
     */
    public static void onActivityResume() {
        Logger.LogD(TAG, "call onActivityResume method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityResume();
        }
    }

    /**
     * 说明：activity的onPause入口
     */
    public static void onActivityPause() {
        Logger.LogD(TAG, "call onActivityPause method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityPause();
        }
    }

    /**
     * 说明：activity的onDestroy入口
     */
    public static void onActivityDestroy() {
        Logger.LogD(TAG, "call onActivityDestroy method");
        ForeignUpgradeProvider provider = Router.getInstance().getSingleProvider(ForeignUpgradeProvider.class);
        if (provider != null) {
            provider.onActivityDestroy();
        }
    }
}
