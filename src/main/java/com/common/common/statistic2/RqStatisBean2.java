/*
 * Holds one upload request: app, channel and device fields plus the list of StatisticsBean2
 * records in data. It implements Serializable. Every member except serialVersionUID is a plain
 * getter or setter with no checks, so nulls and empty strings pass through exactly as given.
 */
package com.common.common.statistic2;

import java.io.Serializable;
import java.util.ArrayList;

public class RqStatisBean2 implements Serializable {
	
	
	/**
	 * Keep this value fixed: Java serialization rejects a stream whose stored UID differs from the
	 * class's own.
	 */
	private static final long serialVersionUID = 1598006517919521054L;
	private String pkg;// 包名
	private String appId;//appid
	private String uuid;// 安装随机id
	private String appVer;//软件版本号
	private String chnl;//当前渠道
	private String osVer;//系统版本
	private String devType;//机型
	/**
	 * Records sent with this request; setData stores the list reference rather than a copy, so
	 * later changes to that list show up here.
	 */
	private ArrayList<StatisticsBean2> data;
	private String installVer;//安装版本号
	private String mac;//mac地址
	private String deviceId;//设备唯一id
	private String imsi;
	private String imei;
	private String adrid;//andriod_id
	/**
	 * Boxed, so null means unset, which is distinct from 0.
	 */
	private Integer fstTime;//1是严格首装的设备，0是非严格首次的设备
	private String oriChnl;//原始渠道号
	private String adId;//广告位id
	/**
	 * Boxed Long, which stays null until a time is set.
	 */
	private Long timeSp;//采集时间戳
	private String oaid;
	private String afid;//appsflyer归因id
	private String media;
	private String camp;
	private String devsn;
	private String site_id;
	
	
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
	public Long getTimeSp() {
		return timeSp;
	}
	public void setTimeSp(Long timeSp) {
		this.timeSp = timeSp;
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
	/**
	 * Returns the stored list itself, so callers can change the request's records through it.
	 */
	public ArrayList<StatisticsBean2> getData() {
		return data;
	}
	public void setData(ArrayList<StatisticsBean2> data) {
		this.data = data;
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
