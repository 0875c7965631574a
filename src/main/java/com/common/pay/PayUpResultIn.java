/*
 * Serializable request reporting a platform payment result. It carries the order, status, payment
 * time, third-party order number, message, receipt, amount, currency, quantity and order type.
 * Status and time are strings, so callers must format them before setting. Fields are only
 * settable.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * 上报平台支付结果请求
 */
public class PayUpResultIn implements Serializable {

    //游戏的唯一id
    private String dbtId;
    //订单号
    private String orderNo;
    //支付状态 1-成功 2-失败
    private String payStatus;
    //支付时间（时间戳）
    private String payDate;
    //第三方的订单号
    private String platOrderNo;
    //结果描述
    private String resMsg;
    //收据
    private String receipt;
    //支付金额
    private float amount;
    //货币代码
    private String currency;
    //商品数量
    private int prodNum;
    //订单类型
    private String orderType;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Quantity and amount are primitives, so an object whose setters were never called carries 0
     * and 0.0 rather than null.
     */
    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
