/*
 * Holds one statistics record as a plain bean whose ten fields match the columns of the
 * STATISTICS_BEAN table handled by StatisticsDao2. Under Java serialization only event, label and
 * tstamp are written; every other field is transient and comes back null after default
 * deserialization.
 */
package com.common.common.statistic2;

import java.io.Serializable;

public class StatisticsBean2 implements Serializable {

  private static final long serialVersionUID = -2971439513633469868L;

  private String event;

  private String label;

  private transient Integer times;

  private transient Long du;

  private Long tstamp;

  private transient Integer status;

  private transient String upid;

  private transient String ver;

  private transient String date;

  private transient String uuid;

  /**
   * Arguments follow the table's column order (uuid first, date before tstamp), not the field
   * declaration order, and StatisticsDao2.readEntity passes them in that order, so both must
   * change together.
   */
  public StatisticsBean2(String uuid, String event, String label,
      Integer times, Long du, String date, Long tstamp,
      Integer status, String upid, String ver) {
    this.uuid = uuid;
    this.event = event;
    this.label = label;
    this.times = times;
    this.du = du;
    this.date = date;
    this.tstamp = tstamp;
    this.status = status;
    this.upid = upid;
    this.ver = ver;
  }

  /**
   * Leaves every field null until a setter or the dao's in-place readEntity fills it.
   */
  public StatisticsBean2() {
  }

  /**
   * uuid is the table's primary key; StatisticsDao2.hasKey treats a null uuid as no key.
   */
  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getEvent() {
    return event;
  }

  public void setEvent(String event) {
    this.event = event;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Integer getTimes() {
    return times;
  }

  public void setTimes(Integer times) {
    this.times = times;
  }

  public Long getDu() {
    return du;
  }

  public void setDu(Long du) {
    this.du = du;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public Long getTstamp() {
    return tstamp;
  }

  public void setTstamp(Long tstamp) {
    this.tstamp = tstamp;
  }

  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public String getUpid() {
    return upid;
  }

  public void setUpid(String upid) {
    this.upid = upid;
  }

  public String getVer() {
    return ver;
  }

  public void setVer(String ver) {
    this.ver = ver;
  }
}
