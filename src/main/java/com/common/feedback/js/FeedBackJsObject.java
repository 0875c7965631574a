/*
 * JavaScript bridge for the feedback web page that forwards submitted feedback to a native
 * callback.
 */
package com.common.feedback.js;

import android.webkit.JavascriptInterface;

import com.common.common.utils.Logger;
import com.common.feedback.callback.FeedBackJsObjectCallback;
import com.common.webview.callback.JsObjectCallback;
import com.common.webview.js.BaseJsObject;

public class FeedBackJsObject extends BaseJsObject {
    private FeedBackJsObjectCallback feedBackJsObjectCallback;
    public FeedBackJsObject(JsObjectCallback jsObjectCallback, FeedBackJsObjectCallback callback) {
       super(jsObjectCallback);
       this.feedBackJsObjectCallback = callback;
    }
    /**
     * Callable from page JavaScript. The data string is logged and forwarded untouched, and it is
     * dropped when no callback was supplied.
     */
    @JavascriptInterface
    public void jsCallMobileCommit(String data){
        Logger.LogD(TAG, "jsCallMobileCommit....> " + data);
        if (feedBackJsObjectCallback != null) {
            feedBackJsObjectCallback.feedbackCommit(data);
        }
    }
}
