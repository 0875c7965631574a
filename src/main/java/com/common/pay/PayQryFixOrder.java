/*
 * Read-only record of one order to deliver again: order number, product id, action and quantity.
 * The strings start empty and the quantity starts at 1.
 */
package com.common.pay;

/**
 * 复送订单
 */
public class PayQryFixOrder {

    //订单号
    private String orderNo = "";
    //商品Id
    private String prodId = "";
    //复送动作
    private String action = "";
    //商品数量
    private int prodNum = 1;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getAction() {
        return action;
    }

    public int getProdNum() {
        return prodNum;
    }
}
