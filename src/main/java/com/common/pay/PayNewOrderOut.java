/*
 * Order-creation response that adds an order number and an order signature, both starting as empty
 * strings.
 */
package com.common.pay;

/**
 * 创建订单返回
 */
public class PayNewOrderOut extends NetResultBean {

    //订单号
    private String orderNo = "";
    //订单签名
    private String orderSign = "";

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }
}
