/*
 * Serializable holder of the parameters for an announcement info request, with one getter and
 * setter per field and no other logic. osType starts at 1 and every other field at its Java
 * default until its setter is called.
 */
package com.common.common.announcement.net;

import java.io.Serializable;

public class AnnouncementGetInfoRequest implements Serializable {
    private String channelCode;
    /**
     * Primitive long, so it is 0 rather than null when never set.
     */
    private long ctime;
    private String dbtId;
    private String languageCode;
    private String deviceId;
    /**
     * Stays 1 unless setOsType changes it.
     */
    private int osType = 1;
    private String pkgName;
    /**
     * 0 until setAnnouncementState is called.
     */
    private int announcementState;
    private String versionNo;
    private String userId;


    public int getAnnouncementState() {
        return announcementState;
    }

    public void setAnnouncementState(int announcementState) {
        this.announcementState = announcementState;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getDbtId() {
        return dbtId;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
