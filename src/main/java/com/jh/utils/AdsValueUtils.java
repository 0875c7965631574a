/*
 * Keeps a per-user eCPM value tier for interstitial and video ads and counts how often that tier
 * changes. saveEcpmValue collects each shown ad's eCPM in memory, newest first. Once enough values
 * exist, it averages the latest window, stores the average in SharedPreferences and bumps a change
 * counter when the tier differs from the current one. getSpEcpmValue reads the stored value back,
 * clears stale data after the configured number of days and sets the current tier.
 * resetEcpmUpdateTimesAndReportNewEvent closes a reporting cycle: it sends the change count as an
 * event and zeroes it.
 */
package com.jh.utils;

import android.text.TextUtils;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.TypeUtil;
import com.jh.configmanager.DAULocalConfig;
import com.jh.sdk.DAUAdzManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsValueUtils {

    private static final String TAG = "AdsValue" ;
    /**
     * volatile so that double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private volatile static AdsValueUtils mInstance;
    /**
     * Per ad type list of eCPM values, newest at index 0; only the interstitial and video keys
     * exist, so other types get null from get().
     */
    private HashMap<Integer, List<Double>> ecpmMap ;

    /**
     * Stored keys are this prefix plus the ad type number, so each type has its own stored average
     * and start time.
     */
    private final String KEY_ECPM = "key_ecpm";
    private final String KEY_ECPM_KEEP_TIME = "key_ecpm_time";
    /**
     * Sentinel stored value meaning no average has been computed yet or the period was cleared;
     * saveEcpmValue compares against it to decide whether to stamp a new start time.
     */
    private final String KEY_ECPM_DEFAULT_VALUE = "0";

    //新增事件名
    private final String KEY_NEW_EVENT = "ecpm_up_time";

    /**
     * Current tier per type as the full "min,max" string from the level list; empty means no tier
     * is known yet.
     */
    private String currentIntEcpmLevel = "" ;
    private String currentVideoEcpmLevel = "" ;

    /**
     * Tier changes seen in the current reporting cycle, zeroed after each report.
     */
    private int intEcpmUpdateTimes = 0 ;
    private int videoEcpmUpdateTimes = 0 ;

    //周期序号
    private int intTimeCount = 0 ;
    /**
     * Cycle sequence numbers (interstitial above, video here), incremented once per report call
     * and reset to 0 when a report is skipped or the period expires.
     */
    private int videoTimeCount = 0 ;

    //首次调用后开始记录
    private boolean isUpdateTimeCount = false ;

    /**
     * Lazy double-checked singleton; all state lives in this one instance for the process
     * lifetime.
     */
    public static AdsValueUtils getInstance() {
        if (mInstance == null) {
            synchronized (AdsValueUtils.class) {
                if (mInstance == null) {
                    mInstance = new AdsValueUtils();
                }
            }
        }
        return mInstance;
    }

    private AdsValueUtils() {
        ecpmMap = new HashMap<>();
        init();
    }

    /**
     * Only these two types are tracked; saveEcpmValue ignores any other type because its list
     * lookup returns null.
     */
    private void init() {
        ecpmMap.put(DAULocalConfig.ADS_TYPE_INTERS,new ArrayList<>());
        ecpmMap.put(DAULocalConfig.ADS_TYPE_VIDEO,new ArrayList<>());
    }

    /**
     * 保存ecpm 并将ecpm 缓存到本地
     * @param adzType
     * @param ecpm
     */
    public void saveEcpmValue(int adzType, double ecpm){
        //是否需要统计广告收益
        boolean isCalculatAdsEcpm = needCalculatAdsEcpm(adzType);
        // Nothing is recorded unless days, show count and tier list are all configured for this
        // type.
        if(!isCalculatAdsEcpm){
            return;
        }
        List<Double> ecpms = ecpmMap.get(adzType);
        // A zero eCPM is dropped, so it neither fills the window nor lowers the average.
        if (ecpms != null && ecpm != 0) {
            // Inserting at the front keeps the most recent values first, so the averaging loop
            // reads the newest showTimes entries.
            ecpms.add(0,ecpm);
            DAULogger.LogD(TAG+" saveEcpmValue adzType: "+adzType);
            int showTimes = DAUAdzManager.getInstance().getCalculationTimes(adzType);
            //统计ecpm次数
            if(ecpms.size() >= showTimes && showTimes != 0){
                // The window is summed and later scaled as total * 1000 / showTimes; e.g.
                // showTimes 3 with 0.002, 0.004, 0.003 gives 0.009 * 1000 / 3 = 3.0.
                double totalEcpm = 0 ;
                for(int index = 0 ; index < showTimes ; index ++){
                    totalEcpm += ecpms.get(index);
                }
                // sharedpreferences里面是否是首次计算
                String spValue = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
                // Stamp the period start only when the stored value is the sentinel, i.e. the
                // first average since install or since the last clear.
                if(KEY_ECPM_DEFAULT_VALUE.equals(spValue)){
                    //首次时记录当前时间戳 -- 用于判断是否已经超过定时清理的时间段
                    long spTime = System.currentTimeMillis() ;
                    SharedPreferencesUtil.getInstance().setString(KEY_ECPM_KEEP_TIME + adzType, TypeUtil.ObjectToString(spTime));
                    DAULogger.LogD(TAG+" saveEcpmValue save time adzType : "+adzType+" ,spTime:"+spTime);
                }
                //ecpm
                double tempValue = totalEcpm * 1000 / showTimes ;
                DAULogger.LogDByDebug("saveEcpm ===>> " + tempValue);
                //ecpm值层级是否有改变
                boolean isChange = isEcpmLevelsUpdate(adzType,tempValue);
                // A change counts only when both the old and new tiers are non-empty and differ.
                if (isChange) {
                    DAULogger.LogDByDebug("用户价值层级发生改变 adzType：" + adzType);
                    //改变次数累加
                    addEcpmUpdateTimes(adzType);
                }
                //保存缓存
                SharedPreferencesUtil.getInstance().setString(KEY_ECPM + adzType, TypeUtil.ObjectToString(tempValue));
            }
        }
    }

    /**
     * 清理广告展示缓存 -- 每次读取缓存时进行清理
     * @param adzType
     */
    private void clearShowCacheVale(int adzType){
        // The in-memory window is emptied on every read, so averages after a read are built from
        // fresh shows only.
        List<Double> ecpms = ecpmMap.get(adzType);
        if (ecpms != null) {
            ecpms.clear();
        }
    }

    /**
     * 清除sp里面ecpm记录
     */
    private void clearSpEcpmValue(int adzType){
        // Writing the sentinel makes the next computed average re-stamp the period start time.
        SharedPreferencesUtil.getInstance().setString(KEY_ECPM +adzType, KEY_ECPM_DEFAULT_VALUE);
    }

    /**
     * 检查是否超过初始化的时间段
     * @param adzType
     */
    private void isBeyondResetPeriod(int adzType){
        // With no stored start time the current time is used, so the interval is 0 and nothing is
        // cleared unless the configured day count is 0 or less.
        String strTime = SharedPreferencesUtil.getInstance().getString(KEY_ECPM_KEEP_TIME+ adzType, TypeUtil.ObjectToString(System.currentTimeMillis()));
        long spTime = TypeUtil.ObjectToLong(strTime);
        long currentTime =System.currentTimeMillis() ;
        int day = CommonUtil.getIntervalDay(spTime,currentTime);
        int showDay = DAUAdzManager.getInstance().getCalculationDays(adzType);
        // Once the configured number of days has passed, the stored average and the cycle number
        // are reset.
        if(day >= showDay){
            //清理sp里面ecpm记录 并重置周期序号
            clearSpEcpmValue(adzType);
            resetTimeCount(adzType);
        }
    }


    /**
     * Returns the stored average as a string (the sentinel if none) and, as a side effect, empties
     * the in-memory window, may expire the period and sets the current tier from the stored value.
     */
    public String getSpEcpmValue(int adzType){
        //清理广告展示缓存 -- 每次读取缓存时进行清理
        clearShowCacheVale(adzType);

        //检查是否超过初始化的时间段
        isBeyondResetPeriod(adzType);

        //sp里面的ecpm
        String spStr = SharedPreferencesUtil.getInstance().getString(KEY_ECPM + adzType, KEY_ECPM_DEFAULT_VALUE);
        // A stored value outside every configured range sets the tier to empty.
        setCurrentEcpmLevel(adzType,findBestNewEcpmLevel(adzType,TypeUtil.ObjectToDouble(spStr)));
        DAULogger.LogD(TAG+" getSpEcpmValue adzType: "+adzType+" ,ecpm:"+spStr);
        return spStr;
    }

    /**
     * 根据展示广告次数和展示天数 判断是否需要统计广告ecpm
     */
    private boolean needCalculatAdsEcpm(int adzType){
        // 统计天数
        int days = DAUAdzManager.getInstance().getCalculationDays(adzType);
        DAULogger.LogD(TAG+" needCalculatAdsEcpm adzType: "+adzType+" ,day:"+days);
        // A zero for days or show count disables tracking for this type; a zero show count would
        // also divide by zero in the average.
        if (days == 0) {
            return false ;
        }
        // 统计广告展示次数
        int showTimes = DAUAdzManager.getInstance().getCalculationTimes(adzType);
        DAULogger.LogD(TAG+" needCalculatAdsEcpm adzType: "+adzType+" ,showTimes:"+showTimes);
        if (showTimes == 0) {
            return false ;
        }
        //用户价值分层
        List<String> levels = DAUAdzManager.getInstance().getEcpmLevels(adzType);
        if (levels == null || levels.size() == 0) {
            return false;
        }
        return true ;
    }

    /**
     * ecpm层级是否发生改变
     * @param adzType
     * @param ecpm
     * @return
     */
    private boolean isEcpmLevelsUpdate(int adzType,double ecpm){
        String currentLevel = getCurrentEcpmLevel(adzType);
        String newEcpmLevel = findBestNewEcpmLevel(adzType,ecpm);
        //如果层级没有设置那也算是首次层级为改变
        if (TextUtils.isEmpty(currentLevel) || TextUtils.isEmpty(newEcpmLevel)) {
            // Moving from no tier to a tier, or from a tier to none, updates the current tier
            // without counting as a change.
            setCurrentEcpmLevel(adzType,newEcpmLevel);
            return false;
        }
        // Same tier string means no change, and the stored tier is left as it is.
        if (currentLevel.equals(newEcpmLevel)) {
            return false;
        }else {
            setCurrentEcpmLevel(adzType,newEcpmLevel);
            return true;
        }
    }

    /**
     * 获取当前价值层级
     * @return
     */
    private String getCurrentEcpmLevel(int adzType) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            return getCurrentIntEcpmLevel();
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            return getCurrentVideoEcpmLevel();
        }
        return "";
    }

    /**
     * 设置价值层级
     * @param adzType
     * @param value
     */
    private void setCurrentEcpmLevel(int adzType, String value) {
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setCurrentIntEcpmLevel(value);
            return;
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setCurrentVideoEcpmLevel(value);
        }
    }


    /**
     * 获取当前插屏价值层级
     * @return
     */
    private String getCurrentIntEcpmLevel() {
        return currentIntEcpmLevel;
    }

    /**
     * 设置插屏价值层级
     * @param currentIntEcpmLevel
     */
    private void setCurrentIntEcpmLevel(String currentIntEcpmLevel) {
        this.currentIntEcpmLevel = currentIntEcpmLevel;
    }

    /**
     * 获取当前视频价值层级
     * @return
     */
    private String getCurrentVideoEcpmLevel() {
        return currentVideoEcpmLevel;
    }

    /**
     * 设置视频价值层级
     * @param currentVideoEcpmLevel
     */
    private void setCurrentVideoEcpmLevel(String currentVideoEcpmLevel) {
        this.currentVideoEcpmLevel = currentVideoEcpmLevel;
    }


    /**
     * 获取此用户ecpm所在价值层级
     * @param ecpm
     * @return
     */
    private String findBestNewEcpmLevel(int adzType,double ecpm) {
        List<String> levels = DAUAdzManager.getInstance().getEcpmLevels(adzType);
        String tempLevel = "" ;
        if (levels == null || levels.size() == 0) {
            return tempLevel;
        }
        for (String itemStr : levels) {
            // Each level is expected as "min,max"; empty strings, entries with fewer than two
            // parts and ranges with min >= max are skipped.
            if (TextUtils.isEmpty(itemStr)) {
                continue;
            }
            String[] values = itemStr.split(",");
            if(values.length >= 2){
                double min = TypeUtil.ObjectToDouble(values[0]);
                double max = TypeUtil.ObjectToDouble(values[1]);
                if (min >= max) {
                    continue;
                }
                // The lower bound is exclusive and the upper inclusive: with "1,5", 3.0 and 5.0
                // match but 1.0 does not; the first matching entry in list order wins.
                if (ecpm > min && ecpm <= max) {
                    DAULogger.LogDByDebug("价值层级 ==>> " + itemStr + " adzType ："+adzType);
                    //此用户ecpm所在级别
                    tempLevel = itemStr;
                    break;
                }
            }
        }
        return tempLevel;
    }

    /**
     * Public entry point that ends one reporting cycle for both ad types.
     */
    public void resetEcpmUpdateTimesAndReportNewEvent(){
        // The first call only switches tracking on and reports nothing, so the first full cycle
        // starts from it.
        if(!isUpdateTimeCount()){
            //首次调用时只开始记录 不上报
            setUpdateTimeCount(true);
            return ;
        }
        resetEcpmUpdateTimesAndReportNewEvent(DAULocalConfig.ADS_TYPE_INTERS);
        resetEcpmUpdateTimesAndReportNewEvent(DAULocalConfig.ADS_TYPE_VIDEO);
    }

    /**
     * 重置ecpm变动次数
     * @param adzType
     */
    private void resetEcpmUpdateTimesAndReportNewEvent(int adzType){
        // The cycle number is incremented before reporting, so a report right after a reset
        // carries cycle 1; the change count is zeroed only after it has been sent.
        addTimeCount(adzType);
        adsOnNewEvent(adzType);
        resetEcpmUpdateTimes(adzType);
    }

    /**
     * ecpm变动次数累加
     * @param adzType
     */
    private void addEcpmUpdateTimes(int adzType){
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntEcpmUpdateTimes(getIntEcpmUpdateTimes()+1);
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoEcpmUpdateTimes(getVideoEcpmUpdateTimes()+1);
        }
    }

    private void resetEcpmUpdateTimes(int adzType){
        setEcpmUpdateTimes(adzType, 0);
    }

    /**
     * 发送事件
     * @param adzType
     */
    private void adsOnNewEvent(int adzType){
        //首次不上报事件
        if(!needCalculatAdsEcpm(adzType) || TextUtils.isEmpty(getCurrentEcpmLevel(adzType))){
            // With tracking off or no tier yet, no event is sent and the cycle number goes back to
            // 0.
            resetTimeCount(adzType);
            return;
        }
        // Event payload: changes this cycle, ad type, cycle number and the configured interval
        // between cycles.
        HashMap<String, Object> map = new HashMap<>();
        map.put("count", getEcpmUpdateTimes(adzType));
        map.put("adz_type", adzType);
        map.put("_cycle", getTimeCount(adzType));
        map.put("interval_time", DAUAdzManager.getInstance().getConfigRateSpaceTime());
        StatisticUtils.onNewEvent(KEY_NEW_EVENT, map, new int[] { 1 });
        DAULogger.LogDByDebug("adz_type ："+adzType+" count（间隔周期越级次数）："+getEcpmUpdateTimes(adzType)
         +" _cycle （间隔周期序号）："+getTimeCount(adzType)+
                " interval_time（间隔周期时间）："+DAUAdzManager.getInstance().getConfigRateSpaceTime());
    }

    private int getEcpmUpdateTimes(int adzType){
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            return getIntEcpmUpdateTimes();
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            return getVideoEcpmUpdateTimes();
        }
        return 0 ;
    }

    private void setEcpmUpdateTimes(int adzType,int count){
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntEcpmUpdateTimes(count);
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoEcpmUpdateTimes(count);
        }
    }

    private int getIntEcpmUpdateTimes() {
        return intEcpmUpdateTimes;
    }

    private void setIntEcpmUpdateTimes(int intEcpmUpdateTimes) {
        this.intEcpmUpdateTimes = intEcpmUpdateTimes;
    }

    private int getVideoEcpmUpdateTimes() {
        return videoEcpmUpdateTimes;
    }

    private void setVideoEcpmUpdateTimes(int videoEcpmUpdateTimes) {
        this.videoEcpmUpdateTimes = videoEcpmUpdateTimes;
    }




    private void addTimeCount(int adzType){
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntTimeCount(getIntTimeCount()+1);
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoTimeCount(getVideoTimeCount()+1);
        }
    }

    private void resetTimeCount(int adzType){
        setTimeCount(adzType, 0);
    }

    /**
     * Types other than interstitial and video always read as cycle 0.
     */
    private int getTimeCount(int adzType){
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            return getIntTimeCount();
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            return getVideoTimeCount();
        }
        return 0 ;
    }

    private void setTimeCount(int adzType,int count){
        if (adzType == DAULocalConfig.ADS_TYPE_INTERS) {
            setIntTimeCount(count);
        }
        if (adzType == DAULocalConfig.ADS_TYPE_VIDEO) {
            setVideoTimeCount(count);
        }
    }

    private int getIntTimeCount() {
        return intTimeCount;
    }

    private void setIntTimeCount(int timeCount) {
        this.intTimeCount = timeCount;
    }

    private int getVideoTimeCount() {
        return videoTimeCount;
    }

    private void setVideoTimeCount(int timeCount) {
        this.videoTimeCount = timeCount;
    }

    /**
     * False until the first reset call, which only sets it.
     */
    private boolean isUpdateTimeCount() {
        return isUpdateTimeCount;
    }

    public void setUpdateTimeCount(boolean updateTimeCount) {
        isUpdateTimeCount = updateTimeCount;
    }
}
