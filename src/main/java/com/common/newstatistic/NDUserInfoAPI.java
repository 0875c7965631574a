package com.common.newstatistic;

/**
 * 用户信息 SDK 内部接口
 */
interface NDUserInfoAPI {

    void stop();

    void flushCurrentUserInfo();

    void flush();
}
