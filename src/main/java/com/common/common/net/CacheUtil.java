package com.common.common.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 键值缓存：每个缓存类型一张表（cache_key, cache_group, expire_time, blob_val），值按 Java 序列化保存。
 * expire_time 为过期的时间点（毫秒），0 表示不过期。
 */
public class CacheUtil {
    private static final String TAG = "COM-CacheUtil";
    private static final String DB_NAME = "net_cache.db";
    /** executeCacheUrl 的缓存有效时间：30 分钟 */
    private static final long URL_CACHE_TIME = 30 * 60 * 1000L;
    private SQLiteDatabase db;

    private synchronized SQLiteDatabase getDb() {
        if (db == null) {
            db = UserAppHelper.curApp().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return db;
    }

    public Object executeCacheUrl(String url) {
        return executeCacheUrl(url, null);
    }

    /**
     * 执行URL：缓存有效时直接用缓存，过期后重新请求，请求失败时仍用旧缓存
     */
    public Object executeCacheUrl(String url, Map<String, Object> params) {
        return NetUtil.getUrlJsonDataEx("url_json_data", null, url, params, URL_CACHE_TIME, 5);
    }

    public boolean isTableInited(String tableName) {
        Cursor cursor = getDb().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{tableName});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * @param cacheTime 缓存有效时间（毫秒），不大于0 不过期
     */
    public void putToCache(String tableName, String group, String key, Object value, long cacheTime) {
        getDb().execSQL("CREATE TABLE IF NOT EXISTS " + tableName
                + " (cache_key TEXT PRIMARY KEY, cache_group TEXT, expire_time INTEGER, blob_val BLOB)");
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("cache_group", group);
        values.put("expire_time", cacheTime > 0 ? System.currentTimeMillis() + cacheTime : 0L);
        values.put("blob_val", objToBytes(value));
        getDb().replace(tableName, null, values);
    }

    /**
     * @return expire_time、blob_val（byte[]）和 group，没有时返回 null
     */
    public Map<String, Object> getMapFromCacheEx(String tableName, String key) {
        if (!isTableInited(tableName)) {
            return null;
        }
        Cursor cursor = getDb().query(tableName, new String[]{"cache_group", "expire_time", "blob_val"},
                "cache_key=?", new String[]{key}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("group", cursor.getString(0));
            map.put("expire_time", cursor.getLong(1));
            map.put("blob_val", cursor.getBlob(2));
            return map;
        } finally {
            cursor.close();
        }
    }

    /**
     * 读取未过期的值，没有或已过期时返回 null
     */
    public Object getFromCache(String tableName, String key) {
        Map<String, Object> map = getMapFromCacheEx(tableName, key);
        if (map == null) {
            return null;
        }
        long expireTime = (Long) map.get("expire_time");
        if (expireTime > 0 && expireTime < System.currentTimeMillis()) {
            return null;
        }
        return bytesToObj((byte[]) map.get("blob_val"));
    }

    public void removeFromCache(String table, String group, String key) {
        if (!isTableInited(table)) {
            return;
        }
        if (group == null) {
            getDb().delete(table, "cache_key=?", new String[]{key});
        } else {
            getDb().delete(table, "cache_key=? AND cache_group=?", new String[]{key, group});
        }
    }

    private static byte[] objToBytes(Object obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            oos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.LogE(TAG, "缓存值无法序列化: " + e);
            return null;
        }
    }

    public static Object bytesToObj(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object obj = ois.readObject();
            ois.close();
            return obj;
        } catch (Exception e) {
            Logger.LogE(TAG, "缓存值无法反序列化: " + e);
            return null;
        }
    }
}
