/*
 * Pairs an order id with an order type, both fixed at construction, for retrying an upload after a
 * network failure. An empty type marks a delivery-result report.
 */
package com.common.pay;

/**
 * 待上传服务器的订单，网络请求失败后用于重试
 */
public class UploadServerBean {

    //订单号
    private String orderID;
    //订单类型，为空表示上报发货结果
    private String orderType;

    public UploadServerBean(String orderID, String orderType) {
        this.orderID = orderID;
        this.orderType = orderType;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }
}
