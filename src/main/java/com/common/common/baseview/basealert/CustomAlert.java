/*
 * Turns BaseAlert into an alert built from a layout resource and wired to an ItemClickListener.
 * During construction getMainLayoutId is inflated and handed to configuration. Button taps go
 * through bindingClickWithView, and every dismissal reports viewDismiss to the listener.
 */
package com.common.common.baseview.basealert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class CustomAlert extends BaseAlert {
    public interface ItemClickListener {
        boolean itemClick(int viewId, int position);

        void viewDismiss();
    }

    /**
     * Shadows BaseAlert's field and is assigned only after super returns, so it is null while the
     * layout is built; getContext still reads BaseAlert's Activity reference.
     */
    protected WeakReference<Context> mContext;
    protected ItemClickListener mItemClick;

    public CustomAlert(Context context, ItemClickListener itemClick) {
        // The context must be an Activity, or this cast throws.
        super((Activity) context);

        mContext = new WeakReference<>(context);
        mItemClick = itemClick;

        /** 窗口关闭回调接口 */
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                mItemClick.viewDismiss();
            }
        });
    }


    /** 设定 dialogue 布局 */
    @Override
    public View onCreateContentView(Context context) {
        View view = createPopupById(context, getMainLayoutId());
        configuration(view);
        return view;
    }

    /** 载入布局 */
    private View createPopupById(Context context, int resId) {
        View view = View.inflate(context, resId, null);
        return view;
    }

    // 0未知 1竖屏 2横屏
    protected int getOrientation() {
        // Falls back to portrait once the Activity has been collected.
        return getContext() == null ? Configuration.ORIENTATION_PORTRAIT : getContext().getResources().getConfiguration().orientation;
    }

    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    /** 布局加载后由子类配置 */
    protected void configuration(View view) {

    }

    /** 获取窗口布局id */
    protected abstract int getMainLayoutId();


    protected void bindingClickWithView(View view, int viewTag) {

        // viewDismiss is reported by the dismiss listener that dismiss() triggers.
        boolean shoudDismiss = mItemClick.itemClick(view.getId(), viewTag);
        if (shoudDismiss) {
            dismiss();
        }
    }
}
