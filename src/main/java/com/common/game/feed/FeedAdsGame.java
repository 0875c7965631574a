/*
 * Holds the feed ads cached for one placement and drives their lifecycle. requestAds fetches up to
 * maxCount entries through RequestFeedAdsGame into a synchronized list. canLoadAds picks an
 * unshown entry for a game slot and remembers it, and showAds renders that remembered entry with a
 * controller chosen by ad type and company, so canLoadAds must run first. removeAds drops a slot's
 * entries, and checkList refills the list when unshown stock runs low, except in real-time mode,
 * where request outcomes are reported to the game instead. The requestReslut flag keeps requests
 * from overlapping.
 */
package com.common.game.feed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.common.ad.FeedAdsType;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.game.GameActHelper;
import com.common.game.UserGameHelper;
import com.common.game.feed.show.AdmobController;
import com.common.game.feed.show.AdtimingController;
import com.common.game.feed.show.BaseController;
import com.common.game.feed.show.DataController;
import com.common.game.feed.show.DataViewController;
import com.common.game.feed.show.HWController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

//! 展示feed信息对象
public class FeedAdsGame {
    public static final String TAG =  "ADV-FeedAdsGame";
    /**
     * Written by the request callback and read by the game-facing calls.
     */
    private List<FeedAdsGameInfo> feedAdsList = Collections.synchronizedList(new ArrayList<FeedAdsGameInfo>());
    private Context ctx;
    private String locationId;
    private GameAdsBtnType type;
    private int maxCount = 0;
    /**
     * Entry picked by the last canLoadAds that found one; showAds renders only this entry, and it
     * stays set until another pick replaces it.
     */
    private FeedAdsGameInfo info;
    /**
     * 0 before any request, 1 while a request is in flight, 2 once the callback has reported
     * success or failure.
     */
    private int requestReslut = 0;

    /**
     * Read once at construction. When true, request outcomes go to the game through
     * requestCallback and checkList never refills.
     */
    private boolean realTimeShow = false;

    public FeedAdsGame(String locationId, Context ctx, GameAdsBtnType btnType, int maxCount){
        this.locationId = locationId;
        this.ctx = ctx;
        this.type = btnType;
        this.maxCount = maxCount;

        realTimeShow = GameActHelper.realTimeShowBigAds();
    }

    ///! 请求广告数据
    public void requestAds(boolean needClear){
        // Remove-ads mode returns without reporting anything, whereas the other early exits below
        // report failure code 2.
        if(AdsManagerHelper.getInstance().isOpenRemoveAds()) {
            UserApp.LogD(TAG,"requestAds openRemoveAds");
            return;
        }

        // ctx is cast to Activity here and elsewhere, so it must be an Activity instance.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            requestCallback(2);
            UserApp.LogD(TAG,"requestAds ctx为空或者正在finishing");
            return;
        }

        if(locationId == null || locationId.length() == 0){
            requestCallback(2);
            UserApp.LogD(TAG,"requestAds locationId为空");
            return;
        }

        //! 请求条数
        if(maxCount <= 0){
            requestCallback(2);
            UserApp.LogD(TAG,"requestAds 请求条数小于等于0");
            return;
        }

        //! 用于区分是哪里发出的请求
        if(type == null){
            requestCallback(2);
            UserApp.LogD(TAG,"requestAds type为空");
            return;
        }

        // A call made while a request is in flight is ignored, and no callback is sent for it.
        if(requestReslut == 1){
            UserApp.LogD(TAG,"正在请求，不重复请求");
            return;
        }

        //! 清除老的广告数据
        if(needClear && feedAdsList.size() >= 1){
            feedAdsList.clear();
            UserApp.LogD(TAG,"清除已缓存广告");
        }

        // Set before start so that any call arriving during the request is rejected by the check
        // above.
        requestReslut = 1;

        final long startTime = System.currentTimeMillis();

        UserApp.LogD(TAG,"开始请求" + type.toString() + "广告,数量:" + maxCount);

