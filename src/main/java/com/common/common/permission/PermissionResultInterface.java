/*
 * Callback told when the startup permission step ends.
 */
package com.common.common.permission;

public interface PermissionResultInterface {

    /**
     * 权限申请结束
     */
    void permissionRequestFinish();
}
