/*
 * Stands in for the QueuedWork finisher list from API 26 on. add, remove and isEmpty delegate to
 * the wrapped original list, and poll logs and returns null. Methods not overridden here work on
 * the proxy's own list, which is always empty.
 */
package com.common.common.anr;

import com.common.common.utils.Logger;

import java.util.LinkedList;

public class LinkedListProxy<E> extends LinkedList<E> {
    private static final String TAG = "HookQueuedWorkANR";
    /**
     * Needs the one-argument constructor; the no-argument form leaves this null.
     */
    public LinkedList<Runnable> mWorkFinishers;
    public LinkedListProxy(LinkedList<Runnable> workFinishers) {
        this.mWorkFinishers = workFinishers;
    }

    public LinkedListProxy() {
    }


    @Override
    public boolean add(E e) {
        return mWorkFinishers.add((Runnable) e);
    }

    @Override
    public boolean remove(Object o) {
        return mWorkFinishers.remove(o);
    }

    /**
     * Never removes from mWorkFinishers, so entries added through add remain there.
     */
    public E poll() {
        logD("LinkedListProxy poll");
        return null;
    }

    @Override
    public boolean isEmpty() {
        return mWorkFinishers.isEmpty();
    }

    private void logD(String log) {
        Logger.LogD(TAG, log);
    }
}
