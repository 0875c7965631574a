package com.common.webview.callback;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * 显示Webview的状态回调
 */
public interface WebViewClientCallback {

    /**
     * 页面开始
     *
     * @param url
     */
    void onPageStarted(String url);

    /**
     * 页面结束
     *
     * @param url
     */
    void onPageFinished(String url);

    /**
     * 页面错误
     */
    void onError();


    /**
     * Https错误
     *
     * @param handler
     */
    void onSslError(SslErrorHandler handler);

    /**
     * 收到跳转Url
     *
     * @param view
     * @param url
     */
    void overrideUrlLoading(WebView view, String url);

    /**
     * 弹窗显示Alert弹窗
     *
     * @param message
     */
    void showAlert(String message);

    /**
     * 显示文件选择的回调
     *
     * @param uCallback
     */
    void showFileChooserCallback(ValueCallback<Uri[]> uCallback);

    /**
     * 更新标题
     *
     * @param title
     */
    void updateTitle(String title);

}
