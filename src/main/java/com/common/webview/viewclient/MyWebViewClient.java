/*
 * Routes WebView navigation, page-lifecycle, SSL and load-error events to a WebViewClientCallback.
 * The callback decides what happens next, because navigation and SSL handling are not left to
 * WebView. Page start and finish are forwarded first and then passed to the superclass. Errors
 * from both the old and new onReceivedError forms end up in the same onError().
 */
package com.common.webview.viewclient;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.common.common.utils.Logger;
import com.common.common.webview.FixedWebViewClient;
import com.common.webview.callback.WebViewClientCallback;

/**
 * Webview自定义客户端
 */
public class MyWebViewClient extends FixedWebViewClient {
    private static final String TAG = "MyWebViewClient";

    WebViewClientCallback webViewClientCallback;

    public MyWebViewClient(WebViewClientCallback webViewClientCallback) {
        this.webViewClientCallback = webViewClientCallback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
        Logger.LogD(TAG, "shouldOverrideUrlLoading....> " + url);
        if (null != webViewClientCallback) {
            webViewClientCallback.overrideUrlLoading(webView,url);
        }
        // Returning true means WebView never loads the URL itself, so any navigation has to be
        // done by the callback through the passed view.
        return true;
    }


    @Override
    public void onPageStarted(WebView webView, final String url, Bitmap bitmap) {
        Logger.LogD(TAG, "onPageStarted....> " + url);
        if (null != webViewClientCallback) {
            webViewClientCallback.onPageStarted(url);
        }
        // The callback runs before the superclass, so it sees the start event ahead of any
        // base-class handling.
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.LogD(TAG, "onPageFinished....> " + url);
        if (null != webViewClientCallback) {
            webViewClientCallback.onPageFinished(url);
        }
        super.onPageFinished(webView, url);
    }


    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger.LogD(TAG, "onReceivedSslError....> ");
        // The superclass is not called, so the choice to proceed or cancel on the handler is left
        // to the callback, and the page load waits on it.
        if (null != webViewClientCallback) {
            webViewClientCallback.onSslError(sslErrorHandler);
        }
    }


    /**
     * 老式Api
     *
     * @param webView
     * @param i
     * @param s
     * @param s1
     */
    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        Logger.LogD(TAG, "onReceivedError old....> " + i);
        if (null != webViewClientCallback) {
            // This form has no request object, so every error it reports is passed on to
            // onError().
            webViewClientCallback.onError();

        }
    }

    /**
     * 新式Api
     *
     * @param webView
     * @param webResourceRequest
     * @param webResourceError
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Logger.LogD(TAG, "onReceivedError new ....> ");
        // This form also fires for subresources such as images or scripts, so only main-frame
        // errors are passed to onError().
        if (null != webViewClientCallback && webResourceRequest.isForMainFrame()) {
            webViewClientCallback.onError();

        }
    }

}
