/*
 * Requests feed ads through AdsManagerHelper, turns each result into a FeedAdsGameInfo, prepares
 * it according to its data type and collects it into adsList. start stores the button type and
 * delegate and sets loadingCount to the number of results. Each prepared or dropped item then
 * calls loadingOver once, and when the count reaches zero the delegate receives the whole list.
 * Plain data ads finish asynchronously through AsynRequestAdsData, while view-based ads are
 * handled at once. Failures reported by the ads manager, or found while scanning its results, go
 * to the delegate's fail callback.
 */
package com.common.game.feed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.ad.FeedAdsType;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RequestFeedAdsGame {

    public static final String TAG = "ADV-RequestFeedAdsGame";


    /**
     * Every start call overwrites this, so one instance serves one request at a time.
     */
    private ReuqestFeedAdsGameDelegate delegate;
    private Context ctx;
    private GameAdsBtnType adsBtnType;
    /**
     * Counts the items still being prepared; success is reported when it drops to exactly zero.
     */
    private int loadingCount = 0;
    private static int repeatCount = 0;

    private List<FeedAdsGameInfo> adsList;


    public RequestFeedAdsGame(Context ctx) {
        super();

        this.ctx = ctx;
        // A synchronized list that receives items both from AsynRequestAdsData callbacks and
        // directly; the delegate is handed this same object.
        adsList = Collections.synchronizedList(new ArrayList<FeedAdsGameInfo>());
    }

    public interface ReuqestFeedAdsGameDelegate
    {
        /**
         * Receives the collected list, which may hold no items if every result was dropped.
         */
        void onRequestFeedAdSuccess(List<FeedAdsGameInfo> list);
        void onRequestFeedAdFail(String msg, int errorCode);
    }

    private static final String GAME_ADS_IMAGE_CACHE_DIR = "game_ads_cache";

    /**
     * @param utd_request_code 自有广告流量编码
     */
    public void start(GameAdsBtnType adsBtnType, String utd_request_code, int gameAdsId, ReuqestFeedAdsGameDelegate delegate) {
        this.adsBtnType = adsBtnType;
        this.delegate = delegate;


        AdsManagerHelper.getInstance().requestFeedAds(ctx, utd_request_code, gameAdsId, new AdsFeedCallback() {
            @Override
            public void onRequestFeedAdSuccess(String requestCode, List<FeedAdsInfo> feedAdsInfos) {
                // An empty or null result is a failure with code 0 and leaves loadingCount
                // unchanged.
                if (feedAdsInfos == null || feedAdsInfos.size() == 0) {
                    callBackFailed("回调成功，但广告list为空", 0);
                    return;
                }

                feedAdsInfos = FeedAdsCommonFun.removeDuplicateWithOrder(feedAdsInfos);

                // Taken after de-duplication, so the count matches the items actually processed.
                // With 3 items the count goes 3, 2, 1, 0, and success fires on the third.
                loadingCount = feedAdsInfos.size();

                for (int i = 0; i < feedAdsInfos.size(); i++) {
                    FeedAdsInfo feedAdsInfo = feedAdsInfos.get(i);

                    HashMap<String, Object> value = feedAdsInfo.getContent();
                    FeedAdsGameInfo adsGameInfo = null;

                    adsGameInfo = FeedAdsCommonFun.feedMap2Obj(
                            adsBtnType, value, feedAdsInfo.index);
                    // Slot ids depend on the button type. Start icons get 11 plus their position,
                    // e.g. 11 to 14 for four items, and over-scene icons get 15 plus their
                    // position. The big ad gets 98 and the video ad gets 100.
                    if (adsBtnType.ordinal() == GameAdsBtnType.START_SCENE_ICON.ordinal()) {
                        adsGameInfo.gameAdsId = 11 + i;
                    } else if (adsBtnType.ordinal() == GameAdsBtnType.OVER_SCENE_ICON.ordinal()) {
                        adsGameInfo.gameAdsId = 15 + i;
                    } else if (adsBtnType.ordinal() == GameAdsBtnType.OVER_SCENE_BIG.ordinal()) {
                        adsGameInfo.gameAdsId = 98;
                    } else if (adsBtnType.ordinal() == GameAdsBtnType.OVER_SCENE_VIDEO.ordinal()) {
                        adsGameInfo.gameAdsId = 100;
                    }

                    if (adsGameInfo.type.ordinal() != FeedAdsType.DATA.ordinal())
                    {
                        // A hidden parent view fails the whole request and returns, so later items
                        // in this response are not processed.
                        if (adsGameInfo.parent_view != null && adsGameInfo.parent_view.getVisibility() != View.VISIBLE)
                        {
                            callBackFailed("广告控件被外力因素设置为不可见了，返回失败。", 0);
                            return;
                        }
                    }
                    reqFeedAdsImage(ctx, adsGameInfo);
                }
            }

            @Override
            public void onRequestFeedAdFail(String s, int i) {
                callBackFailed(s, i);
            }
        });
    }

    protected void reqFeedAdsImage(Context ctx, FeedAdsGameInfo adsGameInfo) {
        // Invalid input still counts down, so the total can reach zero.
        if (adsGameInfo == null || ctx == null || adsGameInfo.type == null) {
            loadingOver(ctx);
            return;
        }

        if (adsBtnType.equals(GameAdsBtnType.UNKNOW)) {
            loadingOver(ctx);
            return;
        }

        if (adsGameInfo.type.equals(FeedAdsType.DATA)) {
            startAdsData(adsGameInfo);
        } else if (adsGameInfo.type.equals(FeedAdsType.DATA_VIEW)) {

            startAdsDataView(adsGameInfo);
        } else if (adsGameInfo.type.equals(FeedAdsType.DATA_VIEW_ADMOB)) {
            startAdsDataViewAdmob(adsGameInfo);
        }
    }

    private void startAdsData(FeedAdsGameInfo adsGameInfo)
    {
        // onResponse and onErrorResponse both call loadingOver, so success and error each count
        // the item once.
        AsynRequestAdsData asynRequestAdsData = new AsynRequestAdsData(ctx, adsGameInfo, new AsynRequestAdsData.AsynRequestAdsDataDelegate() {

            @Override
            public void onResponse(FeedAdsGameInfo adsGameInfo) {
                UserApp.LogD(TAG, "广告请求成功:" + adsGameInfo.toString());
                FeedAdsCommonFun.addFeedAdsGameInfo(adsList, adsGameInfo);
                loadingOver(ctx);
            }

            @Override
            public void onErrorResponse(String errorMsg) {
                UserApp.LogD(TAG, "广告请求失败:" + errorMsg);
                loadingOver(ctx);
            }
        });

        asynRequestAdsData.start();
    }

    private void startAdsDataView(FeedAdsGameInfo adsGameInfo)
    {
        // Only a parent that already holds children is accepted. Otherwise the item is dropped but
        // still counted down.
        if (adsGameInfo.parent_view != null && adsGameInfo.parent_view.getChildCount() > 0) {
            adsGameInfo.ads_root_view = adsGameInfo.parent_view;

            adsGameInfo.gameAdsBtnType.equals(GameAdsBtnType.OVER_SCENE_VIDEO);

            if (!TextUtils.isEmpty(adsGameInfo.title)) {
                // These views are created but not attached here; they are stored on the info for
                // the caller to lay out.
                TextView title_view = new TextView(ctx);
                title_view.setText(adsGameInfo.title);
                title_view.setId(502);
                title_view.getPaint().setFakeBoldText(true);
                title_view.setSingleLine();
                title_view.setTextColor(Color.parseColor("#FFFFFF"));
                title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title_view.setMaxEms(10);
                title_view.setEllipsize(TextUtils.TruncateAt.END);
                title_view.setMaxLines(1);

                adsGameInfo.title_view = title_view;
            }
            if (!TextUtils.isEmpty(adsGameInfo.sub_title)) {
                TextView sub_title_view = new TextView(ctx);
                sub_title_view.setText(adsGameInfo.sub_title);
                sub_title_view.setId(503);
                sub_title_view.setSingleLine();
                sub_title_view.setTextColor(Color.parseColor("#FFFFFF"));
                sub_title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                sub_title_view.setMaxEms(20);
                sub_title_view.setEllipsize(TextUtils.TruncateAt.END);
                sub_title_view.setMaxLines(1);


                adsGameInfo.sub_title_view = sub_title_view;
            }

            Button button = new Button(ctx);
            button.setId(504);
            // Video ads get a fixed label, and others use the ad's text or the default resource.
            if (adsGameInfo.gameAdsBtnType.equals(GameAdsBtnType.OVER_SCENE_VIDEO))
                button.setText("play");
            else
                button.setText(adsGameInfo.getClickButtonTxt(ctx));
            button.setTextSize(10);
            // The button is not clickable, so it does not consume taps and leaves them to the
            // enclosing ad view.
            button.setClickable(false);

            button.setPadding(0, 0, 0, 0);

            adsGameInfo.active_view = button;

            FeedAdsCommonFun.addFeedAdsGameInfo(adsList, adsGameInfo);
            UserApp.LogD(TAG, "广告请求成功:" + adsGameInfo.toString());
        }

        loadingOver(ctx);
    }

    private void startAdsDataViewAdmob(FeedAdsGameInfo adsGameInfo) {
        // Only big-ad slots with a populated parent and a media view are kept. Anything else is
        // dropped but still counted.
        if (adsBtnType.equals(GameAdsBtnType.OVER_SCENE_BIG)) {
            if (adsGameInfo.parent_view != null
                    && adsGameInfo.parent_view.getChildCount() > 0) {
                if (adsGameInfo.media_view != null) {
                    FeedAdsCommonFun.addFeedAdsGameInfo(adsList, adsGameInfo);

                    UserApp.LogD(TAG, "广告请求成功:" + adsGameInfo.toString());
                }
            }
        }

        loadingOver(ctx);
    }

    private void loadingOver(Context ctx) {

        loadingCount--;
        if (loadingCount == 0) {
            // Hands over the shared list itself, not a copy.
            callBackSuccess(adsList);
        }

    }

    private void callBackSuccess(List<FeedAdsGameInfo> adsList)
    {
        if (delegate != null) {
            delegate.onRequestFeedAdSuccess(adsList);
        }
    }

    private void callBackFailed(String errMsg, int errCode)
    {
        // This can run after earlier items were already dispatched, for example on the
        // hidden-parent check.
        if (delegate != null) {
            delegate.onRequestFeedAdFail(errMsg, errCode);
        }
    }
}
