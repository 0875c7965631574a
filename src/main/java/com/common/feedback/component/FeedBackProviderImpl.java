/*
 * Gives the rest of the app access to feedback. A config flag decides whether feedback is offered,
 * and showFeedback opens FeedBackActivity on a URL built by FeedbackUrlUtils.
 */
package com.common.feedback.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.EncryptTool;
import com.common.activity.FeedBackActivity;
import com.common.common.ConstantReader;
import com.common.common.utils.Logger;
import com.common.feedback.R;
import com.common.feedback.utils.FeedbackUrlUtils;
import com.common.route.feedback.FeedBackProvider;

public class FeedBackProviderImpl implements FeedBackProvider {
    @Override
    public boolean isShowFeedback() {
        Logger.LogD("IProvider", "isShowFeedback");
        // Defaults to true when no ShowFeedback value is configured.
        return ConstantReader.getAdsContantValueBool("ShowFeedback", true);
    }

    @Override
    public void showFeedback(Context context) {
        // One random token feeds both the URL and the csrf-token extra, so the activity holds the
        // same value the URL was built with.
        final String csrfToken = EncryptTool.getRandomKey();
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("url", FeedbackUrlUtils.getUrl(context, csrfToken));
        intent.putExtra("title", context.getResources().getString(R.string.feedbacktitlenew));
        intent.putExtra("csrf-token", csrfToken);
        // Starting an activity from a non-Activity context, such as an Application, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
