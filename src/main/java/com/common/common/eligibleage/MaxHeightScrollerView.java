/*
 * A ScrollView that never measures taller than a positive value given to setMaxHeight; while the
 * cap is 0, the default, it measures like a plain ScrollView.
 */
package com.common.common.eligibleage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 适龄提醒内容部分
 *
 */

public class MaxHeightScrollerView extends ScrollView {

    private int mMaxHeight;

    public MaxHeightScrollerView(Context context) {
        super(context);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
        this.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec replaces the parent's height spec, so shorter content wraps and taller
        // content is held to the cap and scrolls; e.g. a 1180 cap with 1500 pixels of text
        // measures 1180.
        heightMeasureSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
