/*
 * Replaces the list that android.app.QueuedWork keeps of pending work finishers, found by
 * reflection, with a proxy that wraps the original list. The proxy passes add, remove and isEmpty
 * through to that list, but its poll returns null, so a caller that drains finishers by polling
 * gets nothing back. Call tryHookQueuedWorkFinishers once; any failure is swallowed and logged.
 */
package com.common.common.anr;

import android.os.Build;

import com.common.common.utils.Logger;
import com.common.common.utils.ReflectUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AnrHelper {
    public static void tryHookQueuedWorkFinishers() {
        try {
            Logger.LogD("HookQueuedWorkANR", "hook start");
            ReflectUtils utils = ReflectUtils.reflect("android.app.QueuedWork");

            // Below API 26 the field is sPendingWorkFinishers and holds a ConcurrentLinkedQueue;
            // from API 26 it is sFinishers and holds a LinkedList. Each branch builds the proxy
            // type that matches the cast.
            if (Build.VERSION.SDK_INT < 26) {
                ConcurrentLinkedQueue sPendingWorkFinishers = (ConcurrentLinkedQueue) utils.field("sPendingWorkFinishers").get();
                ConcurrentLinkedQueueProxy proxy = new ConcurrentLinkedQueueProxy(sPendingWorkFinishers);
                // The field write is the last reflective step, so a failure in the lookup or the
                // cast leaves the original list in place.
                utils.field("sPendingWorkFinishers", proxy);
            } else {

                LinkedList sPendingWorkFinishers = (LinkedList) utils.field("sFinishers").get();
                LinkedListProxy proxy = new LinkedListProxy(sPendingWorkFinishers);
                utils.field("sFinishers", proxy);
            }
            Logger.LogD("HookQueuedWorkANR", "hook finish");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
