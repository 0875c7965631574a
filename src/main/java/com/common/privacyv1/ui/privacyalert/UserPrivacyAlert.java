/*
 * Shows a privacy consent alert whose body is HTML, and turns every link into a tap that reports
 * its URL to an AnchorTagClickListener instead of opening it. onCreateContentView runs during base
 * construction; it binds the layout views and routes confirm and decline taps to the inherited
 * item click listener with indices 0 and 1. The alert dismisses when that listener returns true.
 * Sizing is a separate step that subclasses trigger through resetContentViewSize. It sizes the
 * card from getDesireDialogSize, narrows the text to a fixed fraction of the card, and derives a
 * scale factor from the card height that enlarges paddings and text.
 */
package com.common.privacyv1.ui.privacyalert;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.privacyv1.ui.CustomBPUtils;
import com.common.privacyv1.ui.CustomBPWindow;
import com.common.privacyv2.R;

public class UserPrivacyAlert extends CustomBPWindow {
    final static String TAG = UserPrivacyAlert.class.getSimpleName();
    /**
     * Margins in dp per side: 20 horizontally, 70 for the landscape quit alert, and 100
     * vertically.
     */
    static final int HEIGHT_MARGIN_HORIZON = 20;
    static final int HEIGHT_MARGIN_HORIZON_l = 70;
    static final int HEIGHT_MARGIN_VERTICAL = 100;
    /**
     * Text width as a fraction of the card width, applied in resetContentViewSize.
     */
    static final float TEXT_WIDTH_RATIO = .8416f;
    static final float CONFIRM_BTN_WIDTH_RATIO = .756f;
    static final float CONFIRM_BTN_RATIO = .2056f;

    /**
     * Upper bound in dp for the computed card width and, in landscape, for its height.
     */
    static final int MAX_WIDTH_HEIGHT_DP = 350;
    protected TextView mTextV, mTitleTV;
    protected ScrollView scrollView;
    protected LinearLayout contentView;
    /**
     * Portrait card height as a multiple of the card width.
     */
    private static final float ALERT_BG_DEFAULT_RATIO = 1.505f;
    private AnchorTagClickListener anchorListener;
    protected Button confirmBtn;
    protected TextView notAllowText;
    protected Size size;

    public interface AnchorTagClickListener {
        void tagClick(String url);
    }

    public UserPrivacyAlert(Context context, ItemClickListener listener, AnchorTagClickListener anchorClickListener, String contentString) {

        // Null header, prefix and suffix fall back to the class defaults.
        this(context, listener, anchorClickListener, null, null, contentString, null);
    }

    public UserPrivacyAlert(Context context, ItemClickListener listener, AnchorTagClickListener anchorClickListener, String header, String prefixContent, String contentString, String suffixContent) {
        super(context, listener);
        if (header == null) {
            header = getHeader();
        }
        if (prefixContent == null) {
            prefixContent = getPrefixContent();
        }
        if (contentString == null) {
            contentString = getContent();
        }
        if (suffixContent == null) {
            suffixContent = getSuffixContent();
        }
        this.anchorListener = anchorClickListener;
        // The views are already bound at this point because the base constructor ran
        // onCreateContentView, so mTextV is not null here.
        setTextContent(contentString);
        // Overrides the window animation style that the base constructor set.
        mAlertDialogue.getWindow().setWindowAnimations(R.style.DialogNoAnimation);
    }

