/*
 * Reports in-app purchase analytics. Most methods put an action key and order or product details
 * into a HashMap and send it through StatisticUtils.onNewEvent under the in_app_purchase event.
 * Funnel steps such as pay_show, pay_click and pay_success go through payEvent under their own
 * event IDs instead. The success and failure reports can look up the stored order by orderID
 * through PaySqliteHelper to recover its price, description or product id, and a success also
 * reports revenue to StatisticHelper, ApplogHelper and GravityEngineHelper. Instance methods go
 * through the lazily created singleton, while the static ones can be called without it.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.helper.ApplogHelper;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.StatisticUtils;
import com.common.newstatistic.NDStatisticsAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 内购相关埋点数据
 */
public class PayStatisticUtil {
    /**
     * Shared by instance and static methods as the tag for every PayLogUtil and Logger line.
     */
    private static String TAG = "PayModule-PayStatisticUtil";

    /**
     * Volatile, so a thread that passes the unsynchronized null check in getInstance sees a fully
     * constructed instance.
     */
    private volatile static PayStatisticUtil instance;

    private PayStatisticUtil(){}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each creating
     * one.
     */
    public static PayStatisticUtil getInstance() {
        if(instance == null) {
            synchronized (PayStatisticUtil.class) {
                if (instance == null) {
                    instance = new PayStatisticUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Sends two events in this order: first the pay_click funnel event through payEvent, then an
     * in_app_purchase event with action create_order; both carry the same productID.
     */
    public void newOrderStatistic(String productID){
        log("newOrderStatistic---productID:"+productID);

        payClickEvent(productID);
        newOrderEvent(productID,"create_order");
    }

    /**
     * Reports action platform_buy with the sku and the order number under dbt_orderId, the same
     * key that the success and failure reports use.
     */
    public void buyProductStatistic(String productID,String orderID){
        log("buyProductStatistic---productID:"+productID+",orderID:"+orderID);

        HashMap<String,Object> params = new HashMap<>();
        params.put("action","platform_buy");
        params.put("sku",productID);
        params.put("dbt_orderId",orderID);
        StatisticUtils.onNewEvent("in_app_purchase",params);
    }

    /**
     * Looks up the stored order for orderID and reports the success from the first row, but only
     * when at least one row comes back. onSucceedEvent gets that row's productPrice as amount,
     * productDesc as content type and productId as content id; paySuccessEvent then sends the
     * pay_success funnel event with quantity. If no row is found, neither event is sent. flush is
     * called as soon as queryAll returns, so it covers the callback's events only if the callback
     * has already run by then.
     */
    public void buySucceedStatistic(Context context, final String orderID, final String platOrderID, final String currency, final String verify, final String orderType, final int quantity){
        log("buySucceedStatistic---orderID:"+orderID+",platOrderID:"+platOrderID+",verify:"+verify+",orderType:"+orderType+",quantity:"+quantity);
        PaySqliteHelper.getInstance(context).queryAll(orderID, new PaySqliteHelper.PayQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> list) {
                // An empty result ends here, and nothing is reported for this order.
                if(list.size()>0){
                    PayLogUtil.LogD("COM-AppsFlyer","支付成功重新订单信息：" + list.toString());
                    PayData payData = list.get(0);
                    PayLogUtil.LogD("COM-AppsFlyer","支付成功重新订单信息：" + payData.toString());

                    onSucceedEvent(orderID,platOrderID,payData.productPrice,payData.productDesc,payData.productId,currency,verify,orderType,quantity);
                    paySuccessEvent(payData.productId, quantity);
                }
            }
        });
        NDStatisticsAgent.getInstance().flush();
    }

    /**
     * The failed in_app_purchase event is always sent with the given productID, even when it is
     * empty. The pay_fail funnel event needs a sku: if productID is empty, the sku is taken from
     * the first stored row for orderID, and no pay_fail event is sent when there is no row;
     * otherwise productID is used directly.
     */
    public void buyFailedStatistic(Context context,final String orderID,final String productID,int errorCode,String errorMsg){
        log("buyFailedStatistic---orderID:"+orderID+",errorMsg:"+errorMsg);

        HashMap<String,Object> params = new HashMap<>();
        params.put("action","complete");
        params.put("result","failed");
        params.put("dbt_orderId",orderID);
        params.put("sku",productID);
        params.put("error_code",errorCode);
        params.put("msg",errorMsg);
        StatisticUtils.onNewEvent("in_app_purchase",params);
        if(TextUtils.isEmpty(productID)){
            PaySqliteHelper.getInstance(context).queryAll(orderID, new PaySqliteHelper.PayQueryCallback() {
                @Override
                public void onQuerySuccess(List<PayData> list) {
                    if (list.size() > 0) {
                        PayData payData = list.get(0);
                        payFailEvent(payData.productId);
                    }
                }
            });
        } else {
            payFailEvent(productID);
        }
        NDStatisticsAgent.getInstance().flush();
    }


    /**
     * 购买步骤相关事件
     * @param sku
     * @param action
     */
    public void buyProductEvent(String sku, String action){
        // Generic step event: the caller supplies the action, and the sku is the only other
        // parameter.
        PayLogUtil.LogD(TAG, "buyProductEvent---sku:"+sku+",action:"+action);
        HashMap<String,Object> params = new HashMap<>();
        params.put("action",action);
        params.put("sku",sku);
        StatisticUtils.onNewEvent("in_app_purchase",params);
    }

    /**
     * 查询订单结果埋点
     * @param result
     */
    public void queryFixOrderStatistic(List<Map<String, String>> result){
        // Sends one fix_order_query event per map, in list order; a null or empty list sends
        // nothing.
        PayLogUtil.LogD(TAG, "queryFixOrderStatistic");

        if(result != null && result.size()>0){
            for (int i=0; i<result.size(); i++){
                Map<String,String> orderResult = result.get(i);
                queryFixOrderEvent(orderResult);
            }
        }
    }

    /**
     * Same loop as queryFixOrderStatistic, but each map becomes a refund_product_query event.
     */
    public void queryRefundProductStatistic(List<Map<String, String>> result){
        Logger.LogD(TAG, "queryRefundProductStatistic");

        if(result != null && result.size()>0){
            for (int i=0; i<result.size(); i++){
                Map<String,String> orderResult = result.get(i);
                queryRefundProductEvent(orderResult);
            }
        }
    }

    /**
     * Reports the outcome of fixing one order under action fix_order_result; status and msg are
     * passed through as given.
     */
    public void fixOrderResultStatistic(String orderNO,String orderStatus,String msg){
        PayLogUtil.LogD(TAG, "fixOrderResultStatistic---orderNO:"+orderNO+",orderStats:"+orderStatus+",msg:"+msg);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_result");
        params.put("dbt_orderId", orderNO);
        params.put("status", orderStatus);
        params.put("msg", msg);
        StatisticUtils.onNewEvent("in_app_purchase", params);
    }

    /**
     * Reports action refund_product_result with only the order number; no sku or status is
     * included.
     */
    public void refundProductFinishStatistic(String orderNo){
        Logger.LogD(TAG, "fixOrderResultStatistic---orderNo:"+orderNo);
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "refund_product_result");
        params.put("dbt_orderId", orderNo);
        StatisticUtils.onNewEvent("in_app_purchase", params);
    }

    /**
     * 发道具相关埋点
     * @param orderID
     * @param platOrderNum
     * @param status
     * @param resMsg
     */
    public void sendPropertyStatistic(String orderID,String platOrderNum,String status,String resMsg){
        // Reports a send_property step for one order, carrying both order numbers, the status and
        // the response message as given.
        PayLogUtil.LogD(TAG, "sendDaoJuStatistic---orderID:"+orderID+",pltOrderNum:"+platOrderNum+",status:"+status+",resMsg:"+resMsg);
        HashMap<String,Object> params = new HashMap<>();
        params.put("action","send_property");
        params.put("dbt_orderId",orderID);
        params.put("plat_orderID",platOrderNum);
        params.put("status",status);
        params.put("msg",resMsg);
        StatisticUtils.onNewEvent("in_app_purchase",params);
    }


    /**
     * Builds the same parameters as buyProductEvent; newOrderStatistic calls it with action
     * create_order.
     */
    private void newOrderEvent(String sku,String action){
        log("buyProductEvent---sku:"+sku+",action:"+action);
        HashMap<String,Object> params = new HashMap<>();
        params.put("action",action);
        params.put("sku",sku);
        StatisticUtils.onNewEvent("in_app_purchase",params);
    }

    /**
     * Static, so it can be called without the singleton. The unit amount is multiplied by quantity
     * in BigDecimal, and building the BigDecimal from the Float's string form keeps the decimal as
     * printed: amount 0.99 with quantity 3 gives exactly 2.97 before floatValue. A null amount
     * becomes the string null, which the BigDecimal constructor rejects with
     * NumberFormatException.
     */
    public static void onSucceedEvent(final String orderID, String platOrderID, Float amount, String contentType, String contentId, String currency, String verify, String orderType, final int quantity){
        PayLogUtil.LogD(TAG, "onSucceedEvent---orderID:"+orderID+",platOrderID:"+platOrderID+",amount:"+amount+
            ",contentType:"+contentType+",contentId:"+contentId+",currency:"+currency+",verify:"+verify+",orderType:"+orderType);

        //按购买数量计算总价
        BigDecimal decimal = new BigDecimal(""+amount);
        float totalPrice = decimal.multiply(new BigDecimal(quantity)).floatValue();
        PayLogUtil.LogD(TAG, "totalPrice:"+totalPrice);

        StatisticHelper.onEventRevenue(totalPrice,contentType,contentId,currency);

        // HashMap rounds the capacity 11 up to a 16-slot table with a resize threshold of 12, so
        // the 11 keys below fit without a resize.
        HashMap<String, Object> params = new HashMap<String, Object>(11);
        params.put("action", "complete");
        params.put("result", "succeed");
        params.put("dbt_orderId", orderID);
        params.put("plat_orderID",platOrderID);
        // price is the unit amount; only the revenue, ApplogHelper and GravityEngineHelper calls
        // use the total multiplied by quantity.
        params.put("price", amount);
        params.put("_desc", contentType);
        params.put("sku", contentId);
        params.put("currency", currency);
        params.put("verify", verify);
        params.put("order_type", orderType);
        params.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", params, new int[] {1});

        // For both this report and the next one, the pay channel is looked up from the product id
        // through PayManagerCom.getPayChannelStatic.
        ApplogHelper.getInstance().eventPayPurchase(orderType,contentId, orderID, quantity, PayManagerCom.getPayChannelStatic(contentId),true, totalPrice);
        // Converts the total to an int of hundredths by truncation: amount 6.0 with quantity 2
        // gives 12.0 and sends 1200, and any fraction below a hundredth is dropped.
        GravityEngineHelper.getInstance().onPayEvent((int)(totalPrice*100), currency, orderID, "", PayManagerCom.getPayChannelStatic(contentId));
    }

    /**
     * 支付界面弹出
     * @param sku
     */
    public void payShowEvent(String sku){
        // Each funnel wrapper below only logs and calls payEvent with a fixed event ID; wrappers
        // that pass no count or quantity send neither key.
        PayLogUtil.LogD(TAG, "payShowEvent---sku:"+sku);
        payEvent("pay_show",sku);
    }

    /**
     * 点击购买按钮
     * @param sku
     */
    public void payClickEvent(String sku){
        PayLogUtil.LogD(TAG, "payClickEvent---sku:"+sku);
        payEvent("pay_click",sku);
    }

    /**
     * 支付成功
     * @param sku 商品id
     * @param quantity 购买数量
     */
    public void paySuccessEvent(String sku, int quantity){
        PayLogUtil.LogD(TAG, "paySuccessEvent---sku:"+sku);
        // The only funnel event that passes a quantity; payEvent also adds mode_name and
        // mode_level for pay_success.
        payEvent("pay_success",sku,0,quantity);
    }

    /**
     * 支付失败
     * @param sku
     */
    public void payFailEvent(String sku){
        PayLogUtil.LogD(TAG, "payFailEvent---sku:"+sku);
        payEvent("pay_fail",sku);
    }

    /**
     * 点击恢复购买按钮
     * @param sku
     */
    public void resumeRequestEvent(String sku){
        PayLogUtil.LogD(TAG, "resumeRequestEvent---sku:"+sku);
        payEvent("resume_request",sku);
    }

    /**
     * 恢复购买成功
     * @param sku
     */
    public void resumeSuccessEvent(String sku){
        PayLogUtil.LogD(TAG, "resumeSuccessEvent---sku:"+sku);
        payEvent("resume_success",sku);
    }

    /**
     * 订阅购买过期
     * @param sku
     */
    public void subscriptionOverEvent(String sku){
        PayLogUtil.LogD(TAG, "subscriptionOverEvent---sku:"+sku);
        payEvent("subscriptions_over",sku);
    }

    /**
     * 订阅购买续期
     * @param sku
     * @param subscriptionsCount
     */
    public void subscriptionRenewEvent(String sku, int subscriptionsCount){
        PayLogUtil.LogD(TAG, "subscriptionRenewEvent---sku:"+sku+",count:"+subscriptionsCount);
        // Passes the count with quantity 0, so the quantity key is left out; a count of 0 would
        // also leave out subscriptions_count.
        payEvent("subscriptions_renew",sku,subscriptionsCount,0);
    }

    /**
     * 查询订阅
     * @param sku
     */
    public static void querySubsEvent(String sku) {
        PayLogUtil.LogD(TAG, "querySubsEvent---sku:"+sku);

        // Unlike the retry and complete variants, this method is static and sends only the sku
        // with action query_subscription.
        HashMap<String,Object> params = new HashMap<>();
        params.put("sku",sku);
        params.put("action","query_subscription");
        StatisticUtils.onNewEvent("in_app_purchase",params,new int[] {1});
    }

    /**
     * 查询订阅重试
     * @param sku
     * @param orderId
     * @param status
     * @param expiryTimeStr
     */
    public void querySubsRetryEvent(String sku, String orderId, int status, String expiryTimeStr) {
        PayLogUtil.LogD(TAG, "querySubsRetryEvent---sku:"+sku+",orderId:"+orderId+",status:"+status+",expiryTimeStr:"+expiryTimeStr);

        // Raw HashMap; status is stored as a string, so 3 becomes "3", and the expiry time string
        // goes under result.
        HashMap params = new HashMap();
        params.put("sku",sku);
        params.put("dbt_orderId",orderId);
        params.put("status", ""+status);
        params.put("result",expiryTimeStr);
        params.put("action","query_subscription_retry");
        StatisticUtils.onNewEvent("in_app_purchase",params,new int[] {1});
    }

    /**
     * 查询订阅完成
     * @param sku
     * @param orderId
     * @param status
     * @param expiryTimeStr
     */
    public void querySubsCompleteEvent(String sku, String orderId, int status, String expiryTimeStr) {
        PayLogUtil.LogD(TAG, "querySubsCompleteEvent---sku:"+sku+",orderId:"+orderId+",status:"+status+",expiryTimeStr:"+expiryTimeStr);

        // Same parameters as the retry event; only the action value differs.
        HashMap params = new HashMap();
        params.put("sku",sku);
        params.put("dbt_orderId",orderId);
        params.put("status", ""+status);
        params.put("result",expiryTimeStr);
        params.put("action","query_subscription_complete");
        StatisticUtils.onNewEvent("in_app_purchase",params,new int[] {1});
    }

    /**
     * The two-argument form passes 0 for both counts, so neither subscriptions_count nor quantity
     * is added.
     */
    private void payEvent(String eventID, String sku){
        PayLogUtil.LogD(TAG, "payEvent---eventId:"+eventID+",sku:"+sku);
        payEvent(eventID,sku,0, 0);
    }

    private void payEvent(String eventId, String sku, int subscriptionsCount, int quantity){
        PayLogUtil.LogD(TAG, "payEvent---eventId:"+eventId+",sku:"+sku+",quantity:"+quantity+",subscriptions_count:"+subscriptionsCount);

        // A null or empty event ID sends nothing; every caller in this class passes a non-empty
        // literal.
        if(eventId==null || eventId.isEmpty()) return;

        // game_name is read from StatisticFilter at send time, so the event carries whatever value
        // StatisticFilter holds when it fires.
        String gameName = StatisticFilter.getInstance().getGameName();
        PayLogUtil.LogD(TAG, "payEvent---sku:"+sku+",gameName:"+gameName);
        HashMap<String,Object> params = new HashMap<>();
        // A zero count counts as absent: each key is added only when its value is non-zero.
        if(subscriptionsCount!=0){
            params.put("subscriptions_count",subscriptionsCount);
        }
        params.put("game_name",gameName);
        params.put("sku",sku);
        if(quantity!=0){
            params.put("quantity",quantity);
        }

        // Only pay_success carries the current mode name and level from StatisticFilter.
        if(TextUtils.equals("pay_success",eventId)) {
            params.put("mode_name",StatisticFilter.getInstance().getModeName());
            params.put("mode_level",StatisticFilter.getInstance().getModeLevel());
        }

        StatisticUtils.onNewEvent(eventId,params);
    }

    /**
     * 去广告事件
     */
    public static void onRemoveAdsStatic() {
        // This method and the three static methods after it differ only in the action value sent
        // under in_app_purchase.
        PayLogUtil.LogD(TAG, "onRemoveAdsStatic");

        HashMap<String, Object> events = new HashMap<>();
        events.put("action", "remove_ads");
        StatisticUtils.onNewEvent("in_app_purchase", events,new int[] {1});
    }

    /**
     * 恢复去广告成功事件
     */
    public static void onRestoreAdsStatic() {
        PayLogUtil.LogD(TAG, "onRestoreAdsStatic");

        HashMap<String, Object> events = new HashMap<>();
        events.put("action", "restore_ads");
        StatisticUtils.onNewEvent("in_app_purchase", events,new int[] {1});
    }

    /**
     * 去视频广告事件
     */
    public static void onRemoveVideoAdsStatic() {
        PayLogUtil.LogD(TAG, "onRemoveVideoAdsStatic");

        HashMap<String, Object> events = new HashMap<>();
        events.put("action", "remove_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", events,new int[] {1});
    }

    /**
     * 恢复去视频广告成功事件
     */
    public static void onRestoreVideoAdsStatic() {
        PayLogUtil.LogD(TAG, "onRestoreVideoAdsStatic");

        HashMap<String, Object> events = new HashMap<>();
        events.put("action", "restore_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", events,new int[] {1});
    }

    private void queryFixOrderEvent(Map<String,String> result){
        PayLogUtil.LogD(TAG, "queryFixOrderEvent");

        // The map's action entry is reported under result. A missing quantity defaults to 1, but a
        // non-numeric one throws NumberFormatException; this method does not catch it, so the loop
        // in queryFixOrderStatistic stops at that entry.
        String dbtOrderID = result.get("orderNo");
        String prodId = result.get("prodId");
        String status = result.get("action");
        String quantityStr = result.get("quantity");
        int quantity = 1;
        if(quantityStr != null && !TextUtils.isEmpty(quantityStr)) {
            quantity = Integer.parseInt(quantityStr);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "fix_order_query");
        params.put("dbt_orderId", dbtOrderID);
        params.put("sku", prodId);
        params.put("result", status);
        params.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", params,new int[] {1});
    }

    private void queryRefundProductEvent(Map<String,String> result){
        Logger.LogD(TAG, "queryRefundProductEvent");

        String orderNO = result.get("orderNo");
        String prodId = result.get("prodId");
        // Unlike queryFixOrderEvent, a bad quantity is caught here: the stack trace is printed and
        // quantity stays 1, so "2x" is reported as 1.
        int quantity = 1;
        try{
            String quantityStr = result.get("quantity");
            if(quantityStr != null && !TextUtils.isEmpty(quantityStr)){
                quantity = Integer.parseInt(quantityStr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        HashMap<String,Object> params = new HashMap<>();
        params.put("action", "refund_product_query");
        params.put("dbt_orderId", orderNO);
        params.put("sku", prodId);
        params.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", params,new int[] {1});
    }

    /**
     * 支付性能统计
     * @param events
     */
    public static void payPerformanceEvent(HashMap<String, Object> events) {
        // Sends the caller's map unchanged under the pay_performance event, with no action key
        // added.
        StatisticUtils.onNewEvent("pay_performance", events,new int[] {1});
    }

    private void log(String msg){
        PayLogUtil.LogD(TAG,msg);
    }

}
