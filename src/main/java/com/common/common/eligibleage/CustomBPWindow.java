package com.common.common.eligibleage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 以布局文件为内容的弹窗。弹窗以任何方式关闭（关闭按钮、返回键、点击外部）后都回调 viewDismiss。
 */
public abstract class CustomBPWindow extends BasePopUpAlert {

    public interface ItemClickListener {
        boolean itemClick(int viewId, int position);

        void viewDismiss();
    }

    protected ItemClickListener mItemClick;

    public CustomBPWindow(Context context, ItemClickListener listener) {
        super((Activity) context);
        mItemClick = listener;
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mItemClick != null) {
                    mItemClick.viewDismiss();
                }
            }
        });
    }

    protected abstract int getMainLayoutId();

    @Override
    public View onCreateContentView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(getMainLayoutId(), null);
    }
}
