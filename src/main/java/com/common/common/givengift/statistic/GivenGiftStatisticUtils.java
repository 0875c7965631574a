/*
 * Reports given-gift statistics as in_app_purchase events through StatisticUtils, with the action
 * field telling them apart. The query method sends one send_given_gift_query event per gift map in
 * the list. The result method sends one send_given_gift_result event per order number.
 */
package com.common.common.givengift.statistic;

import android.text.TextUtils;

import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GivenGiftStatisticUtils {

    private static String TAG = GivenGiftStatisticUtils.class.getSimpleName();

    /**
     * 查询待赠送礼包事件 打点
     */
    public static void queryGivenGiftStatistic(List<Map<String, String>> givenGiftInfoList) {

        Logger.LogD(TAG, "queryGivenGiftStatistic");

        // A null or empty list sends nothing.
        if (givenGiftInfoList != null
                && givenGiftInfoList.size() > 0) {
            for (int i = 0; i < givenGiftInfoList.size(); i++) {
                Map<String, String> giftInfo = givenGiftInfoList.get(i);
                queryGivenGiftEvent(giftInfo);
            }
        }
    }

    /**
     * 发送待赠送礼包发送结果打点
     */
    public static void sendGivenGiftResultStatistic(String orderNo) {

        Logger.LogD(TAG, "sendGivenGiftResultStatistic---orderNo:" + orderNo);
        // Unlike the query event, this event passes no type array.
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "send_given_gift_result");
        params.put("dbt_orderId", orderNo);
        StatisticUtils.onNewEvent("in_app_purchase", params);
    }

    private static void queryGivenGiftEvent(Map<String, String> giftInfo) {

        Logger.LogD(TAG, "queryGivenGiftEvent");
        // A missing key gives a null value, and the null is put into the event as is.
        String orderNo = giftInfo.get("orderNo");
        String prodId = giftInfo.get("prodId");
        String quantityStr = giftInfo.get("quantity");
        // quantity stays 1 when the string is missing, empty or not an integer: "3" gives 3, while
        // "2.5" or "abc" make parseInt throw and leave it at 1.
        int quantity = 1;
        if (quantityStr != null
                && !TextUtils.isEmpty(quantityStr)) {
            try {
                quantity = Integer.parseInt(quantityStr);// 可能存在非整数情况
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "send_given_gift_query");
        params.put("dbt_orderId", orderNo);
        params.put("sku", prodId);
        params.put("quantity", quantity);

        // 返回数组{1}，则是说quantity返回的数据类型是int
        StatisticUtils.onNewEvent("in_app_purchase", params, new int[]{1});

    }
}
