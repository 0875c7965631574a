/*
 * Base class for interstitial adapters that runs one load-and-show cycle for a third-party SDK and
 * reports each event to a DAUInterstitialCoreListener. handle reads online close-button settings
 * and calls startloadInter, which checks the stop flag and request limits, posts a timeout on a
 * Handler and asks the subclass to request through startRequestAd. SDK results come back through
 * notifyRequestAdFail and notifyRequestAdSuccess, are reposted through the same Handler, and are
 * accepted only while mState is still STATE_REQUEST. Whichever of timeout, failure or success
 * arrives first therefore decides the outcome. A successful load allows one show report, and
 * notifyCloseAd runs once per show, reporting the seconds between show and close.
 */
package com.jh.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.listenser.DAUInterstitialCoreListener;
import com.jh.utils.AdsTestUtils;
import com.jh.utils.DAULogger;
import com.jh.utils.FloatCloseButton;
import com.jh.utils.FullScreenViewUtil;
import com.jh.utils.NumUtil;

/**
 * 本类是第三方SDK的SDK适配  基类
 *
 */

public abstract class DAUInterstitialAdapter extends DAUAdsAdapter {
	
	/**
	 * Set by a successful load and cleared by the first notifyShowAd, so each load reports at most
	 * one show.
	 */
	private boolean canReportShow = false;
    /**
     * Created in the constructor, so it posts to that thread's Looper; the constructor must run on
     * a thread that has one.
     */
    private Handler mHandler;

    /**
     * Time when the current request started, used to hold back very fast SDK callbacks.
     */
    private long mFirstRequestTime;
    
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_inter_time";
    /**
     * Show time in seconds; 0 means no show is waiting for a close report.
     */
    private long intersShowTime = 0;
    protected DAUInterstitialCoreListener coreListener;
    /**
     * Private and set false only in the constructor, so once stopLoad sets it every later
     * startloadInter on this instance fails at once.
     */
    private boolean mStopLoad = false;
    private FullScreenViewUtil fullScreenViewUtil;
    /**
     * Guards notifyCloseAd against running twice for one show, e.g. an overlay touch plus an SDK
     * close callback.
     */
    protected boolean isInterClose;
	protected boolean isShowLeftCloseBtn = false;//是否显示左边的关闭按钮
	protected boolean isShowShamBtn = false;//是否显示假的关闭按钮
    protected int delay_show_closeButton = 0;//延迟显示关闭按钮的时间
	public DAUInterstitialAdapter(Context context, DAUInterstitialConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
			DAUInterstitialCoreListener Listener) {
		this.ctx = context;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = Listener;
        mHandler = new Handler();
        mStopLoad = false;
	}
	
	/**
	 * Replaces both configs in place; every getter below then reads the new values.
	 */
	public void reSetConfig(DAUInterstitialConfig adzConfig,
                            DAUAdPlatDistribConfig adPlatConfig){
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
	}

	@Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    /**
     * Sorting key: priority 2, percent 0.3 and platId 123 give 230.000123, the platId fraction
     * separating platforms with equal priority and percent.
     */
    @Override
    public double getAdPriorityPercent() {
        return (adPlatConfig.priority + adPlatConfig.percent) * 100 + (adPlatConfig.platId/1000000.0);
    }

    @Override
    public int getAdPriority() {
        return adPlatConfig.priority;
    }
    
    @Override
    public double getAdPercent() {
        return adPlatConfig.percent;
    }
    
    @Override
    public int getAdGroupId(){
    	return adPlatConfig.groupId;
    }
    
    /**
     * A negative countDown falls back to 5; zero is returned as is.
     */
    public double getCountDown(){
    	double time = ((DAUInterstitialConfig)adzConfig).countDown;
    	if(time < 0){
    		time = 5;
    	}
    	
		return time;
    }
    
    /**
     * Reopens the close guard for a new show and reuses one FullScreenViewUtil; touching the
     * overlay closes the ad through notifyCloseAd.
     */
    @Override
    public void addFullScreenView(){
    	isInterClose = false;
    	if(fullScreenViewUtil == null){
    		fullScreenViewUtil = new FullScreenViewUtil(ctx);
    	}
    	fullScreenViewUtil.addFullScreenView(new FullScreenViewUtil.OnTouchCloseAdListener() {
			
			@Override
			public void onTouchCloseAd() {
				notifyCloseAd();
				
			}
		});
    }

    /**
     * Always returns false; the load result reaches the controller only through coreListener.
     */
    @Override
    public boolean handle(int controlType) {
        getOnlineConfig();
        
        startloadInter();
        return false;
    }
    
