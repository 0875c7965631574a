/*
 * Builds a full-screen, transparent, undimmed dialog around an Activity and leaves its content and
 * some of its behavior to subclasses. The constructor configures the window and then calls
 * getLayoutView, which defers to the abstract onCreateContentView. It also reads
 * clickBackgroundDismiss and allowBackPress. All of these run before any subclass constructor body
 * or field initializer, so overrides must not depend on subclass state. Callers then use
 * showPopupWindow and dismiss, and setOnDismissListener forwards the dialog's dismissal to a
 * no-argument listener.
 */
package com.common.privacyv1.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.privacyv2.R;
import com.common.widget.BaseDialog;

import java.lang.ref.WeakReference;

public abstract class BasePopUpAlert {
    /**
     * Held weakly so an open alert does not keep the Activity alive; getContext returns null once
     * the Activity has been collected.
     */
    protected WeakReference<Activity> mContext;
    private OnDismissListener onDismssListener;
    protected BaseDialog mAlertDialogue;

    public BasePopUpAlert(Activity context) {
        this.mContext = new WeakReference<>(context);
        mAlertDialogue = new BaseDialog(context);
        Window dialogueWindow = mAlertDialogue.getWindow();
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been added.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialogueWindow.getDecorView().setPadding(0, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialogueWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        dialogueWindow.setWindowAnimations(R.style.privacy_dialog_style);
        WindowManager.LayoutParams lp = dialogueWindow.getAttributes();

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // On API 28 and later, lets the dialog content extend into the display cutout on the short
        // screen edges instead of stopping below it.
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialogueWindow.setAttributes(lp);
        // Zero dim together with the transparent background set below leaves the Activity fully
        // visible around the content view.
        dialogueWindow.setDimAmount(0);

        // This is a virtual call from a constructor. The subclass override runs before the
        // subclass's own fields are initialized, so any field it assigns must not carry an
        // initializer, or that initializer would reset it afterwards.
        mAlertDialogue.setContentView(getLayoutView(context));
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());

        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fullScreenImmersive(dialogueWindow.getDecorView());
    }

    /**
     * Hides the status and navigation bars. IMMERSIVE_STICKY lets a swipe reveal them briefly
     * before they hide again, and the LAYOUT flags keep content laid out as if the bars were
     * absent, so it does not shift when they appear.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Changes the opacity of the whole dialog window, content included, not just a backdrop.
     */
    private void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = mAlertDialogue.getWindow().getAttributes();
        lp.alpha = f;
        mAlertDialogue.getWindow().setAttributes(lp);
    }

    /**
     * Animates the window alpha from 0 to 1 over 500 ms, applying each frame's value through
     * setBackgroundAlpha.
     */
    private void dimBackground(final float from, final float to) {
        final ValueAnimator vaAlpha = ValueAnimator.ofFloat(0, 1);
        vaAlpha.setDuration(500);
        vaAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BasePopUpAlert.this.setBackgroundAlpha((Float) animation.getAnimatedValue());
            }
        });
        vaAlpha.start();
    }

    protected boolean clickBackgroundDismiss() {
        return false;
    }

    protected abstract Size getDesireDialogSize();

    protected View getLayoutView(Context context) {
        return this.onCreateContentView(context);
    }

    public abstract View onCreateContentView(Context context);

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean allowBackPress() {
        return false;
    }

    /**
     * Replaces any dismiss listener on the dialog. The listener fires on every dismissal, whether
     * it comes from dismiss, the back key or an outside touch.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismssListener = onDismissListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismssListener.onDismiss();
            }
        });
    }

    public Activity getContext() {
        return this.mContext != null ? mContext.get() : null;
    }

    public void dismiss() {
        if (mAlertDialogue != null) {
            mAlertDialogue.dismiss();
        }

    }

    /**
     * Does nothing while the dialog is already showing, so repeated calls do not show it twice.
     */
    public void showPopupWindow() {
        if (mAlertDialogue != null && !mAlertDialogue.isShowing()) {
            mAlertDialogue.show();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Non-static inner class, so instances are created from within an alert instance. It carries
     * the pixel dimensions that getDesireDialogSize overrides compute.
     */
    public final class Size {
        private final int mHeight;
        private final int mWidth;

        public Size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getWidth() {
            return this.mWidth;
        }

        public int getHeight() {
            return this.mHeight;
        }
    }
}
