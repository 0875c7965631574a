/*
 * Passes OAID setup and retrieval through to a MiitProvider fetched from the Router on each call.
 * With no provider, initIds does nothing and getOAID returns null, so callers must handle a null
 * identifier.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.miit.MiitProvider;
import com.fendarel.Router;

/**
 * MiitHelper
 */
public class MiitHelper {
    public static void initIds(Context context) {
        MiitProvider iMiitProvider = Router.getInstance().getSingleProvider(MiitProvider.class);
        if (iMiitProvider != null) {
            iMiitProvider.initIds(context);
        }
    }
    public static String getOAID() {
        MiitProvider iMiitProvider = Router.getInstance().getSingleProvider(MiitProvider.class);
        if (iMiitProvider != null) {
            return iMiitProvider.getOAID();
        }
        return null;

    }
}
