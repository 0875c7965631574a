/*
 * Loads the images for one feed ad and turns them into Android views stored on the
 * FeedAdsGameInfo. start() fetches the main image on the app's thread pool through a Volley
 * ImageRequest. If needed, a second request fetches the icon; then startDrawAdsData builds a
 * picture group, icon, title, subtitle and action button and hands the filled info to the
 * delegate. A failure along the way is reported as a message through the delegate's
 * onErrorResponse instead. The info object is shared and mutated by each step, and the picture
 * group gets its source logos only after it has been laid out.
 */
package com.common.game.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.common.common.UserApp;
import com.common.common.ct.CtUrlHelper;
import com.common.common.utils.CommonUtil;
import com.common.game.R;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

public class AsynRequestAdsData {
    private static final String TAG = "ADV-Feed-AsynRequestAdsData";
    /**
     * Ids given to the generated views, so they can be referenced by id once they are handed over
     * inside the info object.
     */
    public static final int VIEWID_PICTURE = 500;
    public static final int VIEWID_ICON = 501;
    public static final int VIEWID_TITLE = 502;
    public static final int VIEWID_SUBTITLE = 503;
    public static final int VIEWID_ACTION = 504;

    private Context ctx;

    private FeedAdsGameInfo info;
    private AsynRequestAdsDataDelegate delegate;

    /**
     * The context is later cast to Activity and used to build views, so it must be an Activity.
     * The info is filled in place, and delegate may be null, in which case results are dropped.
     */
    public AsynRequestAdsData(Context context, FeedAdsGameInfo info, AsynRequestAdsDataDelegate delegate) {
        this.ctx = context;
        this.info = info;
        this.delegate = delegate;
    }

    /**
     * Picks the main image URL (img_url for big ads, icon_url otherwise) and requests it. On
     * success it chains either the icon request or drawing; on failure it reports an error. An
     * empty URL fails at once without touching the pool. When the pool is null, no request starts
     * and no callback fires.
     */
    public void start() {
        final String url = getFeedAdsDataUrl(info);
        if(TextUtils.isEmpty(url)) {
            notifyOnErrorResponse("请求URL为空");
            return;
        }
        UserApp.LogD(TAG, "开始请求主图素材：" + url);
        ExecutorService threadPool = UserApp.curApp().getThreadPool();
        SyncTask syncTask = new SyncTask(url, new AsyntaskDelegate() {
            @Override
            public void onResponse(Bitmap response) {
                Bitmap pictureBitmap = response;
                if(pictureBitmap == null) {
                    notifyOnErrorResponse("获取广告主图为空");
                    return;
                }
                // A second request is made only for big ads that have an icon_url; otherwise
                // drawing starts straight away with no icon.
                if(needLoadIcon(pictureBitmap, info)) {
                    startAnsyRequestIcon(info, pictureBitmap);
                }
                else {
                    startDrawAdsData(info, pictureBitmap, null);
                }
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                notifyOnErrorResponse("请求"+url + "出错:" + error.getMessage());
            }
        });
        if(threadPool != null) {
            threadPool.execute(syncTask);
        }
    }

    private void notifyOnResponse(FeedAdsGameInfo info) {
        if(delegate != null) {
            delegate.onResponse(info);
        }
    }
    private void notifyOnErrorResponse(String err) {
        if(delegate != null) {
            delegate.onErrorResponse(err);
        }
    }

    /**
     * An icon failure does not fail the ad: drawing continues with a null icon, so the ad can
     * still succeed with just its main image.
     */
    private void startAnsyRequestIcon(final FeedAdsGameInfo info, final Bitmap pictureBitmap) {
        UserApp.LogD(TAG, "开始请求ICON素材："+info.icon_url);
        SyncTask syncTask = new SyncTask(info.icon_url, new AsyntaskDelegate() {
            @Override
            public void onResponse(Bitmap response) {
                startDrawAdsData(info, pictureBitmap, response);
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                startDrawAdsData(info, pictureBitmap, null);
            }
        });
        ExecutorService threadPool = UserApp.curApp().getThreadPool();
        if(threadPool != null) {
            threadPool.execute(syncTask);
        }
    }

    private String getFeedAdsDataUrl(FeedAdsGameInfo info) {
        if(info.isBigGameAds()) {
            return info.img_url;
        }
        else {
            return info.icon_url;
        }
    }

