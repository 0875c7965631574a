/*
 * Shared base for ad-slot controllers: it holds the slot config, the current adapter, and the list
 * of adapter classes for one ad type. init() scans each adapter class for static int fields named
 * ADPLAT_ID to ADPLAT_ID4 and maps each value to its class, and getClassByAdPlatId resolves
 * platform ids through that map. The report methods each send one statistics event twice: as a
 * string built by DAUConstant with an upType code appended, and as a map through DAUEventConstant.
 * startRotaTime, set when a rotation request is reported, is the start point for the fill and back
 * times reported later.
 */
package com.jh.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.jh.adapters.AdvApiAdapterConfig;
import com.jh.adapters.DAUAdsAdapter;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.sdk.DAUConstant;
import com.jh.sdk.DAUEventConstant;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class DAUBaseController {
    private String TAG = "DAUBaseController";
    //广告类型
    protected String AdType;
    /*广告文档属性*/
    protected DAUAdzBaseConfig config;

    /**
     * Adapter currently in use by the subclass, or null.
     */
    protected DAUAdsAdapter adapter;

    /**
     * Stays null unless a subclass sets it before init(); when null, the platform-id map stays
     * empty.
     */
    protected List<Class<?>> adapters = null;

    /*通过平台ID获取类映射*/
    private HashMap<Integer, Class<?>> mAdapterPlatId =  new HashMap<>();

    /**
     * Milliseconds since the epoch, reset by reportRotaRequestAd() and read by
     * reportRotaRequestAdSuccess() and reportRotaRequestAdFail().
     */
    protected double startRotaTime = System.currentTimeMillis();//请求总个数打点用

    private final double limitTime = 300; //最大超时时间限制

    public void init(Context context) {
        setClassPlatIdMap();
    }

    /**
     * 设置对应类属性
     *
     */
    private void setClassPlatIdMap() {
        if (adapters == null)
            return;
        for(Class<?> cls : adapters){
            Field[] fs = cls.getDeclaredFields();
            if(fs == null || fs.length < 1)
                break;

            for(Field field : fs){
                // setAccessible lets private constants be read too. getInt(null) reads static
                // fields only, so an instance field or a field of an incompatible type throws; the
                // error is printed and that field is skipped.
                field.setAccessible(true);
                if("ADPLAT_ID".equals(field.getName())
                        || "ADPLAT_ID2".equals(field.getName())
                        || "ADPLAT_ID3".equals(field.getName())
                        || "ADPLAT_ID4".equals(field.getName())){
                    try {
                        int id = field.getInt(null);
                        mAdapterPlatId.put(id, cls);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //广告位配置文本更新
    public void reSetConfig(DAUAdzBaseConfig adzConfig) {
        // Replaces the config that the later report calls read; the existing adapter is not
        // touched.
        this.config = adzConfig;
        log("reSetConfig : " + this.config);

    }


    //广告平台ID反射类
    Class<?> getClassByAdPlatId(int platId) {

        // Ids above 10000 drop their last two digits before the lookup, e.g. 12345 becomes 123.
        if (platId > 10000) {
            platId = platId / 100;
        }
        if (mAdapterPlatId.containsKey(platId)) {
            return mAdapterPlatId.get(platId);
        } else {
            // An unmapped id that AdvApiAdapterConfig knows falls back to the class registered
            // under id 0. That entry may itself be absent, which gives null.
            if (AdvApiAdapterConfig.getApiIds(platId) != null)
                return mAdapterPlatId.get(0);
        }

        return null;
    }


    /**
     * 获得参数
     * @param rtPlatId
     * @return
     */
    private String getParam(int rtPlatId){
        // With no config, callers still append "&upType=N" to this empty string and send it.
        if (config == null)
            return "";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("adzType",config.adzType);
        hashMap.put("platformId",rtPlatId);
        hashMap.put("adzId",config.adzId);
        hashMap.put("setId",config.setId);
        hashMap.put("flowGroupId",config.flowGroupId);
        hashMap.put("rotaId",config.rotaId);// 轮循id
        hashMap.put("adzReserved",config.adzReserved);// 广告位保留字
        hashMap.put("setReserved",config.setReserved);  // 广告位集合保留字
        hashMap.put("flowGroupReserved",config.flowGroupReserved);  // 分流组保留字
        hashMap.put("rotaReserved",config.rotaReserved);// 轮循组保留字
        hashMap.put("sdkVer",7.3);
        // platformSdkVer is sent only when set and not "0.0".
        if (!TextUtils.isEmpty(DAUConstant.PLATFORM_SDK_VERSION) && !"0.0".equals(DAUConstant.PLATFORM_SDK_VERSION))   //平台版本号
            hashMap.put("platformSdkVer",DAUConstant.PLATFORM_SDK_VERSION);

        String devMemSize = String.valueOf(AppUtil.getDevMemory());
        hashMap.put("device_memory_size", devMemSize);

        int day_of_week = AppUtil.getDayOfWeek();
        hashMap.put("day_of_week", day_of_week);

        boolean life_first = AppUtil.isNewUser();
        hashMap.put("life_first", life_first);


        String str = DAUConstant.getInstance().getParam(hashMap);
        return  str;
    }

    private HashMap<String, Object> getHasMapParam(int rtPlatId){
        HashMap<String, Object> hashMap = new HashMap<>();
        // Returns an empty map when config is null, so that event carries only upType.
        if (config == null)
            return hashMap;
        hashMap.put("adzType",config.adzType);
        hashMap.put("platformId",rtPlatId);
        hashMap.put("adzId",config.adzId);
        hashMap.put("setId",config.setId);
        hashMap.put("flowGroupId",config.flowGroupId);
        hashMap.put("rotaId",config.rotaId);// 轮循id
        hashMap.put("adzReserved",config.adzReserved);// 广告位保留字
        hashMap.put("setReserved",config.setReserved);  // 广告位集合保留字
        hashMap.put("flowGroupReserved",config.flowGroupReserved);  // 分流组保留字
        hashMap.put("rotaReserved",config.rotaReserved);// 轮循组保留字
        hashMap.put("sdkVer",7.3);
        if (!TextUtils.isEmpty(DAUConstant.PLATFORM_SDK_VERSION) && !"0.0".equals(DAUConstant.PLATFORM_SDK_VERSION))   //平台版本号
            hashMap.put("platformSdkVer",DAUConstant.PLATFORM_SDK_VERSION);


        String devMemSize = String.valueOf(AppUtil.getDevMemory());
        hashMap.put("device_memory_size", devMemSize);

        int day_of_week = AppUtil.getDayOfWeek();
        hashMap.put("day_of_week", day_of_week);

        boolean life_first = AppUtil.isNewUser();
        hashMap.put("life_first", life_first);


        return  hashMap;
    }

    private void reportEventSever(HashMap<String, Object> hashMap, int nUpType) {
        // Adds the upType code to the map, which changes the caller's map in place.
        hashMap.put("upType",nUpType);
        DAUEventConstant.getInstance().reportEventSever(hashMap);
    }

    //轮询广告请求-----上报：7
    public void reportRotaRequestAd(){


        // Marks the start of a rotation; the success and failure reports measure from here.
        startRotaTime = System.currentTimeMillis();

        int rtPlatId = 0;//开始
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=7";
        DAUConstant.getInstance().reportSever(paramStr);


        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);

        reportEventSever(hashMap, 7);
    }

    //轮询请求广告成功-----上报：21
    public void reportRotaRequestAdSuccess(){

        // Elapsed seconds, set to -1 if negative and capped at 300. For example, 2345 ms gives
        // 2.345: the string gets "2.3", and the map gets 2.345 unrounded.
        double f = (System.currentTimeMillis() - startRotaTime) / 1000.0;
        if (f < 0)
            f = -1.0;
        if (f > 300)   //超过5分钟统一归为5分钟
            f = 300;

        int rtPlatId = 0;//开始
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        String fillTime = String.format(Locale.US,"%.1f",f);
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=21"+"&fillTime="+fillTime;
        DAULogger.LogD("广告位总请求成功111 21 fillTime : " + fillTime);
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);
        hashMap.put("fillTime", f);

        reportEventSever(hashMap, 21);



    }

    /**
     * Same as the no-argument version, but measures from the caller's start time instead of
     * startRotaTime.
     */
    public void reportRotaRequestAdSuccess(double StartTime){

        double f = (System.currentTimeMillis() - StartTime) / 1000.0;
        if (f < 0)
            f = -1.0;
        if (f > 300)   //超过5分钟统一归为5分钟
            f = 300;

        int rtPlatId = 0;//开始
        String fillTime = String.format(Locale.US,"%.1f",f);
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=21"+"&fillTime="+fillTime;
        DAULogger.LogD("广告位总请求成功222 21 fillTime : " + fillTime);
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);
        hashMap.put("fillTime", f);

        reportEventSever(hashMap, 21);



    }



    //轮询广告失败-----上报：9
    public void reportRotaRequestAdFail(){

        // Capped at 300 seconds; the string and map carry it as backTime.
        double f = (System.currentTimeMillis() - startRotaTime) / 1000.0;

        if (f > 300)   //超过5分钟统一归为5分钟
            f = 300;

        int rtPlatId = 0;//开始
        String backTime = String.format(Locale.US,"%.1f",f);
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=9"+"&backTime="+backTime;
        DAULogger.LogE("广告位总请求失败111 backTime : " + backTime);
        DAULogger.LogE("广告位总请求失败111 param : " + paramStr);
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);
        hashMap.put("backTime", f);

        reportEventSever(hashMap, 9);



    }


    //退栈广告退出请求-----上报：11
    public void reportReqOutAdFail(){


        // Reports with platform id 0 and upType 11.
        int rtPlatId = 0;//开始失败
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=11";
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);

        reportEventSever(hashMap, 11);
    }

    //最后曝光广告位-----上报：8
    public void reportlLastAdShow(){
        // Reports with platform id 0 and upType 8.
        int rtPlatId = 0;
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=8";
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);

        reportEventSever(hashMap, 8);
    }

    //请求平台广告-----上报：5
    public void reportPlatformRequest(){
        // Reports with platform id 0 and upType 5.
        int rtPlatId = 0;//请求点
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=5";
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);

        reportEventSever(hashMap, 5);
    }

    //请求平台返回-----上报：6
    public void reportPlatformBack(){
        // Reports with platform id 0 and upType 6.
        int rtPlatId = 0;//返回
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=6";
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);

        reportEventSever(hashMap, 6);
    }



    //请求平台广告位点击-----上报：12
    public void reportPlatformClick(){
        // Reports with platform id 0 and upType 12.
        int rtPlatId = 0;//点击
        String paramStr = getParam(rtPlatId);
        paramStr += "&upType=12";
        log(" 游戏位点击 12 param : ");
        DAUConstant.getInstance().reportSever(paramStr);

        HashMap<String, Object> hashMap = getHasMapParam(rtPlatId);

        reportEventSever(hashMap, 12);
    }



    /**
     * Debug-only log line prefixed with the tag and the ad type.
     */
    private void log(String msg) {
        DAULogger.LogDByDebug(TAG + "-" + AdType + "-" + msg);
    }
}
