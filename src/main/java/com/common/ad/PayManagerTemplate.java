/*
 * Routes the game's payment, order, restore, subscription and certification calls to the
 * PayManagerHelper singleton, and passes app lifecycle and launch hooks to it as well. Each call
 * goes one way into the helper. Results come back either as return values or through anonymous
 * callbacks that forward them to static UserGameHelper methods. The one exception is
 * certification, whose callbacks go to a delegate the caller supplies. Apart from the lazily
 * created instance, the class keeps no state and enforces no call order itself. Every public
 * method except dispatchTouchEvent and supportExit writes a debug log line before delegating.
 */
package com.common.ad;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.common.common.helper.PayManagerHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.utils.Logger;
import com.common.game.UserGameHelper;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;

import java.util.List;
import java.util.Map;

/**
 * Methods that only need the helper are static, so the game can call them without an instance.
 * Lifecycle, certification and store-jump methods are instance methods and are reached through
 * getInstance().
 */
public class PayManagerTemplate {
    /**
     * This one tag is used by every log line in the class, so all pay facade output can be
     * filtered together.
     */
    protected static final String TAG = "PayModule-PayManagerTemplate";

    /**
     * Set on the first getInstance() call and never cleared afterwards; none of the static methods
     * read it.
     */
    private static PayManagerTemplate instance;

    /**
     * Creates the object only when the field is still null, so later calls return the same object.
     * There is no locking around the null check.
     */
    public static PayManagerTemplate getInstance(){
        if(instance == null){
            instance = new PayManagerTemplate();
        }
        return instance;
    }

    /**
     * Each init variant below passes its argument straight to the matching helper method. Any
     * ordering between them is whatever the helper requires.
     */
    public void init(Context context) {
        Logger.noRemoveLogD(TAG,"init");
        PayManagerHelper.getInstance().init(context);
    }

    public void initInStartAct(Context context) {
        Logger.noRemoveLogD(TAG,"initInStartAct");
        PayManagerHelper.getInstance().initInStartAct(context);
    }

    /**
     * Receives the launching Intent and hands it unchanged to the helper.
     */
    public void launcherOnCreate(Intent ini) {
        Logger.noRemoveLogD(TAG,"launcherOnCreate");
        PayManagerHelper.getInstance().launcherOnCreate(ini);
    }

    /**
     * Delegates to the helper's initAfterPrivacy. The name of this facade method differs from the
     * name of the helper method it calls.
     */
    public void initAfterPrivac(Context context) {
        Logger.noRemoveLogD(TAG,"initAfterPrivac");
        PayManagerHelper.getInstance().initAfterPrivacy(context);
    }

