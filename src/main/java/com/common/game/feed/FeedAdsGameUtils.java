/*
 * Keeps one FeedAdsGame per game scene in a lazily created singleton and routes scene-numbered
 * calls to it. Scene 0 is the start scene, 1 the over scene, 2 the big over-scene ad and 3 the
 * video ad. Each scene's init method creates its FeedAdsGame and also triggers a request. For a
 * scene whose FeedAdsGame does not exist yet, the query, show and remove methods do nothing or
 * return 0, so an init call must come first.
 */
package com.common.game.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.common.common.UserApp;

public class FeedAdsGameUtils
{
    public static final String TAG              = "ADV-FeedAdsGameUtils";

    /**
     * 开始场景
     */
    public static final String ADZCODE_NATIVE_START  = "NATIVE_START";
    /**
     * 结束场景
     */
    public static final String ADZCODE_NATIVE_OVER   = "NATIVE_OVER";
    /**
     * 结束场景大图广告
     */
    public static final String ADZCODE_NATIVE_BIG    = "NATIVE_BIG";

    /**
     * 结束场景视频广告
     */
    public static final String ADZCODE_NATIVE_VIDEO    = "NATIVE_VIDEO";

    private static FeedAdsGameUtils instance = null;
    /**
     * The instance is created on the first call, and the check and assignment have no locking.
     */
    public static FeedAdsGameUtils getInstance()
    {
        if (instance == null)
            instance = new FeedAdsGameUtils();

        return instance;
    }


    private FeedAdsGame startFeedAds;
    private FeedAdsGame overFeedAds;

    /**
     * 游戏结束的大广告信息
     */
    private FeedAdsGame bigFeedAds;

    private FeedAdsGame videoFeedAds;

    public FeedAdsGameUtils() {
        super();
    }

    public void initFeedAds(Context ctx, int start_count, int over_count) {
        // Both objects are created only on the first call, so counts passed later are ignored, but
        // requests are still sent every time.
        if (startFeedAds == null)
            startFeedAds = new FeedAdsGame(ADZCODE_NATIVE_START, ctx, GameAdsBtnType.START_SCENE_ICON, start_count);
        if (overFeedAds == null)
            overFeedAds  = new FeedAdsGame(ADZCODE_NATIVE_OVER, ctx, GameAdsBtnType.OVER_SCENE_ICON, over_count);

        UserApp.LogD(FeedAdsGameUtils.TAG, String.format("游戏初始化信息流广告，开始场景最大展示%d条,结束场景最大展示%d条", start_count,over_count));
        startFeedAds.requestAds(false);
        overFeedAds.requestAds(false);
    }



    public void initGameOverBigAds(Context ctx, boolean request, boolean clear)
    {
        if (bigFeedAds == null) {
            // The big-ad slot always uses a count of 2.
            bigFeedAds = new FeedAdsGame(ADZCODE_NATIVE_BIG, ctx, GameAdsBtnType.OVER_SCENE_BIG, 2);
            UserApp.LogD(FeedAdsGameUtils.TAG, "初始化游戏大图广告位");
        }

        UserApp.LogD(FeedAdsGameUtils.TAG, "大图广告位, request:" + request + ", clear:" + clear);
        // When request is false, this only makes sure the object exists. clear is passed on to
        // requestAds.
        if (request)
            bigFeedAds.requestAds(clear);
    }

    public void initVideoAds(Context ctx)
    {
        if (videoFeedAds == null) {
            videoFeedAds = new FeedAdsGame(ADZCODE_NATIVE_VIDEO, ctx, GameAdsBtnType.OVER_SCENE_VIDEO, 2);
        }
        UserApp.LogD(FeedAdsGameUtils.TAG, "游戏初始化豆腐块视频广告");
        videoFeedAds.requestAds(false);
    }



    /**
     * 是否可以加载广告数据
     */
    public int canLoadAdsData(Context ctx, int scene_type, int ads_id) {
        FeedAdsGame adsGame = getFeedAdsGame(scene_type);

        int index = 0;
        // Returns 0 for an unknown or uninitialised scene.
        if (adsGame != null)
            index = adsGame.canLoadAds(scene_type, ads_id);

        UserApp.LogD(FeedAdsGameUtils.TAG, String.format("%d号广告展示方式:%d, scene=%d",ads_id, index, scene_type));
        return index;
    }

    /**
     * 设置广告
     */
    public void addAdsView(Context ctx, int scene_type, int gameAdsBtn, ViewGroup icon_image_view, FeedAdsGameRectUtils gameRectUtils, FeedAdsGameColorUtil colorUtil) {
        FeedAdsGame adsGame = getFeedAdsGame(scene_type);
        // Does nothing for a scene without a FeedAdsGame.
        if (adsGame != null)
            adsGame.showAds(gameAdsBtn, icon_image_view, gameRectUtils, colorUtil);
    }

    public void removeAds(int scene_type, int gameAdsBtn, ViewGroup icon_image_view) {
        FeedAdsGame adsGame = getFeedAdsGame(scene_type);
        if (adsGame != null)
            adsGame.removeAds(gameAdsBtn, icon_image_view);
    }

    /**
     * 获取场景对应的广告信息：0开始，1结束，2大图，3视频
     */
    private FeedAdsGame getFeedAdsGame(int scene_type) {
        // Any scene number outside 0 to 3 gives null.
        FeedAdsGame adsGame = null;
        if (scene_type == 0) {
            adsGame = startFeedAds;
        }
        else if (scene_type == 1) {
            adsGame = overFeedAds;
        }
        else if (scene_type == 2)
        {
            adsGame = bigFeedAds;
        }
        else if (scene_type == 3)
        {
            adsGame = videoFeedAds;
        }

        return adsGame;
    }

    /**
     * All three parameters are ignored.
     */
    public void init(String gameAdsStart, String gameAdsOver, String gameBigAds)
    {
        // 空实现
    }
}
