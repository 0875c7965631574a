/*
 * Gives app code one shared entry point to a payment provider looked up through the router. It
 * forwards initialization, activity lifecycle, purchase, order, restore, subscription,
 * certification, store-jump and ad-removal calls to that provider. The provider is resolved once,
 * when the single instance is built, and each method that touches it checks it for null first.
 * Without a provider, void calls without a callback do nothing and queries return fixed defaults.
 * Methods taking a callback invoke it at once on the calling thread with failure or empty values,
 * so callers waiting on a callback still get one answer.
 */
package com.common.common.helper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.common.login.LoginDelegate;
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
import com.fendarel.Router;

import java.util.ArrayList;

public class PayManagerHelper {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance;
     * without it another thread could see a non-null reference before the constructor's write to
     * payProvider is visible.
     */
    private static volatile PayManagerHelper mInstance = null;
    /**
     * Assigned only in the constructor and never reassigned, so the lookup is never retried: if
     * the router gave no PayProvider when the singleton was built, every call falls back to its
     * default for the life of this instance.
     */
    private PayProvider payProvider;

    /**
     * Private so instances come only from getInstance, which makes the router lookup here run
     * once.
     */
    private PayManagerHelper(){
        payProvider=Router.getInstance().getSingleProvider(PayProvider.class);
    }

