/*
 * Serializable request reporting the result of granting an item for an order: game and app ids,
 * order number, status, third-party order number, finish time, message and receipt. The fields can
 * only be set and start as null. The finish time is a timestamp carried as a string, not a number.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * 上报道具发放结果请求
 */
public class PaySendResultIn implements Serializable {

    //游戏的唯一id
    private String dbtId;
    //appId
    private String appId;
    //订单号
    private String orderNo;
    //发放状态
    private String status;
    //第三方的订单号
    private String platOrderNo;
    //发放时间（时间戳）
    private String finishDate;
    //结果描述
    private String resMsg;
    //收据
    private String receipt;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }
}
