/*
 * Wraps a BaseFullPageDialog and builds the whole window in the constructor. It asks the subclass
 * whether the dialog is full screen, then sizes and styles the window, inflates the content
 * through onCreateContentView, and applies the cancel rules and immersive system-UI flags. All of
 * these hooks run inside this constructor, before any subclass constructor body. Callers then use
 * show, reOpenShow, dismiss and the listener setters, which all act on the same dialog.
 */
package com.common.privacyv2.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.privacyv2.R;
import com.common.widget.BaseFullPageDialog;

import java.lang.ref.WeakReference;

public abstract class BaseAlert {

    private OnDismissListener onDismssListener;
    public BaseFullPageDialog mAlertDialogue;
    /**
     * Held weakly so an open alert does not keep its activity alive; getContext therefore returns
     * null once the activity is collected.
     */
    protected WeakReference<Activity> mContext;

    public BaseAlert(Activity mContext) {
        this.mContext = new WeakReference<>(mContext);
        this.mAlertDialogue = new BaseFullPageDialog(mContext);// 创建alertDialog对象

        Window dialogWindow = mAlertDialogue.getWindow();
        // Title removal must be requested before setContentView, which runs further down; Android
        // rejects feature requests after content is added.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Zero decor padding lets the content reach the edges of the window.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (getIsFullScreenDialog()) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = dialogWindow;
                // System bar backgrounds must be drawn by the window for setStatusBarColor to take
                // effect; the bar is made transparent so the content shows through.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On Android 9 and later, content may extend into the display cutout on the short
                // edges.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            dialogWindow.setWindowAnimations(R.style.privacy_dialog_style);
        } else {
            // Only the width of the Size is used; the height always wraps the content.
            lp.width = getDesireDialogSize().getWidth();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        dialogWindow.setAttributes(lp);
        // getLayoutView calls the subclass onCreateContentView here, during construction. A
        // subclass field assigned there keeps its value only if it has no initializer, because
        // subclass field initializers run after this constructor returns.
        mAlertDialogue.setContentView(getLayoutView(mContext));
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        // A transparent window background leaves only the content view's own background visible.
        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        fullScreenImmersive(dialogWindow.getDecorView());
    }

    private void fullScreenImmersive(View view) {
        // The flags are applied only on KitKat and later; they hide both bars, and
        // IMMERSIVE_STICKY lets a swipe reveal them only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected View getLayoutView(Context context) {
        return onCreateContentView(context);// 实例化自定义布局,在子类实现

    }

    protected abstract Size getDesireDialogSize();

    public abstract View onCreateContentView(Context context);

    public abstract boolean getIsFullScreenDialog();

    public static final class Size {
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


    protected boolean allowBackPress() {
        return false;
    }

    protected boolean clickBackgroundDismiss() {
        return false;
    }


    protected int getGravity() {
        return Gravity.CENTER;
    }

    // 设置dialog移除时的回调
    public void setOnDismissListener(OnDismissListener onDismssListener) {
        // Each call replaces the dialog's dismiss listener with a wrapper that reads this field at
        // dismiss time, so only the most recently set listener is called.
        this.onDismssListener = onDismssListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                BaseAlert.this.onDismssListener.onDismiss();
            }
        });
    }

    public void setOnShowListener(DialogInterface.OnShowListener listener) {
        // A null listener is ignored, which leaves any earlier show listener in place.
        if (listener != null) {
            mAlertDialogue.setOnShowListener(listener);
        }
    }

    public interface OnDismissListener {
        /**
         * 移除回调
         */
        public void onDismiss();
    }

    // 获取当前的activity
    protected Activity getContext() {

        if (mContext != null) {
            return (Activity) mContext.get();
        } else {
            return null;
        }
    }


    public void dismiss() {
        if (mAlertDialogue != null) {
            mAlertDialogue.dismiss();
        }
    }

    public void reOpenShow() {
        // Unlike show, this calls show even when the dialog is already showing.
        if (mAlertDialogue != null) {
            mAlertDialogue.show();
        }
    }

    public boolean isShowing() {
        if (mAlertDialogue != null) {
            return mAlertDialogue.isShowing();
        }
        return false;
    }

    public void show() {
        // Does nothing if the dialog is already showing.
        if (mAlertDialogue != null && !mAlertDialogue.isShowing()) {
            mAlertDialogue.show();
        }
    }


}
