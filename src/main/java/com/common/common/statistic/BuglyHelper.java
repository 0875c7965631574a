/*
 * Fans each crash-reporting call out to every BuglyProvider that Router returns, querying the list
 * again on each call. A null or empty list turns every method into a no-op, or a false result for
 * isHappenException. Providers are called in list order.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;
import com.fendarel.Router;

import java.util.List;

public class BuglyHelper {

    public static void initBugly(Context context) {
        // Each registered provider is initialized with the same context.
        List<BuglyProvider> buglyProviders = Router.getInstance().getMultiplyProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.initBugly(context);
            }
        }
    }

    public static void postCatchedException(Throwable t) {
        List<BuglyProvider> buglyProviders = Router.getInstance().getMultiplyProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.postCatchedException(t);
            }
        }
    }


    /**
     * @param category   Bugly 错误分类
     * @param errorType  错误类型
     * @param message    错误信息
     * @param stacktrace 调用栈
     * @param quit       强退
     */
    public static void reportException(int category,
                                       String errorType,
                                       String message,
                                       String stacktrace,
                                       boolean quit) {
        // All five arguments go to each provider unchanged, so a provider may end the process when
        // quit is true.
        List<BuglyProvider> buglyProviders = Router.getInstance().getMultiplyProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider buglyProvider : buglyProviders) {
                buglyProvider.reportException(
                        category,
                        errorType,
                        message,
                        stacktrace,
                        quit);
            }
        }
    }

    public static void setExceptionExtrasFromGameStatic(String key, String message) {
        List<BuglyProvider> buglyProviders = Router.getInstance().getMultiplyProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider buglyProvider : buglyProviders) {
                // Each provider receives the same key and message pair.
                buglyProvider.setExceptionExtrasFromGameStatic(key, message);
            }
        }
    }

    public static boolean isHappenException() {
        List<BuglyProvider> buglyProviders = Router.getInstance().getMultiplyProviders(BuglyProvider.class);
        if (buglyProviders != null && !buglyProviders.isEmpty()) {
            for (BuglyProvider buglyProvider : buglyProviders) {
                // The first provider that reports an exception returns true, and the rest are not
                // asked.
                if (buglyProvider.isHappenException()) {
                    return true;
                }
            }
        }
        return false;
    }
}
