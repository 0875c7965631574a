/*
 * Routes pay-module debug and error messages to Logger's noRemove variants, with or without a tag,
 * so module classes log the same way.
 */
package com.common.pay;

import com.common.common.utils.Logger;

public class PayLogUtil {
    public static void LogD(String msg) {
        Logger.noRemoveLogD(msg);
    }

    public static void LogD(String tag, String msg) {
        Logger.noRemoveLogD(tag, msg);
    }

    public static void LogE(String msg) {
        Logger.noRemoveLogE(msg);

    }

    public static void LogE(String tag, String msg) {
        Logger.noRemoveLogE(tag, msg);
    }
}
