/*
 * Three no-argument callbacks a listener implements to be told of a downward fling, a long press
 * or a confirmed single tap.
 */
package com.common.common.crop;

public interface ImageGestureListener {
    /**
     * 下滑
     */
    void onImageGestureFlingDown();

    /**
     * 长按
     */
    void onImageGestureLongPress();

    /**
     * 单击
     */
    void onImageGestureSingleTapConfirmed();
}
