/*
 * Bridges page JavaScript to the app. Every @JavascriptInterface method logs the call and forwards
 * it to a JsObjectCallback, doing nothing when the callback is null. The methods are called on a
 * WebView background thread, not the UI thread, so callback implementations run on that thread.
 */
package com.common.webview.js;

import android.webkit.JavascriptInterface;

import com.common.common.utils.Logger;
import com.common.webview.callback.JsObjectCallback;

public class BaseJsObject {

    /**
     * This is an instance field rather than a constant, so a subclass can assign its own tag.
     */
    public String TAG = BaseJsObject.class.getSimpleName();

    protected JsObjectCallback callback;


    public BaseJsObject(JsObjectCallback callback) {
        this.callback = callback;
    }

    /**
     * 显示toast
     *
     * @param message
     */
    @JavascriptInterface
    public void jsCallMobileShowToast(String message) {
        Logger.LogD(TAG, "jsCallMobileShowToast....> " + message);
        if (null != callback) {
            callback.showToast(message);
        }
    }

    /**
     * 关闭当前界面
     */
    @JavascriptInterface
    public void jsCallMobileFinishActivity() {
        Logger.LogD(TAG, "jsCallMobileFinishActivity....> ");
        if (null != callback) {
            callback.finishActivity();
        }
    }

    /**
     * 上报事件
     *
     * @param eventId
     * @param properties
     */
    @JavascriptInterface
    public void onNewEvent(final String eventId, final String properties) {
        Logger.LogD(TAG, "onNewEvent....> eventId : " + eventId + ",properties : " + properties);
        if (null != callback) {
            callback.reportEvent(eventId, properties);
        }
    }

    /**
     * 获取APP的名称
     *
     * @return
     */
    @JavascriptInterface
    public String jsCallMobileGetAppName() {
        Logger.LogD(TAG, "jsCallMobileGetAppName....>");
        // When there is no callback, the page receives an empty string instead of null.
        String appName = "";
        if (null != callback) {
            appName = callback.getAppName();
        }
        return appName;
    }

}
