/*
 * Starts the OneSignal SDK only when a FirebaseProvider is registered and the online config does
 * not switch it off.
 */
package com.common.common.helper;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.TypeUtil;
import com.common.route.onesignal.OneSignalProvider;
import com.common.route.statistic.firebase.FirebaseProvider;
import com.fendarel.Router;

public class OneSignalHelper {
    /**
     * init OneSignal
     */
    public static void initSDK() {
        boolean checkDisable = false;
        // A "disable_fcm" value that converts to 1 disables OneSignal. Any other value, including
        // the default 0, leaves it enabled.
        boolean disableOneSignal = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("disable_fcm"), 0) == 1;
        FirebaseProvider firebaseProvider = Router.getInstance().getSingleProvider(FirebaseProvider.class);
        if (firebaseProvider != null) {
            checkDisable = true;
        }
        // For example, with Firebase present and disable_fcm at 0, init runs. With Firebase
        // absent, init is skipped whatever the config says.
        if (checkDisable && !disableOneSignal) {
            OneSignalProvider oneSignalProvider = Router.getInstance().getSingleProvider(OneSignalProvider.class);
            if (oneSignalProvider != null) {
                oneSignalProvider.initSDK();
            }
        }
    }
}
