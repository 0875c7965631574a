/*
 * Receives content-view requests and push notifications forwarded from BaseTemplate.
 */
package com.common.common.act.v2.itf;

import android.view.View;

public interface NotifyStateListener {
    void onStatePush();

    void onContentViewSet(View view);

    void onContentViewSet(int layoutId);
}
