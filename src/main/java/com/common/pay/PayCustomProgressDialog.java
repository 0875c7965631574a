/*
 * Progress dialog that replaces the default spinner with its own layout, whose icon spins using
 * the anim_pay_progress animation.
 */
package com.common.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * 加载对话框
 */
public class PayCustomProgressDialog extends ProgressDialog {

    private Context context;

    public PayCustomProgressDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public PayCustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = R.layout.pay_custom_progress_dialog;

        View view = View.inflate(getContext(), layoutId, null);
        ImageView iv = (ImageView) view.findViewById(R.id.icon);
        int animID = R.anim.anim_pay_progress;
        // The animation starts in onCreate, which runs on the dialog's first show, and the
        // inflated view then replaces the stock ProgressDialog content.
        android.view.animation.Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                animID);
        iv.startAnimation(rotateAnimation);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
    }
}
