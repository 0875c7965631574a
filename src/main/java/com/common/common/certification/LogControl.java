/*
 * Forwards log calls to android.util.Log only while isShowLog is true.
 */
package com.common.common.certification;

import android.util.Log;

public  class LogControl {
    /**
     * Off by default; it is package-private, so only code in this package can turn logging on.
     */
    static boolean isShowLog = false;
    public static void d(String TAG, String msg){
        if(isShowLog)
            Log.d(TAG,msg);
    }

    public static void i(String TAG, String msg){
        if(isShowLog)
           Log.i(TAG,msg);
    }

    public static void v(String TAG, String msg){
        if(isShowLog)
           Log.v(TAG,msg);
    }
    public static void e(String TAG, String msg){
        if(isShowLog)
           Log.e(TAG,msg);
    }
    public static void w(String TAG, String msg){
        if(isShowLog)

           Log.w(TAG,msg);
    }
}
