/*
 * Keeps the SDK's shared settings in one private SharedPreferences file, reached through a lazily
 * created singleton. Every getter and setter resolves the file through sp, which falls back to
 * UserApp.curApp() when no Context is given. Writes use apply, so a value can be read back in this
 * process right after setting it, while the disk write happens later in the background. Each key
 * should always be used with a single type, because reading a key with a getter for another type
 * makes SharedPreferences throw ClassCastException.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserApp;

/**
 * SDK 公共配置，全部存在一个 SharedPreferences 文件里。不带 Context 的版本（或 Context 为 null 时）
 * 用 UserApp.curApp()。setString 传 null 即删除该键。
 */
public class SharedPreferencesUtil {
    /**
     * Every caller of this class shares this one file name, so keys from different modules must
     * not clash.
     */
    private static final String SP_NAME = "COM_SharedPreferences";
    private static volatile SharedPreferencesUtil instance;

    public static SharedPreferencesUtil getInstance() {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil();
                }
            }
        }
        return instance;
    }

    private SharedPreferences sp(Context context) {
        Context ctx = context != null ? context : UserApp.curApp();
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getString(null, key, defValue);
    }

    public void setString(Context context, String key, String value) {
        // Passing null as value removes the key, so a later getString returns the caller's
        // default.
        sp(context).edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return getInt(null, key, defValue);
    }

    public void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getLong(null, key, defValue);
    }

    public void setLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    /**
     * Only Context versions exist for booleans; passing null still works through the fallback in
     * sp.
     */
    public boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public void setBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
