/*
 * Decides whether the app's permission list has gained dangerous permissions the user has not yet
 * granted, and builds the HTML-tagged text shown when asking for them. getIsPermissionUpdated
 * compares the current set from ReplaceManagerTemplate with the list last stored in shared
 * preferences under one key. It rewrites that stored list whenever new entries appear, and on a
 * real update re-enables the permission alert and clears its frequency control through
 * PrivacyHelper. The description methods take Permissions.getPermissions(), narrowed to denied
 * ones on newer Android, map each name to a fixed category and join one sentence per category.
 */
package com.common.common.permission;

import android.app.Activity;
import android.os.Build;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.policy.PrivacyHelper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionAdapter {
    /**
     * Shared-preference key holding the last seen permission list, joined with the separator
     * below.
     */
    private static String Latest_Permission_Key = "Latest_Permission_Key";
    /**
     * Separator between stored permission names; split() treats it as a regex, which matches a
     * literal "=" here.
     */
    private static String Latest_Permission_Split_Key = "=";

    //获取当前需要申请的权限
    public static String[] getUpdatedPermissions(Activity activity) {
        // The full configured list is narrowed to the ones the user has not granted, and the
        // result is returned as PermissionUtil gives it.
        String[] permissions = Permissions.getPermissions();
        String[] currentPermissions = PermissionUtil.getDeniedPermissions(activity, permissions);

        return currentPermissions;
    }

    //权限有更新时重新开启权限弹框并清空频次控制信息
    public static boolean getIsPermissionUpdated(Activity activity) {
        boolean isPermissionUpdated = getIsPermissionUpdatedHard(activity);
        // Re-enabling the alert and clearing its frequency counters lets the dialog appear again
        // even if earlier limits had suppressed it.
        if (isPermissionUpdated) {
            PrivacyHelper.enablePermissionAlert();
            PrivacyHelper.emptyPermissionFrequencyControl();
        }
        return isPermissionUpdated;
    }

    //检测权限是否更新
    //检测逻辑 : 保存最新的权限列表,新增权限中有危险权限且未授权时视为有更新
    private static boolean getIsPermissionUpdatedHard(Activity activity) {
        // Stays false on the first run, when nothing new was added, or when none of the new
        // entries is a listed dangerous permission.
        boolean isUpdated = false;
        //获取App上次存储的权限信息
        String shareString = UserAppHelper.getSharePrefParamValue(Latest_Permission_Key, null);
        // A null value means no list was saved yet, so that run only records the current list.
        if (shareString != null) {
            Set<String> setAddedPermission = new HashSet<String>();
            boolean needUpdatePermission;

            // Example: a stored "A=B" with a current set {A, B, C} gives the added set {C}.
            String arrayList[] = shareString.split(Latest_Permission_Split_Key);
            List<String> listPermit = Arrays.asList(arrayList);
            Set<String> permits = ReplaceManagerTemplate.getInstance().getPermissions();
            //判断增加的权限
            for (String perString : permits) {
                if (!listPermit.contains(perString)) {
                    setAddedPermission.add(perString);
                }
            }
            // The stored list is rewritten only when something was added, and then with the whole
            // current set, so the next call no longer counts these entries as added; removals
            // alone leave the old list in place.
            if (setAddedPermission.size() > 0) {
                String[] addedPermissions = setAddedPermission.toArray(new String[setAddedPermission.size()]);
                //保存最新权限列表到本地
                savePermissionToLocal(permits.toArray());
                //判断是否有新增权限需要用户授权
                needUpdatePermission = checkHasUnsafePermissions(addedPermissions);
                // Both conditions are needed: at least one added permission must be in the
                // dangerous groups checked below, and the denied lookup for the added ones must
                // return a non-null array.
                if (needUpdatePermission && PermissionUtil.getDeniedPermissions(activity, addedPermissions) != null) {
                    isUpdated = true;
                }


            }

        } else {
            //保存到本地
            savePermissionToLocal(ReplaceManagerTemplate.getInstance().getPermissions().toArray());
        }
        return isUpdated;
    }

    /**
     * Joins the names with the separator and stores the string under the list key; a null array
     * stores nothing.
     */
    private static void savePermissionToLocal(Object[] perm) {
        if (perm != null) {
            StringBuilder shareStringBuilder = new StringBuilder();
            //保存权限信息到本地
            for (int i = 0; i < perm.length; i++) {
                // Each element is cast to String, so the array must hold only strings; the callers
                // pass arrays made from Set<String>.
                String p = (String) perm[i];
                // The separator goes before every name except the first, so {A, B} becomes "A=B"
                // with no trailing separator.
                if (i == 0) {
                    shareStringBuilder.append(p);
                } else {
                    shareStringBuilder.append(Latest_Permission_Split_Key).append(p);
                }
            }
            //全量权限
            UserAppHelper.setSharePrefParamValue(Latest_Permission_Key, shareStringBuilder.toString());
        }
    }

    //获取权限更新弹框内容
    public static String getUpdatePermissionsDesc(Activity activity) {
        String desc = "";
        desc = getUpdatePermissionsDescBuffer(activity);
        // An empty body stays empty with no prefix or suffix, so callers can treat an empty result
        // as nothing to ask for.
        if (desc.length() > 0) {
            desc = "3.\t基于您的授权，我们会申请以下权限：" + desc;
            desc = desc + "如不同意授权，以上服务有可能无法正常使用。";
        }
        return desc;
    }

    /**
     * Same wrapping as getUpdatePermissionsDesc but without the leading numbered item prefix.
     */
    public static String getUpdatePermissionsDesc2(Activity activity) {
        String desc = "";
        desc = getUpdatePermissionsDescBuffer(activity);
        if (desc.length() > 0) {
            desc = "基于您的授权，我们会申请以下权限：" + desc;
            desc = desc + "如不同意授权，以上服务有可能无法正常使用。";
        }
        return desc;
    }

    /**
     * Builds the body text as one HTML-tagged sentence per category found, appended in a fixed
     * order (device, storage, contacts, calendar, SMS, camera, location) whatever the input order.
     */
    public static String getUpdatePermissionsDescBuffer(Activity activity) {
        String[] currentPermissions;
        // From API 23 permissions are granted at runtime, so only not-yet-granted ones are
        // described; older versions describe the whole configured list.
        if (Build.VERSION.SDK_INT >= 23) {
            currentPermissions = getUpdatedPermissions(activity);
        } else {
            currentPermissions = Permissions.getPermissions();
        }
        String desc = "";
        if (currentPermissions != null) {
            boolean phoneState = false;
            boolean app_common_info = false;
            boolean app_common_phone_biz = false;
            boolean calendar = false;
            boolean sms = false;
            boolean camera_permission = false;
            boolean location = false;
            // Several permissions map to one flag, so each category's sentence appears at most
            // once; e.g. READ_SMS plus SEND_SMS give one SMS sentence. Names outside these lists
            // are ignored.
            for (String s : currentPermissions) {
                if ("android.permission.READ_PHONE_STATE".equals(s)) {
                    phoneState = true;
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(s) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(s)) {
                    app_common_info = true;
                } else if ("android.permission.READ_CONTACTS".equals(s) || "android.permission.WRITE_CONTACTS".equals(s)) {
                    app_common_phone_biz = true;
                } else if ("android.permission.READ_CALENDAR".equals(s) || "android.permission.WRITE_CALENDAR".equals(s)) {
                    calendar = true;
                } else if ("android.permission.SEND_SMS".equals(s) || "android.permission.RECEIVE_SMS".equals(s) || "android.permission.READ_SMS".equals(s)) {
                    sms = true;
                } else if ("android.permission.CAMERA".equals(s)) {
                    camera_permission = true;
                } else if ("android.permission.ACCESS_FINE_LOCATION".equals(s) || "android.permission.ACCESS_COARSE_LOCATION".equals(s)) {
                    location = true;
                }
            }

            // Holds the negation of the HiddenYouxiBeian setting: when that setting is false or
            // absent this is true and the first text of each pair is used.
            boolean hiddenYouxiBeian = !ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false);
            if (phoneState) {
                desc = desc + "<strong>设备信息：</strong>确定设备信息，保证您账号登录的安全性。";
            }
            if (app_common_info) {
                if (hiddenYouxiBeian) {
                    desc = desc + "<strong>读写外置存储器：</strong>以便保存玩家当前的游戏数据并存储。";
                } else {
                    desc = desc + "<strong>读写外置存储器：</strong>以便保存用户当前的应用数据并存储。";
                }
            }
            if (app_common_phone_biz) {
                if (hiddenYouxiBeian) {
                    desc = desc + "<strong>通讯录信息：</strong>确保您游戏内支付以及账号的安全。";
                } else {
                    desc = desc + "<strong>通讯录信息：</strong>确保您应用内支付以及账号的安全。";
                }
            }
            if (calendar) {
                if (hiddenYouxiBeian) {
                    desc = desc + "<strong>日历信息：</strong>保证您当前游戏数据以及游戏活动送达。";
                } else {
                    desc = desc + "<strong>日历信息：</strong>保证您当前应用数据以及应用活动送达。";
                }
            }

            if (sms) {
                desc = desc + "<strong>短讯：</strong>发送短信，保证您能够正常使用运营商服务且在注册账户时收集验证码等服务。";
            }

            if (camera_permission) {
                if (hiddenYouxiBeian) {
                    desc = desc + "<strong>获取相机权限：</strong>方便玩家进行反馈和具有更好的体验感。";
                } else {
                    desc = desc + "<strong>获取相机权限：</strong>方便用户进行反馈和具有更好的体验感。";
                }
            }

            if (location) {
                desc = desc + "我们还需要获取您的<strong>位置信息</strong>，以便向您提供更有用的相关的内容。";
            }
        }
        return desc;
    }

    /***
     * 检测是否有危险权限
     */
    private static Boolean checkHasUnsafePermissions(String[] currentPermissions) {
        // Uses the same grouping as the description builder, but only to answer whether any listed
        // dangerous permission is present.
        boolean needUpdatePermission = false;
        if (currentPermissions != null) {
            boolean phoneState = false;
            boolean app_common_info = false;
            boolean app_common_phone_biz = false;
            boolean calendar = false;
            boolean sms = false;
            boolean camera_permission = false;
            boolean location = false;
            for (String s : currentPermissions) {
                if ("android.permission.READ_PHONE_STATE".equals(s)) {  //设备信息
                    phoneState = true;
                } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(s) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(s)) { //存储权限
                    app_common_info = true;
                } else if ("android.permission.READ_CONTACTS".equals(s) || "android.permission.WRITE_CONTACTS".equals(s)) { // 通讯录信息
                    app_common_phone_biz = true;
                } else if ("android.permission.READ_CALENDAR".equals(s) || "android.permission.WRITE_CALENDAR".equals(s)) {  //  日历信息
                    calendar = true;
                } else if ("android.permission.SEND_SMS".equals(s) || "android.permission.RECEIVE_SMS".equals(s) || "android.permission.READ_SMS".equals(s)) { //  发送短信
                    sms = true;
                } else if ("android.permission.CAMERA".equals(s)) { //  获取相机
                    camera_permission = true;
                } else if ("android.permission.ACCESS_FINE_LOCATION".equals(s) || "android.permission.ACCESS_COARSE_LOCATION".equals(s)) {  //  GPS
                    location = true;
                }
            }
            // True if at least one input falls in any group; e.g. {CAMERA, INTERNET} gives true
            // and {INTERNET} gives false.
            if (phoneState || app_common_info || app_common_phone_biz || calendar || sms || camera_permission || location) {
                needUpdatePermission = true;
            }
        } else {
            // A null array counts as having no dangerous permissions.
            return false;
        }
        return needUpdatePermission;
    }
}
