/*
 * Runs request rounds for cached ad types. load moves to the main thread; startRequest builds
 * adapters once from the config and asks every idle adapter other than the one on screen to load;
 * a timeout or checkRequestComplete ends the round. finishRequest closes each round once, reports
 * it and tells the subclass on failure; show picks the best filled adapter, and onAdClosed frees
 * it and starts the next round. Subclasses create adapters and must feed adapter events into
 * onAdLoaded, checkRequestComplete, onAdStarted and onAdClosed.
 */
package com.jh.controllers;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存型广告（插屏、视频）控制器：一轮同时请求配置里的全部平台，填充后缓存，展示时取优先级最高的一个。
 * 适配器都在主线程创建和回调（插屏适配器构造时 new Handler()）。
 */
public abstract class DAUGroupController extends DAUBaseController {
    protected String TAG = "DAUGroupController";
    /** 没有展示适配器时的展示超时（毫秒） */
    protected int SHOW_TIME = 3000;
    /** 展示后多久请求下一条（毫秒） */
    protected int SHOW_REQUEST_TIME = 5000;

    /**
     * Bound to the main Looper, so request and timeout runnables always run on the main thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The adapter on screen, left out of requesting and selection until onAdClosed or a subclass
     * clears it.
     */
    protected DAUAdsAdapter mShowAdapter;
    /**
     * Built lazily by startRequest and dropped by reSetConfig; null means not built yet.
     */
    private List<DAUAdsAdapter> mAdapters;
    /** 当前一轮请求是否还没有结果；是否正在逐个发起请求 */
    private boolean isRequesting = false;
    /**
     * Blocks checkRequestComplete while the loop is still starting adapters, so an adapter failing
     * synchronously inside handle(0) cannot end the round before later adapters are asked.
     */
    private boolean isStarting = false;

    public interface DAUAdListener {
        void onAdFailedToShow(String reason);

        void onAdSuccessShow();
    }

    /**
     * One shared instance, so removeCallbacks can cancel a pending request.
     */
    protected Runnable RequestAdRunnable = new Runnable() {
        @Override
        public void run() {
            startRequest();
        }
    };

