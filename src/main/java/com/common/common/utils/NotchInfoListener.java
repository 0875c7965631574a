/*
 * Callback for the asynchronous notch query in NotchInScreen, run on the main thread with the
 * height in pixels.
 */
package com.common.common.utils;

/**
 * 刘海屏信息取到后回调，result 为刘海高度（像素），没有刘海为 0。
 */
public interface NotchInfoListener {
    void onComplete(int result);
}
