/*
 * Starts the routed ForceUpdateProvider's check unless there is no provider or it is already
 * showing, and reports whether it is showing.
 */
package com.common.common.helper;

import android.app.Activity;

import com.common.route.upgrade.ForceUpdateProvider;
import com.common.route.upgrade.IUpgradeCallBack;
import com.fendarel.Router;

public class ForeUpdateHelper {

    public static void startCheck(Activity context, IUpgradeCallBack callBack) {
        ForceUpdateProvider provider = Router.getInstance().getSingleProvider(ForceUpdateProvider.class);
        if (provider != null && !provider.isShowing()) {
            provider.startCheck(context);
        } else {
            // Reached when there is no provider or it is already showing; callBack must not be
            // null on this path, and it is never handed to the provider.
            callBack.showDialogCallback(0);
        }
    }

    public static boolean isShowing() {
        ForceUpdateProvider provider = Router.getInstance().getSingleProvider(ForceUpdateProvider.class);
        if (provider != null) {
            return provider.isShowing();
        }

        return false;
    }
}
