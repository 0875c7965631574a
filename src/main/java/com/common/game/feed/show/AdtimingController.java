/*
 * Renders a native big-picture ad by building a new FrameLayout in info.ads_root_view, arranging
 * the ad's views around info.parent_view inside it, and adding that root to cocos2dxAdsView.
 * showNewBigAds places media, icon, button, title and subtitle from gameRectUtils rectangles. It
 * pads the root by the picture rect's margins and subtracts the same amounts from each child's
 * margins. showOldBigAds sets params at fixed fractions of the container size on views that keep
 * their current parents. No branch depends on the ad's company. Each big path ends by tracking the
 * impression and attaching the click listener to the container; small placements only log an
 * error.
 */
package com.common.game.feed.show;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.game.component.FeedNativeProviderImp;
import com.common.game.feed.FeedAdsCommonFun;

public class AdtimingController extends BaseController{
    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "开始渲染Adtiming大图-新版本");

        // A new root is created on every call and replaces any earlier one stored in info. It is
        // attached to the container at the end.
        info.ads_root_view = new FrameLayout(ctx);

        FrameLayout.LayoutParams layoutParams = gameRectUtils.getAdsViewLayoutParams(FeedNativeProviderImp.VNPicture);

        int offset_x = layoutParams.leftMargin;
        int offset_y = layoutParams.topMargin;


        // Padding by the picture rect's margins lets each child use margins relative to that rect.
        // Example: margins 30,200 make the media margins 0,0 and turn an icon rect at 50,600 into
        // margin 20,400.
        info.ads_root_view.setPadding(offset_x,offset_y,0,0);

        ViewGroup media_view = info.media_view;

        layoutParams.leftMargin -= offset_x;
        layoutParams.topMargin -= offset_y;

        // media_view is detached from its current parent and moved into the root with the adjusted
        // picture params.
        removeView(media_view);
        info.ads_root_view.addView(media_view,layoutParams);

        addAdText(ctx, media_view);

        // The other views are handled only for showType 2 or 3.
        if (info.showType == 2 || info.showType == 3) {
            View icon_view = info.icon_view;
            TextView title_view = info.title_view;
            TextView sub_title_view = info.sub_title_view;
            Button active_view = info.active_view;

            // Both rects are fetched even without an icon or button, because the title and
            // subtitle use their widths.
            FrameLayout.LayoutParams iconVP = gameRectUtils.getIconLayout(ctx);
            FrameLayout.LayoutParams actionVP = gameRectUtils.getActionLayout();



            // Each view is detached before being added to the root, because a view with a parent
            // cannot be added to another.
            if (icon_view != null) {

                iconVP.leftMargin -= offset_x;
                iconVP.topMargin -= offset_y;

                icon_view.setLayoutParams(iconVP);
                removeView(icon_view);
                info.ads_root_view.addView(icon_view);
            }

            if (active_view != null) {

                actionVP.leftMargin -= offset_x;
                actionVP.topMargin  -= offset_y;


                active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VBCAction)));

                active_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCAction));

                active_view.setPadding(0,0,0,0);

                active_view.setLayoutParams(actionVP);

                active_view.setText(info.getClickButtonTxt(ctx));

                // The size is fixed at 10 here, whatever the label length.
                active_view.setTextSize(10);

                removeView(active_view);
                info.ads_root_view.addView(active_view);
            }

            if (title_view != null) {
                // The title is offset by the icon width when an icon exists, otherwise by 0, and
                // the button width is passed along.
                int titleLeft = icon_view == null ? 0 : iconVP.width;

                FrameLayout.LayoutParams title_vp = gameRectUtils.getTitleLayout(ctx, titleLeft, actionVP.width);

                title_vp.gravity = Gravity.LEFT;


                title_vp.leftMargin -= offset_x;
                title_vp.topMargin -= offset_y;

                // An extra 2dp left gap is added after the offset correction.
                title_vp.leftMargin += CommonUtil.dip2px(ctx, 2);

                title_view.setLayoutParams(title_vp);
                title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));
                removeView(title_view);
                info.ads_root_view.addView(title_view);

                TextPaint tp = title_view.getPaint();
                tp.setFakeBoldText(true);

                title_view.setSingleLine();
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                title_view.setMaxEms(30);
                title_view.setEllipsize(TextUtils.TruncateAt.END);
                title_view.setMaxLines(1);
            }

            // The subtitle is shown whenever present, with the same left rule as the title, as a
            // 10sp ellipsized single line.
            if (sub_title_view != null) {
                int _ic_left = iconVP.width;
                int titleLeft = icon_view == null ? 0 : _ic_left;

                FrameLayout.LayoutParams _p = gameRectUtils.getSubTitleLayout(ctx,titleLeft,actionVP.width);

                _p.gravity = Gravity.LEFT;
                _p.leftMargin -= offset_x;
                _p.topMargin -= offset_y;
                _p.leftMargin += CommonUtil.dip2px(ctx,2);

                sub_title_view.setLayoutParams(_p);
                sub_title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));

                removeView(sub_title_view);

                info.ads_root_view.addView(sub_title_view);

                sub_title_view.setSingleLine();
                sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                sub_title_view.setMaxEms(30);
                sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                sub_title_view.setMaxLines(1);
            }

        }

        // parent_view is added last, so it is drawn above the other children of this FrameLayout.
        // It is sized to the picture rect. Plain ViewGroup params carry no margins, so it starts
        // at the padding origin like the media.
        info.ads_root_view.addView(info.parent_view,new ViewGroup.LayoutParams(layoutParams.width,layoutParams.height));
        cocos2dxAdsView.addView(info.ads_root_view,new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT));

        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);

    }

    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "开始渲染Adtiming大图");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT,
                MATCH_PARENT);
        // Here parent_view fills the new root, and the other views below only receive new params;
        // none is detached or re-added.
        info.ads_root_view = new FrameLayout(ctx);
        info.ads_root_view.addView(info.parent_view, params);


        ViewGroup media_view = info.media_view;
        View icon_view = info.icon_view;
        TextView title_view = info.title_view;
        TextView sub_title_view = info.sub_title_view;
        Button active_view = info.active_view;


        // Example: an 800x400 container with a 16px offset gives media at y 16 with height 304, a
        // 144x64 icon at 16,328, and an 80x40 button at 680,340.
        int _offset = CommonUtil.dip2px(ctx, 8);

        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(WRAP_CONTENT,
                WRAP_CONTENT);
        fl.leftMargin = 0;
        fl.topMargin = _offset;
        fl.width = width;
        fl.height = (int) (height * 0.8f) - _offset;
        fl.gravity = Gravity.LEFT | Gravity.TOP;
        media_view.setLayoutParams(fl);

        if (icon_view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            int leftMargin = _offset;
            int top = (int) (height * 0.8f) + _offset / 2;
            int w = (int) (width * 0.2f) - _offset;
            int h = (int) (height * 0.2f) - _offset;


            layoutParams.leftMargin = leftMargin;
            layoutParams.topMargin = top;
            layoutParams.width = w;
            layoutParams.height = h;
            layoutParams.gravity = Gravity.LEFT;

            icon_view.setLayoutParams(layoutParams);
        }

        if (title_view != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);

            // Without an icon, the title takes over the icon's slot: left offset, top at 80%
            // height plus the offset.
            if (icon_view == null) {
                int leftMargin = _offset;
                int top = (int) (height * 0.8f) + _offset;
                int w = (int) (width * 0.8f) - _offset;
                int h = (int) (height * 0.2f) - _offset;


                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = top;
                layoutParams.width = w;
                layoutParams.height = h;
                layoutParams.gravity = Gravity.LEFT;

            } else {
                int leftMargin = (int) (width * 0.2f);
                int top = (int) (height * 0.8f);
                int w = (int) (width * 0.6f);
                int h = (int) (height * 0.2f);
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = top;
                layoutParams.width = w;
                layoutParams.height = h;
                layoutParams.gravity = Gravity.LEFT;
            }

            title_view.setLayoutParams(layoutParams);
            // Fixed gray, 11sp, vertically centered single line; gameColorUtil is not used in this
            // layout.
            title_view.setTextColor(Color.parseColor("#444444"));
            title_view.setMaxEms(30);
            title_view.setEllipsize(TextUtils.TruncateAt.END);
            title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title_view.setGravity(Gravity.CENTER_VERTICAL);
            title_view.setMaxLines(1);
        }


        if (active_view != null) {
            FrameLayout.LayoutParams btnLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT,
                    WRAP_CONTENT);
            btnLayoutParams.leftMargin = (int) (width * 0.85f);
            btnLayoutParams.topMargin = (int) (height * 0.85f);
            btnLayoutParams.width = (int) (width * 0.1f);
            btnLayoutParams.height = (int) (height * 0.1f);
            btnLayoutParams.gravity = Gravity.LEFT;

            active_view.setLayoutParams(btnLayoutParams);

        }

        // The old layout never shows the subtitle, and no ad label is added to the media here.
        if (sub_title_view != null) sub_title_view.setVisibility(View.GONE);

        // The root is sized to the full container over a white background.
        cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cocos2dxAdsView.addView(info.ads_root_view,new RelativeLayout.LayoutParams(width,height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    @Override
    protected void showSmallAds() {
        // Small placements are not rendered: nothing is added to the container and nothing is
        // tracked.
        UserApp.LogE(TAG,"不支持小图广告位");
    }

    @Override
    protected void showSmallVideoAds() {
        UserApp.LogE(TAG,"不支持豆腐块视频广告位");
    }
}
