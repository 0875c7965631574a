/*
 * Shows a real-name entry step inside the shared alert frame. afterLayoutAlertContent inflates a
 * portrait or landscape layout into subContentV, binds the name and identification fields, the
 * next button and a tip line, and fills the top text from a configured value or a built-in string.
 * Each keystroke is copied into nameText or identificationText and reported to the
 * EditTextChangeListener. Pressing next either writes an error into the tip line or passes both
 * values to the listener and reports the click through bindingClickWithView. Outside code can
 * replace the tip text through doExtraThing with code 21, or toggle the next button.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.common.certification.ConstantValue;
import com.common.common.certification.R;
import com.common.common.certification.tools.CheckIdCardUtils;
import com.common.common.certification.tools.ResourceUtils;
import com.common.common.certification.tools.ScaleViewUtil;

public class Alert_Sub2_CustomBP extends Alert_CustomBP {

	
	/**
	 * Code accepted by doExtraThing for replacing the tip line text; with this code, extraData
	 * must be a String.
	 */
	public static int EXTRA_STATE_CODE_RESET_ALERT_MSG=21;
	public int EXTRA_STATECODE;
	
	protected EditText nameEdit,identificationEdit;
	
	protected Button nextBTN;
	
	protected String nameText="";
	private String identificationText="";
	
	
	
	protected LinearLayout btnFather;
	
	private RelativeLayout bottomR;
	
	private EditTextChangeListener mEditChangeListener;
	
	protected TextView afterShiWantips;
	
	private TextView newTitle;
	private ScrollView newTitleS;
	
	/**
	 * Keeps the listener for keystroke and confirm callbacks. It may be null: typing is then not
	 * reported, and the next button skips validation.
	 */
	public Alert_Sub2_CustomBP(Context context,CustomBPWindow.ItemClickListener itemClick,EditTextChangeListener editListener) {
		super(context, itemClick);
		this.mEditChangeListener = editListener;
	}
	
	/**
	 * When the flag is set, the close button dismisses the alert and reports its view id with
	 * value 2 to the item click listener. If the layout provides closeBtnReplace, that view is
	 * shown with the same behaviour and closeBtn is hidden.
	 */
	public Alert_Sub2_CustomBP(Context context,boolean isCloseBtnEnableAndVisible,CustomBPWindow.ItemClickListener itemClick,EditTextChangeListener editListener) {
		this(context,itemClick,editListener);
		if(isCloseBtnEnableAndVisible){
			closeBtn.setVisibility(View.VISIBLE);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					mItemClick.itemClick(v.getId(), 2);
				}
			});
			if(closeBtnReplace != null){
				closeBtnReplace.setVisibility(View.VISIBLE);
				closeBtn.setVisibility(View.GONE);
				closeBtnReplace.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
						mItemClick.itemClick(v.getId(), 2);
					}
				});
			}
		}
	}
	
	@Override
	protected void afterLayoutAlertContent(int screenWidth, int screenHeight) {
		super.afterLayoutAlertContent(screenWidth, screenHeight);
		// Landscape uses the _l layout. Both layouts need every id looked up below, because the
		// later calls use these views without null checks.
		getContext().getLayoutInflater().inflate(isPortrait()?R.layout.certification_alert_sub2:R.layout.certification_alert_sub2_l,subContentV);
		
		nameEdit = (EditText)subContentV.findViewById(R.id.nameEditText);
		identificationEdit = (EditText)subContentV.findViewById(R.id.identificationEditText);
		nextBTN = (Button)subContentV.findViewById(R.id.nextBTN);
		afterShiWantips = (TextView)subContentV.findViewById(R.id.aftershiwantips);
		btnFather=(LinearLayout) subContentV.findViewById(R.id.btnFather);
		bottomR=(RelativeLayout) subContentV.findViewById(R.id.bottomR);
		
		newTitle = (TextView)subContentV.findViewById(R.id.newTitle);
		newTitleS = (ScrollView)subContentV.findViewById(R.id.newTitleS);
		
		// An empty or missing configured value falls back to the bundled subtitle. The text is
		// parsed as HTML, and LinkMovementMethod makes any links in it clickable.
		String temp_limit_start = ConstantValue.getValue(ConstantValue.CERTIFICATION_LIMIT_START);
		boolean isLimitNotNull=!TextUtils.isEmpty(temp_limit_start);
		newTitle.setText(Html.fromHtml(isLimitNotNull?temp_limit_start:getContext().getString(R.string.com_certification_alert_underage_xianzhi_subtitle)));
		newTitle.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		nameEdit.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void afterTextChanged(Editable editEnd){
				// Concatenation turns the Editable into a plain String, so nameText holds the
				// field's full current text. Type 1 marks the name field to the listener.
				nameText = editEnd+"";
				if(mEditChangeListener != null)
					mEditChangeListener.textChanged(R.id.nameEditText, nameText, 1);
				resetNextBTNState();
			}
			
			@Override
			public void beforeTextChanged(CharSequence strStart, int arg1, int arg2, int arg3) {

			}
			
			@Override
			public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

			}
		});
		
		identificationEdit.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				// Same pattern as the name field, with type 2 for the identification field.
				identificationText = s+"";
				if(mEditChangeListener != null){
					  
					mEditChangeListener.textChanged(R.id.identificationEditText, identificationText, 2);
				}
				resetNextBTNState();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
		
		nextBTN.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Validation runs only when a listener exists. The name needs at least two
				// characters: "A" shows the name error, while "AB" moves on to the identification
				// check. Any failure sets the error text and returns before bindingClickWithView,
				// so the click is not reported.
				if(mEditChangeListener !=null){
					if(nameText.length() > 1){
						if(CheckIdCardUtils.validateCardOnly15And18(identificationText)){
							mEditChangeListener.afterClickConfirm(nameText, identificationText);
						}else{
							afterShiWantips.setText(R.string.com_certification_alert_identification_error);
							return;
						}
					}else{
						afterShiWantips.setText(R.string.com_certification_alert_name_error);
						return ;
					}
				}
				// Reached after a successful confirm, or at once when no listener is set. The
				// click is reported with value 1.
				bindingClickWithView(v, 1); 
				
				
			}
		});
		CustomBPUtils.addPressedAnimator(getContext(), nextBTN);
		
		resetContentViewSize();
	}
	
	@Override
	protected void afterLayoutWithScaleFactor(float scaleFactor) {
		super.afterLayoutWithScaleFactor(scaleFactor);
		ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor, newTitle,newTitleS,btnFather,nameEdit,identificationEdit,bottomR,afterShiWantips,nextBTN);
	}
	
	private void resetNextBTNState(){
	}
	
	/**
	 * Only nextBTN changes state here; the text fields stay editable.
	 */
	public void disableBtnsAfterClickNect(){
		nextBTN.setEnabled(false);
	}
	
	public void enableBtnsAfterReset(){
		nextBTN.setEnabled(true);
	}

	/**
	 * Runs only in landscape. It looks up an integer resource by name and, if the app defines it,
	 * treats it as dp, converts it with dip2px and applies it as the tip line's bottom margin.
	 * Without the resource, the existing params are set back unchanged.
	 */
	private void resetContentViewSize(){
		
		if(getOrientation() == Configuration.ORIENTATION_LANDSCAPE){
			RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) afterShiWantips.getLayoutParams();
			ResourceUtils.ResourceBean res = new ResourceUtils.ResourceBean("Certification_afterShiWantips_bottomMargin", "integer");
			if(ResourceUtils.checkResourceIdExisted(getContext(), res)){
				int afterShiWantips_bottomMargin = ResourceUtils.getResourceIntegerValue(getContext(), res);
				params.bottomMargin = dip2px(getContext(), afterShiWantips_bottomMargin);
			}
			afterShiWantips.setLayoutParams(params);
		}
	}
	
	@Override
	public boolean doExtraThing(int extraStateCode,Object extraData){
		super.doExtraThing(extraStateCode,extraData);
		if(extraStateCode == EXTRA_STATE_CODE_RESET_ALERT_MSG){
			String msg = (String) extraData;
			if(afterShiWantips != null){
				afterShiWantips.setText(msg);
			}
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected boolean isAdaptToKeyboard() {
		return true;
	}
	
	protected boolean isBeforeShiWan() {
		return true;
	}
	
	/**
	 * Callback contract for the entry step. textChanged gets the field id, its full text, and 1
	 * for name or 2 for identification. afterClickConfirm receives both values once they pass
	 * validation.
	 */
	public interface EditTextChangeListener{
		public void afterClickConfirm(String name,String identification);
		public void textChanged(int editId,String editText,int editType);
		public void clickBack();
	}
	
}
