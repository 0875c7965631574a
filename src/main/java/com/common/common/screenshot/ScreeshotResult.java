/*
 * Callback that receives the saved screenshot path, or a failure notice.
 */
package com.common.common.screenshot;

public interface ScreeshotResult {
    void success(String result);
    void failed();
}