        RequestFeedAdsGame requestFeedAdsGame = new RequestFeedAdsGame(ctx);
        requestFeedAdsGame.start(type, locationId, maxCount, new RequestFeedAdsGame.ReuqestFeedAdsGameDelegate() {
            @Override
            public void onRequestFeedAdSuccess(List<FeedAdsGameInfo> infoList) {

                //! 去除关闭的广告
                for(Iterator<FeedAdsGameInfo> it = infoList.iterator(); it.hasNext();) {
                    FeedAdsGameInfo info = it.next();
                    if(info != null && info.status.ordinal() == FeedAdsGameInfo.GameAdsStatus.CLOSE.ordinal()){
                        it.remove();
                    }
                }

                for(int i = 0; i < infoList.size(); ++i){
                    UserApp.LogD(TAG,"onRequestFeedAdSuccess infoList: " + infoList.get(i));
                }

                feedAdsList.addAll(infoList);
                // Success is judged on the whole cached list. A reply with zero new ads still
                // reports 1 when older entries remain, and reports 2 only when the list is empty.
                requestReslut = 2;

                int feedAdsSize = feedAdsList.size();
                if(feedAdsSize > 0){
                    requestCallback(1);
                }else{
                    requestCallback(2);
                }

                UserApp.LogD(TAG,type.toString() + "广告请求成功，数量:" + infoList.size() + ",耗时：" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRequestFeedAdFail(String msg, int errCode) {
                // Marking the request finished lets checkList or the game request again.
                requestReslut = 2;
                requestCallback(2);
                UserApp.LogD(TAG,type.toString() + "广告请求失败,msg:" + msg + ",code:" + errCode);
            }
        });
    }

    ///! 实时展示时，回调告知请求结果
    private void requestCallback(int errCode){
        // Code 1 means ads are available and 2 means failure. The game hears about it only in
        // real-time mode.
        if(realTimeShow){
            UserGameHelper.requestGameOverBigAdsCallback(errCode);
        }
    }

    //! 判断是否可以展示广告，0表示不能展示，其他为显示类型
    public int canLoadAds(int adsType, int gameAdsId){
        // Returns the showType of the first entry still in UNKNOW status whose gameAdsId matches,
        // skipping entries whose showType is 0, and stores that entry for showAds. When nothing
        // qualifies it returns 0 and calls checkList to refill.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            UserApp.LogD(TAG,"ctx为空");
            return 0;
        }

        // AdsManagerHelper's interval check can veto display even when a matching entry is cached.
        if(!AdsManagerHelper.getInstance().canShowNative(ctx)){
            UserApp.LogD(TAG,"间隔时间不足，不展示广告");
            return 0;
        }

        int showType = 0;
        List<FeedAdsGameInfo> tempList = feedAdsList;
        int tempListSize = tempList.size();
        for (int index = 0; index < tempListSize; index++) {
            FeedAdsGameInfo info = tempList.get(index);
            if(info != null){
                if(info.status.ordinal() == FeedAdsGameInfo.GameAdsStatus.UNKNOW.ordinal()){
                    if(info.gameAdsId == gameAdsId){
                        showType = info.showType;
                        if(showType != 0){
                            this.info = info;
                            break;
                        }
                    }
                }
            }
        }

        if(showType == 0){
            checkList();
        }

        return showType;
    }

    //! 展示广告
    public void showAds(int adsType, ViewGroup parentView, FeedAdsGameRectUtils rectUtils, FeedAdsGameColorUtil adsType2ImgColorMap){

        // Without a prior successful canLoadAds there is no entry to render, so the view is not
        // touched.
        if(info == null){
            UserApp.LogE(TAG,"游戏load返回0时，不能addView");
            return;
        }

        UserApp.LogD(TAG,"即将展示" + info.gameAdsId + "号广告");

        // DATA and DATA_VIEW each get a fixed controller. For DATA_VIEW_ADMOB, the company string,
        // compared case-insensitively, selects the Adtiming or Huawei controller, and any other
        // value falls to the Admob controller. Any other type leaves the controller null and
        // nothing is shown.
        BaseController baseController = null;
        if(info.type.equals(FeedAdsType.DATA)){
            baseController = new DataController();
        }else if(info.type.equals(FeedAdsType.DATA_VIEW)){
            baseController = new DataViewController();
        }else if(info.type.equals(FeedAdsType.DATA_VIEW_ADMOB)){
            if(info.company.equalsIgnoreCase("adtiming")){
                baseController = new AdtimingController();
            }else if(info.company.equalsIgnoreCase("huawei")) {
                baseController = new HWController();
            }else{
                baseController = new AdmobController();
            }
        }

        if(baseController != null){
            baseController.showAds(ctx, parentView, info, rectUtils, adsType2ImgColorMap);
        }
    }

