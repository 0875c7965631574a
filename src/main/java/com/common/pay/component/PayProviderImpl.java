/*
 * Implements the PayProvider routing interface by forwarding calls to PayManagerCom. The four ad
 * statistics events go to PayStatisticUtil and the test-device report goes to PayUtil instead. The
 * class has no fields, so each result is exactly what the delegate returns at that moment. Methods
 * PayManagerCom offers on its instance go through getInstance(), and the rest are static calls.
 * Init and lifecycle calls reach the delegate in the order the host makes them, since nothing here
 * reorders, filters or guards them.
 */
package com.common.pay.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.common.login.LoginDelegate;
import com.common.pay.NetCallback;
import com.common.pay.NetResultBean;
import com.common.pay.PayManagerCom;
import com.common.pay.PayStatisticUtil;
import com.common.pay.PayUtil;
import com.common.pay.utils.PayPerformanceUtils;
import com.common.route.pay.PayProvider;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.ReportTestDeviceCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;

public class PayProviderImpl implements PayProvider {
    /**
     * Arguments pass straight through, so what a given Context triggers is decided entirely by
     * PayManagerCom.
     */
    @Override
    public void init(Context context) {
        PayManagerCom.getInstance().init(context);
    }

    /**
     * The preInit flag is passed on unchanged; this class attaches no meaning to it.
     */
    @Override
    public void init(Context context, boolean preInit) {
        PayManagerCom.getInstance().init(context,preInit);
    }

    /**
     * One of several separate init stages, each forwarded on its own; which stage runs first is up
     * to the host that calls them.
     */
    @Override
    public void initInStartAct(Context context) {
        PayManagerCom.getInstance().initInStartAct(context);
    }

    /**
     * The launcher Intent is handed over exactly as received, with no checks here.
     */
    @Override
    public void launcherOnCreate(Intent intent) {
        PayManagerCom.getInstance().launcherOnCreate(intent);
    }

    /**
     * A stage that waits for the privacy step; this class forwards it without checking whether
     * earlier stages ran.
     */
    @Override
    public void initAfterPrivacy(Context context) {
        PayManagerCom.getInstance().initAfterPrivacy(context);
    }

    /**
     * The only stage that receives the Application rather than a Context.
     */
    @Override
    public void initInApplication(Application application) {
        PayManagerCom.getInstance().initInApplication(application);
    }

    /**
     * Forwarded like the other stages, with no state kept here to show it was called.
     */
    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        PayManagerCom.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    /**
     * The lifecycle relays from onStart through onDestroy each pass one event on with no arguments
     * and no extra logic.
     */
    @Override
    public void onStart() {
        PayManagerCom.getInstance().onStart();
    }

    @Override
    public void onResume() {
        PayManagerCom.getInstance().onResume();
    }

    @Override
    public void onPause() {
        PayManagerCom.getInstance().onPause();
    }

    @Override
    public void onStop() {
        PayManagerCom.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        PayManagerCom.getInstance().onDestroy();
    }

    /**
     * Request codes, result codes, permission arrays and grant results pass through untouched, so
     * any matching on request codes happens in PayManagerCom.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayManagerCom.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PayManagerCom.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns nothing, so the provider cannot report whether the event was consumed.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        PayManagerCom.getInstance().dispatchTouchEvent(ev);
    }

    /**
     * The host can ask supportExit first and then call exit; the two are independent calls, and
     * this class does not link them.
     */
    @Override
    public boolean supportExit() {
        return PayManagerCom.getInstance().supportExit();
    }

    @Override
    public void exit(Context context) {
        PayManagerCom.getInstance().exit(context);
    }

    @Override
    public void thirdUserLogin(LoginDelegate delegate) {
        PayManagerCom.getInstance().thirdUserLogin(delegate);
    }

    /**
     * The one-argument form returns the manager's String result directly. The three-argument
     * overload below reports through TrackPlatPayResultToServerCallback instead of returning one.
     */
    @Override
    public String buyProductStatic(String product) {
        return PayManagerCom.buyProductStatic(product);
    }

    @Override
    public void buyProductStatic(String product, String orderID, final TrackPlatPayResultToServerCallback callback) {
        PayManagerCom.buyProductStatic(product, orderID, callback);
    }

    @Override
    public boolean isSupportPayStatic() {
        return PayManagerCom.isSupportPayStatic();
    }

    @Override
    public boolean hasUnFinishOrderStatic(String product) {
        return PayManagerCom.hasUnFinishOrderStatic(product);
    }

