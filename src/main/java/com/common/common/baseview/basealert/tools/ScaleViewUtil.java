/*
 * Multiplies a view's text size, padding, fixed width and height, and margins by one factor, for a
 * single view or a varargs batch. Each value is multiplied, then truncated to int, and the changed
 * layout params are set back on the view. The factor is applied to the current values, so calling
 * it twice on the same view compounds it.
 */
package com.common.common.baseview.basealert.tools;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 用于进行比例的布局适配
 */
public class ScaleViewUtil {

    /**
     * 对传入的view进行margin等属性设置，具体字段请查看该方法内
     *
     * @param scale 要进行的缩放比例
     * @param views 要进行设置的view列表
     */
    public static void scaleViewsMarginFontsizePaddingWidth(float scale, View... views) {
        for (View view : views)
            scaleViewMarginFontsizePaddingWidth(scale, view);
    }


    /**
     * Example with scale 1.5: padding 10px becomes 15, width 101px becomes 151 (151.5 truncated),
     * and text 20px becomes 30px.
     */
    public static void scaleViewMarginFontsizePaddingWidth(float scale, View view) {
        // getTextSize returns pixels, so setting it back with COMPLEX_UNIT_PX keeps the unit and
        // applies only the factor.
        if (view instanceof TextView)
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((TextView) view).getTextSize() * scale);

        //scale Padding
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale), (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative sentinel values, so they are skipped;
        // multiplying them would produce meaningless sizes.
        if (layoutParams.width != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.width = (int) (layoutParams.width * scale);
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.height = (int) (layoutParams.height * scale);

        // Margins are scaled only for LinearLayout and RelativeLayout params; views under other
        // parent types keep their margins.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = (int) (((LinearLayout.LayoutParams) layoutParams).topMargin * scale);
            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = (int) (((LinearLayout.LayoutParams) layoutParams).bottomMargin * scale);
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = (int) (((LinearLayout.LayoutParams) layoutParams).leftMargin * scale);
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = (int) (((LinearLayout.LayoutParams) layoutParams).rightMargin * scale);
        }

        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = (int) (((RelativeLayout.LayoutParams) layoutParams).topMargin * scale);
            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = (int) (((RelativeLayout.LayoutParams) layoutParams).bottomMargin * scale);
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin = (int) (((RelativeLayout.LayoutParams) layoutParams).leftMargin * scale);
            ((RelativeLayout.LayoutParams) layoutParams).rightMargin = (int) (((RelativeLayout.LayoutParams) layoutParams).rightMargin * scale);
        }
        // Setting the params back makes the view request a new layout with the changed sizes.
        view.setLayoutParams(layoutParams);

    }
}
