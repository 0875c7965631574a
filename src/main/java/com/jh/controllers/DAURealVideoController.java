/*
 * Shows a video ad through the real-time controller base and wraps the show in a full-screen
 * loading overlay. It builds each video adapter by reflection and forwards adapter callbacks to
 * the app's DAUVideoListener. show() first checks the network, then adds the overlay and hands the
 * base a listener whose callbacks remove the overlay; on success a 3-second timeout is armed,
 * which onVideoStarted cancels. addLoadingView and removeLoadingView share the overlay fields and
 * change them only inside runOnUiThread. Both cast ctx to Activity, so ctx must be one.
 */
package com.jh.controllers;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.common.ct.CtUrlHelper;
import com.common.common.net.NetworkManager;
import com.common.common.utils.CommonUtil;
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

public class DAURealVideoController extends DAURealTimeController implements DAUVideoCoreListener {

	DAUVideoListener callbackListener;
	String TAG = "DAURealVideoController";

	private RelativeLayout loadBackGroundView;
	private ImageView loadingImg;
	private ObjectAnimator rotation;
	private Handler mHandler;
	Context ctx;

	/**
	 * Runs only if onVideoStarted has not removed it in time: it sends event 4 to the showing
	 * adapter, finishes that adapter and clears mShowAdapter.
	 */
	private Runnable TimeShowRunnable = new Runnable() {

		@Override
		public void run() {
			if (mShowAdapter != null) {
				int platId = mShowAdapter.getAdPlatId();
				log("video TimeShowRunnable platId " + platId);
				mShowAdapter.adsOnNewEvent(4);
				mShowAdapter.finish();
				mShowAdapter = null;
			}
		}
	};

	public DAURealVideoController(DAUVideoConfig config, Context ctx,
								  DAUVideoListener listener) {
		super();
		this.config = config;
		this.ctx = ctx;
		this.callbackListener = listener;
		AdType = "video";
		// Bound to the main looper, so the show timeout always runs on the UI thread whatever
		// thread calls show().
		mHandler = new Handler(Looper.getMainLooper());
		// Raw cast of the adapter classes registered under "video"; config, AdType and adapters
		// are all set before super.init(ctx) runs.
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
		log(" net " + NetworkManager.getInstance().isConnect(ctx));
		// A null ctx skips this check and goes on to show; offline, it returns with no overlay and
		// no callback to the app.
		if (ctx != null && !NetworkManager.getInstance().isConnect(ctx)) {
			log(" 当前无网络，展示失败");
			return;
		}
		// The overlay is added before the base show call, so it covers the screen while an ad is
		// chosen.
		addLoadingView();
		super.show(new DAUAdListener() {

			@Override
			public void onAdFailedToShow(String msg) {
				log(" 展示失败，移除loadding");
				removeLoadingView();
			}

			// The overlay stays up here; only a failure, waitRequest or success removes it.
			@Override
			public void onNoCacheAd() {
				log(" 没有缓存");
			}

			@Override
			public void waitRequest() {
				removeLoadingView();
			}

			@Override
			public void onAdSuccessShow() {
				log(" 展示成功，移除loadding");
				// time out the show if the video has not started within 3 seconds
				mHandler.postDelayed(TimeShowRunnable, 3000);
				removeLoadingView();
			}
		});

	}

	private void addLoadingView() {

		// The previous overlay is cleared first so repeated show() calls do not stack overlays;
		// both runnables go through runOnUiThread in call order, so the removal runs before the
		// add.
		removeLoadingView();
		log(" 增加 loading");
		// If the activity is finishing, no overlay is built.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int drawableId = CtUrlHelper.getIdByName("drawable",
						"ad_loading");
				// -1 means the named drawable was not found; then the show goes ahead with no
				// overlay at all.
				if (drawableId == -1) {
					log(" 无登录loading 图片");
					return;
				}
				loadBackGroundView = new RelativeLayout(ctx);
				// Black at alpha 160 of 255, about 63% opaque.
				loadBackGroundView.setBackgroundColor(Color.argb(160, 0, 0, 0));
				// swallow touches while the loading overlay is shown
				loadBackGroundView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
				// FrameLayout params because addContentView places the view in the activity's
				// content frame, over the existing layout.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				((Activity) ctx).addContentView(loadBackGroundView, params);

