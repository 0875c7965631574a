/*
 * Declares the Bugly crash-reporting service. It covers initialization with a Context and
 * reporting of typed exceptions with three string fields and a debug flag. It also sets extras for
 * test builds, answers whether an exception happened, and posts caught throwables.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import com.fendarel.service.IProvider;

/**
 *  bugly统计内部调用
 */
public interface BuglyProvider extends IProvider {
    public final String TAG = "COM-BuglyProvider";

    void initBugly(Context context);
    void reportException(int type, String first, String second, String third, boolean isDebug);
    /**
     * 设置游戏中的删档测试必填数据
     */
    void setExceptionExtrasFromGameStatic(String loginUmid, String roleId);

    boolean isHappenException();

    /**
     * catch 异常上报
     * @param ex
     */
    public void postCatchedException(Throwable ex);
}
