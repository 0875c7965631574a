/*
 * Keeps named timestamps in a process-wide map and turns them into durations, measured either
 * against the current time or between two stored events. startTrackTime or setTrackTime records a
 * point. stopTrackTime measures up to now, reports a positive duration to StatisticHelper as a
 * "dbt_performance" event, and clears the entry.
 */
package com.common.common.utils;

import android.text.TextUtils;

import com.common.common.statistic.StatisticHelper;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记录事件时间点并统计事件耗时
 *
 */
public class EventTimeTracker {
	ConcurrentHashMap<String, Long> trackerMap;

	private static EventTimeTracker instance = null;

	private EventTimeTracker() {
	}

	public void init() {
		trackerMap = new ConcurrentHashMap<String, Long>();
	}

	/**
	 * Creates the single instance on first use and calls init, so trackerMap exists before any
	 * other method uses it.
	 */
	public static EventTimeTracker getInstance() {
		if (instance == null) {
			instance = new EventTimeTracker();
            instance.init();
        }
		return instance;
	}

	/**
	 * The given time must be in System.currentTimeMillis terms for later comparisons with the
	 * current time to make sense.
	 */
	public void setTrackTime(String event, long time) {
		if (!TextUtils.isEmpty(event)) {
			trackerMap.put(event, time);
		}
	}
	
	public void removeTrackTime(String event) {
		if(!TextUtils.isEmpty(event) && trackerMap.containsKey(event)) {
			trackerMap.remove(event);
		}
	}

	public void startTrackTime(String event) {
		if (!TextUtils.isEmpty(event)) {
			trackerMap.put(event, System.currentTimeMillis());
		}
	}
	
	public void stopTrackTime(String event) {
		if (!TextUtils.isEmpty(event) && trackerMap.containsKey(event)) {
			// A duration of zero or less comes back as null, so that event is dropped without a
			// report but still removed.
			Long eventPeriodTime = getNowTimeDiffFromEvent(event);
			// 此事件生效时间
			if(eventPeriodTime != null && eventPeriodTime > 0) {
				HashMap<String, Object> attMap = new HashMap<String, Object>();
				attMap.put("name", event);
				attMap.put("_duration_ms", eventPeriodTime);
				StatisticHelper.onNewEvent("dbt_performance", attMap, new int[]{
						 1});
			}
			// 将此事件删除
			trackerMap.remove(event);
		}
	}

	/**
	 * 获取当下的时间与 上次此name 事件的时间的差值。
	 * 单位：ms
	 */
	public Long getNowTimeDiffFromEvent(String name) {
		if (trackerMap.containsKey(name)) {
			long nowTime = System.currentTimeMillis();
			long startTime = (long) trackerMap.get(name);
			long tempTime = nowTime - startTime;
            if(tempTime > 0) {
                return tempTime;
            }
        }
		return null;
	}

	/**
	 * 获取两个事件之间的时间差
	 * 单位：ms
	 */
	public Long getTimeDiffBetweenEvent(String startName, String endName) {
		if (trackerMap.containsKey(startName) && trackerMap.containsKey(endName)) {
			long startTime = (long) trackerMap.get(startName);
			long endTime = (long) trackerMap.get(endName);
			long tempTime = endTime-startTime;
			// Returns the absolute gap, so a start of 5000 and an end of 3000 give 2000; returns
			// null when either event is missing.
			return tempTime<=0?-tempTime:tempTime;
		}
		return null;
	}
}
