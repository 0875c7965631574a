package com.common.common.utils;

/**
 * 运行时出错（如网络请求失败），message 是给用户看的原因。
 */
public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
