/*
 * A singleton front for the routed FeedNativeProvider covers feed widgets, static feed views,
 * game-over big feeds, video setup and icon-and-streamer placements. The private constructor, run
 * by the first getInstance() call, resolves the provider once and keeps it in a static field that
 * all methods read. When that field is set, each method forwards its arguments unchanged;
 * otherwise void methods do nothing, int methods return 0 and boolean methods return false.
 * Several wrapper names differ from the provider methods they call; for example,
 * initFeedNativeStatic calls initFeedAdsStatic.
 */
package com.common.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.route.feednative.FeedNativeProvider;
import com.fendarel.Router;

public class FeedNativeHelper {

    private static FeedNativeProvider feedProvider;
    private static volatile FeedNativeHelper mInstance;

    /**
     * Double-checked locking; the volatile instance field makes the unlocked read see a finished
     * object.
     */
    public static FeedNativeHelper getInstance() {
        if (mInstance == null) {
            synchronized (FeedNativeHelper.class) {
                if (mInstance == null) {
                    mInstance = new FeedNativeHelper();
                }
            }
        }

        return mInstance;
    }

    private FeedNativeHelper() {
        // The provider is looked up only here, so a null result leaves every later call doing
        // nothing for as long as this instance lives.
        feedProvider = Router.getInstance().getSingleProvider(FeedNativeProvider.class);
    }

    /**
     * 0 is both the no-provider result and a possible provider result, so on its own it cannot
     * signal that no widget was created.
     */
    public int createFeedWidget() {
        if (feedProvider != null) {
            return feedProvider.createFeedWidget();
        }

        return 0;
    }

    public boolean loadFeedNative(int feedId, int type, int num) {
        if (feedProvider != null) {
            return feedProvider.loadFeedNative(feedId, type, num);
        }

        return false;
    }

    /**
     * Unlike loadFeedNative, this returns an int; the no-provider value is 0, not false.
     */
    public int loadFeedNativeNew(int feedId, int type, int num) {
        if (feedProvider != null) {
            return feedProvider.loadFeedNativeNew(feedId, type, num);
        }

        return 0;
    }

    public void showFeedNative(int feedId, int type, int position) {
        if (feedProvider != null) {
            feedProvider.showFeedNative(feedId, type, position);
        }
    }

    public void removeNativeWidget(int feedId) {
        if (feedProvider != null) {
            feedProvider.removeNativeWidget(feedId);
        }
    }

    public void setFeedVisible(int feedId, boolean show) {
        if (feedProvider != null) {
            feedProvider.setFeedVisible(feedId, show);
        }
    }

    public void setFeedWidgetRect(int feedId, int posX, int posY, int width, int height) {
        if (feedProvider != null) {
            feedProvider.setFeedWidgetRect(feedId, posX, posY, width, height);
        }
    }

    public void setFeedWidgetRectNew(int feedId, String placementId, int posX, int posY, int width, int height) {
        if (feedProvider != null) {
            feedProvider.setFeedWidgetRectNew(feedId, placementId, posX, posY, width, height);
        }
    }

    public void setBigFeedViewColor(int feedId, String placementId, int btnColor1, int btnColor2, int btnColor3) {
        if (feedProvider != null) {
            feedProvider.setBigFeedViewColor(feedId, placementId, btnColor1, btnColor2, btnColor3);
        }
    }

    /**
     * Hands the activity and container to the provider; nothing here makes init run before the
     * other methods, so any required order is up to the provider.
     */
    public void init(Activity activity, FrameLayout viewGroup) {
        if (feedProvider != null) {
            feedProvider.init(activity, viewGroup);
        }
    }

    public int getFeedStatusStatic(int feedId, int type) {
        if (feedProvider != null) {
            return feedProvider.getFeedStatusStatic(feedId, type);
        }

        return 0;
    }

    /**
     * The six arrays are passed by reference with no length checks or copies, so any change the
     * provider makes to their elements is seen by the caller. The final on type only blocks
     * reassignment inside this method.
     */
    public int showFeedStatic(int feedId, final int type, int[] posX, int[] posY, int[] width, int[] height, int[] rotationAngle, int[] alpha) {
        if (feedProvider != null) {
            return feedProvider.showFeedStatic(feedId, type, posX, posY, width, height, rotationAngle, alpha);
        }

        return 0;
    }

    public void removeFeedWidgetStatic(int feedId) {
        if (feedProvider != null) {
            feedProvider.removeFeedWidgetStatic(feedId);
        }
    }

    public void setFeedVisibleStatic(int feedId, boolean show) {
        if (feedProvider != null) {
            feedProvider.setFeedVisibleStatic(feedId, show);
        }
    }

    public void initFeedNativeStatic(int feedId, int type) {
        if (feedProvider != null) {
            feedProvider.initFeedAdsStatic(feedId, type);
        }
    }

    /**
     * Calls the provider's canLoadAdsDataStatic; returns 0 when there is no provider.
     */
    public int canLoadFeedDataStatic(int feedId, int type) {
        if (feedProvider != null) {
            return feedProvider.canLoadAdsDataStatic(feedId, type);
        }

        return 0;
    }

    public void initGameOverBigFeedStatic() {
        if (feedProvider != null) {
            feedProvider.initGameOverBigAdsStatic();
        }
    }

    public void requestGameOverBigFeedStatic() {
        if (feedProvider != null) {
            feedProvider.requestGameOverBigAdsStatic();
        }
    }

    /**
     * Maps to the provider's removeAdsStatic, passing the caller's ViewGroup through.
     */
    public void removeFeedStatic(int feedId, int type, ViewGroup viewGroup) {
        if (feedProvider != null) {
            feedProvider.removeAdsStatic(feedId, type, viewGroup);
        }
    }

    public void initVideoAds(Context context) {
        if (feedProvider != null) {
            feedProvider.initVideoAds(context);
        }
    }

    public void initGameOverBigAds(Context context, boolean isEnableVideoFlag, boolean isContainVideo) {
        if (feedProvider != null) {
            feedProvider.initGameOverBigAds(context, isEnableVideoFlag, isContainVideo);
        }
    }

    /**
     * All six arguments, including spaceMinute and the widget position, are forwarded as given;
     * the result is 0 without a provider.
     */
    public int loadAndShowNewIconAndStreamerAdsStatic(String placementId, int type, int spaceMinute, int posX, int posY, int widgetId) {
        if (feedProvider != null) {
            return feedProvider.loadAndShowNewIconAndStreamerAdsStatic(placementId, type, spaceMinute, posX, posY, widgetId);
        }

        return 0;
    }

    public void removeNewIconAndStreamerAdsStatic(String placementId, int widgetId) {
        if (feedProvider != null) {
            feedProvider.removeNewIconAndStreamerAdsStatic(placementId, widgetId);
        }
    }

}
