/*
 * Handles a WebView renderer loss so the host app keeps running. On API 26 and above it returns
 * true, telling the platform the app dealt with it. If the renderer crashed, the view is also
 * removed from its parent and destroyed. Below API 26 it returns false. The method is final, so
 * subclasses cannot change this behavior.
 */
package com.common.common.webview;

import android.os.Build;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.common.utils.Logger;

public class FixedWebViewClient extends WebViewClient {
    @Override
    public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        Logger.LogD("FixedWebViewClient", "onRenderProcessGone: super");
        super.onRenderProcessGone(view,detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.LogD("FixedWebViewClient", "onRenderProcessGone: Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
            if (detail.didCrash()) {
                Logger.LogD("FixedWebViewClient", "onRenderProcessGone: detail.didCrash(): true");
                // A view whose renderer crashed cannot be reused, so it is detached and destroyed.
                // Callers must not touch this WebView afterwards.
                ViewGroup parentView = (ViewGroup) view.getParent();
                parentView.removeView(view);
                view.destroy();
                Logger.LogD("FixedWebViewClient", "onRenderProcessGone: return: true");
            }else {
                Logger.LogD("FixedWebViewClient", "onRenderProcessGone: detail.didCrash(): false");}

            return true;
        }

        Logger.LogD("FixedWebViewClient", "onRenderProcessGone: detail.didCrash(): return :false");
        return false;
    }
}
