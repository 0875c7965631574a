/*
 * Write-only, serializable request for querying orders to deliver again, identifying the game,
 * app, channel, package, app version, device and user. There are only setters, so callers fill the
 * fields one by one before the object is serialized and sent. Any field left unset stays null.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * 查询复送订单请求
 */
public class PayQueryFixOrderIn implements Serializable {

    //游戏的唯一id
    private String dbtId;
    //appId
    private String appId;
    //渠道号
    private String chnl;
    //包名
    private String pkg;
    //应用版本
    private String appVer;
    //设备唯一标识
    private String deviceId;
    //用户id
    private String userId;

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
