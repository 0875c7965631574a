/*
 * Base class for ad platform adapters: it holds the platform and ad-slot config, runs a
 * request-timeout timer, and turns lifecycle reports from subclasses into server reports, event
 * statistics and frequency counters. A subclass calls startTimer and reportRequestAd when it
 * requests, stopTimer with reportRequestAdScucess or reportRequestAdFail when the result arrives,
 * and later reportShowAd, reportClickAd and reportVideoCompletedAd. Boolean flags chain these
 * steps: a request arms one failure report, a successful request arms one show-error report, and a
 * show arms one click and one video-complete report. Most reports go out twice, as a query string
 * through DAUConstant and as a map through DAUEventConstant.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.helper.GravityEngineHelper;
import com.common.common.statistic.AppsflyerHelper;
import com.common.common.statistic.FirebaseHelper;
import com.common.common.statistic.StatisticFilter;
import com.common.common.statistic.StatisticHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.sdk.DAUConstant;
import com.jh.sdk.DAUEventConstant;
import com.jh.utils.AdsUtil;
import com.jh.utils.AdsValueUtils;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 所有广告平台的父类
 */
public abstract class DAUAdsAdapter {

    /**
     * Set to true by the timeout task only after reportTimeOutFail and notifyRequestAdFail have
     * run. Nothing in this class resets it.
     */
    protected boolean isTimeOut = false; // 时间是否已经结束

    /**
     * The four canReport flags are cleared by every startTimer(time) call with a non-negative
     * time. They are re-armed by the report method that allows the next step, so each step is
     * reported at most once per cycle.
     */
    protected boolean canReportClick = false; // 是否可以上报点击
    protected boolean canReportVideoCompleted = false;// 是否能上报视频完整观看
    protected boolean canReportRequestError = false;//是否能上报请求失败
    protected boolean canReportShowError = false; //是否能上报展示失败
    public static final int ADPLAT_ID = 0;
    // 连接超时的时间
    protected int reqOutTime = 2000;
    /**
     * The getters compare this against STATE_REQUEST and STATE_SUCCESS. Nothing in this class
     * assigns it.
     */
    protected int mState;
    public static int STATE_START = 0;


    public static int FIRST_START = -1;
    public static int STATE_SUCCESS = 1;
    public static int STATE_FAIL = 2;
    public static int STATE_REQUEST = 3;

    /**
     * Only the statistics are gated by this flag. ReaAdListener callbacks and the NumUtil counters
     * still run when it is false.
     */
    protected boolean canReportData = true;

    protected DAUAdPlatDistribConfig adPlatConfig;
    protected DAUAdzBaseConfig adzConfig;

    protected Context ctx;


    // 展示超时时间上限（秒）
    protected final static int MAX_SHOW_OUT_TIME = 10;
    /**
     * This is the adapter's own show timeout in seconds, returned by getCostomShowOutTime.
     * getShowOutTime weighs it against the configured value.
     */
    protected int mShowOutTime = 2;

    /**
     * Holds epoch milliseconds as a double. It is reset by reportRequestAd and read by
     * reportRequest and reportRequestAdFail to compute fill and back times.
     */
    protected double startRequestTime = System.currentTimeMillis();
    /**
     * Caps fill and back times at 300 seconds, so a stale startRequestTime cannot report an
     * unbounded duration.
     */
    private final double limitTime = 300;
    private ReaAdListener mReaAdListener;
    /**
     * At most one timeout task is pending at a time. startTimer shuts down the previous executor
     * before it creates a new one.
     */
    protected ScheduledExecutorService reqTimeListenerTimer;

    public int getReqOutTime() {
        return reqOutTime;
    }

    public void setReqOutTime(int reqOutTime) {
        this.reqOutTime = reqOutTime;
    }

    public int getCostomShowOutTime() {
        return mShowOutTime;
    }

    /**
     * The configured value wins only when it is at least the custom value, and then it is capped
     * at MAX_SHOW_OUT_TIME. Custom 2 with config 5 gives 5000 ms, and custom 2 with config 15
     * gives 10000 ms. Custom 8 with config 5 keeps 8 and gives 8000 ms. The result is always in
     * milliseconds.
     */
    public int getShowOutTime() {
        int mShowOutTime = getCostomShowOutTime();
        if (mShowOutTime <= adPlatConfig.showOutTime) {
            if (adPlatConfig.showOutTime > MAX_SHOW_OUT_TIME)
                mShowOutTime = MAX_SHOW_OUT_TIME;
            else
                mShowOutTime = adPlatConfig.showOutTime;
        }
        return mShowOutTime * 1000;
    }

