/*
 * Base class that places a third-party SDK's banner into a BannerCantiner container and forwards
 * the SDK's request, show, click and close events to a DAUBannerCoreListener while reporting each
 * one. A controller calls handle, which checks the close interval, reads the online settings for
 * scale and close buttons, starts the timer and asks the subclass to request an ad through
 * startRequestAd. The subclass then calls addAdView and the notify methods as its SDK responds.
 * After isTimeOut is set, the request-result, show and addAdView paths drop their events. finish
 * clears the subclass cache and detaches the listener.
 */
package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.TypeUtil;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.controllers.DAUBannerController;
import com.jh.listenser.DAUBannerCoreListener;
import com.jh.utils.DAULogger;
import com.jh.view.BannerCantiner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 本类是第三方SDK的SDK适配  基类
 *
 */

public abstract class DAUBannerAdapter extends DAUAdsAdapter {
	

    /**
     * Holds the single current banner; addAdView clears it before adding a new view.
     */
    protected BannerCantiner rootView;
    protected DAUBannerCoreListener coreListener;
    /**
     * Reset on every handle call; getOnlineConfig keeps it at 1 or more.
     */
    protected float bannerScaleSize = 1;//缩放size
	protected boolean isShowLeftCloseBtn = false;//是否显示左边的关闭按钮
	protected boolean isShowShamBtn = false;//是否显示假的关闭按钮
    /**
     * Read from the online "delay_show_closebutton_banner" value, 0 when absent.
     */
    protected int delay_show_closeButton_banner = 0;//延迟显示关闭按钮的时间
	public DAUBannerAdapter(ViewGroup adsGroup, Context ctx,
			DAUBannerConfig adzConfig, DAUAdPlatDistribConfig adPlatConfig,
			DAUBannerCoreListener Listener) {
		this.ctx = ctx;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
        // The cast means any container that is not a BannerCantiner fails here with
        // ClassCastException.
        rootView = (BannerCantiner) adsGroup;
        this.coreListener = Listener;
	}

    public void hideCloseBtn(){
		showCloseBtn = false;
	}

    /**
     * Converts the slot's banRefreshTime from seconds to milliseconds, truncating, e.g. 30 gives
     * 30000.
     */
    public int getBannerRefreshTime() {
    	double reqTime =  (((DAUBannerConfig) adzConfig).banRefreshTime * 1000);
        int time = (new Double(reqTime)).intValue();
    	// A positive platform banShowTime replaces the slot value; the int cast runs before the
    	// multiply, so 15 gives 15000 and a fractional 2.5 would give 2000.
    	if(adPlatConfig.banShowTime >0 ){
    		 time = (int) adPlatConfig.banShowTime * 1000;
    	}
        return time;
    }
    
    /**
     * Uses the same banRefreshTime as the refresh interval, so failure retry and refresh share one
     * delay.
     */
    public int getBannerFailTime() {
    	double reqOutTime = (((DAUBannerConfig) adzConfig).banRefreshTime * 1000);
    	int time = (new Double(reqOutTime)).intValue();
        return time;
    }
    
