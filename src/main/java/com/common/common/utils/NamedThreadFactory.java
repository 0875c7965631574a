/*
 * Names each new thread from a fixed prefix plus a counter, so that threads from one factory can
 * be told apart. The counter is atomic, so names stay unique when several threads ask for new
 * threads at once.
 */
package com.common.common.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 给线程起名 "名字-序号" 的 ThreadFactory，便于在日志和 ANR 里辨认。
 */
public class NamedThreadFactory implements ThreadFactory {
    private final String name;
    /**
     * Starts at 1, so a factory named "net" produces "net-1", then "net-2", and so on.
     */
    private final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + count.getAndIncrement());
    }
}
