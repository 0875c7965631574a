/*
 * Wraps an Android Dialog for pop-up alerts. The constructor builds and styles the dialog once,
 * asking subclasses for its width and content view. The public methods show it, dismiss it after a
 * delay, or forward its dismissal to an OnDismissListener. The owning Activity is held only
 * weakly, so getContext can return null once the Activity is gone.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.certification.R;

import java.lang.ref.WeakReference;

public abstract class BasePopUpAlert {

	protected Dialog mAlertDialogue;

	protected WeakReference<Activity> mContext;

	private OnDismissListener onDismssListener;

	public static final class Size {

		private final int mWidth;

		private final int mHeight;

		public Size(final int width, final int height) {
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

    /**
     * Calls the abstract hooks getDesireDialogSize and onCreateContentView while the subclass is
     * still being constructed, so their overrides must not depend on the subclass's own field
     * initializers. requestWindowFeature comes before setContentView because Android rejects
     * feature requests once content has been added. Only the width from Size is applied; the
     * height is always wrap content.
     */
    public BasePopUpAlert(Activity context) {
		mContext = new WeakReference<Activity>(context);

		mAlertDialogue = new Dialog(context);

		final Window window =mAlertDialogue.getWindow();
		
		mAlertDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);

		window.getDecorView().setPadding(0, 0, 0, 0);

		final WindowManager.LayoutParams wlp = window.getAttributes();

		wlp.width = getDesireDialogSize().getWidth();
		wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

		window.setAttributes(wlp);
		
		window.setWindowAnimations(R.style.DialogNoAnimation);
		
		mAlertDialogue.setContentView(getLayoutView(context));

		mAlertDialogue.setCanceledOnTouchOutside(clickBackgroundDismiss());
		mAlertDialogue.setCancelable(allowBackPress());
		mAlertDialogue.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}
    
	protected View getLayoutView(Context context) {
		return onCreateContentView(context);
	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		onDismssListener = onDismissListener;
		// Each call replaces the dialog's listener, so only the last OnDismissListener registered
		// is notified.
		mAlertDialogue.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				onDismssListener.onDismiss();
			}
		});
	}

	protected abstract Size getDesireDialogSize();

	public abstract View onCreateContentView(Context context);
	
	protected Activity getContext() {

		if (mContext != null) {
			return mContext.get();
		}

		return null;
	}

	public void dismiss() {
		// The dismissal is posted 500 ms later on a Handler tied to the calling thread's Looper,
		// so this must be called from a thread that has one, such as the main thread.
		if (mAlertDialogue != null) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAlertDialogue.dismiss();
				}
			}, 500);
		}
	}
	
	public void showPopupWindow(){
		
		// Skips show when the dialog is already showing, so repeated calls do not stack.
		if (mAlertDialogue != null&&!mAlertDialogue.isShowing()) {
			mAlertDialogue.show();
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
	
	public interface OnDismissListener{
		public void onDismiss();
	}
}
