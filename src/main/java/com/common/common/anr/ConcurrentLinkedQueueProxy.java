/*
 * Stands in for the QueuedWork finisher queue below API 26. Adds and removes reach the wrapped
 * original queue, while poll only logs and returns null. The proxy's own superclass storage is
 * never filled, so any method not overridden here, such as size or iterator, sees an empty queue.
 */
package com.common.common.anr;

import com.common.common.utils.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ConcurrentLinkedQueueProxy<E> extends ConcurrentLinkedQueue<E> {
    private static final String TAG = "HookQueuedWorkANR";
    /**
     * Must be set through the one-argument constructor; the delegating methods below dereference
     * it.
     */
    public ConcurrentLinkedQueue<Runnable> mWorkFinishers;
    public ConcurrentLinkedQueueProxy(ConcurrentLinkedQueue<Runnable> workFinishers) {
        this.mWorkFinishers = workFinishers;
    }

    public ConcurrentLinkedQueueProxy() {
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
     * Leaves mWorkFinishers untouched, so added finishers stay queued even though polling reports
     * none.
     */
    public E poll() {
        logD("ConcurrentLinkedQueueProxy poll");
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
