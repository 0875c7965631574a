/*
 * ScrollView whose scroll position does not move when a child, such as a focused view, asks to be
 * brought on screen.
 */
package com.common.common.baseview.basescrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollview extends ScrollView {

    public CustomScrollview(Context context) {
        super(context);
    }

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomScrollview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // The base class scrolls by the delta returned here when a child requests a rectangle or
        // gains focus, so zero leaves the position unchanged.
        return 0;   // never auto-scroll to bring a child rect on screen
    }

}
