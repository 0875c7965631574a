/*
 * Receives a request outcome: the parsed result, or a failure code and message.
 */
package com.common.common.givengift.net;

public interface NetCallback<T> {
    void onSuccess(T t);
    void onFailed(String code, String msg);
}
