/*
 * Turns a JSON ad configuration string into a map of per-zone ad settings keyed by zone key, and
 * writes app-wide values into the shared DAUAdzManager singleton as a side effect.
 * jsonBeanToConfig parses the string with Gson and builds one typed config per zone. Along the way
 * it also records per-placement child configs, either directly in the manager's admobChildConfigs
 * or in the two variant maps held by this object. It then hands the result to checkConfigAB, which
 * uses the ad channel id to pick an A or Z variant of zones and child configs. The variant maps
 * must be filled by the parse before checkConfigAB reads them, so the steps only work in that
 * order within one call.
 */
package com.jh.configmanager;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.ChannelUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.jh.config.DAUAdPlatDistribConfig;
import com.jh.config.DAUAdmobChildConfig;
import com.jh.config.DAUAdzBaseConfig;
import com.jh.config.DAUBannerConfig;
import com.jh.config.DAUInterstitialConfig;
import com.jh.config.DAUNativeConfig;
import com.jh.config.DAUSplashConfig;
import com.jh.config.DAUVideoConfig;
import com.jh.sdk.DAUAdzManager;
import com.jh.utils.DAULogger;

import gson.config.bean.local.AdzConfig;
import gson.config.bean.local.Adzs;
import gson.config.bean.local.IdsInfo;
import gson.config.bean.local.VirIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DAULocalConfig {
    /**
     * Zone type codes compared with each zone's getZoneType() in jsonBeanToConfig; any other value
     * produces a plain DAUAdzBaseConfig. They are public and not final, so reassigning one changes
     * how later parses classify zones.
     */
    public static int ADS_TYPE_BANNER=0;
    public static int ADS_TYPE_INTERS=1;
    public static int ADS_TYPE_SPLASH=2;
    public static int ADS_TYPE_NATIVE=3;
    public static int ADS_TYPE_VIDEO = 4;

    /**
     * volatile lets a thread that reads a non-null instance outside the lock see a fully
     * constructed object, which double-checked locking in getInstance needs.
     */
    private volatile static DAULocalConfig instance;
    private DAULocalConfig (){}
    public static DAULocalConfig getInstance() {
        if (instance == null) {
            synchronized (DAULocalConfig.class) {
                if (instance == null) {
                    instance = new DAULocalConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Child configs from zones whose key contains "_A" (A map) or "_Z" (B map). Both are cleared
     * at the start of each successful parse, and replaceAdmobChildConfigs copies at most one of
     * them into the manager's map.
     */
    Map<String, DAUAdmobChildConfig> admobChildConfigs_A = new HashMap<>();
    Map<String, DAUAdmobChildConfig> admobChildConfigs_B = new HashMap<>();

    /**
     * Reads the stored config text through DAUConfigFileManger and parses it. The result is null
     * whenever jsonBeanToConfig returns null.
     */
    public Map<String, DAUAdzBaseConfig> loadConfig(Context context) {
        String fileContant = DAUConfigFileManger.getInstance().getConfigContant(context);
        Map<String, DAUAdzBaseConfig> baseConfigMap = jsonBeanToConfig(fileContant);
        return baseConfigMap;
    }

    /**
     * Returns null for null or empty input, unparsable JSON, or a config without an appId. In
     * those cases it also leaves the manager's fields and child-config maps untouched. Otherwise
     * it rebuilds all of that shared state from this config. Zones are split into base zones and
     * variant zones by whether the key contains "_A" or "_Z", and checkConfigAB merges the two
     * sets.
     */
    public Map<String, DAUAdzBaseConfig> jsonBeanToConfig(String adConfigStr) {
        if (null == adConfigStr || adConfigStr.length() == 0) {
            return null;
        }
        Map<String, DAUAdzBaseConfig> baseConfigMapA = new HashMap<>();
        Map<String, DAUAdzBaseConfig> baseConfigABase = new HashMap<>();
        Gson gson = new Gson();
        AdzConfig adzConfig = null;
        try {
            // Parse failures are caught and only logged together with the raw string, so adzConfig
            // stays null and the method returns null below.
            adzConfig = gson.fromJson(adConfigStr, AdzConfig.class);
        } catch (Exception e) {
            DAULogger.LogDForConfig("Exception e : " + adConfigStr);
        }
        if (null != adzConfig && !TextUtils.isEmpty(adzConfig.getAppId())) {
            DAUAdzManager.getInstance().appId = adzConfig.getAppId();
            DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getAppId() : " + adzConfig.getAppId());
            DAUAdzManager.getInstance().adsUpMoreDtl = adzConfig.getAdsUpMoreDtl();
            DAULogger.LogDForConfig("jsonBeanToConfig adzConfig.getCfgVer() : " + adzConfig.getCfgVer());
            DAUAdzManager.getInstance().cfgVer = adzConfig.getCfgVer();
            DAUAdzManager.getInstance().storeUrl = adzConfig.getStoreUrl();
            DAUAdzManager.getInstance().category = adzConfig.getCategory();
            DAUAdzManager.getInstance().adzTag = adzConfig.getAdzTag();
            // adzMap is rebuilt from scratch so tags from an earlier config do not survive.
            DAUAdzManager.getInstance().adzMap.clear();
            if (adzConfig.getAdzTag() != null && adzConfig.getAdzTag().size() > 0) {
                for (int i = 0; i < adzConfig.getAdzTag().size(); i++) {
                    // Tags with rotaId 0 are not indexed. If two tags share a rotaId, the later
                    // tag replaces the earlier one.
                    int rotaId = adzConfig.getAdzTag().get(i).getRotaId();
                    if (rotaId != 0) {
                        DAUAdzManager.getInstance().adzMap.put(rotaId, adzConfig.getAdzTag().get(i));
                    }
                }
            }
            // Persists the appId so it can be read back later, even if this parse result is
            // discarded.
            SharedPreferencesUtil.getInstance().setString("KEY_DBT_JH_APPID", DAUAdzManager.getInstance().appId);
            // All three child-config maps are emptied before any zone is read, so each parse
            // starts from this config's placements only.
            DAUAdzManager.getInstance().admobChildConfigs.clear();
            admobChildConfigs_A.clear();
            admobChildConfigs_B.clear();
            if (null != adzConfig.getAdzs()) {
                for (Adzs adz : adzConfig.getAdzs()) {
                    DAUAdzBaseConfig adzConfigItem;
                    // zCode is compared with exact names, each with an optional "_A" or "_Z"
                    // suffix, to derive a sub-kind number for some zone types.
                    int adsType = adz.getZoneType();
                    String zCode = adz.getZkey();
                    if (ADS_TYPE_BANNER == adsType) {
                        adzConfigItem = new DAUBannerConfig();
                        ((DAUBannerConfig) adzConfigItem).closeBtn = adz.getCloseBtn();
                        ((DAUBannerConfig) adzConfigItem).banRefreshTime = adz.getBanRefreshTime();
                        ((DAUBannerConfig) adzConfigItem).banCloseTime = adz.getBanCloseTime();
                    }else if (ADS_TYPE_INTERS==adsType) {
                        adzConfigItem = new DAUInterstitialConfig();
                        // homeinters: INTERSTITAL5 gives 3 and INTERSTITAL4 gives 2, and both also
                        // copy interOtherItst; INTERSTITAL2 or INTERSTITAL3 gives 1, INTERSTITAL
                        // gives 0, and any other key gives 9. For example, "INTERSTITAL4_Z" gives
                        // 2, while "INTERSTITAL6" gives 9.
                        if (TextUtils.equals(zCode, "INTERSTITAL5")||TextUtils.equals(zCode, "INTERSTITAL5"+ TEST_A)||TextUtils.equals(zCode, "INTERSTITAL5"+ TEST_Z)) {
                            ((DAUInterstitialConfig) adzConfigItem).homeinters = 3;
                            ((DAUInterstitialConfig) adzConfigItem).interOtherItst = adz.getInterOtherItst();
                        }else if (TextUtils.equals(zCode, "INTERSTITAL4")||TextUtils.equals(zCode, "INTERSTITAL4"+ TEST_A)||TextUtils.equals(zCode, "INTERSTITAL4"+ TEST_Z)) {
                            ((DAUInterstitialConfig) adzConfigItem).homeinters = 2;
                            ((DAUInterstitialConfig) adzConfigItem).interOtherItst = adz.getInterOtherItst();
                        }else if (TextUtils.equals(zCode, "INTERSTITAL2")||TextUtils.equals(zCode, "INTERSTITAL2"+ TEST_A)||TextUtils.equals(zCode, "INTERSTITAL2"+ TEST_Z) ||
                                TextUtils.equals(zCode, "INTERSTITAL3")||TextUtils.equals(zCode, "INTERSTITAL3"+ TEST_A)||TextUtils.equals(zCode, "INTERSTITAL3"+ TEST_Z)) {
                            ((DAUInterstitialConfig) adzConfigItem).homeinters = 1;
                        }else if (TextUtils.equals(zCode, "INTERSTITAL")||TextUtils.equals(zCode, "INTERSTITAL"+ TEST_A)||TextUtils.equals(zCode, "INTERSTITAL"+ TEST_Z)) {
                            ((DAUInterstitialConfig) adzConfigItem).homeinters = 0;
                        }else {
                            ((DAUInterstitialConfig) adzConfigItem).homeinters = 9;
                        }
                        ((DAUInterstitialConfig) adzConfigItem).countDown = adz.getCountDown();
                        ((DAUInterstitialConfig) adzConfigItem).reqInterTime = adz.getReqInterTime();
                    }else if (ADS_TYPE_SPLASH==adsType) {
                        // Splash zones take skip and max-show settings. The key then sets
                        // hotsplash: SPLASH2 gives 1, SPLASH gives 0 and anything else gives 9,
                        // with the same suffix handling as above.
                        adzConfigItem = new DAUSplashConfig();
                        ((DAUSplashConfig) adzConfigItem).skipBtn = adz.getSplaClickSkip();
                        ((DAUSplashConfig) adzConfigItem).showMaxTime = adz.getSplaMaxShowTm();
                        if (TextUtils.equals(zCode, "SPLASH2")||TextUtils.equals(zCode, "SPLASH2"+ TEST_A)||TextUtils.equals(zCode, "SPLASH2"+ TEST_Z)) {
                            ((DAUSplashConfig) adzConfigItem).hotsplash = 1;
                        }else if (TextUtils.equals(zCode, "SPLASH")||TextUtils.equals(zCode, "SPLASH"+ TEST_A)||TextUtils.equals(zCode, "SPLASH"+ TEST_Z)){
                            ((DAUSplashConfig) adzConfigItem).hotsplash = 0;
                        }else {
                            ((DAUSplashConfig) adzConfigItem).hotsplash = 9;
                        }
                    }else if (ADS_TYPE_NATIVE==adsType) {
                        // Native zones carry only the common fields set below.
                        adzConfigItem = new DAUNativeConfig();
                    }else if (ADS_TYPE_VIDEO==adsType) {
                        adzConfigItem = new DAUVideoConfig();
                        ((DAUVideoConfig) adzConfigItem).closeBtn = adz.getCloseBtn();
                        ((DAUVideoConfig) adzConfigItem).reqInterTime = adz.getReqInterTime();
                        // videotype: VIDEO4 gives 3, VIDEO3 gives 2, VIDEO2 gives 1, VIDEO gives 0
                        // and anything else gives 9. For example, "VIDEO2_A" gives 1.
                        if (TextUtils.equals(zCode, "VIDEO4")||TextUtils.equals(zCode, "VIDEO4"+ TEST_A)||TextUtils.equals(zCode, "VIDEO4"+ TEST_Z)) {
                            ((DAUVideoConfig) adzConfigItem).videotype = 3;
                        }else if (TextUtils.equals(zCode, "VIDEO3")||TextUtils.equals(zCode, "VIDEO3"+ TEST_A)||TextUtils.equals(zCode, "VIDEO3"+ TEST_Z)) {
                            ((DAUVideoConfig) adzConfigItem).videotype = 2;
                        }else if (TextUtils.equals(zCode, "VIDEO2")||TextUtils.equals(zCode, "VIDEO2"+ TEST_A)||TextUtils.equals(zCode, "VIDEO2"+ TEST_Z)){
                            ((DAUVideoConfig) adzConfigItem).videotype = 1;
                        }else if (TextUtils.equals(zCode, "VIDEO")||TextUtils.equals(zCode, "VIDEO"+ TEST_A)||TextUtils.equals(zCode, "VIDEO"+ TEST_Z)){
                            ((DAUVideoConfig) adzConfigItem).videotype = 0;
                        }else {
                            ((DAUVideoConfig) adzConfigItem).videotype = 9;
                        }
                    }else {
                        // Unknown zone types still get a base config, so they are still keyed and
                        // returned.
                        adzConfigItem = new DAUAdzBaseConfig();
                    }

                    // Common fields shared by every zone type are copied after the type-specific
                    // object exists, so subclass instances carry them too.
                    adzConfigItem.adzType = adz.getZoneType();
                    adzConfigItem.adzCode = adz.getZkey();
                    adzConfigItem.adzId = adz.getAdzId();
                    adzConfigItem.adzUnionType = adz.getJhType();
                    adzConfigItem.adzUnionIdVals = adz.getJhId();
                    adzConfigItem.adzRefreshVer = adz.getAdzVer();
                    adzConfigItem.adSize = adz.getZoneSize();
                    adzConfigItem.acceptType = adz.getAcceptType();
                    adzConfigItem.skipOutTime = adz.getRotaTimeout();
                    adzConfigItem.reqOutTime = adz.getReqTimeout();
                    adzConfigItem.spaceTime = adz.getSpaceTime();
                    adzConfigItem.delayTime = adz.getDelayTime();
                    adzConfigItem.dayDelayTime = adz.getDayDelayTime();
                    adzConfigItem.admobPlatVirIds  = adz.getVirIds();
                    adzConfigItem.priority = adz.getPriority();
                    adzConfigItem.timesLimit = adz.getTimesLimit();
                    adzConfigItem.setId = adz.getSetId();
                    adzConfigItem.flowGroupId = adz.getFlowGroupId();
                    adzConfigItem.rotaId = adz.getRotaId();
                    adzConfigItem.adzReserved = adz.getAdzReserved();
                    adzConfigItem.setReserved = adz.getSetReserved();
                    adzConfigItem.flowGroupReserved = adz.getFlowGroupReserved();
                    adzConfigItem.rotaReserved = adz.getRotaReserved();
                    // Limit fields are only set when a user value group exists. In that case
                    // ecpmLevels is never left null, because an empty list replaces a missing one.
                    if (adz.getUserValueGroup() != null) {
                        adzConfigItem.timeLimit = adz.getUserValueGroup().getTimeLimit();
                        adzConfigItem.timesShow = adz.getUserValueGroup().getTimesLimit();
                        adzConfigItem.resetPeriod = adz.getUserValueGroup().getResetPeriod();
                        if (adz.getUserValueGroup().getEcpmLevels() != null) {
                            adzConfigItem.ecpmLevels = adz.getUserValueGroup().getEcpmLevels();
                        } else {
                            adzConfigItem.ecpmLevels = new ArrayList<>();
                        }
                        DAULogger.LogDByDebug("DAULocalConfig 上报间隔 " + adzConfigItem.timeLimit + " 展示次数：" + adzConfigItem.timesShow + " 重置周期：" + adzConfigItem.resetPeriod + " adsType："+adsType);
                    }
                    // pPlatId is derived from the union type: 1, 3 and 6 map to fixed ids, and any
                    // other type leaves 0. This zone-level pass records one child config per
                    // usable virtual id.
                    if (null != adzConfigItem.admobPlatVirIds) {
                        int pPlatId = 0;
                        if (adzConfigItem.adzUnionType == 1) {
                            pPlatId = 108;
                        }else if (adzConfigItem.adzUnionType == 3) {
                            pPlatId = 760;
                        }else if (adzConfigItem.adzUnionType == 6) {
                            pPlatId = 744;
                        }

                        // Each virtual id becomes a child config keyed by its location id, so a
                        // later entry with the same key replaces an earlier one in the target map.
                        for (int j = 0; j < adzConfigItem.admobPlatVirIds.size(); j++) {
                            String adLocationId = getLocationId(adzConfigItem.admobPlatVirIds.get(j));
                            // Entries whose location id cannot be derived are skipped and produce
                            // no child config.
                            if (TextUtils.isEmpty(adLocationId)) {
                                continue;
                            }
                            if(adLocationId!=null){
                                adLocationId = adLocationId.replaceAll(" ", "");
                            }
                            DAUAdmobChildConfig childConfig = new DAUAdmobChildConfig();
                            // A null virId is stored as an empty string, so readers of
                            // childConfig.virId do not get null.
                            childConfig.virId = adzConfigItem.admobPlatVirIds.get(j).getVirId() != null ? adzConfigItem.admobPlatVirIds.get(j).getVirId() : "";
                            childConfig.adzId = adzConfigItem.adzId;
                            childConfig.adzType = adzConfigItem.adzType;
                            childConfig.adzUnionType = adzConfigItem.adzUnionType;
                            childConfig.timesLimit = adzConfigItem.timesLimit;
                            childConfig.platformId = adzConfigItem.admobPlatVirIds.get(j).getPlatformId() ;
                            childConfig.pPlatId = pPlatId ;
                            childConfig.adzPlat = adzConfigItem.admobPlatVirIds.get(j).getAdzPlat() ;
                            childConfig.setId = adzConfigItem.setId ;
                            childConfig.flowGroupId = adzConfigItem.flowGroupId ;
                            childConfig.rotaId = adzConfigItem.rotaId ;
                            childConfig.adzReserved = adzConfigItem.adzReserved ;
                            childConfig.setReserved = adzConfigItem.setReserved ;
                            childConfig.flowGroupReserved = adzConfigItem.flowGroupReserved ;
                            childConfig.rotaReserved = adzConfigItem.rotaReserved ;
                            if(adzConfigItem instanceof DAUInterstitialConfig){
                                childConfig.homeinters = ((DAUInterstitialConfig) adzConfigItem).homeinters ;
                            }
                            // Matching uses either the exact id or the id divided by 100. For
                            // example, 64712 / 100 = 647 matches. For these platforms the zone
                            // type is appended to the key, so "abc" in a type-1 zone becomes
                            // "abc1". This keeps one location id used by several zone types apart.
                            if (adzConfigItem.admobPlatVirIds.get(j).getPlatformId()==647 || adzConfigItem.admobPlatVirIds.get(j).getPlatformId()/100==647
                                    ||adzConfigItem.admobPlatVirIds.get(j).getPlatformId()==709 || adzConfigItem.admobPlatVirIds.get(j).getPlatformId()/100==709
                                    ||adzConfigItem.admobPlatVirIds.get(j).getPlatformId()==657 || adzConfigItem.admobPlatVirIds.get(j).getPlatformId()/100==657
                                    ||adzConfigItem.admobPlatVirIds.get(j).getPlatformId()==658 || adzConfigItem.admobPlatVirIds.get(j).getPlatformId()/100==658
                                    ||adzConfigItem.admobPlatVirIds.get(j).getPlatformId()==659 || adzConfigItem.admobPlatVirIds.get(j).getPlatformId()/100==659) {
                                adLocationId = adLocationId + adzConfigItem.adzType;
                            }
                            // The zone key decides the target map: "_A" zones go to the A map and
                            // "_Z" zones to the B map, while other zones go straight into the
                            // manager's map. Variant entries only reach the manager later, through
                            // replaceAdmobChildConfigs.
                            if (adz.getZkey().contains(TEST_A)) {
                                admobChildConfigs_A.put(adLocationId, childConfig);
                            }else if (adz.getZkey().contains(TEST_Z)) {
                                admobChildConfigs_B.put(adLocationId, childConfig);
                            }else {
                                DAUAdzManager.getInstance().admobChildConfigs.put(adLocationId, childConfig);
                            }
                        }
                    }
                    // Entries with ensure 0 go to adPlatDistribConfigs and entries with ensure 1
                    // go to outAdPlatDistribConfigs.
                    List<DAUAdPlatDistribConfig> adPlatDistribConfigs = new ArrayList<>();
                    List<DAUAdPlatDistribConfig> outAdPlatDistribConfigs = new ArrayList<>();
                    //0 瀑布上，1 瀑布下
                    if (null != adz.getIdsInfo()) {
                        // Scanning priorities 1 to 198 and collecting the matching entries each
                        // time sorts the entries by ascending priority. Entries with equal
                        // priority keep their input order. Entries with a priority outside 1 to
                        // 198 are never read.
                        for (int i = 1; i < 199; i++) {
                            for (IdsInfo idsInfo : adz.getIdsInfo()) {
                                if (idsInfo.getPriority() == i) {
                                    DAUAdPlatDistribConfig distribConfig = new DAUAdPlatDistribConfig();
                                    distribConfig.platId = idsInfo.getPlatformId();
                                    distribConfig.adzPlat = idsInfo.getAdzPlat();
                                    distribConfig.adIdVals = idsInfo.getIdVals();
                                    distribConfig.adsStyleCode = idsInfo.getAdsStyleCode();
                                    distribConfig.priority = idsInfo.getPriority();
                                    distribConfig.percent = idsInfo.getPercent();
                                    distribConfig.groupId = idsInfo.getGroupId();
                                    distribConfig.reqInter = idsInfo.getReqInter();
                                    distribConfig.banShowTime = idsInfo.getBanShowTime();;
                                    distribConfig.vSplaShowTm = idsInfo.getvSplaShowTm();;
                                    distribConfig.timesLimit = idsInfo.getTimesLimit();
                                    distribConfig.clickAreaLegal = idsInfo.getClickAreaLegal();
                                    distribConfig.doublePop = idsInfo.getDoublePop();
                                    distribConfig.clsbtnPosition = idsInfo.getClsBtnPosition();
                                    distribConfig.clsbtnSize = idsInfo.getClsBtnSize();
                                    distribConfig.ensure = idsInfo.getEnsure();
                                    distribConfig.maxReqFailTimes = idsInfo.getMaxReqFailTimes();
                                    distribConfig.retryTimes = idsInfo.getRetryTimes();
                                    distribConfig.admobPlatVirIds  = idsInfo.getVirIds();
                                    distribConfig.price = idsInfo.getPrice();
                                    distribConfig.rate = idsInfo.getRate();
                                    distribConfig.currency = idsInfo.getCurrency();
                                    // An ensure value other than 0 or 1 puts the entry in neither
                                    // list, but the child configs below are still recorded.
                                    if (distribConfig.ensure == 0) {
                                        adPlatDistribConfigs.add(distribConfig);
                                    }else if (distribConfig.ensure == 1) {
                                        outAdPlatDistribConfigs.add(distribConfig);
                                    }
                                    // These fields are set after the list add, which still works
                                    // because the list holds the same object.
                                    distribConfig.rotaTimeout = idsInfo.getRotaTimeout();
                                    distribConfig.showOutTime = idsInfo.getShowTimeOut();
                                    // Platform-level virtual ids get the same treatment as the
                                    // zone-level ones. These entries are written later in the
                                    // loop, so they replace zone-level entries that share a key.
                                    if(null!=distribConfig.admobPlatVirIds)
                                        for (int j = 0; j <distribConfig.admobPlatVirIds.size(); j++) {
                                            String adLocationId = getLocationId(distribConfig.admobPlatVirIds.get(j));
                                            if (TextUtils.isEmpty(adLocationId)) {
                                                continue;
                                            }
                                            if(adLocationId!=null){
                                                adLocationId = adLocationId.replaceAll(" ", "");
                                            }
                                            DAUAdmobChildConfig childConfig = new DAUAdmobChildConfig();
                                            childConfig.virId = distribConfig.admobPlatVirIds.get(j).getVirId() != null ? distribConfig.admobPlatVirIds.get(j).getVirId() : "";
                                            childConfig.adzId = adzConfigItem.adzId;
                                            childConfig.adzType = adzConfigItem.adzType;
                                            childConfig.adzUnionType = adzConfigItem.adzUnionType;
                                            childConfig.platformId = distribConfig.admobPlatVirIds.get(j).getPlatformId() ;
                                            // Here the parent platform id comes from the
                                            // distribution entry's own platform, not from the
                                            // union-type mapping used above.
                                            childConfig.pPlatId = distribConfig.platId ;
                                            childConfig.setId = adzConfigItem.setId ;
                                            childConfig.flowGroupId = adzConfigItem.flowGroupId ;
                                            childConfig.rotaId = adzConfigItem.rotaId ;
                                            childConfig.adzPlat = distribConfig.admobPlatVirIds.get(j).getAdzPlat() ;
                                            childConfig.adzReserved = adzConfigItem.adzReserved ;
                                            childConfig.setReserved = adzConfigItem.setReserved ;
                                            childConfig.flowGroupReserved = adzConfigItem.flowGroupReserved ;
                                            childConfig.rotaReserved = adzConfigItem.rotaReserved ;
                                            if(adzConfigItem instanceof DAUInterstitialConfig){
                                                childConfig.homeinters = ((DAUInterstitialConfig) adzConfigItem).homeinters ;
                                            }
                                            // Same platform-id test and zone-type suffix as the
                                            // zone-level pass, so keys from both passes are built
                                            // the same way.
                                            if (distribConfig.admobPlatVirIds.get(j).getPlatformId()==647 || distribConfig.admobPlatVirIds.get(j).getPlatformId()/100==647
                                                    ||distribConfig.admobPlatVirIds.get(j).getPlatformId()==709 || distribConfig.admobPlatVirIds.get(j).getPlatformId()/100==709
                                                    ||distribConfig.admobPlatVirIds.get(j).getPlatformId()==657 || distribConfig.admobPlatVirIds.get(j).getPlatformId()/100==657
                                                    ||distribConfig.admobPlatVirIds.get(j).getPlatformId()==658 || distribConfig.admobPlatVirIds.get(j).getPlatformId()/100==658
                                                    ||distribConfig.admobPlatVirIds.get(j).getPlatformId()==659 || distribConfig.admobPlatVirIds.get(j).getPlatformId()/100==659 ) {
                                                adLocationId = adLocationId + adzConfigItem.adzType;
                                            }
                                            // Same routing by key suffix as the zone-level pass.
                                            if (adz.getZkey().contains(TEST_A)) {
                                                admobChildConfigs_A.put(adLocationId, childConfig);
                                            }else if (adz.getZkey().contains(TEST_Z)) {
                                                admobChildConfigs_B.put(adLocationId, childConfig);
                                            }else {
                                                DAUAdzManager.getInstance().admobChildConfigs.put(adLocationId, childConfig);
                                            }
                                        }
                                }
                            }
                        }
                    }
                    // Zones with no idsInfo still get two empty lists rather than null.
                    adzConfigItem.adPlatDistribConfigs = adPlatDistribConfigs;
                    adzConfigItem.outAdPlatDistribConfigs = outAdPlatDistribConfigs;
                    // Variant zones are set aside under their full key, such as "BANNER_A", and
                    // only enter the result if checkConfigAB selects them.
                    if (adz.getZkey().contains(TEST_A) || adz.getZkey().contains(TEST_Z)) {
                        baseConfigABase.put(adz.getZkey(),adzConfigItem);
                    }else {
                        baseConfigMapA.put(adz.getZkey(),adzConfigItem);
                    }
                }
            }
            // Returns the base zone map, with variant zones merged in when the channel selects a
            // variant.
            return checkConfigAB(baseConfigMapA,baseConfigABase);
        }else {
            return null;
        }
    }

    private static final String CHANL_TESTA = "_testa";
    private static final String CHANL_TESTB = "_testb";
    private static final String TEST_A = "_A";
    private static final String TEST_Z = "_Z";

    /**
     * Channel 0 selects the "_A" variant and channel 1 the "_Z" variant. For any other channel,
     * chanl_TestAB is cleared and the base map is returned unchanged. When a variant is selected,
     * each variant zone replaces its base zone. The channel marker is set only if at least one
     * variant zone matched.
     */
    private Map<String, DAUAdzBaseConfig> checkConfigAB(Map<String, DAUAdzBaseConfig> baseConfigMapA,Map<String, DAUAdzBaseConfig> baseConfigABase) {
        String ab = "";
        String chanlTestAb = "";
        int abChannel = ChannelUtil.instance().getAdChannelId();
        DAULogger.LogDForConfig("checkConfigAB abChannel :" + abChannel);
        switch (abChannel) {
            case 0:
                ab = TEST_A;
                chanlTestAb = CHANL_TESTA;
                break;
            case 1:
                ab = TEST_Z;
                chanlTestAb = CHANL_TESTB;
                break;
        }

        // ab stays empty for channels other than 0 and 1.
        if (TextUtils.isEmpty(ab)) {
            DAUAdzManager.getInstance().chanl_TestAB = "";
            return baseConfigMapA;
        }

        boolean containsAb = false;
        Iterator<Map.Entry<String, DAUAdzBaseConfig>> iterator = baseConfigABase.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DAUAdzBaseConfig> entry = iterator.next();
            String key = entry.getKey();
            DAUAdzBaseConfig value = entry.getValue();
            if (key.contains(ab)) {
                DAULogger.LogDForConfig("checkConfigAB key :" + key);
                // split cuts the key at the suffix, so "BANNER_A" gives "BANNER". The base entry
                // under "BANNER" is removed, and the variant is added under its full key
                // "BANNER_A". Callers therefore see the suffixed key in the result.
                String[] zCode = key.split(ab);
                DAULogger.LogDForConfig("checkConfigAB zCode :" + zCode);
                baseConfigMapA.remove(zCode[0]);
                baseConfigMapA.put(key, value);
                containsAb = true;
            }
        }

        DAULogger.LogDForConfig("checkConfigAB containsAB :" + containsAb);
        // Only when a variant zone was found are the matching variant child configs merged into
        // the manager's map. Otherwise that map keeps only the base entries.
        if (containsAb) {
            DAUAdzManager.getInstance().chanl_TestAB = chanlTestAb;
            replaceAdmobChildConfigs(ab);
        }else {
            DAUAdzManager.getInstance().chanl_TestAB = "";
        }

        return baseConfigMapA;
    }

    /**
     * Derives the key for a child config from a virtual id. Returns null when the virId is empty,
     * and for platform 807 (exact id or id / 100) when the id is one character or shorter.
     */
    private String getLocationId(VirIds virIds) {
        String locationId = virIds.getVirId() ;
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }

        // platform 807 ids carry one trailing character that is not part of the location id
        if(virIds.getPlatformId()== 807||virIds.getPlatformId()/100== 807) {
            int length = locationId.length();
            if (length > 1) {
                String adLocationId = locationId.substring(0, length - 1);
                return adLocationId;
            }else {
                return null;
            }
        }

        // For comma lists, the element picked depends on the first and last elements. The loop
        // body returns during its first pass. For example, "abc,def" gives "def" and "abc,def,1"
        // gives "abc". If the first element contains "applovin", it wins: "applovin_x,y" gives
        // "applovin_x".
        if (locationId.contains(",") ) {
            String[] adIds = locationId.split(",");
            if (adIds == null || adIds.length == 0) {
                return "";
            }

            for (int i = 0; i < adIds.length; i++) {
                // A list that splits into one element, such as "abc," with its trailing empty part
                // dropped, returns that element.
                if (adIds.length < 2) {
                    return adIds[0];
                }

                String tmp = adIds[0];
                if (tmp.contains("applovin")) {
                    return tmp;
                }else {
                    String interTmp = adIds[adIds.length - 1];
                    // An empty or "1" last element falls back to the first element. Any other last
                    // element is used as the id.
                    if (TextUtils.isEmpty(interTmp)||TextUtils.equals(interTmp, "1")) {
                        tmp = adIds[0];
                    }else {
                        tmp = adIds[adIds.length - 1];
                    }
                }
                return tmp;
            }
        }
        // Ids without a comma are returned as they are. Spaces are removed later by the caller.
        return locationId;
    }

    /**
     * Copies the A or Z variant child configs into the manager's map, overwriting base entries
     * that have the same key and keeping all other base entries. Any other ab value copies
     * nothing, because an empty map is used.
     */
    private void replaceAdmobChildConfigs(String ab) {
        Map<String, DAUAdmobChildConfig>  admobChildConfigs = new HashMap<>();
        if (TextUtils.equals(ab, TEST_A)) {
            // This assigns the field itself, not a copy, so the loop reads the live variant map
            // filled during the current parse.
            admobChildConfigs = admobChildConfigs_A;
        }else if (TextUtils.equals(ab, TEST_Z)) {
            admobChildConfigs = admobChildConfigs_B;
        }

        Iterator<Map.Entry<String, DAUAdmobChildConfig>> iterator = admobChildConfigs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DAUAdmobChildConfig> entry = iterator.next();
            String key = entry.getKey();
            DAUAdmobChildConfig value = entry.getValue();
            DAUAdzManager.getInstance().admobChildConfigs.put(key, value);
        }

        DAULogger.LogDForConfig("replaceAdmobChildConfigs admobChildConfigs :" + DAUAdzManager.getInstance().admobChildConfigs);
    }
}
