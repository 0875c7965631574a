/*
 * Serves interstitial ads from the MetaAdApi SDK through the DAU interstitial adapter contract.
 * startRequestAd parses an app id and a pid from adIdVals and starts SDK initialisation through
 * M233Manager when it has not completed. It then checks the activity, the ids, SDK support for
 * type 3 and connectivity, and reports only some connected requests as filled, chosen at random.
 * startShowAd later uses the pid stored by that request to show the ad on the UI thread, and
 * passes the SDK callbacks on to the listener as show, click, error and close notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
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

import java.util.Random;

public class M233InterstitialAdapter extends DAUVideoIntersAdapter {

    public static final int ADPLAT_ID = 762;
    /**
     * Set by startRequestAd from the second comma-separated field and read by startShowAd, so a
     * show must follow a request that got past the split.
     */
    private String mPid; // 代码位id

    public M233InterstitialAdapter(Context ctx, DAUInterstitialConfig adPlatConfig, DAUAdPlatDistribConfig adzConfig, DAUInterstitialCoreListener adapterListener) {
        super(ctx, adPlatConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Always true: nothing is fetched ahead of time here, and the show call hands the pid straight
     * to the SDK.
     */
    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log("startRequestAd adPlatConfig.adIdVals:" + adPlatConfig.adIdVals);
        // adIdVals is read as "appId,pid"; for example "abc,1001" gives sourceID "abc" and mPid
        // "1001". Fields after the second are ignored, and fewer than two fail the request.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 2) {
            return false;
        }
        String sourceID = adIds[0];
        mPid = adIds[1];

        // Initialisation is asynchronous: this request fails and starts init, and isInit turns
        // true only when the SDK's success callback runs, so a later request can go on.
        if (!M233Manager.getInstance().isInit()) {
            log(" sdk 初始化失败");
            M233Manager.getInstance().init(UserAppHelper.curApp(), sourceID);
            return false;
        }

        log("广告开始 appid : " + sourceID + " pid : " + mPid);
        // ctx is cast to Activity here and in startShowAd, so the adapter expects an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(sourceID) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        // 3: interstitial ad type
        if (!M233Manager.getInstance().canShowAdType(3)) {
            return false;
        }
        boolean isConnect = NetworkManager.getInstance().isConnectingNet(ctx);
        if (isConnect) {
            // nextInt(9) yields 0 to 8, and only 0, 1 and 2 report success, so about one connected
            // request in three is filled and the rest are reported failed with a false return.
            int cfrom = new Random().nextInt(9);
            if (cfrom < 3) {
                log(" 即时请求，通知请求成功");
                notifyRequestAdSuccess();
            } else {
                log(" 即时失败，控制填充");
                notifyRequestAdFail("no net");
                return false;
            }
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
        // This is counted before the activity check, so a show that is skipped because the
        // activity is finishing is still reported.
        reportRequestAd();
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Converts the stored pid string to the int id the SDK takes, for example
                    // "1001" to 1001.
                    int inter = TypeUtil.ObjectToInt(mPid);
                    log("startShowAd---pid:" + inter);
                    MetaAdApi.get().showInterstitialAd(inter, new IAdCallback() {
                        @Override
                        public void onAdShow() {
                            log(" onAdShow");
                            reportRequest();
                            notifyShowAd();
                        }

                        @Override
                        public void onAdClose() {
                            log(" onAdClose");
                            notifyCloseAd();
                        }

                        @Override
                        public void onAdClick() {
                            log(" onAdClick");
                            notifyClickAd();
                        }

                        @Override
                        public void onAdShowFailed(int error, String errorMsg) {
                            log(" onAdShowFailed code :" + error + " msg:" + errorMsg);
                            // A failed show reports the error and then a close, so the listener
                            // still sees the show cycle end.
                            notifyShowAdError(error, errorMsg);
                            notifyCloseAd();
                        }
                    });
                } catch (Exception e) {
                    // Anything thrown while converting the pid or calling the SDK is logged and
                    // turned into a close notification.
                    String errorStr = e.getMessage();
                    log(" 展示广告失败 error :" + errorStr);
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
        finish();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------M233 Interstitial ";
        DAULogger.LogDByDebug(tag + msg);
    }
}
