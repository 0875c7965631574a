package com.common.common.helper;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;
import com.fendarel.Router;

/**
 * Static facade over the routed feedback provider with no null check.
 */
public class FeedbackHelper {

    public static boolean isShowFeedback() {
        // Throws NullPointerException if no feedback provider is registered.
        return Router.getInstance().getSingleProvider(FeedBackProvider.class).isShowFeedback();
    }

    public static void showFeedback(Context context) {
        Router.getInstance().getSingleProvider(FeedBackProvider.class).showFeedback(context);
    }

}
