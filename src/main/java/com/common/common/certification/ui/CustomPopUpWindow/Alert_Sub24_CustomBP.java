/*
 * Subclass of Alert_Sub2_CustomBP that overrides isAllowBackPress to return true. Because the
 * constructor checks that method, the close button is shown and set to dismiss the window.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.view.View;

public class Alert_Sub24_CustomBP extends Alert_Sub2_CustomBP {

    public Alert_Sub24_CustomBP(Context context, ItemClickListener itemClickListener,
                               final EditTextChangeListener textChangeListener) {
        super(context, itemClickListener, textChangeListener);
        // This runs after the superclass constructor, so closeBtn has already been found. Here it
        // is always true unless a further subclass overrides it.
        if (isAllowBackPress()) {
            closeBtn.setVisibility(View.VISIBLE);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    protected boolean isAllowBackPress() {
        return true;
    }
}
