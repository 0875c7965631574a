/*
 * Keeps one static map from interface types to implementation objects, and every read or write of
 * it locks on that map. registerManager builds the named class through its public no-argument
 * constructor and stores a dynamic proxy for the interface that wraps it in a
 * CommonInvocationHandler. getManager returns the stored entry. If there is none, it builds the
 * class named after the interface plus "Test" and caches that object without a proxy.
 * unregisterManager drops an entry, so the next lookup falls back again.
 */
package com.common.common.managers;

import com.common.common.utils.Logger;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ManagerClient {

    public static final String TAG = "COM-Client";
    private static final Map<Class<?>, Object> managerCache = new HashMap();

    public static <T> T getManager(Class<T> manager) {
        // Only interfaces are accepted, because registered entries are proxies, which need an
        // interface type.
        if (manager.isInterface()) {
            synchronized(managerCache) {
                Object object = managerCache.get(manager);
                if (object == null) {
                    // For interface com.x.Foo this tries com.x.FooTest.
                    object = newInstance(manager.getName() + "Test");
                    Logger.LogD(TAG, manager.getName() + "的实现类还未注册或者没有被打入");
                    if (object == null) {
                        throw new IllegalArgumentException(manager.getName() + " miss Test class");
                    } else {
                        managerCache.put(manager, object);
                    }
                }

                return (T) object;
            }
        } else {
            throw new IllegalArgumentException("clazz must be interface");
        }
    }

    public static <T> void registerManager(Class<T> manager, String CurClass) {
        Logger.LogD(CurClass + "正在注册");
        if (manager.isInterface()) {
            synchronized(managerCache) {
                // If building the class fails, nothing is put, so any earlier entry for this
                // interface stays in place.
                Object aCurClass = newInstance(CurClass);
                if (aCurClass != null) {
                    managerCache.put(manager, Proxy.newProxyInstance(manager.getClassLoader(), new Class[]{manager}, new CommonInvocationHandler(aCurClass)));
                    Logger.LogD(TAG, CurClass + "注册成功");
                } else {
                    Logger.LogD(TAG, CurClass + "没有配置");
                }

            }
        } else {
            throw new IllegalArgumentException("clazz must be interface");
        }
    }

    public static <T> void unregisterManager(Class<T> manager) {
        synchronized(managerCache) {
            managerCache.remove(manager);
        }
    }

    /**
     * Returns null on any failure, such as a missing class, no public no-argument constructor or a
     * throwing constructor, so callers must check for null.
     */
    private static Object newInstance(String className) {
        try {
            Class clazz = Class.forName(className);
            return clazz.getConstructor().newInstance();
        } catch (Exception e) {
            Logger.LogD(TAG, className + "没有配置 newInstance");
            return null;
        }
    }
}
