/*
 * Share provider that loads share configuration at init and sends every shareApp call to a
 * SystemShareHelper, created on first use and reused across calls.
 */
package com.common.component;

import com.common.route.share.ShareProvider;
import com.common.share.SystemShareHelper;
import com.common.utils.ShareUtils;

/**
 *  ShareImpl
 */
public class ShareProviderImpl implements ShareProvider{
    public static final String TAG = "COM-ShareHelper";

    private SystemShareHelper systemShareHelper;

    @Override
    public void init() {
        ShareUtils.getShareConfig();
    }

    @Override
    public void shareApp(int type, String title, String content, String url, String[] imgUrl, int shareBoxType) {
        shareApp(type, title, content, url, imgUrl);
    }

    @Override
    public void shareApp(int type, String title, String content, String url, String[] imgUrl) {
        if (systemShareHelper==null){
            systemShareHelper = new SystemShareHelper();
        }
        systemShareHelper.shareApp(type, title, content, url, imgUrl);
    }
}
