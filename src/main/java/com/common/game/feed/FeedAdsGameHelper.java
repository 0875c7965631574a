/*
 * Static entry points for the game side. Each one forwards its call unchanged to the
 * FeedNativeHelper singleton, covering placement setup, load checks, removal and the game-over big
 * placement. canLoadAdsDataStatic returns that helper's result as is, and the two game-over
 * methods also write a debug log before forwarding.
 */
package com.common.game.feed;

import android.view.ViewGroup;

import com.common.common.UserApp;
import com.common.common.helper.FeedNativeHelper;

/*! Feed和游戏互通地方
 */
public class FeedAdsGameHelper {

    //! 初始化广告位
    public static void initFeedAdsStatic(int adsType, int maxCount) {
        FeedNativeHelper.getInstance().initFeedNativeStatic(adsType, maxCount);
    }
    //! 判断是否可以加载
    public static int canLoadAdsDataStatic(int adsType, int gameAdsId) {
        return FeedNativeHelper.getInstance().canLoadFeedDataStatic(adsType, gameAdsId);
    }

    //! 初始化GameOver结束大广告位
    public static void initGameOverBigAdsStatic(){
        UserApp.LogD("Feed", "initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedNativeHelper.getInstance().initGameOverBigFeedStatic();
    }


    //! 请求GameOver结束大广告位
    public static void requestGameOverBigAdsStatic(){
        UserApp.LogD("Feed", "requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedNativeHelper.getInstance().requestGameOverBigFeedStatic();
    }

    //! 移除feed广告
    public static void removeAdsStatic(int adsType, int gameAdsId,ViewGroup parentView) {
        FeedNativeHelper.getInstance().removeFeedStatic(adsType, gameAdsId, parentView);
    }
}
