/*
 * Fallback permission source, used when ReplaceManager cannot be loaded. It starts from the base
 * class's empty set and adds phone state and storage permissions, plus entries that depend on the
 * running API level.
 */
package com.common.common.permission;

import android.Manifest;
import android.os.Build;

import java.util.Set;

public class ReplaceManagerTest extends ReplaceManagerTemplate {

    private static volatile ReplaceManagerTest replacemanager;

    public static ReplaceManagerTest getInstance() {
        if (replacemanager == null) {
            synchronized (ReplaceManagerTest.class) {
                if (replacemanager == null) {
                    replacemanager = new ReplaceManagerTest();
                }
            }
        }
        return replacemanager;
    }

    /**
     * The constructor is private, so instances come only from getInstance, which the template
     * invokes by reflection.
     */
    private ReplaceManagerTest() {
    }

    @Override
    public Set<String> getPermissions() {
        Set<String> permissionSet = super.getPermissions();

        permissionSet.add(Manifest.permission.READ_PHONE_STATE);
        permissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // READ_EXTERNAL_STORAGE is added from API 16 on, and the install-packages permission,
        // given by its string name, from API 23 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissionSet.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionSet.add("android.permission.REQUEST_INSTALL_PACKAGES");
        }
        return permissionSet;
    }
}
