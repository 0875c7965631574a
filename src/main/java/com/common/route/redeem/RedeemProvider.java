/*
 * Declares the redeem-code requests: fetching all info, getting a code for a game, verifying a
 * code and redeemOffCode, each answering through a RedeemCallback.
 */
package com.common.route.redeem;

import com.fendarel.service.IProvider;

/**
 * 兑换码
 */
public interface RedeemProvider extends IProvider {

    void redeemGetAllInfo(RedeemCallback callback);

    void redeemGetCode(String gameId, RedeemCallback callback);

    void redeemVerifyCode(String code, RedeemCallback callback);

    void redeemOffCode(String code, String singleOffer, RedeemCallback callback);
}
