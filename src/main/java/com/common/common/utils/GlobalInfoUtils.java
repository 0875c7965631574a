/*
 * Holds process-wide state in one lazily created singleton: the launch url and a concurrent map of
 * global parameters. initGlobalParams rebuilds the map from that url's query parameters, so
 * setGlobeIntent must run first, and the setters adjust entries afterwards. saveGParamMap writes
 * the whole map as JSON into preferences. restoreGParamMap merges the saved entries back without
 * clearing keys already present.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;

import com.common.common.net.NetUtil;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 跟随程序生命周期的全局信息：启动 Intent 带来的 url（globeIntent）和一组全局参数（GParam），
 * 全局参数可存到本地、下次启动再还原。
 */
public class GlobalInfoUtils {
    private static final String GPARAM_KEY = "COM_GParamMap";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile GlobalInfoUtils instance;
    /**
     * ConcurrentHashMap rejects null values, which is why setGParamValue removes the key on null.
     */
    private final Map<String, Object> gParamMap = new ConcurrentHashMap<>();
    private String globeIntent = "";

    public static GlobalInfoUtils getInstance() {
        if (instance == null) {
            synchronized (GlobalInfoUtils.class) {
                if (instance == null) {
                    instance = new GlobalInfoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 记下启动 Intent 的 data uri（没有时为 ""）。
     */
    public void setGlobeIntent(Intent intent) {
        globeIntent = intent == null || intent.getData() == null ? "" : intent.getData().toString();
    }

    public void setGlobeIntent(String url) {
        globeIntent = url == null ? "" : url;
    }

    public String getGlobeIntent() {
        return globeIntent;
    }

    public Map<String, Object> getUrlParams(String url) {
        return NetUtil.getUrlParamMap(url == null ? "" : url);
    }

    /**
     * 用 globeIntent 的 url 参数重新初始化全局参数。
     */
    public void initGlobalParams() {
        gParamMap.clear();
        // Replaces the map instead of merging, so entries set or restored earlier in the process
        // are lost.
        gParamMap.putAll(getUrlParams(globeIntent));
    }

    public String getGParamValue(String key) {
        return TypeUtil.ObjectToString(gParamMap.get(key));
    }

    public Object getGParamObject(String key) {
        return gParamMap.get(key);
    }

    public void removeGParam(String key) {
        gParamMap.remove(key);
    }

    public void setGParamValue(String key, Object value) {
        if (value == null) {
            gParamMap.remove(key);
        } else {
            gParamMap.put(key, value);
        }
    }

    /**
     * Returns the live map, so changes made by callers alter the shared state directly.
     */
    public Map<String, Object> getGParamMap() {
        return gParamMap;
    }

    public void saveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, GPARAM_KEY, new JSONObject(gParamMap).toString());
    }

    public void restoreGParamMap(Context context) {
        try {
            // The "{}" default makes a first run iterate nothing; a malformed stored string is
            // caught and leaves the map unchanged.
            JSONObject json = new JSONObject(SharedPreferencesUtil.getInstance().getString(context, GPARAM_KEY, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                // Restored values overwrite current entries with the same key, and they keep the
                // types JSONObject gives them.
                gParamMap.put(key, json.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSaveGParamMap(Context context) {
        SharedPreferencesUtil.getInstance().setString(context, GPARAM_KEY, null);
    }
}
