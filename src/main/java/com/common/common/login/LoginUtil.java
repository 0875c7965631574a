/*
 * Coordinates third-party SDK login through PayManagerHelper. forceLogin reads the force-login
 * switch and, when it is 1, starts a forced attempt. In forced mode reLoginThirdSDK lays a
 * full-screen view over the game that swallows every touch and, on failure, shows a non-cancelable
 * dialog whose Retry button starts another forced attempt and whose Exit button kills the process.
 * The singleton keeps the overlay and the dialog between attempts, so repeated retries reuse one
 * overlay and dismiss any earlier dialog before showing a new one. getAppLoginType derives the
 * login type from constants and the version type.
 */
package com.common.common.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.google.gson.Gson;

/**
 * 登录相关的工具类
 */
public class LoginUtil {
    public final static String TAG = "COM-Login";

    private static LoginUtil instance;
    // 第三方历史用户信息
    private UserInfo userInfo = null;

    /**
     * The last dialog shown, kept so the next attempt or failure can dismiss it before another is
     * created.
     */
    private AlertDialog dialog;
    // 拦截全部触摸事件
    private View interruptView;

    public static LoginUtil getInstance() {
        if (instance == null) {
            synchronized (LoginUtil.class) {
                if (instance == null) {
                    instance = new LoginUtil();
                }
            }
        }
        return instance;
    }

    private LoginUtil() {
    }


    /**
     * 获取当前APP登录类型。
     * <p>
     * 登录类型从常量表"AppLoginType"读取，取不到值时默认为30。
     * 版本类型包含"HIDDEN_LOGIN_BTN"且登录类型大于2时返回0。
     */
    public static int getAppLoginType(Context con) {
        String verName = UserAppHelper.getAppVerType();
        // Example: with no "AppLoginType" constant the value is 30; if the version type contains
        // "HIDDEN_LOGIN_BTN", 30 > 2 so 0 is returned, while a value of 1 or 2 is kept.
        int appLoginType = ConstantReader.getAdsContantValueInt("AppLoginType", 30);
        if (verName.contains("HIDDEN_LOGIN_BTN")) {
            // 隐藏登录按钮的版本，登录类型大于2时设为0
            if (appLoginType > 2) appLoginType = 0;
        }
        return appLoginType;
    }

    private void log(String msg) {
        Logger.LogD(TAG, msg);
    }

    /**
     * 检查强制登录
     */
    public void forceLogin() {
        // 获取是否开启强制登录 1；强制  0；关闭
        log("forceLogin");
        // The online parameter "dbt_force_login" is read first, and the "forceLogin" constant
        // (default 0) is passed as the fallback value.
        int succMatchRobot = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(UserAppHelper.getInstance().getMainAct(), "dbt_force_login"),
                ConstantReader.getAdsContantValueInt("forceLogin", 0));
        log("dbtForceLogin:" + succMatchRobot);
        // 是否进入强制登录的源方法中
        if (succMatchRobot == 1) {
            reLoginThirdSDK(true);
        }
    }

    /**
     * 重新登录第三方SDK
     */
    public void reLoginThirdSDK(boolean forceLogin, LoginDelegate loginDelegate) {
        log("reLoginThirdSDK");
        // This Activity may be null or finishing; then no overlay is added and no failure dialog
        // is shown.
        Activity context = ActManager.getInstance().getGameTemplate().getAct();

        //在重新尝试登录时加控件，防止用户继续在游戏界面进行操作
        if (interruptView == null && forceLogin && context != null && !context.isFinishing()) {
            interruptView = new View(context);
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return true; //拦截全部触摸事件
                }
            });
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            context.addContentView(interruptView, param);
        }
        //如果已经有了弹窗，重新登录前先删除弹窗
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        PayManagerHelper.getInstance().thirdUserLogin(new LoginDelegate() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                log("onLoginSuccess");
                // The overlay is removed on any success, forced or not.
                removeInterruptView();
                //设置类型信息至UserInfo
                userInfo.type = UserInfo.UserType.SDK;
                //回调
                if (loginDelegate != null) loginDelegate.onLoginSuccess(userInfo);
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                log("onLoginFailed");
                if (null != dialog && dialog.isShowing()) dialog.dismiss();
                // In forced mode the caller's loginDelegate is not told of the failure; the user
                // must retry or exit. Otherwise the code and message are passed straight through.
                if (forceLogin) {
                    if (context != null && !context.isFinishing()) {

                        // Strings are looked up by resource name at runtime; if one is missing,
                        // getIdentifier yields 0 and getString throws Resources.NotFoundException.
                        int resIdTitle = context.getResources().getIdentifier("login_title", "string", context.getPackageName());
                        String title = context.getString(resIdTitle);
                        int resIdMessage = context.getResources().getIdentifier("login_hint", "string", context.getPackageName());
                        String message = context.getString(resIdMessage);
                        int resIdRelogin = context.getResources().getIdentifier("login_again", "string", context.getPackageName());
                        String retry = context.getString(resIdRelogin);
                        int resIdExit = context.getResources().getIdentifier("exit_app", "string", context.getPackageName());
                        String exit = context.getString(resIdExit);
                        int resIdFailed = context.getResources().getIdentifier("login_failed_hint", "string", context.getPackageName());
                        String failed = context.getString(resIdFailed);

                        AlertDialog.Builder dialogBuilder;
                        // API 21 and above get the Material light alert theme; older devices use
                        // the default dialog theme.
                        if (Build.VERSION.SDK_INT >= 21) {
                            dialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
                        } else {
                            dialogBuilder = new AlertDialog.Builder(context);
                        }
                        dialogBuilder.setTitle(title)
                                .setMessage(message)
                                .setPositiveButton(retry, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry goes through the one-argument overload, which
                                        // passes no delegate, so the original loginDelegate hears
                                        // nothing from retried attempts.
                                        reLoginThirdSDK(true);
                                    }
                                })
                                .setNegativeButton(exit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ToastUtils.getInstances().showToast(context, failed);
                                        // Posting with zero delay lets the click handler and toast
                                        // call return first; the activity is then finished and the
                                        // process killed and exited.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                context.finish();
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                System.exit(0);
                                            }
                                        }, 0);
                                    }
                                });
                        // Non-cancelable so Back or an outside tap cannot close it; the user has
                        // to pick Retry or Exit.
                        dialogBuilder.setCancelable(false);
                        dialog = dialogBuilder.create();
                        dialog.show();
                    }
                } else {
                    if (loginDelegate != null) loginDelegate.onLoginFailed(code, msg);
                }
            }
        });
    }

    public void reLoginThirdSDK(boolean forceLogin) {
        reLoginThirdSDK(forceLogin, null);
    }

    //删除拦截全部触摸事件
    public void removeInterruptView() {
        if (null != interruptView) {
            // Detaches the overlay only if it is still attached, then clears the field so the next
            // forced attempt builds a fresh one.
            ViewGroup parent = (ViewGroup) interruptView.getParent();
            if (parent != null) {
                parent.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    /**
     * 设置当前登录账号信息
     *
     * @param userInfo userInfo
     */
    private void setCurrentUserInfo(UserInfo userInfo) {
        log("setCurrentUserInfo");
        // A null user is stored as the encrypted empty string; otherwise the Gson JSON is
        // AES-encrypted and saved under "login_user_info_current".
        final String currentUserInfo = userInfo != null ? new Gson().toJson(userInfo) : "";
        final String encryptInfo = AESCrypt.encrypt(currentUserInfo, "KEY_PLACEHOLDER0", "0000000000000000");
        SharedPreferencesUtil.getInstance().setString("login_user_info_current", encryptInfo);
    }

}
