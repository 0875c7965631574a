/*
 * Reuses the DataController placements but lays everything directly into the platform's
 * parent_view. The picture is the platform media view when there is one, and the image view
 * otherwise.
 */
package com.common.game.feed.show;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.view.View;
import android.widget.FrameLayout;

import com.common.common.UserApp;

/**
 * 带平台视图的广告（FeedAdsType.DATA_VIEW）：平台给的 parent_view 就是根视图（点击统计要求素材留在它里面），
 * 平台的媒体/图片视图作主图，标题、副标题、按钮由 RequestFeedAdsGame 做好，摆放同 DataController。
 */
public class DataViewController extends DataController {

    @Override
    protected void showNewBigAds() {
        UserApp.LogD(TAG, "开始渲染DataView大图-新版本");
        // parent_view is both the layout root and ads_root_view, so show attaches the platform
        // view itself to the container.
        info.ads_root_view = info.parent_view;
        layoutNewBig(info.parent_view, picture());
        show();
    }

    @Override
    protected void showOldBigAds() {
        UserApp.LogD(TAG, "开始渲染DataView大图");
        info.ads_root_view = info.parent_view;
        layoutOldBig(info.parent_view, picture());
        show();
    }

    @Override
    protected void showSmallAds() {
        UserApp.LogD(TAG, "开始渲染DataView小图");
        info.ads_root_view = info.parent_view;
        addPicture(info.parent_view, picture(), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        show();
    }

    @Override
    protected void showSmallVideoAds() {
        UserApp.LogD(TAG, "开始渲染DataView豆腐块视频");
        // 视频铺满，底部20%放标题和 play 按钮
        int barTop = (int) (height * 0.8f);
        int titleWidth = (int) (width * 0.7f);
        addTo(info.parent_view, info.title_view, rect(0, barTop, titleWidth, height - barTop));
        addTo(info.parent_view, info.active_view, rect(titleWidth, barTop, width - titleWidth, height - barTop));
        // showSmallAds inserts the video at index 0, so the title and button added above still
        // draw over it.
        showSmallAds();
    }

    protected View picture() {
        return info.media_view != null ? info.media_view : info.img_view;
    }
}
