/*
 * A single-method callback whose onCall returns a typed result to its caller.
 */
package com.common.common.act.v2.itf;

public interface NotifyCallListener<T> {
    T onCall();
}
