/*
 * Service that queries given gifts through a callback and reports a delivered gift by order
 * number.
 */
package com.common.route.givengift;

import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.fendarel.service.IProvider;

/**
 * 赠送礼物查询与发放结果上报
 */
public interface GivenGiftProvider extends IProvider {

    void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback);

    void upSendGivenGiftResult(String orderNo);
}
