/*
 * Shows a video ad through the group controller base, forwarding adapter callbacks to the app's
 * DAUVideoListener. Unlike the real-time controller, it has no loading overlay or network check.
 * It passes load results to the base and then reports the current load state to the app. After a
 * successful show it posts two runnables on the inherited mHandler: the show timeout and
 * RequestAdRunnable. onVideoStarted cancels only the timeout.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUVideoAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.listenser.DAUVideoCoreListener;
import com.jh.listenser.DAUVideoListener;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import java.lang.reflect.Constructor;
import java.util.List;

public class DAUVideoController extends DAUGroupController implements DAUVideoCoreListener {
    DAUVideoListener callbackListener;
    String TAG = "DAUVideoController";
    Context ctx;

    /**
     * Fires only if the video has not started within getShowOutTime(): it sends event 4 and
     * handle(0) to the showing adapter, then clears mShowAdapter.
     */
    private Runnable TimeShowRunnable = new Runnable() {

        @Override
        public void run() {
            if (mShowAdapter != null) {
                int platId = mShowAdapter.getAdPlatId();
                log("video TimeShowRunnable platId " + platId);
                mShowAdapter.adsOnNewEvent(4);
                mShowAdapter.handle(0);
                mShowAdapter = null;
            }
        }
    };

    public DAUVideoController(DAUVideoConfig config, Context ctx,
                              DAUVideoListener listener) {
        super();
        this.config = config;
        this.ctx = ctx;
        this.callbackListener = listener;
        AdType = "video";
        // Raw cast of the "video" adapter classes; these fields are set before super.init(ctx).
        adapters = (List) DAUAdzManager.getInstance().getAdapterClass().get(AdType);
        super.init(ctx);
    }

    public boolean isLoaded() {
        return super.isLoaded();
    }

    public void reportVideoRequest() {
        log("DAUVideoController reportVideoRequest");
        if (config == null) {
            return;
        }
        super.reportPlatformRequest();

    }

    public void reportVideoBack() {
        log("DAUVideoController reportVideoBack");
        if (config == null) {
            return;
        }

        super.reportPlatformBack();
    }

	public void reportVideoClick() {
		if (config == null) {
			return;
		}
		super.reportPlatformClick();
	}

	public void show() {
		super.show(new DAUAdListener() {

			@Override
			public void onAdFailedToShow(String msg) {
				// A show failure is reported as the current load state, so the app gets
				// onVideoAdLoaded if isLoaded() still holds, else onVideoAdFailedToLoad("").
				setVideoStateCallBack();
			}

			@Override
			public void onAdSuccessShow() {
				// The timeout uses the showing adapter's own limit, and the follow-up request is
				// posted independently after SHOW_REQUEST_TIME.
				mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
				mHandler.postDelayed(RequestAdRunnable, SHOW_REQUEST_TIME);
            }
        });

    }

    /**
     * Falls back to SHOW_TIME when no adapter is showing.
     */
    private int getShowOutTime() {
        if (mShowAdapter != null) {
            return mShowAdapter.getShowOutTime();
        }
        return SHOW_TIME;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Needs the same public four-argument constructor; failure prints the trace and returns null.
     */
    @Override
    public DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass,
                                         DAUAdPlatDistribConfig distribConfig) {
        try {
            Constructor<?> con = adapterClass.getConstructor(Context.class,
                    DAUVideoConfig.class, DAUAdPlatDistribConfig.class,
                    DAUVideoCoreListener.class);
            return (DAUVideoAdapter) con.newInstance(ctx, config,
                    distribConfig, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onVideoAdLoaded(DAUVideoAdapter adapter) {
        // The base records the load first, so the isLoaded() check in setVideoStateCallBack sees
        // it.
        super.onAdLoaded(adapter);
        setVideoStateCallBack();
    }

    @Override
    public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String msg) {
        log("onVideoAdFailedToLoad adapter " + adapter);
        // The failure is only logged here, and the base decides whether the request round is
        // complete; the app is not told directly.
        super.checkRequestComplete();
    }

    @Override
    public void onVideoStarted(DAUVideoAdapter adapter) {
        // The app is told first, then the timeout is cancelled, then the base handles the start.
        callbackListener.onVideoStarted();
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        super.onAdStarted(adapter);
    }

    @Override
    public void onVideoCompleted(DAUVideoAdapter adapter) {
        callbackListener.onVideoCompleted();
    }

    @Override
    public void onVideoAdClosed(DAUVideoAdapter adapter) {
        // Unlike the real-time controller, no onVideoAdLoaded follows the close.
        callbackListener.onVideoAdClosed();
        super.onAdClosed(adapter);
    }

    @Override
    public void onVideoRewarded(DAUVideoAdapter adapter, String msg) {
        callbackListener.onVideoRewarded(msg);
    }

    @Override
    protected void notifyReceiveAdFailed(String msg) {
        callbackListener.onVideoAdFailedToLoad(msg);

    }

    @Override
    public void onVideoAdClicked(DAUVideoAdapter dauVideoAdapter) {
        callbackListener.onVideoAdClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps isLoaded() to a single callback, sending an empty message on failure.
     */
    private void setVideoStateCallBack() {
        if (isLoaded()) {
            callbackListener.onVideoAdLoaded();
        } else {
            callbackListener.onVideoAdFailedToLoad("");
        }
    }

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }

}
