/*
 * Shows a result step with a message, an image and one button inside the shared alert frame.
 * afterLayoutAlertContent inflates the portrait or landscape layout and binds the views. The next
 * button only dismisses the alert, and so does the close button, which is shown because
 * isAllowBackPress returns true; neither reports to the item click listener.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.common.certification.R;
import com.common.common.certification.tools.ScaleViewUtil;

public class Alert_Sub3_CustomBP extends Alert_CustomBP {
	
	private TextView successT;
	private TextView successTT;
	private Button nextBTN;
	private LinearLayout successFather;
	private ImageView imageView;
	public Alert_Sub3_CustomBP(Context context, CustomBPWindow.ItemClickListener itemClick) {
		super(context, itemClick);
		// isAllowBackPress is overridden below to return true, so the close button is always shown
		// for this step.
		if(isAllowBackPress()){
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
	protected void afterLayoutAlertContent(int screenWidth, int screenHeight) {
		super.afterLayoutAlertContent(screenWidth, screenHeight);
		getContext().getLayoutInflater().inflate(isPortrait()?R.layout.certification_alert_sub3:R.layout.certification_alert_sub3_l,subContentV);
		
		nextBTN = (Button) subContentV.findViewById(R.id.nextBTN);
		successFather=(LinearLayout) subContentV.findViewById(R.id.successFather);
		imageView = (ImageView) subContentV.findViewById(R.id.imageV);
		
		successT = (TextView) subContentV.findViewById(R.id.successT);
		successTT = (TextView) subContentV.findViewById(R.id.successTTip);
		nextBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		CustomBPUtils.addPressedAnimator(getContext(), nextBTN);
	}
	
	@Override
	protected void afterLayoutWithScaleFactor(float scaleFactor) {
		super.afterLayoutWithScaleFactor(scaleFactor);
		// Passes every view bound in afterLayoutAlertContent to the scale-factor pass, after the
		// superclass has scaled its own views.
		ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor,successTT,nextBTN,successT,imageView,successFather);
	}
	@Override
	protected boolean isAllowBackPress() {
		return true;
	}
}
