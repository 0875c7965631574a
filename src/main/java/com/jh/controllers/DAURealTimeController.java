/*
 * Runs a waterfall of ad platform requests and keeps a cache of loaded adapters to show from.
 * startRequestAd starts a ReqAdTask on a one-thread scheduled executor. The task picks a platform
 * config, builds its adapter through the subclass's newDAUAdsdapter and starts it with reqCount.
 * Each adapter's callback either caches it in mLoadAdapters, where show selects from, or submits
 * the task again to try the next platform. Requests that report a timeout are held in
 * mRequestGroupAdapters, which makes startRequestAd wait until they call back. mShowAdapter is set
 * by startShow, cleared by onAdClosed, and receives the lifecycle calls.
 */
package com.jh.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.common.common.UserApp;
import com.common.common.utils.ActivityLifecycleCallbackUtils;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.utils.DAULogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public abstract class DAURealTimeController extends DAUBaseController {

    protected String TAG = "DAURealTimeController";

    /**
     * Keyed by adapter.getAdPriorityPercent() and sorted ascending, so the first key is the
     * lowest. An adapter whose key equals one already present replaces that entry.
     */
    TreeMap<Double, DAUAdsAdapter> mLoadAdapters = new TreeMap<>();
    ScheduledExecutorService reqTimer;
    ReqAdTask task;
    DAUAdsAdapter mShowAdapter;

    /**
     * Keyed by platform id. An adapter is added when ReqCallBackTimeOut fires and removed when
     * ReqCallBack arrives, so a non-empty map means a timed-out request has not yet answered.
     */
    ConcurrentHashMap<Integer, DAUAdsAdapter> mRequestGroupAdapters = new ConcurrentHashMap<>();

    @Override
    public void init(Context context) {
        super.init(context);
    }

    public void startRequestAd(int reqCount, final DAUAdListener listener) {
        // Each 3 second wait below calls changeStartTime, which raises changeTime. After more than
        // 8 waits the pending adapters are dropped so that a new request can go ahead.
        if (task != null) {
            int changeTime = task.getChangeTime();
            if (changeTime > 8) {
                log(" 总超时 30 秒,舍弃请求");
                mRequestGroupAdapters.clear();
            }
        }
        // While a timed-out request is pending, no request starts. Instead, after 3 seconds on the
        // main thread, the task's start time is moved forward and the listener gets waitRequest.
        if (mRequestGroupAdapters.size() > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    log(" 当前正在请求中 ,等待3秒");
                    if (task != null) {
                        task.changeStartTime(System.currentTimeMillis());
                    }
                    listener.waitRequest();
                }
            }, 3 * 1000);
            return;
        }
        if (adapters == null || adapters.size() == 0) {
            DAULogger.LogDByDebug("无适配器");
            notifyReceiveAdFailed("无适配器");
            return;
        }
        // Returns without any callback to the listener when config is missing.
        if (config == null) {
            return;
        }
        // The previous executor is stopped with shutdownNow before a fresh one-thread pool
        // replaces it.
        if (reqTimer != null) {
            reqTimer.shutdownNow();
            reqTimer = null;
        }
        reqTimer = Executors.newScheduledThreadPool(1);
        if (task != null) {
            task = null;
        }
        // A new task copies the config list again, so each call restarts the rotation from the
        // full platform list.
        task = new ReqAdTask();
        task.setReqCount(reqCount);
        task.setShowListener(listener);
        reqTimer.execute(task);
    }

    public void show(final DAUAdListener listener) {
        // With an empty cache, the listener gets onNoCacheAd and a request starts with reqCount 0.
        if (mLoadAdapters.size() > 0) {
            final DAUAdsAdapter adapter = selectAdapter();
            log(" 展示缓存广告111 : " + adapter.getAdPlatId());
            startShow(adapter, listener);
        } else {
            listener.onNoCacheAd();
            log(" 无缓存广告，开始串行广告请求");
            startRequestAd(0, listener);
        }
    }

    /**
     * The adapter becomes mShowAdapter before startShowAd and is then removed from the cache so it
     * is not selected again. If it is not loaded, showNext drops it and tries the rest.
     */
    private void startShow(final DAUAdsAdapter mShowAdapter, final DAUAdListener listener) {
        if (mShowAdapter.isLoaded()) {
            this.mShowAdapter = mShowAdapter;
            listener.onAdSuccessShow();
            mShowAdapter.startShowAd();
            log("  展示广告，当前缓存广告 : " + mLoadAdapters);
            if (mLoadAdapters.containsValue(mShowAdapter)) {
                log(" 移除当前展示广告adapter");
                removeLoadAdapters(mShowAdapter);
            }
            log(" 当前缓存广告数量： " + mLoadAdapters.size());
        } else {
            log(" 当前isLoad = false， 开始展示下一个");
            showNext(mShowAdapter, listener);
        }
    }

    /**
     * Alternates with show until a loaded adapter is found or the cache is empty; an empty cache
     * falls back to a new request.
     */
    private void showNext(DAUAdsAdapter mShowAdapter, DAUAdListener listener) {
        if (mLoadAdapters.containsValue(mShowAdapter)) {
            removeLoadAdapters(mShowAdapter);
        }
        log("  showNext 当前缓存广告数量 : " + mLoadAdapters.size());
        if (mLoadAdapters.size() < 1) {
            log(" 无缓存广告，开始串行广告请求");
            listener.onNoCacheAd();
            startRequestAd(0, listener);
        } else {
            show(listener);
        }
    }

    /**
     * Takes the lowest key and splits it into a hundreds part i and a remainder j. If j is 0 or
     * there is only one key, that adapter is returned. Otherwise the following keys with the same
     * hundreds part are gathered, and the adapter with the lowest getShowNumPercent wins, the
     * earlier one on ties. Example: keys 105.0, 130.0 and 210.0 give i=1 and j=5. The list holds
     * the adapters at 105 and 130, and 210 stops the loop. A lowest key of 200.0 gives j=0 and
     * returns at once.
     */
    private DAUAdsAdapter selectAdapter() {
        List<Double> keys = new ArrayList<>(mLoadAdapters.keySet());
        log("select keys : " + keys);
        if (keys.size() < 1) {
            return null;
        }
        double key = keys.get(0).doubleValue();
        int i = (int) (key / 100);
        int j = (int) (key - (i * 100));
        if (j == 0 || keys.size() == 1) {
            return mLoadAdapters.get(keys.get(0));
        }
        List<DAUAdsAdapter> list = new ArrayList<>();
        list.add(mLoadAdapters.get(keys.get(0)));
        for (int a = 1; a < keys.size(); a++) {
            double k = keys.get(a).doubleValue();
            int m = (int) (k / 100);
            if (m != i) {
                break;
            }
            DAUAdsAdapter adapter = mLoadAdapters.get(keys.get(a));
            list.add(adapter);
        }
        DAUAdsAdapter adapter = list.get(0);
        log("0 showPercent : " + adapter.getShowNumPercent());
        if (list.size() > 1) {
            for (int b = 1; b < list.size(); b++) {
                log(b + " showPercent : " + list.get(b).getShowNumPercent());
                if (list.get(b).getShowNumPercent() < adapter.getShowNumPercent()) {
                    adapter = list.get(b);
                }
            }
        }
        return adapter;
    }

    private void removeLoadAdapters(DAUAdsAdapter adapter) {
        // Compares by identity and removes every entry holding this adapter. Iterator.remove
        // avoids a ConcurrentModificationException during the loop.
        Iterator<Map.Entry<Double, DAUAdsAdapter>> iterator = mLoadAdapters.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Double, DAUAdsAdapter> entry = iterator.next();
            int priority = (int) entry.getKey().doubleValue();
            DAUAdsAdapter ada = entry.getValue();
            if (ada == adapter) {
                log("removeLoadAdapters groupId platid: " + adapter.getAdPlatId());
                iterator.remove();
            }
        }
    }

    protected abstract void notifyReceiveAdFailed(String err);

    /**
     * waitRequest is posted on the main looper. The other callbacks arrive on whatever thread runs
     * the task or the adapter callback.
     */
    public interface DAUAdListener {
        void waitRequest(); // 当前有请求进行中，稍后再试

        void onAdSuccessShow(); // 展示成功

        void onAdFailedToShow(String reason); // 展示失败

        void onNoCacheAd(); // 无缓存广告，
    }

    // 获得配置信息
    class DAUAdPlatAdapterConfig {
        /**
         * Pairs the adapter class resolved by getClassByAdPlatId with its platform config.
         * getPlatAdapterConfig builds it and ReqAdTask.run consumes it.
         */
        Class<?> AdapterClass;
        DAUAdPlatDistribConfig adPlatConfig;

        public Class<?> getAdapterClass() {
            return AdapterClass;
        }

        public void setAdapterClass(Class<?> adapterClass) {
            AdapterClass = adapterClass;
        }

        public DAUAdPlatDistribConfig getAdPlatConfig() {
            return adPlatConfig;
        }

        public void setAdPlatConfig(DAUAdPlatDistribConfig adPlatConfig) {
            this.adPlatConfig = adPlatConfig;
        }

        public DAUAdPlatAdapterConfig(Class<?> adapterClass, DAUAdPlatDistribConfig adPlatConfig) {
            AdapterClass = adapterClass;
            this.adPlatConfig = adPlatConfig;
        }
    }

    /**
     * One task exists per startRequestAd call. It runs on the reqTimer thread and is submitted
     * again after each failed ReqCallBack, so the remaining configs, reqTime and timeStart carry
     * over between attempts.
     */
    class ReqAdTask implements Runnable {
        List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
        DAUAdListener listener;
        int iReqOutTime; // 配置中 总请求超时
        int skipOutTime; // 配置中 单平台请求超时，即 超时跳出当前平台，请求下一个平台
        /**
         * reqTime counts the adapters started. It stays 0 only until the first run, which is the
         * one that sets timeStart.
         */
        int reqTime = 0;
        long timeStart = -1;
        int changeTime = 0;
        private int reqCount;

        public ReqAdTask() {
            setDefault();
        }

        private void setDefault() {
            // The list is copied because it shrinks as platforms are tried, and the shared config
            // must not change. Removals happen on the task thread while callbacks read its size.
            adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<>(config.adPlatDistribConfigs));
            // Converts seconds to milliseconds and clamps both values. If the per-platform value
            // exceeds 1000 or the total exceeds 3000, they become 3000 and 1000. Example: 2 and
            // 1.5 seconds give 2000 and 1500, which then become 3000 and 1000, so the total can
            // also rise.
            iReqOutTime = Double.valueOf(config.reqOutTime * 1000).intValue();
            skipOutTime = Double.valueOf(config.skipOutTime * 1000).intValue();
            if (skipOutTime > 1000) {
                iReqOutTime = 3000;
                skipOutTime = 1000;
            }
            if (iReqOutTime > 3000) {
                iReqOutTime = 3000;
                skipOutTime = 1000;
            }
        }

        public void setReqCount(int reqCount) {
            this.reqCount = reqCount;
        }

        /**
         * Moving timeStart forward extends the total timeout window. The counter lets
         * startRequestAd stop waiting after repeated calls.
         */
        private void changeStartTime(long currentTimeMillis) {
            timeStart = currentTimeMillis;
            changeTime++;
        }

        private int getChangeTime() {
            return changeTime;
        }

        @Override
        public void run() {
            // timeStart is set only on the first run, so the total timeout covers the whole
            // rotation rather than one platform.
            if (reqTime == 0) {
                timeStart = System.currentTimeMillis();
            }
            changeTime = 0;
            // The picked config is removed from the list before the timeout check, so a pick that
            // is abandoned by the timeout is still used up.
            DAUAdPlatAdapterConfig adapterConfig = getAdapterRotate(adPlatDistribConfigs);
            // 判断 总超时
            boolean isReqOut = System.currentTimeMillis() - timeStart > iReqOutTime ? true : false;
            if (isReqOut) {
                adapterConfig = null;
                reportReqOutAdFail();
            }
            // Reached when the list is exhausted, no adapter class resolves, or the total time has
            // passed.
            if (adapterConfig == null) {
                DAULogger.LogDByDebug("无适配器, 跳出循环");
                if (config.adzType != 1) {
                    reportRotaRequestAd();
                    reportRotaRequestAdFail();
                }
                notifyReceiveAdFailed("No Ad Loaded 请求超时");
                DAULogger.LogDByDebug("无适配器, 跳出循环 config.adzType : " + config.adzType);
                return;
            }
            DAUAdsAdapter adapter = newDAUAdsdapter(adapterConfig.AdapterClass, adapterConfig.adPlatConfig);
            // A platform whose own timeout exceeds skipOutTime keeps its own value and can
            // lengthen the total. Example: with a total of 3000 and rotaTimeOut 2000, 3000 < 4000,
            // so the total becomes 5000. config.reqOutTime becomes 5 through integer division, and
            // the next task's setDefault reads it and clamps it back to 3000.
            int rotaTimeOut = adapter.getRotaTimeOut(); // 按平台本身配置的 查询超时
            if (rotaTimeOut > skipOutTime) {
                adapter.setReqOutTime(rotaTimeOut);
                if (iReqOutTime < rotaTimeOut * 2) { // 总超时时间由多个平台相加
                    iReqOutTime = iReqOutTime + rotaTimeOut;
                    config.reqOutTime = iReqOutTime / 1000;
                    DAULogger.LogDByDebug(" setReqOutTime reqOutTime: " + iReqOutTime);
                }
            } else {
                adapter.setReqOutTime(skipOutTime);
            }

            reqTime++;
            DAULogger.LogDByDebug(String.format("开始查询第%s次", reqTime));
            setReqListener(adapterConfig, adapter);
            // If the adapter fails to start, run is called again at once on the same thread with
            // the next config. This ends when the list empties or the total time passes.
            boolean startRes = adapter.handle(reqCount);
            if (!startRes) {
                DAULogger.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
                run();
            }
        }

        private void setShowListener(DAUAdListener listener) {
            this.listener = listener;
        }

        private void setReqListener(DAUAdPlatAdapterConfig adPlatConfig, final DAUAdsAdapter adapter) {
            adapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {
                @Override
                public void ReqCallBack(final Boolean success) {
                    log(" 请求 ReqCallBack 移除-正在请求队列 ReqCallBack " + success);
                    // The adapter is removed from the pending map on both success and failure,
                    // which lets startRequestAd proceed again.
                    mRequestGroupAdapters.remove(adapter.getAdPlatId());
                    if (success) {
                        if (config.adzType != 1) {
                            reportRotaRequestAd();
                            reportRotaRequestAdSuccess(timeStart);
                        }
                        log(" 请求成功 ReqCallBack 加入缓存队列 ");
                        // 加入缓存队列；在轮询时间内 且 当前没有正在展示的平台时 展示
                        boolean isReqOut = System.currentTimeMillis() - timeStart < iReqOutTime ? true : false;
                        // Cached before the window check, so a late success is still available to
                        // a later show call.
                        mLoadAdapters.put(adapter.getAdPriorityPercent(), adapter);
                        log(" 是否在轮转时间内：" + isReqOut
                                + " , 当前是否有展示平台："
                                + mShowAdapter
                                + " , 是否处于后台："
                                + ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).isBackground());
                        // Shows automatically only inside the window, with nothing on screen and
                        // the app in the foreground. In the background the adapter stays cached
                        // and the listener gets onAdFailedToShow.
                        if (isReqOut && mShowAdapter == null) {
                            if (!ActivityLifecycleCallbackUtils.getInstance(UserApp.curApp()).isBackground()) {
                                show(listener);
                            } else {
                                log(" 处于后台，不展示退出轮转");
                                listener.onAdFailedToShow("Background");
                            }
                        }
                    } else {
                        log(" 请求失败 ReqCallBack");
                        // With no configs left the rotation ends. Otherwise the task currently
                        // held in the field is submitted to the current timer, unless that timer
                        // is shut down.
                        if (adPlatDistribConfigs.size() == 0) {
                            DAULogger.LogDByDebug("适配器全部轮转完，退出轮转");
                            if (config.adzType != 1) {
                                reportRotaRequestAd();
                                reportRotaRequestAdFail();
                            }
                            listener.onAdFailedToShow("no ad");
                        } else {
                            DAULogger.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");
                            if (reqTimer != null && !reqTimer.isShutdown()) {
                                if (task != null) {
                                    reqTimer.execute(task);
                                }
                            }
                        }
                    }
                }

                @Override
                public void ReqCallBackTimeOut() {
                    log(" 请求超时 ReqCallBackTimeOut 加入-正在请求队列");
                    // From here until this adapter's ReqCallBack arrives, startRequestAd defers
                    // new requests.
                    mRequestGroupAdapters.put(adapter.getAdPlatId(), adapter);
                }

                @Override
                public void ShowCallBack() {
                }

                @Override
                public void ClickCallBack() {
                }
            });
        }
    }

    protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adapterClass, DAUAdPlatDistribConfig adConfig);

    /**
     * Picks a config and resolves its adapter class. It recurses with getPlatAdapterConfig until a
     * class resolves or the list is empty.
     */
    private DAUAdPlatAdapterConfig getAdapterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        DAULogger.LogDByDebug("getAdapterRotate adPlatDistribConfigs.size() : " + adPlatDistribConfigs.size());
        DAUAdPlatDistribConfig adPlatDistribConfig = getRotaPlatConfig(adPlatDistribConfigs);
        return getPlatAdapterConfig(adPlatDistribConfigs, adPlatDistribConfig);
    }

    /**
     * The picked config is removed from the list whether or not its class resolves. Null is
     * returned when no config remains or none can be resolved.
     */
    private DAUAdPlatAdapterConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs,
                                                        DAUAdPlatDistribConfig adPlatDistribConfig) {
        DAUAdPlatAdapterConfig adAdapterConfig = null;
        if (adPlatDistribConfig != null) {
            Class<?> cls = getClassByAdPlatId(adPlatDistribConfig.platId);
            DAULogger.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : " + adPlatDistribConfig.platId);
            if (cls != null) {
                adAdapterConfig = new DAUAdPlatAdapterConfig(cls, adPlatDistribConfig);
                adPlatDistribConfigs.remove(adPlatDistribConfig);
            } else {
                adPlatDistribConfigs.remove(adPlatDistribConfig);
                if (adPlatDistribConfigs.size() > 0) {
                    DAULogger.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
                    adAdapterConfig = getAdapterRotate(adPlatDistribConfigs);
                }
            }
        }
        return adAdapterConfig;
    }

    /**
     * The lowest priority number wins. Configs that tie on it are chosen at random, weighted by
     * percent*100 truncated to an int. Example: A (priority 1, 0.3), B (1, 0.7) and C (2) give
     * maxPercent 100. A draw of 45 passes A's running total of 30 and stops at B's 100, so B is
     * picked. If every tied percent truncates to 0, nextInt(0) throws IllegalArgumentException.
     */
    private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs) {
        if (adPlatDistribConfigs == null || adPlatDistribConfigs.size() == 0) {
            return null;
        }
        if (adPlatDistribConfigs.size() == 1) {
            DAUAdPlatDistribConfig adPlatDistribConfig = adPlatDistribConfigs.get(0);
            return adPlatDistribConfig;
        }
        DAUAdPlatDistribConfig adConfig = null;

        int j = adPlatDistribConfigs.size();
        int priority = adPlatDistribConfigs.get(0).priority;
        List<DAUAdPlatDistribConfig> adPlatDistribConfigList = new ArrayList<>();
        adPlatDistribConfigList.add(adPlatDistribConfigs.get(0));
        int maxPercent = Double.valueOf(adPlatDistribConfigs.get(0).percent * 100).intValue();

        for (int a = 1; a < adPlatDistribConfigs.size(); a++) {
            int indexPriority = adPlatDistribConfigs.get(a).priority;
            if (indexPriority < priority) {
                adPlatDistribConfigList.clear();
                adPlatDistribConfigList.add(adPlatDistribConfigs.get(a));
                maxPercent = Double.valueOf(adPlatDistribConfigs.get(a).percent * 100).intValue();
                priority = indexPriority;

            } else if (indexPriority == priority) {
                adPlatDistribConfigList.add(adPlatDistribConfigs.get(a));
                maxPercent = maxPercent + Double.valueOf((adPlatDistribConfigs.get(a).percent * 100)).intValue();
            }
        }

        if (adPlatDistribConfigList.size() == 1) {
            adConfig = adPlatDistribConfigList.get(0);

        } else if (adPlatDistribConfigList.size() > 1) {
            int iPercen = new Random().nextInt(maxPercent);
            int curMaxPercent = 0;
            for (int b = 0; b < adPlatDistribConfigList.size(); b++) {
                adConfig = adPlatDistribConfigList.get(b);
                curMaxPercent = curMaxPercent + Double.valueOf(adConfig.percent * 100).intValue();
                if (iPercen < curMaxPercent) {
                    break;
                }
            }
        }
        // Clearing the temporary list does not affect the config being returned.
        adPlatDistribConfigList.clear();
        return adConfig;
    }

    /**
     * Checks only that the cache is non-empty. Whether the chosen adapter is really loaded is
     * checked later in startShow.
     */
    public boolean isLoaded() {
        log("isLoaded mLoadAdapters : " + mLoadAdapters);
        if (null != mLoadAdapters && mLoadAdapters.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clearing mShowAdapter lets the next successful ReqCallBack show an ad automatically. The
     * child argument is not used.
     */
    public void onAdClosed(DAUAdsAdapter child) {
        log(" 关闭广告, mShowAdapter = null");
        mShowAdapter = null;
    }

    /**
     * This and the methods below forward lifecycle events only to the adapter on screen, and do
     * nothing when none is showing.
     */
    public void resume() {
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
     * Prefixes each message with TAG and the base class's AdType so the logs of different
     * controllers can be told apart.
     */
    private void log(final String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }
}
