/*
 * Forwards age-check calls to an AgeProvider from the Router, looked up on each call, and supplies
 * permissive defaults when none is registered.
 */
package com.common.common.helper;

import android.app.Activity;

import com.common.route.age.AgeProvider;
import com.common.route.age.ShowAgeCallBack;
import com.fendarel.Router;

public class AgeHelper {

    public static void showAge(Activity activity, String from, ShowAgeCallBack agecallback){
        AgeProvider provider = Router.getInstance().getSingleProvider(AgeProvider.class);
        // Without a provider, a non-null callback gets ageFinish(true, false) at once, and a null
        // callback is allowed.
        if (provider != null){
            provider.showAge(activity, from, agecallback);
        }else{
            if (agecallback != null){
                agecallback.ageFinish(true, false);
            }
        }
    }

    public static boolean getAgeValue() {
        AgeProvider provider = Router.getInstance().getSingleProvider(AgeProvider.class);
        // The result is true when no provider exists.
        if (provider != null) {
            return provider.getAgeVaule();
        } else {
            return true;
        }
    }
}
