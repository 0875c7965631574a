/*
 * Applies its settings once in the constructor, so each instance is configured before any page
 * loads; it sets no WebViewClient or WebChromeClient until registerWebViewCallBack is called, so
 * without that call none of its events reach app code.
 */
package com.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.webview.callback.WebViewClientCallback;
import com.common.webview.chromeclient.MyWebChromeClient;
import com.common.webview.viewclient.MyWebViewClient;

/**
 * 打开H5页面（反馈、协议、版号等）的WebView：开启JS、DOM存储和本地文件访问，状态经 WebViewClientCallback 回调
 */
public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // Used for pages that do not declare their own charset.
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * 页面加载状态、标题、弹窗和文件选择都交给 callback
     */
    public void registerWebViewCallBack(WebViewClientCallback callback) {
        // Both clients share the one callback; calling again replaces both.
        setWebViewClient(new MyWebViewClient(callback));
        setWebChromeClient(new MyWebChromeClient(callback));
    }
}