    public void startloadInter(){
    	mState = STATE_START;
    	// A stopped adapter fails without telling the listener.
    	if(mStopLoad){
    		mState = STATE_FAIL;
    		return;
    	}
        // These two limit failures are reported to the listener with a reason, unlike the stop and
        // refused-request cases.
        if (!canShowFourLimit()) {
        	mState = STATE_FAIL;
        	 if (coreListener != null) {
             	coreListener.onReceiveAdFailed(this, "show four");
                 } 
             return;
        }
        if (!canReqInter()) {
        	mState = STATE_FAIL;
        	if (coreListener != null) {
            	coreListener.onReceiveAdFailed(this, "canReqInter 间隔时间到达 false");
            }
            return;
        }
        
        // State becomes STATE_REQUEST before the timeout is posted, so the timeout and the result
        // callbacks all test the same state.
        mFirstRequestTime = System.currentTimeMillis();
        mState = STATE_REQUEST;
        // getReqOutTime is used as a delay in milliseconds; the runnable only acts if no result
        // has arrived by then.
        mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
        if (startRequestAd()) {
            if(isCacheRequest()){
        		reportRequestAd();
        	}
            setNumCount(0);
        } else {
        	// When the subclass refuses to request, the timeout is withdrawn and the state fails
        	// without a listener call.
        	mHandler.removeCallbacks(TimeDownRunnable);
        	mState = STATE_FAIL;
        }
    }
    
    @Override
    public Double getShowNumPercent(){
    	DAULogger.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent );
    	// Divides the stored count for key "adzId_platId_2" by percent; as a double division a
    	// percent of 0 gives Infinity, or NaN when the count is also 0.
    	double makeupCount = NumUtil.getInstance().getNumCount(adzConfig.adzId + "_" +adPlatConfig.platId + "_2");

