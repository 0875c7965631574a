/*
 * GridView that reports its full content height instead of scrolling inside itself, for nesting in
 * a scrolling parent.
 */
package com.common.common.baseview.basegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridview extends GridView {
    public CustomGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridview(Context context) {
        super(context);
    }

    public CustomGridview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's 30-bit size field;
        // with AT_MOST, GridView measures every row.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));  // make gridview't height as scrollview do measure.
    }
}
