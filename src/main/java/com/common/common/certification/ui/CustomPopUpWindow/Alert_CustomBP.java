/*
 * Centered alert built on CustomBPWindow. It sizes its background from the screen size and
 * orientation, then scales the title and close button to fit. onCreateContentView finds the views,
 * some by resource name at runtime, and then calls resetContentViewSize. That method applies the
 * cached size, derives the title height and close button margins, records alertWidth and
 * alertHeight, and computes a scale factor that subclasses receive through
 * afterLayoutWithScaleFactor. Back-press and outside-tap dismissal both follow isAllowBackPress.
 * Clicks routed through bindingClickWithView dismiss the window when the listener returns true.
 */
package com.common.common.certification.ui.CustomPopUpWindow;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.certification.LogControl;
import com.common.common.certification.R;
import com.common.common.certification.tools.KeyboardUtilsTemp;
import com.common.common.certification.tools.ResourceUtils;

public class Alert_CustomBP extends CustomBPWindow {
    /**
     * This caps the dialog's main dimension at 400 dp, converted to pixels at the current density.
     */
    static final int MAX_WIDTH_HEIGHT_DP = 400;

    /**
     * In portrait this is height divided by width. In landscape (the _l constant) it is width
     * divided by height.
     */
    static final float ALERT_RATIO = 1.289f;
    static final float ALERT_RATIO_l = 1.493f;

    /**
     * This is the title bar height as a fraction of the alert height, for portrait and landscape.
     */
    static final float ALERT_TITLE_RATIO = 0.14f;
    static final float ALERT_TITLE_RATIO_l = 0.165f;

    private static final int KEYBOARD_SHOW_VERTICAL_OFFSET = 200;

    public static boolean isBanhaoBag;

    public Alert_CustomBP(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    protected BasePopUpAlert.Size getDesireDialogSize() {
        // The size is computed once per instance. A later orientation change does not recompute
        // it.
        if (size == null) {
            int maxSize = dip2px(getContext(), MAX_WIDTH_HEIGHT_DP);
            if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                // Example: a 1080 px wide screen at density 3 gives 1080 - 150 = 930, which is
                // under the 1200 cap. The height is then (int)(930 * 1.289 + 0.5) = 1199.
                final int width = Math.min(getScreenWidth(getContext()) -
                        dip2px(getContext(), 50), maxSize);
                final int height = (int) (width * ALERT_RATIO + 0.5);
                size = new BasePopUpAlert.Size(width, height);
            } else {
                // In landscape the height is bounded first and the width follows. Example: 1080 px
                // at density 3 gives a height of 930 and a width of (int)(930 * 1.493 + 0.5) =
                // 1388.
                final int height = Math.min(getScreenHeight(getContext()) -
                        dip2px(getContext(), 50f), maxSize);
                final int width = (int) (height * ALERT_RATIO_l + 0.5);
                size = new BasePopUpAlert.Size(width, height);
            }
        }
        return size;
    }

    private BasePopUpAlert.Size size;

    @Override
    protected boolean allowBackPress() {
        return isAllowBackPress();
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        return isAllowBackPress();
    }

    /**
     * The default false makes both back press and tapping the background do nothing. Subclasses
     * such as Alert_Sub24_CustomBP return true.
     */
    protected boolean isAllowBackPress() {
        return false;
    }

    protected boolean isAdaptToKeyboard() {
        return false;
    }

