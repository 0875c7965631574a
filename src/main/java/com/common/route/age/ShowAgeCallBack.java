/*
 * Receives two Boolean results when the age prompt finishes; being boxed, either may be null.
 */
package com.common.route.age;

/**
 * 年龄弹窗关闭回调
 */
public interface ShowAgeCallBack {

    void ageFinish(Boolean aBoolean, Boolean aBoolean2);
}
