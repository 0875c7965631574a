/*
 * Static entry points for the game engine's feed-ad calls. Each method logs the call and forwards
 * its arguments unchanged to the FeedNativeHelper singleton, returning the helper's result where
 * there is one. Views are identified by viewtag, and ads by scene and id. The declared native
 * method leads back into the engine with a viewtag and a load result. init is the one instance
 * method, reached through getInstance, and hands the helper its activity and container layout.
 */
package com.common.game.feed;

import android.app.Activity;
import android.widget.FrameLayout;

import com.common.common.UserApp;
import com.common.common.helper.FeedNativeHelper;

public class Cocos2dxAdsViewHelper {
    /**
     * Implemented in native code; takes a viewtag and whether its load succeeded.
     */
    public static native void nativeExecuteLoadAdsCallback( int viewtag, boolean loadOk);
    private static final String TAG = "Feed-Cocos2dxAdsViewHelper";
    private static volatile Cocos2dxAdsViewHelper instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock ensures only one instance is created.
     */
    public static Cocos2dxAdsViewHelper getInstance() {
        if(instance == null) {
            synchronized (Cocos2dxAdsViewHelper.class) {
                if(instance == null) {
                    instance = new Cocos2dxAdsViewHelper();
                }
            }
        }
        return instance;
    }

    public static int createAdsWidget() {
        UserApp.LogD(TAG, "游戏调用：createAdsWidget");
        return FeedNativeHelper.getInstance().createFeedWidget();
    }

    public static boolean loadAds(int scene, int id, int viewtag) {
        UserApp.LogD(TAG, "游戏调用：loadAds");
        return FeedNativeHelper.getInstance().loadFeedNative(scene, id, viewtag);
    }

    /**
     * Takes the same arguments as loadAds but returns an int from the helper instead of a boolean.
     */
    public static int loadAdsNew(int scene, int id, int viewtag) {
        UserApp.LogD(TAG, "游戏调用：loadAdsNew");
        return FeedNativeHelper.getInstance().loadFeedNativeNew(scene, id, viewtag);
    }

    public static void showAds(int scene, int id, int viewtag) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        FeedNativeHelper.getInstance().showFeedNative(scene, id, viewtag);
    }

    public static void removeAdsWidget(int viewtag) {
        UserApp.LogD(TAG, "游戏调用：showAds");
        FeedNativeHelper.getInstance().removeNativeWidget(viewtag);
    }

    public static void setAdsVisible(int viewtag, boolean visible) {
        UserApp.LogD(TAG, "游戏调用：setAdsVisible");
        FeedNativeHelper.getInstance().setFeedVisible(viewtag, visible);
    }

    public static void setAdsWidgetRect(int viewtag, int x, int y, int w, int h) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRect");
        FeedNativeHelper.getInstance().setFeedWidgetRect(viewtag, x, y, w, h);
    }

    /**
     * Unlike setAdsWidgetRect, this also passes a key naming which rect is being set.
     */
    public static void setAdsWidgetRectNew(int viewtag, String key, int x, int y, int w, int h) {
        UserApp.LogD(TAG, "游戏调用：setAdsWidgetRectNew");
        FeedNativeHelper.getInstance().setFeedWidgetRectNew(viewtag, key, x, y, w, h);
    }

    public static void setBigAdsViewColor(int viewtag, String key, int color, int width, int separator) {
        UserApp.LogD(TAG, "游戏调用：setBigAdsViewColor");
        FeedNativeHelper.getInstance().setBigFeedViewColor(viewtag, key, color, width, separator);
    }

    public void init(Activity act, FrameLayout fl) {
        UserApp.LogD(TAG, " init");
        FeedNativeHelper.getInstance().init(act, fl);
    }

    public static int getAdsStatusStatic(int scene, int id) {
        UserApp.LogD(TAG, "游戏调用 getAdsStatusStatic");
        return FeedNativeHelper.getInstance().getFeedStatusStatic(scene, id);
    }

    /**
     * Rects and color values arrive as parallel arrays and are forwarded as given; the returned
     * int comes from the helper.
     */
    public static int showAdsStatic(int scene, int id, int[] rect_xs, int[] rect_ys,
                                   int[] rect_widths, int[] rect_heights, int[] color_seps,
                                   int[] color_alphas) {
        UserApp.LogD(TAG, "游戏调用 showAdsStatic");
        return FeedNativeHelper.getInstance().showFeedStatic(scene, id, rect_xs, rect_ys, rect_widths,
                rect_heights, color_seps, color_alphas);
    }

    public static void removeAdsWidgetStatic(int viewtag) {
        UserApp.LogD(TAG, "游戏调用 removeAdsWidgetStatic");
        FeedNativeHelper.getInstance().removeFeedWidgetStatic(viewtag);
    }

    public static void setAdsVisibleStatic(int viewtag, boolean visible) {
        UserApp.LogD(TAG, "游戏调用 setAdsVisibleStatic");
        FeedNativeHelper.getInstance().setFeedVisibleStatic(viewtag, visible);
    }
}
