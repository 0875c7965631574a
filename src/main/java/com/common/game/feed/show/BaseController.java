/*
 * Shared entry point for the per-source ad renderers. showAds stores the context, container, ad
 * info and layout/color helpers, resolves the container size, and dispatches to one of four layout
 * methods that subclasses implement. Subclasses read these fields and use the helpers here to
 * detach views, add the ad label and wire up clicks.
 */
package com.common.game.feed.show;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.common.UserApp;
import com.common.game.R;
import com.common.game.feed.FeedAdsGameColorUtil;
import com.common.game.feed.FeedAdsGameInfo;
import com.common.game.feed.FeedAdsGameRectUtils;
import com.common.game.feed.GameAdsBtnType;

public abstract class BaseController {

    /**
     * The field is static, so one value is shared by all controllers, and each constructor
     * overwrites it with its own class name.
     */
    protected static String TAG = "";

    protected FeedAdsGameInfo info;
    protected ViewGroup cocos2dxAdsView;
    protected Context ctx;
    protected FeedAdsGameRectUtils gameRectUtils;
    protected FeedAdsGameColorUtil gameColorUtil;
    protected int width;
    protected int height;


    public BaseController() {
        TAG = "ADV-Feed-" + this.getClass().getSimpleName();
    }


    /**
     * The measured size is used when both dimensions are non-zero. Otherwise both come from the
     * layout params; for example, an unmeasured container with 720x400 params gets 720 and 400.
     */
    private void initData(Context ctx, ViewGroup cocos2dxAdsView, FeedAdsGameInfo info, FeedAdsGameRectUtils gameRectUtils, FeedAdsGameColorUtil gameColorUtil){
        this.ctx = ctx;
        this.info = info;
        this.cocos2dxAdsView = cocos2dxAdsView;
        this.gameRectUtils = gameRectUtils;
        this.gameColorUtil = gameColorUtil;
        width = cocos2dxAdsView.getWidth() ;
        height = cocos2dxAdsView.getHeight() ;
        if (width == 0 || height == 0){
            width = cocos2dxAdsView.getLayoutParams().width;
            height = cocos2dxAdsView.getLayoutParams().height;
        }

    }

    public void showAds(Context ctx, ViewGroup cocos2dxAdsView, FeedAdsGameInfo info, FeedAdsGameRectUtils gameRectUtils, FeedAdsGameColorUtil gameColorUtil){
        initData(ctx,cocos2dxAdsView,info,gameRectUtils,gameColorUtil);
        // initData has already run, so the fields are set even when this returns early. ctx must
        // be an Activity for the cast.
        if (ctx == null || ((Activity) ctx).isFinishing() ){
            UserApp.LogD(TAG,"ctx为空");
            return;
        }

        // A zero size stops before any layout, since every placement is computed from width and
        // height.
        if (width == 0 || height == 0){
            UserApp.LogD(TAG,"添加广告View, 布局广告时宽高为空，直接返回了。");
            return;
        }

        UserApp.LogE(TAG, "开始展示" + info.gameAdsBtnType + "广告");

        // Big ads go to the new or old layout. Other ads go to the small-video layout only for
        // OVER_SCENE_VIDEO, and to the small layout otherwise.
        if (info.isBigGameAds()){
            if (isNewBigAds())
                showNewBigAds();
            else
                showOldBigAds();
        }else {
            if (info.gameAdsBtnType.equals(GameAdsBtnType.OVER_SCENE_VIDEO))
                showSmallVideoAds();
            else
                showSmallAds();
        }
    }


    protected boolean isNewBigAds(){
        // This also requires a big ad, so it is false for small placements even when the rect
        // helper selects the new layout.
        return gameRectUtils.newBigAds() && info.isBigGameAds();
    }

    protected abstract void showNewBigAds();

    protected abstract void showOldBigAds();

    protected abstract void showSmallAds();

    protected abstract void showSmallVideoAds();

    protected void addAdsClickListener(final FeedAdsGameInfo info, final ViewGroup ag, final ViewGroup trackView){
        ag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String click = "点击%d号广告";
                UserApp.LogD(TAG,String.format(click,info.index));
                // The click is reported against trackView, which can differ from the view that was
                // clicked.
                info.trackClick(trackView);
            }
        });
    }


    /**
     * Detaches v so that it can be added to another parent. A view with no parent is left as it
     * is.
     */
    protected void removeView(View v){

        ViewParent parent = v.getParent();
        if (parent != null) ((ViewGroup)parent).removeView(v);
    }

    protected void addAdText(Context context, ViewGroup adsView) {
        String ad_str = context.getResources().getString(R.string.api_ad);
        TextView ad_text = new TextView(context);
        ad_text.setText(ad_str);
        ad_text.setBackgroundColor(Color.argb(180, 30, 30, 30));
        ad_text.setTextColor(Color.rgb(180, 180, 180));
        ad_text.setTextSize(9);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                WRAP_CONTENT, WRAP_CONTENT);
        // Places the label at the bottom-right of adsView. The gravity takes effect only when
        // adsView is a FrameLayout-style parent.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.setMargins(0, 0, 0, 0);

        adsView.addView(ad_text, layoutParams);
    }

}
