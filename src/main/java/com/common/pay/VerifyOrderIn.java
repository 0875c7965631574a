/*
 * Serializable request asking the server to verify an order. It carries the channel, local and
 * third-party order numbers, quantity, product id, integer order type, payment credentials,
 * package, server group, user and client id. Every field is set through its own setter. Quantity
 * and type default to 0, and the strings default to null.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * 服务器验单请求
 */
public class VerifyOrderIn implements Serializable {

    //支付渠道
    private String chnl;
    //订单号
    private String orderNo;
    //第三方的订单号
    private String platOrderNo;
    //商品数量
    private int quantity;
    //商品Id
    private String productId;
    //商品类型
    private int orderType;
    //支付凭证
    private String credentials;
    //包名
    private String pkgName;
    //服务器分组
    private String group;
    //用户id
    private String userId;
    //华为 appId
    private String clientId;

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        // Builds a single-line dump of every field in declaration order, credentials included,
        // such as VerifyOrderIn{chnl=..., quantity=1, ...}. Unset strings print as null and unset
        // ints print as 0.
        return "VerifyOrderIn{chnl=" + chnl + ", orderNo=" + orderNo + ", platOrderNo=" + platOrderNo + ", quantity=" + quantity
                + ", productId=" + productId + ", orderType=" + orderType + ", credentials=" + credentials + ", pkgName=" + pkgName
                + ", group=" + group + ", userId=" + userId + ", clientId=" + clientId + "}";
    }
}
