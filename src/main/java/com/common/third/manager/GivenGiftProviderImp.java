/*
 * Queries the pay server for gift products granted to this device and reports back which ones were
 * delivered. getQryGivenGift sends the device identity to the query endpoint only when the online
 * given_gift switch is 1 and no query has yet succeeded, converts the gift list into plain string
 * maps for the callback, and records a statistic. Every other path, failure included, answers the
 * callback with an empty list. upSendGivenGiftResult records a statistic and posts each
 * comma-separated order number to the result endpoint, only logging the response.
 */
package com.common.third.manager;

import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.givengift.bean.ComResponseBean;
import com.common.common.givengift.bean.GivenGift;
import com.common.common.givengift.bean.GivenGiftData;
import com.common.common.givengift.bean.PayQryGivenGiftOut;
import com.common.common.givengift.bean.UpGivenGiftResult;
import com.common.common.givengift.net.NetCallback;
import com.common.common.givengift.net.NetHelper;
import com.common.common.givengift.statistic.GivenGiftStatisticUtils;
import com.common.common.net.NetHost;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.route.givengift.GivenGiftProvider;
import com.common.route.givengift.callback.GetGivenGiftCallback;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赠礼管理类
 */
public class GivenGiftProviderImp implements GivenGiftProvider {

    private String TAG = GivenGiftProviderImp.class.getSimpleName();
    private static String QRY_GIVEN_GIFT_PATH = "/PayServer/givenGift/qryGivenGift";
    private static String UP_SEND_GIVEN_GIFT_RESULT_PATH = "/PayServer/givenGift/upSendGivenGiftResult";
    private static String GIVEN_GIFT_KEY = "given_gift";
    /**
     * Evaluated once when the class loads, and only a value equal to 1 enables gifts; later
     * changes to the online parameter are not picked up by this field.
     */
    private static boolean haveGivenGift = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(GIVEN_GIFT_KEY), 0) == 1;
    //服务端查询，防止重复查询
    private boolean queryGivenGift = false;

    /**
     * 查询赠礼商品
     * @param getGivenGiftCallback 回调监听
     */
    @Override
    public void getQryGivenGift(GetGivenGiftCallback getGivenGiftCallback) {
        Logger.LogD(TAG,"getQryGivenGift: haveGivenGift = "+ haveGivenGift +", queryGivenGift = "+ queryGivenGift);
        //赠礼开关开启以及未查询过服务端
        if (haveGivenGift && !queryGivenGift) {
            //请求支付服务器
            String url = NetHost.getInstance().getBizHost("pay") + QRY_GIVEN_GIFT_PATH;
            Map<String, Object> params = new HashMap<>();
            // SDK builds identify the app by UnionIdUtils.getDbtId, other builds send
            // getUmengAppKey under the same dbtId key.
            boolean isSdk = AppType.SDK.equals(UserAppHelper.getAppType());
            if (isSdk) {
                params.put("dbtId", UnionIdUtils.getDbtId(UserAppHelper.curApp()));
            } else {
                params.put("dbtId", UserAppHelper.getUmengAppKey());
            }
            params.put("deviceId", UserAppHelper.getDeviceId(false));
            // The TypeToken gives the response parser the concrete PayQryGivenGiftOut type.
            NetHelper.requestData(params, url, 1, new TypeToken<PayQryGivenGiftOut>() {
            }.getType(), new NetCallback<PayQryGivenGiftOut>() {

                @Override
                public void onSuccess(PayQryGivenGiftOut data) {
                    Logger.LogD(TAG, "getQryGivenGift---onSuccess---code:" + data.getCode() + ",msg:" + data.getMsg());
                    //服务端返回赠礼商品信息
                    GivenGiftData resultData = data.getData();
                    // Starts empty so a missing data object or gift list still produces an empty
                    // list for both the statistic and the callback.
                    List<Map<String, String>> result = new ArrayList<>();
                    if (resultData != null && resultData.getGiftList() != null) {
                        // Example: a gift with id "G1", prodId "p9" and prodNum 3 becomes
                        // {orderNo=G1, prodId=p9, quantity=3}, all values as strings.
                        for (GivenGift gift : resultData.getGiftList()) {
                            Map<String, String> giftMap = new HashMap<>();
                            giftMap.put("orderNo", gift.getId());
                            giftMap.put("prodId", gift.getProdId());
                            giftMap.put("quantity", gift.getProdNum() + "");//商品数量
                            result.add(giftMap);
                        }
                    }
                    //查询赠礼统计
                    GivenGiftStatisticUtils.queryGivenGiftStatistic(result);

                    //查询成功了,就回调出去给游戏
                    if (getGivenGiftCallback != null) {
                        // Marked as queried only on success with a callback present, so a failure
                        // or a null callback lets the next call query the server again.
                        queryGivenGift = true;
                        Logger.LogD(TAG,"getQryGivenGift result = "+ result);
                        getGivenGiftCallback.onGivenGiftCallback(result);
                    }
                }

                @Override
                public void onFailed(String code, String errorMsg) {
                    Logger.LogD(TAG, "getQryGivenGift---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                    //失败的话，返回空集合
                    if (getGivenGiftCallback != null) {
                        // Failure returns a fresh empty list rather than null, so callers can
                        // iterate without a null check.
                        getGivenGiftCallback.onGivenGiftCallback(new ArrayList<Map<String, String>>());
                    }
                }
            });
        } else {
            // Switch off or already queried: the callback is answered synchronously with an empty
            // list.
            if (getGivenGiftCallback != null) {
                getGivenGiftCallback.onGivenGiftCallback(new ArrayList<Map<String, String>>());
            }
        }
    }

    /**
     * 签发赠礼商品成功上报
     * @param orderNo 商品流水号，多个以逗号分隔
     */
    @Override
    public void upSendGivenGiftResult(String orderNo) {
        Logger.LogD(TAG,"upSendGivenGiftResult: orderNO:"+orderNo);
        // Null or empty input stops here, before any statistic or request is sent.
        if(TextUtils.isEmpty(orderNo)){
            Logger.LogE(TAG,"upSendGivenGiftResult: empty orderNo !");
            return;
        }

        //赠礼统计
        GivenGiftStatisticUtils.sendGivenGiftResultStatistic(orderNo);

        //发放成功上报支付服务器
        String url = NetHost.getInstance().getBizHost("pay") + UP_SEND_GIVEN_GIFT_RESULT_PATH;
        Map<String, Object> params = new HashMap<>();
        boolean isSdk = AppType.SDK.equals(UserAppHelper.getAppType());
        if (isSdk) {
            params.put("dbtId", UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));
        List<UpGivenGiftResult> upSendGiftResList = new ArrayList<>();//上报结果
        // Example: "A1,B2" yields two UpGivenGiftResult entries with ids A1 and B2; String.split
        // drops trailing empty pieces, so "A1,B2," gives the same two.
        String[] gifts = orderNo.split(",");
        for(String orderId : gifts) {
            //初始化上报
            UpGivenGiftResult result = new UpGivenGiftResult();
            result.setId(orderId);
            upSendGiftResList.add(result);
        }
        params.put("upSendGiftResList", upSendGiftResList);
        NetHelper.requestData(params, url, 1, new TypeToken<ComResponseBean>() {
        }.getType(), new NetCallback<ComResponseBean>() {

            // Success and failure are only logged; nothing is retried or passed back to the
            // caller.
            @Override
            public void onSuccess(ComResponseBean data) {
                Logger.LogD(TAG, "upSendGivenGiftResult---onSuccess---code:" + data.getCode() + ",msg:" + data.getMsg());
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                Logger.LogD(TAG, "upSendGivenGiftResult---onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });
    }
}
