/*
 * Variant of the privacy alert that replaces the body with a fixed HTML notice holding two links,
 * plays a scale animation on the card, and sizes itself while its content is being built. Its card
 * uses different aspect ratios per orientation, and unlike the parent it can be cancelled by the
 * back key or a tap outside the card.
 */
package com.common.privacyv1.ui.privacyalert;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.privacyv2.R;

public class UserPrivacyQuitAlert extends UserPrivacyAlert {

    static final float QuitALERT_BG_DEFAULT_RATIO_l = 0.576f;
    static final float QuitALERT_BG_DEFAULT_RATIO = 0.727f;

    public UserPrivacyQuitAlert(Context context, ItemClickListener listener, AnchorTagClickListener anchorClickListener, String contentString) {
        super(context, listener, anchorClickListener, contentString);
        // Runs after the parent constructor, so this fixed text overwrites whatever contentString
        // produced; both links still report to the anchor listener.
        setTextContent("<font color= #8b8f96>根据相关规定需同意<a href=\"http://privacy.html\">《隐私政策》</a>和<a href=\"http://xieyi.html\">《用户协议》</a>，我们才能为您服务，我们会保障您的隐私安全；<br/><br/>若您仍然不同意本隐私和协议，很遗憾我们将无法继续为您提供服务。");
    }

    @Override
    public View onCreateContentView(Context context) {
        View cv = super.onCreateContentView(context);
        contentView = (LinearLayout) cv.findViewById(R.id.alertBackground);
        mTextV = (TextView) cv.findViewById(R.id.contentT);
        confirmBtn = (Button) cv.findViewById(R.id.alert_confirm);
        notAllowText = (TextView) cv.findViewById(R.id.alert_notAllow);
        scrollView = (ScrollView) cv.findViewById(R.id.scrollV);

        {
            //添加动画

            Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.privacyv2_dialog_scale_big);
            // fillAfter keeps the card at the animation's final transform instead of snapping back
            // when the animation ends.
            loadAnimation.setFillAfter(true);
            contentView.startAnimation(loadAnimation);
        }

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    bindingClickWithView(view, 0);
                }
            }
        });

        notAllowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClick != null) {
                    bindingClickWithView(view, 1);
                }
            }
        });
        // Sizing happens during base construction here. getContext already works because the base
        // constructor stores the Activity before building content.
        resetContentViewSize();
        return cv;
    }

    protected boolean isPortrait() {
        return getOrientation() == 1;
    }

    @Override
    protected Size getDesireDialogSize() {
        if (size == null) {

            // Landscape uses a 70dp side margin instead of 20dp, and there the ratio derives width
            // from height rather than the reverse.
            int margin = isPortrait() ? HEIGHT_MARGIN_HORIZON : HEIGHT_MARGIN_HORIZON_l;
            {
                float ratio = isPortrait() ? QuitALERT_BG_DEFAULT_RATIO : QuitALERT_BG_DEFAULT_RATIO_l;

                int maxWidthHeight = dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
                int maxWidth = getScreenWidth_static(getContext()) - dip2px(getContext(), margin) * 2;
                int targetWidth = Math.min(maxWidth, maxWidthHeight);
                int targetHeight = 0;

                // Portrait example at 1080x2340 px and density 3: width is min(960, 1050)=960 and
                // height is (int)(0.727*960)=697.
                if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    maxWidth = getScreenHeight_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_VERTICAL) * 2;
                    targetHeight = (int) (ratio * targetWidth);
                    targetHeight = Math.min(maxWidth, targetHeight);
                } else {

                    maxWidth = getScreenHeight_static(getContext()) - dip2px(getContext(), margin) * 2;
                    targetHeight = Math.min(maxWidth, maxWidthHeight);
                    // Landscape example at 2340x1080 px and density 3: height is min(1080-420,
                    // 1050)=660 and width is (int)(660/0.576)=1145, so the 350dp cap does not
                    // bound the width here.
                    targetWidth = (int) (targetHeight / ratio);
                }
                size = new Size(targetWidth, targetHeight);
            }
        }
        return size;
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.privacyv2_userprivacyquit_l;
    }

    @Override
    protected boolean allowBackPress() {
        // Makes the alert cancelable by the back key through the base constructor's setCancelable.
        return true;
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        // Enables both the dialog's outside-touch cancel and the parent's root-view tap dismissal.
        return true;
    }
}
