/*
 * Static pass-throughs to a LogcatProvider that is looked up from the Router anew on each call.
 * They cover starting the ping, a test-mode check, reading the ping result and showing or hiding a
 * log view. A missing provider turns each into a no-op, a failure callback or a false result.
 */
package com.common.common.helper;

import com.common.route.logcat.LogcatManagerCallback;
import com.common.route.logcat.LogcatProvider;
import com.fendarel.Router;

public class LogcatHelper {

    public static void initPing() {
        LogcatProvider logcatProvider = Router.getInstance().getSingleProvider(LogcatProvider.class);
        if (logcatProvider != null) {
            logcatProvider.initPing();
        }
    }

    public static void gameCheckTestMode(LogcatManagerCallback callback) {
        LogcatProvider logcatProvider = Router.getInstance().getSingleProvider(LogcatProvider.class);
        // A null callback makes the whole call do nothing. Otherwise a missing provider is
        // reported through onCheckFail, so the check is answered as failed rather than left
        // unanswered.
        if (callback != null) {
            if (logcatProvider != null) {
                logcatProvider.gameCheckTestMode(callback);
            } else {
                callback.onCheckFail();
            }
        }
    }

    public static boolean getPingResult() {
        LogcatProvider logcatProvider = Router.getInstance().getSingleProvider(LogcatProvider.class);
        if (logcatProvider != null) {
            return logcatProvider.getPingResult();
        } else {
            return false;
        }
    }

    public static void showLogcatView() {
        LogcatProvider logcatProvider = Router.getInstance().getSingleProvider(LogcatProvider.class);
        if (logcatProvider != null) {
            logcatProvider.showLogcatView();
        }
    }

    public static void hideLogcatView() {
        LogcatProvider logcatProvider = Router.getInstance().getSingleProvider(LogcatProvider.class);
        if (logcatProvider != null) {
            logcatProvider.hideLogcatView();
        }

    }
}
