/*
 * Decides whether each ad type (banner, interstitial, post-intro interstitial, splash, video) and
 * the in-game ads button may appear, and stores the paid ad-removal state. Most checks run in the
 * same order: the paid-removal flag first, then a boolean from ConstantReader, then day windows
 * switched on by substrings of UserApp.getAppVerType(). The day windows count whole days from the
 * first-launch time that saveInitTime stores under FIRST_INI_AD_TIME, so it should run before any
 * check. The setters notify PayManagerHelper, then write "1" or "0" to the preference keys that
 * getRemoveAdsState and getRemoveVideoAdsState read back.
 */
package com.jh.utils;

import android.content.Context;

import com.common.common.ConstantReader;
import com.common.common.UserApp;
import com.common.common.helper.PayManagerHelper;
import com.common.common.utils.TypeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * @Description: 广告业务逻辑判断
 */
public class AdsRulesControllerUtils {
	
	protected static final String TAG = "DAU-AdsRulesControllerUtils";
	
	/**
	 * 应用打包时间（秒）的配置键
	 */
	static final String BUILD_TIME = "BUILD_TIME";
	/**
	 * Length in days of the window after build time that the FIRST_BANNER and FIRST_INTERAD rules
	 * use.
	 */
	static final int FIRST_AD_DAY_DEF = 3;
	static final int GAMEADS_DAY_DEF = 1;	// 游戏调用 默认显示时间
	
	private static final String FIRST_BANNER = "FIRST_BANNER";
	private static final String FIRST_INTERAD = "FIRST_INTERAD";
	private static final String NO_BANNER_AD = "NO_BANNER";
	private static final int NO_BANNER_AD_DAY_DEF = 1;
	private static final String NO_BANNER_AD_PARAM = "NO_BANNER_DAY";
	private static final String NO_INTER_AD = "NO_INTERAD";
	private static final int NO_INTER_AD_DAY_DEF = 1;
	private static final String NO_INTER_AD_PARAM = "NO_INTERAD_DAY";
	
	/**
	 * Writes the current time in milliseconds only while the stored value is empty, so repeated
	 * calls keep the first launch time.
	 */
	public static void saveInitTime(Context context){
		String noBannerShowDate = (String)UserApp.getSharePrefParamValue(context, FIRST_INI_AD_TIME, "");
		if("".equals(noBannerShowDate)){
			UserApp.setSharePrefParamValue(context,FIRST_INI_AD_TIME,TypeUtil.ObjectToString(new Date().getTime()));
		}
	}
	
