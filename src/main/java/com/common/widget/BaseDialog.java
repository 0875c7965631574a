/*
 * Dialog subclass that adds no behaviour beyond the Context constructor.
 */
package com.common.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 弹窗基类：窗口样式（无标题、全屏、透明背景）由使用方在创建后设置
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
