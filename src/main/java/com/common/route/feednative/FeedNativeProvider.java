/*
 * In-game native ad service. Once set up through init with an Activity and container layout, it
 * manages feed widgets addressed by an integer widget_tag: creating, loading, showing,
 * positioning, coloring, hiding and removing them. Parallel Static methods take keys and
 * ad-position ids. It also covers video ads, game-over big ads, and icon and streamer ads.
 */
package com.common.route.feednative;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendarel.service.IProvider;

/**
 * 游戏内原生（信息流）广告位、结算大图及图标广告
 */
public interface FeedNativeProvider extends IProvider {

    /**
     * Returns an int that the load, show, rect, visibility and removal methods take as widget_tag.
     */
    int createFeedWidget();

    boolean loadFeedNative(int widget_tag, int iGameClass, int iAdsId);

    /**
     * Unlike loadFeedNative, which returns a boolean, this variant reports its outcome as an int.
     */
    int loadFeedNativeNew(int widget_tag, int iGameClass, int iAdsId);

    void showFeedNative(int widget_tag, int iGameClass, int iAdsId);

    void removeNativeWidget(int widget_tag);

    void setFeedVisible(int widget_tag, boolean visible);

    void setFeedWidgetRect(int widget_tag, int left, int top, int width, int height);

    /**
     * Same as setFeedWidgetRect but with an extra name string alongside the rectangle.
     */
    void setFeedWidgetRectNew(int widget_tag, String name, int left, int top, int width, int height);

    void setBigFeedViewColor(int widget_tag, String key, int r, int g, int b);

    void init(Activity mactivity, FrameLayout layout);

    void initFeedAdsStatic(int key, int dwId);

    int getFeedStatusStatic(int key, int dwId);

    int canLoadAdsDataStatic(int key, int gameClass);

    /**
     * Rectangles and colors are passed as plain int arrays, and an int result is returned.
     */
    int showFeedStatic(int key, int dwId, int[] rootRectArr, int[] pictureRectArr, int[] footerRectArr,
                       int[] titleColorArr, int[] actionBackgroundColorArr, int[] actionColorArr);

    void removeFeedWidgetStatic(int widget_tag);

    void setFeedVisibleStatic(int widget_tag, boolean visible);

    void initVideoAds(Context context);

    void initGameOverBigAds(Context context, boolean isInitBigAds, boolean isInitStreamerAds);

    void initGameOverBigAdsStatic();

    void requestGameOverBigAdsStatic();

    void removeAdsStatic(int iGameClass, int iAdsId, ViewGroup container);

    int loadAndShowNewIconAndStreamerAdsStatic(String adsNameTag, int iGameClass, int iAdsId, int totalCount, int index, int adsSize);

    void removeNewIconAndStreamerAdsStatic(String adsNameTag, int positonType);
}
