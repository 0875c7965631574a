/*
 * A variant of the Sub7 limit alert that the user can close. The close button is shown, both it
 * and the next button only dismiss the alert, the next button is relabelled, and back press is
 * allowed. Its HTML body comes from the configured result text or a bundled fallback.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.common.certification.ConstantValue;
import com.common.common.certification.R;

public class Alert_Sub72_CustomBP extends Alert_Sub7_CustomBP {
    public Alert_Sub72_CustomBP(Context context, CustomBPWindow.ItemClickListener itemClick) {
        super(context, itemClick);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Replaces the listener set by the Sub7 constructor, so pressing next no longer reports
        // value 11 through bindingClickWithView.
        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nextBTN.setText(R.string.com_certification_alert_btn_gogame);
    }

    @Override
    protected String getAlertString() {
        String temp_limit_result = ConstantValue.getValue(ConstantValue.CERTIFICATION_LIMIT_RESULT);
        boolean isLimitResultNotNull = !TextUtils.isEmpty(temp_limit_result);
        return isLimitResultNotNull ? temp_limit_result : getContext().getString(R.string.com_certification_alert_underage_xainzhi_protocol);
    }

    @Override
    protected boolean isAllowBackPress() {
        return true;
    }
}
