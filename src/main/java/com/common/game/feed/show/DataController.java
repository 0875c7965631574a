/*
 * Arranges a prepared native ad's views inside the game's ad container for the big-picture and
 * small-slot layouts. Each show entry sets info.ads_root_view, lays the picture and text views
 * into it, and then calls show. show attaches the root at width by height, reports the impression
 * and wires clicks. addTo and addPicture first detach a view from any old parent, so the same
 * views can be laid out again. addPicture inserts at index 0, so the picture sits beneath
 * everything else.
 */
package com.common.game.feed.show;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.game.component.FeedNativeProviderImp;
import com.common.game.feed.FeedAdsCommonFun;

/**
 * 数据类广告（FeedAdsType.DATA）：AsynRequestAdsData 已把素材做成视图（picture_viewGroup、icon、标题、按钮），
 * 这里按游戏给的区域把它们摆进广告容器。子类换掉根视图和主图即可复用同样的摆放。
 */
public class DataController extends BaseController {

    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "开始渲染Data大图-新版本");
        info.ads_root_view = new FrameLayout(ctx);
        layoutNewBig(info.ads_root_view, info.picture_viewGroup);
        show();
    }

    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "开始渲染Data大图");
        info.ads_root_view = new FrameLayout(ctx);
        layoutOldBig(info.ads_root_view, info.picture_viewGroup);
        show();
    }

    @Override
    protected void showSmallAds() {
        UserApp.LogD(TAG, "开始渲染Data小图");
        // 主图不是横图时它就是icon，放进素材容器的最底层，角标仍在上面
        if (!info.hasPicture) addPicture(info.picture_viewGroup, info.icon_view, new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        info.ads_root_view = info.picture_viewGroup;
        show();
    }

    @Override
    protected void showSmallVideoAds() {
        showSmallAds();
    }

    /** 新版大图：主图放在 picture 区域，icon、标题、副标题、按钮按 footer 区域排开 */
    protected void layoutNewBig(ViewGroup root, View picture) {
        if (picture != null) addPicture(root, picture, gameRectUtils.getAdsViewLayoutParams(FeedNativeProviderImp.VNPicture));
        // Only showType 2 and 3 get the footer of icon, title, subtitle and button; any other type
        // shows the picture alone.
        if (info.showType != 2 && info.showType != 3) return;
        FrameLayout.LayoutParams iconVP = gameRectUtils.getIconLayout(ctx);
        FrameLayout.LayoutParams actionVP = gameRectUtils.getActionLayout();
        // Title and subtitle start after the icon's width when there is an icon, and end before
        // the button's width.
        int titleLeft = info.icon_view == null ? 0 : iconVP.width;
        addTo(root, info.icon_view, iconVP);
        if (info.active_view != null) {
            info.active_view.setBackgroundDrawable(FeedAdsCommonFun.getActionBackground(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VBCAction)));
            info.active_view.setTextColor(gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCAction));
            info.active_view.setText(info.getClickButtonTxt(ctx));
            addTo(root, info.active_view, actionVP);
        }
        int titleColor = gameColorUtil.getAdsViewRect(FeedNativeProviderImp.VCTitle);
        if (info.title_view != null) info.title_view.setTextColor(titleColor);
        if (info.sub_title_view != null) info.sub_title_view.setTextColor(titleColor);
        addTo(root, info.title_view, gameRectUtils.getTitleLayout(ctx, titleLeft, actionVP.width));
        addTo(root, info.sub_title_view, gameRectUtils.getSubTitleLayout(ctx, titleLeft, actionVP.width));
    }

    /** 旧版大图：上方80%是主图，下方20%放icon、标题和按钮，白底 */
    protected void layoutOldBig(ViewGroup root, View picture) {
        // Example with width 600, height 400 and an 8 px offset. The picture spans y 8 to 320 with
        // height 312, and the bar starts at 320. The icon is 112 by 72 at (8, 324), the title is
        // 360 by 80 at (120, 320), and the button is 60 by 40 at (510, 340).
        int offset = CommonUtil.dip2px(ctx, 8);
        int barTop = (int) (height * 0.8f);
        if (picture != null) addPicture(root, picture, rect(0, offset, width, barTop - offset));
        addTo(root, info.icon_view, rect(offset, barTop + offset / 2, (int) (width * 0.2f) - offset, (int) (height * 0.2f) - offset));
        if (info.title_view != null) info.title_view.setTextColor(Color.parseColor("#444444"));
        // Without an icon, the title takes the icon's place and widens to 80% of the width.
        if (info.icon_view == null) {
            addTo(root, info.title_view, rect(offset, barTop + offset, (int) (width * 0.8f) - offset, (int) (height * 0.2f) - offset));
        } else {
            addTo(root, info.title_view, rect((int) (width * 0.2f), barTop, (int) (width * 0.6f), (int) (height * 0.2f)));
        }
        addTo(root, info.active_view, rect((int) (width * 0.85f), (int) (height * 0.85f), (int) (width * 0.1f), (int) (height * 0.1f)));
        // The old layout has no slot for the subtitle, so it is hidden.
        if (info.sub_title_view != null) info.sub_title_view.setVisibility(View.GONE);
        cocos2dxAdsView.setBackgroundColor(Color.WHITE);
    }

    /** 根视图放进游戏的广告容器，上报展示并监听点击 */
    protected void show() {
        // addView throws when a view still has a parent, so the root is removed before it is
        // added; addTo and addPicture follow the same rule.
        removeView(info.ads_root_view);
        cocos2dxAdsView.addView(info.ads_root_view, new RelativeLayout.LayoutParams(width, height));
        info.trackShow(cocos2dxAdsView);
        addAdsClickListener(info, cocos2dxAdsView, cocos2dxAdsView);
    }

    protected void addTo(ViewGroup root, View v, ViewGroup.LayoutParams lp) {
        if (v == null) return;
        removeView(v);
        root.addView(v, lp);
    }

    /** 主图放在最底层，其余视图和角标盖在它上面 */
    protected void addPicture(ViewGroup root, View v, ViewGroup.LayoutParams lp) {
        if (v == null) return;
        removeView(v);
        root.addView(v, 0, lp);
    }

    /**
     * Gives absolute placement inside a FrameLayout: a fixed w by h box, offset from the top-left
     * corner by its left and top margins.
     */
    protected FrameLayout.LayoutParams rect(int left, int top, int w, int h) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        return lp;
    }
}
