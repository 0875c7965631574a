/*
 * Times one event. start records a timestamp; stop subtracts it from the current time, logs the
 * difference and passes it to PerformanceEventProxy as the duration.
 */
package com.common.common.performance;

import android.os.SystemClock;

@Deprecated
public class Trace {

    private String eventId;
    private long startTime;

    public Trace(String eventId) {
        this.eventId = eventId;
    }

    public void start() {
        startTime = getCurTime();
        CommonPerformanceManager.log("eventId：" + eventId + " 开始时间点：" + startTime);
    }

    public void stop() {
        // The elapsed milliseconds are narrowed to int before reporting; for example, a start at
        // 5000 and a stop at 5750 report 750.
        int du = (int) getDu();
        CommonPerformanceManager.log("eventId：" + eventId + " 结束总时长：" + du);
        PerformanceEventProxy.onEvent(eventId, du);
    }

    private long getDu() {
        return getCurTime() - startTime;
    }

    private long getCurTime() {
        // elapsedRealtime counts milliseconds since boot and is unaffected by wall-clock changes.
        return SystemClock.elapsedRealtime();
    }

}
