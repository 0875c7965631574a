/*
 * Extracts the launch source from an intent's data uri, and returns null when the intent has none.
 */
package com.common.common.utils;

import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析拉起 App 的 Intent。
 */
public class IntentParser {
    /**
     * 由 scheme 链接拉起时返回 open_source（链接参数 open_source，没有时为 scheme）和 open_uri（完整链接）；
     * 普通启动返回 null。
     */
    public static Map<String, String> getOpenSource(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        String source = uri.isHierarchical() ? uri.getQueryParameter("open_source") : null;
        map.put("open_source", source != null ? source : uri.getScheme());
        map.put("open_uri", uri.toString());
        return map;
    }
}
