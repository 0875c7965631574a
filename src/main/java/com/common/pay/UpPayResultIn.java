/*
 * Serializable request reporting the outcome of delivering an order again: game and app ids, order
 * number, a result string and a failure message. The fields can only be set and start as null.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * 上报复送订单结果请求
 */
public class UpPayResultIn implements Serializable {

    //游戏的唯一id
    private String dbtId;
    //appId
    private String appId;
    //订单号
    private String orderNo;
    //复送结果
    private String result;
    //失败描述
    private String failMsg;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