    /**
     * The base getCostomSkipOutTime returns 0. So unless a subclass overrides it, the else branch
     * returns adPlatConfig.rotaTimeout multiplied by 1000.
     */
    public int getRotaTimeOut() {
        int rotaTime = getCostomSkipOutTime();
        if (rotaTime > adPlatConfig.rotaTimeout) {
            return rotaTime;
        } else
            return adPlatConfig.rotaTimeout * 1000;
    }

    public int getCostomSkipOutTime() {
        return 0;
    }

    /**
     * Every getter and report method dereferences these two configs. This method, or an equivalent
     * assignment, must run before any of them are called.
     */
    public void reSetConfig(DAUAdzBaseConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }


    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    /**
     * Priority and percent dominate the value, and platId adds a tiny fraction. Priority 2,
     * percent 0.3 and platId 108 give 230 + 0.000108 = 230.000108. Two platforms with equal
     * priority and percent therefore still get different values.
     */
    public double getAdPriorityPercent() {
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (double) adPlatConfig.platId / 1000000;
    }

    public int getAdPriority() {
        return adPlatConfig.priority;
    }


    public Double getShowNumPercent() {
        return 0.0;
    }


    public double getAdPercent() {
        return adPlatConfig.percent;
    }

    public int getAdGroupId() {
        return adPlatConfig.groupId;
    }

    public int getState() {
        return mState;
    }

    public boolean getStateRequest() {
        return mState == STATE_REQUEST;
    }

    public boolean getStateSuccess() {
        return mState == STATE_SUCCESS;
    }

    public Double getAdPrice() {
        return adPlatConfig.price;
    }

