/*
 * Declares the consent service for EEA users: whether the user is in the EEA, whether consent was
 * already given, how the consent dialog is shown at launch or in-app, and what data use and
 * personalised ads that consent allows.
 */
package com.common.route.privacy;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * GDPR（欧盟地区）授权
 */
public interface GDPRProvider extends IProvider {

    void init(Context context);

    boolean locationInEeaOrUnknown();

    boolean isSatisfiedGDPREngagement();

    void showGDPRInLauncher(Context context, NewGDPRDelegate newGDPRDelegate);

    boolean isShowingGDPRDialog();

    /**
     * Unlike showGDPRInLauncher, the caller supplies a state code and a next argument, and the
     * result comes back through the delegate.
     */
    void showGDPRInApp(Context context, int gdprState, String next, NewGDPRDelegate newGDPRDelegate);

    boolean isAlreadyAgreedGDPR();

    int getGDPRStateCode(Context context);

    boolean canCollectDataInEEA(Context context);

    boolean canUsePrivacyDataInEEA(Context context);

    boolean isAllowShowPersonalAds(Context context);

    void setUmpResultListener(UmpResultListener umpResultListener);

    boolean isUseUmp();
}
