/*
 * Forwards the missing-splits check and the disable-if-missing call to an
 * IPackageCompleteCheckProvider fetched from the Router on each call. Both return false when no
 * provider is registered.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.packagecheck.IPackageCompleteCheckProvider;
import com.fendarel.Router;

public class PackageCompleteCheckHelper {

    public static boolean isMissingRequiredSplits( Context context){
        IPackageCompleteCheckProvider installReferrerProvider = Router.getInstance().getSingleProvider(IPackageCompleteCheckProvider.class);
        // No provider is treated as a complete install, so false is returned.
        if (installReferrerProvider == null){
            return false;
        }
        return installReferrerProvider.isMissingRequiredSplits(context);
    }

    public static boolean disableAppIfMissingRequiredSplits( Context baseContext){
        IPackageCompleteCheckProvider installReferrerProvider = Router.getInstance().getSingleProvider(IPackageCompleteCheckProvider.class);
        // The same fallback applies here: false comes back and no disable call is made.
        if (installReferrerProvider == null){
            return false;
        }
        return installReferrerProvider.disableAppIfMissingRequiredSplits(baseContext);
    }

}