    /**
     * 是否允许banner展示
     * @return
     */
	public static boolean isNoBanner(){
		// A true result means the banner is hidden, and paid removal overrides every later rule.
		if(isOpenRemoveAds()) {
			UserApp.LogD(TAG, "isNoBanner return ture");
			return true;
		}
		
		// The default is false, so the banner is hidden when this constant is missing.
		boolean isIntervalShowBanner = ConstantReader.getAdsContantValueBool("ShowBannerAd",false);
		if(!isIntervalShowBanner){
			return true;
		}
		//第一种情况：首次启动后若干天内不显示banner
		if(UserApp.getAppVerType().indexOf(NO_BANNER_AD)>-1){
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long firstShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
    		// The online parameter overrides the one-day default. Elapsed time is cut to whole
    		// days, so after 20 hours 0 < 1 hides the banner, and after 30 hours 1 < 1 is false.
    		int no_interad_day = TypeUtil.ObjectToIntDef(AppUtil.getOnlineParamsFormLaunch(NO_BANNER_AD_PARAM), NO_BANNER_AD_DAY_DEF);
			if(((currentDate-firstShowDate)/(1000*60*60*24)) < no_interad_day){
				return true;
			}
		}

		//第二种情况，判断条件满足，则不显示banner条
		if(UserApp.getAppVerType().indexOf(FIRST_BANNER)>-1){
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long saveInitTime = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
    		// BUILD_TIME is stored in seconds and is scaled to milliseconds to match
    		// Date.getTime(). A missing value becomes 0.
    		long noBannerShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getAndroidValue(BUILD_TIME),0)*1000;

			long shouldQiHuAdTiem = ((currentDate-noBannerShowDate)/(1000*60*60*24));
			long realInitTime = ((saveInitTime-noBannerShowDate)/(1000*60*60*24));
			// The banner is hidden only when both now and the first launch fall within days 0 to 2
			// after the build. With a first launch on day 1, it is hidden on day 2 and shown on
			// day 3.
			if (shouldQiHuAdTiem < FIRST_AD_DAY_DEF && shouldQiHuAdTiem >= 0) {
				// Guards against a first launch earlier than the build time. Integer division
				// toward zero would put a launch a few hours before the build on day 0.
				if(saveInitTime >= noBannerShowDate){
					if(realInitTime < FIRST_AD_DAY_DEF && realInitTime >=0 ){
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * 是否允许展示插屏
	 * @return
	 */
	public static boolean isNoInterstitial(){
		
		if(isOpenRemoveAds()) {
			UserApp.LogD(TAG, "isNoInterstitial return ture");
			return true;
		}
		
		boolean isShowCommonInterstitial = ConstantReader.getAdsContantValueBool("ShowInterstitialAd",false);
		if(!isShowCommonInterstitial){
			return true;
		}
		
//		判断条件满足，则不显示广告
		if(UserApp.getAppVerType().indexOf(NO_INTER_AD)>-1){
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long firstShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
    		// Same whole-day rule as the banner check, using its own online parameter and default.
    		int no_interad_day = TypeUtil.ObjectToIntDef(AppUtil.getOnlineParamsFormLaunch(NO_INTER_AD_PARAM), NO_INTER_AD_DAY_DEF);
			if(((currentDate-firstShowDate)/(1000*60*60*24)) < no_interad_day){
				return true;
			}
		}

		if(UserApp.getAppVerType().indexOf(FIRST_INTERAD)>-1){
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long saveInitTime = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
    		long noInterAdShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getAndroidValue(BUILD_TIME),0)*1000;

			long shouldQiHuAdTiem = ((currentDate-noInterAdShowDate)/(1000*60*60*24));
			long realInitTime = ((saveInitTime-noInterAdShowDate)/(1000*60*60*24));
			// Unlike the banner rule this uses a strict > 0, so day 0 after the build never hides
			// the interstitial. Only days 1 and 2 count, for both now and the first launch.
			if (shouldQiHuAdTiem < FIRST_AD_DAY_DEF && shouldQiHuAdTiem > 0) {
				if(realInitTime < FIRST_AD_DAY_DEF && realInitTime >0 ){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 是否允许展示开场动画后的插屏
	 * @return
	 */
	public static boolean isNoPlayInterstitial(){
		if(isOpenRemoveAds()) {
			UserApp.LogD(TAG, "isNoInterstitial return ture");
			return true;
		}
		
		// The -1 default means no channel list is configured, and then the interstitial is
		// allowed.
		int channelIdList =ConstantReader.getAdsContantValueInt("noHomeInterstitialChannelID", -1); //不展示开场插屏的渠道，每位数字为一个渠道ID
		if(channelIdList==-1)
			return false;
		List<Integer> idList = new ArrayList<Integer>();
		// The integer is split into one list entry per character of its decimal string, and each
		// entry is compared with the app's channel ID.
		String str = String.valueOf(channelIdList);
		for(int i=0 ; i< str.length() ; i++)
		{
			idList.add(TypeUtil.ObjectToInt(str.charAt(i)));
		}
		int currentChannelId = UserApp.getAppChannelIdStatic();
		UserApp.LogD(TAG, "isNoHomeInterstitial channelIdList:"+str+", currentChannelId:"+currentChannelId);
		
		for (int id : idList) {
			if (id == currentChannelId) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否允许开屏
	 * @return
	 */
	private final static String NO_SPLASH_AD_PARAM = "NO_SPLASH_DAY";
	private final static String NO_SPLASH_AD = "NO_SPLASH";
	public final static String FIRST_INI_AD_TIME = "FIRST_INI_AD_TIME";	///首次启动日期
	private final static int NO_SPLASH_AD_DAY_DEF = 1;	//开屏广告首次后不显示的时间
	/**
	 * A true result means no splash ad. Paid removal and the ShowSplashAd constant are checked
	 * before the first-launch window.
	 */
	public static boolean isNoSplash(){
		if(isOpenRemoveAds()) {
			UserApp.LogD(TAG, "isNoSplash return ture");
			return true;
		}
		
		boolean isIntervalShowSplash = ConstantReader.getAdsContantValueBool("ShowSplashAd",false);
		if(!isIntervalShowSplash){
			return true;
		}
		if(UserApp.getAppVerType().indexOf(NO_SPLASH_AD)>-1){
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long firstShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
    		int no_splashad_day = TypeUtil.ObjectToIntDef(AppUtil.getOnlineParamsFormLaunch(NO_SPLASH_AD_PARAM), NO_SPLASH_AD_DAY_DEF);
			// With the one-day default, a splash is skipped until 24 full hours have passed since
			// the first launch.
			if(((currentDate-firstShowDate)/(1000*60*60*24)) < no_splashad_day){
				return true;
			}
		}

		/**
		 * 判定ＧＤＰＲ是否授权成功
		 * */
		if(UserApp.curApp().getShowGDPRSuccess()){
			return true;
		}

		return false;
	}

	/**
	 * 视频广告统一控制调用
	 * @return 返回 true为允许展示
	 *         返回 false为不允许展示
	 * */
	protected final static String NO_VIDEO = "NO_VIDEO";
	protected final static String NO_VIDEO_PARAM = "NO_VIDEO_DAY";
	protected final static int NO_VIDEO_DAY_DEF = 1;
	/**
	 * Returns true to allow, the opposite sense from the isNo methods. It checks the video-only
	 * removal flag, not the general one.
	 */
	public static boolean isAllowShowVideo(){
		UserApp.LogD(TAG, "isAllowShowVideo");

		if(isOpenRemoveVideoAds()) {
			UserApp.LogD(TAG, "isNoVideo return false");
			return false;
		}
		
		/**
		 * 视频广告常量值调用公共库常量值判定
		 */
		boolean isShowVideoAd = ConstantReader.getAdsContantValueBool("ShowVideoAd",false);
		if(!isShowVideoAd){
			return false;
		}
		/**
		 * 获取视频广告首次启动日期控制天数
		 * */
		int mNotShowVideoDay = ConstantReader.getAdsContantValueInt("NotShowVideoDay", -1);
		// The online day count overrides the NotShowVideoDay constant. If both are negative and
		// the version type contains NO_VIDEO, one day is used. A value of 0 turns the window off.
		int mNotShowVideoDayServer = TypeUtil.ObjectToIntDef(AppUtil.getOnlineParamsFormLaunch(NO_VIDEO_PARAM), mNotShowVideoDay);
		if(mNotShowVideoDayServer < 0 && UserApp.getAppVerType().indexOf(NO_VIDEO)>-1){
			mNotShowVideoDayServer = NO_VIDEO_DAY_DEF;
		}
		if(mNotShowVideoDayServer>0) {
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long firstShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
			if (((currentDate - firstShowDate) / (1000 * 60 * 60 * 24)) < mNotShowVideoDayServer) {
				return false;
			}
		}
		/**
		 *条件通过显示视频
		 * */
		return true;
	}
	
	/**
	 * 获取是否展示游戏中Game Ads按钮
	 * */
	final static String HIDDENGAMEADS = "HIDDEN_ADS_BTN";//Game Ads 按钮控制，首次启动满一天后才显示
	final static String HIDDENGAMEADS0 = "HIDDEN_ADS_BTN0";//不显示
	public static boolean isShowGameAdsBtn(){
		// Starts false so that both early returns report the button as hidden.
		boolean isShowGameAdsBtn = false;

		if(isOpenRemoveAds()) {
			UserApp.LogD(TAG, "游戏调用isShowGameAdsBtn isOpenRemoveAds return false");
			return isShowGameAdsBtn;
		}
		
		/**
		 * 游戏调用广告控制逻辑：公共库
		 * */
		boolean isShowGameAdsBtnBool = ConstantReader.getAdsContantValueBool("isShowGameAdsBtn",true);
		if(!isShowGameAdsBtnBool){
			UserApp.LogD(TAG, "游戏调用isShowGameAdsBtn:"+isShowGameAdsBtn);
			return isShowGameAdsBtn;
		}
		/**
		 * 游戏调用广告控制逻辑：版本类型
		 * */
		isShowGameAdsBtn = true;
		if(UserApp.getAppVerType().indexOf(HIDDENGAMEADS0)>-1) {
			isShowGameAdsBtn = false;
		}
		
		/**
		 * 版本类型含 HIDDEN_ADS_BTN 时，首次启动满一天后才显示
		 * */
		if(isShowGameAdsBtn && UserApp.getAppVerType().indexOf(HIDDENGAMEADS)>-1){
			Date curdate = new Date();
			long currentDate = curdate.getTime();
			long firstShowDate = TypeUtil.ObjectToLongDef(UserApp.curApp().getSharePrefParamValue(FIRST_INI_AD_TIME, ""), currentDate);
			// After 23 hours the elapsed day count is 0, which is below GAMEADS_DAY_DEF, so the
			// button stays hidden. After 25 hours it is 1, so it shows.
			if(((currentDate-firstShowDate)/(1000*60*60*24)) >= GAMEADS_DAY_DEF){
				UserApp.LogD(TAG, "");
				isShowGameAdsBtn = true;
			} else {
				isShowGameAdsBtn = false;
			}
		}
		
		UserApp.LogD(TAG, "游戏调用isShowGameAdsBtn:"+isShowGameAdsBtn);
		return isShowGameAdsBtn;
	}

	/**
	 * 用户付费所有广告去除
	 * */
	public static boolean isOpenRemoveAds()
	{
		// Only the exact stored value 1 counts as purchased, and any other number leaves ads
		// enabled.
		return (AdsRulesControllerUtils.getRemoveAdsState() == 1);
	}

	/**
	 * Reads the separate video-only state, so buying this leaves banner, interstitial and splash
	 * rules unchanged.
	 */
	public static boolean isOpenRemoveVideoAds()
	{
		return (AdsRulesControllerUtils.getRemoveVideoAdsState() == 1);
	}

	//本地存储去广告状态
	public static int getRemoveAdsState()
	{
		int state = 0;
		String key = "q4g3g2";
		String value = UserApp.getSharePrefParamValue(UserApp.curApp(),key,"0");
		try
		{
			// A value that cannot be parsed falls back to 0, which means not purchased.
			state = TypeUtil.ObjectToIntDef(value,0);
		}
		catch (Exception e)
		{
			state = 0;
		}
		finally
		{
			// The return in finally logs and hands back the state even if the parse throws.
			UserApp.LogD(TAG, "游戏调用，getRemoveAdsState：" + state);
			return state;
		}
	}

	//本地存储主界面视频广告状态
	public static int getRemoveVideoAdsState() {
		int state = 0;
		String key = "q4g3g2g1";
		String value = UserApp.getSharePrefParamValue(UserApp.curApp(), key, "0");
		try {
			// Same parse-and-default rule as getRemoveAdsState, applied to the video-only key.
			state = TypeUtil.ObjectToIntDef(value, 0);
		} catch (Exception e) {
			state = 0;
		} finally {
			UserApp.LogD(TAG, "游戏调用，getRemoveVideoAdsState：" + state);
			return state;
		}
	}

	/**
	 *存储主界面视频已购买
	 * */
	public static void setRemoveVideoAds(){
		UserApp.LogD(TAG, "游戏调用，setRemoveVideoAdsStatic");
		// PayManagerHelper is notified before the preference is written, and isAllowShowVideo
		// reads the flag through getRemoveVideoAdsState.
		PayManagerHelper.getInstance().onRemoveVideoAdsStatic();
		String key = "q4g3g2g1";
		UserApp.setSharePrefParamValue(UserApp.curApp(),key,"1");
	}

	/**
	 * 存储主界面视频未购买
	 * */
	public static void setRestoreVideoAds(){
		UserApp.LogD(TAG, "游戏调用，setRestoreVideoAdsStatic");
		// Writing "0" restores video ads, because getRemoveVideoAdsState then returns 0.
		PayManagerHelper.getInstance().onRestoreVideoAdsStatic();
		String key = "q4g3g2g1";
		UserApp.setSharePrefParamValue(UserApp.curApp(), key, "0");
	}

	/**
	 * 存储广告未购买
	 * */
	public static void setRestoreAds(){
		UserApp.LogD(TAG, "游戏调用，setRestoreAds");
		// Clears the general removal flag, so every isNo check falls through to its other rules
		// again.
		PayManagerHelper.getInstance().onRestoreAdsStatic();
		String key = "q4g3g2";
		UserApp.setSharePrefParamValue(UserApp.curApp(),key,"0");
	}

	/**
	 * 存储广告已购买
	 * 用于返回是否显示广告
	 * */
	public static void setRemoveAds(){
		UserApp.LogD(TAG, "游戏调用，setRemoveAdsStatic");
		// Writing "1" makes isOpenRemoveAds true, which hides banner, interstitials and splash and
		// hides the game ads button.
		PayManagerHelper.getInstance().onRemoveAdsStatic();
		String key = "q4g3g2";
		UserApp.setSharePrefParamValue(UserApp.curApp(),key,"1");
	}

}
