/*
 * Declares system sharing of a title, content, link and image URLs, plus an init call; one
 * overload also takes a share box type.
 */
package com.common.route.share;

import com.fendarel.service.IProvider;

/**
 * 系统分享
 */
public interface ShareProvider extends IProvider {

    void init();

    void shareApp(int type, String title, String content, String url, String[] imgUrl, int shareBoxType);

    void shareApp(int type, String title, String content, String url, String[] imgUrl);
}
