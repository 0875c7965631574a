/*
 * Holds one feed ad as an index and a map of content values, and lists the TrackType stages at
 * which ads are reported.
 */
package com.common.route.ads.info;

import java.util.HashMap;

public class FeedAdsInfo {
    public enum TrackType {
        TRACK_DRAW,//进入画面
        TRACK_SHOW,//广告显示内容
        TRACK_CLOSE,//点击关闭按钮
        TRACK_CLICK,//点击显式内容
        TRACK_DOWN,//点击显式下载或直接跳转（这两种只能一个生效）
        TRACK_INSTALL,//安装完成上报
        TRACK_OPEN,//安装完成跳转(针对appDownload)
    }

    public int index = 0;
    public HashMap<String, Object> content;

    /**
     * Returns the value's toString() for key, or an empty string when the map is unset or holds no
     * non-null value for key, so callers never receive null.
     */
    public String getContentValue(String key) {
        if (content != null) {
            Object temp = content.get(key);
            if (temp != null) {
                return temp.toString();
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    public void setContent(HashMap<String, Object> data) {
        this.content = data;
    }

    public HashMap<String, Object> getContent() {
        return content;
    }
}
