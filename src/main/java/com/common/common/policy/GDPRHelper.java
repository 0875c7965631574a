/*
 * Static facade over whichever GDPRProvider the Router returns; each method looks the provider up
 * again and forwards to it. With no provider, each method falls back to a fixed answer. The EEA
 * location, engagement, dialog-showing and already-agreed queries return false, and the state code
 * is 0. The data collection, privacy data and personal ads checks and isUMP return true. Both show
 * methods report completion straight to the delegate, while init and setUmpResultListener do
 * nothing.
 */
package com.common.common.policy;

import android.content.Context;

import com.common.route.privacy.GDPRProvider;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.route.privacy.UmpResultListener;
import com.fendarel.Router;

public class GDPRHelper {
    public static void init(Context context) {
        // Because the lookup happens per call, a provider registered after this point is still
        // used by every later call.
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            gdprBaseProvider.init(context);
        }
    }

    public static boolean locationInEeaOrUnknown() {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.locationInEeaOrUnknown();
        }
        // Without a provider the user is treated as outside the EEA, and every GDPR status query
        // below reports not engaged, not showing and not agreed.
        return false;
    }

    public static boolean isSatisfiedGDPREngagement() {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.isSatisfiedGDPREngagement();
        }
        return false;
    }

    public static void showGDPRInLauncher(
        final Context context,
        final NewGDPRDelegate newGDPRDelegate) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            gdprBaseProvider.showGDPRInLauncher(context,newGDPRDelegate);
        } else {
            // A null delegate is accepted; then the call has no effect when no provider exists.
            if(newGDPRDelegate != null) {
                // The delegate receives -1, 1 and a fixed message, the same three values
                // showGDPRInApp sends in its fallback.
                newGDPRDelegate.onComplete(
                    -1,
                    1,
                    "默认不需要GDPR"
                );
            }
        }
    }

    public static boolean isShowingGDPRDialog() {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.isShowingGDPRDialog();
        }
        return false;
    }

    public static void showGDPRInApp(
        final Context context,
        final int gdprState,
        final String next,
        final NewGDPRDelegate newGDPRDelegate
    ) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            gdprBaseProvider.showGDPRInApp(context, gdprState, next, newGDPRDelegate);
        } else {
            if (newGDPRDelegate != null) {
                newGDPRDelegate.onComplete(
                    -1,
                    1,
                    "默认不需要GDPR"
                );
            }
        }
    }

    public static boolean isAlreadyAgreedGDPR() {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.isAlreadyAgreedGDPR();
        }
        return false;
    }

    public static int getGDPRStateCode(final Context context) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.getGDPRStateCode(context);
        }
        // 0 is the state code reported when no provider is registered.
        return 0;
    }

    public static boolean canCollectDataInEEA(final Context context) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.canCollectDataInEEA(context);
        }
        // These three checks default to permissive when no provider exists: collection, privacy
        // data use and personal ads are all allowed.
        return true;
    }

    public static boolean canUsePrivacyDataInEEA(final Context context) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.canUsePrivacyDataInEEA(context);
        }
        return true;
    }

    public static boolean isAllowShowPersonalAds(final Context context) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.isAllowShowPersonalAds(context);
        }
        return true;
    }

    public static void setUmpResultListener(UmpResultListener umpResultListener) {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            // When no provider is registered the listener is not stored anywhere, so a provider
            // registered later will not receive it.
            gdprBaseProvider.setUmpResultListener(umpResultListener);
        }
    }

    /**
     * 是否改造适配UMP
     */
    public static boolean isUMP() {
        GDPRProvider gdprBaseProvider = Router.getInstance().getSingleProvider(GDPRProvider.class);
        if (gdprBaseProvider != null) {
            return gdprBaseProvider.isUseUmp();
        }
        // Returns true with no provider, unlike the false defaults of the status queries above.
        return true;
    }

}
