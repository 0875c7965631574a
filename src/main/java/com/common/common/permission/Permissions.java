/*
 * Builds the app's permission list and a user-facing HTML description of it, both from the set
 * returned by ReplaceManagerTemplate.getInstance(). getPermissions copies that set into an array.
 * getPermissionsDesc folds the set into seven category flags, then joins one bolded sentence per
 * raised flag in a fixed category order. It wraps a numbered lead-in and a closing sentence around
 * the result only when at least one sentence was added.
 */
package com.common.common.permission;

import android.Manifest;

import com.common.common.ConstantReader;

import java.util.Set;

public class Permissions {

    /**
     * The template instance is resolved again on every call; when ReplaceManager is loadable the
     * set holds the two external storage permissions, in HashSet iteration order.
     */
    public static String[] getPermissions() {
        Set<String> permissionSet = ReplaceManagerTemplate.getInstance().getPermissions();

        // The array is sized exactly to the set, so toArray fills and returns this same array
        // instead of allocating a new one.
        String[] permissions = new String[permissionSet.size()];
        permissionSet.toArray(permissions);
        return permissions;
    }

    public static String getPermissionsDesc() {

        // Several permissions map to one flag, so read plus write storage, or a permission listed
        // twice, still produces a single sentence.
        boolean allowReadPhoneState = false;
        boolean allowWriteExternalStorage = false;
        boolean allowGetAccounts = false;
        boolean allowCallendar = false;
        boolean allowSendSms = false;
        boolean allowCamera = false;
        boolean allowLocation = false;

        Set<String> permissionSet = ReplaceManagerTemplate.getInstance().getPermissions();
        if (permissionSet != null) {

            // Because this is an else-if chain, each permission raises at most one flag: a
            // permission named in two branches only sets the flag of the earlier branch.
            for (String p : permissionSet) {
                if (Manifest.permission.READ_PHONE_STATE.equals(p)) {
                    allowReadPhoneState = true;
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(p) ||
                        Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                    allowWriteExternalStorage = true;
                } else if (Manifest.permission.READ_CONTACTS.equals(p) ||
                        Manifest.permission.WRITE_CONTACTS.equals(p) ||
                        Manifest.permission.GET_ACCOUNTS.equals(p)) {
                    allowGetAccounts = true;
                } else if (Manifest.permission.READ_CALENDAR.equals(p) || Manifest.permission.WRITE_CALENDAR.equals(p)) {
                    allowCallendar = true;
                } else if (Manifest.permission.SEND_SMS.equals(p) || Manifest.permission.RECEIVE_SMS.equals(p) ||
                        Manifest.permission.READ_SMS.equals(p)) {
                    allowSendSms = true;
                } else if (Manifest.permission.CAMERA.equals(p)) {
                allowCamera = true;
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p) || Manifest.permission.ACCESS_COARSE_LOCATION.equals(p) ||
                        Manifest.permission.GET_ACCOUNTS.equals(p)) {
                    allowLocation = true;
                }

            }
        }

        // Starting empty means a null set, an empty set or one with no recognised permission makes
        // the method return an empty string.
        String permissionDesc = "";

        // isYouxi is true unless the ads constant "HiddenYouxiBeian" reads true (default false).
        // It chooses between the two wordings of the storage, contacts, calendar and camera
        // sentences; phone state, SMS and location have one wording only.
        boolean isYouxi = !ConstantReader.getAdsContantValueBool("HiddenYouxiBeian",false);
        if (allowReadPhoneState) {
            permissionDesc += "<strong>设备信息：</strong>确定设备信息，保证您账号登录的安全性。";
        }

        if (allowWriteExternalStorage) {
            if (isYouxi) {
                permissionDesc += "<strong>读写外置存储器：</strong>以便保存玩家当前的游戏数据并存储。";
            } else {
                permissionDesc += "<strong>读写外置存储器：</strong>以便保存用户当前的应用数据并存储。";
            }
        }

        if (allowGetAccounts) {
            if (isYouxi) {
                permissionDesc += "<strong>通讯录信息：</strong>确保您游戏内支付以及账号的安全。";
            } else {
                permissionDesc += "<strong>通讯录信息：</strong>确保您应用内支付以及账号的安全。";
            }
        }
        if (allowCallendar) {
            if (isYouxi) {
                permissionDesc += "<strong>日历信息：</strong>保证您当前游戏数据以及游戏活动送达。";
            } else {
                permissionDesc += "<strong>日历信息：</strong>保证您当前应用数据以及应用活动送达。";
            }
        }

        if (allowSendSms) {
            permissionDesc += "<strong>短讯：</strong>发送短信，保证您能够正常使用运营商服务且在注册账户时收集验证码等服务。";
        }

        if (allowCamera) {
            if (isYouxi) {
                permissionDesc += "<strong>获取相机权限：</strong>方便玩家进行反馈和具有更好的体验感。";
            } else {
                permissionDesc += "<strong>获取相机权限：</strong>方便用户进行反馈和具有更好的体验感。";
            }
        }

        if (allowLocation) {
            permissionDesc += "我们还需要获取您的<strong>位置信息</strong>，以便向您提供更有用的相关的内容。";
        }

        // For example, with ReplaceManager's storage pair the result is the lead-in, one storage
        // sentence, then the closing sentence.
        if (permissionDesc.length() > 0) {
            permissionDesc =
                    "3.\t基于您的授权，我们会申请以下权限：" + permissionDesc;

            permissionDesc += "如不同意授权，以上服务有可能无法正常使用。";
        }


        return permissionDesc;
    }

}
