/*
 * Lets an alert compute a layout scale factor and then apply it to its inflated view.
 */
package com.common.common.baseview.basealert.itf;

import android.view.View;

public interface ScalableView {
    /** 计算适配比例 */
    float getScaleFactor();

    /** 完成比例 配置适配 */
    void afterLayoutScaleFactor(float factor, View popupView);
}
