/*
 * Holds the inputs of an order-status query: dbtId, appId, the pay channel and the order numbers,
 * which travel together as the single string orderNos. All four fields start as null and are
 * stored and returned as given.
 */
package com.common.pay;

import java.io.Serializable;

public class PayQryStatusIn implements Serializable {

    //游戏的唯一id
    private String dbtId;
    //appId
    private String appId;
    //订单号
    private String orderNos;
    //支付渠道
    private String payChnl;

    public String getDbtId() {
        return dbtId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    public String getPayChnl() {
        return payChnl;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }
}
