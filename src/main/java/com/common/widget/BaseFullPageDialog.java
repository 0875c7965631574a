/*
 * Turns off window animations once the dialog's window has gained focus.
 */
package com.common.widget;

import android.content.Context;

public class BaseFullPageDialog extends BaseDialog {

    public BaseFullPageDialog(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus arrives after the window is already showing, so this affects later transitions,
        // such as dismissal.
        if (hasFocus) {
            getWindow().setWindowAnimations(0);
        }
    }
}
