package com.common.common.helper;

import android.content.Context;

import com.common.route.feedback.FeedBackProvider;
import com.fendarel.Router;

/**
 * Static facade over the routed feedback provider.
 */
public class FeedbackHelper {

    public static boolean isShowFeedback() {
        // Returns false if no feedback provider is registered.
        FeedBackProvider provider = Router.getInstance().getSingleProvider(FeedBackProvider.class);
        return provider != null && provider.isShowFeedback();
    }

    public static void showFeedback(Context context) {
        FeedBackProvider provider = Router.getInstance().getSingleProvider(FeedBackProvider.class);
        if (provider != null) {
            provider.showFeedback(context);
        }
    }

}
