/*
 * Requests the runtime permissions a PermissionInterface supplies and reports the outcome back
 * through it, while counting in shared preferences how often each permission's system dialog was
 * shown. The caller calls requestPermissions first and then forwards the activity's result
 * callback to requestPermissionsResult. That method checks the request code, records statistics
 * for every permission and sends an app_permission_agree event for each granted one.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.PreVersionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PermissionHelper {
    public static final String TAG = "COM-PermissionHelper";
    private PermissionInterface mPermissionInterface;
    private Activity mActivity;

    /**
     * Preference key prefixes with the permission name appended, e.g.
     * "showNum_android.permission.CAMERA".
     */
    public static String SP_KEY_PERMISSIONS_DIALOG_NUM = "showNum_";
    public static String SP_KEY_PERMISSIONS_CAN_RESET = "canReset_";

    public PermissionHelper(Activity activity, PermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
        log("初始化完成");
    }

    /**
     * 申请权限
     */
    public void requestPermissions() {
        String[] permissions = mPermissionInterface.getPermissions(); //获取权限列表
        String[] currentPermissions = PermissionUtil.getDeniedPermissions(mActivity, permissions); //获取当前未授权列表
        // When this setting is on, CAMERA is left out of the request; a new ArrayList is needed
        // because the Arrays.asList view cannot remove elements.
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            if (currentPermissions != null) {
                List<String> arraylist = Arrays.asList(currentPermissions);
                List<String> array = new ArrayList<String>(arraylist);
                if (array.contains(Manifest.permission.CAMERA)) {
                    array.remove(Manifest.permission.CAMERA);
                    currentPermissions = array.toArray(new String[array.size()]);
                }
            }

        }

        // With nothing left to ask for, success is reported at once without showing the system
        // dialog.
        if (currentPermissions != null && currentPermissions.length > 0) {
            PermissionUtil.requestPermissions(mActivity, currentPermissions, mPermissionInterface.getPermissionsRequestCode());
        } else {
            mPermissionInterface.requestPermissionsSuccess();
        }
    }

    /**
     * 权限申请回调
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        log("申请权限回调回来");
        if (requestCode == mPermissionInterface.getPermissionsRequestCode()) { //是否当前页面的申请
            // Starts false for an empty result array, which Android delivers when the request was
            // interrupted, so that case reports failure.
            boolean hasAllPermissionGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { //有权限被拒绝
                    hasAllPermissionGranted = false;
                }
                onEventPermissinoResult(permissions[i], grantResults[i]);
            }

            if (hasAllPermissionGranted) {
                mPermissionInterface.requestPermissionsSuccess();
            } else {
                mPermissionInterface.requestPermissionsFail();
            }
            // True tells the caller the result belonged to this helper's request code.
            return true;
        }

        return false;
    }

    /**
     * 注册申请权限的通用统计
     */
    private void onEventPermissinoResult(String permission, int grantResult) {
        // num is the stored count of dialogs shown for this permission; canReset is whether the
        // system would now show a rationale, meaning the user denied it but can still be asked.
        int num = getPermissonDialogNum(permission);
        boolean canReset = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
        if (num == 0) {//第一次申请
            log("第一次申请 一定是弹出了权限弹框");
            num += 1;
            setPermissonDialogNum(permission, num);
            if (canReset) { //第一次申请被拒绝了可以再次申请
                log("能否再次申请： " + canReset);
                UserAppHelper.setSharePrefParamBooleanValue(SP_KEY_PERMISSIONS_CAN_RESET + permission, true);
            }
        } else { //第一次以上
            // The count grows only if the previous result recorded that asking again was possible,
            // since only then could the dialog have appeared; e.g. a first denial stores 1 and
            // true, and the next result makes it 2.
            boolean reShow = UserAppHelper.getSharePrefParamBooleanValue(SP_KEY_PERMISSIONS_CAN_RESET + permission, false);
            log("上次记录的能再次申请： " + reShow);
            if (reShow) {
                num += 1;
                setPermissonDialogNum(permission, num);
            }

            log("记录此次申请后能否再次申请：" + canReset);
            // The current state overwrites the flag, so it reflects the latest result.
            UserAppHelper.setSharePrefParamBooleanValue(SP_KEY_PERMISSIONS_CAN_RESET + permission, canReset);
        }

        // Only grants send an event, carrying the permission name and the dialog count.
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            log("触发了app_permission_agree 权限：" + permission + " dialog次数：" + num);
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", permission);
            map.put("count", num);
            BaseActivityHelper.onNewEvent("app_permission_agree", map);
        }


    }


    public static int getPermissonDialogNum(String permisson) {
        return UserAppHelper.getSharePrefParamIntValue(SP_KEY_PERMISSIONS_DIALOG_NUM + permisson, 0);
    }

    public static void setPermissonDialogNum(String permisson, int num) {
        log("记录权限弹框次数  权限：" + permisson + " 次数：" + num);
        UserAppHelper.setSharePrefParamIntValue(SP_KEY_PERMISSIONS_DIALOG_NUM + permisson, num);
    }

    public static void log(String msg) {
        UserAppHelper.LogD(TAG, msg);
    }


}