    private Runnable RequestTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("请求总超时");
            finishRequest(false);
        }
    };

    public void load() {
        // Drops a pending posted request first, so repeated load calls collapse into one.
        mHandler.removeCallbacks(RequestAdRunnable);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            startRequest();
        } else {
            mHandler.post(RequestAdRunnable);
        }
    }

    private void startRequest() {
        // Without a config or platform list nothing happens, and no failure is reported.
        if (config == null || config.adPlatDistribConfigs == null) {
            return;
        }
        // Built once; platforms with no known class, or whose adapter creation returns null, are
        // left out.
        if (mAdapters == null) {
            mAdapters = new ArrayList<>();
            for (DAUAdPlatDistribConfig platConfig : config.adPlatDistribConfigs) {
                Class<?> cls = getClassByAdPlatId(platConfig.platId);
                DAUAdsAdapter adapter = cls == null ? null : newDAUAdsdapter(cls, platConfig);
                if (adapter != null) {
                    mAdapters.add(adapter);
                }
            }
        }
        // With zero adapters, every load reports failure to the subclass.
        if (mAdapters.size() == 0) {
            notifyReceiveAdFailed("无适配器");
            return;
        }
        // A cached fill makes the call a no-op; show will use it.
        if (isLoaded()) {
            log("已有缓存广告，不请求");
            return;
        }
        List<DAUAdsAdapter> requestAdapters = new ArrayList<>(mAdapters);
        // Example: with adapters A and B and A on screen, only B is asked.
        requestAdapters.remove(mShowAdapter);
        if (requestAdapters.size() == 0) {
            // 只有正在展示的广告，展示结束后再请求
            return;
        }
        // A round already running keeps its start time, so a second call adds requests without
        // restarting the timing.
        if (!isRequesting) {
            isRequesting = true;
            startRotaTime = System.currentTimeMillis();
        }
        // Seconds to milliseconds, cast to int: 2.5 becomes 2500.
        int skipOutTime = (int) (config.skipOutTime * 1000);
        int reqOutTime = (int) (config.reqOutTime * 1000);
        isStarting = true;
        for (DAUAdsAdapter adapter : requestAdapters) {
            // Adapters still requesting are left alone.
            if (adapter.getStateRequest()) {
                continue;
            }
            // Example: skipOutTime 3 s and an adapter timeout of 5000 ms give 5000, and the round
            // timeout becomes at least 5100, so it fires after that adapter's own timeout.
            int outTime = Math.max(adapter.getRotaTimeOut(), skipOutTime);
            adapter.setReqOutTime(outTime);
            reqOutTime = Math.max(reqOutTime, outTime + 100);
            log("请求平台 platId : " + adapter.getAdPlatId());
            adapter.handle(0);
        }
        // Cleared before the check below, so it can end the round if every adapter has already
        // answered.
        isStarting = false;
        mHandler.removeCallbacks(RequestTimeOutRunnable);
        // Restarted on each call, so the deadline counts from the latest startRequest.
        mHandler.postDelayed(RequestTimeOutRunnable, reqOutTime);
        // Ends the round now if no adapter is still requesting, for example when all failed
        // synchronously.
        checkRequestComplete();
    }

    /**
     * 一轮请求中没有适配器还在请求、也没有填充时，这一轮失败
     */
    protected void checkRequestComplete() {
        // Ignored outside a round, during the start loop, or before adapters exist.
        if (!isRequesting || isStarting || mAdapters == null) {
            return;
        }
        for (DAUAdsAdapter adapter : mAdapters) {
            // Any adapter still requesting, including the one on screen, keeps the round open.
            if (adapter.getStateRequest()) {
                return;
            }
        }
        // The round succeeds if any adapter holds a fill, even one from an earlier round.
        finishRequest(isLoaded());
    }

    private void finishRequest(boolean success) {
        // Guards so the timeout, a fill and a last failure together end each round only once.
        if (!isRequesting) {
            return;
        }
        isRequesting = false;
        mHandler.removeCallbacks(RequestTimeOutRunnable);
        // Slots of adzType 1 skip the rotation reports but still report failure.
        if (config.adzType != 1) {
            reportRotaRequestAd();
            if (success) {
                reportRotaRequestAdSuccess(startRotaTime);
            } else {
                reportRotaRequestAdFail();
            }
        }
        // Success is not reported here; the subclass notifies its listener around onAdLoaded.
        if (!success) {
            notifyReceiveAdFailed("No Ad Loaded");
        }
    }

    protected void onAdLoaded(DAUAdsAdapter adapter) {
        log("onAdLoaded platId : " + adapter.getAdPlatId());
        // The first fill ends the round as a success; later fills from other adapters only add to
        // the cache.
        finishRequest(true);
    }

    public boolean isLoaded() {
        return getLoadedAdapter() != null;
    }

    /**
     * 已填充的适配器中，优先级最高的；同优先级取展示占比最小的
     */
    private DAUAdsAdapter getLoadedAdapter() {
        DAUAdsAdapter best = null;
        if (mAdapters == null) {
            return null;
        }
        for (DAUAdsAdapter adapter : mAdapters) {
            // An adapter counts only if both its success state and its own isLoaded check pass.
            if (adapter == mShowAdapter || !adapter.getStateSuccess() || !adapter.isLoaded()) {
                continue;
            }
            // Example: A at priority 1, B and C at 2 with show shares 0.3 and 0.1; A wins, and
            // without A, C wins; full ties keep the earlier adapter in list order.
            if (best == null || adapter.getAdPriority() < best.getAdPriority()
                    || (adapter.getAdPriority() == best.getAdPriority() && adapter.getShowNumPercent() < best.getShowNumPercent())) {
                best = adapter;
            }
        }
        return best;
    }

    public void show(DAUAdListener listener) {
        DAUAdsAdapter adapter = getLoadedAdapter();
        if (adapter == null) {
            log("无缓存广告");
            // Failure is reported first, then load starts a fresh round; the listener must not be
            // null.
            listener.onAdFailedToShow("no ad");
            load();
            return;
        }
        log("展示 platId : " + adapter.getAdPlatId());
        // Set before the callbacks, so onAdSuccessShow can read mShowAdapter, and before the
        // adapter is asked to show.
        mShowAdapter = adapter;
        listener.onAdSuccessShow();
        adapter.addFullScreenView();
        adapter.startShowAd();
    }

    protected void onAdStarted(DAUAdsAdapter adapter) {
        log("onAdStarted platId : " + adapter.getAdPlatId());
    }

    protected void onAdClosed(DAUAdsAdapter adapter) {
        log("onAdClosed platId : " + adapter.getAdPlatId());
        // Only the adapter on screen is cleared; a close from another adapter leaves it.
        if (mShowAdapter == adapter) {
            mShowAdapter = null;
        }
        // 放到下一轮消息，自己会重新加载的适配器那时已在请求中，不会重复请求
        mHandler.removeCallbacks(RequestAdRunnable);
        mHandler.post(RequestAdRunnable);
    }

    @Override
    public void reSetConfig(DAUAdzBaseConfig adzConfig) {
        super.reSetConfig(adzConfig);
        // The round is dropped without reports or a failure callback.
        isRequesting = false;
        mHandler.removeCallbacks(RequestTimeOutRunnable);
        // 适配器按新配置在下次 load 时重建
        if (mAdapters != null) {
            for (DAUAdsAdapter adapter : mAdapters) {
                // The adapter on screen is neither stopped nor finished; mShowAdapter still holds
                // it, so its close still clears it.
                if (adapter != mShowAdapter) {
                    adapter.stopLoad();
                    adapter.finish();
                }
            }
            mAdapters = null;
        }
    }

    public void resume() {
        // These calls reach only the adapter on screen and do nothing without one.
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    public void pause() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }

    public void onBackPressed() {
        if (mShowAdapter != null) {
            mShowAdapter.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mShowAdapter != null) {
            mShowAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns null when an adapter can't be created; startRequest then leaves that platform out.
     */
    protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, DAUAdPlatDistribConfig adPlatConfig);

    /**
     * Called when a round fails or no adapters exist.
     */
    protected abstract void notifyReceiveAdFailed(String msg);

    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }
}