    	return makeupCount/adPlatConfig.percent;
    }
    
    /**
     * Marks the adapter failed and stores the failure time, in whole seconds, under
     * KEY_FAILED_LOAD_TIME in shared preferences.
     */
    private void setLoadFail(String error){
    	
    	DAULogger.LogDByDebug("setLoadFail  adapter: " + this);
		long curTime = System.currentTimeMillis() / 1000;
		int time = (int) curTime;
		SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, time);
		mState = STATE_FAIL;
 	   
    }
    
    @Override
    public abstract boolean isLoaded();
    
    public abstract boolean startRequestAd();
    
    @Override
    public abstract void startShowAd();
    
    /**
     * 清除缓存的SDK广告
     */
    public abstract void onFinishClearCache();
    
    /**
     * Nulling the listener after clearing the cache means later SDK callbacks still change state
     * and report, but reach no controller.
     */
    @Override
	public void finish() {
		onFinishClearCache();
		coreListener = null;
	}
    
    /**
     * Default does nothing; subclasses may override.
     */
    @Override
	public void onShowDelay() {
		
	}
    
    /**
	 * 重置 re-load
	 * @return true 能设置 false 不能重置
	 */
	public boolean reLoadByConfigChang(){
		
		// Default returns false, meaning the adapter cannot reload after a config change.
		return false;
	}

    // 请求超时处理
    private Runnable TimeDownRunnable = new Runnable() {
        @Override
        public void run() {
        	
        	DAULogger.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
        	// A result already accepted, or a stop that moved the state, makes the timeout a
        	// no-op; it reports and counts the failure but does not call the listener.
        	if(mState != STATE_REQUEST){
				DAULogger.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
				return;
			}
        	mState = STATE_FAIL;
        	addReqInterAdFailCounts();
        	reportTimeOutFail();
            
        }
    };

    @Override
    public void notifyRequestAdFail(final String error) {
       
    	// A callback arriving within 500 ms of the request start waits a fixed 500 ms more: at 200
    	// ms it is handled at about 700 ms, at 800 ms it is posted with no delay.
    	long timeDelay = System.currentTimeMillis() - mFirstRequestTime >= 500? 0 : 500 ;
    	mHandler.postDelayed(new Runnable() {

    		@Override
    		public void run() {
    			delayFail(error);
    			
    		}
    	}, timeDelay);
    }
    
    /**
     * Only the first outcome wins: it moves the state to STATE_FAIL, withdraws the timeout,
     * reports, notifies the listener, then records the failure time.
     */
    private void delayFail(String error){
    	if(mState != STATE_REQUEST){
			DAULogger.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
			return;
		}
    	mState = STATE_FAIL;
		mHandler.removeCallbacks(TimeDownRunnable);
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + error);
        reportRequestAdFail(error);
        if (coreListener != null) {
        	coreListener.onReceiveAdFailed(this, error);
        }
        
        setLoadFail("fail");
    }

    /**
     * Uses the same 500 ms hold-back as the failure path, so both results are handled in posting
     * order on the Handler.
     */
    @Override
    public void notifyRequestAdSuccess() {
    	 long timeDelay = System.currentTimeMillis() - mFirstRequestTime >= 500? 0 : 500 ;
        	mHandler.postDelayed(new Runnable() {

        		@Override
        		public void run() {
        			delaySuccess();
        			
        		}
        	}, timeDelay);
    }

    /**
     * The listener hears of success before setNumCount(1) and the cache report, and canReportShow
     * is set last to allow one show report.
     */
    private void delaySuccess(){
    	
    	if(mState != STATE_REQUEST){
			DAULogger.LogD(this.getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
			return;
		}
    	mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
    	if (coreListener != null) {
    		coreListener.onReceiveAdSuccess(this);
    	}
        setNumCount(1);

        if(isCacheRequest()){
        	reportRequestAdScucess();
        }
        
    	canReportShow = true;
    }

    /**
     * Records the show time and notifies the listener before reporting; any show after the first
     * one for a load is ignored.
     */
    public void notifyShowAd(String banner_closecx) {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        if(!canReportShow){
        	return;
        }
        canReportShow = false;
        intersShowTime = System.currentTimeMillis() / 1000;
    	if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    	reportShowAd(banner_closecx);
    	// In ads-test mode an automatic close may end the show; otherwise a floating test close
    	// button is shown whose click hides itself and closes the ad through closeRunInter.
    	if(AdsTestUtils.isOpenAdsTest ){
    		boolean isLclose = AdsTestUtils.getInstance().autoCallbackClose(ctx, 1);
    		if (isLclose) {
				return;
			}
    		AdsTestUtils.getInstance().showCloseButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FloatCloseButton.getInstance().hiddenCloseButton();
					DAULogger.LogD("AdsCloseButtonUtil onClick");
					AdsTestUtils.getInstance().closeRunInter(UserAppHelper.getInstance().getMainAct(), new AdsTestUtils.CloseAdsCallback() {
						
						@Override
						public void onAdsClose() {
							notifyCloseAd();
						}
					});
				}
			});
    		
    	}
    }
    
    @Override
    public void notifyShowAd() {
    	notifyShowAd(null);
    }
    
    @Override
    public void notifyShowAdError(int code,String errorMsg){
    	reportShowAdError(code,errorMsg);
    }

    @Override
    public void notifyClickAd() {
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
    	if(isInterClose){
    		return;
    	}
    	isInterClose = true;
    	// Removing the overlay here covers closes that come from the SDK rather than from an
    	// overlay touch.
    	if(fullScreenViewUtil != null){
    		fullScreenViewUtil.removeFullScreenView();
    	}
    	DAULogger.LogD(this.getClass().getSimpleName() + "homeinters: " + ((DAUInterstitialConfig)adzConfig).homeinters);
    	
    	// Close duration in seconds, e.g. shown at 1000 s and closed at 1012 s gives 12.
    	int clsTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
    	
    	DAULogger.LogD(this.getClass().getSimpleName() + " closeTime : " + clsTime);
    	DAULogger.LogD(this.getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
    	// Reported only when a show time exists and the clock did not go backwards; resetting it
    	// to 0 keeps a later close from reporting again.
    	if(intersShowTime != 0 && clsTime >= 0){
    		intersShowTime = 0;
    		reportIntersClose(clsTime);
    		adsOnInsertCloseNewEvent();
    		
    	}
    	
        // Returns to STATE_START so isLoadFaile is false until the next load attempt.
        mState = STATE_START;
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
    
    /**
     * True only in STATE_FAIL, set by a timeout, a rejected or refused start, or a failed request.
     */
    public boolean isLoadFaile(){
    	return mState == STATE_FAIL;
    }
    
    /**
	 * 停止加载，移除所有待执行的回调
	 */
	@Override
	public void stopLoad(){
		// Removing every callback drops the pending timeout and any held-back result, so that
		// request never reaches the listener.
		mStopLoad = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**
	 * 从线上获取关闭按钮相关配置
	 *
	 */

	private void getOnlineConfig() {
		//获取控制左边关闭按钮相关的随机值和参数值
		float show_left_closeButton = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_left_closebutton"), 0f);
		// Same draw rule as the banner adapter: a draw in [0,10) turns the left button on when it
		// is non-zero and at most the configured value.
		float isLeftShowClose = TypeUtil.ObjectToFloat(Math.random()*10);
		DAULogger.LogD(" show_left_closeButton: " + show_left_closeButton
				+ " isLeftShowClose:" + isLeftShowClose);
		if(isLeftShowClose != 0 && isLeftShowClose <= show_left_closeButton){
			isShowLeftCloseBtn = true;
		} else {
			isShowLeftCloseBtn = false;
		}
		//获取控制假的关闭按钮相关的随机值和参数值
		float show_sham_closeButton = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_sham_closebutton"), 0f);
		float isPreShowClose = TypeUtil.ObjectToFloat(Math.random()*10);
		DAULogger.LogD(" show_sham_closeButton: " + show_sham_closeButton 
				+ " isPreShowClose:" + isPreShowClose);
		// A zero config keeps the extra close button off; otherwise a draw at or below the config
		// turns it on.
		if(show_sham_closeButton != 0 && isPreShowClose <= show_sham_closeButton){
			isShowShamBtn = true;
		} else {
			isShowShamBtn = false;
		}
		//获取显示假关闭按钮的时间
		delay_show_closeButton = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("delay_show_closebutton"), 0);
		// Read fresh on each handle call, defaulting to 0 when the online value is absent.
		DAULogger.LogD(" delay_show_closeButton: " + delay_show_closeButton);
	}
}
