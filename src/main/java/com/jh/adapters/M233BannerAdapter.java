/*
 * Banner adapter that shows M233 banners through MetaAdApi. startRequestAd parses appId and pid
 * from adIdVals, checks the activity, the manager's two close gates and the network, then calls
 * showBannerAd on the UI thread and returns true. The shared IAdCallback turns SDK events into the
 * base class's notify calls: the first onAdShow after a request counts as load success plus a
 * show, while later ones from the SDK's own rotation are only reported. Each close is recorded in
 * M233Manager, whose gates are checked on the next request.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.common.common.net.NetworkManager;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class M233BannerAdapter extends DAUBannerAdapter {
    private String mPid;
    public static final int ADPLAT_ID = 750;
    /**
     * Cleared on each new request and set by the first onAdShow, so later shows count as
     * rotations.
     */
    private boolean isLoadBack = false;

    public M233BannerAdapter(ViewGroup rootView, Context ctx, DAUBannerConfig adzConfig,
                             DAUAdPlatDistribConfig adPlatConfig, DAUBannerCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }



    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // adIdVals needs at least appId and pid; with fewer parts no request is made.
        if (ids.length < 2) {
            return false;
        }
        isLoadBack = false;
        String appId = ids[0];
        mPid = ids[1];
        log("appid : " + appId);
        log("pid : " + mPid);
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(mPid)) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            // Either manager gate refusing returns false and no request is made.
            if (!M233Manager.getInstance().canShowBanner(currentTime)) {
                 log(" 关闭小于1分钟");
                return false;
            }

            if (!M233Manager.getInstance().canShowBannerForCloseTimes(ctx)) {
                log(" 关闭超过5次");
                return false;
            }
            hideCloseBtn();
            if (NetworkManager.getInstance().isConnectingNet(ctx)) {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log(" init ad");
                        initAd();
                    }
                });
                // Returns true once the show is posted, before the SDK answers; the result arrives
                // later through mIAdCallback.
                return true;
            } else {
                log(" net error");
            }

        }
        return false;
    }

    private void initAd() {
        int pid_int = TypeUtil.ObjectToInt(mPid);
        MetaAdApi.get().showBannerAd(pid_int, mIAdCallback);
    }
    @Override
    public void onPause() {
    }
    @Override
    public void onResume() {
    }

    /**
     * Milliseconds: 60,000 after a failure and 3,600,000 between refreshes.
     */
    private int BANNER_FAIL_TIME = 60 * 1000;                // banner请求失败后的时间间隔，1分钟
    private int BANNER_REFRESH_TIME = 60 * 60 * 1000;                // banner刷新是时间间隔，60 分钟
    public int getBannerRefreshTime() {
        return BANNER_REFRESH_TIME;
    }

    @Override
    public int getBannerFailTime() {
        return BANNER_FAIL_TIME;
    }

    @Override
    public int getCostomSkipOutTime() {
        // Custom timeout of 8000 ms handed to the base class.
        return 8000;
    }

    IAdCallback mIAdCallback = new IAdCallback() {
        @Override
        public void onAdShow() {
            // Each callback ignores events after a timeout or once the activity is gone or
            // finishing.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A show resets the manager's timeout counter to 0.
            M233Manager.getInstance().setTimeOutTimes(0);
            if (isLoadBack) {
                log(" 请求成功 内部轮转");
                reportRequestAd();
                reportRequest();
                reportShow();
                return;
            }
            log(" 请求成功");
            isLoadBack = true;
            notifyRequestAdSuccess();
            notifyShowAd();
        }
        @Override
        public void onAdShowFailed(int message, String errorInfo) {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" 请求失败 code:" + message + " msg:" + errorInfo);
            notifyRequestAdFail("" + errorInfo);
        }

        @Override
        public void onAdClick() {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" ==onAdClicked==");
            notifyClickAd();

        }

        @Override
        public void onAdClose() {
            if (isTimeOut) {
                return;
            }

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onAdClose 关闭广告 ");
            notifyCloseAd();
            // Records one more close and its time in M233Manager; the next startRequestAd consults
            // the manager's canShowBanner and close-count gates.
            M233Manager.getInstance().setCloseTimes();
            M233Manager.getInstance().setBannerCloseTime();
        }
    };

    /**
     * 子类实现该方法执行必要操作
     */
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout calls finish, so the adapter is torn down rather than left waiting for the
        // SDK.
        finish();
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(adPlatConfig.platId + "------" + "M233 Banner " + msg);
    }
}
