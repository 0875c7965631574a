/*
 * Lays out a native big-picture ad for the company values "admob" and "vungle" inside the game's
 * ad container, using the context, ad info, container and rect/color helpers stored by the base
 * class. showNewBigAds builds its layout from rectangles returned by gameRectUtils. For "admob" it
 * shifts every child by the picture rect's margins. showOldBigAds instead places the same views at
 * fixed fractions of the container's width and height. Both big layouts add info.parent_view to
 * cocos2dxAdsView, then call trackShow, then attach the click listener, in that order. Small and
 * small-video placements only log an error.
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
import com.common.game.GameActHelper;
import com.common.game.component.FeedNativeProviderImp;
import com.common.game.feed.FeedAdsCommonFun;

public class AdmobController extends BaseController{
    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "添加广告View, 开始重新布局Admob广告-新版本");

        // The picture rect's margins are kept in offset_x and offset_y. Example: margins 40 and
        // 120 give parent_view padding 40,120, and the same amounts are subtracted from every
        // child margin below.
        FrameLayout.LayoutParams layoutParams = gameRectUtils.getAdsViewLayoutParams(FeedNativeProviderImp.VNPicture);

        int offset_x = layoutParams.leftMargin;
        int offset_y = layoutParams.topMargin;


        // Padding goes on parent_view only in the admob branch, so the other branch is not shifted
        // by offset_x and offset_y.
        if (info.isCompanyAds("admob")) info.parent_view.setPadding(offset_x,offset_y,0,0);

        ViewGroup media_view = info.media_view;

        if (info.isCompanyAds("admob")) {

            // After the subtraction both margins are 0, so media_view starts at the padding
            // origin. Padding plus margin still lands on the rect from gameRectUtils.
            layoutParams.leftMargin -= offset_x;
            layoutParams.topMargin -= offset_y;

            // Only the params change here; media_view keeps its current parent and is not
            // re-added.
            media_view.setLayoutParams(layoutParams);

            // Puts the ad label over the bottom-right corner of the media view.
            addAdText(ctx, media_view);

            // Icon, button, title and subtitle are laid out only for showType 2 or 3. For any
            // other value only the media view and label are placed.
            if (info.showType == 2 || info.showType == 3) {
                View icon_view = info.icon_view;
                TextView title_view = info.title_view;
                TextView sub_title_view = info.sub_title_view;
                Button active_view = info.active_view;

                // Both rects are fetched even when the icon or button is missing, because the
                // title and subtitle use their widths.
                FrameLayout.LayoutParams iconVP = gameRectUtils.getIconLayout(ctx);
                FrameLayout.LayoutParams actionVP = gameRectUtils.getActionLayout();

                // Each view is detached before it is added to parent_view, since a view that still
                // has a parent cannot be added elsewhere. Example: an icon rect at 60,520 with
                // offsets 40,120 becomes margin 20,400.
                if (icon_view != null) {

                    iconVP.leftMargin -= offset_x;
                    iconVP.topMargin  -= offset_y;

                    icon_view.setLayoutParams(iconVP);
                    removeView(icon_view);
                    info.parent_view.addView(icon_view);
                }

                if (active_view != null) {
                    removeView(active_view);

                    actionVP.leftMargin -= offset_x;
                    actionVP.topMargin  -= offset_y;


                    // The background and text color come from gameColorUtil. Padding is zeroed so
                    // the label uses the whole button rect.
                    active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VBCAction)));

                    active_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCAction));

                    active_view.setPadding(0,0,0,0);

                    active_view.setLayoutParams(actionVP);

                    active_view.setText(info.getClickButtonTxt(ctx));

                    // Labels longer than four characters drop to size 8; shorter or empty ones use
                    // 10. For example, a five-character label gives 8. The one-argument
                    // setTextSize is in scaled pixels.
                    active_view.setTextSize(!TextUtils.isEmpty(info.getClickButtonTxt(ctx))
                            &&  info.getClickButtonTxt(ctx).length() > 4 ? 8 : 10);
                    info.parent_view.addView(active_view);
                }

                if (title_view != null) {
                    // With an icon, the title is offset by the icon's width; without one,
                    // titleLeft is 0. The button width is passed to getTitleLayout as well.
                    int titleLeft = icon_view == null ? 0 : iconVP.width;
                    if (GameActHelper.getAppLocal() == 0) {

                        FrameLayout.LayoutParams title_vp = gameRectUtils.getTitleLayout(ctx, titleLeft, actionVP.width);

                        title_vp.gravity = Gravity.LEFT;

                        title_vp.leftMargin -= offset_x;
                        title_vp.topMargin -= offset_y;


                        // An extra 2dp left gap is added after the offset correction, in both
                        // branches.
                        title_vp.leftMargin += CommonUtil.dip2px(ctx,2);

                        title_view.setLayoutParams(title_vp);
                        title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));
                        removeView(title_view);
                        info.parent_view.addView(title_view);

                        TextPaint tp = title_view.getPaint();
                        tp.setFakeBoldText(true);

                        title_view.setSingleLine();
                        title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                        title_view.setMaxEms(30);
                        title_view.setEllipsize(TextUtils.TruncateAt.END);
                        title_view.setMaxLines(1);


                    }else {

                        FrameLayout.LayoutParams title_vp = gameRectUtils.getTitleLayout(ctx,titleLeft,actionVP.width);

                        title_vp.gravity = Gravity.LEFT;
                        title_vp.leftMargin -= offset_x;
                        title_vp.topMargin -= offset_y;

                        title_vp.leftMargin += CommonUtil.dip2px(ctx,2);

                        // The RelativeLayout takes the title rect and centers the wrap-content
                        // title vertically inside it. For that reason title_view gets
                        // RelativeLayout params here, not FrameLayout ones.
                        RelativeLayout rl = new RelativeLayout(ctx);
                        rl.setLayoutParams(title_vp);

                        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT);
                        rllp.addRule(RelativeLayout.CENTER_VERTICAL);

                        title_view.setLayoutParams(rllp);

                        title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        title_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle));


                        removeView(title_view);

                        rl.addView(title_view);
                        info.parent_view.addView(rl);
                    }

                }

                // The subtitle follows the title's left rule and is a 10sp ellipsized single line.
                // It is shown only when getAppLocal() is 0; otherwise it is set to GONE.
                if (GameActHelper.getAppLocal() == 0) {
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

                        info.parent_view.addView(sub_title_view);

                        sub_title_view.setSingleLine();
                        sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                        sub_title_view.setMaxEms(30);
                        sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                        sub_title_view.setMaxLines(1);
                    }
                }else {
                    if (sub_title_view != null) sub_title_view.setVisibility(View.GONE);
                }
            }
        }else if (info.isCompanyAds("vungle")) {

            // For "vungle", media fills the whole container from the top-left. No padding,
            // offsets, text views or ad label are applied.
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);

            fl.leftMargin = 0;
            fl.topMargin = 0;
            fl.width = width;
            fl.height = height;
            fl.gravity = Gravity.LEFT | Gravity.TOP;
            media_view.setLayoutParams(fl);
        }

        // parent_view is attached at the full container size before the impression is tracked.
        // Clicks anywhere on cocos2dxAdsView are then reported through trackClick.
        cocos2dxAdsView.addView(info.parent_view,new RelativeLayout.LayoutParams(width,height));

        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "添加广告View, 开始重新布局Admob广告");
        ViewGroup media_view = info.media_view;
        View icon_view = info.icon_view;
        TextView title_view = info.title_view;
        TextView sub_title_view = info.sub_title_view;
        Button active_view = info.active_view;

        if (info.isCompanyAds("admob")) {
            // The 8dp offset spaces the fixed layout. Example: a 1000x500 container with a 24px
            // offset gives media from y 24 to 400, a 176x76 icon at 24,412, a 600x100 title at
            // 200,400 when an icon exists, and a 100x50 button at 850,425.
            int _offset = CommonUtil.dip2px(ctx, 8);

            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);

            fl.leftMargin = 0;
            fl.topMargin = _offset;
            fl.width = width;
            fl.height = (int) (height * 0.8f) - _offset;
            fl.gravity = Gravity.LEFT | Gravity.TOP;
            media_view.setLayoutParams(fl);

            addAdText(ctx, media_view);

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

                // Without an icon, the title takes over the icon's slot. With the same example it
                // is 776x76 at 24,424.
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
                // The old layout uses a fixed gray, 11sp, vertically centered single line rather
                // than gameColorUtil colors. None of these views is detached or re-added; each
                // only gets new params.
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

            // The old layout never shows the subtitle.
            if (sub_title_view != null) sub_title_view.setVisibility(View.GONE);
        } else if (info.company.toLowerCase().contains("vungle")) {

            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);

            fl.leftMargin = 0;
            fl.topMargin = 0;
            fl.width = width;
            fl.height = height;
            fl.gravity = Gravity.LEFT | Gravity.TOP;
            media_view.setLayoutParams(fl);
        }
        // Gives the container a white background behind the old layout.
        cocos2dxAdsView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        cocos2dxAdsView.addView(info.parent_view, new RelativeLayout.LayoutParams(width, height));

        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    @Override
    protected void showSmallAds() {
        // Nothing is added to the container, and no show or click is tracked, for small
        // placements.
        UserApp.LogE(TAG,"不支持小图广告位");
    }

    @Override
    protected void showSmallVideoAds() {

        // Small video placements are handled the same way: an error log and no view.
        UserApp.LogE(TAG,"不支持豆腐块视频广告位");
    }
}
