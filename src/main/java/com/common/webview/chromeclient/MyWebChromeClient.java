/*
 * Forwards three WebView browser-chrome events to a WebViewClientCallback: file-chooser requests,
 * JavaScript alerts and page titles. The callback may be null, and each forward is skipped in that
 * case. The WebView's own default handling is still suppressed.
 */
package com.common.webview.chromeclient;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.common.common.utils.Logger;
import com.common.webview.callback.WebViewClientCallback;

public class MyWebChromeClient extends WebChromeClient {
    private static final String TAG = "MyWebChromeClient";

    WebViewClientCallback webViewClientCallback;

    public MyWebChromeClient(WebViewClientCallback webViewClientCallback) {
        this.webViewClientCallback = webViewClientCallback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uCallback, FileChooserParams fileChooserParams) {
        Logger.LogD(TAG, "onShowFileChooser....> ");
        if (null != webViewClientCallback) {
            webViewClientCallback.showFileChooserCallback(uCallback);
        }
        // Returning true tells WebView the app has taken over the chooser, so results are expected
        // to come back through uCallback.
        return true;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Logger.LogD(TAG, "onJsAlert....> " + message);
        // A null message is not forwarded, but the alert is still released below.
        if (null != message && null != webViewClientCallback) {
            webViewClientCallback.showAlert(message);
        }
        // Cancelling the JsResult lets the page script continue past alert(), and returning true
        // stops WebView from showing its own dialog.
        result.cancel();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        Logger.LogD(TAG, "onReceivedTitle....> " + title);
        // Called whenever the page title changes, so the title can be updated several times during
        // one load.
        if (null != webViewClientCallback) {
            webViewClientCallback.updateTitle(title);
        }
    }
}
