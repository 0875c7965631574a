/*
 * Builds a full-screen privacy page on the dialog base: it chooses a portrait or landscape layout,
 * binds the title, buttons, tips and banhao views, and scales them to the screen. Control passes
 * from the base constructor into onCreateContentView. That method looks up the views, wires the
 * confirm and refuse buttons, calls resetContentViewSize, and then computes and applies the scale
 * factor; this class's constructor body runs only after that. Button taps become CLICK_ACTION
 * codes for the ItemClickListener, and its answer decides whether the page closes.
 */
package com.common.privacyv2.ui.customAlert;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.privacyv2.R;
import com.common.privacyv2.tools.ScaleViewUtil;

public class CustomBasePage extends CustomAlert {
    /**
     * Action codes passed as the second argument of itemClick; the confirm and refuse buttons send
     * CLICK_ACTION_CONFIRM and CLICK_ACTION_REFUSE.
     */
    public static int CLICK_ACTION_PRIVACY = 1000;
    public static int CLICK_ACTION_LICENSE = 1001;
    public static int CLICK_ACTION_CONFIRM = 1002;
    public static int CLICK_ACTION_REFUSE = 1003;
    public static int CLICK_ACTION_QUIT = 1004;
    protected FrameLayout topFrameView;
    protected FrameLayout contentView;
    protected RelativeLayout fatherView;
    // 一个占位的view
    protected View spaceView;
    // 倒计时文字
    protected TextView countDownTv;
    // banhao 那个条子。
    protected LinearLayout metaArea;
    // 标题、提示以及banhao条子上面的内容
    protected TextView bottomTips, titleTV, subTitleTV, banhao_desc_item1, banhao_desc_item2, banhao_desc_item3;
    protected ImageView shiLingArea, imageView;
    protected LinearLayout banhaoArea, banhaoArea2, banhaoArea3;
    // banhao 那个条子的横屏版本。
    protected LinearLayout banhaoArea_landscape,banhaoArea_landscape2;
    // 竖屏状态下的第四个条子
    protected LinearLayout banhaoArea4;
    protected TextView banhao_desc_item4, banhao_desc_item5, banhao_desc_item6, banhao_desc_item7;
    protected Button cancelBtn, confirmBtn;
    protected FrameLayout contentFrameView;
    /**
     * Static, so every instance shares the factor of the page laid out most recently; it stays 1
     * until the first layout.
     */
    private static float scaleFactor = 1;

    public static final int LOW_DP_DEFAULT = 763;
    public static final int LOW_DP_DEFAULT_LANDSCAPE = 360;
    
    public static String currentThemeColor = "#636cec";
    private Size size;

    public CustomBasePage(Context context, ItemClickListener mItemClick) {
        super(context, mItemClick);
        // The base constructor has already inflated and scaled the views, so titleTV is set here.
        // In landscape its bottom margin is replaced by a fixed 10dp, which overrides the scaled
        // value.
        if (!isPortrait()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
            lp.bottomMargin = CustomBasePage.dip2px(getContext(), 10);
            titleTV.setLayoutParams(lp);
        }
    }

    /**
     * Back press and taps outside the page are both controlled by isAllowBackPress.
     */
    @Override
    protected boolean allowBackPress() {
        return isAllowBackPress();
    }

    @Override
    protected boolean clickBackgroundDismiss() {
        return isAllowBackPress();
    }

