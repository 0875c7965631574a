/*
 * Declares the permission-request service obtained as an IProvider. checkRequestPermission decides
 * whether to show the permission prompt and reports through a PermissionResultInterface. The two
 * request methods take a CommonPermissionInterface, one of them limiting how often a permission is
 * asked. onRequestPermissionsResult has the same parameters as Activity's callback, so the host
 * activity can forward its results to it.
 */
package com.common.route.permission;

import android.app.Activity;

import com.common.common.permission.CommonPermissionInterface;
import com.common.common.permission.PermissionResultInterface;
import com.fendarel.service.IProvider;

/**
 * 权限请求处理接口
 */
public interface PermissionRequestProvider extends IProvider {
    public final String TAG = "COM-PermissionRequestManager";

    /**
     * 检测，确认是否要开启权限询问界面
     * 检测之后，再通过回调来等待相应的权限回调
     * @param act
     * @param result
     */
    public void checkRequestPermission(Activity act, PermissionResultInterface result);
    /**
     * 检测权限是否危险权限，进行同意不同意的权限申请
     * @param requestPermission
     */
    void requestPermission(final CommonPermissionInterface requestPermission);

    /**
     * 检测权限是否危险权限，进行同意不同意的权限申请，如果权限类型被询问可多次间隔神器一次
     * @param requestPermission
     */
    void requestPermissionWithFrequencyLimit(final CommonPermissionInterface requestPermission);

    /**
     * 收到权限申请的回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
