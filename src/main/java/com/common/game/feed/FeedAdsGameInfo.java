/*
 * Holds one feed ad as the game uses it: the data fields filled from an ad-network response, the
 * views built for it, and its display status. The track methods move status to SHOW, CLICK or
 * CLOSE, pass the event with index to AdsManagerHelper, and log a summary built by toString.
 * equals decides whether two entries show the same ad by comparing image or icon URLs.
 * isCompanyAds and getClickButtonTxt answer lookups on the stored strings.
 */
package com.common.game.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.ad.FeedAdsType;
import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.CommonUtil;
import com.common.game.R;
import com.common.game.UserGameHelper;
import com.common.route.ads.info.FeedAdsInfo;

public class FeedAdsGameInfo {

    /**
     * 广告id
     */
    public int index            = 0;
    /**
     * 广告位编号
     */
    public int gameAdsId        = 0;

    /**
     * 游戏广告按钮类型，默认UNKNOW
     */
    public GameAdsBtnType gameAdsBtnType  = GameAdsBtnType.UNKNOW;
    /**
     * 广告数据结构的类型，默认DATA结构
     */
    public FeedAdsType type = FeedAdsType.DATA;
    /**
     * 广告公司
     */
    public String company       = "unknow";


    /**
     * Only the track methods set this, and each one overwrites the current value whatever the
     * earlier state was.
     */
    public enum GameAdsStatus
    {
        UNKNOW,
        SHOW,	        //show 调用过
        CLICK,	        //click 调用过
        CLOSE	        //close 调用过
    }

    /**
     * 广告状态
     */
    public GameAdsStatus       status         = GameAdsStatus.UNKNOW;
    /**
     * 标记位
     */
    public String              flag           = null;
    /**
     * 按钮文字
     */
    public String              click_button_txt           = null;

    /**
     * 显示形式，默认0
     */
    public int    showType         = 0;


    /**
     * 广告根视图
     */
    public ViewGroup ads_root_view  = null;
    public ViewGroup picture_viewGroup  = null;



    /**
     * 是否有图片，默认是false
     */
    public boolean        hasPicture = false;

    /**
     * 大图地址
     */
    public String                   img_url = "";
    /**
     * logo地址
     */
    public String                   icon_url = "";
    /**
     * 标题
     */
    public String                   title = "";
    /**
     * 副标题
     */
    public String                   sub_title = "";

    /**
     * 功能Button文字
     */
    public String                   action_button_txt = "";


    /**
     * 广告的父ViewGroup
     */
    public ViewGroup parent_view        = null;


    /**
     * 视频控件
     */
    public ViewGroup    media_view = null;
    /**
     * 按钮或点击控件
     */
    public Button    active_view       = null;
    /**
     * 图片控件
     */
    public ImageView     img_view          = null;
    public View         icon_view          = null;
    /**
     * 文字标题
     */
    public TextView     title_view        = null;
    /**
     * 文字子标题
     */
    public TextView     sub_title_view    = null;

    /**
     * 功能按钮
     */
     @Deprecated
    public TextView     text_view         = null;


    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(String.format("%d号广告位, 下标(index):%d, status:%s, 公司:%s",gameAdsId, index, status.toString(), company));

        // DATA ads keep their text in the title strings. Other types carry it in the TextViews, so
        // those are read instead and skipped when null.
        if (type.equals(FeedAdsType.DATA)) {
            if (!TextUtils.isEmpty(title))
                sb.append(",title:" + title);
            if (!TextUtils.isEmpty(sub_title))
                sb.append(",sub_title:" + sub_title);
        }
        else
        {
            if (title_view != null)
                sb.append(",title:" + title_view.getText().toString());
            if (sub_title_view != null)
                sb.append(",sub_title:" + sub_title_view.getText().toString());
        }

        return sb.toString();
    }

    /**
     * 是否相同广告
     */
    public boolean equals(FeedAdsGameInfo adsGameInfo) {
        if (adsGameInfo == null)
            return false;

        if (type.equals(FeedAdsType.DATA))
        {
            if (!gameAdsBtnType.equals(GameAdsBtnType.UNKNOW))
            {
                //大图广告，用大图地址判断是不是同一个广告
                if (gameAdsBtnType.equals(GameAdsBtnType.OVER_SCENE_BIG)) {
                    if (img_url.equals(adsGameInfo.img_url))
                        return true;
                }
                else
                {
                    if (icon_url.equals(adsGameInfo.icon_url))
                        return true;
                }
            }
        }

        return false;
    }


    public void trackShow(View view)
    {
        // The environment lookup runs once per instance, and later calls reuse the cached result.
        if (checkIsPta == null) {
            checkIsPta = !TextUtils.isEmpty(CommonUtil.getAndroidValue("DAU_AD_TYPE"));
        }

        if (checkIsPta) {
            UserGameHelper.onFeedAdShow();
        }

        // Status is set before reporting, so the log line below already shows SHOW.
        status = GameAdsStatus.SHOW;
        AdsManagerHelper.getInstance().trackFeedAds(FeedAdsInfo.TrackType.TRACK_SHOW, index, view);
        UserApp.LogD(FeedAdsGameUtils.TAG, "上报展示:" + this.toString());
    }

    public void trackClick(View view)
    {
        status = GameAdsStatus.CLICK;
        AdsManagerHelper.getInstance().trackFeedAds(FeedAdsInfo.TrackType.TRACK_CLICK, index, view);
        UserApp.LogD(FeedAdsGameUtils.TAG, "上报点击:" + this.toString());
    }

    public void trackClose(View view)
    {
        status = GameAdsStatus.CLOSE;
        AdsManagerHelper.getInstance().trackFeedAds(FeedAdsInfo.TrackType.TRACK_CLOSE, index, view);
        UserApp.LogD(FeedAdsGameUtils.TAG, "上报关闭:" + this.toString());
    }

    /**
     * 检查是否是大图
     */
    public boolean isBigGameAds()
    {
        // Comparing ordinals gives the same result as comparing the enum constants.
        return gameAdsBtnType.ordinal() == GameAdsBtnType.OVER_SCENE_BIG.ordinal();
    }

    /**
     * Null means not yet checked; the first trackShow sets it.
     */
    private Boolean checkIsPta = null;


    public boolean isCompanyAds(String company_name)
    {
        // The substring match comes first, so a company of "admob_native" matches "admob".
        // company_name must not be null, since contains throws on null.
        if (company.contains(company_name))
            return true;

        if (company.toLowerCase().equals(company_name))
            return true;
        if (company.toUpperCase().equals(company_name))
            return true;

        return false;
    }

    public String getClickButtonTxt(Context ctx)
    {
        String result = click_button_txt;
        // Empty or null button text falls back to the shared string resource.
        if (TextUtils.isEmpty(result))
            result = ctx.getResources().getString(R.string.ads_action_txt);
        return result;
    }
}
