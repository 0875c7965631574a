/*
 * Callbacks a host supplies: the permissions to request, and the final denied list.
 */
package com.common.common.permission;

public interface CommonPermissionInterface {
    String[] getPermissions();

    String[] getPermissionsTitleAndDesc();

    void deniedPermissionsCallback(String[] deniedPermissionList);
}
