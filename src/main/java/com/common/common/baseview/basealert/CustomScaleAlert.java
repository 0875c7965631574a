/*
 * Adds scaling to CustomAlert. After the layout is inflated and configured, it stores
 * getScaleFactor and passes it to afterLayoutScaleFactor. Both run inside the BaseAlert
 * constructor, so subclasses compute the factor from the Activity and not from their own
 * constructor state.
 */
package com.common.common.baseview.basealert;

import android.content.Context;
import android.view.View;

import com.common.common.baseview.basealert.itf.ScalableView;

public abstract class CustomScaleAlert extends CustomAlert implements ScalableView {

    private float mScaleFactor = 1.0f;  // 比例

    public CustomScaleAlert(Context context, ItemClickListener itemClick) {
        super(context, itemClick);
    }

    @Override
    public View onCreateContentView(Context context) {
        View view = super.onCreateContentView(context);

        // Runs after configuration, so a subclass can scale the views it bound there.
        mScaleFactor = getScaleFactor();
        afterLayoutScaleFactor(mScaleFactor, view);

        return view;
    }

    /** 窗口按照原始UI图尺寸 不需要获取展示宽度 */
    @Override
    protected Size getDesireDialogSize() {
        // Safe only while getIsFullScreenDialog stays true; a subclass that switches it off must
        // override this.
        return null;
    }
}
