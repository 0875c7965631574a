/*
 * Static facade for redeem-code calls. Each method fetches the RedeemProvider from the Router per
 * call and hands it the arguments and the RedeemCallback. With no provider registered, nothing
 * happens and the callback is never called.
 */
package com.common.common.redeem;

import com.common.route.redeem.RedeemCallback;
import com.common.route.redeem.RedeemProvider;
import com.fendarel.Router;

public class RedeemHelper {
    public static void redeemGetAllInfo(RedeemCallback callback) {
        RedeemProvider provider = Router.getInstance().getSingleProvider(RedeemProvider.class);
        if (provider != null) {
            provider.redeemGetAllInfo(callback);
        }
    }
    public static void redeemGetCode(String gameId, RedeemCallback callback) {
        RedeemProvider provider = Router.getInstance().getSingleProvider(RedeemProvider.class);
        if (provider != null) {
            provider.redeemGetCode(gameId, callback);
        }
    }
    /**
     * Same lookup as the other methods; the verification outcome for the code is reported only
     * through the callback, never by return value.
     */
    public static void redeemVerifyCode(String code, RedeemCallback callback) {
        RedeemProvider provider = Router.getInstance().getSingleProvider(RedeemProvider.class);
        if (provider != null) {
            provider.redeemVerifyCode(code, callback);
        }
    }
    public static void redeemOffCode(String code, String singleOffer, RedeemCallback callback) {
        RedeemProvider provider = Router.getInstance().getSingleProvider(RedeemProvider.class);
        if (provider != null) {
            provider.redeemOffCode(code, singleOffer, callback);
        }
    }
}
