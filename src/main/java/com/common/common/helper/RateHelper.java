/*
 * Shows or dismisses a rating dialog through a provider looked up from the router on each call,
 * doing nothing when none is found.
 */
package com.common.common.helper;

import android.content.Context;

import com.common.route.rate.RateProvider;
import com.fendarel.Router;

public class RateHelper {
    private static String TAG =RateHelper.class.getSimpleName();

    /**
     * The context goes to the provider unchanged.
     */
    public static void showRateDialog(Context context){
        RateProvider rateProvider =  Router.getInstance().getSingleProvider(RateProvider.class);
        if (rateProvider!=null) {
            rateProvider.showRateDialog(context);
        }
    }

    public static void dismissRateDialog(){
        RateProvider rateProvider = Router.getInstance().getSingleProvider(RateProvider.class);
        if (rateProvider!=null) {
            rateProvider.dismissRateDialog();
        }
    }
}
