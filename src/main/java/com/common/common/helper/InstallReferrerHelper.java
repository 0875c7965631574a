/*
 * Singleton that resolves an InstallReferrerProvider once, during its first getInstance call, and
 * forwards initInstallReferrer to it. It does nothing when no provider was found.
 */
package com.common.common.helper;

import com.common.route.installreferrer.InstallReferrerProvider;
import com.fendarel.Router;

public class InstallReferrerHelper {

    private static volatile InstallReferrerHelper mInstance;

    public static InstallReferrerHelper getInstance() {
        if (mInstance == null) {
            synchronized (InstallReferrerHelper.class) {
                if (mInstance == null) {
                    mInstance = new InstallReferrerHelper();
                }
            }
        }
        return mInstance;
    }

    private static InstallReferrerProvider installReferrerProvider;

    /**
     * The lookup happens only here, so a provider registered after the first getInstance call is
     * never picked up.
     */
    private InstallReferrerHelper() {
        installReferrerProvider = Router.getInstance().getSingleProvider(InstallReferrerProvider.class);
    }

    public void initInstallReferrer() {
        if (installReferrerProvider != null) {
            installReferrerProvider.initInstallReferrer();
        }
    }
}