    @Override
    public View onCreateContentView(Context context) {
        View cv = super.onCreateContentView(context);
        // Taps on the full-screen root, outside the card, dismiss the alert only when
        // clickBackgroundDismiss allows it.
        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickBackgroundDismiss()) {
                    dismiss();
                }
            }
        });
        contentView = (LinearLayout) cv.findViewById(R.id.alertBackground);
        // The empty listener makes the card clickable so it consumes its own taps. Without it, a
        // tap on the card would fall through to the root listener above and could dismiss the
        // alert.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mTextV = (TextView) cv.findViewById(R.id.contentT);
        mTitleTV = (TextView) cv.findViewById(R.id.titleT);
        confirmBtn = (Button) cv.findViewById(R.id.alert_confirm);
        notAllowText = (TextView) cv.findViewById(R.id.alert_notAllow);
        scrollView = (ScrollView) cv.findViewById(R.id.scrollV);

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

        CustomBPUtils.addPressedAnimator(context, confirmBtn, notAllowText);
        return cv;
    }

    /**
     * set anchor text
     *
     * @param contentString
     */
    void setTextContent(String contentString) {

        mTextV.setText(getClickableHtml(contentString));
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; without it the
        // links render but do nothing.
        mTextV.setMovementMethod(LinkMovementMethod.getInstance());

    }

    private String getComposedString() {
        return getHeader() + getPrefixContent() + getContent() + getSuffixContent();

    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                // The URL is read from the URLSpan captured in this closure, so the listener still
                // receives the href after that span is removed from the text.
                if (anchorListener != null) {
                    anchorListener.tagClick(urlSpan.getURL());
                }
            }
        };
        // Adds the ClickableSpan over the same range, using the URLSpan's own flags. The URLSpan
        // is removed.
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * Parses the html text and makes its links report to the anchor listener
     *
     * @param html
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml;
        // Uses FROM_HTML_MODE_COMPACT on API 24 and later, and the legacy single-argument parser
        // below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            spannedHtml = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        else {
            spannedHtml = Html.fromHtml(html);
        }

        // Copied into a mutable builder because the Spanned returned by fromHtml does not allow
        // spans to be added or removed.
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // getSpans returns an array snapshot, so removing spans inside the loop does not disturb
        // the iteration.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    private String getContent() {
        return "";
    }

    //设置header属性
    private String getHeader() {
        return "<h4 style=\"text-align:center;color:red\">温馨提示</h4>";
    }

    private String getPrefixContent() {
        return "";
    }

    protected int alertWidth, alertHeight;
    private double scaleFactor;

    @Override
    protected Size getDesireDialogSize() {
        // Computed once and cached in size. Later calls return the cached value for as long as
        // size stays non-null.
        if (size == null) {

            int maxWidthHeight = dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);

            {
                // Width is the screen width minus 20dp on each side, capped at 350dp.
                int maxWidth = getScreenWidth_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_HORIZON) * 2;
                int targetWidth = Math.min(maxWidth, maxWidthHeight);
                int targetHeight = 0;

                // Example at 1080x2340 px and density 3: width is min(960, 1050)=960, and portrait
                // height is (int)(1.505*960)=1444, under the 2340-600=1740 cap. In landscape at
                // 2340x1080, width is min(2220, 1050)=1050 and height is min(960, 1050)=960.
                if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    maxWidth = getScreenHeight_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_VERTICAL) * 2;
                    targetHeight = (int) (ALERT_BG_DEFAULT_RATIO * targetWidth);
                    targetHeight = Math.min(maxWidth, targetHeight);
                } else {

                    maxWidth = getScreenHeight_static(getContext()) - dip2px(getContext(), HEIGHT_MARGIN_HORIZON) * 2;
                    targetHeight = Math.min(maxWidth, maxWidthHeight);
                }
                size = new Size(targetWidth, targetHeight);
            }
        }
        return size;
    }

    /**
     * dialog window content view size reset by java code
     */
    protected void resetContentViewSize() {

        // Skipped once the Activity has been collected, since every dimension below needs its
        // display metrics.
        if (getContext() != null) {
            // The cast requires the card's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.width = getDesireDialogSize().getWidth();
            layoutParams.height = getDesireDialogSize().getHeight();
            contentView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams_text = mTextV.getLayoutParams();
            layoutParams_text.width = (int) (layoutParams.width * TEXT_WIDTH_RATIO);
            mTextV.setLayoutParams(layoutParams_text);

            alertHeight = layoutParams.height;
            afterLayoutAlertContent(layoutParams.width, layoutParams.height);

            // Runs after the size is applied, so the scale factor reflects the final card height.
            setScaleFactor(alertHeight);
        }
    }

    /**
     * after set dialog content view size
     */
    protected void afterLayoutAlertContent(int width, int height) {
        this.alertWidth = width;
        this.alertHeight = height;
    }

    /**
     * set scale factor from the alert height
     *
     * @param height
     */
    private void setScaleFactor(int height) {
        // An orientation of 1 is Configuration.ORIENTATION_PORTRAIT. The base is the card height
        // in dp that gives a factor of 1: 254 in portrait and 271 otherwise. For example, 1444 px
        // at density 3 converts to 481 dp, and 481/254 gives about 1.894.
        int baseDp = getOrientation() == 1 ? 254 : 271;
        scaleFactor = px2dip(getContext(), height) * 1.0 / baseDp;
        afterLayoutWithScaleFactor((float) scaleFactor);
    }

    /**
     * Scales the content paddings and text sizes by the given factor
     *
     * @param factor
     */
    protected void afterLayoutWithScaleFactor(float factor) {
        // Scales the current paddings and text sizes rather than stored originals, so each call
        // multiplies on top of any earlier one.
        int paddingLeft = contentView.getPaddingLeft();
        int paddingRight = contentView.getPaddingRight();
        int paddingTop = contentView.getPaddingTop();
        int paddingBottom = contentView.getPaddingBottom();

        contentView.setPadding((int) (paddingLeft * factor), (int) (paddingTop * factor), (int) (paddingRight * factor), (int) (paddingBottom * factor));

        // getTextSize returns pixels, hence COMPLEX_UNIT_PX, which avoids a second density
        // conversion.
        mTextV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextV.getTextSize() * factor);
        mTitleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTV.getTextSize() * factor);
    }

    private String getSuffixContent() {
        return "";
    }

    /**
     * Read by the base constructor's setCancelable, so the back key does not cancel this alert.
     */
    protected boolean allowBackPress() {
        return false;
    }

    protected int getMainLayoutId() {
        return 0;
    }

    @Override
    protected void configuration() {
        super.configuration();
    }

    /**
     * id is the button index, 0 for confirm and 1 for decline, and it is passed along with the
     * view's resource id. If itemClick returns true, viewDismiss is notified and the alert is
     * dismissed.
     */
    void bindingClickWithView(final View view, final int id) {
        if (CustomBPUtils.getSupportStateListAnimator()) {
            // When the helper reports state list animator support, the view is disabled and the
            // callback runs 60 ms later on this thread's looper. Disabling the view blocks further
            // taps during the delay, and a false result re-enables it.
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mItemClick.itemClick(view.getId(), id)) {
                        mItemClick.viewDismiss();
                        dismiss();
                    } else {
                        view.setEnabled(true);
                    }
                }
            }, 60);

        } else {
            if (mItemClick.itemClick(view.getId(), id)) {
                mItemClick.viewDismiss();
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public static int getScreenWidth_static(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight_static(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 350dp at density
        // 3 gives 1050.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Applies the same rounding in reverse; for example, 1444 px at density 3 gives 481.
        return (int) (pxValue / scale + 0.5f);
    }

}
