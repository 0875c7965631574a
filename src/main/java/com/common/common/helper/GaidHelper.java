/*
 * Forwards advertising-ID setup and lookup to the GaidProvider that the Router supplies. The
 * provider is looked up again on every call, so with none registered initGaid does nothing and
 * getGAID returns null.
 */
package com.common.common.helper;

import com.common.route.gaid.GaidProvider;
import com.fendarel.Router;

/**
 * GAIDHelper
 */
public class GaidHelper {
    public static void initGaid(){
        GaidProvider iFAFlyerProvider = Router.getInstance().getSingleProvider(GaidProvider.class);
        if (iFAFlyerProvider != null) {
            iFAFlyerProvider.initGaid();
        }
    }
    public static String getGAID() {
        GaidProvider iFAFlyerProvider = Router.getInstance().getSingleProvider(GaidProvider.class);
        if (iFAFlyerProvider != null) {
            return iFAFlyerProvider.getGAID();
        }
        return null;
    }
}