    @Override
    public View onCreateContentView(Context context) {
        final View parentView = super.onCreateContentView(context);
        // Views are looked up under contentView or fatherView; any id missing there leaves its
        // field null, and a later use of that field fails.
        contentView = (FrameLayout) parentView.findViewById(R.id.contentV);
        fatherView = (RelativeLayout) parentView.findViewById(R.id.fatherView);
        contentFrameView = (FrameLayout) parentView.findViewById(R.id.contentFrameView);
        titleTV = (TextView) contentView.findViewById(R.id.title);
        subTitleTV = (TextView) contentView.findViewById(R.id.subTitle);
        confirmBtn = (Button) contentView.findViewById(R.id.confirmBtn);
        cancelBtn = (Button) contentView.findViewById(R.id.cancelBtn);
        spaceView = contentView.findViewById(R.id.space_view);
        countDownTv = (TextView) contentView.findViewById(R.id.count_down_tv);
        topFrameView = (FrameLayout) contentView.findViewById(R.id.topFrameView);
        shiLingArea = (ImageView) fatherView.findViewById(R.id.shilingArea);
        bottomTips = (TextView) contentView.findViewById(R.id.bottomTips);
        imageView = (ImageView) contentView.findViewById(R.id.imageV);

        // banhao
        metaArea = (LinearLayout) fatherView.findViewById(R.id.banhao_meta_area);
        banhao_desc_item1 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_1);
        banhao_desc_item2 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_2);
        banhao_desc_item3 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_3);
        banhao_desc_item4 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_4);
        banhao_desc_item5 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_5);
        banhao_desc_item6 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_6);
        banhao_desc_item7 = (TextView) metaArea.findViewById(R.id.bottomTips_banhao_7);

        banhaoArea = (LinearLayout) fatherView.findViewById(R.id.banhao_area);
        banhaoArea2 = (LinearLayout) fatherView.findViewById(R.id.banhao_area2);
        banhaoArea3 = (LinearLayout) fatherView.findViewById(R.id.banhao_area3);
        // banhaoArea4 is read only in portrait, so it stays null in landscape.
        if (isPortrait()) {
            banhaoArea4 = (LinearLayout) fatherView.findViewById(R.id.banhao_area4);
        }

        // 确认
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, CLICK_ACTION_CONFIRM);
            }
        });
        com.common.privacyv1.ui.CustomBPUtils.addPressedAnimator(getContext(), confirmBtn);
        // 拒绝
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindingClickWithView(v, CLICK_ACTION_REFUSE);
            }
        });
        com.common.privacyv1.ui.CustomBPUtils.addPressedAnimator(getContext(), cancelBtn);


        // The resize hook runs before scaling, so any explicit sizes a subclass sets there are
        // scaled too.
        resetContentViewSize();
        layoutAfterScaleFactor(parentView);
        return parentView;
    }



    protected void disableConfirmBtn() {
        // Only the background changes; the click listener stays attached, so a tap still reports
        // CLICK_ACTION_CONFIRM.
        confirmBtn.setBackground(getContext().getResources().getDrawable(R.drawable.privacyv2_btn_disabled));
    }

    protected void enableConfirmBtn() {
        confirmBtn.setBackground(getContext().getResources().getDrawable(R.mipmap.privacyv2_pic_btn_start));
    }

    /**
     * Empty by default; a subclass can set view sizes here before they are scaled.
     */
    protected void resetContentViewSize() {

    }

    protected float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Portrait divides the screen width in dp by 411 and multiplies by 0.895; landscape divides
     * the screen height by 411 with no extra rate. Both are capped at 500dp. For example, portrait
     * at 360dp wide gives 360/411*0.895 ≈ 0.784, portrait at 600dp wide is capped to 500 and gives
     * about 1.089, and landscape at 411dp high gives 1.0.
     */
    protected void layoutAfterScaleFactor(View root) {
        if (isPortrait()) {
            final int maxLenght_s = 500;
            final int screenDPWidth_s = Math.min(maxLenght_s, getScreenDPWidth(getContext()));
            final int screenDPHeight_s = Math.min(maxLenght_s, getScreenDPHeight(getContext()));
            double fixRate = 0.895; // 竖屏按宽度计算后再做固定比例微调
            float scaleFactor_s = (float) ((screenDPWidth_s * 1.0) / 411.0 * fixRate);
            afterLayoutScaleFactor(scaleFactor_s, root);
            // The static field is set after scaling, so getScaleFactor reports the factor that was
            // actually applied.
            scaleFactor = scaleFactor_s;
        } else {
            final int maxLenght_s = 500 ;
            final int screenDPHeight_s = Math.min(maxLenght_s, getScreenDPHeight(getContext()));
            float fixRate = 1;
            float scaleFactor_s = (float) ((screenDPHeight_s * 1.0) / 411.0 * fixRate);
            afterLayoutScaleFactor(scaleFactor_s, root);
            scaleFactor = scaleFactor_s;
        }
    }

    /**
     * Scales each listed view once by scaleRate, and only shiLingArea also has its RelativeLayout
     * margins scaled. Containers that exist only in landscape are looked up and scaled only in
     * landscape, and every view passed in must be non-null.
     */
    protected void afterLayoutScaleFactor(float scaleRate, View root) {
        LinearLayout contentVB = (LinearLayout) root.findViewById(R.id.contentV_L);
        LinearLayout titleLL = (LinearLayout) root.findViewById(R.id.titleLL);
        LinearLayout bL = (LinearLayout) root.findViewById(R.id.bottom_l);
        if (!isPortrait()) {
            // 横屏模式下的版号区域单独缩放
            banhaoArea_landscape2 = (LinearLayout) fatherView.findViewById(R.id.banhao_area_landscape2);
            // The landscape banhao fields are assigned here, not in onCreateContentView.
            banhaoArea_landscape = (LinearLayout) fatherView.findViewById(R.id.banhao_area_landscape);
            scalePaddingAndMargin(scaleRate, banhaoArea_landscape, banhaoArea_landscape2);
        }
        ScaleViewUtil.scaleViewMarginFontsizePaddingWidth(scaleRate, shiLingArea, true);
        scalePaddingAndMargin(scaleRate, contentVB, titleLL, titleTV, subTitleTV, bottomTips, bL, cancelBtn, confirmBtn, metaArea, banhao_desc_item1, banhao_desc_item2, banhao_desc_item3,
                banhao_desc_item4, banhao_desc_item5, banhao_desc_item6, banhao_desc_item7, contentFrameView);

        if (!isPortrait()) {
            LinearLayout lll = (LinearLayout) root.findViewById(R.id.lll);
            scalePaddingAndMargin(scaleRate, lll);
        }
    }

    protected void scalePaddingAndMargin(float scaleRate, View... views) {
        ScaleViewUtil.scaleViewsMarginFontsizePaddingWidth(scaleRate, views);
    }

    /**
     * Converts pixels to dp rounded to the nearest whole value: 1080px at density 2.625 is 411.43,
     * and adding 0.5 then truncating gives 411.
     */
    protected int getScreenDPWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float scale = dm.density;
        int dpWidth = (int) (dm.widthPixels / scale + 0.5f);
        return dpWidth;
    }

    /**
     * Same rounding as getScreenDPWidth, applied to the height.
     */
    protected int getScreenDPHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        final float scale = dm.density;
        int dpHeight = (int) (dm.heightPixels / scale + 0.5f);
        return dpHeight;
    }

    /**
     * Raw pixels, not dp.
     */
    protected int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPx = dm.widthPixels;
        return widthPx;
    }

    public static int getScreenWidth_static(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPx = dm.widthPixels;
        return widthPx;
    }

    protected int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int heightPx = dm.heightPixels;
        return heightPx;
    }

    public static int getScreenHeight_static(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int heightPx = dm.heightPixels;
        return heightPx;
    }

    /**
     * Converts dp to px with rounding: 10dp at density 3 gives 30.5, which truncates to 30.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts px to dp: 100px at density 2.75 is 36.36, and adding 0.5 gives 36.86, which
     * truncates to 36.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    @Override
    protected void configuration() {
        super.configuration();
    }

    /**
     * Only ORIENTATION_PORTRAIT counts as portrait; landscape and undefined both follow the
     * landscape path.
     */
    protected boolean isPortrait() {
        int orientation = getOrientation(); // 1代表竖屏

        if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 1
            return true;
        } else {
            return false;
        }


    }

    /**
     * Both layout files must contain the ids looked up in onCreateContentView and
     * afterLayoutScaleFactor, except those read only in one orientation.
     */
    @Override
    protected int getMainLayoutId() {
        if (isPortrait()) {
            return R.layout.privacyv2_page_main;
        } else {
            return R.layout.privacyv2_page_main_l;
        }
    }


    /**
     * 按钮点击回调，回调返回 true 时关闭页面
     */
    void bindingClickWithView(View v, int Action) {
        // If itemClick returns true, the listener's viewDismiss runs before the dialog is
        // dismissed; if it returns false, the page stays open.
        if (mItemClick.itemClick(v.getId(), Action)) {
            mItemClick.viewDismiss();
            dismiss();
        }
    }

    public void dismiss() {
        super.dismiss();
    }

    public void reOpenShow() {
        super.reOpenShow();
    }


    // 额外的方法用于另外的业务处理。比如某个view的动画啥的。
    public boolean doExtraThing(int Action, Object additionObj) {

        // Does nothing by default and returns false.
        return false;
    }


    /**
     * Never read here, because getIsFullScreenDialog returns true and the base constructor asks
     * for a size only when it is false; a subclass that returns false must also return a non-null
     * Size.
     */
    @Override
    protected Size getDesireDialogSize() {
        return null;
    }

    @Override
    public boolean getIsFullScreenDialog() {
        return true;
    }

    protected boolean isAllowBackPress() {
        // By default, back press and outside taps leave the page open.
        return false;
    }

}
