/*
 * A variant of the Sub7 limit alert. Its HTML body comes from the configured duration limit text,
 * or from a bundled total-time string when that value is empty or missing. Everything else is
 * inherited.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.certification.ConstantValue;
import com.common.common.certification.R;

public class Alert_Sub71_CustomBP extends Alert_Sub7_CustomBP {
	public Alert_Sub71_CustomBP(Context context, CustomBPWindow.ItemClickListener itemClick) {
		super(context, itemClick);
	}

	@Override
	protected String getAlertString(){
		String temp_limit_double = ConstantValue.getValue(ConstantValue.CERTIFICATION_LIMIT_TIME_DURATION);
		boolean isLimitDoubleNotNull=!TextUtils.isEmpty(temp_limit_double);
		return isLimitDoubleNotNull?temp_limit_double:getContext().getString(R.string.com_certification_alert_underage_xianzhi_totaltime);
	}
	
}
