/*
 * Simpler alert whose width follows the same rule as Alert_CustomBP: screen width minus 50 dp,
 * capped at 400 dp. It leaves the height at 0 and scales its message text and single button by the
 * width in dp divided by 362. Pressing the button dismisses the window only when a listener was
 * supplied, and that listener is never called.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.common.common.certification.R;
import com.common.common.certification.tools.ScaleViewUtil;

public class Alert_CustomBP1 extends CustomBPWindow {
    TextView infoT, button;

    static final int MAX_WIDTH_HEIGHT_DP = 400;

    private BasePopUpAlert.Size size;

    @Override
    protected BasePopUpAlert.Size getDesireDialogSize() {
        if (size == null) {
            int maxSize = Alert_CustomBP.dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
            final int width = Math.min(getScreenWidth(getContext()) -
                    Alert_CustomBP.dip2px(getContext(), 50), maxSize);
            // Only the width is used in this class. The height of 0 is never read here.
            size = new BasePopUpAlert.Size(width, 0);
        }
        return size;
    }

    public Alert_CustomBP1(Context context, final ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        // button is assigned in onCreateContentView, so this line relies on the superclass
        // constructor having created the content view first.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener is only checked for null and is never called, so a null
                    // listener leaves the button without any effect.
                    dismiss();
                }
            }
        });
        CustomBPUtils.addPressedAnimator(getContext(), button);
    }

    @Override
    public View onCreateContentView(Context context) {
        View view = super.onCreateContentView(context);
        button = view.findViewById(R.id.button);
        infoT = view.findViewById(R.id.subtitle);
        resetContentViewSize();
        return view;
    }

    private void resetContentViewSize() {
        setScaleFactor(getDesireDialogSize().getWidth());
    }

    private void setScaleFactor(int width) {
        // Example: a 930 px width at density 3 is 310 dp, so the factor is 310 / 362, about 0.856.
        float scaleFactor = (float) (Alert_CustomBP.px2dip(getContext(), width) * 1.0 / 362);
        afterLayoutWithScaleFactor(scaleFactor);
    }

    protected void afterLayoutWithScaleFactor(float scaleFactor) {

        // Both views must already have layout params, because ScaleViewUtil reads and changes
        // them.
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor,
                infoT, button);
    }

    protected int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }


    @Override
    protected int getMainLayoutId() {
        return R.layout.certification_alert_sub8;
    }
}
