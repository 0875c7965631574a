/*
 * Receives given gifts as a list of string maps, one map per gift.
 */
package com.common.route.givengift.callback;

import java.util.List;
import java.util.Map;

/**
 * 赠送礼物列表回调
 */
public interface GetGivenGiftCallback {

    void onGivenGiftCallback(List<Map<String, String>> result);
}
