/*
 * Measures how long an event has lasted on the elapsed-realtime clock, which does not jump when
 * the wall clock changes. The result is the time since a start mark plus a stored accumulated
 * amount. The start mark is set at construction and can be replaced through setStartTime.
 */
package com.common.newstatistic;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * 事件计时：从创建（或最后一次 setStartTime）开始的时长，加上已累计的时长
 */
class EventTimer {

    private final TimeUnit timeUnit;
    private long startTime;
    private long eventAccumulatedDuration;

    EventTimer(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        this.startTime = SystemClock.elapsedRealtime();
        this.eventAccumulatedDuration = 0;
    }

    /**
     * @return 以 timeUnit 计的时长
     */
    double duration() {
        long durationMs = SystemClock.elapsedRealtime() - startTime + eventAccumulatedDuration;
        // A start mark later than the current clock, combined with a small accumulated amount,
        // gives a negative sum; it is reported as 0 rather than as a negative duration.
        if (durationMs < 0) {
            return 0;
        }
        // toMillis(1) is the unit's length in milliseconds. For example, 2500 ms with SECONDS
        // gives 2500 / 1000 = 2.5, and with MILLISECONDS the value is returned unchanged.
        return (double) durationMs / timeUnit.toMillis(1);
    }

    long getStartTime() {
        return startTime;
    }

    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    long getEventAccumulatedDuration() {
        return eventAccumulatedDuration;
    }

    void setEventAccumulatedDuration(long eventAccumulatedDuration) {
        this.eventAccumulatedDuration = eventAccumulatedDuration;
    }
}
