/*
 * Runs one banner ad slot on Android: it builds banner adapters by reflection, shows the one that
 * wins inside a BannerCantiner container, and passes adapter events on to the host's
 * DAUBannerListener. show() first tears down any earlier state through close(), then makes a fresh
 * container and starts a waterfall request through the superclass. Each adapter reports back
 * through the DAUBannerCoreListener methods here. onShowAd makes the shown adapter current and
 * finishes the one before it. pause()/resume() stop and rebuild the inherited request timer. The
 * close button hides the banner for a delay and then calls resume().
 */
package com.jh.controllers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.common.ConstantReader;
import com.common.common.utils.CommonUtil;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.listenser.DAUBannerListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;
import com.jh.view.BannerCantiner;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class DAUBannerController extends DAUWaterFallController implements DAUBannerCoreListener {

    String TAG = "DAUBannerController";

    /**
     * Container that adapters render into. close() replaces it with null and show() builds a new
     * one, so a reference taken from getAdView() before show() goes stale.
     */
    BannerCantiner adView;
    Context ctx;
    DAUBannerListener callbackListener;
    /**
     * Wall-clock time of the last close-button click, kept in a static field and so shared by
     * every controller instance; volatile so a read from another thread sees the latest write.
     */
    private static volatile long closeBannerTime;

    public DAUBannerController(DAUBannerConfig adzBannerConfig, Context context, DAUBannerListener listener) {
        super();
        this.config = adzBannerConfig;
        this.ctx = context;
        this.callbackListener = listener;
        this.AdType = "banner";

        // The adapter class list must be set before super.init, because init reads it to build the
        // platform-id map.
        this.adapters = DAUAdzManager.getInstance().getAdapterClass().get(this.AdType);
        super.init(ctx);
    }

    /**
     * Returns the current container, which is null before show() and after close().
     */
    public RelativeLayout getAdView(){
        return  adView;
    }

    /*显示banner*/
    public void show() {
        // Finishing any previous adapter, timer and container first means each show() starts from
        // a clean, detached container.
        close();
        if (adView == null)
            adView = new BannerCantiner(ctx);
        adView.setVisibility(View.VISIBLE);
        this.startRequestAd();
    }

    /**
     * Same as show(), but first passes the high-memory flag to the superclass so it can shape the
     * request.
     */
    public void show(boolean isHighMemory) {
        setHighMemorySDK(isHighMemory);
        close();
        if (adView == null)
            adView = new BannerCantiner(ctx);
        adView.setVisibility(View.VISIBLE);
        this.startRequestAd();
    }

    //请求广告
    public void startRequestAd() {
        // Starts the inherited waterfall at index 0.
        super.startRequestAd(0);
    }

    @Override
    protected DAUAdsAdapter newDAUAdsdapter(Class<?> ADTaskClass, DAUAdPlatDistribConfig adPlatConfig) {

        DAUAdsAdapter mAdsAdapter = null;
        Class<?>[] mTypePrams = {
                ViewGroup.class
                , Context.class
                , DAUBannerConfig.class
                , DAUAdPlatDistribConfig.class
                , DAUBannerCoreListener.class
        };
        try {

            // Adapters must declare a public constructor taking exactly (ViewGroup, Context,
            // DAUBannerConfig, DAUAdPlatDistribConfig, DAUBannerCoreListener). A missing
            // constructor, a failing constructor or a class that is not a DAUBannerAdapter is
            // caught, and the method returns null.
            Constructor<?> constructor = ADTaskClass.getConstructor(mTypePrams);
            mAdsAdapter = (DAUBannerAdapter) constructor.newInstance(adView, ctx, this.config
                    , adPlatConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAdsAdapter;
    }

    /**
     * Rebuilds the request timer only when it exists and was shut down by pause(), and only when
     * the current adapter's refresh interval is at most 600000 ms (10 minutes), or when there is
     * no banner adapter. The new ReqAdTask then runs once after 5000 ms.
     */
    public void resume() {
        //假如最低刷新大于10分钟，就不再进行刷新操作
        if ((this.adapter == null
                || !(this.adapter instanceof DAUBannerAdapter)
                || ((DAUBannerAdapter) this.adapter).getBannerRefreshTime() <= 10 * 60 * 1000) && reqTimer != null && reqTimer.isShutdown()) {
            reqTimer = null;
            reqTimer = Executors.newScheduledThreadPool(1);
            if (task != null) {
                task = null;
            }
            task = new ReqAdTask();
            reqTimer.schedule(task, 5 * 1000, TimeUnit.MILLISECONDS);
        }
        // The adapter gets onResume whether or not the timer was rebuilt.
        if (this.adapter != null)
            this.adapter.onResume();
    }

    public void pause() {
        // Uses the same 10-minute test as resume(), so a timer left running here is never rebuilt
        // there.
        if ((this.adapter == null
                || !(this.adapter instanceof DAUBannerAdapter)
                || ((DAUBannerAdapter) this.adapter).getBannerRefreshTime() <= 10 * 60 * 1000) && reqTimer != null)
            reqTimer.shutdownNow();
        if (this.adapter != null)
            this.adapter.onPause();
    }

    public void close() {
        if (this.adapter != null) {
            // The listener is detached before finish() so callbacks raised while the adapter shuts
            // down do not reach this controller.
            this.adapter.setReaAdListener(null);
            this.adapter.finish();
            this.adapter = null;
        }
        if (reqTimer != null) {
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        if (task != null) {
            task = null;
        }
        if (adView != null) {
            adView.removeAllViews();
            // The container is removed from whatever parent the host added it to, so a later
            // show() can attach a new one.
            ViewGroup vg = (ViewGroup) (adView.getParent());
            if (vg != null) {
                vg.removeView(adView);
            }
            adView = null;
        }
    }

    public void destroy() {
        // Because ctx is null afterwards, onShowAd ignores any late adapter callbacks.
        close();// 先关闭广告
        if (this.ctx != null) {
            this.ctx = null;
        }

    }

    public boolean onBackPressed() {
        if (this.adapter != null) {
            return this.adapter.onBackPressed();
        }
        return false;
    }

    /*****DAUBannerCoreListener interface************/
    @Override
    public void onReceiveAdSuccess(DAUBannerAdapter adsAdapter) {
        this.callbackListener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(DAUBannerAdapter adsAdapter, String failedMsg) {
        // Only the failing adapter is cleaned up here. The host hears of a failure only through
        // notifyReceiveAdFailed.
        if (adsAdapter != null) {
            adsAdapter.setReaAdListener(null);
            adsAdapter.finish();
        }
    }

    @Override
    public void onShowAd(DAUBannerAdapter adsAdapter) {
        // Returns early once close() or destroy() has run, so a late adapter cannot show into a
        // dead controller.
        if (this.adView == null || this.ctx == null)
            return;

        if (adsAdapter != null) {
            if (adsAdapter.showCloseBtn) {
                // The close button needs three things: the adapter allows it, the slot config has
                // closeBtn == 1, and the constant ShowBannerCloseButton is true (it defaults to
                // false).
                if (((DAUBannerConfig)config).closeBtn == 1 && ConstantReader.getAdsContantValueBool("ShowBannerCloseButton",false)) {
                    Button closeBtn = getCloseButton(this.ctx, adView);
                    this.adView.addView(closeBtn);
                }
            }
        }

        log("onShowAd------old---this.adapter : " + this.adapter);
        // The old adapter is detached and finished only after the new one has rendered, so the
        // slot is not left empty while the ads are swapped.
        if (this.adapter != null) {
            this.adapter.setReaAdListener(null);
            this.adapter.finish();
            this.adapter = null;

        }
        this.adapter = adsAdapter;

        this.callbackListener.onShowAd();
    }

    @Override
    public void onClickAd(DAUBannerAdapter adsAdapter) {
        this.callbackListener.onClickAd();
    }

    @Override
    public void onCloseAd(DAUBannerAdapter adsAdapter) {
        this.callbackListener.onCloseAd();
    }
    /****end*************/

    @Override
    protected void notifyReceiveAdFailed(String message) {
        this.callbackListener.onReceiveAdFailed(message);
    }


    //获取banner的关闭时间
    private int getBannerCloseTime() {

        int closetime=0;

        if (this.adapter!=null)
        {
            // Prefers the current adapter's own close time. With no adapter, it converts the
            // config's banCloseTime from seconds to ms, e.g. 30 becomes 30000.
            closetime = ((DAUBannerAdapter)this.adapter).getBannerCloseTime();
        }else
        {
            closetime = new Double(((DAUBannerConfig)this.config).banCloseTime * 1000.0).intValue();
        }
        return closetime;
    }

    public static long getCloseBannerTime() {
        return closeBannerTime;
    }

    /**
     * Stamps the current time into the shared static, read back through getCloseBannerTime().
     */
    public static void setCloseBannerTime() {

        DAUBannerController.closeBannerTime = System.currentTimeMillis();
        DAULogger.LogD("设置关闭时间:"+DAUBannerController.closeBannerTime);
    }

    /*生成关闭按钮*/
    private Button getCloseButton(Context context, View ad) {
        // getIdentifier returns 0 when the app package has no drawable named ic_ad_close.
        int resid = getResourcesID(context, "drawable", "ic_ad_close");
        Drawable db = context.getResources().getDrawable(resid);// 关闭按钮图片
        Button closeBtn = new Button(context);// 生成关闭按钮
        closeBtn.setBackgroundDrawable(db);
        closeBtn.setPadding(0, 0, 0, 0);
        closeBtn.setOnClickListener(closeBtnClick);
        // Makes a square of 20 dp, converted to pixels for the screen density.
        int dp = 20;
        int width = CommonUtil.dip2px(context, dp);
        int height = CommonUtil.dip2px(context, dp);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);// 布局
        int adId = ad.getId();
        // A container with no id gets its top-right corner through parent alignment; otherwise the
        // button aligns to the top and right edges of that id. The -1 value equals
        // RelativeLayout.TRUE.
        if (adId == View.NO_ID) {
            layout.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        } else {
            layout.addRule(RelativeLayout.ALIGN_TOP, adId);
            layout.addRule(RelativeLayout.ALIGN_RIGHT, adId);
        }
        layout.setMargins(0, 0, 0, 0);
        closeBtn.setLayoutParams(layout);

        return closeBtn;
    }

    /**
     * Hides the banner for a while and then brings it back, rather than closing the controller.
     */
    private View.OnClickListener closeBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            log("closeBtnClick------onClick : " );

            //记录关闭时间，用于banner刷新
            setCloseBannerTime();

            if (adView != null) {
                adView.setVisibility(View.GONE);
                // pause() shuts down the refresh timer, so nothing new loads while the banner is
                // hidden.
                pause();

                int closeBannerTime  = getBannerCloseTime();//获取banner关闭时间
                // Any delay under 15000 ms becomes 60000 ms, e.g. a banCloseTime of 10 s gives
                // 10000 ms, which becomes 60000.
                if (closeBannerTime < 15*1000){
                    closeBannerTime = 60 * 1000;
                }
                log("closeBtnClick------closeTime " + closeBannerTime);
                // The Handler binds to the looper of the thread that runs the click, so the
                // delayed block runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resume();
                        log("closeBtnClick------onClick adView : " + adView);
                        // adView is null here if close() ran during the delay, and then the banner
                        // stays gone.
                        if (adView != null)
                            adView.setVisibility(View.VISIBLE);
                    }
                }, closeBannerTime);
            }
            // The host is told of the close even when there is no container.
            callbackListener.onCloseAd();
        }
    };

    private int getResourcesID(Context context, String resType, String resName) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        Resources resources = context.getResources();
        return resources.getIdentifier(resName, resType,
                applicationInfo.packageName);
    }

    /**
     * Debug-only log line prefixed with the tag and the ad type.
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }
}
