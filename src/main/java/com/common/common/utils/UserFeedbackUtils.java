/*
 * Sends the user to a store details page through an ACTION_VIEW market intent. The intent is
 * pinned to the channel's store app when that app is installed. If nothing handles the market
 * link, it opens pageUrl with a second ACTION_VIEW intent.
 */
package com.common.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 跳转应用市场。
 */
public class UserFeedbackUtils {
    /**
     * 打开 pkg 的市场详情页（优先当前渠道的市场）；没有市场时打开 pageUrl。
     * 两者都打不开时抛 ActivityNotFoundException。
     */
    public static boolean gotoMaket(Context context, String pkg, String pageUrl) {
        // An empty or null pkg falls back to this app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + (TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String market = CommonUtil.getChannelApp();
        if (InstallUtils.getInstance().checkInstallPkg(context, market)) {
            intent.setPackage(market);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (TextUtils.isEmpty(pageUrl)) {
                throw e;
            }
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
        // The method either returns true or throws, so callers never see false.
        return true;
    }
}
