/*
 * Bridges engine-side feed ad calls to Android views. Each game slot is a Cocos2dxAdsView placed
 * in the FrameLayout given to init. The views are kept in a SparseArray keyed by an integer tag
 * taken from the static viewTag counter. Most public calls pack their arguments into a Message and
 * post it to the static AdsHandler, which switches on the task code and calls the matching
 * underscore method to change the view. showFeedStatic instead builds, sizes, colours and loads a
 * view in one runOnUiThread block. init must run first, because it creates the handler, the layout
 * reference and the tag map.
 */
package com.common.game.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.utils.TypeUtil;
import com.common.game.GameActHelper;
import com.common.game.ads.icon.IconAdsViewHelper;
import com.common.game.feed.Cocos2dxAdsView;
import com.common.game.feed.FeedAdsGameHelper;
import com.common.game.feed.FeedAdsGameRect;
import com.common.game.feed.FeedAdsGameUtils;
import com.common.route.feednative.FeedNativeProvider;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FeedNativeProviderImp implements FeedNativeProvider {

    /**
     * Static, but set through this in init; used as the Context for new views and checked in
     * showAds before any UI work is posted.
     */
    private static Activity mActivity;
// 用作标记广告View的下标与广告位的下标
    private static int viewTag = 0;
    private FrameLayout mLayout = null;
    /**
     * Tag-to-view map written and read by the handler tasks and by the showAds runnable; a tag
     * with no entry makes every task for it a silent no-op.
     */
    private SparseArray<Cocos2dxAdsView> relativeLayoutArray = null;

    /**
     * Replaced on every init; the Handler() constructor binds it to the Looper of the thread that
     * called init, so all queued tasks run on that thread in posting order.
     */
    static AdsHandler mAdsHandler;

    private static final String TAG = "Feed-FeedNativeProviderImp";
    // 三个信息流广告区，可见范围名称
    public static String VNRoot = "root";
    public static String VNPicture = "picture";
    public static String VNFooter = "footer";

    /**
     * Keys passed to addBigAdsViewColor, for the title colour, the action background colour and
     * the action text colour, as showAds uses them.
     */
    public static String VCTitle = "vc_title";
    public static String VBCAction = "vbc_action";
    public static String VCAction = "vc_action";

    /**
     * Returns the tag before the view exists, because creation only happens when the handler runs
     * the message; the post-increment returns the old value, so the first call gives 0 and the
     * next gives 1.
     */
    @Override
    public int createFeedWidget()
    {
        Message msg = new Message();
        msg.what = AdsTaskCreate;
        msg.arg1 = viewTag;
        mAdsHandler.sendMessage(msg);
        return viewTag++;

    }

    /**
     * Task codes matched by the handler switch; every message carries the widget tag in arg1, and
     * the other fields differ by task.
     */
    private static final int AdsTaskCreate = 0;
    private static final int AdsTaskRemove = 1;
    private static final int AdsTaskLoadAds = 2;
    private static final int AdsTaskShowAds = 3;
    private static final int AdsTaskSetRect = 4;
    private static final int AdsTaskSetVisible = 5;
    private static final int AdsTaskSetViewColor = 6;

    /**
     * Holds the provider weakly, and each case dereferences it to forward the decoded message
     * fields.
     */
    static class AdsHandler extends Handler {

        WeakReference<FeedNativeProviderImp> mReference;

        AdsHandler(FeedNativeProviderImp activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserApp.LogD(TAG, "handleMessage:" + msg);
            switch (msg.what) {
                case AdsTaskCreate:
                    mReference.get()._createAdsWidget(msg.arg1);
                    break;
                case AdsTaskRemove:
                    mReference.get()._removeAdsWidget(msg.arg1);
                    break;
                case AdsTaskLoadAds:
                    // obj carries the boxed ad id set by loadFeedNative or showFeedNative;
                    // ObjectToIntDef turns it back into an int, with 0 given as the default.
                    mReference.get()._loadAds(msg.arg1, msg.arg2, TypeUtil.ObjectToIntDef(msg.obj, 0));
                    break;
                case AdsTaskShowAds:
                    mReference.get()._showAds(msg.arg1, msg.arg2, TypeUtil.ObjectToIntDef(msg.obj, 0));
                    break;
                case AdsTaskSetRect:
                    FeedAdsGameRect rc = (FeedAdsGameRect) msg.obj;
                    mReference.get()._setAdsWidgetRect(msg.arg1, rc);
                    break;
                case AdsTaskSetVisible:
                    // setFeedVisible encodes true as 1 and false as 0 in arg2, since Message has
                    // no boolean field.
                    if (msg.arg2 == 1) {
                        mReference.get()._setVisible(msg.arg1, true);
                    } else {
                        mReference.get()._setVisible(msg.arg1, false);
                    }
                    break;
                case AdsTaskSetViewColor:
                    // arg2 already holds the packed colour from Color.rgb, and obj holds the view
                    // key string.
                    int color = msg.arg2;
                    mReference.get()._setBigAdsViewColor(msg.arg1, (String) msg.obj, color);
                    break;
            }
        }

    }

    /**
     * Uses WRAP_CONTENT params and stores the view under its tag so that later load, rect, colour
     * and remove tasks can find it.
     */
    private void _createAdsWidget(int viewTag)
    {
        Cocos2dxAdsView view = new Cocos2dxAdsView(mActivity, viewTag);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mLayout.addView(view, params);
        relativeLayoutArray.put(viewTag, view);
        UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 信息流广告位创建成功", viewTag));
    }

    /**
     * Queues a load only when canLoadAdsDataStatic gives a nonzero status, so true means the task
     * was posted, not that the ad has loaded.
     */
    @Override
    public boolean loadFeedNative(int widget_tag, int iGameClass, int iAdsId) //加载广告iGameClass
    {
        if (FeedAdsGameHelper.canLoadAdsDataStatic(iGameClass, iAdsId) != 0)
        {
            Message msg = new Message();
            msg.what = AdsTaskLoadAds;
            msg.arg1 = widget_tag;
            msg.arg2 = iGameClass;
            msg.obj = iAdsId;
            mAdsHandler.sendMessage(msg);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Runs on the handler thread and skips tags that were never created or were already removed.
     */
    public void _loadAds(int widget_tag, int dwClass, int dwAdsId) {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 开始加载%d号广告位", widget_tag, dwAdsId));
            view.loadAds(dwClass, dwAdsId);
        }
    }

    /**
     * Queues no load; it returns the raw status, and when that status is 0 it also queues removal
     * of the widget.
     */
    @Override
    public int loadFeedNativeNew(int widget_tag, int iGameClass, int iAdsId) {
        int res = FeedAdsGameHelper.canLoadAdsDataStatic(iGameClass, iAdsId);
        if (res == 0) {
            removeNativeWidget(widget_tag);
        }
        return res;
    }

    @Override
    public void showFeedNative(int widget_tag, int iGameClass, int iAdsId) {
        Message msg = new Message();
        msg.what = AdsTaskShowAds;
        msg.arg1 = widget_tag;
        msg.arg2 = iGameClass;
        msg.obj = iAdsId;
        mAdsHandler.sendMessage(msg);
    }

    /**
     * Takes the same steps as _loadAds and calls view.loadAds with the class and ad id.
     */
    public void _showAds(int widget_tag, int dwClass, int dwAdsId) {//显示广告
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 开始加载%d号广告位", widget_tag, dwAdsId));
            view.loadAds(dwClass, dwAdsId);
        }
    }

    @Override
    public void removeNativeWidget(int widget_tag) {
        UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 将要移除广告View", widget_tag));
        Message msg = new Message();
        msg.what = AdsTaskRemove;
        msg.arg1 = widget_tag;
        mAdsHandler.sendMessage(msg);
    }

    /**
     * The order matters here. Hiding comes first, then the tag is dropped from the map so later
     * tasks for it become no-ops, then the ad data is released, and last the view is detached from
     * the layout.
     */
    public void _removeAdsWidget(int widget_tag)//移除广告
    {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 开始移除广告View", widget_tag));
            view.setVisibility(View.GONE);
            relativeLayoutArray.remove(widget_tag);
            view.removeAdsData();
            this.mLayout.removeView(view);

            UserApp.LogD("");
        } else {
            UserApp.LogD(TAG, String.format("移除%d广告时未找到对象", widget_tag));
        }
    }

    /**
     * Posts instead of changing the view at once, so it runs after any create or rect task queued
     * earlier for the same tag.
     */
    @Override
    public void setFeedVisible(int widget_tag, boolean visible) {
        Message msg = new Message();
        msg.what = AdsTaskSetVisible;
        msg.arg1 = widget_tag;

        if (visible)
            msg.arg2 = 1;
        else
            msg.arg2 = 0;
        mAdsHandler.sendMessage(msg);
    }

    public void _setVisible(int widget_tag, boolean visible) {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            // Hidden views use GONE, not INVISIBLE, so they take no space in the layout.
            int tmp = View.GONE;
            if (visible)
                tmp = View.VISIBLE;
            view.setVisibility(tmp);
            UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 设置广告是否可见%b", widget_tag, visible));
        }
    }

    /**
     * Always targets the root region; setFeedWidgetRectNew below lets the caller name the region,
     * such as picture or footer.
     */
    @Override
    public void setFeedWidgetRect(int widget_tag, int left, int top, int width, int height) {
        Message msg = new Message();
        msg.what = AdsTaskSetRect;
        msg.arg1 = widget_tag;
        msg.obj = new FeedAdsGameRect(VNRoot, left, top, width, height);
        mAdsHandler.sendMessage(msg);
    }

    @Override
    public void setFeedWidgetRectNew(int widget_tag, String name, int left, int top, int width, int height) {
        Message msg = new Message();
        msg.what = AdsTaskSetRect;
        msg.arg1 = widget_tag;
        msg.obj = new FeedAdsGameRect(name, left, top, width, height);
        mAdsHandler.sendMessage(msg);
    }

    /**
     * Passes the rect on to the view under its region name and logs it with an English locale so
     * the digits print as ASCII.
     */
    public void _setAdsWidgetRect(int widget_tag, FeedAdsGameRect rect) {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            view.addGameRect(rect);
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "设置%d号广告%s位置:{%d,%d,%d,%d}", widget_tag, rect.name, rect.left, rect.top, rect.width, rect.height));
        }
    }

    @Override
    public void setBigFeedViewColor(int widget_tag, String key, int r, int g, int b) {
        // Out-of-range channels become 255 rather than the nearest bound. For example (-5, 300,
        // 10) is sent as (255, 255, 10).
        if (r > 255 || r < 0) {
            r = 255;
        }

        if (g > 255 || g < 0) {
            g = 255;
        }

        if (b > 255 || b < 0) {
            b = 255;
        }

        UserApp.LogD(TAG, String.format("设置" + key + "颜色{%d,%d,%d}", r, g, b));

        Message msg = new Message();
        msg.what = AdsTaskSetViewColor;
        msg.arg1 = widget_tag;
        // Color.rgb packs the channels with full alpha into one int, which fits in arg2.
        msg.arg2 = Color.rgb(r, g, b);
        msg.obj = key;
        mAdsHandler.sendMessage(msg);
    }

    public void _setBigAdsViewColor(int widget_tag, String key, int rgbColor) {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            view.addBigAdsViewColor(key, rgbColor);
        }
    }

    /**
     * Sets up the handler, activity, layout and an empty tag map; posting calls made before this
     * have no handler to send to.
     */
    @Override
    public void init(final Activity mactivity, FrameLayout layout) {
        UserApp.LogD(TAG, "信息流广告位构造函数");
        mAdsHandler = new AdsHandler(this);
        this.mActivity = mactivity;
        this.mLayout = layout;
        relativeLayoutArray = new SparseArray<Cocos2dxAdsView>();
    }

    @Override
    public void initFeedAdsStatic(int key, int dwId) {
        FeedAdsGameUtils.getInstance().initFeedAds(UserAppHelper.getInstance().getMainAct(), key, dwId);
    }

    /**
     * Reports 0 without asking for load status when ShowGameOverBigAdsStatic is false.
     */
    @Override
    public int getFeedStatusStatic(int key, int dwId) {
        if (GameActHelper.ShowGameOverBigAdsStatic()) {
            return FeedAdsGameHelper.canLoadAdsDataStatic(key, dwId);
        } else {
            return 0;
        }
    }

    @Override
    public int canLoadAdsDataStatic(int key, int gameClass) {
        // A gameClass of 99 is looked up as 98.
        if (gameClass == 99) {
            gameClass = 98;
        }
        return FeedAdsGameUtils.getInstance().canLoadAdsData(UserAppHelper.getInstance().getMainAct(), key, gameClass);
    }

    /**
     * Hands out the next tag at once, even when showAds later returns early, in which case no view
     * is ever stored under that tag.
     */
    @Override
    public int showFeedStatic(int key, int dwId, int[] rootRectArr, int[] pictureRectArr, int[] footerRectArr,
                              int[] titleColorArr, int[] actionBackgroundColorArr, int[] actionColorArr)//添加广告位视图
    {
        showAds(viewTag, key, dwId, rootRectArr, pictureRectArr, footerRectArr,
                titleColorArr, actionBackgroundColorArr, actionColorArr);
        return viewTag++;
    }

    public void showAds(final int index, final int key, final int dwId, final int[] rootRectArr, final int[] pictureRectArr, final int[] footerRectArr,
                        final int[] titleColorArr, final int[] actionBackgroundColorArr, final int[] actionColorArr) {
        // Checked on the calling thread before the runnable is posted, so a finishing activity
        // gets no new view.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Each rect array needs four entries (left, top, width, height) and each colour array
        // needs three (r, g, b); entries past those are ignored.
        if (rootRectArr.length < 4 || pictureRectArr.length < 4 || footerRectArr.length < 4 || titleColorArr.length < 3 ||
                actionBackgroundColorArr.length < 3 || actionColorArr.length < 3) {
            UserApp.LogD(TAG, "参数错误");
            return;
        }

        // Bypasses the handler; the view goes into the map before the rect and colour helpers run,
        // because those helpers look it up by tag.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //region 容器视图
                Cocos2dxAdsView view = new Cocos2dxAdsView(mActivity, index);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayout.addView(view, params);
                relativeLayoutArray.put(index, view);
                //endregion

                FeedAdsGameRect gameRect = new FeedAdsGameRect(VNRoot, rootRectArr[0], rootRectArr[1], rootRectArr[2], rootRectArr[3]);
                FeedAdsGameRect pictureRect = new FeedAdsGameRect(VNPicture, pictureRectArr[0], pictureRectArr[1], pictureRectArr[2], pictureRectArr[3]);
                FeedAdsGameRect footerRect = new FeedAdsGameRect(VNFooter, footerRectArr[0], footerRectArr[1], footerRectArr[2], footerRectArr[3]);

                // Rects and colours are attached before loadAds so the view has its layout and
                // colours when the ad data arrives.
                setAdsWidgetRect(index, gameRect);
                setAdsWidgetRect(index, pictureRect);
                setAdsWidgetRect(index, footerRect);

                // These colour channels go straight to Color.rgb, without the clamping that
                // setBigFeedViewColor applies.
                int bigTitleColor = Color.rgb(titleColorArr[0], titleColorArr[1], titleColorArr[2]);
                int bigAcitonColor = Color.rgb(actionBackgroundColorArr[0], actionBackgroundColorArr[1], actionBackgroundColorArr[2]);
                int bigActionTextColor = Color.rgb(actionColorArr[0], actionColorArr[1], actionColorArr[2]);

                setAdsViewColor(index, VCTitle, bigTitleColor);

                setAdsViewColor(index, VBCAction, bigAcitonColor);
                setAdsViewColor(index, VCAction, bigActionTextColor);

                //region 加载广告
                view.loadAds(key, dwId);

                UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 信息流广告位创建成功", index));
                UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 开始加载%d号广告位", index, dwId));
                //endregion
            }
        });
    }

    @Override
    public void removeFeedWidgetStatic(int widget_tag) {
        UserApp.LogD(TAG, String.format("游戏广告位下标=%d, 将要移除广告View", widget_tag));
        removeNativeWidget(widget_tag);
    }

    @Override
    public void setFeedVisibleStatic(int widget_tag, boolean visible) {
        UserApp.LogD(TAG, "游戏广告位下标:" + widget_tag + ", 设置可见状态:" + visible);
        setFeedVisible(widget_tag, visible);
    }

    /**
     * Same work as _setAdsWidgetRect, but called directly inside the showAds runnable instead of
     * through the handler.
     */
    private void setAdsWidgetRect(int widget_tag, FeedAdsGameRect rect) {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            view.addGameRect(rect);
            UserApp.LogD(TAG, String.format(Locale.ENGLISH, "设置%d号广告%s位置:{%d,%d,%d,%d}", widget_tag, rect.name, rect.left, rect.top, rect.width, rect.height));
        }
    }

    /**
     * Same work as _setBigAdsViewColor, but called directly inside the showAds runnable.
     */
    private void setAdsViewColor(int widget_tag, String key, int rgbColor) {
        Cocos2dxAdsView view = relativeLayoutArray.get(widget_tag);
        if (view != null) {
            view.addBigAdsViewColor(key, rgbColor);
        }
    }

    @Override
    public void initVideoAds(Context context) {
        FeedAdsGameUtils.getInstance().initVideoAds(context);
    }

    @Override
    public void initGameOverBigAds(Context context, boolean isInitBigAds, boolean isInitStreamerAds) {
        FeedAdsGameUtils.getInstance().initGameOverBigAds(context, isInitBigAds, isInitStreamerAds);
    }

    /**
     * Always passes false for both flags, unlike requestGameOverBigAdsStatic, which reads them
     * from realTimeShowBigAds.
     */
    @Override
    public void initGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "initGameOverBigAdsStatic 初始化豆腐块广告位、大图广告位");
        FeedAdsGameUtils.getInstance().initGameOverBigAds(UserAppHelper.getInstance().getMainAct(), false, false);
    }

    @Override
    public void requestGameOverBigAdsStatic() {
        UserApp.LogD("Feed", "requestBigAdsStatic 初始化豆腐块广告位、大图广告位");
        // Both flags take the same value, so the big ads and the streamer ads are either both
        // requested or both not requested.
        boolean isInitBigAds = GameActHelper.realTimeShowBigAds();
        boolean isInitStreamerAds = isInitBigAds;
        FeedAdsGameUtils.getInstance().initGameOverBigAds(UserAppHelper.getInstance().getMainAct(), isInitBigAds, isInitStreamerAds);
    }

    /**
     * @param iAdsId,广告位ID
     * @param container,父容器
     */
    @Override
    public void removeAdsStatic(int iGameClass, int iAdsId, ViewGroup container) {
        // As in canLoadAdsDataStatic, an ad id of 99 is passed on as 98.
        if (iAdsId == 99) {
            iAdsId = 98;
        }
        FeedAdsGameUtils.getInstance().removeAds(iGameClass, iAdsId, container);
    }

    /**
     * Hands off to IconAdsViewHelper and returns its result unchanged; this path uses neither the
     * tag map nor the handler.
     */
    @Override
    public int loadAndShowNewIconAndStreamerAdsStatic(String adsNameTag, int iGameClass, int iAdsId, int totalCount, int index, int adsSize) {
        return IconAdsViewHelper.getInstance().loadAndShowIconAds(adsNameTag, iGameClass, iAdsId, totalCount, index, adsSize);
    }

    @Override
    public void removeNewIconAndStreamerAdsStatic(String adsNameTag, int positonType) {
        IconAdsViewHelper.getInstance().removeIconAds(adsNameTag, positonType);
    }


}
