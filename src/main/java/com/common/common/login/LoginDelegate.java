package com.common.common.login;

/**
 * Result callbacks for one login attempt. onLoginSuccess has an empty default, so only failure
 * must be implemented.
 */
public interface LoginDelegate {
    /**
     * 登录完成委托方法
     *
     * @param user user
     */
    default void onLoginSuccess(UserInfo user) {

    }

    /**
     * 登录失败委托方法
     *
     * @param errorCode 失败码
     * @param result    错误描述
     */
    void onLoginFailed(int errorCode, String result);
}
