/*
 * Runs the in-app purchase flow: creating an order on the server, taking the platform's pay
 * result, verifying it, recording delivery, and reporting each step back to the server, with
 * per-order state kept in a local database through PayDBUtil. Most public statics reach the live
 * object through getInstance, which reflectively prefers a platform class and otherwise builds
 * this base class, whose hooks return defaults or do nothing. A purchase goes
 * newOrderInfoByGamePub, newOrderInfoPub, buyProduct, then the platform reports platSucceed, which
 * leads to verifyOrder and doPlatSucceed, and the game confirms delivery through
 * buySuccessCallBackFormUserStatic; failures end in payFailed. Uploads that the server has not
 * acknowledged stay in a list persisted to SharedPreferences and are resent by init. Shared state
 * includes mContext, mPayStatus, the progress dialog with its timeout handler, and static one-shot
 * query flags.
 */
package com.common.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.CertificationHelper;
import com.common.common.login.LoginDelegate;
import com.common.common.net.NetworkManager;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ThreadUtils;
import com.common.common.utils.ToastUtils;
import com.common.common.utils.TypeUtil;
import com.common.pay.response.PayQryRefundProductOut;
import com.common.pay.response.RefundProduct;
import com.common.pay.response.RefundProductData;
import com.common.pay.utils.PayPerformanceUtils;
import com.common.route.pay.callback.CertificationDelegate;
import com.common.route.pay.callback.GetFailedOrdersByPlatCallback;
import com.common.route.pay.callback.GetFixOrdersByPlatCallback;
import com.common.route.pay.callback.GetRefundProductCallback;
import com.common.route.pay.callback.NewOrderInfoCallback;
import com.common.route.pay.callback.StartRestoreStaticCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.common.route.pay.callback.TrackPayResultToServerCallback;
import com.common.route.pay.callback.TrackPlatPayResultToServerCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 支付业务管理，包含支付、验单、订阅、恢复购买、补发订单等。
 * 游戏通过 {@link #getInstance()} 获取实例，具体平台实现通过反射加载。
 */
public class PayManagerCom {

    /**
     * Log tag passed to every PayLogUtil call in this class, so all pay logs can be filtered
     * together.
     */
    protected static final String TAG = "PayModule-PayManagerCom";

    /**
     * VERIFY_STATUS key 字段，是否进行验单服务
     */
    private static final String VERIFY_STATUS = "verifyStatus";

    /**
     * PAY_FAIL_NETWORK_ERROR 网络错误
     */
    public static final int PAY_FAIL_NETWORK_ERROR = 10001;
    /**
     * PAY_FAIL_CREATE_ORDER_FAIL 创建订单失败
     */
    public static final int PAY_FAIL_CREATE_ORDER_FAIL = 20001;
    /**
     * PAY_FAIL_CREATE_ORDER_BLACKLIST 创建订单失败，用户在黑名单中
     */
    public static final int PAY_FAIL_CREATE_ORDER_BLACKLIST = 20001;
    /**
     * PAY_FAIL_PARAMS_ERROR 支付参数异常
     */
    public static final int PAY_FAIL_PARAMS_ERROR = 20003;
    /**
     * PAY_FAIL_NOT_INSTALL 支付客户端未安装
     */
    public static final int PAY_FAIL_NOT_INSTALL = 20003;
    /**
     * PAY_FAIL_VERIFY_FAIL 验单失败
     */
    public static final int PAY_FAIL_VERIFY_FAIL = 30002;
    /**
     * PAY_FAIL_DEFAULT 默认错误
     */
    public static final int PAY_FAIL_DEFAULT = 30001;
    /**
     * PAY_FAIL_USER_CANCEL 用户取消
     */
    public static final int PAY_FAIL_USER_CANCEL = 30003;
    /**
     * PAY_FAIL_SKU_ERROR sku错误
     */
    public static final int PAY_FAIL_SKU_ERROR = 30006;
    public static final int PAY_FAIL_LAST_FAIL = 40001;

    /**
     * Purchase states held in mPayStatus: BOTTOM is the initial value, buyProduct sets START,
     * doPlatSucceed sets SUCCESS and payFailed sets FAIL; only FAIL makes setPayStatus show a
     * toast.
     */
    public static final int ADR_IAP_BOTTOM = 0;
    public static final int ADR_IAP_START = 1;
    public static final int ADR_IAP_PROCESS = 2;
    public static final int ADR_IAP_SUCCESS = 3;
    public static final int ADR_IAP_FAIL = 4;
    /**
     * Latest purchase state, read by getPayStatus and getPayStatusStatic; it is not reset between
     * purchases, so it keeps the last outcome until the next buyProduct.
     */
    protected int mPayStatus = ADR_IAP_BOTTOM;
    /**
     * Progress dialog for the order being processed; showPayProgress builds a new one each time
     * and hidePayProgress dismisses it and clears the reference, while onStop only dismisses it.
     */
    private PayCustomProgressDialog progressDialog;
    /**
     * Handler that posts the 60 second timeout message used to close the progress dialog if no
     * success or failure arrives; created in init or lazily on the UI thread.
     */
    private ProgressHandler progressHandler;

    // 执行临时订单号
    public static final String TEMP_ORDERID = "1000000000000000000000000";
    // 未完成订单剩余可查询次数
    private static int UNFINISH_ORDER_QUERY_TIMES = 3;
    /**
     * One-shot flag for the refund query: set once a result has been handed to a non-null
     * callback, after which getRefundProductByPlatStatic answers with an empty list without asking
     * the server.
     */
    private static boolean queryRefundProduct = false;
    /**
     * One-shot flag for the fix-order query, set the same way as queryRefundProduct, so the server
     * is asked for fix orders at most until one result reaches the game.
     */
    private static boolean queryFixOrders = false;

    /**
     * 创建订单后回调
     */
    private NewOrderInfoCallback newOrderInfoCallback = null;
    /**
     * 1.0版本使用，回调平台支付结果
     */
    private TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback = null;
    /**
     * 1.0版本使用，回调发货结果
     */
    private TrackPayResultToServerCallback trackPayResultToServerCallback = null;
    /**
     * 待上传服务器的数据，用于网络请求失败后重试
     */
    private List<UploadServerBean> uploadServerCacheList = new CopyOnWriteArrayList<UploadServerBean>();
    /**
     * Written on the caller's thread and read from the "pay_init" pool threads in init and
     * onResume; volatile makes the latest value visible there. showPayProgress, hidePayProgress
     * and addInterruptView cast it to Activity, so it must hold an Activity when those run.
     */
    protected volatile Context mContext = null;
    /**
     * Time in milliseconds of the last order creation that passed the 900 ms spacing check in
     * newOrderInfoByGamePub; rejected calls leave it unchanged.
     */
    private long mOrderStartTime = 0;
    /**
     * Full-screen view that swallows touches while forced login is pending; null when not
     * attached.
     */
    private View interruptView = null;
    /**
     * Set by init from the "SupportPay" constant, default false, and returned by
     * isSupportPayStatic; the instance method isSupportPay is not consulted for that.
     */
    private boolean supportPay = false;

    /**
     * Tries "com.common.ad.PayManager" first, then "com.common.ad.PayManagerTest"; each must be
     * loadable, expose a public static no-arg getInstance and return a PayManagerCom. Any
     * exception on the way, such as a missing class or a failed cast, is swallowed and the next
     * option is tried. If both fail a new PayManagerCom is built on every call, so fields set
     * through one returned object are not seen through another.
     */
    public static PayManagerCom getInstance() {
        try {
            Class payClass = Class.forName("com.common.ad.PayManager");
            Method method = payClass.getMethod("getInstance");
            PayManagerCom pm = (PayManagerCom) method.invoke(null);
            return pm;
        } catch (Exception e) {
        }
        try {
            Class payClass = Class.forName("com.common.ad.PayManagerTest");
            Method method = payClass.getMethod("getInstance");
            PayManagerCom pm = (PayManagerCom) method.invoke(null);
            return pm;
        } catch (Exception e) {
        }
        return new PayManagerCom();
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * The statics set this to the main activity before purchase steps so dialogs and toasts use an
     * Activity rather than the application.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 初始化
     *
     * @param activity
     */
    public void init(Context activity) {
        PayLogUtil.LogD(TAG, "init");
        // Must be set before addInterruptView, which returns early when mContext is null.
        this.mContext = activity;
        // The handler is bound to getInstance() rather than this; its no-argument constructor ties
        // it to the Looper of the thread calling init.
        progressHandler = new ProgressHandler(getInstance());

        addInterruptView();

        // The flag is stored on the object getInstance returns, which is what isSupportPayStatic
        // reads later.
        getInstance().supportPay = ConstantReader.getAdsContantValueBool("SupportPay", false);
        // Config loading, upload retries and the server order query run on the "pay_init" pool so
        // init returns without waiting on disk or network.
        ThreadUtils.getInstance("pay_init").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PayLogUtil.LogD(TAG, "pay_init run");
                // Pay config is loaded here only when the app type is SDK; onResume reloads it for
                // the same type.
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    PayConfigUtil.getInstance().init(activity);
                }
                // Startup recovery runs only for the newer protocol; getPayVar returns "2.1" in
                // this class, so it runs unless a platform class reports "1.0".
                if (!"1.0".equals(PayManagerCom.getPayVarStatic())) {
                    //新版本，启动后，立即请求一次查询订单，查询支付结果，防止有订单没有推送服务器
                    getInstance().initRetryUploadServerCache();
                    PayDBUtil.getInstance().init(getContext());
                    PayLogUtil.LogD(TAG, "是新版本，启动时立即去查询一下服务器，获取失败订单的支付结果");
                    String orderIDs = PayManagerCom.getAllFailedOrderIDStatic();
                    // No locally failed orders means there is nothing to ask the server about, so
                    // the background task ends here.
                    if (TextUtils.isEmpty(orderIDs)) {
                        return;
                    }
                    // Asks the server which failed orders were actually paid and updates the local
                    // records for them; the list itself is not passed on to the game here.
                    getInstance().queryOrdersServerStatus(orderIDs, new PayComCallback<List<Map<String, String>>>() {
                        @Override
                        public void result(List<Map<String, String>> lstSucOrder) {
                            PayLogUtil.LogD(TAG, "触发获取未完成订单回调：" + lstSucOrder);
                            if (lstSucOrder != null) {
                                for (Map<String, String> map : lstSucOrder) {
                                    int status = 0;
                                    // Only platStatus "1" counts as paid; any other value leaves
                                    // status 0 and the entry is skipped below.
                                    if ("1".equals(map.get("platStatus"))) {
                                        status = 1;
                                    }
                                    String quantityS = map.get("quantity");
                                    // Quantity defaults to 1 when the server map has no value,
                                    // e.g. quantity "" gives 1 and "3" gives 3.
                                    int quantity = 1;
                                    if (!TextUtils.isEmpty(quantityS)) {
                                        quantity = Integer.parseInt(quantityS);
                                    }
                                    // Only paid orders are written; with status 1,
                                    // setOrderStatusFromServer marks the row PAYSUCCESS with the
                                    // server quantity.
                                    if (status != 0) {
                                        PayManagerCom.setOrderStatusFromServerStatic(map.get("orderNo"), status, quantity);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 初始化
     *
     * @param papplication
     * @param isLogin
     */
    public void init(Context papplication, boolean isLogin) {
        PayLogUtil.LogD(TAG, "init---isLogin:" + isLogin);
        // This overload only records the context; the interrupt view, handler and startup recovery
        // are set up only by init(Context).
        this.mContext = papplication;
    }

    /**
     * 在游戏主页面初始化时候调用（Activity onCreate函数里面）
     *
     * @param activity
     */
    public void initInStartAct(Context activity) {
        PayLogUtil.LogD(TAG, "initInStartAct");
    }

    /**
     * 在作为启动页时候的launcher的onCreate里面调用
     */
    public void launcherOnCreate(Intent intent) {
        PayLogUtil.LogD(TAG, "launcherOnCreate");
    }

    /**
     * init里面不使用的东西，在同意隐私协议时候需要调用的东西
     *
     * @param activity
     */
    public void initAfterPrivacy(Context activity) {
        PayLogUtil.LogD(TAG, "initAfterPrivacy");
    }

    /**
     * 在游戏主页面Application里面onCreate里面调用
     *
     * @param papplication
     */
    public void initInApplication(Application papplication) {
        PayLogUtil.LogD(TAG, "initInApplication");
    }

    /**
     * 在首个场景启动完成后调用
     *
     * @param activity
     */
    public void initInGameFirstSceneLoadEnd(Context activity) {
        PayLogUtil.LogD(TAG, "initInGameFirstSceneLoadEnd");
    }

    public void onStart() {
        PayLogUtil.LogD(TAG, "onStart");
    }

    public void onResume() {
        PayLogUtil.LogD(TAG, "onResume");
        // Reloads pay config on resume for SDK-type apps, on the same pool as init so the UI
        // thread is not held up.
        ThreadUtils.getInstance("pay_init").getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                    PayConfigUtil.getInstance().init(PayManagerCom.this.mContext);
                }
            }
        });
    }

    public void onPause() {
        PayLogUtil.LogD(TAG, "onPause");
    }

    public void onStop() {
        PayLogUtil.LogD(TAG, "onStop");
        // Closing the dialog on stop keeps it from outliving the visible activity; the 60 second
        // timeout can still fire later and then finds nothing showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void onDestroy() {
        PayLogUtil.LogD(TAG, "onDestroy");
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayLogUtil.LogD(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PayLogUtil.LogD(TAG, "onRequestPermissionsResult---requestCode:" + requestCode + ",permissions:" + permissions + ",grantResults:" + grantResults);
    }

    /**
     * 是否支持自己的退出页面
     *
     * @return
     */
    public boolean supportExit() {
        return false;
    }

    public void exit(Context activity) {
        PayLogUtil.LogD(TAG, "exit");
    }

    /**
     * 按当前应用类型（SDK、APP 或游戏）退出
     *
     * @param activity
     */
    public void exitGame(Context activity) {
        PayLogUtil.LogD(TAG, "exitGame");
        // SDK and APP types finish the passed activity directly, so a null activity there fails;
        // every other type closes through the game template in ActManager.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            Activity act = (Activity) activity;
            act.finish();
        } else if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
            if (activity == null) {
                UserAppHelper.getInstance().getMainAct();
            }
            ActManager.getInstance().getGameTemplate().finishAct();
        } else {
            Activity act = (Activity) activity;
            act.finish();
        }
    }

    public void thirdUserLogin(LoginDelegate callback) {
        PayLogUtil.LogD(TAG, "thirdUserLogin");
    }

    /**
     * 获取pay平台key
     *
     * @return
     */
    public String getPlatKey() {
        return "";
    }

    /**==========================是否支持支付start==========================*/
    public static boolean isSupportPayStatic() {
        // Reads the flag that init loaded from constants, so it is false until init has run on the
        // object getInstance returns.
        boolean result = getInstance().supportPay;
        PayLogUtil.LogD(TAG, "游戏调用：是否支持支付功能 isSupportPay，结果 : " + result);
        return result;
    }

    /**
     * Base default; isSupportPayStatic reads the supportPay field instead of calling this.
     */
    public boolean isSupportPay() {
        return false;
    }
    /**==========================是否支持支付end==========================*/

    /**==========================购买start==========================*/
    @Deprecated
    public static String buyProductStatic(String productid) {
        // Legacy entry that only marks the purchase as started and returns the base empty order
        // number.
        PayLogUtil.LogD(TAG, "buyProductStatic---productID:" + productid);
        return getInstance().buyProduct(productid);
    }

    /**
     * 1.0版本使用，传入平台支付结果回调
     *
     * @param productid
     * @param orderID
     * @param trackPlatPayResultToServerCallback
     */
    public static void buyProductStatic(String productid, String orderID, TrackPlatPayResultToServerCallback trackPlatPayResultToServerCallback) {
        PayLogUtil.LogD(TAG, "buyProductStatic---productID:" + productid + ",orderID:" + orderID);
        // Stored so trackPlatPayResultToServer can report the platform result back to the game
        // when getPayVar is "1.0".
        getInstance().trackPlatPayResultToServerCallback = trackPlatPayResultToServerCallback;
        // Interstitials are turned off for the purchase flow; nothing in this class turns them
        // back on.
        CommonUtil.setAllowShowInter(false);
        getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        getInstance().buyProduct(productid, orderID);
    }

    /**
     * Base version makes no server order and returns "", but still sets START, which toasts
     * nothing because only FAIL toasts.
     */
    @Deprecated
    public String buyProduct(String productid) {
        PayLogUtil.LogD(TAG, "buyProduct---productID:" + productid);
        String orderNum = ""; // 发送订单请求返回的订单号orderNum

        setPayStatus(ADR_IAP_START);
        return orderNum;
    }

    /**
     * Called by newOrderInfoPub once the server has issued the order number, so the statistics
     * event and START state always carry a real order id on that path.
     */
    public void buyProduct(String productid, String orderID) {
        // 统计购买统计
        PayStatisticUtil.getInstance().buyProductStatistic(productid, orderID);
        setPayStatus(ADR_IAP_START);
    }

    public static boolean hasUnFinishOrderStatic(String productid) {
        boolean result = getInstance().hasUnFinishOrder(productid);
        return result;
    }

    /**
     * True when the local database holds at least one failed order for this product, false for an
     * empty list.
     */
    public boolean hasUnFinishOrder(String productid) {
        boolean result = true;
        List<PayData> lstQueryFailed = PayDBUtil.getInstance().queryFailureOrder(mContext, productid);
        if (lstQueryFailed.size() > 0) {
            result = true;
        } else {
            result = false;
        }
        PayLogUtil.LogD(TAG, "游戏调用：指定商品是否有未完成订单 hasUnFinishOrderStatic---productID:" + productid + ", 结果：" + (result ? "存在未完成订单" : "不存在未完成订单"));
        return result;
    }

    public static void newOrderInfoByGameStatic(String productid, String ext, final NewOrderInfoCallback newOrderInfoCallback) {
        // Weak-network variant: passes isStrong false so newOrderInfoPub uses the PayUtil.newOrder
        // call without the extra argument.
        newOrderInfoByGamePub(productid, ext, false, newOrderInfoCallback);
    }

    /**
     * 新建订单 强网
     *
     * @param productid
     * @param ext
     * @param newOrderInfoCallback
     */
    public static void newOrderInfoByStrongNetGameStatic(String productid, String ext, NewOrderInfoCallback newOrderInfoCallback) {
        // Same flow as newOrderInfoByGameStatic with isStrong true, which selects the other
        // PayUtil.newOrder overload.
        newOrderInfoByGamePub(productid, ext, true, newOrderInfoCallback);
    }

    public static void newOrderInfoByGamePub(final String productid, final String ext, final boolean isStrong, final NewOrderInfoCallback newOrderInfoCallback) {
        // Spaces order creations at least 900 ms apart. Example: last accepted at 10000 ms, call
        // at 10500 gives 500 < 900, so the game gets an empty order number, then a failure, and
        // performance scenes are closed; mOrderStartTime stays 10000, so a call at 10950 (950) is
        // accepted.
        if (System.currentTimeMillis() - getInstance().mOrderStartTime < 900) {
            newOrderInfoCallback.startNewOrderCallback("");
            newOrderInfoCallback.payFailedCallback("", "create order failed");
            PayStatisticUtil.getInstance().payFailEvent(productid);
            String detailLog = " 支付失败：两次创建时间过短 :" + productid + " 附加信息ext:" + ext;
            PayLogUtil.LogE(TAG, detailLog);
            PayPerformanceUtils.endCreateOrderPre();
            PayPerformanceUtils.endBeforePay(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE);
            PayPerformanceUtils.endAllScene(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER_PRE);
            return;
        }
        // The timestamp is updated only after the spacing check passes, so rejected taps do not
        // push the window forward.
        getInstance().mOrderStartTime = System.currentTimeMillis();
        // Kept on the instance so doPlatSucceed and payFailed can send later results to the game
        // that started this order.
        getInstance().newOrderInfoCallback = newOrderInfoCallback;
        PayStatisticUtil.getInstance().newOrderStatistic(productid);
        CommonUtil.setAllowShowInter(false);
        getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        // The dialog stays up until doPlatSucceed, payFailed or the 60 second timeout hides it.
        getInstance().showPayProgress();
        // Reached on server success only; an empty order number there is reported as a failed
        // creation, while request failures go through payFailed in newOrderInfoPub instead of this
        // callback.
        PayComCallback payCallback = new PayComCallback<String>() {
            @Override
            public void result(String orderNo) {
                if (TextUtils.isEmpty(orderNo)) {
                    newOrderInfoCallback.startNewOrderCallback(""); // 创建订单失败
                    PayStatisticUtil.getInstance().payFailEvent(productid);
                } else { // 订单创建成功
                    newOrderInfoCallback.startNewOrderCallback(orderNo);
                }
            }
        };

        if (isStrong) {
            getInstance().newOrderInfoBuyStrongNet(productid, ext, payCallback);
        } else {
            getInstance().newOrderInfo(productid, ext, payCallback);
        }
    }

    public void newOrderInfo(String productid, final String ext, final PayComCallback<String> payCallback) {
        newOrderInfoPub(productid, ext, false, payCallback);
    }

    public void newOrderInfoBuyStrongNet(String productid, final String ext, final PayComCallback<String> payCallback) {
        newOrderInfoPub(productid, ext, true, payCallback);
    }

    /**
     * Gathers product name, description, price and pay channel through the overridable statics (in
     * this class "", "", 0 and ""), sends the order request, and on success hands the order number
     * to the caller, stores the order sign and starts buyProduct.
     */
    public void newOrderInfoPub(final String productid, final String ext, boolean isStrong, final PayComCallback<String> callback) {
        final String productName = PayManagerCom.getProductNameStatic(productid);
        final String productDesc = PayManagerCom.getProductDescStatic(productid);
        final float price = PayManagerCom.getProductPriceStatic(productid);
        final String payChannel = PayManagerCom.getPayChannelStatic(productid);
        // Failure text is read once up front and reused for the blacklist and generic
        // creation-failure cases.
        final String toastMsg = UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_payment_failed);
        NetCallback newOrderCallback = new NetCallback<PayNewOrderOut>() {
            @Override
            public void onSuccess(PayNewOrderOut responseInfo) {
                // The order number goes to the game through callback.result before it is stored
                // locally and before buyProduct starts the platform purchase.
                String orderNo = responseInfo.getOrderNo();
                PayPerformanceUtils.endCreateOrder(true, orderNo);
                PayPerformanceUtils.startCallPaySdkApi();
                callback.result(orderNo);
                String orderSign = responseInfo.getOrderSign();
                PayData data = new PayData();
                data.orderNum = orderNo;
                data.orderSign = orderSign;
                data.productId = productid;
                PayLogUtil.LogD(TAG, "=====newOrderInfo---productId ==:" + productid + ",orderSign ==:" + orderSign);
                // Saves the server's order sign against the order number; queryOrdersServerStatus
                // and getFailedOrdersByPlatStatic later read it back into the maps given to the
                // game.
                PayDBUtil.getInstance().insertOrderSign(mContext, data);
                buyProduct(productid, orderNo);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayPerformanceUtils.endCreateOrder(false, "");
                PayPerformanceUtils.endBeforePay(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER);
                PayPerformanceUtils.endAllScene(false, "", PayPerformanceUtils.PAY_PERFORMANCE_SCENE_CREATE_ORDER);
                PayLogUtil.LogE(TAG, "支付失败：创建订单失败，服务器返回信息为 code = " + code + ", msg = " + errorMsg);
                // The network message is used only when the request failed with the network error
                // code and the device has no validated connection; the code "-1" maps to the
                // blacklist error and anything else to the generic creation failure.
                if (TextUtils.equals(ErrorCode.NET_ERR.code, code) && !NetworkManager.getInstance().isConnectByValidated(UserAppHelper.curApp())) {
                    String networkErrorString = UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_network_error);
                    PayLogUtil.LogE(TAG, "支付失败：当前手机无网络");
                    payFailed("", productid, PAY_FAIL_NETWORK_ERROR, networkErrorString, networkErrorString, false);
                } else if ("-1".equals(code)) {
                    payFailed("", productid, PAY_FAIL_CREATE_ORDER_BLACKLIST, toastMsg, "user in blacklist", false);
                } else {
                    payFailed("", productid, PAY_FAIL_CREATE_ORDER_FAIL, toastMsg, "create order fail", false);
                }
            }
        };
        // Closes the pre-creation performance scene before opening the creation scene, which
        // onSuccess or onFailed then ends.
        PayPerformanceUtils.endCreateOrderPre();
        PayPerformanceUtils.startCreateOrder();
        // The strong-network path calls the PayUtil.newOrder overload that takes one more
        // argument, passed as "", ahead of ext.
        if (isStrong) {
            PayUtil.newOrder(mContext, productid, productName, productDesc, price, payChannel, "", ext, newOrderCallback);
        } else {
            PayUtil.newOrder(mContext, productid, productName, productDesc, price, payChannel, ext, newOrderCallback);
        }
    }

    /**
     * 平台支付成功回调
     *
     * @param orderID
     * @param platOrderID
     */
    public void platSucceed(String orderID, String platOrderID) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID);
        // Shortest success entry: empty sku and token, no verify callback, and the defaults filled
        // in by the chained overloads (quantity 1, order type "1").
        platSucceed(orderID, platOrderID, "", "", null);
    }

    /**
     * 平台支付成功，订单类型为 4
     *
     * @param orderID
     * @param platOrderID
     * @param sku
     * @param token
     * @param onVerifyCallback
     */
    public void platSucceedDirect(final String orderID, final String platOrderID, final String sku, final String token, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token);
        // Direct platform success is recorded with order type "4" and quantity 1, unlike
        // platSucceed, which uses "1".
        platSucceed(orderID, platOrderID, sku, token, 1, "4", onVerifyCallback);
    }

    public void platSucceedDirect(final String orderID, final String platOrderID, final String sku, final String token, final String receipt, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",receiptId:" + receipt);
        // Adds a receipt to the direct form and passes an empty extra value.
        platSucceedDirect(orderID, platOrderID, sku, token, receipt, "", onVerifyCallback);
    }

    public void platSucceedDirect(final String orderID, final String platOrderID, final String sku, final String token, final String receipt, String extra, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceedDirect---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",receiptId:" + receipt);
        // Order type "4" flows through to doPlatSucceed, statistics and the status upload.
        platSucceed(orderID, platOrderID, sku, token, 1, "4", receipt, extra, onVerifyCallback);
    }

    /**
     * 支付成功调用，包含token
     *
     * @param orderID
     * @param platOrderID
     * @param sku
     * @param token
     * @param onVerifyCallback
     */
    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token);
        // Quantity defaults to 1 for callers that do not supply one.
        platSucceed(orderID, platOrderID, sku, token, 1, onVerifyCallback);
    }

    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "平台支付成功 platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity);
        // Order type "1" is the default for normal platform success calls.
        platSucceed(orderID, platOrderID, sku, token, quantity, "1", onVerifyCallback);
    }

    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final String orderType, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + orderType);
        // Empty receipt id for callers without one.
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, "", onVerifyCallback);
    }

    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final String orderType, final String receiptId, final OrderVerifyUtil.OnVerifyCallback onVerifyCallback) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptId);
        // Empty extra for callers without one.
        platSucceed(orderID, platOrderID, sku, token, quantity, orderType, receiptId, "", onVerifyCallback);
    }

    /**
     * 支付成功调用，包含token及数目
     *
     * @param orderID
     * @param platOrderID
     * @param sku
     * @param token
     */
    public void platSucceed(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final String orderType, final String receiptId, String extra, final OrderVerifyUtil.OnVerifyCallback listener) {
        PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",quantity:" + quantity + ",orderType:" + orderType + ",receiptId:" + receiptId);

        //平台SDK支付成功后，等待进入验单阶段
        PayPerformanceUtils.startOrderVerify(orderID);
        // Verification result decides the next step: success calls the optional listener and
        // doPlatSucceed, hard failure calls payFailed, and a verifying or verify-fail result only
        // closes performance scenes and logs.
        verifyOrder(orderID, platOrderID, sku, token, quantity, receiptId, extra, new OrderVerifyUtil.OnVerifyListener() {
            @Override
            public void onOrderSucceed(String orderId, String orderNoPlat, String verifyStatus) {
                //服务器验单成功后，进入发货阶段
                PayPerformanceUtils.endOrderVerify(true, orderID);
                // Performance events use the outer orderID while doPlatSucceed receives the id
                // reported by the verifier.
                PayLogUtil.LogD(TAG, "验单成功 platSucceed---onOrderSucceed---succeedOrderId:" + orderId + ",succeedPlatOrderId:" + orderNoPlat + ",verify:" + verifyStatus);
                // The caller's verify callback is optional and is told about success only;
                // failures reach the game through payFailed.
                if (listener != null) {
                    listener.onVerifySucceed();
                }
                //开始发货
                PayPerformanceUtils.startSendProperty(orderID);
                // Passes the verify status, which is "local" when server verification is turned
                // off, on to statistics.
                doPlatSucceed(orderId, orderNoPlat, verifyStatus, orderType, quantity, receiptId);
            }

            @Override
            public void onOrderFailed(String orderId, String code, String errorMsg) {
                // A hard verification failure is treated as a failed purchase: progress hidden,
                // FAIL state with toast, failed record written and the failure uploaded.
                PayPerformanceUtils.endOrderVerify(false, orderID);
                PayPerformanceUtils.endAllScene(false, orderID, PayPerformanceUtils.PAY_PERFORMANCE_SCENE_ORDER_VERIFY);
                PayLogUtil.LogD(TAG, "支付失败：验单失败  platSucceed---onOrderFailed---failOrderId:" + orderId + ",code:" + code + ",errorMsg:" + errorMsg);
                payFailed(orderId, sku, PAY_FAIL_VERIFY_FAIL, UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_payment_failed), "verify order failed,code:" + code + ",msg:" + errorMsg, true);
            }

            @Override
            public void onOrderVerifying(String orderId, String orderNoPlat) {
                // Another verification of this order is still running; this call does nothing more
                // and leaves the running one to report.
                PayLogUtil.LogD(TAG, "platSucceed---onOrderVerifying---verifyOrderId:" + orderId + ",verifyPlatOrderID:" + orderNoPlat);
            }

            @Override
            public void onOrderVerifyFail(String orderId, String orderNoPlat) {
                // Unlike onOrderFailed, this does not call payFailed; verifyOrder has already
                // reset the local status so a later success report can verify again.
                PayPerformanceUtils.endOrderVerify(false, orderID);
                PayPerformanceUtils.endAllScene(false, orderID, PayPerformanceUtils.PAY_PERFORMANCE_SCENE_ORDER_VERIFY);
                PayLogUtil.LogD(TAG, "platSucceed---onOrderVerifyFail---orderId:" + orderId + ",platOrderID:" + orderNoPlat);
            }
        });
    }

    /**
     * 验证订单
     *
     * @param orderID
     * @param platOrderID
     * @param sku
     * @param token
     * @param listener
     */
    public void verifyOrder(String orderID, String platOrderID, String sku, String token, int quantity, String receiptId, final OrderVerifyUtil.OnVerifyListener listener) {
        PayLogUtil.LogD(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",receiptId:" + receiptId);
        verifyOrder(orderID, platOrderID, sku, token, quantity, receiptId, "", listener);
    }

    /**
     * Skips orders already being verified, marks the order as verifying in the database, then
     * either reports local success at once when verification is disabled or passes the request to
     * OrderVerifyUtil with the product's channel and type.
     */
    public void verifyOrder(final String orderID, final String platOrderID, final String sku, final String token, final int quantity, final String receiptId, String extra, final OrderVerifyUtil.OnVerifyListener listener) {
        PayLogUtil.LogD(TAG, "verifyOrder---orderID:" + orderID + ",platOrderID:" + platOrderID + ",sku:" + sku + ",token:" + token + ",receiptId:" + receiptId);
        // The order's first database row decides whether verification is already in progress.
        List<PayData> lstData = PayDBUtil.getInstance().queryAll(mContext, orderID);
        if (lstData != null && lstData.size() > 0) {
            PayData data = lstData.get(0);
            // 订单正在验单中，不重复验单
            if (data != null && data.serverStatus == 3) {
                if (listener != null) {
                    listener.onOrderVerifying(orderID, platOrderID);
                }
                return;
            }
        }
        PayLogUtil.LogD(TAG, "开始验单");
        // Stores the platform order number, quantity and receipt id with the verifying status
        // before any network call.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.VERIFY, "验单中", platOrderID, quantity, receiptId);
        // The "verifyStatus" constant, default 0, turns server verification on; 0 reports success
        // directly with verify status "local". With no listener the method returns and the order
        // stays in the verifying state.
        int verifyStatus = ConstantReader.getAdsContantValueInt(VERIFY_STATUS, 0);
        PayLogUtil.LogD(TAG, "verifyOrder---verifyStatus:" + verifyStatus);
        if (verifyStatus == 0) {
            if (listener != null) {
                PayLogUtil.LogD(TAG, "当前支付模式不支持服务器验单 直接跳过验单步骤");
                listener.onOrderSucceed(orderID, platOrderID, "local");
            }
            return;
        }
        // Channel and product type come from overridable hooks; this class returns "" and 1.
        final String payChannel = getPayChannelStatic(sku);
        final int productType = getProductType(sku);
        // The verifier's results are passed through to the caller's listener; only
        // onOrderVerifyFail adds work of its own.
        OrderVerifyUtil.getInstance().verifyOrder(payChannel, orderID, platOrderID, sku, productType, token, quantity, extra, new OrderVerifyUtil.OnVerifyListener() {
            @Override
            public void onOrderSucceed(String orderId, String orderNoPlat, String verifyStatus) {
                if (listener != null) {
                    listener.onOrderSucceed(orderId, orderNoPlat, verifyStatus);
                }
            }

            @Override
            public void onOrderFailed(String failOrderId, String code, String errorMsg) {
                if (listener != null) {
                    listener.onOrderFailed(failOrderId, code, errorMsg);
                }
            }

            @Override
            public void onOrderVerifyFail(String orderId, String orderNoPlat) {
                // Clears the verifying status so the duplicate check above does not block the next
                // attempt for this order.
                PayDBUtil.getInstance().resetPayStatus(mContext, orderId);
                if (listener != null) {
                    listener.onOrderVerifyFail(orderId, orderNoPlat);
                }
            }

            // Ignored: verifyOrder already reports in-progress orders through its own check before
            // calling OrderVerifyUtil.
            @Override
            public void onOrderVerifying(String orderId, String orderNoPlat) {
            }
        });
    }

    /**
     * 执行平台支付成功的回调
     *
     * @param orderID
     * @param platOrderID
     * @param verify
     */
    private void doPlatSucceed(String orderID, String platOrderID, String verify, final String orderType, final int quantity, final String receiptId) {
        PayLogUtil.LogD(TAG, "doPlatSucceed---orderID:" + orderID + ",platOrderID:" + platOrderID + ",verify:" + verify + ",orderType:" + orderType + ",quantity:" + quantity + ",receiptId:" + receiptId);
        // Progress is hidden and SUCCESS set before the duplicate check, so a repeated success
        // report still clears the dialog.
        hidePayProgress();
        setPayStatus(ADR_IAP_SUCCESS);

        // Returns early when the order is already marked done, so statistics, the status upload
        // and the game callback happen at most once per order as long as serverStatus 1 is stored
        // for it.
        List<PayData> lstData = PayDBUtil.getInstance().queryAll(mContext, orderID);
        if (lstData != null && lstData.size() > 0) {
            PayData data = lstData.get(0);
            // 已处理过支付成功的订单不再重复处理
            if (data != null && data.serverStatus == 1) {
                return;
            }
        }
        // 统计支付成功
        PayStatisticUtil.getInstance().buySucceedStatistic(mContext, orderID, platOrderID, getCurrency(), verify, orderType, quantity);

        // Records the success with platform order number, quantity and receipt id before the
        // upload reads the row back.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYSUCCESS, "服务器支付回调成功", platOrderID, quantity, receiptId);

        // Reports the platform result for this order type; the upload is cached until the server
        // acknowledges it.
        trackPlatPayResultToServer(orderID, orderType);

        // 创建订单时，回调新建订单信息给游戏
        if (newOrderInfoCallback != null) {
            // Reads the row again after the status change so the JSON sent to the game holds the
            // updated values.
            List<PayData> lstData2 = PayDBUtil.getInstance().queryAll(mContext, orderID);
            if (lstData2.size() > 0) {
                PayData data = lstData2.get(0);
                // The whole PayData row is serialised with Gson and passed as the order info
                // string.
                String orderInfo = new Gson().toJson(data);
                PayLogUtil.LogD(TAG, "platSucceed---orderID:" + orderID + ",json:" + orderInfo);
                newOrderInfoCallback.platSucceedCallback(orderID, orderInfo);
            }
        }
    }

    /**
     * Base currency code used in success statistics and the status upload; platform classes can
     * return their own.
     */
    public String getCurrency() {
        PayLogUtil.LogD(TAG, "getCurrency");
        String currency = "CNY";
        return currency;
    }

    /**
     * 支付失败
     *
     * @param orderID
     * @param msg
     */
    public void payFailed(String orderID, String msg, boolean updateServer) {
        PayLogUtil.LogD(TAG, "payFailed---orderID:" + orderID + ",msg:" + msg + ",isTrackToServer:" + updateServer);
        // The same text is used both for the toast and for the stored failure description.
        payFailed(orderID, msg, msg, updateServer);
    }

    /**
     * 支付失败，使用默认错误码
     *
     * @param orderID
     * @param msg
     * @param statusMsg    订单失败状态描述
     * @param updateServer
     */
    public void payFailed(String orderID, String msg, String statusMsg, boolean updateServer) {
        // Uses PAY_FAIL_DEFAULT (30001) when the caller gives no error code.
        payFailed(orderID, PAY_FAIL_DEFAULT, msg, statusMsg, updateServer);
    }

    /**
     * 支付失败，指定错误码
     *
     * @param code
     * @param msg
     * @param statusMsg
     */
    public void payFailed(String orderNo, int code, String msg, String statusMsg, boolean updateServer) {
        // No product id is known on this path, so statistics receive "".
        payFailed(orderNo, "", code, msg, statusMsg, updateServer);
    }

    /**
     * 支付失败，指定商品及错误码
     *
     * @param orderNo
     * @param productId
     * @param code
     * @param msg
     * @param statusMsg
     * @param updateServer
     */
    public void payFailed(String orderNo, String productId, int code, String msg, String statusMsg, boolean updateServer) {
        PayLogUtil.LogD(TAG, "payFailed---orderID:" + orderNo + ",productId:" + productId + ",errorCode:" + code + ",toastMsg:" + msg + ",errorMsg:" + statusMsg + ",isTrackToServer:" + updateServer);
        // Every failure ends here: dialog hidden, FAIL state set (which toasts msg when it is not
        // empty), statistics sent, failed status stored and the result uploaded.
        hidePayProgress();
        setPayStatus(ADR_IAP_FAIL, msg);
        // 统计支付失败
        PayStatisticUtil.getInstance().buyFailedStatistic(mContext, orderNo, productId, code, statusMsg);

        // Stores statusMsg, not the toast text, as the order's failure description.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderNo, PaySqliteHelper.PayStatus.PAYFAIL, statusMsg);
        // 如果是创建订单过程中，支付失败；回调失败消息给游戏
        if (newOrderInfoCallback != null) {
            // Only purchases started through newOrderInfoByGamePub set this callback; the
            // creation-failure path sends "" as the order number.
            newOrderInfoCallback.payFailedCallback(orderNo, statusMsg);
        }
        // 失败后，都调服务器订单Status接口
        trackPlatPayResultToServer(orderNo, "1");
    }

    /**
     * Reads the order row asynchronously and reports its server status and message; with no row
     * nothing is sent. In "1.0" mode the game's callback receives it, otherwise
     * trackPlatSDKPayResult uploads it with the stored price, receipt and quantity.
     */
    protected void trackPlatPayResultToServer(final String orderID, final String orderType) {
        PayLogUtil.LogD(TAG, "trackPlatPayResultToServer---orderID:" + orderID);
        PayDBUtil.getInstance().queryAll(mContext, orderID, new PaySqliteHelper.PayQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> t) {
                if (t.size() > 0) {
                    PayData orderData = t.get(0);
                    // Protocol "1.0" leaves reporting to the game; other versions upload directly
                    // and use the retry cache.
                    if ("1.0".equals(getPayVar())) {
                        if (trackPlatPayResultToServerCallback != null) {
                            trackPlatPayResultToServerCallback.trackPlatPayResultToServer(
                                    orderID, String.valueOf(orderData.serverStatus),
                                    (orderData.statusMsg != null) ? orderData.statusMsg : "",
                                    orderData.pltOrderNum,
                                    System.currentTimeMillis(), "");
                        }
                    } else {
                        // A null statusMsg is sent as "" in both branches.
                        trackPlatSDKPayResult(orderID, orderData.pltOrderNum, String.valueOf(orderData.serverStatus), (orderData.statusMsg != null) ? orderData.statusMsg : "", orderData.receiptId, orderData.productPrice, getCurrency(), orderType, orderData.quantity);
                    }
                }
            }
        });
    }

    /**
     * SDK包服务器上传
     *
     * @param orderID
     * @param orderNoPlat
     * @param status
     * @param msg
     * @param receipt
     */
    public void trackPlatSDKPayResult(final String orderID, final String orderNoPlat, final String status, final String msg, final String receipt, final float priceAmount, final String priceCurrency, final String orderType, final int quantity) {
        // Caches the upload first, then sends it; only onSuccess removes the cache entry, so a
        // failed or interrupted request is retried by initRetryUploadServerCache on the next init.
        PayLogUtil.LogD(TAG, "trackPlatSDKPayResult---orderID:" + orderID + ",pltOrderNum:" + orderNoPlat + ",status:" + status + ",resMsg:" + msg + ",receipt:" + receipt + ",amount:" + priceAmount + ",currency:" + priceCurrency + ",orderType:" + orderType + ",quantity:" + quantity);
        // The (orderID, orderType) pair is the cache key; a repeat upload of the same pair does
        // not add a second entry.
        addUploadServerCache(orderID, orderType);
        PayUtil.upPayStatus(orderID, status, orderNoPlat, msg, receipt, priceAmount, priceCurrency, orderType, quantity, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean s) {
                removeUploadServerCache(orderID, orderType);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
            }
        });
    }

    /**
     * 1.0版本游戏调用，游戏发放商品成功后通知
     *
     * @param orderID                        订单号
     * @param trackPayResultToServerCallback 发货结果上传回调
     */
    public static void buySuccessCallBackFormUserStatic(String orderID, TrackPayResultToServerCallback trackPayResultToServerCallback) {
        PayLogUtil.LogD(TAG, "buySuccessCallBackFormUserStatic---orderID:" + orderID);
        // Stored for trackPayResultToServer, which hands it the delivery status in "1.0" mode.
        getInstance().trackPayResultToServerCallback = trackPayResultToServerCallback;
        getInstance().setContext(UserAppHelper.getInstance().getMainAct());
        getInstance().buySuccessCallBackFormUser(orderID);
        // The delivery performance scene ends right after the local update and upload request are
        // issued, without waiting for the server reply.
        PayPerformanceUtils.endSendProperty(true, orderID);
        PayPerformanceUtils.endAllScene(true, orderID, PayPerformanceUtils.PAY_PERFORMANCE_SCENE_SEND_PROPERTY);
    }

    /**
     * 游戏发放商品成功后调用
     *
     * @param orderID
     */
    public void buySuccessCallBackFormUser(String orderID) {
        PayLogUtil.LogD(TAG, "buySuccessCallBackFormUser---orderID:" + orderID);

        // Marks the order finished locally before reading it back for the upload.
        PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, PaySqliteHelper.PayStatus.PAYOVER, "交易完成");
        trackPayResultToServer(orderID);
    }

    /**
     * Like trackPlatPayResultToServer, but for delivery: it sends the row's status field rather
     * than serverStatus, and the 1.0 callback gets no message text.
     */
    protected void trackPayResultToServer(final String orderID) {
        PayLogUtil.LogD(TAG, "trackPayResultToServer---orderID:" + orderID);
        PayDBUtil.getInstance().queryAll(mContext, orderID, new PaySqliteHelper.PayQueryCallback() {
            @Override
            public void onQuerySuccess(List<PayData> t) {
                if (t.size() > 0) {
                    PayData orderData = t.get(0);
                    if ("1.0".equals(getPayVar())) {
                        if (trackPayResultToServerCallback != null) {
                            trackPayResultToServerCallback.trackPayResultToServer(orderID, String.valueOf(orderData.status), "", System.currentTimeMillis());
                        }
                    } else {
                        // Newer protocol uploads the delivery result directly, including the
                        // stored platform order number and receipt id.
                        trackGameDaojuResult(orderID, orderData.pltOrderNum, String.valueOf(orderData.status), orderData.statusMsg, orderData.receiptId);
                    }
                }
            }
        });
    }

    /**
     * 上传游戏道具发放结果到服务器
     *
     * @param orderID
     * @param orderNoPlat
     * @param status
     * @param resMsg
     * @param receipt
     */
    public void trackGameDaojuResult(final String orderID, final String orderNoPlat, final String status, String resMsg, String receipt) {
        PayLogUtil.LogD(TAG, "trackGameDaojuResult---orderID:" + orderID + ",pltOrderNum:" + orderNoPlat + ",status:" + status + ",resMsg:" + resMsg + ",receipt:" + receipt);
        // Delivery uploads are cached with an empty order type; initRetryUploadServerCache uses
        // that empty type to resend them through trackPayResultToServer instead of the
        // platform-result path.
        addUploadServerCache(orderID, "");
        PayStatisticUtil.getInstance().sendPropertyStatistic(orderID, orderNoPlat, status, resMsg);
        PayUtil.upSendStatus(orderID, status, orderNoPlat, resMsg, receipt, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean s) {
                removeUploadServerCache(orderID, "");
            }

            @Override
            public void onFailed(String code, String errorMsg) {
            }
        });
    }

    /**==========================购买end==========================*/

    /**
     * 添加到缓存list
     *
     * @param orderID
     * @param orderType
     */
    private void addUploadServerCache(String orderID, String orderType) {
        // Adds one (orderID, orderType) entry to the retry list and writes the whole list as JSON
        // to "pay_upload_server_cache"; an empty id or null type is ignored, while "" is a valid
        // type for delivery uploads.
        PayLogUtil.LogD(TAG, "addUploadServerCache---orderID:" + orderID + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderID)) {
            return;
        }
        if (orderType == null) {
            return;
        }
        int size = uploadServerCacheList.size();
        // Returns if the pair is already listed, which also stops resends at startup from adding
        // copies of their own entries.
        for (int i = size - 1; i >= 0; i--) {
            UploadServerBean cacheBean = uploadServerCacheList.get(i);
            String cacheOrderType = cacheBean.getOrderType();
            if (cacheBean.getOrderID().equals(orderID) && cacheOrderType.equals(orderType)) {
                return;
            }
        }
        UploadServerBean bean = new UploadServerBean(orderID, orderType);
        // New entries go to the front, so the list runs newest to oldest.
        uploadServerCacheList.add(0, bean);
        String cache = new Gson().toJson(uploadServerCacheList);
        PayLogUtil.LogD(TAG, "addUploadServerCache---cache:" + cache);
        SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
    }

    /**
     * 从缓存list中移除
     *
     * @param orderID
     * @param orderType
     */
    private void removeUploadServerCache(String orderID, String orderType) {
        // Removes the matching pair and rewrites the stored JSON; nothing is written when no entry
        // matches.
        PayLogUtil.LogD(TAG, "removeUploadServerCache---orderID:" + orderID + ",orderType:" + orderType);
        if (TextUtils.isEmpty(orderID)) {
            return;
        }
        if (orderType == null) {
            return;
        }
        int size = uploadServerCacheList.size();
        for (int i = size - 1; i >= 0; i--) {
            UploadServerBean cacheBean = uploadServerCacheList.get(i);
            String cacheOrderType = cacheBean.getOrderType();
            if (cacheBean.getOrderID().equals(orderID) && cacheOrderType.equals(orderType)) {
                // Only the first match found scanning from the end is removed, which is enough
                // because add keeps each pair unique.
                uploadServerCacheList.remove(i);
                String cache = new Gson().toJson(uploadServerCacheList);
                PayLogUtil.LogD(TAG, "removeUploadServerCache---cache:" + cache);
                SharedPreferencesUtil.getInstance().setString(mContext, "pay_upload_server_cache", cache);
                return;
            }
        }
    }

    /**
     * 从SharedPreferences中初始化缓存list，并上传失败的数据
     */
    private void initRetryUploadServerCache() {
        // Loads the persisted retry list into memory and resends each entry; called from init's
        // background task before the failed-order query.
        PayLogUtil.LogD(TAG, "initRetryUploadServerCache");

        String cache = SharedPreferencesUtil.getInstance().getString(mContext, "pay_upload_server_cache", "");
        PayLogUtil.LogD(TAG, "initRetryUploadServerCache---cache:" + cache);

        // An empty or missing preference means nothing was left unacknowledged.
        if (TextUtils.isEmpty(cache)) {
            return;
        }
        // The JSON written by add and remove is parsed back into UploadServerBean objects with
        // Gson.
        List<UploadServerBean> list = new Gson().fromJson(cache, new TypeToken<List<UploadServerBean>>() {
        }.getType());
        if (list.size() > 0) {
            // The stored list replaces the in-memory one, so it reflects what was pending when the
            // app last wrote it.
            uploadServerCacheList.clear();
            uploadServerCacheList.addAll(list);

            // Walking from the end resends oldest first; e.g. A added then B gives [B, A], so A is
            // resent before B.
            for (int i = uploadServerCacheList.size() - 1; i >= 0; i--) {
                UploadServerBean cacheBean = uploadServerCacheList.get(i);
                String orderType = cacheBean.getOrderType();
                String orderID = cacheBean.getOrderID();
                // An empty order type marks a delivery upload; any other type is a platform result
                // upload with that type.
                if (TextUtils.isEmpty(orderType)) {
                    trackPayResultToServer(orderID);
                } else {
                    trackPlatPayResultToServer(orderID, orderType);
                }
            }
        }
    }

    public static String getAllUnFinishOrderIDStatic() {
        String result = getInstance().getAllUnFinishOrderID();
        return result;
    }

    /**
     * Joins the locally failed orders as "orderNum:productId:quantity" separated by commas, e.g.
     * two rows give "A1:p1:1,A2:p2:3"; returns "" when there are none.
     */
    public String getAllUnFinishOrderID() {
        PayLogUtil.LogD(TAG, "getAllUnFinishOrderID");
        List<PayData> lstQueryFailed = PayDBUtil.getInstance().queryFailureAllOrder(mContext);
        String result = "";
        if (lstQueryFailed.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < lstQueryFailed.size(); i++) {
                PayData data = lstQueryFailed.get(i);
                buffer.append(data.orderNum + ":" + data.productId + ":" + data.quantity);
                // The comma goes between entries only, never after the last one.
                if ((i < (lstQueryFailed.size() - 1))) {
                    buffer.append(",");
                }
            }
            result = buffer.toString();
            PayLogUtil.LogD(TAG, "getAllUnFinishOrderIDStatic---result:" + result);
        }
        return result;
    }

    public static boolean queryUnFinishOrderFromServerStatic() {
        PayLogUtil.LogD(TAG, "queryUnFinishOrderFromServerStatic");
        // The "supportMsgPay" constant only causes a log line here; the server query result is
        // returned either way.
        if (supportMsgPayStatic()) {
            PayLogUtil.LogD(TAG, "当前App不支持购买.");
        }
        boolean result = getInstance().queryUnFinishOrderFromServer();

        PayLogUtil.LogD(TAG, "游戏调用-是否从服务器，获取失败订单:" + result);
        return result;
    }

    /**
     * Base default reports that failed orders are taken from the server.
     */
    public boolean queryUnFinishOrderFromServer() {
        PayLogUtil.LogD(TAG, "queryUnFinishOrderFromServer");
        return true;
    }

    public static String getAllFailedOrderIDStatic() {
        PayLogUtil.LogD(TAG, "getAllFailedOrderIDStatic");
        // The id string comes from PayDBUtil in its own format and is used as is for the server
        // status query.
        String orders = PayDBUtil.getInstance().getAllFailedOrderID(getInstance().mContext);
        return orders;
    }

    public static void queryOrderFromServerStatic(String orderID, int status) {
        PayLogUtil.LogD(TAG, "queryOrderFromServerStatic---orderID:" + orderID + ",status:" + status);
        // Quantity 0 is passed because the 1.0 interface supplies none; it only reaches the
        // database when status is 1.
        getInstance().setOrderStatusFromServer(orderID, status, 0); // 由于1.0没有quantity字段，所以写个0。
    }

    /**
     * Chooses the server path in getFailedOrdersByPlatStatic; returning false builds the list from
     * local rows instead.
     */
    public boolean isGetFailOrderByServer() {
        return true;
    }

    public static void getFailedOrdersByPlatStatic(final GetFailedOrdersByPlatCallback getFailedOrdersByPlatCallback) {
        PayLogUtil.LogD(TAG, "游戏获取未完成订单");
        // The counter starts at 3 and drops by one for each server answer; once below 1 the game
        // gets an empty list at once, e.g. the fourth call after three answers.
        if (UNFINISH_ORDER_QUERY_TIMES < 1) {
            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            return;
        }
        // Server path: asks for the real status of locally failed orders, writes paid ones to the
        // database, then passes the full list to the game.
        if (getInstance().isGetFailOrderByServer()) {
            String orderIDs = PayDBUtil.getInstance().getAllFailedOrderID(getInstance().mContext);
            getInstance().queryOrdersServerStatus(orderIDs, new PayComCallback<List<Map<String, String>>>() {
                @Override
                public void result(List<Map<String, String>> lstRetData) {
                    PayLogUtil.LogD(TAG, "触发获取未完成订单回调：" + lstRetData);
                    // The count drops whenever a server answer arrives, including the empty list
                    // sent back after a failed request.
                    UNFINISH_ORDER_QUERY_TIMES--;
                    if (lstRetData != null) {
                        for (Map<String, String> map : lstRetData) {
                            int status = 0;
                            // Same mapping as in init: only platStatus "1" is written as a
                            // success, with quantity defaulting to 1.
                            if ("1".equals(map.get("platStatus"))) {
                                status = 1;
                            }
                            String quantityS = map.get("quantity");
                            int quantity = 1;
                            if (!TextUtils.isEmpty(quantityS)) {
                                quantity = Integer.parseInt(quantityS);
                            }
                            if (status != 0) {
                                PayManagerCom.setOrderStatusFromServerStatic(map.get("orderNo"), status, quantity);
                            }
                        }
                        // The game receives every entry, including those that were not written as
                        // paid.
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(lstRetData);
                        }
                    } else {
                        List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
                        if (getFailedOrdersByPlatCallback != null) {
                            getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(tempList);
                        }
                    }
                }
            });
        } else {
            // Local path: every locally failed order is reported as platform-paid ("platStatus"
            // "1") and not yet delivered on the client ("clientStatus" "0").
            List<PayData> lstQueryFailed = PayDBUtil.getInstance().queryFailureAllOrder(getInstance().mContext);
            if (lstQueryFailed != null && lstQueryFailed.size() > 0) {
                List<Map<String, String>> lstRetData = new ArrayList<Map<String, String>>();
                for (int i = 0; i < lstQueryFailed.size(); i++) {
                    PayData data = lstQueryFailed.get(i);
                    Map map = new HashMap<String, String>();
                    map.put("orderNo", data.orderNum);
                    map.put("prodId", data.productId);
                    map.put("platStatus", "1");
                    map.put("clientStatus", "0");
                    map.put("quantity", "" + data.quantity);

                    // 订单号不为空时，从本地补充订单信息
                    if (!TextUtils.isEmpty(data.orderNum)) {
                        List<PayData> t = PayDBUtil.getInstance().queryAll(UserAppHelper.curApp(), data.orderNum);
                        if (t != null && t.size() > 0) {
                            PayData mOrderData = t.get(0);
                            if (mOrderData == null) {
                                return;
                            }
                            PayLogUtil.LogD(TAG, "游戏获取未完成订单 google unity++ 新增字段 " + mOrderData.orderSign);
                            map.put("orderSign", mOrderData.orderSign);
                            map.put("platOrderNo", mOrderData.pltOrderNum);
                            map.put("productId", mOrderData.productId);
                            map.put("productPrice", TypeUtil.ObjectToString(mOrderData.productPrice));
                            map.put("platCreateTime", mOrderData.createTime);
                        }
                    }

                    lstRetData.add(map);
                }
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(lstRetData);
                }
            } else {
                if (getFailedOrdersByPlatCallback != null) {
                    getFailedOrdersByPlatCallback.getFailedOrdersByPlatCallback(new ArrayList<Map<String, String>>());
                }
            }
        }
    }

    /**
     * @param orderIDs
     * @param callback
     */
    public void queryOrdersServerStatus(final String orderIDs, final PayComCallback<List<Map<String, String>>> callback) {
        // Sends the order ids to the server and returns, as maps, only the orders the server marks
        // paid, filled in from local records; empty ids and failed requests both produce an empty
        // list, so callers cannot tell them apart.
        PayLogUtil.LogD("queryOrdersServerStatus---orderIDs:" + orderIDs);
        if (TextUtils.isEmpty(orderIDs)) {
            callback.result(new ArrayList<Map<String, String>>());
            return;
        }
        PayUtil.qryPayStatus(orderIDs, new NetCallback<PayQryStatusOut>() {
            @Override
            public void onSuccess(PayQryStatusOut myResponse) {
                PayLogUtil.LogD(TAG, "queryOrdersServerStatus---onSuccess");
                List<Map<String, String>> lstRetData = new ArrayList<Map<String, String>>();
                ArrayList<PayQryStatus> listResult = myResponse.getResult();
                if (listResult.size() > 0) {
                    for (PayQryStatus data : listResult) {
                        // A client pay status of "1" also counts as paid, so the entry is kept
                        // below.
                        if ("1".equals(data.getClientPayStatus())) {
                            data.setPlatStatus("1");
                        }
                        // Entries whose platform status is not "1" are left out of the result.
                        if (!data.getPlatStatus().equals("1")) {
                            continue;
                        }

                        Map map = new HashMap<String, String>();
                        map.put("orderNo", data.getOrderNo());
                        map.put("prodId", data.getProdId());
                        map.put("platStatus", data.getPlatStatus());
                        map.put("clientStatus", data.getClientStatus());
                        // Quantity is sent as a string, so callers parse it with Integer.parseInt.
                        map.put("quantity", "" + data.getProdNum());
                        map.put("platOrderNo", data.getPlatOrderNo());

                        if (!TextUtils.isEmpty(data.getOrderNo())) {
                            List<PayData> t = PayDBUtil.getInstance().queryAll(UserAppHelper.curApp(), data.getOrderNo());
                            if (t != null && t.size() > 0) {
                                PayData orderData = t.get(0);
                                // Orders with no local row object or with local status 1 are left
                                // out even though the server reports them paid.
                                if (orderData == null || orderData.status == 1) {
                                    continue;
                                }
                                PayLogUtil.LogD(TAG, "游戏获取未完成订单 unity++ 新增字段 " + orderData.orderSign);
                                map.put("orderSign", orderData.orderSign);
                                // The locally stored platform order number replaces the server's
                                // only when it is not empty.
                                if (!TextUtils.isEmpty(orderData.pltOrderNum)) {
                                    map.put("platOrderNo", orderData.pltOrderNum);
                                }
                                map.put("productId", orderData.productId);
                                map.put("productPrice", TypeUtil.ObjectToString(orderData.productPrice));
                                map.put("platCreateTime", orderData.createTime);
                            }
                        }

                        lstRetData.add(map);
                    }
                }
                callback.result(lstRetData);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogUtil.LogD(TAG, "queryOrdersServerStatus---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }


    public static void setOrderStatusFromServerStatic(String orderID, int status, int quantity) {
        PayLogUtil.LogD("setOrderStatusFromServerStatic---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        getInstance().setOrderStatusFromServer(orderID, status, quantity);
    }

    /**
     * Maps a server status to a local one: 1 stores PAYSUCCESS with the given quantity, 2 stores
     * PAYFAIL, and any other value changes nothing.
     */
    public void setOrderStatusFromServer(String orderID, int status, int quantity) {
        PayLogUtil.LogD("setOrderStatusFromServer---orderID:" + orderID + ",status:" + status + ",quantity:" + quantity);
        // 1-成功 2-失败
        PaySqliteHelper.PayStatus payStatus = PaySqliteHelper.PayStatus.PAYFAIL;
        if (status == 1) {
            PaySqliteHelper.PayStatus successStatus = PaySqliteHelper.PayStatus.PAYSUCCESS;
            PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, successStatus, "服务器回调支付成功", "", quantity, "");
        } else if (status == 2) {
            PayDBUtil.getInstance().modifyPayStatus(mContext, orderID, payStatus, "服务器回调支付失败");
        }
    }

    public static void getFixOrdersByPlatStatic(final GetFixOrdersByPlatCallback getFixOrdersByPlatCallback) {
        PayLogUtil.LogD(TAG, "getFixOrdersByPlatStatic");
        // After one result has reached a game callback, later calls get an empty list without a
        // server request.
        if (queryFixOrders) {
            if (getFixOrdersByPlatCallback != null) {
                getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }
        getInstance().getFixOrdersByPlat(new PayComCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> lstFixOrder) {
                PayLogUtil.LogD(TAG, "触发获取复送订单回调：" + lstFixOrder);
                // A null list is replaced by an empty one before statistics and the game see it.
                if (lstFixOrder == null) {
                    lstFixOrder = new ArrayList<Map<String, String>>();
                }
                PayStatisticUtil.getInstance().queryFixOrderStatistic(lstFixOrder);
                if (getFixOrdersByPlatCallback != null) {
                    // The flag is set only when there is a callback to receive the list, so a call
                    // with a null callback does not use up the one query.
                    queryFixOrders = true;
                    getFixOrdersByPlatCallback.getFixOrdersByPlatCallback(lstFixOrder);
                }
            }
        });
    }

    /**
     * 游戏获取复送订单
     *
     * @param callback
     */
    public void getFixOrdersByPlat(final PayComCallback<List<Map<String, String>>> callback) {
        PayLogUtil.LogD(TAG, "getFixOrdersByPlat");
        // Turns each fix order from the server into a map with orderNo, prodId, action and
        // quantity; a failed request yields an empty list.
        PayUtil.queryFixOrder(mContext, new NetCallback<PayQryFixOrderOut>() {
            @Override
            public void onSuccess(PayQryFixOrderOut myResponse) {
                PayLogUtil.LogD(TAG, "getFixOrdersByPlat---onSuccess---code:" + myResponse.getCode() + ",msg:" + myResponse.getMsg() + ",listFixOrder:" + myResponse.getListFixOrder());

                List<Map<String, String>> lstFixOrder = new ArrayList<Map<String, String>>();
                ArrayList<PayQryFixOrder> listFixOrderTemp = myResponse.getListFixOrder();
                if (listFixOrderTemp.size() > 0) {
                    for (PayQryFixOrder data : listFixOrderTemp) {
                        Map map = new HashMap<String, String>();
                        map.put("orderNo", data.getOrderNo());
                        map.put("prodId", data.getProdId());
                        map.put("action", data.getAction());
                        map.put("quantity", "" + data.getProdNum());
                        lstFixOrder.add(map);
                    }
                }
                callback.result(lstFixOrder);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogUtil.LogD(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    public static void getRefundProductByPlatStatic(final GetRefundProductCallback callback) {
        PayLogUtil.LogD(TAG, "getRefundProductByPlatStatic");
        // Same one-shot rule as getFixOrdersByPlatStatic, using queryRefundProduct.
        if (queryRefundProduct) {
            if (callback != null) {
                callback.onRefundProductCallback(new ArrayList<Map<String, String>>());
            }
            return;
        }

        // A null list becomes an empty one before statistics and the callback.
        getInstance().getRefundProduct(new PayComCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> lstRefundProduct) {
                PayLogUtil.LogD(TAG, "触发获取退款商品回调：" + lstRefundProduct);
                if (lstRefundProduct == null) {
                    lstRefundProduct = new ArrayList<Map<String, String>>();
                }
                PayStatisticUtil.getInstance().queryRefundProductStatistic(lstRefundProduct);
                if (callback != null) {
                    queryRefundProduct = true;
                    callback.onRefundProductCallback(lstRefundProduct);
                }
            }
        });
    }

    /**
     * 游戏获取退款商品
     *
     * @param callback
     */
    public void getRefundProduct(final PayComCallback<List<Map<String, String>>> callback) {
        PayLogUtil.LogD(TAG, "getRefundProduct");
        // Turns each refund entry into a map with orderNo, prodId and quantity; a missing data
        // block or order list gives an empty list, as does a failed request.
        PayUtil.queryRefundProduct(mContext, new NetCallback<PayQryRefundProductOut>() {
            @Override
            public void onSuccess(PayQryRefundProductOut myResponse) {
                PayLogUtil.LogD(TAG, "getRefundProduct---onSuccess---code:" + myResponse.getCode() + ",msg:" + myResponse.getMsg());

                List<Map<String, String>> lstFixOrder = new ArrayList<Map<String, String>>();
                RefundProductData listResulTemp = myResponse.getData();
                if (listResulTemp != null && listResulTemp.getRefundOrderList() != null) {
                    for (RefundProduct data : listResulTemp.getRefundOrderList()) {
                        Map map = new HashMap<String, String>();
                        map.put("orderNo", data.getOrderNo());
                        map.put("prodId", data.getProdId());
                        map.put("quantity", "" + data.getProdNum());
                        lstFixOrder.add(map);
                    }
                }
                callback.result(lstFixOrder);
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogUtil.LogD(TAG, "getFixOrdersByPlat---onFailed---code:" + code + ",errorMsg:" + errorMsg);
                callback.result(new ArrayList<Map<String, String>>());
            }
        });
    }

    /**
     * Reports a finished refund to the server; only after a non-null success reply is the local
     * refund record deleted and the refundProductSuccess hook called. A failed request only logs,
     * so the record stays.
     */
    public static void refundProductFinishStatic(final String orderNo) {
        PayLogUtil.LogD(TAG, "refundProductFinishStatic: orderNO:" + orderNo);
        // An empty order number is rejected before statistics or any request.
        if (TextUtils.isEmpty(orderNo)) {
            PayLogUtil.LogE(TAG, "refundProductFinishStatic: empty orderNo !");
            return;
        }
        PayStatisticUtil.getInstance().refundProductFinishStatistic(orderNo);
        // 1、上传服务器
        PayUtil.upyRefundProductResult(orderNo, new NetCallback<NetResultBean>() {
            @Override
            public void onSuccess(NetResultBean myResponse) {
                if (myResponse != null) {
                    PayLogUtil.LogD(TAG, "refundProductFinishStatic---onSuccess---code:" + myResponse.getCode() + ",Msg:" + myResponse.getMsg());
                    // 2、删除DB
                    PayDBUtil.getInstance().deleteRefundOrder(orderNo);
                    // 3、执行Sdk的处理
                    getInstance().refundProductSuccess(orderNo);

                }
            }

            @Override
            public void onFailed(String code, String errorMsg) {
                PayLogUtil.LogD(TAG, "refundProductFinishStatic---onFailed---code:" + code + ",errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Hook run after the server has accepted a refund result and the local record is deleted; does
     * nothing here.
     */
    public void refundProductSuccess(String orderNo) {
    }

    /**
     * 游戏复送商品完成通知服务
     *
     * @param orderNO     | 订单号
     * @param orderStats  | 复送商品状态
     * @param description | 描述
     */
    public static void fixOrderResultByPlatStatic(final String orderNO, String orderStats, String description) {
        // Records statistics, then passes the fix-order result to the instance method for upload.
        PayLogUtil.LogD(TAG, "fixOrderResultByPlatStatic: orderNO:" + orderNO + " orderStats:" + orderStats + " msg:" + description);
        PayStatisticUtil.getInstance().fixOrderResultStatistic(orderNO, orderStats, description);
        getInstance().fixOrderResultByPlat(orderNO, orderStats, description);
    }

    /**
     * 游戏复送商品完成通知服务
     *
     * @param orderNO
     * @param orderStats
     * @param msg
     */
    public void fixOrderResultByPlat(String orderNO, String orderStats, String msg) {
        PayLogUtil.LogD(TAG, "fixOrderResultByPlat---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + msg);
        // Sent with a null callback, so the outcome of the upload is not checked here.
        PayUtil.upResendResult(orderNO, orderStats, msg, null);
    }

    /**==========================2.1业务start==========================*/
    public static boolean isNeedRestoreStatic() {
        PayLogUtil.LogD(TAG, "isNeedRestoreStatic");
        return getInstance().isNeedRestore();
    }

    /**
     * 是否需要恢复购买
     *
     * @return
     */
    public boolean isNeedRestore() {
        // Base default asks the game to offer restoring purchases.
        PayLogUtil.LogD(TAG, "isNeedRestore");
        return true;
    }

    /**
     * Wraps the game's callback so it receives an empty list rather than null.
     */
    public static void startRestoreStatic(final StartRestoreStaticCallback startRestoreStaticCallback) {
        PayLogUtil.LogD(TAG, "游戏调用恢复购买 startRestoreStatic");
        getInstance().startRestore(new PayComCallback<List<Map<String, String>>>() {
            @Override
            public void result(List<Map<String, String>> lstData) {
                if (lstData == null) {
                    lstData = new ArrayList<Map<String, String>>();
                }
                PayLogUtil.LogD(TAG, "游恢复购买回调成功:" + lstData.toString());
                if (startRestoreStaticCallback != null) {
                    startRestoreStaticCallback.startRestoreStaticCallback(lstData);
                }
            }
        });
    }

    /**
     * Base hook never calls the callback, so the game gets no restore result unless a platform
     * class answers.
     */
    public void startRestore(final PayComCallback<List<Map<String, String>>> callback) {
        PayLogUtil.LogD(TAG, "startRestore");
    }

    public static String restoreProductStatic(String productid) {
        PayLogUtil.LogD(TAG, "restoreProductStatic---productID:" + productid);
        // The request event is always logged; the success event only when a non-empty order id
        // comes back.
        PayStatisticUtil.getInstance().resumeRequestEvent(productid);
        String result = getInstance().restoreProduct(productid);
        if (result != null && !result.isEmpty()) {
            PayStatisticUtil.getInstance().resumeSuccessEvent(productid);
        }
        return result;
    }

    /**
     * Base returns "", so restoreProductStatic logs no success.
     */
    public String restoreProduct(String productid) {
        PayLogUtil.LogD(TAG, "restoreProduct---productID:" + productid);
        String orderID = "";
        return orderID;
    }

    /* 获取订阅状态 */
    public static void getSubscriptionResultStatic(String pProductID, String pProductKey, final SubscriptionResultCallback subscriptionResultCallback) {
        PayLogUtil.LogD(TAG, "getSubscriptionResultStatic---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        // Passes the result straight through; the game's callback must not be null.
        getInstance().getSubscriptionResult(pProductID, pProductKey, new SubscriptionResultCallback() {
            @Override
            public void getSubscriptionResultCallBack(String pProductID, String productContent, int isSuc, String msg) {
                subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, productContent, isSuc, msg);
            }
        });
    }

    /**
     * Base answer: empty content, isSuc 0 and an empty message, delivered at once.
     */
    public void getSubscriptionResult(String pProductID, String pProductKey, SubscriptionResultCallback subscriptionResultCallback) {
        PayLogUtil.LogD(TAG, "getSubscriptionResult---pProductID:" + pProductID + ",pProductKey:" + pProductKey);
        if (subscriptionResultCallback != null) {
            subscriptionResultCallback.getSubscriptionResultCallBack(pProductID, "", 0, "");
        }
    }

    /**
     * Returns the stored product description of the order's first row, or "" when there is none.
     */
    public String getOrderName(String orderID) {
        PayLogUtil.LogD(TAG, "getOrderName---orderID:" + orderID);
        String name = "";
        List<PayData> t = PayDBUtil.getInstance().queryAll(mContext, orderID);
        if (t.size() > 0) {
            PayData orderData = t.get(0);
            name = orderData.productDesc;
        }
        return name;
    }

    public static int getServerStatusStatic(String orderID) {
        PayLogUtil.LogD(TAG, "getServerStatusStatic---orderID:" + orderID);
        return getInstance().getServerStatus(orderID);
    }

    /**
     * Returns the first row's serverStatus, or 0 when the order is not stored.
     */
    public int getServerStatus(String orderID) {
        PayLogUtil.LogD(TAG, "getServerStatus---orderID:" + orderID);
        int status = 0;
        List<PayData> t = PayDBUtil.getInstance().queryAll(mContext, orderID);
        if (t.size() > 0) {
            PayData orderData = t.get(0);
            status = orderData.serverStatus;
        }
        return status;
    }

    public static int getPayStatusStatic() {
        PayLogUtil.LogD(TAG, "getPayStatusStatic");
        return getInstance().getPayStatus();
    }

    public int getPayStatus() {
        PayLogUtil.LogD(TAG, "getPayStatus");
        return mPayStatus;
    }

    public void setPayStatus(int paystatus) {
        PayLogUtil.LogD(TAG, "setPayStatus---mPayStatus:" + paystatus);
        // The generic failure text from the main activity is shown only if the status is FAIL.
        String msg = UserAppHelper.getInstance().getMainAct().getString(com.common.common.R.string.pay_error_fail);
        setPayStatus(paystatus, msg);
    }

    public static void setPayStatusStatic(int paystatus, String msg) {
        PayLogUtil.LogD(TAG, "setPayStatusStatic---status:" + paystatus + ",msg:" + msg);
        getInstance().setPayStatus(paystatus, msg);
    }

    /**
     * Only ADR_IAP_FAIL with a non-empty message shows a toast, through showToastInThread so it
     * can be called from any thread.
     */
    public void setPayStatus(int paystatus, String msg) {
        PayLogUtil.LogD(TAG, "setPayStatus---mPayStatus:" + paystatus);
        if (paystatus == ADR_IAP_FAIL) {
            if (msg != null && msg.length() > 0) {
                ToastUtils.getInstances().showToastInThread(mContext, msg, true);
            }
        }
        mPayStatus = paystatus;
    }

    /**
     * An instance method despite its name; it still goes through getInstance, so a platform
     * class's getProductType is used.
     */
    public int getProductTypeStatic(String productid) {
        PayLogUtil.LogD(TAG, "getProductNameStatic---productID:" + productid);
        int result = PayManagerCom.getInstance().getProductType(productid);
        PayLogUtil.LogD(TAG, "getProductNameStatic---productID:" + productid + ",result:" + result);
        return result;
    }

    /**
     * Base product type is 1 for every product; verifyOrder sends it to OrderVerifyUtil.
     */
    public int getProductType(String productid) {
        PayLogUtil.LogD(TAG, "getProductType---productID:" + productid);
        int type = 1;
        return type;
    }

    /**
     * Each product getter delegates to the instance chosen by getInstance; the base versions
     * return "" or 0.
     */
    public static String getProductNameStatic(String productid) {
        return getInstance().getProductName(productid);
    }

    public String getProductName(String productid) {
        PayLogUtil.LogD(TAG, "getProductName---productID:" + productid);
        String result = "";
        return result;
    }

    public static String getProductDescStatic(String productid) {
        return getInstance().getProductDesc(productid);
    }

    public String getProductDesc(String productid) {
        PayLogUtil.LogD(TAG, "getProductDesc---productID:" + productid);
        String result = "";
        return result;
    }

    public static float getProductPriceStatic(String productid) {
        return getInstance().getProductPrice(productid);
    }

    /**
     * Base price is 0, which newOrderInfoPub sends with the order.
     */
    public float getProductPrice(String productid) {
        PayLogUtil.LogD(TAG, "getProductPrice---productID:" + productid);
        float price = 0;

        return price;
    }

    public static String getPayChannelStatic(String productid) {
        String payChannel = getInstance().getPayChannel(productid);
        return payChannel;
    }

    /**
     * Base pay channel is "", used for order creation and verification.
     */
    public String getPayChannel(String productid) {
        PayLogUtil.LogD(TAG, "getPayChannel---productID:" + productid);
        String payChannel = "";

        return payChannel;
    }

    /**
     * 平台key
     */
    public static String getPlatKeyStatic() {
        PayLogUtil.LogD(TAG, "getPlatKeyStatic");
        String result = getInstance().getPlatKey();
        return result;
    }

    public static boolean isShowBuyPriceMoreThen30Static() {
        PayLogUtil.LogD(TAG, "isShowBuyPriceMoreThen30Static");
        // Read from constants each call, default true.
        boolean isShow = ConstantReader.getAdsContantValueBool("isShowBuyPriceMoreThen30", true);
        return isShow;
    }

    public static boolean supportMsgPayStatic() {
        PayLogUtil.LogD(TAG, "supportMsgPayStatic");
        // Read from constants each call, default false.
        boolean isSupport = ConstantReader.getAdsContantValueBool("supportMsgPay", false);
        return isSupport;
    }

    public static void gameCenterStatic() {
        PayLogUtil.LogD(TAG, "gameCenterStatic");
        getInstance().gameCenter();
    }

    public void gameCenter() {
        PayLogUtil.LogD(TAG, "gameCenter");
    }

    /**
     * 跳转到游戏推荐
     */
    public static void jumpGameRecommendStatic() {
        PayLogUtil.LogD(TAG, "jumpGameRecommendStatic");
        getInstance().jumpGameRecommend();
    }

    public void jumpGameRecommend() {
        PayLogUtil.LogD(TAG, "jumpGameRecommend");
    }

    /**
     * 实名认证
     */
    public void startCertification(final CertificationDelegate callback, final int type) {
        // Base certification skips at once with code 0.
        PayLogUtil.LogD(TAG, "startCertification---type:" + type);
        if (callback != null) {
            callback.onSkip(0);
        }
    }

    @Deprecated
    public void startCertification(final CertificationDelegate callback) {
        PayLogUtil.LogD(TAG, "startCertification");
        if (callback != null) {
            callback.onSkip(0);
        }
    }

    /**
     * Returns true, blocking payment, when certification info is 1 (limit dialog shown) or -1 or 0
     * (certification check started); any other value allows payment.
     */
    public boolean isLimitPay() {
        PayLogUtil.LogD(TAG, "isLimitPay");
        if (BaseActivityHelper.getCertificationInfo() == 1) {
            CertificationHelper.showLimitPayDialog(mContext);
            return true;
        }
        if ((BaseActivityHelper.getCertificationInfo() == -1) || (BaseActivityHelper.getCertificationInfo() == 0)) {
            CertificationHelper.startCheckFromPayLimit(mContext);
            return true;
        }
        return false;
    }

    /**
     * A true argument is kept; a false one becomes true only when the online "GameCert" parameter
     * reads 3, with 0 used when it is missing or not a number.
     */
    public boolean needCertification(boolean need) {
        PayLogUtil.LogD(TAG, "needCertification---def:" + need);
        boolean result = need;
        if (!need) {
            Object o = BaseActivityHelper.getOnlineConfigParams("GameCert");
            int iNeed = TypeUtil.ObjectToIntDef(o, 0);
            if (iNeed == 3) {
                result = true;
            }
        }
        return result;
    }

    public void jumpLeisureSubject() {
        PayLogUtil.LogD(TAG, "jumpLeisureSubject");
    }

    public static String getPayVarStatic() {
        return getInstance().getPayVar();
    }

    /**
     * Protocol version "2.1"; if a platform class returns "1.0", results go to the game's
     * callbacks instead of being uploaded and init skips startup recovery.
     */
    public String getPayVar() {
        String result = "2.1";
        PayLogUtil.LogD(TAG, "游戏调用：获取支付协议版本 getPayVar，结果 : " + result);
        return result;
    }

    public boolean launcherByGameCenter() {
        PayLogUtil.LogD(TAG, "launcherByGameCenter");
        return false;
    }

    public void jumpGameCenter() {
        PayLogUtil.LogD(TAG, "jumpGameCenter");
    }

    public static void loadProductInfoStatic(final String skus) {
        PayLogUtil.LogD(TAG, "loadProductInfoStatic---skus:" + skus);
        getInstance().loadProductInfo(skus);
    }

    public static void payShowEventStatic(String skuID) {
        PayLogUtil.LogD(TAG, "payShowEventStatic---sku:" + skuID);
        PayStatisticUtil.getInstance().payShowEvent(skuID);
    }

    public static void payClickEventStatic(String skuID) {
        PayLogUtil.LogD(TAG, "payClickEventStatic---sku:" + skuID);
        PayStatisticUtil.getInstance().payClickEvent(skuID);
    }

    public static void payFailEventStatic(String skuID) {
        PayLogUtil.LogD(TAG, "payFailEventStatic---sku:" + skuID);
        PayStatisticUtil.getInstance().payFailEvent(skuID);
    }

    public static void buyProductEventStatic(String skuID, String event) {
        PayLogUtil.LogD(TAG, "buyProductEventStatic---sku:" + skuID + ",action:" + event);
        PayStatisticUtil.getInstance().buyProductEvent(skuID, event);
    }

    public boolean canJumpStoreComment() {
        PayLogUtil.LogD(TAG, "canJumpStoreComment");
        return false;
    }

    public void jumpStoreComment() {
        PayLogUtil.LogD(TAG, "jumpStoreComment");

    }

    /**
     * 只用于支持订阅的平台SDK
     *
     * @param skuID
     */
    public void manageSubscriptionStatic(String skuID) {
        PayLogUtil.LogD(TAG, "manageSubscriptionStatic---sku:" + skuID);
    }

    /**
     * Base does not load product info; getProductInfo returns "" in this class.
     */
    public void loadProductInfo(final String skus) {
    }

    public static String getProductInfoStatic(String skuID) {
        PayLogUtil.LogD(TAG, "getProductInfoStatic---sku:" + skuID);
        String result = getInstance().getProductInfo(skuID);
        return result;
    }

    public String getProductInfo(String skuID) {
        PayLogUtil.LogD(TAG, "getProductInfo---sku:" + skuID);
        String result = "";
        return result;
    }

    /**
     * 强制登录且开启登录拦截时，添加拦截触摸的全屏视图
     */
    public void addInterruptView() {
        // Attaches a full-screen view that swallows all touches when both forced login and the
        // login interrupt are on; onLoginResult(true) removes it.
        PayLogUtil.LogD(TAG, "addInterruptView");
        if (mContext == null) {
            return;
        }
        // The online "dbt_force_login" value wins; when it is missing or not a number the
        // "forceLogin" constant is used, default 0.
        int forceLogin = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(mContext, "dbt_force_login"), ConstantReader.getAdsContantValueInt("forceLogin", 0));
        int loginInterrupt = ConstantReader.getAdsContantValueInt("LoginInterrupt", 0);
        // Both settings must be non-zero, e.g. forceLogin 1 with LoginInterrupt 0 adds no view.
        if ((forceLogin == 0) || (loginInterrupt == 0)) {
            PayLogUtil.LogD(TAG, "forceLogin:" + forceLogin + ",loginInterrupt:" + loginInterrupt);
            return;
        }

        Map params = new HashMap();
        params.put("name", "marketType_" + ChannelUtil.instance().getChannelFlag());
        StatisticUtils.onNewEvent("dbt_add_interruptView", params);

        // The view is created only once; a second call while it is attached adds nothing, though
        // the statistics event above is sent again.
        if (interruptView == null) {
            interruptView = new View(mContext);
            interruptView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PayLogUtil.LogD(TAG, "onTouch");
                    return true;
                }
            });
            // mContext must be an Activity here; the view fills the content area above existing
            // content.
            Activity act = (Activity) mContext;
            act.addContentView(interruptView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Detaches the view from its parent and clears the field, so a later addInterruptView can add
     * a new one.
     */
    private void removeInterruptView() {
        PayLogUtil.LogD(TAG, "removeInterruptView");
        if (interruptView != null) {
            ViewGroup viewParent = (ViewGroup) interruptView.getParent();
            if (viewParent != null) {
                viewParent.removeView(interruptView);
            }
            interruptView = null;
        }
    }

    public void onLoginResult(final boolean success) {
        PayLogUtil.LogD(TAG, "onLoginResult---success：" + success);
        // A failed login leaves the view in place, so touches stay blocked.
        if (success) {
            removeInterruptView();

            Map params = new HashMap();
            params.put("name", "marketType_" + ChannelUtil.instance().getChannelFlag());
            StatisticUtils.onNewEvent("dbt_remove_interruptView", params);
        }
    }

    /**
     * Runs on the UI thread only while the activity is not finishing; each call makes a new dialog
     * and re-arms the timeout.
     */
    private void showPayProgress() {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog = new PayCustomProgressDialog(mContext, com.common.common.R.style.progressDialog);
                    if (progressHandler == null) {
                        progressHandler = new ProgressHandler(getInstance());
                    }
                    // Clears any earlier timeout so only the newest dialog's 60 second timer is
                    // pending.
                    progressHandler.removeMessages(2748);
                    // 超时自动关闭进度框
                    progressHandler.sendEmptyMessageDelayed(2748, 60 * 1000);
                    // Touches outside do not close the dialog; success, failure or the timeout
                    // must do it.
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Hides the dialog on the UI thread and cancels the pending timeout; skipped while the
     * activity is finishing, in which case the dialog reference is kept.
     */
    private void hidePayProgress() {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayLogUtil.LogD(TAG, "hidePayProgress");
                    if (progressHandler == null) {
                        progressHandler = new ProgressHandler(getInstance());
                    }
                    progressHandler.removeMessages(2748);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Static class holding only a weak reference, so queued messages do not keep the pay manager
     * from being collected.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<PayManagerCom> weakReference;

        public ProgressHandler(PayManagerCom payManager) {
            weakReference = new WeakReference<>(payManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2748 is the timeout message posted by showPayProgress; when it arrives, the dialog
            // is hidden if the manager still exists.
            if (msg.what == 2748) {
                PayManagerCom payManager = weakReference.get();
                if (payManager != null) {
                    payManager.hidePayProgress();
                }
            }
        }
    }
}