    /**
     * 启动定时器，防止长时间请求不结束
     * 子类请求前调用
     *
     * @param time
     */
    public void startTimer(int time) {
        // A negative time logs an error and returns at once. The earlier timer and the canReport
        // flags are left untouched.
        if (time < 0) {
            DAULogger.LogE("startTimer time < 0");
            return;
        }
        canReportClick = false;
        canReportVideoCompleted = false;
        canReportRequestError = false;
        canReportShowError = false;
        // shutdownNow cancels the pending timeout of a previous request. Without it, an old timer
        // could fire a timeout for the new request.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
        reqTimeListenerTimer = Executors.newScheduledThreadPool(1);
        // The task runs on the executor's own thread, not on the caller's. It reports the timeout,
        // notifies the subclass of the failure, marks isTimeOut, and then calls requestTimeOut, in
        // that order.
        reqTimeListenerTimer.schedule(new Runnable() {
            @Override
            public void run() {
                reportTimeOutFail();
                notifyRequestAdFail("requestTimeOut");
                isTimeOut = true;
                requestTimeOut();
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    public void startTimer() {
        DAULogger.LogDByDebug("DAUAdsAdapter startTimer reqOutTime : " + reqOutTime);
        startTimer(reqOutTime);
    }

    /**
     * 停止定时器
     * 请求成功后调用
     */
    public void stopTimer() {
        // shutdownNow drops the pending timeout task, so no timeout is reported for a request that
        // already finished. Calling it with no timer running does nothing.
        if (reqTimeListenerTimer != null) {
            reqTimeListenerTimer.shutdownNow();
            reqTimeListenerTimer = null;
        }
    }

    public abstract void requestTimeOut();

    /**
     * 处理一些特殊情况
     */
    public abstract boolean handle(int huawei);

    public abstract void notifyRequestAdSuccess();

    public abstract void notifyRequestAdFail(String oaid);

    public abstract void notifyShowAd();

    public abstract void notifyShowAdError(int errorCode, String msg);

    public abstract void notifyClickAd();

    public abstract void finish();

    /**
     * 停止加载
     */
    public void stopLoad() {
        //可重写
    }

    /**
     * 是否缓存请求
     *
     * @return 默认 true
     */
    public boolean isCacheRequest() {
        return true;
    }

    public void startShowAd() {
    }

    /**
     * 是否实时广告
     *
     * @return true 是
     */
    public boolean isRealTimeRequest() {
        return DAUAdzManager.getInstance().isRealTimeVideo();
    }

    public void addFullScreenView() {
    }

    /**
     * slot 广告位 是否加载完成
     *
     * @return
     */
    public boolean isLoaded() {
        return false;
    }

    public abstract void onResume();

    public abstract void onPause();


    /**
     * This returns a shallow copy from Object.clone, which shares the configs, timer and listener
     * with the original. If the runtime class is not Cloneable, the exception is printed and null
     * is returned.
     */
    @Override
    public Object clone() {
        DAUAdsAdapter stu = null;
        try {
            stu = (DAUAdsAdapter) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }


    public String getBannerClickPos() {
    	return "";
    }


    /**
     * ads_clcik_nums and ads_clcik_levels are parallel arrays. When a counter equals
     * ads_clcik_nums[i], level ads_clcik_levels[i] is reported, so a 10th count gives level 4.
     */
    private final static int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private final static int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * setNumCount(2) sets this flag and setNumCount(3) consumes it. At most one click is counted
     * per show.
     */
    private volatile boolean isCanAddNumClickCount = false;// 展示后才可以添加一次点击次数
    /**
     * This is only ever set to true. For banners, only the first show of this adapter instance
     * updates the counters.
     */
    private volatile boolean isBannerShow = false; // 是否只添加一次
    public void onShowDelay() {
    }


    /**
     * A reqInter of 0 or less disables throttling. Otherwise AdsUtil decides from the failure
     * count it keeps under the key platId_adzType_adzId, the same key used by
     * addReqInterAdFailCounts and reportRequest.
     */
    public boolean canReqInter() {
        int reqInter = (int) adPlatConfig.reqInter;
        if(reqInter <= 0){
            return true;
        }
        String key = getAdPlatId() + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
        return AdsUtil.getInstance().canReqInterAd(key, reqInter);
    }

    /**
     * This records a request failure against the throttle key. reportRequest clears the count on
     * the next successful fill.
     */
    public void addReqInterAdFailCounts(){
        int reqInter = (int) adPlatConfig.reqInter;
        if(reqInter <= 0){
            return ;
        }
        String key = getAdPlatId() + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
        AdsUtil.getInstance().addReqInterAdFailCounts(key , reqInter);
    }

    public boolean canShowFourLimit() {

        // With either config missing, the limit check fails closed and returns false.
        if (adzConfig == null || adPlatConfig == null) {
            return false;
        }
        return NumUtil.getInstance().canReqMaxNum(adzConfig, adPlatConfig);
    }


    /**
     * Type 2 is a show and type 3 is a click. A click without a preceding uncounted show returns
     * before any counter moves.
     */
    public void setNumCount(int type) {
        /**
         * 2 展示，3 点击；点击只在展示后计一次
         */
        if(type == 3){
            if(!isCanAddNumClickCount){
                return;
            }else {
                isCanAddNumClickCount = false;
            }
        }
        if(type == 2){
            isCanAddNumClickCount = true;
            //  只有视频 和 插屏
            boolean canUpdate = (adzConfig.adzType == DAULocalConfig.ADS_TYPE_VIDEO || adzConfig.adzType == DAULocalConfig.ADS_TYPE_INTERS)? true:false;
            if(canUpdate){
                NumUtil.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
            }
        }
        // The per-platform and per-slot counters are incremented only when a times limit is
        // configured. An empty limit or "0,0,0,0" skips the counter.
        if (!TextUtils.isEmpty(adPlatConfig.timesLimit)&& !TextUtils.equals(adPlatConfig.timesLimit ,"0,0,0,0")) {
            NumUtil.getInstance().setNumCount(adzConfig.adzType + "_" + adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
        }
        if (!TextUtils.isEmpty(adzConfig.timesLimit) && !TextUtils.equals(adzConfig.timesLimit ,"0,0,0,0")) {
            NumUtil.getInstance().setNumCount(adzConfig.adzType + "_" + adzConfig.adzId + "_all_" + type);
        }
    }

    private void reportSever(String param) {
        // 上报
        DAUConstant.getInstance().reportSever(param);
    }

    /**
     * 联运上报
     *
     * @param map
     */
    private void reportEventSever(HashMap<String, Object> map, int upType) {
        // The upType is written into the caller's map, so that map must not be reused for another
        // upType. Type 3 (show) is sent in real time, and every other type goes through the
        // regular reportEventSever path.
        map.put("upType", upType);
        if (upType == 3) {
            //实时上报
            DAUEventConstant.getInstance().reportEventSeverRealTime(map);
        } else {
            DAUEventConstant.getInstance().reportEventSever(map);
        }
    }

    /**
     * Builds the shared query string for server reports. Callers append upType and extra fields.
     * platformSdkVer is left out when it is empty or "0.0".
     */
    private String getReportParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzConfig.adzType);
        map.put("platformId", adPlatConfig.platId);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        map.put("adzReserved", adzConfig.adzReserved);
        map.put("setReserved", adzConfig.setReserved);
        map.put("flowGroupReserved", adzConfig.flowGroupReserved);
        map.put("rotaReserved", adzConfig.rotaReserved);
        map.put("sdkVer", 7.3);
        if (!TextUtils.isEmpty(DAUConstant.PLATFORM_SDK_VERSION) && !"0.0".equals(DAUConstant.PLATFORM_SDK_VERSION)) {
            map.put("platformSdkVer", DAUConstant.PLATFORM_SDK_VERSION);
        }
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("day_of_week", AppUtil.getDayOfWeek());
        //  添加是否是新用户 string
        map.put("life_first", AppUtil.isNewUser());
        return DAUConstant.getInstance().getParam(map);
    }

    /**
     * Carries the same fields as getReportParam plus adzPlat, adIdVals and adsStyleCode, but as a
     * fresh map each call. Callers can therefore add keys to it freely.
     */
    private HashMap<String, Object> getReportHasMapParam() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", adzConfig.adzType);
        map.put("platformId", adPlatConfig.platId);
        map.put("adzPlat", adPlatConfig.adzPlat);
        map.put("adIdVals", adPlatConfig.adIdVals);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        map.put("adzReserved", adzConfig.adzReserved);
        map.put("setReserved", adzConfig.setReserved);
        map.put("flowGroupReserved", adzConfig.flowGroupReserved);
        map.put("rotaReserved", adzConfig.rotaReserved);
        map.put("adsStyleCode", adPlatConfig.adsStyleCode);
        map.put("sdkVer", 7.3);
        if (!TextUtils.isEmpty(DAUConstant.PLATFORM_SDK_VERSION) && !"0.0".equals(DAUConstant.PLATFORM_SDK_VERSION)) {
            map.put("platformSdkVer", DAUConstant.PLATFORM_SDK_VERSION);
        }
        map.put("device_memory_size", AppUtil.getDevMemory());
        map.put("day_of_week", AppUtil.getDayOfWeek());
        //  添加是否是新用户 string
        map.put("life_first", AppUtil.isNewUser());
        return map;
    }


    protected void reportRequestAd() {
        // Restarts the clock used for fillTime and backTime. It arms one failure report for this
        // request.
        startRequestTime = System.currentTimeMillis();
        canReportRequestError = true;
        // 上报请求
        String param = getReportParam() + "&upType=1";
        reportSever(param);
        // event统计
        adsOnNewEvent(0);
        // 联运上报
        reportEventSever(getReportHasMapParam(), 1);
    }

    protected void reportRequestAdTimeOut(){
        if(mReaAdListener != null){
            mReaAdListener.ReqCallBackTimeOut();
        }
        
    }

    protected void reportRequestAdFail(String oaid) {
        // The listener hears about every failure. The statistics below run only once per request
        // armed by reportRequestAd.
        if(mReaAdListener != null){
            mReaAdListener.ReqCallBack(false);
        }
        if(!canReportRequestError){
            return ;
        }
        canReportRequestError = false;
        // A failed request adds to the request-interval failure count that canReqInter checks.
        addReqInterAdFailCounts();
        // 是否统计请求失败
        if (TypeUtil.ObjectToBooleanDef(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)) {
            // A failure 412 seconds after the request is capped to 300 and reported as "300.0".
            // Locale.US keeps the decimal point a dot whatever the device locale is.
            double backTime = (System.currentTimeMillis() - startRequestTime) / 1000.0;
            if (backTime > limitTime) {
                backTime = limitTime;
            }
            String backTimeStr = String.format(Locale.US, "%.1f", backTime);
            String param = getReportParam() + "&upType=23" + "&backTime=" + backTimeStr;
            DAULogger.LogE("reportRequestAdFail backTime : " + backTimeStr);
            DAULogger.LogE("reportRequestAdFail param : " + param);
            reportSever(param);
            // 联运上报
            HashMap<String, Object> map = getReportHasMapParam();
            map.put("backTime", backTime);
            reportEventSever(map, 23);
        }
        // The error event is sent whether or not the online switch allows the upType 23 report.
        // adsOnNewEventError still filters it through AdReportFilter.
        adsOnNewEventError(6, 0, oaid);
    }

    protected void reportRequestAdScucess() {
        // Only a successful fill arms the single show-error report.
        canReportShowError = true;
        if (mReaAdListener != null)
            mReaAdListener.ReqCallBack(true);
        if(canReportData){
            // 是否统计请求成功
            reportRequest();
        }
    }

    /**
     * This has the same listener and flag effect as a successful request, but sends no statistics.
     */
    protected void reportWaterFallSuccess(){
        canReportShowError = true;
        if (mReaAdListener != null)
            mReaAdListener.ReqCallBack(true);
    }

    protected void reportShowAd() {
        reportShowAd(null);
    }

    /**
     * Counters are updated before the canReportData check, so frequency limits apply even when
     * statistics are off.
     */
    protected void reportShowAd(String showPrice) {
        if(adzConfig.adzType == DAULocalConfig.ADS_TYPE_BANNER ){
            if(!isBannerShow){
                isBannerShow = true;
                // 增加数量
                setNumCount(2);
            }
        }else {
            // 增加数量
            setNumCount(2);
        }
        if (mReaAdListener != null)
            mReaAdListener.ShowCallBack();
        if (canReportData){
            // 统计
            reportShow(showPrice);
        }
    }

    protected void reportShowAdError(int errorCode,String msg) {
        // The flag is cleared on first use. Repeated show errors after one fill are therefore
        // reported once.
        if(!canReportShowError){
            return ;
        }
        canReportShowError = false;
        // 上报展示失败
        if(canReportData){
            adsOnNewEventError(7 , errorCode ,msg);
        }
    }


    protected void reportClickAd() {
        // 添加点击 次数
        setNumCount(3);
        if (!canReportClick) {
            adsOnNewEvent(3, 1);
            return;
        }
        if (mReaAdListener != null)
            mReaAdListener.ClickCallBack();
        if(canReportData){
            // 统计
            reportClick();
        }
    }

    protected void reportVideoCompletedAd() {
        // The flag is cleared only inside reportVideoComplete. With canReportData false, it stays
        // armed.
        if(!canReportVideoCompleted){
            return ;
        }
        if(canReportData){
            // 统计
            reportVideoComplete();
        }

    }

    /**
     * ReqCallBack gets true from a fill or waterfall success and false from a failure.
     * ReqCallBackTimeOut is fired only by reportRequestAdTimeOut.
     */
    public interface ReaAdListener {
        void ReqCallBack(Boolean isLoad);

        void ReqCallBackTimeOut();

        void ShowCallBack();

        void ClickCallBack();
    }

    public void setReaAdListener(ReaAdListener mReaAdListener) {
        this.mReaAdListener = mReaAdListener;
    }

    /**
     * 广告请求分析统计
     */
    protected void reportRequest() {
        // A successful fill clears the request-interval failure count that addReqInterAdFailCounts
        // built up.
        if ((int) adPlatConfig.reqInter > 0) {
            String key = getAdPlatId() + "_" + adzConfig.adzType + "_" + adzConfig.adzId;
            AdsUtil.getInstance().removeReqInterAdFailCounts(key);
        }
        // 填充时间：广告填充时长(s) = 接口完成时间 - 请求时间 耗时精确到1位小数
        double fillTime = (System.currentTimeMillis() - startRequestTime) / 1000.0;
        // A negative duration is reported as -1. Anything above limitTime is capped, so 2500 ms
        // becomes "2.5" and 412000 ms becomes "300.0".
        if (fillTime < 0) {
            fillTime = -1;
        }
        if (fillTime > limitTime) {
            fillTime = limitTime;
        }
        String fillTimeStr = String.format(Locale.US, "%.1f", fillTime);

        DAULogger.LogE("-adzType-" + adzConfig.adzType + "-请求成功 耗时 : " + fillTimeStr + "-platId-" + adPlatConfig.platId);
        String param = getReportParam() + "&upType=2" + "&fillTime=" + fillTimeStr;

        reportSever(param);
        // event统计
        adsOnNewEvent(1);
        // 联运上报
        HashMap<String, Object> map = getReportHasMapParam();
        map.put("fillTime", fillTime);
        reportEventSever(map, 2);

    }

    protected void reportShow() {
        reportShow(null);
    }
    /**
     * 广告展示分析统计
     */
    protected void reportShow(String showPrice) {
        //  记录可以点击，激励视频完整观看
        canReportClick = true;
        canReportVideoCompleted = true;

        // 联运上报
        HashMap<String, Object> map = getReportHasMapParam();
        String param = getReportParam() + DAUConstant.getInstance().getGameValueParam(adzConfig.adzCode) + "&upType=3";
        DAULogger.LogD("reportShow 展示 param : " + param);
        reportSever(param);
        map.putAll(DAUEventConstant.getInstance().getGameValueParam(adzConfig.adzCode));
        reportEventSever(map, 3);
        // The price from the platform overrides the configured price when it is given. The result
        // feeds both the revenue event and the stored eCPM for this ad type.
        double configPrice = getConfigPrice(showPrice);
        adsRevenueOnNewEvent(configPrice);
        AdsValueUtils.getInstance().saveEcpmValue(adzConfig.adzType, configPrice);
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_show_level");
        }
        // Banners get no show event here. Interstitials and SPLASH2 slots get insert_show, and all
        // other types get dbt_ad_show.
        if(adzConfig.adzType != DAULocalConfig.ADS_TYPE_BANNER){
        	if(adzConfig.adzType == DAULocalConfig.ADS_TYPE_INTERS || isHotSplash()){
        		adsOnInsertShowNewEvent();
        	}else {
        		adsOnAdShowNewEvent();
        	}
        }
    }
    
    private void adsOnInsertShowNewEvent() {
        HashMap<String, Object> map = createBaseNewEvent();
        if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
            map.put("inter_name", DAUAdzManager.getInstance().mInterName);
        }
        map.putAll(DAUEventConstant.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent("insert_show", map, new int[]{1, 4});
    }
    
    private void adsOnAdShowNewEvent() {
        HashMap<String, Object> map = createBaseNewEvent();
        // jhsdk_key is indexed by adzUnionType. Any value other than 0 or 1 throws
        // ArrayIndexOutOfBoundsException here and in the other event builders.
        map.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        map.put("adz_type", adzConfig.adzType);
        map.putAll(DAUEventConstant.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticUtils.onNewEvent(adv_event[2], map, new int[]{1, 4});
    }
    
    private boolean isHotSplash() {
        return !TextUtils.isEmpty(adzConfig.adzCode) && adzConfig.adzCode.startsWith("SPLASH2");
    }
    
    public void adsOnInsertCloseNewEvent() {
    	// 这里要过滤  只有插屏显示 和开屏显示 才加统计
    	if(adzConfig.adzType == DAULocalConfig.ADS_TYPE_INTERS || isHotSplash()) {
    		HashMap<String, Object> map = createBaseNewEvent();
            if (!TextUtils.isEmpty(DAUAdzManager.getInstance().mInterName)) {
                map.put("inter_name", DAUAdzManager.getInstance().mInterName);
            }
            map.putAll(DAUEventConstant.getInstance().getGameParam(adzConfig.adzCode));
            StatisticUtils.onNewEvent("insert_close", map, new int[]{1, 4});
    	}
	}
    
    private HashMap<String, Object> createBaseNewEvent() {
    	HashMap<String, Object> map = new HashMap<>();
        map.put("appId", DAUAdzManager.getInstance().appId);
        map.put("adzId", adzConfig.adzId);
        map.put("platId", adPlatConfig.platId);
        map.put("adzCode", adzConfig.adzCode);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        return map;
    }

    /**
     * 点击
     */
    protected void reportClick() {
    	// The flag is cleared after the check, so only the first click after a show reaches the
    	// server. Later clicks produce a reClick event instead.
    	if (!canReportClick) {
    		adsOnNewEvent(3, 1);
            return;
        }
        HashMap<String, Object> map = getReportHasMapParam();
        canReportClick = false;
        String clickPos = "";
        // Type 0 is compared in the same place as DAULocalConfig.ADS_TYPE_BANNER in reportShowAd.
        // Only this type adds the pos field, to both the string and the map.
        if (adzConfig.adzType == 0) {
            clickPos = "&pos=" + getBannerClickPos();
            map.put("pos", getBannerClickPos());
        }
        DAULogger.LogD("reportClickAd clickPos : " + clickPos);
        String param = getReportParam() + DAUConstant.getInstance().getGameParam() + "&upType=4" + clickPos;
        DAULogger.LogD("reportClickAd param : " + param);

        reportSever(param);
        // 联运上报
        map.putAll(DAUEventConstant.getInstance().getGameParam());
        reportEventSever(map, 4);
        // event统计
        adsOnNewEvent(3);
        // Each interstitial click advances the persistent inters_click_level counter, the same way
        // reportShow advances inters_show_level.
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserAppHelper.curApp(), "inters_click_level");  //插屏点击
        }
    }

    /**
     * 视频完整观看
     */
    protected void reportVideoComplete() {
        if (!canReportVideoCompleted) {
            return;
        }
        // Cleared before reporting, so a second completion for the same show is dropped.
        canReportVideoCompleted = false;

        String param = getReportParam() + DAUConstant.getInstance().getGameParam() + "&upType=16";
        DAULogger.LogD("reportVideoComplete CompleteType : " + "&upType=16");
        reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        // 联运上报
        map.putAll(DAUEventConstant.getInstance().getGameParam());
        reportEventSever(map, 16);
        // event统计
        adsOnNewEvent(5);
        if (adzConfig.adzType == 4) {
            handleAdsLevel(UserAppHelper.curApp(), "video_click_level");  //激励点击
        }
    }

    /**
     * 请求超时
     */
    public void reportTimeOutFail() {
        // 上报超时
        String param = getReportParam() + "&upType=10";
        // This runs on the timer thread from startTimer, not on the thread that issued the
        // request.
        reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        reportEventSever(map, 10);
    }


    /**
     * 统计关闭时间
     */
    protected void reportIntersClose(int currentTime) {
        String param = getReportParam() + "&upType=13" + "&itstCloseTime=" + currentTime;
        reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        map.put("itstCloseTime", currentTime);
        // 联运上报
        reportEventSever(map, 13);

    }

    /**
     * showPrice goes into the query string unchanged. In the map it is converted to a double.
     */
    public void reportPrice(String showPrice, int priceType) {
        String param = getReportParam() + "&showPrice=" + showPrice + "&priceType=" + priceType + "&upType=22";
        DAULogger.LogE("DAUAdsAdapter reportPrice : " + param);
        DAUConstant.getInstance().reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        map.put("showPrice", TypeUtil.ObjectToDouble(showPrice));
        map.put("priceType", priceType);
        // 联运上报
        reportEventSever(map, 22);
    }


    /**
     * Event 统计
     *
     * @param eventId 0,请求，1,成功 2，展示 3，点击 4，广告显示超时
     */
    public void adsOnNewEvent(int eventId) {
        adsOnNewEvent(eventId, 0);
    }

    /**
     * Only event ids 3, 4 and 5 produce an event, named from adv_event by index. Id 3 carries
     * reClick and game value params, while ids 4 and 5 carry game properties.
     */
    public void adsOnNewEvent(int eventId, int reClick) {
        if (eventId == 3 || eventId == 4 || eventId == 5) {
            HashMap<String, Object> map = createBaseNewEvent();
            map.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
            if (eventId == 3) {
                map.put("reClick", reClick);
                map.putAll(DAUEventConstant.getInstance().getGameValueParam(adzConfig.adzCode));
            } else {
                map.putAll(StatisticFilter.getInstance().getGameProperties());
            }
            StatisticUtils.onNewEvent(adv_event[eventId], map, new int[]{1, 4});
        }

    }

    private double getConfigPrice(String showPrice) {
        double configPrice = adPlatConfig.price;
        // The platform price is divided by rate times 1000. showPrice "2000" with rate 1.0 gives
        // 2.0, which replaces adPlatConfig.price. A showPrice that converts to 0, the default
        // passed in, keeps the configured price.
        double showPriceCpm = TypeUtil.ObjectToDoubleDef(showPrice, 0) / (adPlatConfig.rate * 1000);
        DAULogger.LogD(" configPrice : " + configPrice + " showPrice : " + showPriceCpm + " platId:" + adPlatConfig.platId + " adzCode:" + adzConfig.adzCode + " rate:" + adPlatConfig.rate);
        if (showPriceCpm != 0) {
            configPrice = showPriceCpm;
        }
        return configPrice;
    }

    /**
     * 广告收益上报
     */
    public void adsRevenueOnNewEvent(double configPrice) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("revenue", configPrice);
        map.put("platId", adPlatConfig.platId);
        map.put("adzCode", adzConfig.adzCode);
        map.put("rate", adPlatConfig.rate);
        map.put("currency", "USD"); //这里都是美元

        map.putAll(DAUEventConstant.getInstance().getGameValueParam(adzConfig.adzCode));
        StatisticHelper.onNewEvent("ads_revenue", map, new int[]{1});
    }

