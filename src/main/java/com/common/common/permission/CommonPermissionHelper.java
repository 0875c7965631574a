/*
 * Asks for a host's runtime permissions one group at a time. The Activity must forward its
 * permission results to requestPermissionsResult. requestPermissions first drops permissions that
 * were prompted before and would no longer show a dialog. It merges read/write storage and
 * fine/coarse location into single entries, then requests the first entry. Each result advances
 * curPermissionIndex to the next entry, bumps a stored prompt count per permission and collects
 * the denials. After the last result, deniedPermissionsCallback receives the collected denials.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.utils.Logger;
import com.common.common.utils.PreVersionHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonPermissionHelper {
    public static final String TAG = "COM-CommonPermissionHelper";
    public static String SP_KEY_PERMISSIONS_DIALOG_NUM = "showNum_";
    /**
     * Index into deniedPermissions of the entry whose result is pending.
     */
    private int curPermissionIndex = 0;
    /**
     * The four isContain flags are set in requestPermissions and read by doRequestItemPermission
     * to decide which storage or location permissions to request together.
     */
    private boolean isContainWrite;
    private boolean isContainRead;
    private boolean isContainFine;
    private boolean isContainCoarse;
    private final ArrayList<String> deniedPermissions = new ArrayList<>();
    private String curRequestPermission;

    private static final int REQUEST_PERMISSION_CODE = 2433;
    /**
     * Gathers every denied permission reported back; nothing here clears it, so on a reused helper
     * it still holds denials from earlier rounds.
     */
    private final List<String> deniedPermissionList = new ArrayList<>();
    private final CommonPermissionInterface mPermissionInterface;
    private final Activity mActivity;

    public CommonPermissionHelper(Activity activity, CommonPermissionInterface permissionInterface) {
        this.mActivity = activity;
        this.mPermissionInterface = permissionInterface;
    }

    public String[] getDeniedPermissions() {
        String[] deniedPermissions = PermissionUtil.getDeniedPermissions(mActivity, mPermissionInterface.getPermissions());
        if (deniedPermissions == null) {
            return null;
        }
        List<String> deniedL = new ArrayList<>(Arrays.asList(deniedPermissions));
        List<String> removeL = new ArrayList<>();
        // A permission never prompted before (count 0) is always kept. One prompted before is
        // dropped when the system reports no rationale for it, since the dialog would not be shown
        // again. For example, CAMERA with count 2 and rationale false is removed.
        for (int i = 0; i < deniedL.size(); i++) {
            String s = deniedL.get(i);
            boolean canRepeatLast = ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                    s);
            int permissionDialogNum = getPermissionDialogNum(s);
            log("canRepeatLast..>" + s + "<..>" + canRepeatLast + "<>" + permissionDialogNum);
            // 从未申请过，不能跳过权限申请
            if (permissionDialogNum == 0) {
                continue;
            }
            if (!canRepeatLast) {
                removeL.add(s);
            }
        }
        deniedL.removeAll(removeL);
        String[] deniedR = deniedL.toArray(new String[0]);
        log("left..size...>" + deniedR.length);
        return deniedR;
    }

    // 开始申请权限
    public void requestPermissions() {
        curPermissionIndex = 0;
        curRequestPermission = "";
        //查询需要申请的权限
        String[] deniedArr = getDeniedPermissions();
        if (deniedArr == null || deniedArr.length == 0) {
            mPermissionInterface.deniedPermissionsCallback(getDeniedPermissionList());
            return;
        }

        deniedPermissions.clear();
        deniedPermissions.addAll(Arrays.asList(deniedArr));
        // With the app's common info page in use, camera is never requested here.
        if (PreVersionHelper.getUseAppCommonInfoPage()) {
            deniedPermissions.remove(Manifest.permission.CAMERA);
        }
        isContainWrite = deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        isContainRead = deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        isContainFine = deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        isContainCoarse = deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Only READ is kept for storage and only FINE for location; doRequestItemPermission
        // re-adds the partner from these flags. For example, [READ, WRITE, CAMERA] becomes [READ,
        // CAMERA], and READ is requested together with WRITE.
        if (isContainWrite && isContainRead) {
            deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (isContainFine && isContainCoarse) {
            deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (deniedPermissions.size() > 0) {
            doRequestItemPermission(deniedPermissions.get(0));
        } else {
            mPermissionInterface.deniedPermissionsCallback(getDeniedPermissionList());
        }
    }

    private String[] getDeniedPermissionList() {
        return deniedPermissionList.toArray(new String[0]);
    }

    private void doRequestItemPermission(String item) {
        curRequestPermission = item;
        String[] requestArr;
        //write/read
        if (item.contains("_EXTERNAL_STORAGE")) {
            if (isContainWrite && isContainRead) {
                requestArr = new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else if (isContainWrite) {
                requestArr = new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                requestArr = new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(item)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(item)) {
            if (isContainCoarse && isContainFine) {
                requestArr = new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else if (isContainCoarse) {
                requestArr = new String[]
                        {Manifest.permission.ACCESS_COARSE_LOCATION};
            } else {
                requestArr = new String[]
                        {Manifest.permission.ACCESS_FINE_LOCATION};
            }
        } else {
            requestArr = new String[]{item};
        }
        // All requests share REQUEST_PERMISSION_CODE, which is how requestPermissionsResult
        // recognises results meant for this helper.
        PermissionUtil.requestPermissions(mActivity, requestArr, REQUEST_PERMISSION_CODE);
    }

    private boolean doRequestPermis(String[] permissions, int[] grantResults) {
        log("开始 doRequestPermis：" + curPermissionIndex + "<deniedPermissions.size>" + deniedPermissions.size());
        // The pre-increment moves past the entry just answered. With [READ, CAMERA], the first
        // result gives index 1 < 2, so CAMERA is requested. The second gives 2 == 2, so its
        // results are recorded and false is returned.
        if (++curPermissionIndex < deniedPermissions.size()) {
            log("开始申请：" + deniedPermissions.get(curPermissionIndex));
            // The next request is sent before this result's grants are recorded. Both are recorded
            // before the final callback either way.
            doRequestItemPermission(deniedPermissions.get(curPermissionIndex));
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionList.add(permissions[i]);
                }
                onEventPermissionResult(permissions[i], grantResults[i]);
            }
            return true;
        }
        // A result arriving after the index has passed the size records nothing, but still returns
        // false, so the callback fires again.
        if (curPermissionIndex == deniedPermissions.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermissionList.add(permissions[i]);
                }
                onEventPermissionResult(permissions[i], grantResults[i]);
            }
        }
        return false;
    }

    /**
     * Activity  onRequestPermissionsResult
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @return true 处理该权限回调
     */
    public boolean requestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                            @NonNull int[] grantResults) {
        log("申请权限回调回来1");
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // While more entries are pending, this returns false. It returns true only after the
            // final result, once the callback has fired.
            if (doRequestPermis(permissions, grantResults)) {
                log("申请权限回调回来2");
                return false;
            }
            log("申请权限回调回来3");
            mPermissionInterface.deniedPermissionsCallback(getDeniedPermissionList());
            return true;
        }
        return false;
    }

    /**
     * Returns the entry last passed to doRequestItemPermission, for example READ even when READ
     * and WRITE were requested together, and "" before any request.
     */
    public String getCurPermissionName() {
        if (curRequestPermission == null || TextUtils.isEmpty(curRequestPermission)) {
            return "";
        }
        return curRequestPermission;
    }

    private void onEventPermissionResult(String name, int result) {
        // The count rises on every result, granted or denied; getDeniedPermissions treats a count
        // above 0 as already prompted.
        int permissionDialogNum = getPermissionDialogNum(name) + 1;
        setPermissionDialogNum(name, permissionDialogNum);
        // 申请成功
        if (result == PackageManager.PERMISSION_GRANTED) {
            log("触发了app_permission_agree 权限：" + name + " dialog次数：" + permissionDialogNum);
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("count", permissionDialogNum);
            StatisticUtils.onNewEvent("app_permission_agree", map);
        }
    }

    /**
     * Stored in SharedPreferences under "showNum_" plus the permission name, so counts survive
     * restarts.
     */
    private int getPermissionDialogNum(String permissionName) {
        return SharedPreferencesUtil.getInstance().getInt(
                SP_KEY_PERMISSIONS_DIALOG_NUM + permissionName, 0);
    }

    private void setPermissionDialogNum(String permissionName, int dialogNum) {
        log("记录权限弹框次数 " + " 权限：" + permissionName + " 次数：" + dialogNum);
        SharedPreferencesUtil.getInstance().setInt(
                SP_KEY_PERMISSIONS_DIALOG_NUM + permissionName, dialogNum);
    }

    private void log(String text) {
        Logger.LogD(TAG, text);
    }
}
