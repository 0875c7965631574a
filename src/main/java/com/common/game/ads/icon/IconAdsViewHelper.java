/*
 * Places icon-style and interstitial-style image ads over a game's FrameLayout when the game asks
 * for them. initIconAds reads the "ADVNewFeedIconInfo" online config and builds the IconAdsHelper
 * that later calls query. loadAndShowIconAds checks the config, a launch delay for the INTERS type
 * and readiness, then builds an IconAdsView and attaches it on the UI thread. Shown ICON views are
 * kept in a SparseArray under an increasing integer handle, which the caller passes back to
 * removeIconAds. The launch time is fixed when the singleton is first created, so the delay counts
 * from the first getInstance call.
 */
package com.common.game.ads.icon;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.net.NetUtil;
import com.common.game.GameActHelper;
import com.common.game.feed.FeedAdsGameRect;

import java.io.File;

public class IconAdsViewHelper {

    /**
     * Ad type codes passed as the type argument; only ICON views are stored and get a removable
     * handle.
     */
    public static final int ICON = 0;
    public static final int INTERS = 1;

    private static volatile IconAdsViewHelper instance;
    private IconAdsHelper beanHelper;
    /**
     * Static handle counter, pre-incremented before use, so the first handle is 1 and a return of
     * 0 can mean nothing was stored.
     */
    private static int viewTag;
    private FrameLayout mLayout = null;
    private SparseArray<IconAdsView> relativeLayoutArray = null;
    private boolean isInit = false;
    private Activity mActivity;
    /**
     * 5 * 60 * 1000 = 300000 ms, compared with the time since launcherTime only for INTERS
     * requests.
     */
    private static final int INTERS_LANCHER_INTERVAL_TIME = 5 * 60 * 1000;//启动后5分钟内不展示插屏图标
    private long launcherTime = 0;

    public static IconAdsViewHelper getInstance() {
        if (instance == null) {
            synchronized (IconAdsViewHelper.class) {
                if (instance == null) {
                    instance = new IconAdsViewHelper();
                }
            }
        }
        return instance;
    }


    private IconAdsViewHelper() {
        launcherTime = System.currentTimeMillis();
    }

    /**
     * 初始化图标广告
     */
    public void initIconAds(Activity act, FrameLayout layout) {
        // isInit stays false until initSDK returns, so canLoadAds refuses requests during setup. A
        // repeat call also replaces the handle map, which drops every earlier handle.
        isInit = false;
        mActivity = act;
        mLayout = layout;
        relativeLayoutArray = new SparseArray<>();
        String key = "ADVNewFeedIconInfo";
        String jsonStr = BaseActivityHelper.getOnlineConfigParams(key);
        beanHelper = new IconAdsHelper(act.getApplication());
        beanHelper.initSDK(jsonStr);
        isInit = true;
    }

    /**
     * Returns a handle above zero only for an ICON view that loaded successfully. Every refusal,
     * every failure and every INTERS show return 0.
     */
    public int loadAndShowIconAds(String id, int type, int x, int y, int width, int height) {
        log(id, "游戏调用展示广告：类型为:" + type + ",位置为:" + x + "," + y + "," + width + "," + height);

        String onlineParameKey = "ADVNewFeedIconInfo";
        String jsonStr = BaseActivityHelper.getOnlineConfigParams(onlineParameKey);
        // Reads the config again on each call. It bails out before initIconAds has run, or when
        // the helper reports the config as modified for this id.
        if (beanHelper == null || beanHelper.checkConfigModify(jsonStr, id)) {
            return 0;
        }
        if (type == IconAdsViewHelper.INTERS) {
            // Example: a request 120000 ms after launch gives 120000 < 300000, so it is refused.
            long time = System.currentTimeMillis() - launcherTime;
            if (time < INTERS_LANCHER_INTERVAL_TIME) {
                log(id, "启动间隔时间太小，间隔时间：" + time);
                return 0;
            }
        }

        // Per-id folder under the external cache dir, ending in a separator, which the view uses
        // as its asset path.
        String adsPath = GameActHelper.getExternalCacheDirPathStatic() + id + File.separator;
        if (!canLoadAds(id, type)) {
            log(id, "条件不符合，不允许展示");
            return 0;
        }

        IconAdsBeanInfo info = beanHelper.getShowAds(id, type);
        if (info != null) {
            final IconAdsView adsViewLayout = new IconAdsView(mActivity, type);
            boolean isSuc = adsViewLayout.loadAndShow(info, new FeedAdsGameRect(id, x, y, width, height), adsPath);
            if (isSuc) {
                log(id, info.toString() + "展示成功");
                // The view must be added to mLayout on the UI thread. The handle below is assigned
                // at once, possibly before the view is attached.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        mLayout.addView(adsViewLayout, params);
                    }
                });
                if (type == IconAdsViewHelper.ICON) {
                    int tag = ++viewTag;
                    relativeLayoutArray.put(tag, adsViewLayout);
                    return viewTag;
                }
            }
        } else {
            log(id, id + "位置, 广告元素为空，本次不展示");
        }

        return 0;
    }

    public void removeIconAds(final String id, final int index) {
        // An unknown or already removed index is only logged.
        final IconAdsView adsView = relativeLayoutArray.get(index);
        if (adsView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(id, "开始移除，下标:" + index);
                    adsView.setVisibility(View.GONE);
                    // The map entry is removed inside the UI-thread task, so a second remove with
                    // the same index that runs before it still finds the view.
                    relativeLayoutArray.remove(index);
                    if (adsView.getParent() != null && adsView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adsView.getParent()).removeView(adsView);
                    }
                }
            });
        } else {
            log(id, "未找到需要移除的对象：" + index);
        }
    }


    /**
     * 判断是否满足请求广告
     */
    private boolean canLoadAds(String id, int type) {
        NetUtil.isConnectingNet(mActivity.getApplicationContext());
        if (!isInit) {
            log(id, "未初始化，不能展示");
            return false;
        }

        if (beanHelper == null) {
            log(id, "beanHelper未初始化，不能展示");
            return false;
        }

        if (!beanHelper.canLoadAds(id)) {
            log(id, "没有找到当前广告位或者当前广告位未配置广告");
            return false;
        }
        return true;
    }


    private static final String OnlineParameKey = "ADVNewFeedIconInfo";

    /**
     * Prefixes each message with the ad position id and logs it under one fixed tag.
     */
    private static final void log(String id, String msg) {
        String tag = "ADV-IconAdsView";
        UserApp.LogD(tag, id + "位置, " + msg);
    }
}
