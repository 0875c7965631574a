/*
 * Service that shows an age prompt for a given source, reports back through ShowAgeCallBack and
 * exposes a stored boolean.
 */
package com.common.route.age;

import android.app.Activity;

import com.fendarel.service.IProvider;

/**
 * 注册年龄弹窗
 */
public interface AgeProvider extends IProvider {

    void showAge(Activity activity, String from, ShowAgeCallBack agecallback);

    boolean getAgeVaule();
}
