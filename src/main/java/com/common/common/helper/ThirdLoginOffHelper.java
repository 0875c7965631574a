/*
 * Triggers a third-party account log-off and its success step through a provider found via the
 * router on each call, skipping both when none exists.
 */
package com.common.common.helper;

import com.common.route.account.ThirdLoginOffProvider;
import com.fendarel.Router;

public class ThirdLoginOffHelper {

    public static void doLogOff(){
        ThirdLoginOffProvider thirdLoginOffProvider =  Router.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if (thirdLoginOffProvider!=null) {
            thirdLoginOffProvider.doLogOff();
        }
    }

    /**
     * A separate call; nothing here ties it to an earlier doLogOff.
     */
    public static void doLogOffSuccess(){
        ThirdLoginOffProvider thirdLoginOffProvider =  Router.getInstance().getSingleProvider(ThirdLoginOffProvider.class);
        if (thirdLoginOffProvider!=null) {
            thirdLoginOffProvider.doLogOffSuccess();
        }
    }
}
