/*
 * Plain data holder for a logged-in user; the constructor gives every String field a non-null
 * default, the type QQ, country "CN" and zero coordinates. toString(Context), an overload rather
 * than an override of Object.toString, flattens the fields plus app version, package name,
 * platform "A" and device id into a HashMap and returns the map's text form.
 */
package com.common.common.login;

import android.content.Context;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.VersionUtils;

import java.util.HashMap;

public class UserInfo {
    public String userId;
    public String userName;     // 用户名
    public String password;     // 密码
    public String nickName;
    public String icon;
    public String phone;        // 手机号
    public String email;        // 邮箱
    public int age;             // 年龄
    public int gender;          // 性别

    public UserInfo() {
        userId = "";
        userName = "";
        password = "";
        nickName = "";
        icon = "";
        phone = "";
        email = "";
        age = 0;
        gender = 0;
        // Default type is QQ; LoginUtil overwrites it with SDK after an SDK login.
        type = UserType.QQ;
        openId = "";
        unionId = "";
        qq_vipLevel = 0;
        qq_yellowVipLevel = 0;

        city = "";
        province = "";
        country = "CN";
        lon = 0d;
        lat = 0d;

        ext = "";
    }

    public UserType type;      //cp合作类型枚举； 见下
    public String openId; 	    //QQ/微信登录时

    public String unionId;      // 微信登录时
    public int qq_vipLevel;
    public int qq_yellowVipLevel;

    public String city;
    public String province;
    public String country; // 国家二字码
    /**
     * Boxed Double, so these can hold null if set later; they start at 0.0.
     */
    public Double lon; //经度
    public Double lat; //纬度

    public String ext;


    public String toString(Context context) {
        // HashMap gives no key order, so the order of entries in the output string can vary.
        HashMap map = new HashMap();
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("password", password);
        map.put("nickName", nickName);
        map.put("icon", icon);
        map.put("phone",phone);
        map.put("age",age);
        map.put("gender",gender);
        map.put("email",email);
        // The type is written as its ordinal, e.g. SDK gives 4, so reordering the enum changes the
        // emitted number; a null type throws here.
        map.put("type", type.ordinal());
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("qq_vipLevel", qq_vipLevel);
        map.put("qq_yellowVipLevel", qq_yellowVipLevel);
        map.put("city", city);
        map.put("province", province);
        map.put("country", country);
        map.put("lon", lon);
        map.put("lat", lat);
        map.put("app_version", VersionUtils.getInstance().getVersionName(context));
        map.put("app_name", "");
        map.put("pkg_name", CommonUtil.getAppPkgName(context));
        map.put("plat", "A");
        map.put("ext", ext);

        String deviceId = DevicesUtils.getDeviceId(false);
        // A null device id is emitted as an empty string rather than "null".
        if (deviceId == null) deviceId = "";
        map.put("deviceId", deviceId);

        // The result uses the map's "{key=value, ...}" format, not JSON.
        return map.toString();
    }

    /**
     * Constant order matters because toString(Context) emits ordinals; new values belong at the
     * end.
     */
    public enum UserType{
        TOURIST,
        QQ,
        WECHAT,
        SINA,
        SDK,
        PHONE,
        APP,
        FACEBOOK,
        GOOGLE,
        LINE,
        ALIPAY,
        GOOGLE_GAME_SERVICE,
        // 邮箱登录
        EMAIL,
    };


}
