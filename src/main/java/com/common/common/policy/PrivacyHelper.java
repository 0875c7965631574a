/*
 * Static entry points for the privacy dialog, policy pages and consent state, forwarded through
 * the Router to two providers. Methods using PrivacyBaseProvider call it without a null check, so
 * they require that provider to be registered. Methods using PrivacyProvider check for null and
 * fall back: they report completion to the delegate, return true from isAgreePrivacy, or do
 * nothing. Most methods log their own name under TAG before forwarding.
 */
package com.common.common.policy;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.Logger;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;
import com.fendarel.Router;

public class PrivacyHelper {

    private static final String TAG = "COM-PrivacyHelper";

    /**
     * The result comes entirely from the provider; nothing is cached here.
     */
    public static boolean isShowPrivacy(final Context context) {
        Logger.LogD(TAG, "method isShowPrivacy");
        return Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).isShowPrivacy(context);
    }

    public static boolean isShowForeignPrivacy(final Context context) {
        Logger.LogD(TAG, "method isShowForeignPrivacy");
        return Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).isShowForeignPrivacy(context);
    }

    /**
     * These four open the terms of service or privacy policy page, in domestic or foreign form,
     * passing the activity that will host the page.
     */
    @JavascriptInterface
    public static void gotoTermsServiceForeignStatic(Activity activity) {
        Logger.LogD(TAG, "method gotoTermsServiceForeignStatic");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).gotoTermsServiceForeign(activity);
    }

    @JavascriptInterface
    public static void gotoPrivacyForeignStatic(Activity activity) {
        Logger.LogD(TAG, "method gotoPrivacyForeignStatic");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).gotoPrivacyForeign(activity);
    }

    @JavascriptInterface
    public static void gotoTermsServiceStatic(Activity activity) {
        Logger.LogD(TAG, "method gotoTermsServiceStatic");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).gotoTermsService(activity);
    }

    @JavascriptInterface
    public static void gotoPrivacyPolicyStatic(Activity activity) {
        Logger.LogD(TAG, "method gotoPrivacyPolicyStatic");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).gotoPrivacyPolicy(activity);
    }

    /**
     * Takes no activity; the provider performs the navigation on its own.
     */
    public static void gotoAppFilingGovWebStatic() {
        Logger.LogD(TAG, "method gotoPrivacyPolicyStatic");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class).gotoAppFilingGovWeb();
    }

    /**
     * This overload passes an explicit URL and an offline asset name; the overload below passes
     * only a title and an offline-support flag.
     */
    public static void showWebView(Activity activity, String title, String url,
        String offlineAssetsName) {
        Logger.LogD(TAG, "method openPrivacyActivityWithOffline");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .openPrivacyActivityWithOffline(activity, title, url, offlineAssetsName);
    }

    public static void showWebView(Activity activity, String title, boolean supportOffline) {
        Logger.LogD(TAG, "method openPrivacyActivity");
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .openPrivacyActivity(activity, title, supportOffline);
    }

    /**
     * These state getters and setters log nothing and simply relay whatever the provider holds or
     * accepts.
     */
    public static boolean isAllowCollectUserInfoNorLogError() {
        return Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .isAllowCollectUserInfoNorLogError();
    }

    public static boolean allowCollectUserInfo() {
        return Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .allowCollectUserInfo();
    }

    public static void enableTempAlreadyAgree() {
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .enableTempAlreadyAgree();
    }

    public static boolean getOccasionLimitation() {
        return Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .getOccasionLimitation();
    }

    public static void setAppEnterBackgroundState(boolean isEnterBackground) {
        Router.getInstance().getSingleProvider(PrivacyBaseProvider.class)
            .setAppEnterBackgroundState(isEnterBackground);
    }

    /**
     * With no PrivacyProvider the delegate is told completion with code 1 at once, so a caller
     * waiting on it still continues; a null delegate is skipped.
     */
    public static void showPrivacy(Context context, final PrivacyDelegate privacyDelegate) {
        Logger.LogD(TAG, "method showPrivacy");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider == null) {
            if (null != privacyDelegate) {
                privacyDelegate.onComplete(1, "PrivacyManagerTest");
            }
        } else {
            privacyProvider.showPrivacy(context, privacyDelegate);
        }
    }

    /**
     * Returns true without a provider, so code gated on agreement proceeds.
     */
    public static boolean isAgreePrivacy() {
        Logger.LogD(TAG, "method isAgreePrivacy");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            return privacyProvider.isAgreePrivacy();
        }
        return true;
    }

    /**
     * This method, the next two, and closeConfirmPage, reopenConfirmPage and onDestroy below all
     * do nothing when no PrivacyProvider is registered.
     */
    public static void emptyPermissionFrequencyControl() {
        Logger.LogD(TAG, "method emptyPermissionFrequencyControl");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            privacyProvider.emptyPermissionFrequencyControl();
        }
    }

    public static void resetPermissionFrequencyControlStartTime() {
        Logger.LogD(TAG, "method resetPermissionFrequencyControlStartTime");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            privacyProvider.resetPermissionFrequencyControlStartTime();
        }
    }

    public static void enablePermissionAlert() {
        Logger.LogD(TAG, "method enablePermissionAlert");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            privacyProvider.enablePermissionAlert();
        }
    }


    /**
     * The fallback here reports code 0 with a success message, unlike showPrivacy's code 1; the
     * parameter named activity accepts any Context.
     */
    public static void enterConfirmPage(Context activity, PrivacyDelegate privacyDelegate) {
        Logger.LogD(TAG, "method enterConfirmPage");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider == null) {
            if (null != privacyDelegate) {
                privacyDelegate.onComplete(0, "返回成功");
            }
        } else {
            privacyProvider.enterConfirmPage(activity, privacyDelegate);
        }
    }

    public static void closeConfirmPage() {
        Logger.LogD(TAG, "method closeConfirmPage");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            privacyProvider.closeConfirmPage();
        }
    }

    public static void reopenConfirmPage() {
        Logger.LogD(TAG, "method reopenConfirmPage");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            privacyProvider.reopenConfirmPage();
        }
    }

    /**
     * Passes the end of the lifecycle on to the provider; this class keeps no state of its own to
     * release.
     */
    public static void onDestroy() {
        Logger.LogD(TAG, "method onDestroy");
        PrivacyProvider privacyProvider = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (privacyProvider != null) {
            privacyProvider.onDestroy();
        }
    }
}
