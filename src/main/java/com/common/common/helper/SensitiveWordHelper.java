/*
 * Forwards initialization and content checks to a sensitive-word provider found through the router
 * on each call.
 */
package com.common.common.helper;

import com.common.common.utils.ComCallbackOne;
import com.common.route.sensitiveword.SensitiveWordProvider;
import com.fendarel.Router;

public class SensitiveWordHelper {

    public static void init(){
        SensitiveWordProvider sensitiveWordProvider =  Router.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (sensitiveWordProvider != null){
            sensitiveWordProvider.init();
        }
    }

    /**
     * With no provider the callback is never invoked, unlike the payment helper's fallbacks, so a
     * caller waiting on it gets no answer.
     */
    public static void checkThirdSensitiveInfo(int from,String userId, String content, ComCallbackOne<String> callback){
        SensitiveWordProvider sensitiveWordProvider =  Router.getInstance().getSingleProvider(SensitiveWordProvider.class);
        if (sensitiveWordProvider != null){
            sensitiveWordProvider.checkThirdSensitiveInfo(from, userId,content, callback);
        }
    }
}