    /**
     * The online CLOSE_INTERVAL, in seconds and defaulting to 0, wins whenever it is non-zero: a
     * slot banCloseTime of 10 with CLOSE_INTERVAL 60 yields 60000 ms.
     */
    public int getBannerCloseTime() {
    	int time = (new Double((((DAUBannerConfig) adzConfig).banCloseTime * 1000))).intValue();
    	int gloaTime = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("CLOSE_INTERVAL"), 0)*1000;
    	DAULogger.LogDByDebug("getBannerCloseTime clsTime : " + time + " CLOSE_INTERVAL:" + gloaTime);
    	if(gloaTime != 0){
    		time = gloaTime;
    	}
        return time;
    }
    
    /**
     * Public flag, true by default; only hideCloseBtn in this class turns it off.
     */
    public boolean showCloseBtn = true;

    /**
     * Shows a loaded SDK view centred in rootView and counts that as a show; timed-out requests
     * and null views or containers are dropped without reporting.
     */
    public void addAdView(View adView) {
    	if(isTimeOut){
        	DAULogger.LogDByDebug("请求超时 舍弃 不加载" );
        	return;
        }
    	
    	if (adView == null) {
    		DAULogger.LogDByDebug(this.getClass().getSimpleName() + "addAdView adView is null" );
    		return;
    	}
    	
		if(rootView == null){
			DAULogger.LogDByDebug(this.getClass().getSimpleName() + "addAdView rootView is null" );
			return;
		}
		
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        
        // Removing old children first keeps exactly one banner in the container.
        rootView.removeAllViews();
        //添加当前Banner
        rootView.addView(adView, layoutParams);
        //展示成功
        notifyShowAd();
    }

    /**
     * Returns whether a request was started; false both while the close interval is still running
     * and when the subclass refuses to request.
     */
    @Override
    public boolean handle(int controlType) {
        long closeInterval = getBannerCloseTime();
        // Negative while still inside the interval: closed at 1,000,000 ms with a 30000 ms
        // interval and now at 1,020,000 gives -10000, so no request.
        long timeSinceClose = System.currentTimeMillis() - (DAUBannerController.getCloseBannerTime() + closeInterval);
        DAULogger.LogD("关闭横幅时间:" + DAUBannerController.getCloseBannerTime()
                + " 关闭横幅间隔：" + closeInterval
                + " 显示横幅时间差：" + timeSinceClose);
        // 距上次关闭横幅未超过关闭间隔时不请求
        if (timeSinceClose < 0) {
            return false;
        }
        
        getOnlineConfig();//读取线上配置
       
        // The timer starts before the request so it also covers an SDK that answers synchronously,
        // and it is stopped again if the request is not started.
        startTimer();

        boolean isAlwaysCache = startRequestAd();
        if (isAlwaysCache) {
        	// Only cache requests count a request report here.
        	if(isCacheRequest()){
        		reportRequestAd();
        	}
            return true;
        } else {
            stopTimer();
            return false;
        }
    }
    
    @Override
	public void finish() {
		onFinishClearCache();
		// Clearing the listener makes every later notify call skip forwarding, because each one
		// checks for null.
		coreListener = null;
	}
    
    /**
     * 清楚缓存View 释放等操作
     */
    public abstract void onFinishClearCache();
    
    @Override
    public abstract void onPause();
    
    @Override
    public abstract void onResume();

    /**
     * 开始请求广告
     */
    public abstract boolean startRequestAd();

    @Override
    public void notifyRequestAdFail(String error) {
    	if(isTimeOut){
    		return;
    	}
    	
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + error);
        // The timer is stopped before reporting so a late timeout does not also fire for this
        // request.
        stopTimer();
        reportRequestAdFail(error);
        if (coreListener != null) {
        	coreListener.onReceiveAdFailed(this, error);
        }
    }
    
    @Override
    public void notifyRequestAdSuccess() {
    	if(isTimeOut){
    		return;
    	}
    	// setNumCount(1) records a fill; cache requests report request success, the others report
    	// waterfall success.
    	setNumCount(1);
    	
    	DAULogger.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        if(isCacheRequest()){
        	reportRequestAdScucess();
        }else{
        	reportWaterFallSuccess();
        }
        if (coreListener != null) {
        	coreListener.onReceiveAdSuccess(this);
        }
    }
    
    @Override
    public void notifyShowAd() {
    	notifyShowAd(null);
    }
    
    /**
     * banner_closecx is passed unchanged to reportShowAd; the no-argument form passes null.
     */
    public void notifyShowAd(String banner_closecx) {
    	if(isTimeOut){
    		return;
    	}
        DAULogger.LogD(this.getClass().getSimpleName() + " notifyShowAd");
    	reportShowAd(banner_closecx);
    	if (coreListener != null) {
    		coreListener.onShowAd(this);
        }
    }

    /**
     * Only reports; the listener is not told and isTimeOut is not checked.
     */
    @Override
    public void notifyShowAdError(int code,String errorMsg) {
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
    
    /**
     * Forwarded even after a timeout, since there is no isTimeOut check here.
     */
    public void notifyCloseAd(){
    	DAULogger.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
    	if (coreListener != null) {
    		coreListener.onCloseAd(this);
		}
    }

    /**
     * Returns the last touch position as fractions of the container size, formatted "x,y" with
     * three decimals, e.g. 0.25 and 0.5 become "0.250,0.500".
     */
    @Override
    public String getBannerClickPos() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        // 得到屏幕的密度
        float scale = ctx.getResources().getDisplayMetrics().density;
        DAULogger.LogD("getBannerClickPos width : " + width);
        DAULogger.LogD("getBannerClickPos height : " + height);
        DAULogger.LogD("getBannerClickPos scale : " + scale);

        float x = rootView.getBanner_X()/rootView.getWidth();
        float y = rootView.getBanner_Y()/rootView.getHeight();
        DAULogger.LogD("getBannerClickPos width_x : " + x);
        DAULogger.LogD("getBannerClickPos height_y : " + y);
        
        // Setting '.' as the separator keeps the output the same in locales that use a comma.
        DecimalFormat nf = new DecimalFormat("0.000"); 
        
        //统一使用小数点分割
        DecimalFormatSymbols dfs = new  DecimalFormatSymbols(); 
        dfs.setDecimalSeparator('.'); 
        nf.setDecimalFormatSymbols(dfs);
        
        return nf.format(x) + "," + nf.format(y);
    }

	/**
	 * 从线上获取 banner 缩放比例和关闭按钮相关配置
	 */
	private void getOnlineConfig() {
		// Defaults to 0 when unset, which the clamp below lifts to 1, so the banner is never
		// scaled down.
		bannerScaleSize = (float) TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("banner_scale_size"), 0f);
		DAULogger.LogD(" banner_scale_size: " + bannerScaleSize);
		if(bannerScaleSize < 1){
			bannerScaleSize = 1;
		}
		//获取控制左边关闭按钮相关的随机值和参数值
		float show_left_closeButton_banner = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_left_closebutton_banner"), 0f);
		// The draw is in [0,10), so a config of 3 turns the left button on in about 30% of
		// requests and 10 or more almost always.
		float isLeftShowClose = TypeUtil.ObjectToFloat(Math.random()*10);
		DAULogger.LogD(" show_left_closeButton_banner: " + show_left_closeButton_banner
				+ " isLeftShowClose:" + isLeftShowClose);
		// A draw of exactly 0 never enables the left button, even with a high config value.
		if(isLeftShowClose != 0 && isLeftShowClose <= show_left_closeButton_banner){
			isShowLeftCloseBtn = true;
		} else {
			isShowLeftCloseBtn = false;
		}
		//获取控制假的关闭按钮相关的随机值和参数值
		float show_sham_closeButton_banner = TypeUtil.ObjectToFloatDef(BaseActivityHelper.getOnlineConfigParams("show_sham_closebutton_banner"), 0f);
		float isPreShowClose = TypeUtil.ObjectToFloat(Math.random()*10);
		DAULogger.LogD(" show_sham_closeButton_banner: " + show_sham_closeButton_banner 
				+ " isPreShowClose:" + isPreShowClose);
		// Unlike the left button, a zero config disables this one whatever the draw.
		if(show_sham_closeButton_banner != 0 && isPreShowClose <= show_sham_closeButton_banner){
			isShowShamBtn = true;
		} else {
			isShowShamBtn = false;
		}
		//获取显示假关闭按钮的时间
		delay_show_closeButton_banner = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("delay_show_closebutton_banner"), 0);
		DAULogger.LogD(" delay_show_closeButton_banner: " + delay_show_closeButton_banner);
		
	}
    
    /**
     * The base returns false; subclasses may override it.
     */
    public boolean isHighMemoryBanner(){
    	return false;
    }
}
