/*
 * Single-method callback that hands the caller a result of type T.
 */
package com.common.pay;

public interface PayComCallback<T> {
    public void result(T data);
}
