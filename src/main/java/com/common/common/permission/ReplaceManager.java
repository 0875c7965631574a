/*
 * Permission source that ReplaceManagerTemplate.getInstance() selects whenever this class can be
 * loaded by name; it reports only the external storage read and write permissions.
 */
package com.common.common.permission;

import android.Manifest;

import java.util.HashSet;
import java.util.Set;

public class ReplaceManager extends  ReplaceManagerTemplate {

    private static  ReplaceManager replacemanager;

    /**
     * Lazy double-checked singleton; ReplaceManagerTemplate reaches it reflectively through this
     * static method's name.
     */
    public static ReplaceManager getInstance() {
        if (replacemanager == null) {
            synchronized (ReplaceManager.class) {
                if (replacemanager == null) {
                    replacemanager = new ReplaceManager();
                }
            }
        }
        return replacemanager;
    }

    @Override
    public Set<String> getPermissions() {
        // A new set is built per call, so callers may modify it without affecting later calls.
        Set<String> permissionSet = new HashSet<String>();
        permissionSet.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permissionSet;
    }
}
