/*
 * Wraps an Android Dialog as a reusable pop-up whose size, content and cancel behaviour come from
 * subclass hooks. The constructor builds the dialog once and calls getDesireDialogSize,
 * onCreateContentView (through getLayoutView), clickBackgroundDismiss and allowBackPress before
 * any subclass constructor body has run. Those overrides can rely only on the activity reference,
 * which is set first. Callers then drive the dialog through showPopupWindow, dismiss and
 * isShowing.
 */
package com.common.common.eligibleage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 自定义pop up页面
 *
 */
@SuppressLint("ResourceAsColor")
public abstract class BasePopUpAlert {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismssListener;

    /**
     * Held weakly so the pop-up does not keep the activity alive; getContext returns null once it
     * has been collected.
     */
    protected WeakReference<Activity> mContext;
    protected Dialog mAlertDialogue;

    protected abstract Size getDesireDialogSize();

    public BasePopUpAlert (Activity ctx) {
        // Set before any hook runs, because subclass overrides such as the size hook call
        // getContext during this constructor.
        mContext = new WeakReference<Activity>(ctx);

        mAlertDialogue = new Dialog(ctx);
        Window alertWindow = mAlertDialogue.getWindow();
        // Must come before setContentView below, as Android rejects window feature requests once
        // content has been added.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = alertWindow.getAttributes();
        // Only the width of the requested size is applied; the height is always wrap-content.
        lp.width = getDesireDialogSize().getWidth();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertWindow.setAttributes(lp);
        View contView = getLayoutView(ctx);
        mAlertDialogue.setContentView(contView);
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        Window w = mAlertDialogue.getWindow();
        // The transparent background removes the dialog's default frame so only the content view
        // is drawn.
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    protected View getLayoutView(Context ctx) {
        return onCreateContentView(ctx);
    }

    public abstract View onCreateContentView(Context ctx);

    /**
     * Replaces any earlier dismiss callback; it fires whenever the dialog closes, whether by
     * dismiss, back press or outside touch.
     */
    public void setOnDismissListener(OnDismissListener onDismssListener) {
        this.onDismssListener = onDismssListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BasePopUpAlert.this.onDismssListener.onDismiss();
            }
        });
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    /** setCanceledOnTouchOutside */
    protected boolean clickBackgroundDismiss() {
        return false;
    }

    /** setCancelable */
    protected boolean allowBackPress() {
        return false;
    }


    public Activity getContext() {
        return mContext != null ? mContext.get() : null;
    }

    public void dismiss() {
        if (mAlertDialogue != null) {
            mAlertDialogue.dismiss();
        }
    }

    public boolean isShowing() {
        return mAlertDialogue != null ? mAlertDialogue.isShowing() : false;
    }

    public void showPopupWindow() {
        if (mAlertDialogue != null && !mAlertDialogue.isShowing()) {
            mAlertDialogue.show();
        }
    }

    /**
     * Width of the display in pixels from the context's resources, for sizing the dialog relative
     * to the screen.
     */
    public static int getScreenWidth_static(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight_static(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * As a non-static inner class it can only be created through a BasePopUpAlert instance, such
     * as from within a subclass.
     */
    public final class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
