/*
 * Thin logging wrapper that forwards messages to UserAppHelper under fixed tags, one per area.
 * Errors go under the general tag, and the test channel logs only while IFTEST is true.
 */
package com.jh.utils;

import com.common.common.UserAppHelper;

public class DAULogger {

    static final String TAG = "DAU";
    static final String DETIMERBUGTAG = "ADS-TIMER";
    static final String DEBUGTAG = "DAU-DEBUG";
    static final String DEBUGADMOB = "ADMOB-DEBUG";

    static final String TESTTAG = "DAU-TEST";
    static final String CONFIGTAG = "DAU-CONFIG";

    static final String MEMORY = "MEMORY-DEBUG";

    /**
     * Public and mutable, so callers can switch the test channel on at runtime.
     */
    public static boolean IFTEST = false ;

    public static void LogE(String content){
        UserAppHelper.LogE(TAG,content);
    }

    public static void LogDByAdMobDebug(String content){
        UserAppHelper.LogD(DEBUGADMOB,content);
    }

    /**
     * Same output as LogDByDebug, so plain debug messages share the debug tag.
     */
    public static void LogD(String content){
        LogDByDebug(content);
    }

    public static void LogDByTimerDebug(String content){
        UserAppHelper.LogD(DETIMERBUGTAG,content);
    }

    public static void LogDByDebug(String content){
        UserAppHelper.LogD(DEBUGTAG,content);
    }

    public static void LogDForTest(String content){
        if(IFTEST) {
            UserAppHelper.LogD(TESTTAG,content);
        }
    }

    public static void LogDForConfig(String content){
        UserAppHelper.LogD(CONFIGTAG,content);
    }

    public static void LogDByMemory(String content){
        UserAppHelper.LogD(MEMORY,content);
    }

}