    /**
     * startCreateOrderPre runs before the delegate, so whatever it records comes ahead of all of
     * PayManagerCom's work for the new order. The strong-net variant below does the same.
     */
    @Override
    public void newOrderInfoByGameStatic(String hyOrderID, String gameOrderID, final NewOrderInfoCallback callback) {
        PayPerformanceUtils.startCreateOrderPre();
        PayManagerCom.newOrderInfoByGameStatic(hyOrderID, gameOrderID, callback);
    }

    @Override
    public void newOrderInfoByStrongNetGameStatic(String hyOrderID, String gameOrderID, final NewOrderInfoCallback callback) {
        PayPerformanceUtils.startCreateOrderPre();
        PayManagerCom.newOrderInfoByStrongNetGameStatic(hyOrderID, gameOrderID, callback);
    }

    /**
     * The int status for the given key comes from PayManagerCom unchanged.
     */
    @Override
    public int getServerStatusStatic(String key) {
        return PayManagerCom.getServerStatusStatic(key);
    }

    @Override
    public void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback callback) {
        PayManagerCom.buySuccessCallBackFormUserStatic(orderID, callback);
    }

    /**
     * Unfinished and failed order IDs are each returned as a single String built by PayManagerCom.
     */
    @Override
    public String getAllUnFinishOrderIDStatic() {
        return PayManagerCom.getAllUnFinishOrderIDStatic();
    }

    @Override
    public boolean queryUnFinishOrderFromServerStatic() {
        return PayManagerCom.queryUnFinishOrderFromServerStatic();
    }

    @Override
    public String getAllFailedOrderIDStatic() {
        return PayManagerCom.getAllFailedOrderIDStatic();
    }

    /**
     * The interface method queryOrderfromServerStatic forwards to
     * PayManagerCom.queryOrderFromServerStatic; orderID and the int reason pass through unchanged.
     */
    @Override
    public void queryOrderfromServerStatic(String orderID, int reason) {
        PayManagerCom.queryOrderFromServerStatic(orderID, reason);
    }

    @Override
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback) {
        PayManagerCom.getFailedOrdersByPlatStatic(callback);
    }

    @Override
    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback) {
        PayManagerCom.getFixOrdersByPlatStatic(callback);
    }

    @Override
    public void fixOrderResultByPlatStatic(String orderID, String receipt, String status) {
        PayManagerCom.fixOrderResultByPlatStatic(orderID, receipt, status);
    }

    /**
     * getRefundProduct forwards to getRefundProductByPlatStatic with the same callback.
     */
    @Override
    public void getRefundProduct(GetRefundProductCallback callback) {
        PayManagerCom.getRefundProductByPlatStatic(callback);
    }

    @Override
    public void refundProductFinishStatic(String product) {
        PayManagerCom.refundProductFinishStatic(product);
    }

    @Override
    public void startRestoreStatic(StartRestoreStaticCallback callback) {
        PayManagerCom.startRestoreStatic(callback);
    }

    /**
     * isNeedResotreStatic, spelled as the interface declares it, returns
     * PayManagerCom.isNeedRestoreStatic().
     */
    @Override
    public boolean isNeedResotreStatic() {
        return PayManagerCom.isNeedRestoreStatic();
    }

    @Override
    public String restoreProductStatic(String product) {
        return PayManagerCom.restoreProductStatic(product);
    }

    @Override
    public void getSubscriptionResultStatic(String product, String orderID, SubscriptionResultCallback callback) {
        PayManagerCom.getSubscriptionResultStatic(product, orderID, callback);
    }

    /**
     * This overload passes certType through; the single-argument one below leaves the choice of
     * type to PayManagerCom.
     */
    @Override
    public void startCertification(CertificationDelegate certificationDelegate, int certType) {
        PayManagerCom.getInstance().startCertification(certificationDelegate,certType);
    }

    @Override
    public void startCertification(CertificationDelegate certificationDelegate) {
        PayManagerCom.getInstance().startCertification(certificationDelegate);
    }

    @Override
    public boolean isLimitPay() {
        return PayManagerCom.getInstance().isLimitPay();
    }

    /**
     * The caller supplies limitPay, so it can pass the result of isLimitPay() above or any other
     * value; nothing here links the two.
     */
    @Override
    public boolean needCertification(boolean limitPay) {
        return PayManagerCom.getInstance().needCertification(limitPay);
    }

    @Override
    public int getPayStatusStatic() {
        return PayManagerCom.getPayStatusStatic();
    }

    /**
     * The setter and getStatic above both go to PayManagerCom's static pay status methods; this
     * class caches nothing between them.
     */
    @Override
    public void setPayStatusStatic(int payStatus, String channel) {
        PayManagerCom.setPayStatusStatic(payStatus, channel);
    }

    @Override
    public String getProductNameStatic(String product) {
        return PayManagerCom.getProductNameStatic(product);
    }

    /**
     * The plat key, price flag, message-pay support and pay variable are each read from
     * PayManagerCom on every call.
     */
    @Override
    public String getPlatKeyStatic() {
        return PayManagerCom.getPlatKeyStatic();
    }

    @Override
    public boolean isShowBuyPriceMoreThen30Static() {
        return PayManagerCom.isShowBuyPriceMoreThen30Static();
    }

    @Override
    public boolean supportMsgPayStatic() {
        return PayManagerCom.supportMsgPayStatic();
    }

    @Override
    public void gameCenterStatic() {
        PayManagerCom.gameCenterStatic();
    }

    @Override
    public void jumpGameRecommendStatic() {
        PayManagerCom.jumpGameRecommendStatic();
    }

    @Override
    public String getPayVarStatic() {
        return PayManagerCom.getPayVarStatic();
    }

    /**
     * The jump and store-comment calls go to the PayManagerCom instance; canJumpStoreComment and
     * jumpStoreComment are separate calls with no check between them here.
     */
    @Override
    public void jumpLeisureSubject() {
        PayManagerCom.getInstance().jumpLeisureSubject();
    }

    @Override
    public boolean launcherByGameCenter() {
        return PayManagerCom.getInstance().launcherByGameCenter();
    }

    @Override
    public void jumpGameCenter() {
        PayManagerCom.getInstance().jumpGameCenter();
    }

    @Override
    public boolean canJumpStoreComment() {
        return PayManagerCom.getInstance().canJumpStoreComment();
    }

    @Override
    public void jumpStoreComment() {
        PayManagerCom.getInstance().jumpStoreComment();
    }


    /**
     * Only starts loading and returns nothing; getProductInfoStatic below returns whatever String
     * PayManagerCom holds when it is called.
     */
    @Override
    public void loadProductInfoStatic(String product) {
        PayManagerCom.loadProductInfoStatic(product);
    }

    @Override
    public String getProductInfoStatic(String product) {
        return PayManagerCom.getProductInfoStatic(product);
    }

    /**
     * The buy, show, click and fail events forward their product or order id, and any extra info,
     * unchanged to the matching PayManagerCom event method.
     */
    @Override
    public void buyProductEventStatic(String product, String extInfo) {
        PayManagerCom.buyProductEventStatic(product,extInfo);
    }

    @Override
    public void payShowEventStatic(String orderId) {
        PayManagerCom.payShowEventStatic(orderId);
    }

    @Override
    public void payClickEventStatic(String orderId) {

        PayManagerCom.payClickEventStatic(orderId);
    }

    @Override
    public void payFailEventStatic(String orderId) {
        PayManagerCom.payFailEventStatic(orderId);
    }

    @Override
    public void manageSubscriptionStatic(String productID) {
        PayManagerCom.getInstance().manageSubscriptionStatic(productID);
    }

    /**
     * These four ad removal and restore events skip PayManagerCom and go straight to
     * PayStatisticUtil.
     */
    @Override
    public void onRemoveAdsStatic() {
        PayStatisticUtil.onRemoveAdsStatic();
    }

    @Override
    public void onRestoreAdsStatic() {
        PayStatisticUtil.onRestoreAdsStatic();
    }

    @Override
    public void onRemoveVideoAdsStatic() {
        PayStatisticUtil.onRemoveVideoAdsStatic();
    }

    @Override
    public void onRestoreVideoAdsStatic() {
        PayStatisticUtil.onRestoreVideoAdsStatic();
    }

    /**
     * Adapts PayUtil's NetCallback to the route-level ReportTestDeviceCallback. On success the
     * NetResultBean is dropped, and on failure the code and message pass through. A null callback
     * makes both outcomes no-ops, but PayUtil.reportTestDevice is still called.
     */
    @Override
    public void reportTestDevice(final ReportTestDeviceCallback reportTestDeviceCallback) {
        PayUtil.reportTestDevice(new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean bean) {
                if(reportTestDeviceCallback!=null){
                    reportTestDeviceCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                if(reportTestDeviceCallback!=null){
                    reportTestDeviceCallback.onFailed(errorCode,errorMessage);
                }
            }
        });
    }
}
