/*
 * Carries the inputs for creating a new pay order: app and device details, the user, the product
 * and its price, pay channels, distribution-channel flags and attribution ids. It implements
 * Serializable, so an instance can be serialized as a whole. Every field is written through a
 * setter, but only bizInfo, ext3 and chnl2Flag have getters, so the other fields cannot be read
 * back through this class except in toString.
 */
package com.common.pay;

import java.io.Serializable;

/**
 * Fields that are never set keep their starting values: os starts as "1", currency as "CNY",
 * amount as 0.0, and every other field as null.
 */
public class PayNewOrderIn implements Serializable {

    //游戏的唯一id
    private String dbtId;
    //游戏id
    private String gameId;
    //应用版本
    private String appVer;
    //包名
    private String pkg;
    //渠道号
    private String chnl;
    //设备型号
    private String model;
    //操作系统类型
    private String os = "1";
    //操作系统版本
    private String osVer;
    //设备唯一标识
    private String deviceId;
    //用户id
    private String userId;
    //本地语言
    private String lang;
    //商品id
    private String prodId;
    //商品名称
    private String prodName;
    //商品描述
    private String body;
    //货币代码
    private String currency = "CNY";
    //支付金额，单位元
    private float amount;
    //支付渠道
    private String payChnl;
    //支付渠道
    private String payChnl2;
    //SDK版本
    private String instVer;
    //android id
    private String androidId;
    //idfa
    private String idfa;
    //支付appid
    private String payAppId;
    //备用字段1
    private String ext1;
    //备用字段2
    private String ext2;
    //渠道分发标志
    private String chnlFlag;
    //国家
    private String chnlCountry;
    //渠道分发标志AB
    private String chnlAb;
    /**
     * Has no comment of its own; it is set only through setChnlAzb, has no getter, and toString
     * prints it next to chnlAb.
     */
    private String chnlAzb;
    //gaid
    private String gaid;
    //appsflyer 唯一id
    private String afid;
    //appsflyer source
    private String afsource ;
    //appsflyer camp
    private String afcampaign;
    //appsflyer site
    private String afsite ;
    //oaid
    private String oaid;
    //adid
    private String adid;
    //第二渠道标识
    private String chnl2Flag;
    /**
     * One of the three fields with both a getter and a setter; the value is stored and returned as
     * given, with no parsing or checks.
     */
    private String bizInfo;

    /**
     * Sits beside ext1 and ext2 but, unlike them, can be read back through getExt3.
     */
    private String ext3;

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public String getBizInfo() {
        return bizInfo;
    }

    public void setBizInfo(String bizInfo) {
        this.bizInfo = bizInfo;
    }
    /**
     * No getter pairs with this setter; within this class the value is visible only through
     * toString.
     */
    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Replaces the default "1"; passing null leaves os as null, and toString then prints
     * os='null'.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Replaces the default "CNY" as given, with no check that the value is a valid currency code.
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Stored as given with no range check, so zero or negative amounts are kept; as a float it
     * holds the nearest representable value, although toString prints the short decimal form such
     * as 6.99.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setPayChnl(String payChnl) {
        this.payChnl = payChnl;
    }

    public void setPayChnl2(String payChnl2) {
        this.payChnl2 = payChnl2;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    public void setGaid(String gaid) {
        this.gaid = gaid;
    }

    public void setOaid(String oaid){
        this.oaid = oaid;
    }

    public void setAfid(String afid){
        this.afid = afid;}

    public void setAfsource(String afsource){
        this.afsource = afsource;}

    public void setAfcampaign(String afcampaign){
        this.afcampaign = afcampaign;}

    public void setAfsite(String afsite){
        this.afsite = afsite;}

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void setChnlFlag(String chnlFlag) {
        this.chnlFlag = chnlFlag;
    }

    public void setChnlCountry(String chnlCountry) {
        this.chnlCountry = chnlCountry;
    }

    public void setChnlAb(String chnlAb) {
        this.chnlAb = chnlAb;
    }

    public void setChnlAzb(String chnlAzb) {
        this.chnlAzb = chnlAzb;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getChnl2Flag() {
        return chnl2Flag;
    }

    public void setChnl2Flag(String chnl2Flag) {
        this.chnl2Flag = chnl2Flag;
    }

    /**
     * Builds a one-line dump of every field in declaration order; string fields are wrapped in
     * single quotes, amount is printed bare, and unset strings appear as 'null'. The output
     * includes the device and advertising identifiers, so anything that logs it records them as
     * well.
     */
    @Override
    public String toString() {
        return "PayNewOrderIn{" +
            "dbtId='" + dbtId + '\'' +
            ", gameId='" + gameId + '\'' +
            ", appVer='" + appVer + '\'' +
            ", pkg='" + pkg + '\'' +
            ", chnl='" + chnl + '\'' +
            ", model='" + model + '\'' +
            ", os='" + os + '\'' +
            ", osVer='" + osVer + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", userId='" + userId + '\'' +
            ", lang='" + lang + '\'' +
            ", prodId='" + prodId + '\'' +
            ", prodName='" + prodName + '\'' +
            ", body='" + body + '\'' +
            ", currency='" + currency + '\'' +
            ", amount=" + amount +
            ", payChnl='" + payChnl + '\'' +
            ", payChnl2='" + payChnl2 + '\'' +
            ", instVer='" + instVer + '\'' +
            ", androidId='" + androidId + '\'' +
            ", idfa='" + idfa + '\'' +
            ", payAppId='" + payAppId + '\'' +
            ", ext1='" + ext1 + '\'' +
            ", ext2='" + ext2 + '\'' +
            ", chnlFlag='" + chnlFlag + '\'' +
            ", chnlCountry='" + chnlCountry + '\'' +
            ", chnlAb='" + chnlAb + '\'' +
            ", chnlAzb='" + chnlAzb + '\'' +
            ", gaid='" + gaid + '\'' +
            ", afid='" + afid + '\'' +
            ", afsource='" + afsource + '\'' +
            ", afcampaign='" + afcampaign + '\'' +
            ", afsite='" + afsite + '\'' +
            ", oaid='" + oaid + '\'' +
            ", adid='" + adid + '\'' +
            ", chnl2Flag='" + chnl2Flag + '\'' +
            ", bizInfo='" + bizInfo + '\'' +
            ", ext3='" + ext3 + '\'' +
            '}';
    }
}
