/*
 * A dialog that clears its window animation once it gains focus. The animation set before showing
 * is used to open it, and dismissal then runs with none.
 */
package com.common.common.baseview.basealert;

import android.content.Context;

public class BaseFullPageDialog extends BaseDialog {
    public BaseFullPageDialog(Context context) {
        super(context);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 关闭动画
        if(hasFocus)
            getWindow().setWindowAnimations(0);
    }
}
