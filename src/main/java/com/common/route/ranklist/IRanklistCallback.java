/*
 * Callback for a ranking-list request: onFail gives a code and a description, and onSuccess gives
 * the data string.
 */
package com.common.route.ranklist;

public interface IRanklistCallback {
    public void onFail(String msgCode, String desc);
    public void onSuccess(String data);
}
