/*
 * Builds a dialog window inside the constructor and fills it through overridable hooks. By default
 * the window is full screen, transparent and immersive; otherwise its width comes from
 * getDesireDialogSize. The content view comes from the subclass's onCreateContentView. show and
 * dismiss act on that one dialog.
 */
package com.common.common.baseview.basealert;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.baseview.R;

import java.lang.ref.WeakReference;

public abstract class BaseAlert {
    public BaseFullPageDialog mAlertDialogue;
    /**
     * Set before anything else in the constructor, so getContext already works while subclass
     * hooks build the layout.
     */
    protected WeakReference<Activity> mContext;

    /**
     * Calls subclass hooks, including onCreateContentView, before any subclass constructor body
     * runs, so fields a subclass sets in its own constructor are still unset inside those hooks.
     */
    public BaseAlert(Activity context) {
        mContext = new WeakReference<>(context);
        /** 自定义 dialogue */
        mAlertDialogue = new BaseFullPageDialog(context);
        Window window = mAlertDialogue.getWindow();
        // Android requires window features to be requested before setContentView, which is why
        // this precedes the layout step.
        mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();

        if (getIsFullScreenDialog()) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                //隐藏状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

            window.setWindowAnimations(R.style.PageNoQuitAnimation);

        } else {
            // Reached only when getIsFullScreenDialog returns false; such subclasses must return a
            // non-null Size, because only its width is read here.
            lp.width = getDesireDialogSize().getWidth();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The edited attributes take effect only once they are written back here.
        window.setAttributes(lp);

        mAlertDialogue.setContentView(getLayoutView(context)); //转载绑定布局文件

        // Both default to false, so unless a subclass overrides them, the alert closes only
        // through dismiss.
        mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
        mAlertDialogue.setCancelable(allowBackPress());
        mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        View decorView = window.getDecorView();
        fullScreenImmersive(decorView);
    }

    /**
     * 全面屏模式
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | 0x00001000
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected int getGravity() {                //  窗口位置:默认 CENTER
        return Gravity.CENTER;
    }

    protected boolean getIsFullScreenDialog() {
        return true;
    }

    protected View getLayoutView(Context context) {
        return onCreateContentView(context);
    }

    public abstract View onCreateContentView(Context context);

    private OnDismissListener onDismissListener;

    /**
     * Replaces any earlier listener on the dialog. The callback reads the field when dismissal
     * happens, so the listener must be non-null by then.
     */
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                BaseAlert.this.onDismissListener.onDismiss();
            }
        });
    }

    protected abstract Size getDesireDialogSize();

    protected boolean allowBackPress() {
        return false;
    }

    protected boolean clickBackgroundDismiss() {
        return false;
    }

    protected Activity getContext() {
        // Returns null once the Activity has been garbage collected.
        return mContext != null ? mContext.get() : null;
    }

    public void dismiss() {
        if (mAlertDialogue != null) {
            mAlertDialogue.dismiss();
        }
    }

    public void show() {
        // Showing an alert that is already visible does nothing.
        if (mAlertDialogue != null && !mAlertDialogue.isShowing()) {
            mAlertDialogue.show();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public static final class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }
}
