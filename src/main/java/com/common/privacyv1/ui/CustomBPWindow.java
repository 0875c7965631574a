/*
 * Popup whose content is inflated from a layout id that subclasses supply. While the content is
 * being created, the current screen orientation is recorded so subclasses can read it. Item clicks
 * and dismissal are passed to the listener given at construction.
 */
package com.common.privacyv1.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 以布局文件为内容的弹窗。内容在父类构造时创建，子类在 onCreateContentView 中赋值的字段不能带初始值。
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
    // 创建内容时的屏幕方向（Configuration.ORIENTATION_*），在父类构造中赋值，不能带初始值
    private int mOrientation;

    /**
     * The cast requires an Activity context; any other Context throws ClassCastException before
     * the listener is stored.
     */
    public CustomBPWindow(Context context, ItemClickListener listener) {
        super((Activity) context);
        mItemClick = listener;
    }

    protected int getOrientation() {
        return mOrientation;
    }

    /**
     * 创建内容前读取屏幕方向
     */
    protected void configuration() {
        mOrientation = getContext().getResources().getConfiguration().orientation;
    }

    protected abstract int getMainLayoutId();

    @Override
    public View onCreateContentView(Context context) {
        // The orientation is read just before inflating, so getOrientation() already holds a value
        // while subclasses build their views. The layout is inflated without a parent, so the
        // root's layout params are not applied here.
        configuration();
        return LayoutInflater.from(context).inflate(getMainLayoutId(), null);
    }
}
