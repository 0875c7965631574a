/*
 * Receives either a parsed result or an error code and message.
 */
package com.common.common.announcement.net;

public interface NetCallback<T> {

    void onSuccess(T resultBean);

    void onFailed(String code,String msg);
}
