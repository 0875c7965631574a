/*
 * Shows a scaled no-network alert with a settings button and a refresh button. Everything runs
 * inside the BaseAlert constructor. First getMainLayoutId picks the layout, then configuration
 * binds the views. After that getScaleFactor computes a ratio from the screen size, and
 * afterLayoutScaleFactor applies it to the bound views. Button taps reach the ItemClickListener as
 * positions 1 and 2.
 */
package com.common.common.basealert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.common.baseview.basealert.CustomAlert;
import com.common.common.baseview.basealert.CustomScaleAlert;
import com.common.common.baseview.basealert.tools.CustomAlertUtils;
import com.common.common.baseview.basealert.tools.ScaleViewUtil;
import com.common.common.nonet.R;

public class CustomNoNetPage extends CustomScaleAlert {
    public CustomNoNetPage(Context context, CustomAlert.ItemClickListener itemClick) {
        super(context, itemClick);
    }

    /**
     * Assigned in configuration, which runs during the superclass constructor. These fields have
     * no initializers, so the values survive; adding "= null" here would wipe them after
     * construction.
     */
    private ImageView imageView;
    private TextView textV1;
    private TextView textV2;
    private Button button1;
    private Button button2;

    @Override
    protected int getMainLayoutId() {
        // Orientation is read once while the alert is built, so a later rotation does not swap the
        // layout.
        return isPortrait() ? R.layout.custom_nonet_page_l : R.layout.custom_nonet_page_l_l;
    }

    @Override
    protected void configuration(View view) {
        super.configuration(view);
        imageView = view.findViewById(R.id.custom_no_net);
        textV1 = view.findViewById(R.id.text1);
        textV2 = view.findViewById(R.id.text2);
        button1 = view.findViewById(R.id.go_setting);
        button2 = view.findViewById(R.id.go_refresh);
        // Tag 1 marks the settings button and tag 2 the refresh button. The listener gets the tag
        // as its position argument, and returning true closes the alert.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, 1);
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, 2);
            }
        });

        CustomAlertUtils.addPressedAnimator(getContext(), button1, button2);
    }

    @Override
    public void afterLayoutScaleFactor(float factor, View popupView) {

        // The parents of the buttons and the image are scaled too, so their margins and padding
        // stay in proportion with the children.
        ViewGroup group1 = (ViewGroup) button1.getParent();
        ViewGroup group2 = (ViewGroup) imageView.getParent();
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(factor, imageView, textV1, textV2, button1, button2, group1, group2);
    }

    /**
     * @return 根据UI图尺寸计算的适配比例
     * 坐标和宽度 * 比例 = 实际尺寸
     */
    @Override
    public float getScaleFactor() {
        float uiDesignWidth = 393f;   // 竖版UI图宽度
        float uiDesignHeight = 377f;  // 横版UI图高度

        // For example, a portrait screen 411dp wide gives 411 / 393 ≈ 1.046, and a landscape
        // screen 360dp high gives 360 / 377 ≈ 0.955.
        if (isPortrait()) {
            return CustomAlertUtils.getScreenDPWidth(getContext()) / (uiDesignWidth);
        } else {
            return CustomAlertUtils.getScreenDPHeight(getContext()) / (uiDesignHeight);
        }
    }
}
