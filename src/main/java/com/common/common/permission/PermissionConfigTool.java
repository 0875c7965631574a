/*
 * Loads permission description texts from an encrypted asset JSON file plus an optional
 * supplementary one, keeping them in one lookup map and two lists of supplementary groups. The
 * lazily created singleton parses everything once in its constructor. The base file is chosen by
 * the HiddenYouxiBeian setting, each file is read and decrypted through NetHost, and supplementary
 * groups are merged into the base object before indexing. getPermissionDesc then resolves a
 * permission name through its group to that group's name and desc entry.
 */
package com.common.common.permission;

import android.text.TextUtils;

import com.common.common.ConstantReader;
import com.common.common.net.NetHost;
import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限文案配置文件解析工具
 */

public class PermissionConfigTool {

    public static final String TAG = "PermissionConfigTool";

    /**
     * Holds two kinds of entries in one map: a permission name maps to {permission_group}, and a
     * group key maps to {name, desc, identifier}.
     */
    private HashMap<String, HashMap<String, String>> permissionDescDict;

    /**
     * Supplementary group keys whose call_type is "1"; always a subset of additionCallList.
     */
    private List<String> additionLaunchCallList;

    /**
     * Every supplementary group key that has a call_type, whatever its value.
     */
    private List<String> additionCallList;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PermissionConfigTool instance;

    public static PermissionConfigTool getInstance() {
        if (null == instance) {
            synchronized (PermissionConfigTool.class) {
                if (null == instance) {
                    instance = new PermissionConfigTool();
                }
            }
        }

        return instance;
    }

    private PermissionConfigTool() {
        // The collections are created before parsing because cachePermissionFile fills them; if
        // parsing fails they stay empty or partly filled.
        additionLaunchCallList = new ArrayList<String>();
        additionCallList = new ArrayList<String>();
        permissionDescDict = new HashMap<String, HashMap<String, String>>();

        cachePermissionFile();
    }

    private void cachePermissionFile() {
        try {
            String fileName;
            JSONObject allJsonObject;
            if (ConstantReader.getAdsContantValueBool("HiddenYouxiBeian", false)) {
                fileName = "com_com_permission_desc_app.json";
            } else {
                fileName = "com_com_permission_desc.json";
            }

            String localFileString = NetHost.getInstance().getFromAssets(fileName);
            // If the base file is missing or empty nothing is parsed, and the supplementary file
            // is not read either.
            if (!TextUtils.isEmpty(localFileString)) {
                String localDecryptConfig = NetHost.getInstance().getDecryptConfig(localFileString);
                allJsonObject = new JSONObject(localDecryptConfig);
                Logger.LogD(TAG, "权限文件解析基础配置:\n" + allJsonObject.toString(4));

                fileName = "com_com_permission_desc_ext.json";
                String localAdditionFileString = NetHost.getInstance().getFromAssets(fileName);
                if (!TextUtils.isEmpty(localAdditionFileString)) {
                    String localAdditionDecryptConfig = NetHost.getInstance().getDecryptConfig(localAdditionFileString);
                    JSONObject additionJsonObject = new JSONObject(localAdditionDecryptConfig);
                    Logger.LogD(TAG, "权限补充文件解析基础配置:\n" + additionJsonObject.toString(4));

                    Iterator<String> keyIterator = additionJsonObject.keys();
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        JSONObject json = additionJsonObject.getJSONObject(key);
                        // Groups without call_type are still merged below but end up in neither
                        // list.
                        if (json.has("call_type")) {
                            if ("1".equals(json.getString("call_type"))) {
                                additionLaunchCallList.add(key);
                            }
                            additionCallList.add(key);
                        }
                        // A supplementary group with the same key as a base group replaces it.
                        allJsonObject.put(key, json);
                    }
                }

                Iterator<String> keyIterator = allJsonObject.keys();

                while (keyIterator.hasNext()) {
                    String key = keyIterator.next();
                    JSONObject json = allJsonObject.getJSONObject(key);
                    if (json.has("permissions")) {
                        JSONArray jsonArray = json.getJSONArray("permissions");
                        // If two groups list the same permission, the group iterated later wins.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String permissionName = jsonArray.getString(i);
                            HashMap<String, String> descHashMap = new HashMap<String, String>();
                            descHashMap.put("permission_group", key);
                            permissionDescDict.put(permissionName, descHashMap);
                        }
                    }

                    // Skipped when the group key is already in the map, e.g. a key equal to a
                    // permission name listed by an earlier group.
                    if (!permissionDescDict.containsKey(key)) {
                        HashMap<String, String> descHashMap = new HashMap<String, String>();
                        // getString throws JSONException when name or desc is missing, which
                        // aborts the rest of the parse and keeps what was indexed so far.
                        descHashMap.put("name", json.getString("name"));
                        descHashMap.put("desc", json.getString("desc"));
                        descHashMap.put("identifier", key);
                        permissionDescDict.put(key, descHashMap);
                    }
                }

                Logger.LogD(TAG, "Current resolve permission desc = " + permissionDescDict.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Two-step lookup: a permission entry points to its group, whose entry is returned, and a key
     * that is itself a group returns its own entry. Unknown keys, or a group with no entry, give
     * null. The returned map is the cached one, so changes to it affect later lookups.
     */
    public HashMap<String, String> getPermissionDesc(String permission) {
        if (permissionDescDict.containsKey(permission)) {

            HashMap<String, String> dataMap = permissionDescDict.get(permission);
            if (dataMap.containsKey("permission_group")) {
                String permissionGroup = dataMap.get("permission_group");
                if (permissionDescDict.containsKey(permissionGroup)) {
                    return permissionDescDict.get(permissionGroup);
                }
            } else {
                return permissionDescDict.get(permission);
            }

        }

        return null;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getAddedLaunchPermission(){
        return additionLaunchCallList;
    }

    public List<String> getFullAddedPermission(){
        return additionCallList;
    }
}
