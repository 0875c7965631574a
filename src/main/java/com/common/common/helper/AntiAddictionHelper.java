/*
 * Starts the under-age check through the routed AntiAddictionProvider, which is looked up on each
 * call; if none is returned, nothing happens.
 */
package com.common.common.helper;

import com.common.route.antiaddication.AntiAddictionProvider;
import com.fendarel.Router;

public class AntiAddictionHelper {

    public static void startUnderAgeCheck() {
        AntiAddictionProvider antiAddictionProvider = Router.getInstance().getSingleProvider(AntiAddictionProvider.class);
        if (antiAddictionProvider != null) {
            antiAddictionProvider.startUnderAgeCheck();
        }
    }
}