    private String[] adv_event = {"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};
    private String[] jhsdk_key = {"dbt", "admob"};

    /**
     * 错误上报
     * 6，请求失败 7，展示失败
     */
    public void adsOnNewEventError(int eventId, int errorCode, String error) {
        // Request errors (id 6) are dropped unless StatisticFilter allows them. Show errors (id 7)
        // are always sent.
        if (eventId == 6 && !StatisticFilter.getInstance().AdReportFilter()) {
            return;
        }
        HashMap<String, Object> map = createBaseNewEvent();
        map.put("jhsdk", jhsdk_key[adzConfig.adzUnionType]);
        map.put("adzErrorCode", errorCode);
        map.put("adzErrorMsg", error);

        map.putAll(StatisticFilter.getInstance().getGameProperties());
        StatisticUtils.onNewEvent(adv_event[eventId], map, new int[]{1, 4});
    }

    private void handleAdsLevel(Context context, String event) {
        // The counter is stored per event name in SharedPreferences, so it survives restarts. A
        // level event fires only on an exact match, which means no further levels after 1000.
        int ads_click_num = SharedPreferencesUtil.getInstance().getInt(event, 0) + 1;
        SharedPreferencesUtil.getInstance().setInt(event, ads_click_num);
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (ads_click_num == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context, event, ads_clcik_levels[i]);
                break;
            }
        }
    }


    /**
     * 根据广告点击计数触发的广告行为等级累计事件
     */
    private static void onEventByAdsClickNum(Context context, String event, int level) {
        DAULogger.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + event + "，等级：" + level);
        HashMap<String, Object> map = new HashMap<>();
        map.put("level", level);
        StatisticHelper.onNewEvent(event, map, new int[]{1});

        // The level is appended to the event name, for example inters_click_level_4, before it
        // goes to the AppsFlyer, Firebase and GravityEngine helpers.
        String evetSevt = event + "_" + level;
        AppsflyerHelper.onEvent(evetSevt);
        FirebaseHelper.onEvent(evetSevt);
        GravityEngineHelper.getInstance().onEvent(evetSevt, new HashMap<>());
    }

    public void reportVSplashRequest() {
        // This reuses upType 2, the value reportRequest sends, with isVSplash=1. It skips the fill
        // time and the counters.
        String param = getReportParam() + "&upType=" + 2 + "&isVSplash=" + 1;
        DAULogger.LogD("reportVSplashRequest param : " + param);
        reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        map.put("isVSplash", 1);
        reportEventSever(map, 2);
    }

    public void reportVSplashShow() {
        // This sends upType 3 like a normal show, but arms no click or video flags and updates no
        // counters.
        String param = getReportParam() + "&upType=3" + "&isVSplash=" + 1;
        DAULogger.LogD("reportVSplashShow param : " + param);
        reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        map.put("isVSplash", 1);
        reportEventSever(map, 3);

    }

    public void reportVSplashClick() {
        // This sends upType 4 like reportClick, but with no canReportClick check and no pos field.
        String param = getReportParam() + "&upType=4" + "&isVSplash=" + 1;
        DAULogger.LogD("reportVSplashClick param : " + param);
        reportSever(param);
        HashMap<String, Object> map = getReportHasMapParam();
        map.put("isVSplash", 1);
        reportEventSever(map, 4);
    }



    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Returning false leaves back-press handling to the caller. Subclasses can override this.
     */
    public boolean onBackPressed() {
        return false;
    }
}
