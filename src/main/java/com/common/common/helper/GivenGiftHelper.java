/*
 * Routes gift queries and gift-result reports to a GivenGiftProvider fetched from the Router on
 * every call. When there is no provider, queries still complete and reports are dropped.
 */
package com.common.common.helper;

import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.fendarel.Router;

import java.util.ArrayList;

public class GivenGiftHelper {

    public static void getQryGivenGift(GetGivenGiftCallback callback) {
        GivenGiftProvider provider = Router.getInstance().getSingleProvider(GivenGiftProvider.class);
        if (provider == null) {
            if (callback != null) {
                // Answering with an empty list means a caller waiting on the callback still gets a
                // reply when no provider exists.
                callback.onGivenGiftCallback(new ArrayList<>());
            }
        } else {
            provider.getQryGivenGift(callback);
        }
    }

    public static void upSendGivenGiftResult(String tid) {
        GivenGiftProvider provider = Router.getInstance().getSingleProvider(GivenGiftProvider.class);
        if (provider != null) {
            provider.upSendGivenGiftResult(tid);
        }
    }
}
