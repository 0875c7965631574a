/*
 * Chooses the permission source at runtime. getInstance tries to load ReplaceManager by name,
 * switches to ReplaceManagerTest when that load throws, and reflectively calls the chosen class's
 * static getInstance. Only if that reflective call throws does it fall back to a lazily created
 * plain template, whose permission set is empty.
 */
package com.common.common.permission;

import com.common.common.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class ReplaceManagerTemplate {
    public static final String TAG = "ReplaceManagerTemplate";
    public static final String ReplaceManager
            = "com.common.common.permission.ReplaceManager";
    public static final String ReplaceManagerTest
            = "com.common.common.permission.ReplaceManagerTest";

    public static  volatile ReplaceManagerTemplate instance;
    /**
     * Rewritten by getInstance on every call, so it holds the class name chosen most recently.
     */
    public static String ReplaceClassName
        = ReplaceManager;

    public static ReplaceManagerTemplate getInstance() {
        try {
            boolean isReplace = false;

            try {
                // Class.forName throws rather than returning null for a missing class, so in
                // practice the catch below is what selects ReplaceManagerTest.
                Class<?> ReplaceManagerClass = Class.forName(ReplaceManager);
                if (ReplaceManagerClass != null) {
                    isReplace = true;
                }
                if (isReplace) {
                    ReplaceClassName = ReplaceManager;
                    Logger.LogD(TAG, "ReplaceManager加载成功");
                }
                else {
                    ReplaceClassName = ReplaceManagerTest;
                }
            } catch (Exception e) {
                ReplaceClassName = ReplaceManagerTest;
            }

            // invoke(null) works because the target getInstance is static; any exception here,
            // such as a missing method or a failed cast, is printed and falls through to the plain
            // template.
            return (ReplaceManagerTemplate) Class.forName(ReplaceClassName).getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (instance == null) {
            synchronized (ReplaceManagerTemplate.class) {
                if (instance == null) {
                    instance = new ReplaceManagerTemplate();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a fresh mutable set so subclasses such as ReplaceManagerTest can add to what super
     * returns.
     */
    public Set<String> getPermissions() {
        Set<String> permissionSet = new HashSet<>();
        return permissionSet;
    }
}
