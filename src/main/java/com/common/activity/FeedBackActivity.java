/*
 * Adds two hooks to the shared web-view screen. getIntentData adds the token header only when the
 * launching intent carries a non-empty value. getJsObject installs a feedback bridge that wraps
 * the standard web-view JS object and uses this activity as its callback. A submit from the page
 * lands in feedbackCommit, which only logs the submitted data.
 */
package com.common.activity;

import android.text.TextUtils;

import com.common.common.utils.Logger;
import com.common.feedback.callback.FeedBackJsObjectCallback;
import com.common.feedback.js.FeedBackJsObject;
import com.common.webview.BaseWebViewActivity;
import com.common.webview.js.BaseJsObject;

/**
 * 用户反馈页：加载反馈H5（url、title 由 FeedBackProviderImpl 传入），
 * 请求头带 csrf-token（与加密 URL 路径的密钥相同），H5 通过 FeedBackAct.jsCallMobileCommit 通知提交
 */
public class FeedBackActivity extends BaseWebViewActivity implements FeedBackJsObjectCallback {
    private static final String TAG = "FeedBackActivity";
    public static final String CSRF_TOKEN_KEY = "csrf-token";

    @Override
    protected void getIntentData() {
        super.getIntentData();
        String csrfToken = getIntent().getStringExtra(CSRF_TOKEN_KEY);
        if (!TextUtils.isEmpty(csrfToken)) {
            headers.put(CSRF_TOKEN_KEY, csrfToken);
        }
    }

    @Override
    protected BaseJsObject getJsObject() {
        return new FeedBackJsObject(new BaseWebViewJsObject(this), this);
    }

    @Override
    public void feedbackCommit(String data) {
        Logger.LogD(TAG, "反馈内容已提交：" + data);
    }
}
