/*
 * Keeps one cached thread pool per name in a static map, creating a pool the first time its name
 * is asked for. Later calls with the same name get the same pool, and its threads are named
 * "COM-<name>-<n>".
 */
package com.common.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按名字共享的线程池：同一个名字总拿到同一个池。
 */
public class ThreadUtils {
    /**
     * A plain HashMap, safe here only because every access goes through the synchronized
     * getInstance.
     */
    private static final Map<String, ThreadUtils> instances = new HashMap<>();
    private final ExecutorService threadPool;

    private ThreadUtils(String name) {
        // A cached pool makes new threads as needed and reuses idle ones, so the number of threads
        // is not capped here.
        threadPool = Executors.newCachedThreadPool(new NamedThreadFactory("COM-" + name));
    }

    public static synchronized ThreadUtils getInstance(String name) {
        // null is mapped to "", so getInstance(null) and getInstance("") return the same pool,
        // whose threads are named "COM--1" and so on.
        String key = name == null ? "" : name;
        ThreadUtils utils = instances.get(key);
        if (utils == null) {
            utils = new ThreadUtils(key);
            instances.put(key, utils);
        }
        return utils;
    }

    public ExecutorService getThreadPool() {
        return threadPool;
    }
}
