/*
 * Routes account-login calls from static entry points to whichever AccountLoginProvider the Router
 * supplies, looking the provider up again on every call rather than caching it. When no provider
 * is registered, the provider-based methods fall back. Void calls do nothing, and queries return 0
 * or an empty string. Login-style calls report failure through the LoginDelegate, and account
 * log-off is handed to ThirdLoginOffHelper. The last three methods skip the provider entirely and
 * go to the LoginUtil singleton. They behave the same with or without a provider.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.Channel;
import com.common.common.login.LoginDelegate;
import com.common.common.login.LoginUtil;
import com.common.common.utils.ChannelUtil;
import com.common.route.account.AccountLoginProvider;
import com.fendarel.Router;

public class AccountLoginHelper {
    /**
     * Hands the Application to the provider for its setup. With no provider registered, nothing is
     * initialized and no error is raised, so callers cannot tell from this call whether login
     * support exists.
     */
    public static void init(Application application) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.init(application);
        }
    }

    /**
     * Forwards the first-scene-load-end notification with the given Context. It is a no-op when
     * the Router returns no provider.
     */
    public static void initInGameFirstSceneLoadEnd(Context context) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * Starts a login of the given type, passing super_data through untouched. The delegate is not
     * handed to the provider. It is used only when no provider exists, and then receives
     * onLoginFailed with code 0 and a fixed message. It must be non-null in that case, or a
     * NullPointerException is thrown.
     */
    public static void loginComStatic(int type, String super_data, LoginDelegate delegate) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.loginComStatic(type, super_data);
        } else {
            // Code 0 here, whereas serverLoginAppStatic, serverLoginAppOtherTypeStatic and
            // serverNoUiLoginAppStatic report code 2 for the same missing-provider case.
            delegate.onLoginFailed(0, "没有登录实现");
        }
    }

    /**
     * Passes the Activity result through unchanged. It is dropped when no provider is registered.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same pattern as loginComStatic, but the failure code is 2. The delegate again never reaches
     * the provider and must be non-null only when no provider exists.
     */
    public static void serverLoginAppStatic(LoginDelegate delegate) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginApp();
        } else {
            delegate.onLoginFailed(2, "没有登录实现");
        }
    }

    /**
     * The provider's state is returned as is. 0 is the fallback when no provider exists.
     */
    public static int serverLoginStateStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginState();
        } else {
            return 0;
        }
    }

    /**
     * loginType goes to the provider unchecked. Without a provider, the delegate gets
     * onLoginFailed with code 2.
     */
    public static void serverLoginAppOtherTypeStatic(int loginType, LoginDelegate delegate) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginAppOtherType(loginType);
        } else {
            delegate.onLoginFailed(2, "没有登录实现");
        }
    }

    /**
     * refresh is passed straight through. Without a provider the result is an empty string, so
     * this method itself never returns null.
     */
    public static String serverLoginGetUserInfoStatic(boolean refresh) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginGetUserInfo(refresh);
        } else {
            return "";
        }
    }

    public static void serverLoginShowUserCenterStatic(boolean isShow) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginShowUserCenter(isShow);
        }
    }

    public static void serverLoginUploadDataStatic(String key, String data) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginUploadData(key, data);
        }
    }

    /**
     * Same forwarding as serverLoginUploadDataStatic, but to the provider's separate 1_5 method
     * with the same key/data pair.
     */
    public static void serverLoginUploadDataStatic1_5(String key, String data) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginUploadData1_5(key, data);
        }
    }


    /**
     * Returns nothing itself; the key is only forwarded, and nothing happens without a provider.
     */
    public static void serverLoginGetDataStatic(String key) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetData(key);
        }
    }

    public static void serverLoginGetDataStatic1_5(String key) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetData1_5(key);
        }
    }

    /**
     * An empty string is returned when no provider exists.
     */
    public static String serverLoginSupportItemInfoStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginSupportItemInfo();
        }
        return "";
    }


    /**
     * Credentials go to the provider exactly as given, with no checks here. Without a provider,
     * the delegate receives code 2.
     */
    public static void serverNoUiLoginAppStatic(String account, String pw, String email, LoginDelegate delegate) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverNoUiLoginApp(account, pw, email);
        } else {
            delegate.onLoginFailed(2, "没有登录实现");
        }
    }

    public static void serverLoginGetUnionCodeStatic(String mark, String email) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginGetUnionCode(mark, email);
        }
    }

    public static void serverLoginExitStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverLoginExit();
        }
    }

    /**
     * Without a provider, log-off still happens, through ThirdLoginOffHelper.doLogOff, instead of
     * being skipped.
     */
    public static void doAccountLoginOffStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.doAccountLoginOff();
        } else {
            ThirdLoginOffHelper.doLogOff();
        }
    }

    public static void serverClearUserDataStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverClearUserData();
        }
    }

    public static void serverChangeLoginAccountStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverChangeLoginAccount();
        }
    }

    /**
     * Like the other string queries, this falls back to an empty string when no provider exists.
     */
    public static String serverLoginGetHwUserInfoStatic() {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            return provider.serverLoginGetHwUserInfo();
        }
        return "";
    }

    /**
     * Bind and unbind take the same four arguments and are both plain forwards. Nothing happens
     * without a provider.
     */
    public static void serverNoUiBindAccountStatic(String account, String pw, String email, String unionId) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverNoUiBindAccount(account, pw, email, unionId);
        }
    }

    public static void serverNoUiUnBindAccountStatic(String account, String pw, String email, String unionId) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverNoUiUnBindAccount(account, pw, email, unionId);
        }
    }

    public static void serverNoUiLoginUpDateAccountStatic(String account, String pw, String email) {
        AccountLoginProvider provider = Router.getInstance().getSingleProvider(AccountLoginProvider.class);
        if (provider != null) {
            provider.serverNoUiLoginUpDateAccount(account, pw, email);
        }
    }

    /**
     * Bypasses AccountLoginProvider and goes to LoginUtil. The flag passed on is true only when
     * ChannelUtil's channel flag equals the name of the one Channel constant compared here.
     * TextUtils.equals does not throw on a null flag.
     */
    public static void serverLoginThirdSDKStatic(LoginDelegate delegate) {
        boolean isHwChannel = TextUtils.equals(ChannelUtil.instance().getChannelFlag(), Channel.HUAWEI.getName());
        LoginUtil.getInstance().reLoginThirdSDK(isHwChannel, delegate);
    }

    /**
     * forceLogin and removeInterruptView also go straight to LoginUtil, so neither depends on a
     * provider being registered.
     */
    public static void forceLogin() {
        LoginUtil.getInstance().forceLogin();
    }

    public static void removeInterruptView() {
        LoginUtil.getInstance().removeInterruptView();
    }
}