    /**
     * Double-checked locking: the outer null test skips the lock on every call after the first,
     * and the inner test stops two threads that both saw null from each building an instance.
     */
    public static PayManagerHelper getInstance() {
        if (mInstance == null) {
            synchronized (PayManagerHelper.class) {
                if (mInstance == null) {
                    mInstance = new PayManagerHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        if (payProvider!=null) {
            payProvider.init(context);
        }
    }

    /**
     * Passes isGPCN through unchanged to the matching provider overload; this helper does not
     * choose between the two init variants.
     */
    public void init(Context context,boolean isGPCN) {
        if (payProvider!=null){
            payProvider.init(context,isGPCN);
        }
    }

    /**
     * The init hooks below each forward to a same-named provider method; this class imposes no
     * order among them, so any ordering rule lives in the provider.
     */
    public void initInStartAct(Context context) {
        if (payProvider!=null){
            payProvider.initInStartAct(context);
        }
    }

    public void launcherOnCreate(Intent intent) {
        if (payProvider!=null){
            payProvider.launcherOnCreate(intent);
        }
    }

    public void initAfterPrivacy(Context context) {
        if (payProvider!=null){
            payProvider.initAfterPrivacy(context);
        }
    }

    public void initInApplication(Application application) {
        if (payProvider!=null){
            payProvider.initInApplication(application);
        }
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        if (payProvider!=null) {
            payProvider.initInGameFirstSceneLoadEnd(context);
        }
    }

    /**
     * Lifecycle and event forwarders; with no provider they are silently dropped.
     */
    public void onStart() {
        if (payProvider!=null) {
            payProvider.onStart();
        }
    }

    public void onResume() {
        if (payProvider!=null) {
            payProvider.onResume();
        }
    }

    public void onPause() {
        if (payProvider!=null) {
            payProvider.onPause();
        }
    }

    public void onStop() {
        if (payProvider!=null) {
            payProvider.onStop();
        }
    }

    public void onDestroy() {
        if (payProvider!=null) {
            payProvider.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payProvider!=null) {
            payProvider.onActivityResult(requestCode,resultCode,data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (payProvider!=null) {
            payProvider.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (payProvider!=null) {
            payProvider.dispatchTouchEvent(ev);
        }
    }

    /**
     * False without a provider, and exit below then does nothing either.
     */
    public boolean supportExit() {
        return payProvider==null?false:payProvider.supportExit();
    }

    public void exit(Context context) {
        if (payProvider!=null) {
            payProvider.exit(context);
        }
    }

    /**
     * Without a provider the delegate gets onLoginFailed(1, "") immediately; a null delegate is
     * skipped in that branch but handed to the provider as-is otherwise.
     */
    public void thirdUserLogin(LoginDelegate loginDelegate) {
        if (payProvider==null){
            if (loginDelegate!=null){
                loginDelegate.onLoginFailed(1,"");
            }
        }else{
            payProvider.thirdUserLogin(loginDelegate);
        }
    }

    /**
     * Returns "" without a provider, which a caller cannot tell apart from an empty provider
     * result.
     */
    public String buyProductStatic(String productId) {
        return payProvider==null?"":payProvider.buyProductStatic(productId);
    }

    /**
     * Without a provider the callback still fires synchronously, echoing exOrderId with "0" as its
     * second argument, empty strings for the rest and System.currentTimeMillis() as the timestamp,
     * so the caller's result-tracking path runs once.
     */
    public void buyProductStatic(String productId, String exOrderId, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        if (payProvider==null){
            if (trackPlatPayResultToServerCallback!=null){
                trackPlatPayResultToServerCallback.trackPlatPayResultToServer(exOrderId,"0","","",System.currentTimeMillis(),"");
            }
        }else{
            payProvider.buyProductStatic(productId,exOrderId,trackPlatPayResultToServerCallback);
        }
    }

    public boolean isSupportPayStatic() {
        return payProvider==null?false:payProvider.isSupportPayStatic();
    }

    /**
     * False without a provider, so no product id is ever reported as having an unfinished order.
     */
    public boolean hasUnFinishOrderStatic(String productId) {
        return payProvider==null?false:payProvider.hasUnFinishOrderStatic(productId);
    }

    /**
     * Both new-order methods report failure through payFailedCallback("", "") when no provider
     * exists; exOrderId and extraStr are then ignored.
     */
    public void newOrderInfoByGameStatic(String exOrderId, String extraStr, NewOrderInfoCallback newOrderInfoCallback) {
        if (payProvider==null){
            if (newOrderInfoCallback!=null){
                newOrderInfoCallback.payFailedCallback("","");
            }
        }else{
            payProvider.newOrderInfoByGameStatic(exOrderId,extraStr,newOrderInfoCallback);
        }
    }

    public void newOrderInfoByStrongNetGameStatic(String exOrderId, String extraStr, NewOrderInfoCallback newOrderInfoCallback) {
        if (payProvider==null){
            if (newOrderInfoCallback!=null){
                newOrderInfoCallback.payFailedCallback("","");
            }
        }else{
            payProvider.newOrderInfoByStrongNetGameStatic(exOrderId,extraStr,newOrderInfoCallback);
        }
    }

    /**
     * 0 without a provider, the same default getPayStatusStatic uses.
     */
    public int getServerStatusStatic(String orderID) {
        return payProvider==null?0:payProvider.getServerStatusStatic(orderID);
    }

    /**
     * The fallback passes empty strings and 0L, so unlike the three-argument buyProductStatic the
     * given orderID is not echoed back.
     */
    public void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback trackPayResultToServerCallback) {
        if (payProvider==null){
            if (trackPayResultToServerCallback!=null){
                trackPayResultToServerCallback.trackPayResultToServer("","","",0L);
            }
        }else{
            payProvider.buySuccessCallBackFormUserStatic(orderID,trackPayResultToServerCallback);
        }
    }

    public String getAllUnFinishOrderIDStatic() {
        return payProvider==null?"":payProvider.getAllUnFinishOrderIDStatic();
    }

    /**
     * Defaults to true without a provider, while supportExit, isSupportPayStatic and similar
     * queries default to false, so check each method's default before relying on it.
     */
    public boolean queryUnFinishOrderFromServerStatic() {
        return payProvider==null?true:payProvider.queryUnFinishOrderFromServerStatic();
    }

    public String getAllFailedOrderIDStatic() {
        return payProvider==null?"":payProvider.getAllFailedOrderIDStatic();
    }

    /**
     * Nothing is returned here, and with no provider the query request is dropped.
     */
    public void queryOrderfromServerStatic(String orderID, int query) {
        if (payProvider==null){

        }else{
            payProvider.queryOrderfromServerStatic(orderID,query);
        }
    }

    /**
     * The failed-order, fix-order, restore and refund lookups hand their callback a new empty
     * ArrayList when no provider exists, so listeners get a non-null list in that branch.
     */
    public void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        if (payProvider==null){
            if (getFailedOrdersByPlatCallback!=null){
                getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<>());
            }
        }else{
            payProvider.getFailedOrdersByPlatStatic(getFailedOrdersByPlatCallback);
        }
    }

    public void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        if (payProvider==null){
            if (getFixOrdersByPlatCallback!=null){
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<>());
            }
        }else{
            payProvider.getFixOrdersByPlatStatic(getFixOrdersByPlatCallback);
        }
    }

    /**
     * No-op without a provider, so the transaction id and receipt data are discarded.
     */
    public void fixOrderResultByPlatStatic(String orderID, String transactionID, String receiptData) {
        if (payProvider==null){

        }else{
            payProvider.fixOrderResultByPlatStatic(orderID,transactionID,receiptData);
        }
    }

    public void startRestoreStatic(StartRestoreStaticCallback startRestoreStaticCallback) {
        if (payProvider==null){
            if (startRestoreStaticCallback!=null){
                startRestoreStaticCallback.startRestoreStaticCallback(new ArrayList<>());
            }
        }else{
            payProvider.startRestoreStatic(startRestoreStaticCallback);
        }
    }

    public boolean isNeedResotreStatic() {
        return payProvider==null?true:payProvider.isNeedResotreStatic();
    }

    public String restoreProductStatic(String receiptData) {
        return payProvider==null?"":payProvider.restoreProductStatic(receiptData);
    }

    /**
     * Fallback reports empty strings and 0 for the int argument.
     */
    public void getSubscriptionResultStatic(String trackData, String productID, SubscriptionResultCallback subscriptionResultCallback) {
        if (payProvider==null){
            if (subscriptionResultCallback!=null){
                subscriptionResultCallback.getSubscriptionResultCallBack("","",0,"");
            }
        }else{
            payProvider.getSubscriptionResultStatic(trackData,productID,subscriptionResultCallback);
        }
    }

    /**
     * Both certification overloads call onFailed(0, "") without a provider; the code 0 differs
     * from the 1 used by thirdUserLogin's failure.
     */
    public void startCertification(CertificationDelegate delegate, int age) {
        if (payProvider==null){
            if (delegate!=null){
                delegate.onFailed(0,"");
            }
        }else{
            payProvider.startCertification(delegate,age);
        }
    }

    public void startCertification(CertificationDelegate delegate) {
        if (payProvider==null){
            if (delegate!=null){
                delegate.onFailed(0,"");
            }
        }else{
            payProvider.startCertification(delegate);
        }
    }

    public boolean isLimitPay() {
        return payProvider==null?true:payProvider.isLimitPay();
    }

    /**
     * Without a provider the caller's own flag is returned unchanged, e.g.
     * needCertification(false) yields false and needCertification(true) yields true.
     */
    public boolean needCertification(boolean needCer) {
        return payProvider==null?needCer:payProvider.needCertification(needCer);
    }

    public int getPayStatusStatic() {
        return payProvider==null?0:payProvider.getPayStatusStatic();
    }

    /**
     * status and key are dropped without a provider, and getPayStatusStatic keeps returning 0.
     */
    public void setPayStatusStatic(int status, String key) {
        if (payProvider==null){

        }else{
            payProvider.setPayStatusStatic(status,key);
        }
    }

    public String getProductNameStatic(String virtualID) {
        return payProvider==null?"":payProvider.getProductNameStatic(virtualID);
    }

    public String getPlatKeyStatic() {
        return payProvider==null?"":payProvider.getPlatKeyStatic();
    }

    public boolean isShowBuyPriceMoreThen30Static() {
        return payProvider==null?true:payProvider.isShowBuyPriceMoreThen30Static();
    }

    public boolean supportMsgPayStatic() {
        return payProvider==null?false:payProvider.supportMsgPayStatic();
    }

    public void gameCenterStatic() {
        if (payProvider==null){

        }else{
            payProvider.gameCenterStatic();
        }
    }

    public void jumpGameRecommendStatic() {
        if (payProvider==null){

        }else{
            payProvider.jumpGameRecommendStatic();
        }
    }

    /**
     * Returns the fixed literal "2.1" without a provider, unlike the other string getters here,
     * which return "".
     */
    public String getPayVarStatic() {
        return payProvider==null?"2.1":payProvider.getPayVarStatic();
    }

    public void jumpLeisureSubject() {
        if (payProvider==null) {

        }else{
            payProvider.jumpLeisureSubject();
        }
    }

    public boolean launcherByGameCenter() {
        return payProvider==null?false:payProvider.launcherByGameCenter();
    }

    public void jumpGameCenter() {
        if (payProvider==null) {

        }else{
            payProvider.jumpGameCenter();
        }
    }

    /**
     * False without a provider, matching jumpStoreComment, which then does nothing.
     */
    public boolean canJumpStoreComment() {
        return payProvider==null?false:payProvider.canJumpStoreComment();
    }

    public void jumpStoreComment() {
        if (payProvider==null) {

        }else{
            payProvider.jumpStoreComment();
        }
    }

    /**
     * Only starts a load and returns nothing; getProductInfoStatic reads the result back and
     * returns "" without a provider.
     */
    public void loadProductInfoStatic(String productId) {
        if (payProvider==null) {

        }else{
            payProvider.loadProductInfoStatic(productId);
        }
    }

    public String getProductInfoStatic(String productId) {
        return payProvider==null?"":payProvider.getProductInfoStatic(productId);
    }


    /**
     * Buy, show, click and fail event reports, each a no-op without a provider.
     */
    public void buyProductEventStatic(String productId, String exOrderId){
        if (payProvider==null) {

        }else{
            payProvider.buyProductEventStatic(productId,exOrderId);
        }
    }

    public void payShowEventStatic(String productId){
        if (payProvider==null) {

        }else{
            payProvider.payShowEventStatic(productId);
        }
    }

    public void payClickEventStatic(String productId){
        if (payProvider==null) {

        }else{
            payProvider.payClickEventStatic(productId);
        }
    }

    public void payFailEventStatic(String productId){
        if (payProvider==null) {

        }else{
            payProvider.payFailEventStatic(productId);
        }
    }

    /**
     * manageAllSubscriptionStatic routes through here, so its call is dropped too when no provider
     * exists.
     */
    public void manageSubscriptionStatic(String productId){
        if (payProvider==null) {

        }else{
            payProvider.manageSubscriptionStatic(productId);
        }
    }

    // an empty product id manages all subscriptions
    public void manageAllSubscriptionStatic(){
        manageSubscriptionStatic("");
    }

    /**
     * Ad and video-ad remove/restore notifications take no arguments and are dropped without a
     * provider.
     */
    public void onRemoveAdsStatic(){
        if (payProvider==null) {

        }else{
            payProvider.onRemoveAdsStatic();
        }
    }

    public void onRestoreAdsStatic(){
        if (payProvider==null) {

        }else{
            payProvider.onRestoreAdsStatic();
        }
    }

    public void onRemoveVideoAdsStatic(){
        if (payProvider==null) {

        }else{
            payProvider.onRemoveVideoAdsStatic();
        }
    }

    public void onRestoreVideoAdsStatic(){
        if (payProvider==null) {

        }else{
            payProvider.onRestoreVideoAdsStatic();
        }
    }

    /**
     * Fallback calls onFailed with two empty strings.
     */
    public void reportTestDevice(ReportTestDeviceCallback callback) {
        if (payProvider==null){
            if (callback!=null){
                callback.onFailed("","");
            }
        }else{
            payProvider.reportTestDevice(callback);
        }
    }

    public void getRefundProduct(GetRefundProductCallback callback) {
        if (payProvider==null){
            if (callback!=null){
                callback.onRefundProductCallback(new ArrayList<>());
            }
        }else{
            payProvider.getRefundProduct(callback);
        }
    }

    public void refundProductFinishStatic(String refundInfo) {
        if (payProvider==null){

        }else{
            payProvider.refundProductFinishStatic(refundInfo);
        }
    }
}
