/*
 * Multiplies a view's text size, padding, fixed width and height, and margins by one factor, in
 * place, to fit a layout to another screen size. The batch method runs the single-view method on
 * each view with RelativeLayout margins left unchanged. Each call scales from the current values,
 * so scaling the same view twice compounds the factor.
 */
package com.common.privacyv2.tools;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScaleViewUtil {

    /**
     * 缩放一系列view的大小边距和字号
     *
     * @param scale
     * @param views
     */
    public static void scaleViewsMarginFontsizePaddingWidth(float scale, View... views) {
        // Each view must be non-null and already have layout params, since both are read without
        // checks.
        for (View view : views) {
            scaleViewMarginFontsizePaddingWidth(scale, view, false);
        }
    }

    /**
     * 缩放view的大小边距和字号
     *
     * @param scale         缩放大小
     * @param view          要缩放的view
     * @param ignoreRuleGap 是否同时缩放相对布局的margin
     */
    public static void scaleViewMarginFontsizePaddingWidth(float scale, View view, boolean ignoreRuleGap) {

        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is in pixels, so the product is set with COMPLEX_UNIT_PX, e.g. 42px at
            // 0.895 becomes 37.59px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scale);
        }

        // The int cast truncates each padding, e.g. 30px at 0.895 gives 26 rather than 26.85.
        view.setPadding((int) (view.getPaddingLeft() * scale), (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale), (int) (view.getPaddingBottom() * scale));

        ViewGroup.LayoutParams lParams = view.getLayoutParams();

        // MATCH_PARENT and WRAP_CONTENT are negative sentinel values, so only explicit pixel sizes
        // are scaled; multiplying a sentinel would give a meaningless size.
        if (lParams.width != ViewGroup.LayoutParams.MATCH_PARENT && lParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lParams.width = (int) (lParams.width * scale);
        }

        if (lParams.height != ViewGroup.LayoutParams.MATCH_PARENT && lParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lParams.height = (int) (lParams.height * scale);
        }

        // LinearLayout margins are always scaled; params of any type other than LinearLayout or
        // RelativeLayout keep their margins.
        if (lParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lParams).topMargin = (int) (((LinearLayout.LayoutParams) lParams).topMargin * scale);
            ((LinearLayout.LayoutParams) lParams).bottomMargin = (int) (((LinearLayout.LayoutParams) lParams).bottomMargin * scale);
            ((LinearLayout.LayoutParams) lParams).leftMargin = (int) (((LinearLayout.LayoutParams) lParams).leftMargin * scale);
            ((LinearLayout.LayoutParams) lParams).rightMargin = (int) (((LinearLayout.LayoutParams) lParams).rightMargin * scale);
        }
        // RelativeLayout margins are scaled only when ignoreRuleGap is true.
        if (ignoreRuleGap && lParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lParams).topMargin = (int) (((RelativeLayout.LayoutParams) lParams).topMargin * scale);
            ((RelativeLayout.LayoutParams) lParams).bottomMargin = (int) (((RelativeLayout.LayoutParams) lParams).bottomMargin * scale);
            ((RelativeLayout.LayoutParams) lParams).leftMargin = (int) (((RelativeLayout.LayoutParams) lParams).leftMargin * scale);
            ((RelativeLayout.LayoutParams) lParams).rightMargin = (int) (((RelativeLayout.LayoutParams) lParams).rightMargin * scale);
        }

        // The params were edited in place; setting them again makes the view request a new layout.
        view.setLayoutParams(lParams);
    }
}
