/*
 * Single-method callback that delivers one result value of type T.
 */
package com.common.common.utils;

public interface ComCallbackOne<T>
{
    void onResult(T  t);
}
