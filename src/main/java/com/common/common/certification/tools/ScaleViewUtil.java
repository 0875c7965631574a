/*
 * Multiplies a view's text size, padding, fixed width and height, and margins by one factor,
 * changing them in place. The varargs method applies the single-view method to each view in turn.
 * Every call multiplies the current values again, so applying it twice to the same view compounds
 * the factor.
 */
package com.common.common.certification.tools;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScaleViewUtil {
    public static void scaleViewsMarginFontsizePaddingWidth(float scaleFactor, View... views) {
        for (View view : views)
            scaleViewMarginFontsizePaddingWidth(scaleFactor, view);
    }

    public static void scaleViewMarginFontsizePaddingWidth(float scaleFactor, View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX to keep the
            // same unit.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scaleFactor);
        }
        // The int casts truncate. For example, 15 px padding with a factor of 0.9 gives 13.5,
        // which becomes 13.
        view.setPadding((int) (view.getPaddingLeft() * scaleFactor),
                (int) (view.getPaddingTop() * scaleFactor),
                (int) (view.getPaddingRight() * scaleFactor),
                (int) (view.getPaddingBottom() * scaleFactor));

        // The view must already have layout params. If getLayoutParams returns null, the next line
        // throws a NullPointerException.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // MATCH_PARENT and WRAP_CONTENT are negative constants and must not be multiplied. The
        // compound *= casts the result back to int, which truncates it.
        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT
                && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width *= scaleFactor;
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT
                && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.height *= scaleFactor;

        // Margins are scaled only for LinearLayout and RelativeLayout params. Views in other
        // parents keep their margins.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) layoutParams);
            params.topMargin *= scaleFactor;
            params.bottomMargin *= scaleFactor;
            params.leftMargin *= scaleFactor;
            params.rightMargin *= scaleFactor;
        }

        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) layoutParams);
            params.topMargin *= scaleFactor;
            params.bottomMargin *= scaleFactor;
            params.leftMargin *= scaleFactor;
            params.rightMargin *= scaleFactor;
        }
        // The params are set back on the view so it requests a new layout with the changed values.
        view.setLayoutParams(layoutParams);
    }
}
