/*
 * Builds request objects for the pay server from app, device, channel and attribution data, sends
 * them through NetUtil, RetryNetUtil or VerifyRetryNetUtil, and hands each result to the caller's
 * callback. Every request except verifyOrder identifies the app by a dbtId. That dbtId comes from
 * UnionIdUtils when the app type is SDK and from the Umeng app key otherwise. Payment reports,
 * delivery reports and order verification are sent from the main activity's UI thread and retried
 * on failure; the other calls go out once. The user id comes from an encrypted login record in
 * SharedPreferences. Pay calls use the NetHost "pay" host, and the test-device report uses its own
 * decoded host.
 */
package com.common.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.net.NetHost;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.pay.response.PayQryRefundProductOut;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayUtil {

    /**
     * Key used both to decrypt the stored login record in getUserInfo and to encrypt it in
     * setLocalUserInfo, so both sides must keep the same value.
     */
    private final static String PASSWORD = "2019we0719dobest";

    /**
     * Delegates to the full overload with bizInfo set to an empty string.
     */
    public static void newOrder(Context ctx, String prodId, String prodName, String body, float amount, String payChnl, String ext2, NetCallback<PayNewOrderOut> callback) {
        newOrder(ctx, prodId, prodName, body, amount, payChnl, ext2, "", callback);
    }

    /**
     * Fills PayNewOrderIn with app, device, locale, channel and attribution ids plus the product
     * fields, then posts it to the v2 new-order endpoint; the callback receives a PayNewOrderOut.
     * ctx must be an Activity, because getUserId casts it.
     */
    public static void newOrder(Context ctx, String prodId, String prodName, String body, float amount, String payChnl, String ext2, String bizInfo, NetCallback<PayNewOrderOut> callback) {
        PayNewOrderIn params = new PayNewOrderIn();
        // SDK-type apps send the UnionIdUtils dbtId, other apps send the Umeng app key; every
        // dbtId-bearing request below repeats this choice.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setGameId(UserAppHelper.getGameId());
        params.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        params.setPkg(UserAppHelper.curApp().getPackageName());
        params.setChnl(UserAppHelper.getAppChannel());
        params.setModel(UserAppHelper.getMode());
        params.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
        params.setDeviceId(UserAppHelper.getDeviceId(false));
        // Empty string when no readable login record with a non-empty userId is stored.
        params.setUserId(getUserId(ctx));
        params.setLang(LocaleUtils.getInstance().getLocaleLanguageString(UserAppHelper.curApp()));
        params.setProdId(prodId);
        params.setProdName(prodName);
        params.setBody(body);
        params.setAmount(amount);
        params.setPayChnl(payChnl);
        params.setInstVer(BaseActivityHelper.getInstallVersion(UserAppHelper.curApp()));
        params.setAndroidId(UserAppHelper.getAndroidId());
        params.setExt1(PayManagerCom.getPlatKeyStatic());
        params.setExt2(ext2);

        params.setChnlFlag(ChannelUtil.instance().getCachedCHNL_FLAG());
        params.setChnlCountry(ChannelUtil.instance().getCachedCHNL_COUNTRY());
        params.setChnlAb(ChannelUtil.instance().getCachedCHNL_AB());
        params.setChnlAzb(ChannelUtil.instance().getCachedCHNL_AZB());

        params.setGaid(AdvertisingId.getIntance().getGAID());

        params.setAfid(UnionIdUtils.getAppsflyerId(ctx));
        params.setAfsource(UnionIdUtils.getAppsflyerMedia(ctx));
        params.setAfcampaign(UnionIdUtils.getAppsflyerCamp(ctx));
        params.setAfsite(UnionIdUtils.getAppsflyerSetid(ctx));

        params.setOaid(DevicesUtils.getOAID());

        params.setAdid(CommonUtil.getAdzConfigAppId());

        params.setChnl2Flag(ChannelUtil.instance().getAppChannel2());

        PayLogUtil.LogD("PayModule-PayManagerCom", "businessInfo : " + bizInfo);
        try {
            // URL-encoded as UTF-8, so "a b&c" is sent as "a+b%26c". If encoding throws (for
            // example on a null bizInfo), the error is only printed, bizInfo is not set and the
            // order is still sent.
            params.setBizInfo(URLEncoder.encode(bizInfo, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Collects the statistics names into JSON and URL-encodes it into ext3. Null or empty
            // names become "" so every key is present, while modelLevel goes in as returned. A
            // failure here skips only ext3.
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("mainGameName", TextUtils.isEmpty(StatisticFilter.getInstance().getMainGameName()) ? "" : StatisticFilter.getInstance().getMainGameName());
            extraInfo.put("gameName", TextUtils.isEmpty(StatisticFilter.getInstance().getGameName()) ? "" : StatisticFilter.getInstance().getGameName());
            extraInfo.put("modelName", TextUtils.isEmpty(StatisticFilter.getInstance().getModeName())?"":StatisticFilter.getInstance().getModeName());
            extraInfo.put("modelLevel", StatisticFilter.getInstance().getModeLevel());
            params.setExt3(URLEncoder.encode(new Gson().toJson(extraInfo),"UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PayLogUtil.LogD("PayModule-PayManagerCom", "newOrder params : " + params);
        // Unlike the other pay calls, this one passes "2.2" with the name "apiVer" to
        // NetUtil.postEcode.
        NetUtil.postEcode(params, getBaseUrl(), "/PayServer/pay/v2/newOrder.do", new TypeToken<PayNewOrderOut>() {
        }.getType(), "2.2", "apiVer", callback);
    }

    /**
     * Asks the pay server for the status of the given order number, which is sent unchanged as
     * orderNos; the callback receives a PayQryStatusOut.
     */
    public static void qryPayStatus(String order, NetCallback<PayQryStatusOut> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---qryPayStatus");
        PayQryStatusIn params = new PayQryStatusIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setAppId(UserAppHelper.getGameId());
        params.setOrderNos(order);

        NetUtil.postEcode(params, getBaseUrl(), "/PayServer/pay/qryOrderStatus.do", new TypeToken<PayQryStatusOut>() {
        }.getType(), callback);
    }


    /**
     * Reports the delivery result of an order with the platform order number, message and receipt.
     * finishDate is the current epoch time in milliseconds as a decimal string.
     */
    public static void upSendStatus(final String order, String status, String orderno, String msg, String json, final NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upSendStatus");
        final PaySendResultIn params = new PaySendResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setAppId(UserAppHelper.getGameId());
        params.setOrderNo(order);
        params.setStatus(status);
        params.setPlatOrderNo(orderno);
        params.setFinishDate("" + System.currentTimeMillis());
        params.setResMsg(msg);
        params.setReceipt(json);

        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A count of 10 allows up to 11 attempts, 60 seconds apart. callback.onFailed runs
                // only after the last attempt fails.
                RetryNetUtil.getInstance().postDelay(params, getBaseUrl(), "/PayServer/pay/upSendResultNew.do", new TypeToken<NetResultBean>() {
                        }.getType(), 10,
                        callback);
            }
        });

    }

    /**
     * Reports a payment result with amount, currency, quantity and order type; payDate is the
     * current epoch milliseconds as a string. The post runs on the UI thread and is retried the
     * same way as upSendStatus.
     */
    public static void upPayStatus(final String orderNo, String payStatus, String platformOrderNo, String platformMsg, String rawRes, float amount, String currency, String orderType, int quantity, final NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upPayStatus");
        final PayUpResultIn params = new PayUpResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setOrderNo(orderNo);
        params.setPayStatus(payStatus);
        params.setPayDate("" + System.currentTimeMillis());
        params.setPlatOrderNo(platformOrderNo);
        params.setResMsg(platformMsg);
        params.setReceipt(rawRes);
        params.setAmount(amount);
        params.setCurrency(currency);
        params.setProdNum(quantity);
        params.setOrderType(orderType);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RetryNetUtil.getInstance().postDelay(params, getBaseUrl(), "/PayServer/pay/upPayResultNew.do", new TypeToken<NetResultBean>() {
                        }.getType(), 10,
                        callback);
            }
        });
    }

    /**
     * Asks the pay server for orders to fix for this app, channel, package, version, device and
     * stored user. ctx must be an Activity for getUserId.
     */
    public static void queryFixOrder(Context ctx, NetCallback<PayQryFixOrderOut> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---queryFixOrder");
        PayQueryFixOrderIn params = new PayQueryFixOrderIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setAppId(UserAppHelper.getGameId());
        params.setChnl(UserAppHelper.getAppChannel());
        params.setPkg(UserAppHelper.curApp().getPackageName());
        params.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        params.setDeviceId(UserAppHelper.getDeviceId(false));
        params.setUserId(getUserId(ctx));

        NetUtil.postEcode(params, getBaseUrl(), "/PayServer/pay/qryFixOrder.do", new TypeToken<PayQryFixOrderOut>() {
        }.getType(), callback);
    }

    /**
     * Sends dbtId and deviceId as a plain map with NetUtil.getEcode, rather than a request bean,
     * to fetch the refund order list.
     */
    public static void queryRefundProduct(Context ctx, NetCallback<PayQryRefundProductOut> callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---queryRefundProduct");
        Map<String, String> params = new HashMap<>();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        NetUtil.getEcode(params, getBaseUrl(), "/PayServer/refund/orderList", new TypeToken<PayQryRefundProductOut>() {
        }.getType(), callback);
    }

    /**
     * Reports the outcome of a resent order, with the result and failure message, in a single
     * unretried post.
     */
    public static void upResendResult(String orderNo, String result, String msg, NetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---upResendResult");
        UpPayResultIn params = new UpPayResultIn();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setAppId(UserAppHelper.getGameId());
        params.setOrderNo(orderNo);
        params.setResult(result);
        params.setFailMsg(msg);

        NetUtil.postEcode(params, getBaseUrl(), "/PayServer/pay/upResendResult.do", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }

    /**
     * Marks a refund order finished by posting a JSON map of orderNo, dbtId and deviceId.
     */
    public static void upyRefundProductResult(String order, NetCallback<NetResultBean> callback) {
        Logger.LogD("PayModule-PayManagerCom", "COMPayUtil---upyRefundProductResult");
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", order);
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.put("dbtId", UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.put("dbtId", UserAppHelper.getUmengAppKey());
        }
        params.put("deviceId", UserAppHelper.getDeviceId(false));

        NetUtil.postJsonEcode(params, getBaseUrl(), "/PayServer/refund/finish", new TypeToken<NetResultBean>() {
        }.getType(), callback);
    }

    /**
     * Builds the verification request from caller-supplied channel, order, product, credential and
     * user values, plus the package name and NetHost net group. No dbtId is sent, and userId is
     * taken from the argument rather than the stored login.
     */
    public static void verifyOrder(String chnl, String orderNo, String platOrderNo, String productId, int productType, String credentialsType, int quantity, String userId, final VerifyNetCallback<NetResultBean> callback) {
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---verifyOrder");

        final VerifyOrderIn params = new VerifyOrderIn();
        params.setChnl(chnl);
        params.setOrderNo(orderNo);
        params.setPlatOrderNo(platOrderNo);
        params.setQuantity(quantity);
        params.setProductId(productId);
        params.setOrderType(productType);
        params.setCredentials(credentialsType);
        params.setPkgName(UserAppHelper.curApp().getPackageName());
        params.setGroup(NetHost.getInstance().getNetGroup());
        params.setUserId(userId);

        //华为
        if (!TextUtils.isEmpty(chnl) && chnl.contains(VERIFY_HUAWEI)) {
            // Reached only when chnl contains "huawei" (case-sensitive), in which case the client
            // id is read from the pay constants.
            String clientId = ConstantReader.getPayConstantValueString("HUAWEI_APP_ID", "huawei_app_id", "HUAWEI_APP_ID");
            params.setClientId(clientId);
        }
        PayLogUtil.LogD("PayModule-PayManagerCom", "verifyOrder params : " + params);
        ((Activity) UserAppHelper.getInstance().getMainAct()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sent on the main activity's UI thread like the status reports, through
                // VerifyRetryNetUtil with a count of 10, and the result goes to the
                // VerifyNetCallback.
                VerifyRetryNetUtil.getInstance().postDelay(params, getBaseUrl(), "/PayServer/payAuth/OrderToVerify", new TypeToken<NetResultBean>() {
                        }.getType(), 10,
                        callback);
            }
        });
    }

    private static final String VERIFY_HUAWEI = "huawei";

    /**
     * Reads the "login_user_info" preference, decrypts it with PASSWORD and parses it as JSON into
     * UserInfo. Returns null when nothing is stored or when decryption or parsing throws.
     */
    private static UserInfo getUserInfo(Activity mAct) {
        String cryptUser = SharedPreferencesUtil.getInstance().getString(mAct, "login_user_info", "");
        if (!TextUtils.isEmpty(cryptUser)) {
            try {
                String infoStr = AESCrypt.decrypt(cryptUser, PASSWORD, "0000000000000000");
                Gson gs = new Gson();
                return gs.fromJson(infoStr, UserInfo.class);
            } catch (Exception e) {
                // unreadable stored info counts as no user
            }
        }
        return null;
    }

    /**
     * Casts ctx to Activity, so a non-Activity context throws ClassCastException. Returns the
     * stored userId, or "" when there is no record or its userId is empty.
     */
    private static String getUserId(Context ctx) {
        UserInfo userInfo = getUserInfo((Activity) ctx);
        if (userInfo != null) {
            String userId = userInfo.userId;
            if (!TextUtils.isEmpty(userId)) {
                return userId;
            }
        }
        return "";
    }

    private static UserInfo generateTourist(Activity mAct) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = UserAppHelper.getDeviceId(false) + "-" + ((Math.random() * 9 + 1) * 100000);
        userInfo.nickName = "游客";
        userInfo.userName = "游客";
        userInfo.type = UserInfo.UserType.TOURIST;
        setLocalUserInfo(mAct, userInfo);
        return userInfo;
    }


    /**
     * Writes the same format that getUserInfo reads: the Gson JSON of info, encrypted with
     * PASSWORD, stored under "login_user_info".
     */
    private static void setLocalUserInfo(Activity mAct, UserInfo info) {
        Gson gson = new Gson();
        String infoStr = info != null ? gson.toJson(info) : "";
        String cryptUser = AESCrypt.encrypt(infoStr, PASSWORD, "0000000000000000");
        SharedPreferencesUtil.getInstance().setString(mAct, "login_user_info", cryptUser);
    }

    /**
     * Stored in encoded form; getTestBaseUrl decodes it through getBase64Decode to get the host
     * for the test-device report.
     */
    private static final String TestUrl = "1YDN4ojbj5SbvNmL0NXZi9GZldnL5F2dlRXYn9yL6MHc0RHa";

    /**
     * Reports this device to the test host with its dbtId, device id, app version, package and
     * OAID. It uses NetUtil.post rather than postEcode and is sent once.
     */
    public static void reportTestDevice(NetCallback<NetResultBean> callback) {
        TestDeviceRequest params = new TestDeviceRequest();
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            params.setDbtId(UnionIdUtils.getDbtId(UserAppHelper.curApp()));
        } else {
            params.setDbtId(UserAppHelper.getUmengAppKey());
        }
        params.setDeviceId(UserAppHelper.getDeviceId(false));
        params.setAppVer(UserAppHelper.getVersionName(UserAppHelper.curApp()));
        params.setPkg(UserAppHelper.curApp().getPackageName());

        params.setOaid(DevicesUtils.getOAID());

        NetUtil.post(params, getTestBaseUrl(), "/DbtEventStatServ/testDeviceConf/reportAddTestDeviceNew", new TypeToken<PayQryStatusOut>() {
                }.getType(),
                callback);
    }

    /**
     * Every pay endpoint in this class resolves against this host, which NetHost looks up under
     * the business key "pay".
     */
    public static String getBaseUrl() {
        String baseUrl = NetHost.getInstance().getBizHost("pay");
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---getBaseUrl:" + baseUrl);
        return baseUrl;
    }

    public static String getTestBaseUrl() {
        // Returns null if decoding fails, so callers receive a null base URL in that case.
        String baseUrl = getBase64Decode(TestUrl);
        PayLogUtil.LogD("PayModule-PayManagerCom", "COMPayUtil---getTestBaseUrl:" + baseUrl);
        return baseUrl;
    }

    /**
     * Passes the input through CommonUtil.getReverseString, then Base64-decodes the result and
     * reads the bytes as UTF-8. Any exception gives null.
     */
    public static String getBase64Decode(final String encodeStr) {
        try {
            String url = CommonUtil.getReverseString(encodeStr);
            String enValue = new String(AESCrypt.base64Decode(url), "UTF-8");
            return enValue;
        } catch (Exception e) {
            return null;
        }
    }
}
