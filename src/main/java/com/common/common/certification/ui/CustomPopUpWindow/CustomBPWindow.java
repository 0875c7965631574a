package com.common.common.certification.ui.CustomPopUpWindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 以布局文件为内容的实名认证弹窗。内容在父类构造时创建，子类在 onCreateContentView 中赋值的字段不能带初始值。
 */
public abstract class CustomBPWindow extends BasePopUpAlert {

    public interface ItemClickListener {
        /**
         * 返回 true 时关闭弹窗
         */
        boolean itemClick(int viewId, int position);

        void viewDismiss();
    }

    protected ItemClickListener mItemClick;

    public CustomBPWindow(Context context, ItemClickListener itemClickListener) {
        super((Activity) context);
        mItemClick = itemClickListener;
        configuration();
    }

    protected int getOrientation() {
        return getContext().getResources().getConfiguration().orientation;
    }

    /**
     * 内容创建后按 getGravity 放置窗口
     */
    protected void configuration() {
        mAlertDialogue.getWindow().setGravity(getGravity());
    }

    protected abstract int getMainLayoutId();

    @Override
    public View onCreateContentView(Context context) {
        return LayoutInflater.from(context).inflate(getMainLayoutId(), null);
    }
}