    ///! 移除广告
    public void removeAds(int gameAdsId, ViewGroup parentView){

        UserApp.LogD(TAG,"移除" + gameAdsId + "号广告");

        // Ids of 0 or below skip removal but still run checkList.
        if(gameAdsId > 0){
            //! 处理feedAdsList
            int listSize = feedAdsList.size();
            UserApp.LogD("ADV-Feed-Cocos2dxAdsView"," removeAds index:" + listSize);
            for (int i = 0; i < listSize; i++) {
                UserApp.LogD("ADV-Feed-Cocos2dxAdsView"," feedInfo:" + feedAdsList.get(i));
                UserApp.LogD("ADV-Feed-Cocos2dxAdsView"," feedInfo:" + feedAdsList.get(i).status);
            }

            // Every cached entry with the matching id is removed, not only the first. trackClose
            // is sent only for entries that reached SHOW or CLICK, so ads never displayed are
            // dropped without a close event.
            for(Iterator<FeedAdsGameInfo> it = feedAdsList.iterator(); it.hasNext();) {
                FeedAdsGameInfo feedInfo = it.next();
                if(feedInfo != null && (feedInfo.status.ordinal() != FeedAdsGameInfo.GameAdsStatus.UNKNOW.ordinal() ||
                        feedInfo.status.ordinal() != FeedAdsGameInfo.GameAdsStatus.CLOSE.ordinal())){
                    if(feedInfo.gameAdsId == gameAdsId){
                        it.remove();
                        Log.d(TAG, "removeAds: feedAdsList " + feedAdsList.size());
                        if((feedInfo.status.ordinal() == FeedAdsGameInfo.GameAdsStatus.SHOW.ordinal()) ||
                                (feedInfo.status.ordinal() == FeedAdsGameInfo.GameAdsStatus.CLICK.ordinal())){
                            feedInfo.trackClose(parentView);
                        }
                    }
                }
            }
        }

        //! 获取新的广告List
        checkList();
    }

    ///! 增加监听事件
    public void addAdsClickListener(final FeedAdsGameInfo info, ViewGroup parent_view, final ViewGroup trackView) {
        // The whole parent view becomes the click target, while the click is tracked against
        // trackView. A later call on the same view replaces this listener.
        parent_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApp.LogD(TAG, String.format("点击%d号广告", info.index));
                info.trackClick(trackView);
            }
        });
    }

    //! 核对list
    private void checkList(){
        // Refill check. The early exits skip it in real-time mode or without a live Activity, and
        // the counting itself runs on the UI thread.
        if(realTimeShow){
            UserApp.LogD(TAG, "checkList HW，直接返回");
            return;
        }

        if(ctx == null || ((Activity)ctx).isFinishing()){
            UserApp.LogD(TAG,"checkList ctx为空");
            return;
        }

        //! 用于区分是哪里发出的广告请求
        if(type == null){
            UserApp.LogD(TAG,"checkList type为空");
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counts entries still in UNKNOW status, which are the ads that are cached but not
                // yet shown.
                int size = feedAdsList.size();
                int unDisplayCount = 0;
                int unDisplayLowCount = 0;
                for (int index = 0; index < size; index++) {
                    FeedAdsGameInfo info = feedAdsList.get(index);
                    if(info != null){
                        if(info.status.ordinal() == FeedAdsGameInfo.GameAdsStatus.UNKNOW.ordinal()){
                            ++unDisplayCount;
                        }
                    }
                }

                //! 游戏结束页面保持maxCount - 1条，其他位置保持0条
                if(type.ordinal() == GameAdsBtnType.OVER_SCENE_BIG.ordinal() || type.ordinal() == GameAdsBtnType.OVER_SCENE_VIDEO.ordinal()){
                    unDisplayLowCount = maxCount - 1;
                }

                UserApp.LogD(TAG,String.format("%s位置核对广告,未展示%d条，保持最少:%d, 最大需要%d条,广告请求状态:%d",type.toString(),unDisplayCount, unDisplayLowCount,maxCount, requestReslut));

                if(unDisplayCount <= unDisplayLowCount){
                    //! 不在请求中时才重新请求
                    if (requestReslut != 1){
                        requestAds(false);
                    }
                }
            }
        });
    }
}
