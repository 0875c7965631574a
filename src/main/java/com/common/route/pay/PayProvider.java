/*
 * Declares the payment contract. Setup runs through two init overloads, initInApplication and
 * initAfterPrivacy, and Activity lifecycle and permission results are passed in. The rest covers
 * product purchase, order, restore, refund and subscription calls. Many calls return results as
 * Strings or ints, while several answer through the callback interfaces instead of a return value.
 * The ad-removal hooks match by name the set and restore pairs in AdsManagerProvider, and
 * thirdUserLogin hands a LoginDelegate to the implementation. No method has a default body, so an
 * implementer must supply all of them.
 */
package com.common.route.pay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.common.login.LoginDelegate;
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
import com.fendarel.service.IProvider;

public interface PayProvider extends IProvider {

    /**
     * The overload with isDynamicLoad carries one extra flag; implementers must supply both, since
     * neither has a default body.
     */
    void init(Context context, boolean isDynamicLoad);

    void init(Context context);

    void initInApplication(Application application);

    boolean supportMsgPayStatic();

    boolean supportExit();

    boolean isLimitPay();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * The overload below lacks the int time argument, and both must be implemented.
     */
    void startCertification(CertificationDelegate delegate, int time);

    void startCertification(CertificationDelegate delegate);

    void onRemoveAdsStatic();

    void onRestoreAdsStatic();

    void onRemoveVideoAdsStatic();

    void onRestoreVideoAdsStatic();

    void initInGameFirstSceneLoadEnd(Context context);

    void initInStartAct(Context context);

    void payClickEventStatic(String pay_id);

    void payFailEventStatic(String pay_id);

    void payShowEventStatic(String pay_id);

    void gameCenterStatic();

    void jumpGameCenter();

    boolean launcherByGameCenter();

    void exit(Context context);

    int getPayStatusStatic();

    String getAllFailedOrderIDStatic();

    /**
     * These order lookups return through callbacks, while getAllFailedOrderIDStatic and
     * getAllUnFinishOrderIDStatic return a String directly.
     */
    void getFixOrdersByPlatStatic(GetFixOrdersByPlatCallback callback);

    void getFailedOrdersByPlatStatic(GetFailedOrdersByPlatCallback callback);

    void fixOrderResultByPlatStatic(String order_id, String productId, String transactionId);

    String getAllUnFinishOrderIDStatic();

    boolean queryUnFinishOrderFromServerStatic();

    boolean hasUnFinishOrderStatic(String productId);

    void buyProductEventStatic(String pay_id, String product_id);

    boolean needCertification(boolean isOpenGameCanshu);

    String getPayVarStatic();

    String getPlatKeyStatic();

    String getProductNameStatic(String product_id);

    String getProductInfoStatic(String product_id);

    void loadProductInfoStatic(String currentProductId);

    void newOrderInfoByGameStatic(String pay_id, String extra, NewOrderInfoCallback callback);

    void newOrderInfoByStrongNetGameStatic(String pay_id, String extra, NewOrderInfoCallback callback);

    /**
     * buyProductStatic has two forms: one takes a url-parameter String and returns a String, and
     * the other returns nothing and reports through a TrackPlatPayResultToServerCallback.
     */
    String buyProductStatic(String urlParm);

    void buyProductStatic(String prefixKetStatic, String currentProductId, TrackPlatPayResultToServerCallback callback);

    void buySuccessCallBackFormUserStatic(String orderIdFromServer, TrackPayResultToServerCallback callback);

    /**
     * Takes a status int with an order id; getPayStatusStatic returns a status int without any
     * order id.
     */
    void setPayStatusStatic(int status, String orderId);

    boolean isShowBuyPriceMoreThen30Static();

    void queryOrderfromServerStatic(String orderId, int payStatus);

    void jumpGameRecommendStatic();

    int getServerStatusStatic(String pack_id);

    String restoreProductStatic(String pack_id);

    boolean isNeedResotreStatic();

    void startRestoreStatic(StartRestoreStaticCallback callback);

    /**
     * date is passed as a String, so any parsing is left to the implementation.
     */
    void getSubscriptionResultStatic(String productId, String date, SubscriptionResultCallback callback);

    void manageSubscriptionStatic(String productId);

    void refundProductFinishStatic(String orderId_fromServer);

    boolean isSupportPayStatic();

    void getRefundProduct(GetRefundProductCallback callback);

    void reportTestDevice(ReportTestDeviceCallback callback);

    void thirdUserLogin(LoginDelegate delegate);

    void initAfterPrivacy(Context context);

    void launcherOnCreate(Intent intent);

    boolean canJumpStoreComment();

    void jumpStoreComment();

    void jumpLeisureSubject();

    /**
     * Receives raw MotionEvents; since it returns void, the interface sets no rule on consuming
     * them.
     */
    void dispatchTouchEvent(MotionEvent ev);

}