    public void initInApplication(Application application) {
        Logger.noRemoveLogD(TAG,"initInApplication");
        PayManagerHelper.getInstance().initInApplication(application);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        Logger.noRemoveLogD(TAG,"initInGameFirstSceneLoadEnd");
        PayManagerHelper.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    /**
     * The lifecycle forwards from here to onDestroy log a short word ("resume", "pause", "stop")
     * rather than the full method name, then call the helper method of the same name.
     */
    public void onStart() {
        Logger.noRemoveLogD(TAG,"onStart");
        PayManagerHelper.getInstance().onStart();
    }

    public void onResume() {
        Logger.noRemoveLogD(TAG,"resume");
        PayManagerHelper.getInstance().onResume();
    }

    public void onPause() {
        Logger.noRemoveLogD(TAG,"pause");
        PayManagerHelper.getInstance().onPause();
    }

    public void onStop() {
        Logger.noRemoveLogD(TAG,"stop");
        PayManagerHelper.getInstance().onStop();
    }

    public void onDestroy() {
        Logger.noRemoveLogD(TAG,"onDestroy");
        PayManagerHelper.getInstance().onDestroy();
    }

    /**
     * Logs the request and result codes, but not the Intent, then passes all three values to the
     * helper.
     */
    public void onActivityResult(int req, int res, Intent i) {
        Logger.noRemoveLogD(TAG,"onActivityResult---requestCode:"+req+",resultCode:"+res);
        PayManagerHelper.getInstance().onActivityResult(req, res, i);
    }

    /**
     * The arrays are concatenated into the log string directly, so the log shows array references
     * rather than their elements. The helper still receives the arrays themselves.
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        Logger.noRemoveLogD(TAG,"onRequestPermissionsResult---requestCode:"+requestCode+",permissions:"+permissions+",grantResults:"+grantResults);
        PayManagerHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unlike its neighbours, this forwards without logging, so no log line is written per touch
     * event.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        PayManagerHelper.getInstance().dispatchTouchEvent(ev);
    }

    /**
     * Returns the helper's answer directly, without a log line.
     */
    public boolean supportExit() {
        return PayManagerHelper.getInstance().supportExit();
    }

    public void exit(Context context) {
        Logger.noRemoveLogD(TAG,"exit");
        PayManagerHelper.getInstance().exit(context);
    }

    /**
     * The LoginDelegate is passed to the helper as is; results reach the caller through that
     * delegate, not through a return value.
     */
    public void thirdUserLogin(LoginDelegate loginDelegate){
        Logger.noRemoveLogD(TAG,"thirdUserLogin");
        PayManagerHelper.getInstance().thirdUserLogin(loginDelegate);
    }

    /**
     * This overload returns whatever string the helper produces and attaches no callback.
     */
    public static String buyProductStatic(String pProductID){
        Logger.noRemoveLogD(TAG,"buyProductStatic---productID:"+pProductID);
        return PayManagerHelper.getInstance().buyProductStatic(pProductID);
    }

    /**
     * This overload returns nothing. The pay result instead reaches the server tracker through the
     * callback below.
     */
    public static void buyProductStatic(String pProductID, String orderID){
        Logger.noRemoveLogD(TAG,"buyProductStatic---productID:"+pProductID+",orderID:"+orderID);
        PayManagerHelper.getInstance().buyProductStatic(pProductID,orderID, new TrackPlatPayResultToServerCallback() {
            @Override
            public void trackPlatPayResultToServer(String pOrderId, String pProductId, String pFinalUserId, String pServer, long pVlue, String field) {
                // Forwards all six values, including the long amount and the extra field,
                // unchanged to UserGameHelper.
                UserGameHelper.trackPlatPayResultToServer(pOrderId,pProductId,pFinalUserId,pServer,pVlue,field);
            }
        });
    }

    public static boolean isSupportPayStatic(){
        Logger.noRemoveLogD(TAG," 游戏调用：是否支持支付功能 isSupportPayStatic");
        return  PayManagerHelper.getInstance().isSupportPayStatic();
    }

    /**
     * The per-product check happens entirely in the helper; this method only logs the product ID
     * and returns the result.
     */
    public static boolean hasUnFinishOrderStatic(String pProductID){
        Logger.noRemoveLogD(TAG,"游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:"+pProductID);
        return PayManagerHelper.getInstance().hasUnFinishOrderStatic(pProductID);
    }

    /**
     * Starts an order and registers three callbacks: order created, platform success, and payment
     * failure. Each callback logs its arguments and then hands them to the UserGameHelper method
     * of the same name.
     */
    public static void newOrderInfoByGameStatic(String pProductID,String pExtString) {
        Logger.noRemoveLogD(TAG,"游戏调用：创建订单 newOrderInfoByGameStatic---productID:"+pProductID+",ext:"+pExtString);
        // The callback object is built fresh on every call, so each order carries its own listener
        // into the helper.
        PayManagerHelper.getInstance().newOrderInfoByGameStatic(pProductID, pExtString, new NewOrderInfoCallback() {
            @Override
            public void startNewOrderCallback(String pFinalInternalOrderId) {
                Logger.noRemoveLogD(TAG,"游戏调用：创建订单成功回调 startNewOrderCallback---orderId:"+pFinalInternalOrderId);
                UserGameHelper.startNewOrderCallback(pFinalInternalOrderId);
            }

            @Override
            public void platSucceedCallback(String pInternalOrderId, String pPlayEXT) {
                Logger.noRemoveLogD(TAG,"游戏调用：支付成功回调 platSucceedCallback---orderId:"+pInternalOrderId+",json:"+pPlayEXT);
                UserGameHelper.platSucceedCallback(pInternalOrderId,pPlayEXT);
            }

            @Override
            public void payFailedCallback(String pInternalOrderId, String pPlayEXT) {
                // The failure path logs at error level, and its second argument is labelled as an
                // error message, whereas the success path labels it json.
                Logger.noRemoveLogE(TAG,"游戏调用：支付失败回调 payFailedCallback---orderId:"+pInternalOrderId+",errorMsg:"+pPlayEXT);
                UserGameHelper.payFailedCallback(pInternalOrderId,pPlayEXT);
            }
        });
    }

    /**
     * Mirrors newOrderInfoByGameStatic, but calls the helper's strong-network variant and logs
     * through LogD and LogE instead of the noRemoveLog methods. Its extra argument is labelled
     * businessInfo in the log.
     */
    public static void newOrderInfoByStrongNetGameStatic(String pProductID,String pExtString) {
        Logger.LogD(TAG,"游戏调用：创建订单 newOrderInfoByStrongNetGameStatic---productID:"+pProductID+",businessInfo:"+pExtString);
        PayManagerHelper.getInstance().newOrderInfoByStrongNetGameStatic(pProductID, pExtString, new NewOrderInfoCallback() {
            @Override
            public void startNewOrderCallback(String pFinalInternalOrderId) {
                Logger.LogD(TAG,"游戏调用：创建订单成功回调 startNewOrderCallback---orderId:"+pFinalInternalOrderId);
                UserGameHelper.startNewOrderCallback(pFinalInternalOrderId);
            }

            @Override
            public void platSucceedCallback(String pInternalOrderId, String pPlayEXT) {
                Logger.LogD(TAG,"游戏调用：支付成功回调 platSucceedCallback---orderId:"+pInternalOrderId+",json:"+pPlayEXT);
                UserGameHelper.platSucceedCallback(pInternalOrderId,pPlayEXT);
            }

            @Override
            public void payFailedCallback(String pInternalOrderId, String pPlayEXT) {
                Logger.LogE(TAG,"游戏调用：支付失败回调 payFailedCallback---orderId:"+pInternalOrderId+",errorMsg:"+pPlayEXT);
                UserGameHelper.payFailedCallback(pInternalOrderId,pPlayEXT);
            }
        });
    }

    /**
     * The integer status comes straight from the helper and is not logged.
     */
    public static int getServerStatusStatic(String pFinalInternalOrderId) {
        Logger.noRemoveLogD(TAG,"getServerStatusStatic---orderID:"+pFinalInternalOrderId);
        return PayManagerHelper.getInstance().getServerStatusStatic(pFinalInternalOrderId);
    }

    /**
     * The game calls this once it has delivered the purchase. The attached callback passes the
     * order, product, user and amount to UserGameHelper.trackPayResultToServer.
     */
    public static void buySuccessCallBackFormUserStatic(String pFinalInternalOrderId) {
        Logger.noRemoveLogD(TAG, "购买成功后游戏发货通知，buySuccessCallBackFormUserStatic---orderID:" + pFinalInternalOrderId);
        PayManagerHelper.getInstance().buySuccessCallBackFormUserStatic(pFinalInternalOrderId, new TrackPayResultToServerCallback() {
            @Override
            public void trackPayResultToServer(String pOrderId, String pProductId, String pFinalUserId, long pVlue) {
                UserGameHelper.trackPayResultToServer(pOrderId,pProductId,pFinalUserId,pVlue);
            }
        });
    }

    /**
     * Logs both the call and the returned string. The string's format is defined by the helper.
     */
    public static String getAllUnFinishOrderIDStatic() {
        Logger.noRemoveLogD(TAG,"游戏调用：获取未完成订单1 getAllUnFinishOrderIDStatic");
        String result = PayManagerHelper.getInstance().getAllUnFinishOrderIDStatic();
        Logger.noRemoveLogD(TAG,"游戏调用：获取未完成订单1结果，getAllUnFinishOrderIDStatic result = "+result);
        return result;
    }

    /**
     * Returns the helper's queryUnFinishOrderFromServerStatic result; the returned boolean is not
     * logged.
     */
    public static boolean quaryUnFinishOrderFromServerStatic() {
        Logger.noRemoveLogD(TAG,"quaryUnFinishOrderFromServerStatic");
        return PayManagerHelper.getInstance().queryUnFinishOrderFromServerStatic();
    }

    /**
     * Same shape as getAllUnFinishOrderIDStatic: one log line before the call, one after, then the
     * helper's string is returned unchanged.
     */
    public static String getAllFailedOrderIDStatic() {
        Logger.noRemoveLogD(TAG,"游戏调用：获取失败订单ID getAllFailedOrderIDStatic");
        String result = PayManagerHelper.getInstance().getAllFailedOrderIDStatic();
        Logger.noRemoveLogD(TAG,"游戏调用：获取失败订单ID结果，getAllFailedOrderIDStatic result = "+result);
        return result;
    }

    /**
     * Passes the order ID and the caller's integer status to the helper; nothing is returned.
     */
    public static void queryOrderfromServerStatic(String pFinalInternalOrderId, int iStatus){
        Logger.noRemoveLogD(TAG,"queryOrderfromServerStatic---orderID:"+pFinalInternalOrderId+",status:"+iStatus);
        PayManagerHelper.getInstance().queryOrderfromServerStatic(pFinalInternalOrderId,iStatus);
    }

    /**
     * Results come back asynchronously as a list of string maps. The callback logs the list and
     * forwards it to UserGameHelper.getFailedOrdersByPlatCallback.
     */
    public static void getFailedOrdersByPlatStatic() {
        Logger.noRemoveLogD(TAG,"游戏调用：获取未完成订单2 getFailedOrdersByPlatStatic");
        PayManagerHelper.getInstance().getFailedOrdersByPlatStatic(new GetFailedOrdersByPlatCallback() {
            @Override
            public void getFailedOrdersByPlatCallback(List<Map<String, String>> pResultList) {
                Logger.noRemoveLogD(TAG,"游戏调用：获取未完成订单2结果 getFailedOrdersByPlatStatic result : "+pResultList);
                UserGameHelper.getFailedOrdersByPlatCallback(pResultList);
            }
        });
    }

    /**
     * Same callback pattern as getFailedOrdersByPlatStatic, but the list is delivered to
     * UserGameHelper.getFixOrdersByPlatCallback.
     */
    public static void getFixOrdersByPlatStatic() {
        Logger.noRemoveLogD(TAG,"游戏调用：获取复送订单 getFixOrdersByPlatStatic");
        PayManagerHelper.getInstance().getFixOrdersByPlatStatic(new GetFixOrdersByPlatCallback() {
            @Override
            public void getFixOrdersByPlatCallback(List<Map<String, String>> pResultList) {
                Logger.noRemoveLogD(TAG,"游戏调用：获取复送订单结果 getFixOrdersByPlatStatic result = "+pResultList);
                UserGameHelper.getFixOrdersByPlatCallback(pResultList);
            }
        });
    }

    /**
     * The game reports the outcome for one order. The outcome is passed as a string, not a
     * boolean, together with a reason text, and both are sent to the helper unchanged.
     */
    public static void fixOrderResultByPlatStatic(String pFinalInternalOrderId, String bConsumeSucess, String pFailedReason){
        Logger.noRemoveLogD(TAG,"游戏调用：复送道具成功 fixOrderResultByPlatStatic---orderNO:"+pFinalInternalOrderId+",orderStats:"+bConsumeSucess+",msg:"+pFailedReason);
        PayManagerHelper.getInstance().fixOrderResultByPlatStatic(pFinalInternalOrderId,bConsumeSucess,pFailedReason);
    }

    /**
     * Calls the helper's getRefundProduct; the list it returns is logged and handed to
     * UserGameHelper.getRefundProductCallback. Logging here uses LogD rather than noRemoveLogD.
     */
    public static void getRefundProductStatic() {
        Logger.LogD(TAG,"游戏调用：获取退款订单 getRefundProduct");
        PayManagerHelper.getInstance().getRefundProduct(new GetRefundProductCallback() {
            @Override
            public void onRefundProductCallback(List<Map<String, String>> pResultList) {
                Logger.LogD(TAG,"游戏调用：获取退款订单结果 getRefundProduct result = "+pResultList);
                UserGameHelper.getRefundProductCallback(pResultList);
            }
        });

    }

    /**
     * Reports a single refunded order ID to the helper, using LogD logging like
     * getRefundProductStatic.
     */
    public static void refundProductFinishStatic(String internalOrderNO){
        Logger.LogD(TAG,"游戏调用：退款完成 refundProductFinishStatic---orderNO:"+internalOrderNO);
        PayManagerHelper.getInstance().refundProductFinishStatic(internalOrderNO);

    }

    /**
     * The callback list is passed to UserGameHelper.startRestoreStaticCallback without being
     * logged, unlike the other list callbacks in this class.
     */
    public static void startRestoreStatic() {
        Logger.noRemoveLogD(TAG,"startRestoreStatic");
        PayManagerHelper.getInstance().startRestoreStatic(new StartRestoreStaticCallback() {
            @Override
            public void startRestoreStaticCallback(List<Map<String, String>> pResultList) {
                UserGameHelper.startRestoreStaticCallback(pResultList);
            }
        });
    }

    /**
     * Logs the query and its boolean result, then returns the helper's answer unchanged.
     */
    public static boolean isNeedResotreStatic() {
        Logger.noRemoveLogD(TAG,"游戏调用：查询是否可以恢复购买 isNeedResotreStatic");
        boolean isSuccess = PayManagerHelper.getInstance().isNeedResotreStatic();
        Logger.noRemoveLogD(TAG,"游戏调用：查询是否可以恢复购买结果 isNeedResotreStatic result = "+isSuccess);
        return isSuccess;
    }

    /**
     * Returns the order ID the helper produces for the restored product. A null or empty result
     * counts as failure when the log label is chosen.
     */
    public static String restoreProductStatic(String pProductID) {
        Logger.noRemoveLogD(TAG, "游戏调用：恢复指定商品 restoreProductStatic---productID:" + pProductID);
        String orderId = PayManagerHelper.getInstance().restoreProductStatic(pProductID);
        // TextUtils.isEmpty is true for both null and "", so either value takes the first label of
        // the ternary.
        Logger.noRemoveLogD(TAG, "游戏调用：恢复指定商品结果:" + (TextUtils.isEmpty(orderId) ? "失败" : "成功") + "restoreProductStatic---productID:" + pProductID + ",orderId: " + orderId);
        return orderId;
    }

    /**
     * The token is logged under the label pProductKey. The callback's product ID parameter shadows
     * the outer one, so the value forwarded is the one the helper reports.
     */
    public static void getSubscriptionResultStatic(String pProductID,String pProductToken) {
        Logger.noRemoveLogD(TAG, "游戏调用：获取订阅结果 getSubscriptionResultStatic---pProductID:" + pProductID+",pProductKey:"+pProductToken);
        PayManagerHelper.getInstance().getSubscriptionResultStatic(pProductID, pProductToken, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String pProductID, String pFinalInternalOrderId, int iStatue, String pExpiresDate) {
                Logger.noRemoveLogD(TAG, "游戏调用：获取订阅结果返回 getSubscriptionResultStatic---pProductID:" + pProductID+",orderId:"+pFinalInternalOrderId+",iStatue:"+iStatue+",expiresDate:"+pExpiresDate);
                // Only the product ID, status and expiry date are forwarded. The internal order ID
                // reaches the log line above but is not passed on.
                UserGameHelper.getSubscriptionResultCallBack(pProductID,iStatue,pExpiresDate);
            }
        });
    }

    /**
     * Wraps the caller's delegate in the route package's CertificationDelegate, so the helper
     * never sees this package's delegate type. Each of the three callbacks forwards its arguments
     * unchanged.
     */
    public void startCertification(CertificationDelegate pCertificationDelegate,int type) {
        Logger.noRemoveLogD(TAG, "startCertification---type:"+type);
        // The wrapper captures pCertificationDelegate, so a null delegate fails only when the
        // helper invokes a callback, not at this call.
        PayManagerHelper.getInstance().startCertification(new com.common.route.pay.callback.CertificationDelegate() {
            @Override
            public void onSkip(int type) {
                pCertificationDelegate.onSkip(type);
            }

            @Override
            public void onFailed(int type, String message) {
                pCertificationDelegate.onFailed(type,message);
            }

            @Override
            public void onSuccess(boolean isSmallerThanOneHour) {
                pCertificationDelegate.onSuccess(isSmallerThanOneHour);
            }
        },type);
    }

    /**
     * Same wrapping as the overload above, but calls the helper's startCertification without a
     * type argument.
     */
    @Deprecated
    public void startCertification(CertificationDelegate pCertificationDelegate) {
        Logger.noRemoveLogD(TAG, "startCertification");
        PayManagerHelper.getInstance().startCertification(new com.common.route.pay.callback.CertificationDelegate() {
            @Override
            public void onSkip(int type) {
                pCertificationDelegate.onSkip(type);
            }

            @Override
            public void onFailed(int type, String message) {
                pCertificationDelegate.onFailed(type,message);
            }

            @Override
            public void onSuccess(boolean isSmallerThanOneHour) {
                pCertificationDelegate.onSuccess(isSmallerThanOneHour);
            }
        });
    }

    public boolean isLimitPay() {
        Logger.noRemoveLogD(TAG, "isLimitPay");
        return PayManagerHelper.getInstance().isLimitPay();
    }

    /**
     * The caller's default flag is passed through, and the helper decides the final answer.
     */
    public boolean needCertification(boolean defaultIs) {
        Logger.noRemoveLogD(TAG, "needCertification---def:"+defaultIs);
        return PayManagerHelper.getInstance().needCertification(defaultIs);
    }

    /**
     * Logs before and after the call so the returned integer status appears in the log.
     */
    public static int getPayStatusStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取支付状态 getPayStatusStatic");
        int payState = PayManagerHelper.getInstance().getPayStatusStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：获取支付状态返回值 getPayStatusStatic result = "+payState);
        return payState;
    }

    /**
     * Hands the helper a status code together with a message string; neither value is checked
     * here.
     */
    public static void setPayStatusStatic(int payState,String value){
        Logger.noRemoveLogD(TAG, "setPayStatusStatic---status:"+payState+",msg:"+value);
        PayManagerHelper.getInstance().setPayStatusStatic(payState,value);
    }

    /**
     * Logs the product ID together with the returned name, which can help when matching names to
     * IDs.
     */
    public static String getProductNameStatic(String pProductId){
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品名称 getProductNameStatic---productID:"+pProductId);
        String productName = PayManagerHelper.getInstance().getProductNameStatic(pProductId);
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品名称结果 getProductNameStatic---productID:"+pProductId+", result = "+productName);
        return productName;
    }

    /**
     * Unlike the other getters, this one never writes the returned value itself to the log.
     */
    public static String getPlatKeyStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取服务器校验key getPlatKeyStatic");
        String key = PayManagerHelper.getInstance().getPlatKeyStatic();
        // the key itself stays out of the log
        Logger.noRemoveLogD(TAG, "游戏调用：获取服务器校验key结果 getPlatKeyStatic result = "+(TextUtils.isEmpty(key) ? "empty" : "***"));
        return key;
    }

    /**
     * Logs the query and the boolean result, then returns the helper's answer unchanged.
     */
    public static boolean isShowBuyPriceMoreThen30Static(){
        Logger.noRemoveLogD(TAG, "游戏调用：是否显示价格超过30元的商品 isShowBuyPriceMoreThen30Static");
        boolean isShow = PayManagerHelper.getInstance().isShowBuyPriceMoreThen30Static();
        Logger.noRemoveLogD(TAG, "游戏调用：是否显示价格超过30元的商品结果 isShowBuyPriceMoreThen30Static result = "+isShow);
        return isShow;
    }

    /**
     * Same before-and-after logging as isShowBuyPriceMoreThen30Static; the helper's boolean is
     * returned unchanged.
     */
    public static boolean supportMsgPayStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：是否支持短信支付 supportMsgPayStatic");
        boolean isSupport = PayManagerHelper.getInstance().supportMsgPayStatic();
        Logger.noRemoveLogD(TAG, "游戏调用：是否支持短信支付结果 supportMsgPayStatic result = "+isSupport);
        return isSupport;
    }

    /**
     * A fire-and-forget call: the helper does the work and nothing is returned.
     */
    public static void gameCenterStatic(){
        Logger.noRemoveLogD(TAG, "gameCenterStatic");
        PayManagerHelper.getInstance().gameCenterStatic();
    }

    public static void jumpGameRecommendStatic(){
        Logger.noRemoveLogD(TAG, "jumpGameRecommendStatic");
        PayManagerHelper.getInstance().jumpGameRecommendStatic();
    }

    /**
     * Returns the helper's string without logging the result.
     */
    public static String getPayVarStatic(){
        Logger.noRemoveLogD(TAG, "游戏调用：获取支付协议版本 getPayVarStatic");
        return PayManagerHelper.getInstance().getPayVarStatic();
    }

    /**
     * Unlike the static jump methods above, this one and jumpGameCenter are instance methods,
     * reached through getInstance().
     */
    public void jumpLeisureSubject(){
        Logger.noRemoveLogD(TAG, "jumpLeisureSubject");
        PayManagerHelper.getInstance().jumpLeisureSubject();
    }

    /**
     * Returns the helper's boolean; the result is not logged.
     */
    public boolean launcherByGameCenter(){
        Logger.noRemoveLogD(TAG, "launcherByGameCenter");
        return PayManagerHelper.getInstance().launcherByGameCenter();
    }

    public void jumpGameCenter(){
        Logger.noRemoveLogD(TAG, "jumpGameCenter");
        PayManagerHelper.getInstance().jumpGameCenter();
    }

    /**
     * Exposes the helper's check, which a caller can use before jumpStoreComment. This class does
     * not enforce that order.
     */
    public boolean canJumpStoreComment() {
        Logger.noRemoveLogD(TAG, "canJumpStoreComment");
        return PayManagerHelper.getInstance().canJumpStoreComment();
    }

    public void jumpStoreComment() {
        Logger.noRemoveLogD(TAG, "jumpStoreComment");
        PayManagerHelper.getInstance().jumpStoreComment();
    }

    /**
     * The log labels the argument skus, plural, so it may name more than one product. It is passed
     * on unchanged either way.
     */
    public static void loadProductInfoStatic(String pProductID) {
        Logger.noRemoveLogD(TAG, "游戏调用：加载商品信息 loadProductInfoStatic---skus:"+pProductID);
        PayManagerHelper.getInstance().loadProductInfoStatic(pProductID);
    }

    /**
     * Returns the helper's info string and logs it, so product info fetched after
     * loadProductInfoStatic can be seen in the log.
     */
    public static String getProductInfoStatic(String pProductID) {
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品信息 getProductInfoStatic---sku:"+pProductID);
        String info = PayManagerHelper.getInstance().getProductInfoStatic(pProductID);
        Logger.noRemoveLogD(TAG, "游戏调用：获取商品信息结果 getProductInfoStatic---sku:"+pProductID+",result : "+info);
        return info;
    }

    /**
     * The second argument is named pPriceText, but the log labels it action. It is passed to the
     * helper as is.
     */
    public static void buyProductEventStatic(String pProductID,String pPriceText) {
        Logger.noRemoveLogD(TAG, "buyProductEventStatic---sku:"+pProductID+",action:"+pPriceText);
        PayManagerHelper.getInstance().buyProductEventStatic(pProductID,pPriceText);
    }

    /**
     * This method and the click and fail event methods below each forward a single product ID to
     * the helper method of the same name.
     */
    public static void payShowEventStatic(String pProductID) {
        Logger.noRemoveLogD(TAG, "payShowEventStatic---sku:"+pProductID);
        PayManagerHelper.getInstance().payShowEventStatic(pProductID);
    }

    public static void payClickEventStatic(String pProductID) {
        Logger.noRemoveLogD(TAG, "payClickEventStatic---sku:"+pProductID);
        PayManagerHelper.getInstance().payClickEventStatic(pProductID);
    }

    public static void payFailEventStatic(String pProductID) {
        Logger.noRemoveLogD(TAG, "payFailEventStatic---sku:"+pProductID);
        PayManagerHelper.getInstance().payFailEventStatic(pProductID);
    }

    /**
     * Calls the same helper method as manageSubscriptionStatic, but passes an empty string where
     * that method passes the caller's sku.
     */
    public static void manageAllSubscriptionStatic() {
        Logger.noRemoveLogD(TAG, "ManageSubscriptionStatic");
        PayManagerHelper.getInstance().manageSubscriptionStatic("");
    }

    /**
     * Passes the caller's sku through unchanged to the same helper method used above.
     */
    public static void manageSubscriptionStatic(String sku) {
        Logger.noRemoveLogD(TAG, "manageSubscriptionStatic---sku:"+sku);
        PayManagerHelper.getInstance().manageSubscriptionStatic(sku);
    }
}
