/*
 * Wraps each non-empty line of BanhaoHelper's license text in an HTML-escaped paragraph inside a
 * minimal UTF-8 page. The page is then base64-encoded into a data URL that a web view can load
 * directly.
 */
package com.common.banhao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.common.common.helper.BanhaoHelper;

import java.nio.charset.StandardCharsets;

/**
 * 版号信息页的地址：由 assets/banhao.txt 的各行生成的本地 H5（data URL），无需网络
 */
public class BanhaoUrlUtils {

    public static String getUrl(Context context) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>版号信息</title></head><body>");
        // Empty lines, such as the one produced by a trailing newline, are dropped rather than
        // turned into empty paragraphs.
        for (String line : BanhaoHelper.getBanhaoString().split("\n")) {
            if (!TextUtils.isEmpty(line)) {
                html.append("<p>").append(TextUtils.htmlEncode(line)).append("</p>");
            }
        }
        html.append("</body></html>");
        // NO_WRAP keeps the base64 text on one line, because line breaks inside a data URL would
        // corrupt it.
        return "data:text/html;charset=utf-8;base64,"
                + Base64.encodeToString(html.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
