/*
 * Keeps one shared map from event id to Trace. startTrace creates a Trace for an id, or reuses the
 * one already there, and stamps its start time. stopTrace stops that Trace, which reports the
 * duration, and then removes it from the map. Calls must pair start then stop for the same id; a
 * stop with no pending start only logs a hint.
 */
package com.common.common.performance;

import com.common.common.UserAppHelper;

import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class CommonPerformanceManager {

    private volatile static CommonPerformanceManager instance;
    private ConcurrentHashMap<String, Trace> traceCache = new ConcurrentHashMap<>();

    public static CommonPerformanceManager instance() {
        // The volatile field and the second null check inside the lock keep two threads from each
        // building and publishing their own instance.
        if (instance == null) {
            synchronized (CommonPerformanceManager.class) {
                if (instance == null) {
                    instance = new CommonPerformanceManager();
                }
            }
        }
        return instance;
    }

    public void startTrace(String eventId) {
        log("开始性能检测eventId：" + eventId);
        Trace trace = getTraceByEventId(eventId);
        trace.start();
    }

    public void stopTrace(String eventId) {
        log("结束性能检测eventId：" + eventId);
        // The Trace is removed after stop, so a later startTrace with the same id builds a fresh
        // Trace instead of reusing a finished one.
        if (traceCache != null && traceCache.get(eventId) != null) {
            traceCache.get(eventId).stop();
            traceCache.remove(eventId);
        } else {
            log("请先调用startTrace开始自定义eventId性能检测eventId：" + eventId);
        }
    }

    private Trace getTraceByEventId(String eventId) {
        if (traceCache == null) {
            traceCache = new ConcurrentHashMap<>();
        }
        // A second startTrace before stopTrace returns the same Trace, so its start time is simply
        // overwritten.
        Trace trace = traceCache.get(eventId);
        if (trace == null) {
            trace = newTrace(eventId);
            traceCache.put(eventId, trace);
        }
        return trace;
    }

    private Trace newTrace(String eventId) {
        return new Trace(eventId);
    }

    public static void log(String string) {
        UserAppHelper.LogD("COM-Performance", string);
    }

}
