/*
 * Opens URLs either in the in-app BaseWebViewActivity, passing the URL and title as the "url" and
 * "title" extras, or in whatever app handles ACTION_VIEW for that URI. showBrowserOrWebView tries
 * an external handler first and falls back to the in-app page when nothing resolves, while
 * showBrowser instead logs an error and shows a toast.
 */
package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.common.common.utils.ToastUtils;
import com.common.webview.BaseWebViewActivity;

public class WebViewHelper {
    private static String TAG = "WebViewHelper";

    /**
     * 展示WebView
     *
     * @param url   地址
     * @param title 标题
     */
    public static void showWebView(Context c, String url, String title) {
        // The extra keys "url" and "title" are the data handed to BaseWebViewActivity, so renaming
        // them here alone would break the hand-off.
        Intent intent = new Intent(c, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // 当上下文不是Activity时，添加Flag FLAG_ACTIVITY_NEW_TASK
        if(!(c instanceof Activity)) {
            // Starting an activity from a non-Activity context without NEW_TASK makes Android
            // throw, so Application or Service contexts need this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent);
    }

    /**
     * 展示系统浏览器
     *
     * @param url 地址
     */
    public static void showBrowser(Context c, String url) {
        // A null or empty URL opens nothing and only writes a debug log.
        if (TextUtils.isEmpty(url)) {
            Logger.LogD(TAG, "open browser but url is null");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            // 当上下文不是Activity时，添加Flag FLAG_ACTIVITY_NEW_TASK
            if(!(c instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setData(content_url);
            // Checking for a resolving activity first avoids ActivityNotFoundException; note the
            // package manager comes from the current app, not from c.
            if(intent.resolveActivity(UserAppHelper.curApp().getPackageManager()) != null) {
                c.startActivity(intent);
            }
            else {
                Logger.LogE(TAG, "open system browser failed ");
                ToastUtils.getInstances().showToastInThread(UserAppHelper.curApp(), "当前设备无法打开链接地址", false);
            }
        }
    }

    /**
     * 展示系统浏览器或WebView，系统无法打开链接时用WebView
     * @param activity 当前Activity
     * @param url 地址
     * @param title 标题
     */
    public static void showBrowserOrWebView(Activity activity, String url, String title){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // The context is an Activity here, so no NEW_TASK flag is needed; when no external app can
        // show the URI, the in-app web view is used.
        if(intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        else {
            showWebView(activity, url, title);
        }

    }
}
