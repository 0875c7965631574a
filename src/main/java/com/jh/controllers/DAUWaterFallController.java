/*
 * Runs a waterfall ad request: it picks the platform config with the lowest priority value,
 * breaking ties by weighted random choice, builds an adapter for it, and on failure rotates to the
 * next config until the list is empty or the total request time runs out. A single-thread
 * scheduled executor runs one ReqAdTask per round. startRequestAd replaces both the executor and
 * the task, and adapter callbacks re-run a task only while it is still the current one. For
 * adzType 0, whose config is cast to DAUBannerConfig, the task is scheduled again after a banner
 * success or after the round finally fails. Subclasses supply the adapter factory and the failure
 * notification.
 */
package com.jh.controllers;

import android.content.Context;

import com.jh.adapters.DAUAdsAdapter;
import com.jh.adapters.DAUBannerAdapter;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.utils.AdsUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.NumUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class DAUWaterFallController  extends DAUBaseController{

	private HashMap<Integer, Long> mReqTime = new HashMap<Integer, Long>();
	
	private int nativeReqCount;
	/**
	 * Current round's task; callbacks compare themselves against it so that callbacks from an
	 * older round are ignored.
	 */
	ReqAdTask task;
	
	ScheduledExecutorService reqTimer;
	
	@Override
	public void init(Context ctx) {
		super.init(ctx);
	}
	
	/**
	 * Fail delay from the last failing banner adapter; setRequestFailAd uses it as a lower bound
	 * on the retry delay.
	 */
	private int bannerFailRefreshTime;
	private boolean isHighMemorySDK = false;
	public void setHighMemorySDK(boolean isHighMemory){
		isHighMemorySDK = isHighMemory;
	}
	
	/**
	 * Selects and removes the next candidate from the list passed in, so repeated calls walk the
	 * waterfall and return null once it is exhausted.
	 */
	private DAUAdPlatAdpaterConfig getAdpaterRotate(List<DAUAdPlatDistribConfig> adPlatDistribConfigs){
		
		DAULogger.LogDByDebug("getAdpaterRotate adPlatDistribConfigs.size() : " + adPlatDistribConfigs.size());
		
		return getPlatAdapterConfig(adPlatDistribConfigs,getRotaPlatConfig(adPlatDistribConfigs));
	}
	
	/**
	 * The chosen config is removed whether or not an adapter class exists for its platId, so each
	 * platform is tried at most once per round; when no class is found, the remaining list is
	 * searched recursively.
	 */
	private DAUAdPlatAdpaterConfig getPlatAdapterConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs,DAUAdPlatDistribConfig adPlatDistribConfig){
		DAUAdPlatAdpaterConfig adAdpaterConfig = null;
		if(adPlatDistribConfig != null){
			Class<?> cls = this.getClassByAdPlatId(adPlatDistribConfig.platId);
			DAULogger.LogDByDebug("getPlatAdapterConfig adPlatDistribConfig.platId : " + adPlatDistribConfig.platId);
			if(cls != null){
				adAdpaterConfig = new DAUAdPlatAdpaterConfig(cls,adPlatDistribConfig);
				adPlatDistribConfigs.remove(adPlatDistribConfig);
			}else{
				adPlatDistribConfigs.remove(adPlatDistribConfig);
				if(adPlatDistribConfigs.size() > 0){
					DAULogger.LogDByDebug("getPlatAdapterConfig 高优先级适配器无法创建, 循环到次优先级");
					adAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
				}
			}
		}
		return adAdpaterConfig;
	}
	
	/**
	 * A lower priority number wins. Example: priorities [2,1,1] with percents 0.3, 0.5 and 0.2
	 * keep the last two, giving percentSum 70; the draw picks the first tied entry when randnum <
	 * 50 and the second otherwise.
	 */
	private DAUAdPlatDistribConfig getRotaPlatConfig(List<DAUAdPlatDistribConfig> adPlatDistribConfigs){
		if(adPlatDistribConfigs == null || adPlatDistribConfigs.size() == 0){
			return null;
		}

		if(adPlatDistribConfigs.size()== 1){
			return adPlatDistribConfigs.get(0);
		}
		if(adPlatDistribConfigs.size()> 1){
			int priority = adPlatDistribConfigs.get(0).priority;
			List<DAUAdPlatDistribConfig> newList = new ArrayList<DAUAdPlatDistribConfig>();
			newList.add(adPlatDistribConfigs.get(0));
			// Percent is scaled by 100 and truncated, so weights are whole-number shares.
			int percentSum = new Double(adPlatDistribConfigs.get(0).percent*100).intValue();
			for(int i=1;i<adPlatDistribConfigs.size();i++){				
				int pri = adPlatDistribConfigs.get(i).priority;
				if(pri < priority){
					newList.clear();
					priority = pri;
					newList.add(adPlatDistribConfigs.get(i));
					percentSum = new Double(adPlatDistribConfigs.get(i).percent*100).intValue();
				}else if(pri == priority){
	                    newList.add(adPlatDistribConfigs.get(i));
	                    percentSum+= new Double(adPlatDistribConfigs.get(i).percent*100).intValue();
				}
			}
			
			if(newList.size() == 1){
				return newList.get(0);
			}else if(newList.size()>1){
				Random random = new Random();
		        int randnum = random.nextInt(percentSum);
		        int curNum = 0;
		        DAUAdPlatDistribConfig curPlatDistribConfig = null;
		        // Cumulative walk over the weights; if no break happens, the last tied entry is
		        // returned.
		        for(int i=0;i<newList.size();i++){
		        	curPlatDistribConfig = newList.get(i);
		        	curNum += new Double(curPlatDistribConfig.percent*100).intValue();
		        	if (randnum < curNum) {
			            break;
			        }
		        }
		        return curPlatDistribConfig;
			}
			newList.clear();
		}
        return null;
	}
	
	/**
	 * A call starts a new round from the full config list, dropping any pending refresh from the
	 * previous executor.
	 */
	public void startRequestAd(int nativeReqCount){
		this.nativeReqCount = nativeReqCount;
		
		if(adapters == null || adapters.size() == 0){
			DAULogger.LogDByDebug("无适配器");
			notifyReceiveAdFailed("无适配器");
			return;
		}
		
		if(config == null){
			return;
		}

		if(reqTimer != null){
			// shutdownNow cancels any scheduled refresh and makes the old task's callbacks stop
			// rescheduling, because they check isShutdown and task identity.
			reqTimer.shutdownNow();
			reqTimer = null;
		}

		reqTimer = Executors.newScheduledThreadPool(1);

		if(task != null){
			task = null;
		}
		task = new ReqAdTask();
		task.setReqCount(nativeReqCount);
		
		reqTimer.execute(task);
	}
	
	protected abstract DAUAdsAdapter newDAUAdsdapter(Class<?> adpaterClass,DAUAdPlatDistribConfig adPlatConfig);
	
	class DAUAdPlatAdpaterConfig{

		Class<?> adpaterClass;
		DAUAdPlatDistribConfig adPlatConfig;
		
		public Class<?> getAdpaterClass() {
			return adpaterClass;
		}
		public void setAdpaterClass(Class<?> adpaterClass) {
			this.adpaterClass = adpaterClass;
		}
		public DAUAdPlatDistribConfig getAdPlatConfig() {
			return adPlatConfig;
		}
		public void setAdPlatConfig(DAUAdPlatDistribConfig adPlatConfig) {
			this.adPlatConfig = adPlatConfig;
		}

		public DAUAdPlatAdpaterConfig(Class<?> adpaterClass,DAUAdPlatDistribConfig adPlatConfig){
			this.adpaterClass = adpaterClass;
			this.adPlatConfig = adPlatConfig;
		}
	}
	
	protected abstract void notifyReceiveAdFailed(String msg);
	
	/**
	 * Holds one round's state across retries: the remaining candidates, the round's start time,
	 * the timeouts and the attempt count.
	 */
	class ReqAdTask implements Runnable{

		int iReqOutTime;
		int skipOutTime;
		
		int reqTime = 0;
		List<DAUAdPlatDistribConfig> adPlatDistribConfigs;
		long timeStart = System.currentTimeMillis();

		private int reqCount;
		
		public ReqAdTask(){
			setDefault();
		}
		
		/**
		 * Restores a fresh copy of the config list and the timeouts in milliseconds, e.g.
		 * reqOutTime 9 becomes 9000. It runs on construction and again before each scheduled
		 * refresh.
		 */
		private void setDefault(){
			adPlatDistribConfigs = Collections.synchronizedList(new ArrayList<DAUAdPlatDistribConfig>(config.adPlatDistribConfigs));
			//总请求时长
			iReqOutTime = new Double(1000 * config.reqOutTime).intValue();
			//单个平台最大等待时长，不应超过总请求时长
			skipOutTime = new Double(1000 * config.skipOutTime).intValue();
			
			// The per-platform wait must not exceed the total, so invalid settings fall back to
			// 9000/3000 ms.
			if(skipOutTime > iReqOutTime){
				DAULogger.LogDByDebug("服务器配置异常");
				iReqOutTime = 9000;
				skipOutTime = 3000;
			}
			
			reqTime = 0;
		}
		
		public void setReqCount(int reqCount){
			this.reqCount = reqCount;
		}
		
		@Override
		public void run() {
			
			// The clock is reset only on a round's first attempt, so iReqOutTime bounds the whole
			// round, retries included.
			if(reqTime == 0){
				timeStart = System.currentTimeMillis();
			}
			
			// The candidate is taken off the list before the timeout check, so a timed-out run
			// still consumes one entry.
			DAUAdPlatAdpaterConfig adPlatAdpaterConfig = getAdpaterRotate(adPlatDistribConfigs);
			
			boolean bReqOutTime = System.currentTimeMillis() - timeStart > iReqOutTime;
			
			if(bReqOutTime){
				reportReqOutAdFail();
				adPlatAdpaterConfig = null;
			}
			
			// Reached both when the list is exhausted and when the round has timed out.
			if(adPlatAdpaterConfig == null){
				
				DAULogger.LogDByDebug("无适配器, 跳出循环");
				if(config.adzType != 1){
					reportRotaRequestAd();
					reportRotaRequestAdFail();
				}
				notifyReceiveAdFailed("No Ad Loaded 请求超时");
				
				DAULogger.LogDByDebug("无适配器, 跳出循环 config.adzType : " + config.adzType);
				
				if(config.adzType == 0){
					int refreshTime = new Double(((DAUBannerConfig)config).banRefreshTime * 1000).intValue();
					DAULogger.LogDByDebug("run refreshTime : " + refreshTime);
					setRequestFailAd(refreshTime);
				}
				return;
			}
			
			// The rejected candidate has already been removed, so the recursive run moves on to
			// the next one.
			if(!canReqInter(adPlatAdpaterConfig.adPlatConfig)){
				DAULogger.LogDByDebug("请求间隔不足，轮转到次优先级广告");
				run();
				return;
			}
			
			if(!NumUtil.getInstance().canReqMaxNum(config,adPlatAdpaterConfig.adPlatConfig)){
				DAULogger.LogDByDebug("请求or返回or展示or点击，超过上线，轮转到次优先级广告");
				run();
				return;
			}
			
			final DAUAdsAdapter adapter = newDAUAdsdapter(adPlatAdpaterConfig.adpaterClass,adPlatAdpaterConfig.adPlatConfig);
			
			// A platform needing longer than skipOutTime gets its own timeout and may extend the
			// total. Example: skip 3000, rota 5000 and total 9000 < 10000 give a total of 14000,
			// and config.reqOutTime 14 is written back to the shared config.
			int rotaTimeOut = adapter.getRotaTimeOut();
			if(rotaTimeOut > skipOutTime){
				adapter.setReqOutTime(rotaTimeOut);
				if(iReqOutTime < rotaTimeOut * 2){
					iReqOutTime = iReqOutTime +  rotaTimeOut;
					config.reqOutTime = (int)(iReqOutTime / 1000);		
					
					DAULogger.LogDByDebug(" setReqOutTime reqOutTime: " + iReqOutTime);
				}
			}else{
				adapter.setReqOutTime(skipOutTime);
			}
			
			final DAUAdPlatAdpaterConfig adPlatAdpaterConfigCurrent = adPlatAdpaterConfig;
			// The counter is bumped before the memory check, so a platform skipped for memory
			// still counts and the next run does not reset timeStart.
			DAULogger.LogDByDebug(String.format("开始查询第%s次", ++reqTime));
			
			if(isHighMemory(adapter)){
				DAULogger.LogDByDebug("该平台请求消耗cpu导致游戏卡顿，跳过此平台，轮转到次优先级广告");
				run();
				return;
			}
			
			// The listener is attached before handle so that callbacks raised during the request
			// are caught.
			setReqListener(adPlatAdpaterConfigCurrent, adapter);
			
     	    // A false return from handle means the adapter did not start, and the next candidate
     	    // is tried at once on this thread.
     	    if(adapter.handle(reqCount)){
     	        adapter.setNumCount(0);
     	    }else{
     	        DAULogger.LogDByDebug("高优先级启动失败，轮转到次优先级广告");
     	        run();
     	    }
		}
		private void setReqListener(final DAUAdPlatAdpaterConfig adPlatAdpaterConfigCurrent, final DAUAdsAdapter adapter) {
			adapter.setReaAdListener(new DAUAdsAdapter.ReaAdListener() {
				
				@Override
				public void ReqCallBackTimeOut() {
					
				}
				
				@Override
				public void ShowCallBack() {
				}
				
				@Override
				public void ReqCallBack(Boolean isSuccess) {
					// Rotation reports are skipped for adzType 1 here and in the failure paths
					// alike.
					if(isSuccess){
					    if(config.adzType != 1)
					    {
					        reportRotaRequestAd();		//当处在轮询的请求成功调用
					        reportRotaRequestAdSuccess(timeStart);
					    }
						// Only banner adapters lead to a scheduled refresh; other types end the
						// round on success.
						setRequestRefreshAd(adapter);
					}else{
					    // The banner fail delay is recorded first, so the final-failure path below
					    // can use it.
					    setRequestFailAdTime(adapter);
						// An empty list means every candidate has been tried and the round fails;
						// otherwise the same task is re-run to try the next entry.
						if(adPlatDistribConfigs.size() == 0){
							if(adPlatDistribConfigs.size() == 0){
								DAULogger.LogDByDebug("适配器全部轮转完，退出轮转");
							}else{
								DAULogger.LogDByDebug("总时长超时，退出轮转");
							}
							if(config.adzType != 1){
								reportRotaRequestAd();
								reportRotaRequestAdFail();
							}
							notifyReceiveAdFailed("No Ad Loaded 请求超时");
							
							
							if(config.adzType == 0){
								int refreshTime = new Double(((DAUBannerConfig)config).banRefreshTime * 1000).intValue();
								DAULogger.LogDByDebug("else refreshTime : " + refreshTime);
								setRequestFailAd(refreshTime);
							}
						}else{
							DAULogger.LogDByDebug("高优先级请求失败或者超时，轮转到次优先级广告");

							// A replaced task means startRequestAd has started a new round, so this old
							// callback does not restart rotation.
							if(reqTimer != null && !reqTimer.isShutdown()){
								if(task == ReqAdTask.this){
									reqTimer.execute(task);
								}
							}
						}
					}
				}
				
				@Override
				public void ClickCallBack() {
				}
			});
		}	
	}
	
	/**
	 * The skip applies only when high-memory mode is on and the adapter is a banner adapter that
	 * reports itself as high-memory.
	 */
	private boolean isHighMemory(final DAUAdsAdapter adapter){
		if(isHighMemorySDK){
			if(adapter != null && adapter instanceof DAUBannerAdapter){
				DAUBannerAdapter bannerAdapter = (DAUBannerAdapter) adapter;
				return bannerAdapter.isHighMemoryBanner();
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	/**
	 * A non-positive reqInter disables throttling; otherwise AdsUtil decides using a key made of
	 * platId, adzType and adzId joined by underscores.
	 */
	private boolean canReqInter(DAUAdPlatDistribConfig adPlatDistribConfig){
		
		int reqInter = (int) adPlatDistribConfig.reqInter;
		if(reqInter <= 0){
			return true;
		}
		String positionId = adPlatDistribConfig.platId + "_" + config.adzType + "_" + config.adzId;
		
		return AdsUtil.getInstance().canReqInterAd(positionId, reqInter);
	}
	
	private void setRequestRefreshAd(DAUAdsAdapter adapter){
		if(adapter != null && adapter instanceof DAUBannerAdapter){
			int refreshtime = getRefreshTime(adapter);
			DAULogger.LogDByDebug("setRequestRefreshAd refreshtime ： " + refreshtime);
			// A refresh time of 600000 ms (ten minutes) or more turns automatic refresh off.
			if(refreshtime >= 600 * 1000){
				return;
			}
			
			requestRefreshAd(refreshtime);
		}
	}
	
	/**
	 * Reuses the current task with its state reset and schedules it after the delay. This does
	 * nothing once the executor is shut down or no task exists.
	 */
	private void requestRefreshAd(int refreshTime){
		if(reqTimer != null && !reqTimer.isShutdown()){
			if(task != null){
				task.setDefault();
				reqTimer.schedule(task,refreshTime,TimeUnit.MILLISECONDS);
			}
		}
	}
	
	private int getRefreshTime(DAUAdsAdapter adapter){
		DAUBannerAdapter bannerAdapter = (DAUBannerAdapter) adapter;
		return bannerAdapter.getBannerRefreshTime();
	}
	
	private void setRequestFailAdTime(DAUAdsAdapter adapter){
		if(adapter != null && adapter instanceof DAUBannerAdapter){

			DAUBannerAdapter bannerAdapter = (DAUBannerAdapter) adapter;
			bannerFailRefreshTime = bannerAdapter.getBannerFailTime();
			DAULogger.LogDByDebug("setRequestFailAdTime bannerFailRefreshTime ： " + bannerFailRefreshTime);
		}
	}
	/**
	 * The larger delay wins. Example: with refreshTime 30000 and bannerFailRefreshTime 60000, the
	 * retry waits 60000 ms.
	 */
	private void setRequestFailAd(int refreshTime){
		if(bannerFailRefreshTime > refreshTime){
			refreshTime = bannerFailRefreshTime;
		}
		requestRefreshAd(refreshTime);
	}

}
