/*
 * Callback contract a caller gives PermissionHelper: request code, permission list, outcome.
 */
package com.common.common.permission;

//权限申请接口
public interface  PermissionInterface {


    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
