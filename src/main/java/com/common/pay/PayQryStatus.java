/*
 * Holds the status of one pay order and serves as an entry of PayQryStatusOut's result list: the
 * order number, the product and its count, the platform and client status strings, and the
 * third-party order number and its change time. Every field has a getter and setter, and each
 * starts with a non-null default, so an entry that is never set still reads as empty strings, 0
 * and 1.
 */
package com.common.pay;

import java.io.Serializable;

public class PayQryStatus implements Serializable {

    //订单号
    private String orderNo = "";
    //商品Id
    private String prodId = "";
    //平台状态
    private String platStatus = "";
    //客户端状态
    private String clientStatus = "";

    /**
     * Has no comment of its own; it defaults to the empty string like the other status fields, and
     * toString prints it after platStatus.
     */
    private String clientPayStatus = "";

    //第三方的订单号
    private String platOrderNo = "";
    //第三方修改订单的时间（时间戳）
    private Long platStatusDate = 0L;

    //商品数量
    private int prodNum = 1;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public Long getPlatStatusDate() {
        return platStatusDate;
    }

    /**
     * platStatusDate is a boxed Long, so unlike prodNum it can be set to null, and
     * getPlatStatusDate then returns null instead of 0.
     */
    public void setPlatStatusDate(Long platStatusDate) {
        this.platStatusDate = platStatusDate;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(String clientStatus) {
        this.clientStatus = clientStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public void setClientPayStatus(String clientPayStatus) {
        this.clientPayStatus = clientPayStatus;
    }

    public int getProdNum() {
        return prodNum;
    }

    /**
     * No range check: zero or negative counts are stored as given, replacing the default of 1.
     */
    public void setProdNum(int prodNum) {
        this.prodNum = prodNum;
    }

    /**
     * Prints under the label COMPayQryStatus and lists clientStatus before platStatus.
     */
    @Override
    public String toString() {
        return "COMPayQryStatus{" +
            "orderNo='" + orderNo + '\'' +
            ", prodId='" + prodId + '\'' +
            ", clientStatus='" + clientStatus + '\'' +
            ", platStatus='" + platStatus + '\'' +
            ", clientPayStatus='" + clientPayStatus + '\'' +
            ", platOrderNo='" + platOrderNo + '\'' +
            ", platStatusDate=" + platStatusDate +
            ", prodNum=" + prodNum +
            '}';
    }


}
