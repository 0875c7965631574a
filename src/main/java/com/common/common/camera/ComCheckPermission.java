/*
 * Callback telling the caller whether the requested permission was granted.
 */
package com.common.common.camera;

public interface ComCheckPermission {
    void onPermissionResult(boolean hasPermission);
}
