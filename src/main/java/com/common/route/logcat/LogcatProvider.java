/*
 * Declares showing and hiding a log view, a ping setup with its boolean result, and a test-mode
 * check answered through a LogcatManagerCallback.
 */
package com.common.route.logcat;

import com.fendarel.service.IProvider;

public interface LogcatProvider  extends IProvider {

    String TAG = "COM-LogcatProvider";

    void showLogcatView();

    void hideLogcatView();

    boolean getPingResult();

    void initPing();

    void gameCheckTestMode(LogcatManagerCallback callback);
}
