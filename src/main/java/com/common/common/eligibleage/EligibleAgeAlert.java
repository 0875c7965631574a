/*
 * Shows the age-suitability notice as a dialog 0.892 of the screen width, with its scrollable text
 * capped at 0.59 of the screen height. onCreateContentView runs from the superclass constructor
 * before this class's constructor stores the title and content. Because of that, the constructor
 * applies the text itself to views that are already found. The close icon, an outside touch and
 * back press all close the dialog.
 */
package com.common.common.eligibleage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.R;

/**
 * 适龄提示
 *
 */

public class EligibleAgeAlert extends CustomBPWindow {

    private ImageView closeIv;
    private TextView titleTv;
    private TextView contentTv;
    private MaxHeightScrollerView contentSv;

    public interface OnEligibleDismissListener {
        void onEligibleDismiss();
    }

    static final float ALERT_WIDTH_RATIO = 0.892f;
    private static final float MAX_SCROLL_HEIGHT_RATIO = 0.59f;

    protected Size size;

    private String curTitle;
    private String curContent;

    public EligibleAgeAlert(Context ctx, ItemClickListener listener) {
        super(ctx, listener);
    }

    public EligibleAgeAlert(Context ctx, String title, String content, ItemClickListener listener) {
        super(ctx, listener);
        this.curTitle = title;
        // content must not be null; each literal backslash-n pair becomes a real line break, so
        // "a\\nb" shows on two lines.
        this.curContent = content.replace("\\n","\n");
        //有传变量进来，而且此时已经加载好，直接赋值显示
        if (titleTv != null && !TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (contentTv != null && !TextUtils.isEmpty(curContent)) {
            contentTv.setText(curContent);
        }
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.eligible_age_alert_layout;
    }

    @Override
    public View onCreateContentView(Context ctx) {
        View containerView = super.onCreateContentView(ctx);
        closeIv = containerView.findViewById(R.id.eligible_close_iv);
        titleTv = containerView.findViewById(R.id.eligible_title_tv);
        contentTv = containerView.findViewById(R.id.eligible_content_tv);
        contentSv = containerView.findViewById(R.id.eligible_sv);

        if (!TextUtils.isEmpty(curTitle)) {
            titleTv.setText(curTitle);
        }
        if (!TextUtils.isEmpty(curContent)) {
            contentTv.setText(curContent);
        }

        // Example: a 2000-pixel-high screen gives a 1180-pixel cap, beyond which the content
        // scrolls.
        int screenH = getScreenHeight_static(getContext());
        contentSv.setMaxHeight((int)((float)screenH * MAX_SCROLL_HEIGHT_RATIO));

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return containerView;
    }

    @Override
    protected Size getDesireDialogSize() {
        // Cached because the superclass constructor reads it; the height 0 goes unused since the
        // dialog wraps its content. Example: a 1080-pixel-wide screen gives (int)(1080 × 0.892) =
        // 963 pixels.
        if (size == null) {
            int width = (int) (getScreenWidth_static(getContext()) * ALERT_WIDTH_RATIO);
            size = new Size(width, 0);

        }
        return size;
    }

    /** setCanceledOnTouchOutside */
    @Override
    protected boolean clickBackgroundDismiss() {
        return true;

    }

    /** setCancelable */
    @Override
    protected boolean allowBackPress() {
        return true;
    }
}
