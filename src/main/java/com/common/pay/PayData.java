/*
 * Plain holder for one pay order: strings default to empty, numbers to 0 and quantity to 1, and
 * toString uses Locale.ENGLISH so numbers print in ASCII digits.
 */
package com.common.pay;

import java.util.Locale;

public class PayData {
    public String orderNum = "";
    public String pltOrderNum = "";
    public String productId = "";
    public float productPrice = 0;
    public String productDesc = "";
    public int status = 0;
    public int     serverStatus = 0;
    public String createTime = "";
    public String statusMsg = "";
    public int quantity = 1;
    public String orderSign = "";
    public String receiptId = "";

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "商品：%s, 订单:%s, 数量：%d, 状态：%d, 服务器状态:%d, msg：%s, 时间:%s, 签名:%s, 收据:%s"
                , productId, orderNum, quantity, status, serverStatus, statusMsg, createTime, orderSign, receiptId);
    }
}
