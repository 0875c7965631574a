/*
 * Static helpers for app-level lookups. They find the current process name, give a Monday-based
 * weekday number, check whether this is a first-day user and report device memory. They also cache
 * online config parameters and transform strings with reversed Base64 or URL encoding.
 */
package com.jh.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;

public class AppUtil {

    public static String getCurProcessName(Context context) {
        try {
            // Finds this process by matching its pid against the running processes; returns ""
            // when no match is found or any exception is thrown.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);

            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {

                if (appProcess.pid == pid) {

                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";

    }

    /**
     * 周一：1 周日：7
     */
    public static int getDayOfWeek(){
        // Calendar numbers Sunday as 1 and Monday as 2, so Sunday maps to 7 and the other days
        // shift down by one, giving Monday 1.
        int dayInt = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if(dayInt == 1){
            dayInt = 7 ;
        }else{
            dayInt = dayInt - 1 ;
        }
        return dayInt;
    }

    // 是否新用户
    public static boolean isNewUser() {
        int days = AppLuncherDayUtil.getInstance().getLauncherDays(UserApp.curApp());
        // True only when the launcher day count is exactly 1.
        return days == 1;
    }

    // 获得设备内存
    public static long getDevMemory() {
        // Integer division by 1048576 (1024 * 1024) truncates any remainder.
        return DevicesUtils.getTotalMemory(UserApp.curApp()) / 1048576;
    }

    public static String getOnlineParamsFormLaunch(String key) {
        // The first lookup of each key is kept for the life of the process, null results included,
        // so later changes to the online value are not seen here.
        if(onlineParamsCache.containsKey(key)){
            DAULogger.LogDByDebug("提取缓存 key:"+key +" value:"+onlineParamsCache.get(key));
            return onlineParamsCache.get(key);
        }else {
            String onlineConfigParams = BaseActivityHelper.getOnlineConfigParams(key);
            onlineParamsCache.put(key,onlineConfigParams);
            DAULogger.LogDByDebug("第一次获取进行缓存 key:"+key +" value:"+onlineConfigParams);
            return onlineConfigParams;
        }
    }

    private static final HashMap<String, String> onlineParamsCache = new HashMap<>();

    // 字符串base64编码后反转
    public static String getBase64Encode(String things) {
        try {
            // UTF-8 bytes are Base64-encoded and the resulting text reversed; getBase64Decode
            // undoes the steps in the opposite order, and both return null on any exception, such
            // as null input.
            return CommonUtil.getReverseString(AESCrypt.base64Encode(things.getBytes(StandardCharsets.UTF_8)));
        }catch (Exception e){
            return null ;
        }
    }

    // 字符串反转后base64解码
    public static String getBase64Decode(String things) {
        try {
            return new String(AESCrypt.base64Decode(CommonUtil.getReverseString(things)), StandardCharsets.UTF_8);
        }catch (Exception e){
            return null ;
        }
    }

    /**
     * 转成标准的URLEncoded编码
     * @param text
     * @return
     */
    public static String urlEncode(String text) {
        // Null or empty input returns "" instead of encoding.
        if (text == null || text.equals("")) {
            DAULogger.LogDByDebug("toURLEncoded error:" + text);
            return "";
        }
        try {
            // Uses form-style URL encoding with UTF-8, so spaces become '+'; any failure returns
            // "".
            return URLEncoder.encode(new String(text.getBytes(), StandardCharsets.UTF_8), "UTF-8");
        } catch (Exception e) {
            DAULogger.LogDByDebug("toURLEncoded error:" + text + e);
        }
        return "";
    }

}
