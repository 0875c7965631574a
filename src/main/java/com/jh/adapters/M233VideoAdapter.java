/*
 * Serves rewarded video ads from the MetaAdApi SDK through the DAU video adapter contract.
 * startRequestAd splits adIdVals into an app id and a pid and starts SDK initialisation through
 * M233Manager if it has not completed. It then checks the ids, SDK support for type 1 and
 * connectivity, and reports every connected request as filled. startShowAd then shows the video
 * for the stored pid on the UI thread and turns SDK callbacks into start, reward, click, error and
 * close notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.UserAppHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.utils.DAULogger;
import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;

public class M233VideoAdapter extends DAUVideoAdapter {

    public static final int ADPLAT_ID = 750;
    /**
     * Filled by startRequestAd and read by startShowAd, so a show without a request that passed
     * the split has no pid to convert.
     */
    private String mPid; // 代码位id

    public M233VideoAdapter(Context ctx, DAUVideoConfig adPlatConfig, DAUAdPlatDistribConfig adzConfig, DAUVideoCoreListener adapterListener) {
        super(ctx, adPlatConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        // Always true: no video is fetched ahead of time here, and the show call passes the pid
        // straight to the SDK.
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd adPlatConfig.adIdVals:" + adPlatConfig.adIdVals);
        // The format is "appId,pid"; for example "abc,2002" gives appID "abc" and mPid "2002".
        // Fewer than two fields fail the request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String appID = adIds[0];
        mPid = adIds[1];

        // While the SDK has not reported success, each request fails and starts init again. isInit
        // changes only in the SDK's callback, so a later request can succeed.
        if (!M233Manager.getInstance().isInit()) {
            log(" sdk 初始化失败");
            M233Manager.getInstance().init(UserAppHelper.curApp(), appID);
            return false;
        }

        log("广告开始 appid : " + appID + " pid : " + mPid);
        // Unlike the two interstitial adapters, this request does not check that ctx is a live
        // Activity; only startShowAd does that check.
        if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // 1: reward video ad type
        if (!M233Manager.getInstance().canShowAdType(1)) {
            return false;
        }

        boolean isConnect = NetworkManager.getInstance().isConnectingNet(ctx);
        // There is no random fill control here: any connected request reports success.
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
        log(" startShowAd");
        // This is reported before the activity check, so a show that gets skipped is still
        // counted.
        reportRequestAd();
        // ctx is cast to Activity, so this adapter needs an Activity context in order to show.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Converts the stored pid string to the int id the SDK expects.
                    int pid = TypeUtil.ObjectToInt(mPid);
                    log(" startShowAd pid:" + pid);
                    MetaAdApi.get().showVideoAd(pid, new IAdCallback.IVideoIAdCallback() {

                        @Override
                        public void onAdShowFailed(int error, String errorMsg) {
                            log(" onVideoShowFail code:" + error + " msg:" + errorMsg);
                            // The listener receives code 0; the SDK's own code only appears in the
                            // log.
                            notifyShowAdError(0, errorMsg);
                            notifyCloseVideoAd();
                        }

                        @Override
                        public void onAdReward() {
                            // The SDK rewards only a video watched to its end. The reward carries
                            // an empty string.
                            log(" onVideoReward");
                            notifyVideoCompleted();
                            notifyVideoRewarded("");
                        }

                        @Override
                        public void onAdClose() {
                            log(" onVideoClose");
                            // The close is reported only here. The Boolean onAdClose overload
                            // below only logs, so the completion flag it carries is not used.
                            notifyCloseVideoAd();
                        }

                        @Override
                        public void onAdClose(Boolean ifComplete) {
                            log(" not care old ==onAdClose== ");
                        }

                        @Override
                        public void onAdClick() {
                            log(" onVideoClick");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdClickSkip() {
                            log(" onAdClickSkip");
                        }

                        @Override
                        public void onAdShow() {
                            log(" onVideoShow");
                            // The request report and the start notification fire only once the SDK
                            // reports that the video is showing.
                            reportRequest();
                            notifyVideoStarted();
                        }
                    });
                } catch (Exception e) {
                    // Any exception from the pid conversion or the SDK call is logged and reported
                    // as a close, so the show cycle still ends for the listener.
                    String errorStr = e.getMessage();
                    log(" 展示广告失败 error :" + errorStr);
                    notifyCloseVideoAd();
                }
            }
        });
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // On timeout the adapter only calls the inherited finish(); no SDK call is made here.
        finish();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------M233 Video ";
        DAULogger.LogDByDebug(tag + msg);
    }
}
