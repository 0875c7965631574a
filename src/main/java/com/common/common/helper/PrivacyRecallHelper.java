/*
 * Static pass-throughs to a privacy-recall provider fetched from the router on every call; without
 * one, opening does nothing and showPrivacyRecall returns false.
 */
package com.common.common.helper;

import com.common.route.privacy.PrivacyRecallProvider;
import com.fendarel.Router;

public class PrivacyRecallHelper {

    public static void openPrivacyRecallAct(){
        PrivacyRecallProvider privacyRecallProvider =  Router.getInstance().getSingleProvider(PrivacyRecallProvider.class);
        if (privacyRecallProvider!=null) {
            privacyRecallProvider.openPrivacyRecallAct();
        }
    }

    public static boolean showPrivacyRecall(){
        PrivacyRecallProvider privacyRecallProvider =  Router.getInstance().getSingleProvider(PrivacyRecallProvider.class);
        // Starts false so a missing provider reads as not showing the recall.
        boolean result=false;
        if (privacyRecallProvider!=null) {
            result= privacyRecallProvider.showPrivacyRecall();
        }
        return result;
    }
}
