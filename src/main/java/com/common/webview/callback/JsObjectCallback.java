package com.common.webview.callback;

/**
 * 对接JS的接口回调
 */
public interface JsObjectCallback {

    /**
     * 显示toast
     *
     * @param message
     */
    void showToast(String message);

    /**
     * 获取APP的名称
     */
    String getAppName();

    /**
     * 关闭当前界面
     */
    void finishActivity();

    /**
     * 上报事件
     *
     * @param eventId
     * @param properties
     */
    void reportEvent(String eventId, String properties);

}
