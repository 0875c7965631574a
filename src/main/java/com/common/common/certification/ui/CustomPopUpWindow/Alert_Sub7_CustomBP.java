/*
 * Shows a limit notice inside the shared alert frame. The constructor sets the title and wires the
 * next button to report value 11 through bindingClickWithView. afterLayoutAlertContent inflates
 * the portrait or landscape layout, binds the views and renders getAlertString as clickable HTML.
 * Subclasses change the body by overriding getAlertString, and can replace the next button
 * listener once this constructor returns.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.common.certification.ConstantValue;
import com.common.common.certification.R;
import com.common.common.certification.tools.ScaleViewUtil;

public class Alert_Sub7_CustomBP extends Alert_CustomBP {


    public static int EXTRA_STATE_CODE_RESET_ALERT_MSG = 21;
    public int EXTRA_STATECODE;
    protected TextView subTitleV, subSubTitleV;
    public TextView subSubTipsTitleV;
    protected Button nextBTN;
    protected String nameText = "";
    private String identificationText = "";

    private TextView newTitle;
    private ScrollView newTitleS;


    public Alert_Sub7_CustomBP(Context context, CustomBPWindow.ItemClickListener itemClick) {
        super(context, itemClick);
        titleV.setText(R.string.com_certification_alert_underage_xianzhi_title);
        // nextBTN is assigned in afterLayoutAlertContent, so that method must already have run by
        // this point, or this call throws NullPointerException.
        nextBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, 11);
            }
        });
    }

    @Override
    protected void afterLayoutAlertContent(int screenWidth, int screenHeight) {
        super.afterLayoutAlertContent(screenWidth, screenHeight);
        getContext().getLayoutInflater().inflate(isPortrait() ? R.layout.certification_alert_sub7 : R.layout.certification_alert_sub7_l, subContentV);
        nextBTN = (Button) subContentV.findViewById(R.id.nextBTN);
        subTitleV = (TextView) subContentV.findViewById(R.id.subtitle);
        subSubTitleV = (TextView) subContentV.findViewById(R.id.subSubTitle);

        newTitle = (TextView) subContentV.findViewById(R.id.newTitle);
        newTitleS = (ScrollView) subContentV.findViewById(R.id.newTitleS);

        // getAlertString can be overridden, so a subclass decides this text. Html.fromHtml
        // together with LinkMovementMethod keeps any links in it clickable.
        newTitle.setText(Html.fromHtml(getAlertString()));
        newTitle.setMovementMethod(LinkMovementMethod.getInstance());

        CustomBPUtils.addPressedAnimator(getContext(), nextBTN);

        resetContentViewSize();

    }

    /**
     * Uses the configured time-area text unless it is empty or missing, and otherwise the bundled
     * string.
     */
    protected String getAlertString() {
        String temp_limit_area = ConstantValue.getValue(ConstantValue.CERTIFICATION_LIMIT_TIME_AREA);
        boolean isLimitAreaNotNull = !TextUtils.isEmpty(temp_limit_area);
        return isLimitAreaNotNull ? temp_limit_area : getContext().getString(R.string.com_certification_alert_underage_xianzhi_timearea);
    }


    @Override
    protected void afterLayoutWithScaleFactor(float scaleFactor) {
        super.afterLayoutWithScaleFactor(scaleFactor);
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleFactor, newTitle, newTitleS, subTitleV, subSubTitleV, nextBTN);
    }


    public void disableBtnsAfterClickNect() {
        nextBTN.setEnabled(false);
    }

    public void enableBtnsAfterReset() {
        nextBTN.setEnabled(true);
    }

    private void resetContentViewSize() {
    }

    private void resetNextBTNState() {
    }

    @Override
    public boolean doExtraThing(int extraStateCode, Object extraData) {
        super.doExtraThing(extraStateCode, extraData);
        return false;

    }

    @Override
    protected boolean isAdaptToKeyboard() {
        return true;
    }

}
