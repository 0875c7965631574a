package com.common.common.ct;

import android.content.Context;

import com.common.common.UserAppHelper;

/**
 * 按名字查应用资源
 */
public class CtUrlHelper {

    /**
     * @param type 资源类型，如 "drawable"、"layout"、"id"、"string"
     * @return 资源 id，找不到返回 -1
     */
    public static int getIdByName(String type, String name) {
        Context context = UserAppHelper.curApp();
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id == 0 ? -1 : id;
    }

    /**
     * @param url 形如 "res://drawable/name"
     * @return 资源 id，找不到或格式不对返回 -1
     */
    public static int getAndroidResourceIdOfURL(String url) {
        String prefix = "res://";
        if (url == null || !url.startsWith(prefix) || url.indexOf('/', prefix.length()) < 0) {
            return -1;
        }
        String path = url.substring(prefix.length());
        int index = path.indexOf('/');
        return getIdByName(path.substring(0, index), path.substring(index + 1));
    }

    /**
     * @return 名为 name 的字符串资源，找不到返回 ""
     */
    public static String getAndroidResourceString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
