package com.netease.nis.sdkwrapper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the NetEase wrapper through which the app inits the MSA device-id SDK.
 * rL(new Object[]{null, context, logEnabled, IIdentifierListener, ...}) returns the SDK's result
 * code. No manufacturer id service can be reached here, so it answers as the SDK does on a device
 * whose maker it does not support: 1008611, and the listener is not called.
 */
public class Utils {
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static Object rL(Object[] args) {
        if (args == null || args.length < 4 || !(args[1] instanceof Context) || !(args[3] instanceof IIdentifierListener)) {
            throw new IllegalArgumentException("rL expects {null, Context, Boolean, IIdentifierListener, ...}");
        }
        if (Boolean.TRUE.equals(args[2])) {
            Log.d("MSA-standin", "no id service for manufacturer " + Build.MANUFACTURER);
        }
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