    /**
     * True only for big ads with a non-null icon_url and either a non-empty title or an empty
     * sub_title.
     */
    private boolean needLoadIcon(Bitmap pic, FeedAdsGameInfo info) {
        if(info.isBigGameAds() && info.icon_url != null) {
            if(!TextUtils.isEmpty(info.title) || TextUtils.isEmpty(info.sub_title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds every view on the calling thread, so it must run where views can be created. It stops
     * with an error if the context is null or its Activity is finishing, or if no main image
     * arrived. The chosen layout mode is recorded in info.hasPicture.
     */
    private void startDrawAdsData(final FeedAdsGameInfo info, Bitmap pictureBitmap, Bitmap iconBitmap) {
        if(ctx == null || ((Activity)ctx).isFinishing()) {
            notifyOnErrorResponse("ctx为空，不继续渲染");
            return;
        }
        Bitmap curBitmap = pictureBitmap;
        if(curBitmap == null) {
            notifyOnErrorResponse("获取广告主图为空");
            return;
        }
        UserApp.LogD(TAG, "开始渲染Data广告素材");
        final RelativeLayout pictureViewGroup = new RelativeLayout(ctx);
        // A wide image is shown as the picture; otherwise the main image itself serves as the icon
        float w_h = ((float)curBitmap.getWidth()) / curBitmap.getHeight();
        // Worked example: 1280x720 gives 1.78, which is above 1.2, so the image becomes the
        // full-size picture and the separately loaded icon takes the icon slot. 512x512 gives 1.0,
        // so the main image is kept as the icon.
        if(w_h > 1.2f) {
            ImageView bitmapView = new ImageView(ctx);
            bitmapView.setImageBitmap(curBitmap);
            bitmapView.setId(VIEWID_PICTURE);
            bitmapView.setAdjustViewBounds(true);
            bitmapView.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pictureViewGroup.addView(bitmapView, contentParams);
            info.hasPicture = true;
            // From here curBitmap holds the icon bitmap, which is null if no icon was loaded.
            curBitmap = iconBitmap;
        }
        else {
            UserApp.LogD(TAG, "主图为Icon，切换布局模式");
            info.hasPicture = false;
        }

        // Logo sizing in addLogo2Ads needs the group's measured width, so it waits for the first
        // layout pass; on API 16 and later the listener then removes itself.
        pictureViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addLogo2Ads(info, pictureViewGroup);
                if(Build.VERSION.SDK_INT >= 16) {
                    pictureViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }});
        info.picture_viewGroup = pictureViewGroup;

        // Text and button views are created when there is an icon image, or when both title and
        // subtitle are present; otherwise the info keeps only the picture group. Example: picture
        // mode with a failed icon and an empty subtitle skips them.
        if(curBitmap != null || (!TextUtils.isEmpty(info.title) && !TextUtils.isEmpty(info.sub_title))) {
            ImageView imageView = new ImageView(ctx);
            imageView.setId(VIEWID_ICON);
            imageView.setImageBitmap(curBitmap);
            info.icon_view = imageView;


            TextView titleView = new TextView(ctx);
            titleView.setText(info.title);
            titleView.setId(VIEWID_TITLE);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setSingleLine();
            titleView.setTextColor(Color.parseColor("#FFFFFF"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setMaxEms(10);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setMaxLines(1);
            info.title_view = titleView;


            TextView subTitleView = new TextView(ctx);
            subTitleView.setText(info.sub_title);
            subTitleView.setId(VIEWID_SUBTITLE);
            subTitleView.setSingleLine();
            subTitleView.setTextColor(Color.parseColor("#FFFFFF"));
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            subTitleView.setMaxEms(20);
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setMaxLines(1);
            info.sub_title_view = subTitleView;

            Button actionView = new Button(ctx);
            actionView.setId(VIEWID_ACTION);
            actionView.setText(info.getClickButtonTxt(ctx));
            actionView.setTextSize(10);
            // Not clickable, so the button does not consume taps itself.
            actionView.setClickable(false);
            actionView.setPadding(0,0,0,0);
            info.active_view = actionView;
        }

        // Success is reported even when only the picture group was built.
        notifyOnResponse(info);
    }

    /**
     * Adds source logos to the bottom corners of the picture group. A GDT or generic logo goes at
     * the bottom right, scaled to a target width; for TTAd ads a second square logo goes at the
     * bottom left.
     */
    private void addLogo2Ads(FeedAdsGameInfo info, RelativeLayout pictureViewGroup) {
        boolean isAdsGdt = info.isCompanyAds("GDT");
        boolean isAdsTtAd = info.isCompanyAds("TTAd");
        Bitmap qqlogbitmap = BitmapFactory.decodeResource(ctx.getResources(),isAdsGdt ? R.drawable.logo_gdt:R.drawable.guanggao);
        if(qqlogbitmap != null) {
            ImageView logowidget = new ImageView(ctx);
            logowidget.setImageBitmap(qqlogbitmap);
            RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int logo_width = qqlogbitmap.getWidth();
            int logo_height = qqlogbitmap.getHeight();
            // Both branches scale by target width over bitmap width, which keeps the aspect ratio.
            // Example: an 80x40 bitmap with a 60 px target gives a ratio of 0.75 and a 60x30 logo.
            if(info.isBigGameAds()) {
                float logoWidth = CommonUtil.dip2px(ctx, isAdsGdt ? (float) 40 :(float)30);
                float logosaleRatio = logoWidth / logo_width;
                logoViewParams.width = (int) (logo_width * logosaleRatio);
                logoViewParams.height = (int) (logo_height * logosaleRatio);
            }
            else {
                // Non-big ads use a third of the laid-out group width, so a 300 px wide group
                // gives a 100 px wide logo.
                float logoWidth = pictureViewGroup.getWidth() / 3.f;
                float logosaleRatio = logoWidth / logo_width;
                logoViewParams.width = (int) (logo_width * logosaleRatio);
                logoViewParams.height = (int) (logo_height * logosaleRatio);
            }
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            logowidget.setLayoutParams(logoViewParams);
            pictureViewGroup.addView(logowidget);
        }

        if(isAdsTtAd){
            ImageView logowidget = new ImageView(ctx);
            int resId = CtUrlHelper.getIdByName("drawable","tt_ad_logo_small");
            // When the lookup returns -1, no TTAd logo is added.
            if(resId == -1)return;
            logowidget.setBackgroundResource(resId);
            logowidget.setScaleType(ImageView.ScaleType.FIT_XY);
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metric);
            float logoWidth = 0;
            float logoHeight = 0;
            if(info.isBigGameAds()) {
                // Half of 30 scaled by density, plus 0.5 for rounding: at density 3.0 this is
                // 45.5, truncated to a 45 px square. The non-big branch gives 30 px at the same
                // density.
                logoWidth = 30 * metric.density / 2 + 0.5f;
                logoHeight = logoWidth;
            }else{
                logoWidth = 20 * metric.density / 2 + 0.5f;
                logoHeight = logoWidth;
            }

            RelativeLayout.LayoutParams logoViewParams = new RelativeLayout.LayoutParams((int)logoWidth,(int)logoHeight);
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            logoViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            logoViewParams.setMargins(0,0,0,0);
            logowidget.setLayoutParams(logoViewParams);
            pictureViewGroup.addView(logowidget);
        }
    }

    private interface AsyntaskDelegate {
        void onResponse(Bitmap response);
        void onErrorResponse(VolleyError error);
    }

    /**
     * A TimerTask that the executor runs only as a Runnable. run() just enqueues a Volley request,
     * so the image arrives later through the Volley listeners rather than on the pool thread.
     */
    private class SyncTask extends TimerTask {
        String url;
        AsyntaskDelegate delegate;
        public SyncTask(String url, AsyntaskDelegate delegate) {
            this.url = url;
            this.delegate = delegate;
        }
        @Override
        public void run() {
            try {
                Response.Listener listener = new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if(delegate != null) {
                            delegate.onResponse(response);
                        }
                    }

                };
                Response.ErrorListener error = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(delegate != null) {
                            delegate.onErrorResponse(error);
                        }
                    }
                };
                // A max width and height of 0 decode the image at full size; RGB_565 uses two
                // bytes per pixel and drops alpha.
                ImageRequest request = new ImageRequest(url, listener, 0, 0,
                        ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, error);
                // 5 s timeout and up to 3 retries, with a multiplier of 1.0 so the timeout does
                // not grow between attempts.
                request.setRetryPolicy(
                        new DefaultRetryPolicy(5000,
                                3,
                                1.0f));
                VolleySingleton.getInstance(ctx).addToRequestQueue(request);
            }
            catch(Exception e) {
                UserApp.LogE(TAG, "获取广告素材线程异常，error:" + e.getMessage());
            }
        }
    }

    /**
     * Final result callback: onResponse receives the info with its views filled in, and
     * onErrorResponse receives a message text.
     */
    public interface AsynRequestAdsDataDelegate {
        void onResponse(FeedAdsGameInfo info);
        void onErrorResponse(String error);
    }
}
