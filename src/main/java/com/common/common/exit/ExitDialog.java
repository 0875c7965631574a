/*
 * A centered, title-less exit confirmation dialog: onCreate builds the layout and sizes the
 * window, the yes button runs a caller-supplied listener, and the no button cancels. onStart and
 * onStop are forwarded to an optional ExitDialogListener. setPositiveListener must be called
 * before the dialog is first shown, because onCreate reads that listener only once.
 */
package com.common.common.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.common.R;
import com.common.common.utils.CommonUtil;

public class ExitDialog extends Dialog {

    private ExitDialogListener dialogListener;
    /**
     * Read only inside init, so a value set after the first show never reaches the button.
     */
    private View.OnClickListener onPositiveClickListener;

    public ExitDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ExitDialog(Context context) {
        super(context);
    }

    public void setDialogListener(ExitDialogListener listener) {
        this.dialogListener = listener;
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.onPositiveClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(getContext());
    }

    /**
     * requestWindowFeature must run before setContentView, or Android throws once content exists.
     */
    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.com_exit_dialog);
        setCancelable(true);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The 280 by 200 dp size is converted to pixels so the dialog keeps its size across screen
        // densities. The 0.8 dim amount darkens the screen behind it.
        lp.width = CommonUtil.dip2px(context, 280);
        lp.height = CommonUtil.dip2px(context, 200);
        lp.dimAmount = 0.8F;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);

        // With no positive listener, the yes button has no click handler and does nothing.
        if (onPositiveClickListener != null){
            findViewById(R.id.com_exit_submityes_btn).setOnClickListener(onPositiveClickListener);
        }

        findViewById(R.id.com_exit_submitno_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls cancel rather than dismiss, so an OnCancelListener passed to the
                // constructor also fires.
                cancel();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dialogListener != null) {
            dialogListener.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dialogListener != null) {
            dialogListener.onStop();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void cancel(){
        super.cancel();
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

}
