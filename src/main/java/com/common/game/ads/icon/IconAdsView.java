/*
 * Shows one icon ad in a RelativeLayout overlay, either as a small icon at the rectangle given by
 * FeedAdsGameRect or directly as a centred big picture, using images already cached on disk.
 * loadAndShow sets adsBeanInfo and rect, which every later tap handler reads. Tapping the icon
 * opens the big picture through drawPicAdsView, or runs clickAds when that picture cannot be
 * shown. Tapping the big picture either runs clickAds or, when a promo code exists, copies the
 * code and shows a notice layer whose tap runs clickAds. clickAds tries each deep link in turn
 * before the web URL, and closePicView removes the picture and its close button.
 */
package com.common.game.ads.icon;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.game.R;
import com.common.game.feed.FeedAdsGameRect;

import java.io.File;
import java.util.List;

public class IconAdsView extends RelativeLayout{
    private IconAdsBeanInfo adsBeanInfo;
    private FeedAdsGameRect rect;
    private Context ctx;
    /**
     * 0 draws the icon first and 1 draws the big picture directly; loadAndShow returns false for
     * any other value.
     */
    private int type;

    public static final String TAG = "ADV-IconAdsView";
    public static final int VIEW_ID_PIC = 1000;

    public IconAdsView(Context context,int type) {
        super(context);
        this.ctx = context;
        this.type = type;
        showPicAds = false;
    }

