/*
 * Feedback service: tells whether feedback should be shown and opens it with a Context.
 */
package com.common.route.feedback;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 * 用户反馈
 */
public interface FeedBackProvider extends IProvider {

    boolean isShowFeedback();

    void showFeedback(Context context);
}
