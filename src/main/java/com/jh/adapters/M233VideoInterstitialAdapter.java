/*
 * Fills an interstitial slot with a MetaAdApi video ad, using the DAU interstitial adapter
 * contract. startRequestAd splits adIdVals into an app id and a pid and starts SDK init through
 * M233Manager if needed. It then checks the activity, the ids, SDK support for type 1 and
 * connectivity, and reports every connected request as filled. startShowAd shows the video for the
 * stored pid on the UI thread. The reward and SDK close callbacks only log; the listener's close
 * comes from a timer started when the ad shows, or from a show failure or an exception.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.DAULogger;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class M233VideoInterstitialAdapter extends DAUVideoIntersAdapter {

    /**
     * Holds the same value as M233VideoAdapter.ADPLAT_ID.
     */
    public static final int ADPLAT_ID = 750;
    /**
     * Set by startRequestAd from the second comma-separated field and read by startShowAd, so a
     * show must follow a request that got past the split.
     */
    private String mPid; // 代码位id

    public M233VideoInterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adzConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, adPlatConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Always true: nothing is fetched ahead of time here, and the show call hands the pid
        // straight to the SDK.
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd adPlatConfig.adIdVals:" + adPlatConfig.adIdVals);
        // adIdVals is read as "appId,pid"; for example "abc,3003" gives sourceID "abc" and mPid
        // "3003". Fewer than two fields fail the request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String sourceID = adIds[0];
        mPid = adIds[1];

        // Init is asynchronous: this request fails and starts init, and only a later request can
        // pass once the SDK's success callback has set isInit.
        if (!M233Manager.getInstance().isInit()) {
            log(" sdk 初始化失败");
            M233Manager.getInstance().init(UserAppHelper.curApp(), sourceID);
            return false;
        }

        // ctx is cast to Activity here and in startShowAd, so an Activity context is expected.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("广告开始 appid : " + sourceID + " pid : " + mPid);
        if (TextUtils.isEmpty(sourceID) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // 1: reward video ad type
        if (!M233Manager.getInstance().canShowAdType(1)) {
            return false;
        }
        boolean isConnect = NetworkManager.getInstance().isConnectingNet(ctx);
        // Unlike M233InterstitialAdapter there is no random fill control: every connected request
        // is reported as filled.
        if (isConnect) {
            log(" 即时请求，通知请求成功");
            notifyRequestAdSuccess();
        } else {
            log(" net error");
            notifyRequestAdFail("no net");
            return false;
        }
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // This is reported before the activity check, so a skipped show is still counted.
        reportRequestAd();
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Converts the stored pid string to the int id the SDK takes, for example
                    // "3003" to 3003.
                    int inter = TypeUtil.ObjectToInt(mPid);
                    log("startShowAd---pid:" + inter);
                    // Uses the video API and its video callback rather than the interstitial call,
                    // which matches the type 1 support check in startRequestAd.
                    MetaAdApi.get().showVideoAd(inter, new IAdCallback.IVideoIAdCallback() {
                        @Override
                        public void onAdReward() {
                            // The reward is only logged; nothing is sent to the listener.
                            log("onVideoReward");
                        }

                        @Override
                        public void onAdShowFailed(int error, String errorMsg) {
                            log(" onVideoShowFail code: " + error + " msg: " + errorMsg);
                            // The listener gets code 0 with the SDK's message, then a close that
                            // ends the show cycle.
                            notifyShowAdError(0, errorMsg);
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClose() {
                            // The SDK's close only logs; the listener's close comes from the timer
                            // posted in onAdShow.
                            log("onVideoClose");
                        }

                        @Override
                        public void onAdClose(Boolean ifComplete) {
                            log(" not care old ==onAdClose== ");
                        }

                        @Override
                        public void onAdClickSkip() {
                            log(" onVideoShowSkip");
                        }

                        @Override
                        public void onAdClick() {
                            log("onVideoClick");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdShow() {
                            log(" onVideoShow");
                            reportRequest();
                            notifyShowAd();
                            // new Handler() binds to the looper of the thread that delivers
                            // onAdShow, so notifyCloseAd runs there 5000 ms later, whether or not
                            // the video is still on screen.
                            Handler handler = new Handler();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    notifyCloseAd();
                                }
                            };
                            handler.postDelayed(runnable, 5000);
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the pid conversion or the SDK call is logged and reported
                    // as a close.
                    String errorStr = e.getMessage();
                    log("展示广告失败 error :" + errorStr);
                    notifyCloseAd();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout the adapter only calls the inherited finish(); no SDK call is made here.
        finish();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------M233 Video Inter ";
        DAULogger.LogDByDebug(tag + msg);
    }
}
