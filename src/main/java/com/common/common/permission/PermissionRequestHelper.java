/*
 * Forwards permission requests to a PermissionRequestProvider looked up through Router on every
 * call. When none is registered, it answers the caller directly so the caller's flow still ends.
 */
package com.common.common.permission;

import android.app.Activity;

import com.common.route.permission.PermissionRequestProvider;
import com.fendarel.Router;

public class PermissionRequestHelper {

    public static void checkRequestPermission(Activity mActivity, PermissionResultInterface permissionResultInterface) {
        PermissionRequestProvider provider = Router.getInstance().getSingleProvider(PermissionRequestProvider.class);
        if (provider != null) {
            provider.checkRequestPermission(mActivity, permissionResultInterface);
        } else {
            // Without a provider the check is reported as finished at once; a null callback is
            // skipped.
            if (permissionResultInterface != null) {
                permissionResultInterface.permissionRequestFinish();
            }
        }
    }

    public static void requestPermission(CommonPermissionInterface commonPermissionInterface) {
        PermissionRequestProvider provider = Router.getInstance().getSingleProvider(PermissionRequestProvider.class);
        if (provider != null) {
            provider.requestPermission(commonPermissionInterface);
        } else {
            // Without a provider the request is reported as denied with an empty list of names.
            if (commonPermissionInterface != null) {
                commonPermissionInterface.deniedPermissionsCallback(new String[0]);
            }
        }
    }

    public static void requestPermissionWithFrequencyLimit(CommonPermissionInterface permissionInterface) {
        PermissionRequestProvider provider = Router.getInstance().getSingleProvider(PermissionRequestProvider.class);
        if (provider != null) {
            provider.requestPermissionWithFrequencyLimit(permissionInterface);
        } else {
            // Same fallback as requestPermission when no provider is registered.
            if (permissionInterface != null) {
                permissionInterface.deniedPermissionsCallback(new String[0]);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestProvider provider = Router.getInstance().getSingleProvider(PermissionRequestProvider.class);
        // Without a provider the system result is dropped.
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
