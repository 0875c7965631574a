/*
 * Serializable data holder that pairs one device and install profile with a list of StatisticsBean
 * entries. It carries device identifiers, install data such as first version and first install
 * time, app and channel data, and attribution fields. Each field sits behind a plain getter and
 * setter with no validation or copying, so any field may be null until set.
 */
package com.common.common.statistic;

import java.io.Serializable;
import java.util.ArrayList;

public class RqStatisBean implements Serializable {

    /**
     * Fixed serial version. Java serialization checks it against the class when reading stored
     * instances, so incompatible field changes need a new value.
     */
    private static final long serialVersionUID = 1598006517919521054L;


    private String oaid;
    private String adId;//广告ID，adid

    /**
     * Stored separately from chnl; neither field is derived from the other here.
     */
    private String oriChnl; //原始渠道号

    private String adrid;
    private String imei;
    private String imsi;
    private String devsn;
    private String mac;
    /**
     * deviceId, installVer and uuid are plain strings set from outside; nothing in this class
     * generates them.
     */
    private String deviceId;  //设备唯一id
    private String installVer;  //首次安装时的版本号
    private String uuid;  //安装标识uuid
    private String appId;
    private String chnl;
    private String appVer;
    private String pkg;
    private String devType;
    private String osVer;
    private String proxy;
    /**
     * Boxed Integer, so an unset first-install time is null and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer fstTime; //首次安装时间
    private String afid;
    private String media;
    private String camp;
    /**
     * The underscore name carries into getSite_id and setSite_id, and into any serializer that
     * reads field names.
     */
    private String site_id;
    /**
     * setData stores the list reference and getData returns it as is, so changes made through
     * either are visible in this bean.
     */
    private ArrayList<StatisticsBean> data;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getOriChnl() {
        return oriChnl;
    }

    public void setOriChnl(String oriChnl) {
        this.oriChnl = oriChnl;
    }

    public Integer getFstTime() {
        return fstTime;
    }

    public void setFstTime(Integer fstTime) {
        this.fstTime = fstTime;
    }

    public String getAdrid() {
        return adrid;
    }

    public void setAdrid(String adrid) {
        this.adrid = adrid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDevsn() {
        return devsn;
    }

    public void setDevsn(String devsn) {
        this.devsn = devsn;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getInstallVer() {
        return installVer;
    }

    public void setInstallVer(String installVer) {
        this.installVer = installVer;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChnl() {
        return chnl;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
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

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public ArrayList<StatisticsBean> getData() {
        return data;
    }

    public void setData(ArrayList<StatisticsBean> data) {
        this.data = data;
    }

    public String getProxy() {
        return proxy;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    public String getAfid() {
        return afid;
    }

    public void setAfid(String afid) {
        this.afid = afid;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getCamp() {
        return camp;
    }

    public void setCamp(String camp) {
        this.camp = camp;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
