/*
 * Holds the id, frequency type and show time of one shown announcement; only the show time has a
 * getter.
 */
package com.common.common.announcement.cache;

/**
 * 已展示公告的记录（按公告 id 存入 SharedPreferences 的 announcement_cache）
 */
public class AnnouncementCacheBean {
    private int id;
    /** 公告的展示频率类型 */
    private int type;
    /** 展示时间（毫秒） */
    private long showTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public long getShowTime() {
        return showTime;
    }
}