				loadingImg = new ImageView(ctx);
				loadingImg.setId(10006);
				loadingImg.setBackgroundResource(drawableId);
				RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The spinner is a 60dp square, centred by the CENTER_IN_PARENT rule.
				imageLayoutParams.width = CommonUtil.dip2px(ctx, 60);
				imageLayoutParams.height = CommonUtil.dip2px(ctx, 60);

				loadBackGroundView.addView(loadingImg, imageLayoutParams);
				rotation = ObjectAnimator.ofFloat(loadingImg, "rotation",
						new float[] { 0.0F, 360.0F });
				rotation.setDuration(2000);
				// A repeat count of -1 is ValueAnimator.INFINITE: one turn every 2 seconds until
				// removeLoadingView calls end().
				rotation.setRepeatCount(-1);
				rotation.start();
			}
		});

	}

	private void removeLoadingView() {
		// When ctx is null or the activity is finishing, nothing is removed and the fields keep
		// their values.
		if (!(ctx == null || ((Activity) ctx).isFinishing())) {
			((Activity) ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					if (rotation != null) {
						rotation.end();
						rotation = null;
					}
					// The background is detached and cleared only if it still has a parent;
					// otherwise loadBackGroundView stays set.
					if (loadBackGroundView != null
							&& loadBackGroundView.getParent() != null) {
						((ViewGroup) loadBackGroundView.getParent())
								.removeView(loadBackGroundView);
						loadBackGroundView.removeAllViews();
						loadBackGroundView = null;
					}
					if (loadingImg != null) {
						loadingImg = null;
					}

				}
			});
		}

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
	 * Each adapter class needs a public constructor taking (Context, DAUVideoConfig,
	 * DAUAdPlatDistribConfig, DAUVideoCoreListener); any reflection failure prints the trace and
	 * returns null.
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

	/**
	 * The app hears of the start first, then the pending show timeout is cancelled.
	 */
	@Override
	public void onVideoStarted(DAUVideoAdapter adapter) {
		callbackListener.onVideoStarted();
		if (mHandler != null) {
			mHandler.removeCallbacks(TimeShowRunnable);
		}
	}

	@Override
	public void onVideoCompleted(DAUVideoAdapter adapter) {
		callbackListener.onVideoCompleted();
	}

	/**
	 * Order on close: the app is told of the close, the base handles it, then the app also gets
	 * onVideoAdLoaded.
	 */
	@Override
	public void onVideoAdClosed(DAUVideoAdapter adapter) {
		callbackListener.onVideoAdClosed();
		super.onAdClosed(adapter);
		callbackListener.onVideoAdLoaded();
	}

	@Override
	public void onVideoRewarded(DAUVideoAdapter adapter, String msg) {
		callbackListener.onVideoRewarded(msg);
	}

	@Override
	protected void notifyReceiveAdFailed(String msg) {
		callbackListener.onVideoAdFailedToLoad(msg);

	}


	/**
	 * Adapter load results are only logged here; the app learns of load failure through
	 * notifyReceiveAdFailed.
	 */
	@Override
	public void onVideoAdLoaded(DAUVideoAdapter adapter) {
		log(" onVideoAdLoaded");
	}

	@Override
	public void onVideoAdFailedToLoad(DAUVideoAdapter adapter, String msg) {
		log(" onVideoAdFailedToLoad");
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
	 * Each message carries the TAG and AdType prefix.
	 */
	private void log(String msg) {
		DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
	}

}
