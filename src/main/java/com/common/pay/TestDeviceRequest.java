/*
 * Request body for PayUtil.reportTestDevice, holding device id, dbtId, app version, package and
 * OAID. Every field starts as an empty string, so an unset field is never null.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * 上报测试设备
 *
 */
public class TestDeviceRequest implements Serializable {
    private String deviceId = "";
    private String dbtId = "";
    private String appVer = "";
    private String pkg = "";
    private String oaid = "";

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDbtId() {
        return dbtId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