    /**
     * 加载广告，展示
     */
    public boolean loadAndShow(IconAdsBeanInfo ads, FeedAdsGameRect rect,String rootPath) {
        // Returns false when ads or rect is null or the needed bitmap does not decode, and true
        // once the icon is added; in picture mode it returns what drawPicAdsView returns. File
        // paths are rebuilt with getDownloadFileName on rootPath, so rootPath has to be the folder
        // the images were downloaded into.
        adsBeanInfo = ads;
        this.rect = rect;
        if (adsBeanInfo == null || rect == null) {
            return false;
        }
        log("开始展示" + rect.name + "广告位，" + ads.toString());
        if (this.type == 0){
            iconView = new ImageView(ctx);
            // The bitmap is decoded before iconView is attached; on failure the icon view is never
            // added.
            Bitmap mBitmap = getLoacalBitmap(ads.getDownloadFileName(rootPath,ads.getIcon()));
            if (mBitmap == null) {
                return false;
            }
            iconView.setAdjustViewBounds(true);
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconView.setImageBitmap(mBitmap);
            // The icon sits at rect's left and top margins with rect's width and height, and
            // FIT_XY stretches the image to fill that box.
            RelativeLayout.LayoutParams params = new LayoutParams(
                    rect.width, rect.height);
            params.leftMargin = rect.left;
            params.topMargin = rect.top;
            iconView.setLayoutParams(params);
            this.addView(iconView);
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("点击ICON");
                    // While the big picture is up, further taps on the icon are ignored.
                    if (showPicAds) {
                        log("大图已展示，不在响应");
                        return;
                    }
                    // If the big picture cannot be shown, because it is already up or does not
                    // decode, the tap goes straight to clickAds.
                    if (!drawPicAdsView(rootPath)) {
                        clickAds();
                    } else {
                        trackAds(rect.name,"dianji");
                    }
                }
            });
            this.trackAds(rect.name,"zhanshi");
            return true;
        }else{
            if (1 == this.type){
                boolean result  = drawPicAdsView(rootPath);
                trackAds(rect.name,"zhanshi");
                return result;
            }
        }
        return false;
    }

    /**
     * 展示大的广告
     */
    private boolean drawPicAdsView(String rootPath){
        // Fits the picture into 80% of the screen width and height while keeping its aspect ratio.
        // The scale starts from the width and switches to the height when the scaled height would
        // reach that limit. Example: a 1080x1920 screen gives an 864x1536 box; a 600x1200 bitmap
        // first gets 1.44, making 1728, which is at least 1536, so it gets 1.28 and ends at
        // 768x1536. Returns false when already shown or when the picture does not decode.
        if (showPicAds) {
            log("大图已经展示,不能重复展示");
            return false;
        }
        picView = new ImageView(ctx);
        Bitmap mBitmap = getLoacalBitmap(adsBeanInfo.getDownloadFileName(rootPath, adsBeanInfo.getPic()));
        if (mBitmap == null) {
            return false;
        }
        picView.setImageBitmap(mBitmap);
        picView.setAdjustViewBounds(true);
        // addCloseButton aligns to this id, so it must be set before that call; the value equals
        // VIEW_ID_PIC.
        picView.setId(1000);
        picView.setScaleType(ImageView.ScaleType.FIT_XY);
        picView.setPadding(0, 0, 0, 0);
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        int width = (int)(BaseActivityHelper.getScreenWidth(ctx)  * 0.8);
        int height = (int) (BaseActivityHelper.getScreenHeight(ctx)  * 0.8);
        float scale = (float) width / bitmapWidth;
        if ((scale * bitmapHeight) >= height) {
            scale = (float) height / bitmapHeight;
        }

        LayoutParams params = new LayoutParams((int) (bitmapWidth * scale),
                (int) (bitmapHeight * scale));
        params.addRule(CENTER_IN_PARENT, -1);
        params.setMargins(0, 0, 0, 0);
        picView.setLayoutParams(params);
        picView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                log("点击大图");
                // Without a promo code a tap counts as the click and closes the picture; with one,
                // the code is copied and the notice layer is added while the picture stays.
                if (TextUtils.isEmpty(adsBeanInfo.getCode())) {
                    clickAds();
                    closePicView();
                } else {
                    setClipboard();
                    showCodeView();
                }
            }
        });
        this.addView(picView);
        // A translucent black backdrop dims what lies behind while the picture is up; closePicView
        // sets it back to transparent.
        this.setBackgroundColor(0xB0000000);
        addCloseButton(picView);
        // Set only after everything is attached, so a failed decode leaves the flag clear and a
        // later tap can try again.
        showPicAds = true;
        return true;
    }

    /**
     * 展示复制状态view
     */
    private void showCodeView() {
        // Adds a full-size transparent layer above the picture holding a centred text button.
        // Because the button is not clickable it does not take the tap, so a touch anywhere lands
        // on the layer, which runs clickAds and removes both the layer and the picture.
        final RelativeLayout layout = new RelativeLayout(ctx);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("showCodeView onClick");
                clickAds();
                removeView(layout);
                closePicView();
            }
        });
        Button button = new Button(ctx);
        button.setClickable(false);
        button.setGravity(Gravity.CENTER);
        button.getPaint().setFakeBoldText(true);

        button.setTextColor(Color.parseColor("#7A7B7B"));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(CommonUtil.dip2px(ctx, 10));
        gradientDrawable.setStroke(CommonUtil.dip2px(ctx, 2), Color.parseColor("#7A7B7B"));
        gradientDrawable.setColor(Color.BLACK);
        button.setBackgroundDrawable(gradientDrawable);

        button.setPadding(CommonUtil.dip2px(ctx, 12), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 12), CommonUtil.dip2px(ctx, 8));

        log("showCodeView scale : " + ctx.getResources().getDisplayMetrics().density);
        log("showCodeView CommonUtil.dip2px(ctx, 11) : " + CommonUtil.dip2px(ctx, 11));


        String subText = "Your promo code has been copied.\nPlease use it and take your exclusive discount.\n\nTap anywhere to continue";
        SpannableString spannableString = new SpannableString(subText);

        // The last 24 characters are the line "Tap anywhere to continue". The text before it gets
        // 11dp in white, converted to pixels, and that last line gets 9dp in the button's grey.
        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(ctx, 11)), 0, spannableString.length()-24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableString.length()-24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(CommonUtil.dip2px(ctx, 9)), spannableString.length()-24, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        button.setText(spannableString);

        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT, -1);
        layout.addView(button, lp);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setClipboard() {
        BaseActivityHelper.copyMsgToClipboard(ctx, adsBeanInfo.getCode());
    }

    /**
     * Deep links are tried in list order, and the first that starts an activity ends the loop and
     * is tracked with its prefix. If none succeeds, or the list is empty, and actUrl is set,
     * actUrl is opened with ACTION_VIEW. ctx must be an Activity on that path, since it is cast.
     */
    private void clickAds() {
        UserApp.setAllowShowInter(false);
        String posName = rect.name;
        adsBeanInfo.getTitle();
        adsBeanInfo.getUserTotal();

        List<String> urlList = adsBeanInfo.getDpUrl();
        int flag = 0;
        if (urlList != null && urlList.size() > 0) {
            for (int i = 0; i < urlList.size(); i++) {
                String deeplink = urlList.get(i);
                flag = deepLink(ctx, deeplink);
                if (flag == 1) {
                    trackAds(posName, "tiaozhuan_" + getDeeplinkUrlPerfix(deeplink));
                    break;
                }
            }
        }
        if (flag != 1) {
            log("点击大图, deeplink打开结果" + flag + "，即将判断是否使用内部浏览器打开");
            if (!TextUtils.isEmpty(adsBeanInfo.getActUrl())){
                Activity  act = (Activity) ctx;
                trackAds(rect.name, "tiaozhuan0");
                Uri uri = Uri.parse(adsBeanInfo.getActUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);
            }
        }
    }

    private String getDeeplinkUrlPerfix(String url) {
        String pref = "";
        pref = url.substring(0, Math.min(10, url.length()));
        if (url.contains(":")) {
            String[] urls = url.split(":");
            pref = urls[0];
        }
        if (pref.contains(".")) {
            pref = pref.replace(".", "_");
        }
        if (pref.contains(":")) {
            pref = pref.replace(":", "");
        }
        if (pref.contains("/")) {
            pref = pref.replace("/", "");
        }
        return pref;
    }

    /**
     * Opens the cached file through a content URI from BaseActivityHelper.getFileUri and decodes
     * it. Any exception, such as a missing file, gives null, and BitmapFactory also returns null
     * for data it cannot decode.
     */
    private Bitmap getLoacalBitmap(String url) {
        Uri uri = BaseActivityHelper.getFileUri(ctx, new File(url));
        ContentResolver cr = ctx.getContentResolver();

        try {
            return BitmapFactory.decodeStream(cr.openInputStream(uri));
        } catch (Exception e) {
            log("Exception");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 打开deeplink,
     *
     * @return 1-成功，2-失败，0-使用web打开
     */
    public int deepLink(Context context, String deeplink) {
        // Empty input and http or ftp links return 0 without launching anything. Other strings are
        // parsed as intent URIs, and clearing component and selector drops any explicit target the
        // link names, so the launch is resolved from its action, data and browsable category. Any
        // parse or launch exception returns 2.
        if (deeplink == null || deeplink.length() == 0
                || deeplink.startsWith("http") || deeplink.startsWith("ftp")) {
            return 0;
        }
        try {
            log("使用Deeplink:" + deeplink);
            Intent intent = Intent.parseUri(deeplink, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * True while the big picture is attached; it blocks a second picture, mutes icon taps and
     * makes onTouchEvent consume touches.
     */
    private boolean showPicAds = false;
    private ImageView picView;
    private Button btn;
    private ImageView iconView;

    /**
     * Pins the close drawable to the top-right corner of content by its id, inset 4dp from the top
     * and right; content must already have an id.
     */
    protected void addCloseButton(View content) {

        Drawable d = (Drawable) ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        btn = new Button(ctx);
        btn.setBackgroundDrawable(d);
        btn.setPadding(0, 0, 0, 0);
        btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                log("点击关闭按钮");
                closePicView();
            }
        });

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_TOP, content.getId());
        lp.addRule(RelativeLayout.ALIGN_RIGHT, content.getId());
        int padding = CommonUtil.dip2px(ctx,4);
        lp.setMargins(0, padding, padding, 0);
        addView(btn, lp);
    }


    /**
     * Removes only the picture, the backdrop colour and the close button, so in icon mode the icon
     * stays and can be tapped again. Each removal is skipped when that view is not attached, so a
     * second call does nothing more.
     */
    private void closePicView() {

        showPicAds = false;
        if (picView != null) {
            if (picView.getParent() != null) {
                removeView(picView);
                this.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        if (btn != null) {
            if (btn.getParent() != null) {
                removeView(btn);
            }
        }
    }

    // 返回键被消费，不向外传递
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return KeyEvent.KEYCODE_BACK == keyCode;
    }

    /**
     * Consumes every touch that reaches this layout while the big picture is shown, so it does not
     * pass to views beneath; otherwise touches pass through.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return showPicAds;
    }

    /**
     * 广告展示或点击事件，当前不做统计
     *
     * @param posName
     * @param type    zhanshi-展示，dianji-点击，tiaozhuan0-跳转web，tiaozhuan_deelink (从deeplink里截取的)
     */
    public void trackAds(final String posName, final String type) {
        if (adsBeanInfo == null) return;
    }


    /**
     * Prefixes the message with the position name, or with nothing before rect is set.
     */
    private void log(String msg) {
        UserApp.LogD(
                TAG,
                (rect != null ? rect.name : "") + "位置, " + msg);
    }
}
