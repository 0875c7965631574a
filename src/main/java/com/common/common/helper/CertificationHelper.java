/*
 * Static calls into the routed CertificationProvider start a check, show a pay-limit dialog, start
 * a check from that limit, or set under-age limit data by hand; the provider is looked up on each
 * call. Only startCheckForResult gives an answer when no provider exists; the other methods return
 * silently.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.certification.CertificationProvider;
import com.common.route.certification.CertificationResultCallback;
import com.fendarel.Router;

public class CertificationHelper {

    public static void startCheck(Context context) {
        CertificationProvider provider = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (provider != null) {
            provider.startCheck(context);
        }
    }

    /**
     * With a provider, the callback is handed to it, and the provider decides when, or whether, to
     * call it. Without one, the callback is called at once, synchronously, with (true, true), and
     * a null callback is skipped.
     */
    public static void startCheckForResult(Context context, boolean showUI, CertificationResultCallback callback) {
        CertificationProvider provider = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (provider != null) {
            provider.startCheckForResult(context, showUI, callback);
        } else if (callback != null) {
            callback.onResult(true, true);
        }
    }

    public static void showLimitPayDialog(Context context) {
        CertificationProvider provider = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (provider != null) {
            provider.showLimitPayDialog(context);
        }
    }

    public static void startCheckFromPayLimit(Context context) {
        CertificationProvider provider = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (provider != null) {
            provider.startCheckFromPayLimit(context);
        }
    }

    /**
     * Values go to the provider unchecked; for example, a negative limitAmount is not rejected
     * here.
     */
    public static void setManualUnderageLimitInfo(boolean underAge, boolean limited, int limitAmount) {
        CertificationProvider provider = Router.getInstance().getSingleProvider(CertificationProvider.class);
        if (provider != null) {
            provider.setManualUnderageLimitInfo(underAge, limited, limitAmount);
        }
    }
}
