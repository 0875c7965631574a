/*
 * Unchecked exception built from a message or a wrapped cause, so throwing it needs no throws
 * clause.
 */
package com.common.newstatistic;

/**
 * 配置要求抛出异常时（调试），校验失败抛出此异常
 */
public class NDDebugException extends RuntimeException {

    public NDDebugException(String message) {
        super(message);
    }

    public NDDebugException(Throwable cause) {
        super(cause);
    }
}
