/*
 * Holds one statistics row with plain getters and setters and no logic. uuid, status, upid and ver
 * are transient, so Java serialization and Gson with default settings skip them. A serialized bean
 * therefore carries only event, label, times, du, date and tstamp.
 */
package com.common.common.statistic;

import java.io.Serializable;

/**
 * Entity mapped to table "STATISTICS_BEAN".
 */
public class StatisticsBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized beans readable while the non-transient
     * fields stay compatible.
     */
    private static final long serialVersionUID = -2971439513633469868L;
    private transient String uuid;
    private String event;
    private String label;
    private Integer times;
    private Long du;
    private String date;
    private Long tstamp;
    private transient Integer status;
    private transient String upid;
    private transient String ver;

    /**
     * Argument order follows field order. status, upid and ver share their names with the STATUS,
     * UPID and VER columns that StatisticSQLiteHelper filters on.
     */
    public StatisticsBean(String uuid, String event, String label, Integer times, Long du,
                          String date, Long tstamp, Integer status,String upid,String ver) {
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
     * StatisticSQLiteHelper creates beans with this constructor and then lets readEntity fill them
     * from a cursor.
     */
    public StatisticsBean() {
    }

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
