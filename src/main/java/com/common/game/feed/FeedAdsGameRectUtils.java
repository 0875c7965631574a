/*
 * Stores named rectangles and turns them into FrameLayout.LayoutParams for placing ad views.
 * addRect registers rectangles, and lookup by name scans them in insertion order, so the first
 * match wins. The icon, action, title and subtitle helpers all take their positions from the
 * rectangle registered under FeedNativeProviderImp.VNFooter, so that rectangle must be added
 * first. newBigAds reports whether it exists.
 */
package com.common.game.feed;

import android.content.Context;
import android.widget.FrameLayout;

import com.common.common.utils.CommonUtil;
import com.common.game.GameActHelper;
import com.common.game.component.FeedNativeProviderImp;

import java.util.ArrayList;
import java.util.List;

public class FeedAdsGameRectUtils {

    private List<FeedAdsGameRect> lsit = new ArrayList<>();

    public void addRect(FeedAdsGameRect FeedAdsGameRect)
    {
        lsit.add(FeedAdsGameRect);
    }

    public FeedAdsGameRect getAdsViewRect(String ads_view_id)
    {
        for (FeedAdsGameRect viewRect : lsit)
        {
            // ads_view_id must be non-null, since equals is called on it. Returns null when no
            // rectangle has that name.
            if (ads_view_id.equals(viewRect.name))
                return viewRect;
        }
        return null;
    }

    /**
     * 获取广告View 的 FrameLayout.LayoutParams参数
     */
    public FrameLayout.LayoutParams getAdsViewLayoutParams(String ads_view_id)
    {
        // The rectangle is used without a null check, so the id must already be registered.
        FeedAdsGameRect viewRect = getAdsViewRect(ads_view_id);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = viewRect.left;
        layoutParams.topMargin = viewRect.top;

        layoutParams.width = viewRect.width;
        layoutParams.height = viewRect.height;


        return layoutParams;
    }

    /**
     * 获取小图标 FrameLayout.LayoutParams参数
     */
    public FrameLayout.LayoutParams getIconLayout(Context ctx)
    {
        // One dp converted to pixels, e.g. 3 px at density 3.
        int padding = CommonUtil.dip2px(ctx, 1);

        FeedAdsGameRect mainViewRect = getAdsViewRect(FeedNativeProviderImp.VNFooter);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Places a square icon at the footer's left edge. With left 10, top 100, height 60 and
        // padding 3, it gets margins 10 and 103 and a size of 57 by 57.
        layout.leftMargin = mainViewRect.left;
        layout.topMargin  = mainViewRect.top + padding;
        layout.width = mainViewRect.height - padding;
        layout.height = mainViewRect.height - padding;

        return layout;
    }


    /**
     * 获取Action Button FrameLayout.LayoutParams参数
     */
    public FrameLayout.LayoutParams getActionLayout()
    {
        FeedAdsGameRect mainViewRect = getAdsViewRect(FeedNativeProviderImp.VNFooter);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Takes the right fifth of the footer, starting one third of the way down, at half its
        // height. Width 500, left 10, top 100 and height 60 give left 410, top 120 and a size of
        // 100 by 30.
        layout.leftMargin = (int)(mainViewRect.width * 0.8f) + mainViewRect.left;
        layout.topMargin  = mainViewRect.top + mainViewRect.height/3;
        layout.width = (int)(mainViewRect.width * 0.2f);
        layout.height = mainViewRect.height/2;


        return layout;
    }


    /**
     * 标题 文字标题
     */
    public FrameLayout.LayoutParams getTitleLayout(Context ctx, int left_padding, int right_padding)
    {
        FeedAdsGameRect mainViewRect = getAdsViewRect(FeedNativeProviderImp.VNFooter);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layout.leftMargin = mainViewRect.left+left_padding;

        // When getAppLocal is 0, the title moves down by a sixth of the footer height; otherwise
        // it sits at the footer top.
        if (GameActHelper.getAppLocal() == 0)
        {
            layout.topMargin  = mainViewRect.top + mainViewRect.height/6;
        }
        else {
            layout.topMargin  = mainViewRect.top;
        }

        layout.width      = mainViewRect.width-left_padding-right_padding;
        layout.height     = mainViewRect.height;

        return layout;
    }

    /**
     * 子标题 文字标题
     */
    public FrameLayout.LayoutParams getSubTitleLayout(Context ctx, int left_padding, int right_padding)
    {
        FeedAdsGameRect mainViewRect = getAdsViewRect(FeedNativeProviderImp.VNFooter);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        layout.leftMargin = mainViewRect.left+left_padding;
        layout.topMargin  = mainViewRect.top + mainViewRect.height / 2 + CommonUtil.dip2px(ctx,5);

        // Width and height are set only when getAppLocal is 0; otherwise both stay WRAP_CONTENT.
        if (GameActHelper.getAppLocal() == 0)
        {
            layout.width = mainViewRect.width-left_padding-right_padding;
            layout.height = mainViewRect.height / 2;
        }

        return layout;
    }

    /**
     * 大图是否使用新的控件逻辑
     */
    public boolean newBigAds()
    {
        // Callers can use this as a guard, since the footer-based getters fail when that rectangle
        // is absent.
        return getAdsViewRect(FeedNativeProviderImp.VNFooter) != null;
    }
}
