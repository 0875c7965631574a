/*
 * Forwards pay-order bookkeeping to PaySqliteHelper, fetching the helper from the given context on
 * each call. It adds one derived query of its own, the comma-joined list of failed order numbers.
 * It is a singleton with no fields of its own, and init resets the stored verify status through
 * the helper.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

public class PayDBUtil {
    private static String TAG = "COM-PayDBUtil";
    private static volatile PayDBUtil instance;

    private PayDBUtil() {
    }

    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null) {
                    instance = new PayDBUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context){
        PaySqliteHelper.getInstance(context).resetVerifyStatus();
    }

    public void resetPayStatus(Context context, String oid) {
        PaySqliteHelper.getInstance(context).resetPayStatus(oid);
    }

    public void insertOrderSign(Context context, PayData bean) {
        PaySqliteHelper.getInstance(context).insertOrderSign(bean);
    }



    /**
     * Takes order numbers from the restore-to-server failure query followed by the all-failed
     * query, concatenated without removing duplicates, and joins them with commas: orders A and B
     * give "A,B", and no rows give "".
     */
    public String getAllFailedOrderID(Context context) {
        List<PayData> list = new ArrayList<>();
        list.addAll(PaySqliteHelper.getInstance(context).queryFailureAllOrderUseToRestoreServer());
        list.addAll(PaySqliteHelper.getInstance(context).queryFailureAllOrder());

        StringBuilder sb = new StringBuilder();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PayData data = list.get(i);
                // 跳过空订单号和重置后的占位订单号
                if (TextUtils.isEmpty(data.orderNum)
                        || "1000000000000000000000000".equals(data.orderNum))
                    continue;
                sb.append(data.orderNum);
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }

        return "";
    }


    /**
     * Full status update that also records the sign, server status and receipt ID; the
     * three-argument overload below changes only status and message.
     */
    public void modifyPayStatus(Context context, String orderId, PaySqliteHelper.PayStatus payStatus, String msg, String sign, int serverStatus, String receiptId) {
        PaySqliteHelper.getInstance(context).modifyPayStatus(orderId, payStatus, msg, sign, serverStatus, receiptId);
    }


    public void modifyPayStatus(Context context,String oid, PaySqliteHelper.PayStatus payStatus, String msg){
        PaySqliteHelper.getInstance(context).modifyPayStatus(oid,payStatus,msg);
    }


    public List<PayData> queryAll(Context context, String openId) {
        return PaySqliteHelper.getInstance(context).queryAll(openId);
    }

    public void queryAll(Context context, String openId, PaySqliteHelper.PayQueryCallback queryCallback) {
        PaySqliteHelper.getInstance(context).queryAll(openId, queryCallback);
    }

    public List<PayData> queryFailureOrder(Context context, String openId) {
        return PaySqliteHelper.getInstance(context).queryFailureOrder(openId);
    }

    public List<PayData> queryFailureAllOrder(Context context) {
        return PaySqliteHelper.getInstance(context).queryFailureAllOrder();
    }

    public void deleteRefundOrder(String oid) {
        // Uses the current application from UserAppHelper instead of a caller context, so it can
        // be called without one.
        PaySqliteHelper.getInstance(UserAppHelper.curApp()).deleteDataByOrderId(oid);
    }

}