    private void resetKeyboardShowContentView(int keyboardHeight) {
        if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fatherView.getLayoutParams();
            // Example: a 2400 px screen with an alert height of 1199 leaves (2400 - 1199) / 2 =
            // 600. A 900 px keyboard then gives a bottom margin of (900 - 600) * 2 = 600.
            params.bottomMargin = (keyboardHeight - (CustomBPUtils.getDeviceScreenSize(getContext()).y - alertHeight) / 2) * 2;
            // The android.transition classes exist from KITKAT onward. On older versions the
            // margin changes without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AutoTransition transition = new AutoTransition();
                transition.setDuration(200);
                TransitionManager.beginDelayedTransition(fatherView, transition);
            }
            fatherView.setLayoutParams(params);
        }

    }

    private void resetKeyboardHiddenContentView() {
    }

    protected boolean isPortrait() {
        return getOrientation() == Configuration.ORIENTATION_PORTRAIT;
    }

    protected RelativeLayout contentView;
    protected RelativeLayout fatherView;
    protected TextView titleV;
    protected TextView titleV_replace;
    protected FrameLayout subContentV;
    protected ImageView closeBtn, closeBtnReplace,titleImgReplace;

    @Override
    public View onCreateContentView(Context context) {
        View contentView = super.onCreateContentView(context);
        this.contentView = contentView.findViewById(R.id.alertBackgroud);
        fatherView = contentView.findViewById(R.id.fatherView);
        titleV = contentView.findViewById(R.id.title);
        // These ids are resolved by name at runtime rather than through R, so the build does not
        // need them to exist.
        titleV_replace = contentView.findViewById(ResourceUtils.getResourceIdBy(getContext(),
                new ResourceUtils.ResourceBean("title_replace", "id")));
        subContentV = contentView.findViewById(R.id.subContentV);
        closeBtn = contentView.findViewById(R.id.closeBtn);
        closeBtnReplace = contentView.findViewById(ResourceUtils.getResourceIdBy(getContext(),
                new ResourceUtils.ResourceBean("closeBtnReplace", "id")));
        titleImgReplace= contentView.findViewById(ResourceUtils.getResourceIdBy(getContext(),
                new ResourceUtils.ResourceBean("titleImgReplace", "id")));
        // This must run after the lookups above, because it reads the layout params of
        // contentView, titleV and closeBtn.
        resetContentViewSize();
        return contentView;
    }

    private void resetContentViewSize() {
        if (getContext() == null) return;
        RelativeLayout.LayoutParams alertBackgroudP = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
        RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) titleV.getLayoutParams();

        alertBackgroudP.width = getDesireDialogSize().getWidth();
        alertBackgroudP.height = getDesireDialogSize().getHeight();

        // Example: an alert height of 1199 in portrait gives a title height of (int)(1199 * 0.14)
        // = 167.
        titleLP.height = (int) (alertBackgroudP.height * (isPortrait() ? ALERT_TITLE_RATIO : ALERT_TITLE_RATIO_l));

        titleV.setLayoutParams(titleLP);
        contentView.setLayoutParams(alertBackgroudP);

        RelativeLayout.LayoutParams closeLP = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();

        // Both margins are minus the button height plus half the title space left over. Example: a
        // 60 px button under a 167 px title gives -60 - 53 = -113.
        closeLP.bottomMargin = -closeLP.height - (titleLP.height - closeLP.height) / 2 ;
        closeLP.leftMargin = -closeLP.height - (titleLP.height - closeLP.height) / 2 ;
        closeBtn.setLayoutParams(closeLP);
        // alertHeight is set here as well as in afterLayoutAlertContent, so it holds the height
        // even if a subclass overrides that hook.
        alertHeight = alertBackgroudP.height;
        afterLayoutAlertContent(alertBackgroudP.width, alertBackgroudP.height);
        setScaleFactor(alertBackgroudP.width);
    }

    protected int alertWidth, alertHeight;

    protected void afterLayoutAlertContent(int width, int height) {
        alertWidth = width;
        alertHeight = height;
    }

    private double scaleFactor;

    private void setScaleFactor(int width) {

        if (isPortrait()) {
            // The dialog width in dp is divided by 362 in portrait and by 540 in landscape.
            // Example: 930 px at density 3 is 310 dp, which gives about 0.856.
            scaleFactor = (double) px2dip(getContext(), width) * 1.0 / 362;
        } else {
            scaleFactor = (double) px2dip(getContext(), width) * 1.0 / 540;
        }
        afterLayoutWithScaleFactor((float) scaleFactor);
    }

    protected void afterLayoutWithScaleFactor(float scaleFactor) {

        // getTextSize is in pixels, so the title is set back in pixels. Subclasses that override
        // this replace the title scaling.
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleV.getTextSize() * scaleFactor);
    }

    public static int getScreenWidth_static(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    protected int getScreenDPWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // The + 0.5f rounds to the nearest dp instead of truncating. The same rounding is used in
        // dip2px and px2dip.
        int screenWidth = (int) (dm.widthPixels / density + 0.5f);
        return screenWidth;
    }

    protected int getScreenDPHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        int screenHeight = (int) (dm.heightPixels / density + 0.5f);
        return screenHeight;
    }

    protected int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight_static(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    protected int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenHeight = dm.heightPixels;
        return screenHeight;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The default returns false so callers can tell that no subclass handled the command.
     */
    public boolean doExtraThing(int command, Object obj) {
        return false;
    }

    @Override
    protected void configuration() {
        super.configuration();
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.certification_alert_center;
    }

    void bindingClickWithView(final View view, final int position) {
        // With the animator supported, the view is disabled for two animation durations so
        // repeated taps are ignored. Then the listener runs, and the view is enabled again only if
        // the listener returns false. Without the animator, the listener is called at once.
        if (CustomBPUtils.getSupportStateListAnimator()) {
            view.setEnabled(false);
            int animateDuration = getContext().getResources().getInteger(R.integer.certification_btn_scale_animation_duration);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mItemClick.itemClick(view.getId(), position)) {
                        mItemClick.viewDismiss();
                        dismiss();
                    } else {
                        view.setEnabled(true);
                    }
                }
            }, 2 * animateDuration);
        } else {
            if (mItemClick.itemClick(view.getId(), position)) {
                mItemClick.viewDismiss();
                dismiss();
            }
        }
    }

    @Override
    public void dismiss() {
        // After dismissing, the keyboard callback is cleared and the reference dropped, so a
        // second dismiss skips this block.
        super.dismiss();
        if (keyboardUtils != null) {
            LogControl.i("CertificationManager", "移除键盘监听");
            keyboardUtils.clearListener();
            keyboardUtils = null;
        }
    }

    private KeyboardUtilsTemp keyboardUtils;
}
