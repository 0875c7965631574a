/*
 * Builds and sends ad report query strings. setReportParams collects app, channel, install and
 * device fields into the shared reportParams string. getParam prefixes each ad report with that
 * string and adds per-ad fields plus A/B test labels looked up in DAUAdzManager.adzMap, while
 * getGameParam and getGameValueParam build the game and mode fragment. reportSever signs a
 * finished string with its MD5 and sends it on a background pool to the host and port from
 * NetHost's adsup entry, or to the built-in defaults. setReportParams must run before getParam, or
 * the device part is empty.
 */
package com.jh.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.net.NetUtil;
import com.common.common.statistic.StatisticFilter;
import com.common.common.utils.AdvertisingId;
import com.common.common.utils.AppLuncherDayUtil;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.EncryptUtil;
import com.common.common.utils.InstallUtils;
import com.common.common.utils.TypeUtil;
import com.common.common.utils.UnionIdUtils;
import com.common.common.utils.VersionUtils;
import com.common.newstatistic.SystemInformation;
import com.jh.utils.AppUtil;
import com.jh.utils.DAULogger;
import com.jh.utils.PlatformVersionInfo;
import com.fendarel.Router;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报平台参数配置类
 */
public class DAUConstant {
    /**
     * Both are resolved through the Router's PlatformVersionInfo provider when the class
     * initialises, so they stay fixed for the life of the process.
     */
    public final static String PLATFORM_SDK_VERSION = Router.getInstance().getSingleProvider(PlatformVersionInfo.class).getPlatformVersion();
    public final static String PLATFORM_SDK_MESSAGE = Router.getInstance().getSingleProvider(PlatformVersionInfo.class).getPlatformMessage();
    public final static double JH_VER = 7.3;
    /**
     * Stored encoded; reportSever decodes it with AppUtil.getBase64Decode only when NetHost gives
     * no adsup host or IP.
     */
    public static final String Reprot_Server_Domain = "uNmL55WYtJXZoR3bn9GduAXdzRWY";//广告服务器域名
    /**
     * This port and the IP below are the target whenever no port can be parsed from the NetHost
     * values, and in the full fallback.
     */
    public static final int Reprot_Server_Port = 7001;//广告服务器端口
    public static final String Reprot_Server_Ip = "203.0.113.10";//广告服务器Ip
    /**
     * Sent as the upVer field by setReportParams.
     */
    private static String UP_VER = "3.0";
    /**
     * -1 means the online setting has not been read yet. reportSever reads it once and caches it
     * in this static; afterwards 0 blocks sending and any other value allows it.
     */
    private static int ads_up_advclient = -1 ;//默认不开启,开启为1
    /**
     * Volatile so that other threads see a fully constructed instance through the double-checked
     * locking in getInstance.
     */
    private static volatile DAUConstant instance;
    private int mShowMoreDate = 0;
    /**
     * Empty until setReportParams runs; getParam prepends it to every report.
     */
    private String reportParams = "";

    private DAUConstant() {

    }

    /**
     * The unsynchronised check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each creating one.
     */
    public static DAUConstant getInstance() {
        if (instance == null) {
            synchronized (DAUConstant.class) {
                if (instance == null) {
                    instance = new DAUConstant();
                }
            }
        }
        return instance;
    }

    /**
     * Cached pool so each report runs off the caller's thread; reportSever rebuilds it if it is
     * ever null.
     */
    ExecutorService service = Executors.newCachedThreadPool();

    public void reportSever(final String param) {
        if(service == null){
            service = Executors.newCachedThreadPool();
        }
        // The switch is read lazily on the first send, from online config key ads_up_dbtclient
        // with default 0, so with no online value reporting stays off.
        if(ads_up_advclient == -1){
            ads_up_advclient = TypeUtil.ObjectToInt(BaseActivityHelper.getOnlineConfigParams("ads_up_dbtclient", 0));
        }
        if(ads_up_advclient == 0){
            return ;
        }
        // Network work happens on the pool, so this method returns at once and send failures never
        // reach the caller.
        service.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlParam = param;
                    String port = "";
                    // The sign is the lowercase MD5 of the parameters as they stand before &sign=
                    // is appended.
                    String signMd5 = EncryptUtil.getMD5String(param);
                    signMd5 = signMd5.toLowerCase();
                    String sign = "&sign=" + signMd5;
                    urlParam += sign;
                    // The adsup host and its IP are used only when both are non-empty; otherwise
                    // the encoded default domain below is used.
                    String ipStr = NetHost.getInstance().getBizHost("adsup");
                    String ipA = NetHost.getInstance().getBizIp("adsup");
                    if (!TextUtils.isEmpty(ipStr) && !TextUtils.isEmpty(ipA)) {
                        String ip = ipStr.replace("https://","").replace("http://","");
                        String[] ips = ip.split(":");
                        if (ips != null && ips.length == 2) {
                            ip = ips[0];
                            port = ips[1];
                        }

                        // The IP entry may carry its own port, which is used only when the host
                        // entry gave none.
                        if(ipA.contains(":")) {
                            String[] ipAs = ipA.split(":");
                            if (ipAs != null && ipAs.length == 2) {
                                ipA = ipAs[0];
                                if (TextUtils.isEmpty(port)) {
                                    port = ipAs[1];
                                }
                            }
                        }

                        // With no port at all, the host name from NetHost is still sent but paired
                        // with the built-in IP and port; with a port, the NetHost IP and that port
                        // are used.
                        if(TextUtils.isEmpty(port)) {
                            NetUtil.sendDataByClient(urlParam, ip, Reprot_Server_Ip, Reprot_Server_Port);
                        }else {
                            // A non-numeric port makes parseInt throw; the catch below swallows
                            // it, so that report is not sent.
                            NetUtil.sendDataByClient(urlParam, ip, ipA, Integer.parseInt(port));
                        }

                        // Return so that the default-domain send below runs only when NetHost has
                        // no usable adsup entry.
                        return;
                    }
                    NetUtil.sendDataByClient(urlParam, AppUtil.getBase64Decode(Reprot_Server_Domain), Reprot_Server_Ip, Reprot_Server_Port);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads game_name, mode_name and mode_level from StatisticFilter's game properties and
     * substitutes an empty string for missing names. mode_level goes through String.valueOf, so an
     * absent level becomes the text null rather than empty. Example: game a, mode b, level 3 gives
     * &gameName=a&modeName=b&modeLevel=3.
     */
    public String getGameParam(){
        HashMap<String, Object> gameProperties = StatisticFilter.getInstance().getGameProperties();
        String gameName = (String) gameProperties.get("game_name");
        if(TextUtils.isEmpty(gameName)){
            gameName = "";
        }
        String modeName = (String) gameProperties.get("mode_name");
        if(TextUtils.isEmpty(modeName)){
            modeName = "";
        }
        String modeReport = String.valueOf(gameProperties.get("mode_level"));
        if(TextUtils.isEmpty(modeReport)){
            modeReport = "";
        }
        String param = "&gameName=" + gameName + "&modeName=" + modeName + "&modeLevel=" + modeReport;
        return param;
    }

    /**
     * An empty tag returns only the base game fragment. SPLASH2, INTERSTITAL2 and INTERSTITAL3 are
     * reported with gameName and deputy_game_name set to home while the mode fields stay. Any
     * other tag keeps the base fragment and appends the main game name, plus the current game name
     * as deputy.
     */
    public String getGameValueParam(String adTag) {
        String gameParam = getGameParam();
        if(TextUtils.isEmpty(adTag)){
            return gameParam;
        }
        if(adTag.equals("SPLASH2") ||  adTag.equals("INTERSTITAL2") ||  adTag.equals("INTERSTITAL3") ){

            HashMap<String, Object> gameProperties = StatisticFilter.getInstance().getGameProperties();
            String modeName = (String) gameProperties.get("mode_name");
            if(TextUtils.isEmpty(modeName)){
                modeName = "";
            }
            String modeReport = String.valueOf(gameProperties.get("mode_level"));
            if(TextUtils.isEmpty(modeReport)){
                modeReport = "";
            }
            gameParam = "&gameName=home&modeName=" + modeName + "&modeLevel=" + modeReport
                    + "&main_game_name="+StatisticFilter.getInstance().getMainGameName()
                    + "&deputy_game_name="+ "home";
        } else {
            gameParam += "&main_game_name="+StatisticFilter.getInstance().getMainGameName()
                    + "&deputy_game_name="+StatisticFilter.getInstance().getGameName();
        }
        return gameParam;
    }

    public String getParam(HashMap<String, Object> hashMap){
        // rotaId selects the DAUAdzManager.adzMap entry whose rotaTest and groupTest labels are
        // reported; with no entry, or a null one, both stay empty.
        int rotaTag = TypeUtil.ObjectToInt(hashMap.get("rotaId"));
        String rotaTest = "";
        String groupTest = "";
        if(DAUAdzManager.getInstance().adzMap.containsKey(rotaTag)) {
            AdzTag adzTag = DAUAdzManager.getInstance().adzMap.get(rotaTag);
            if(adzTag!=null){
                rotaTest = adzTag.getRotaTest();
                DAULogger.LogE("setReportParams  rotaTest : "+rotaTest);
                groupTest = adzTag.getGroupTest();
                DAULogger.LogE("setReportParams  groupTest : "+groupTest);
            }
        }
        StringBuilder params = new StringBuilder();
        // Starts with the shared device string from setReportParams. Plain get values are appended
        // through StringBuilder, so a missing key shows as null, while the last five fields fall
        // back to an empty string. A fresh random UUID makes each report distinct.
        params.append(DAUConstant.getInstance().getReportParams())
                .append("&adzType=").append(hashMap.get("adzType"))
                .append("&platformId=").append(hashMap.get("platformId"))
                .append("&adzId=").append(hashMap.get("adzId"))
                .append("&setId=").append(hashMap.get("setId"))
                .append("&flowGroupId=").append(hashMap.get("flowGroupId"))
                .append("&rotaId=").append(hashMap.get("rotaId"))
                .append("&adzReserved=").append(hashMap.get("adzReserved"))
                .append("&setReserved=").append(hashMap.get("setReserved"))
                .append("&flowGroupReserved=").append(hashMap.get("flowGroupReserved"))
                .append("&rotaReserved=").append(hashMap.get("rotaReserved"))
                .append("&rotaTest=").append(rotaTest)
                .append("&groupTest=").append(groupTest)
                .append("&uuid=").append(UUID.randomUUID().toString())
                .append("&sdkVer=").append(TypeUtil.ObjectToStringDef(hashMap.get("sdkVer"),""))
                .append("&platformSdkVer=").append(TypeUtil.ObjectToStringDef(hashMap.get("platformSdkVer"),""))
                .append("&device_memory_size=").append(TypeUtil.ObjectToStringDef(hashMap.get("device_memory_size"),""))
                .append("&day_of_week=").append(TypeUtil.ObjectToStringDef(hashMap.get("day_of_week"),""))
                .append("&life_first=").append(TypeUtil.ObjectToStringDef(hashMap.get("life_first"),""));

        return params.toString();
    }

    /**
     * Collects app, channel, install and device identifiers into a map and flattens it into
     * reportParams, replacing any earlier value; getParam depends on this having run first.
     */
    public void setReportParams(Context context) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appId", DAUAdzManager.getInstance().appId);
        paramsMap.put("appVer", VersionUtils.getInstance().getVersionName(context));
        paramsMap.put("osVer", Build.VERSION.RELEASE);
        paramsMap.put("pkg", CommonUtil.getAppPkgName(context));
        paramsMap.put("tchnl", ChannelUtil.instance().getUmengChannel());
        paramsMap.put("insver", InstallUtils.getInstance().getInstallVersion(context));
        paramsMap.put("deviceId", DevicesUtils.getDeviceId(false));
        // Root status is sent as isbroken 1 or 0.
        if (DevicesUtils.isRootSystem()) {
            paramsMap.put("isbroken", String.valueOf(1));
        } else {
            paramsMap.put("isbroken", String.valueOf(0));
        }
        paramsMap.put("aid", DevicesUtils.getAndroidId());
        // Only the model is URL-encoded here; the other values go in as returned.
        paramsMap.put("model", AppUtil.urlEncode(DevicesUtils.getMode()));
        paramsMap.put("imei", DevicesUtils.getIMEI());
        paramsMap.put("imsi", DevicesUtils.getIMSI());
        paramsMap.put("mac", DevicesUtils.getLocalMacAddress(context));
        paramsMap.put("upVer", UP_VER);
        // The A/B suffix from DAUAdzManager is appended directly to the app channel.
        paramsMap.put("chnl", ChannelUtil.instance().getAppChannel() + DAUAdzManager.getInstance().chanl_TestAB);
        paramsMap.put("afId", UnionIdUtils.getAppsflyerId(context));
        paramsMap.put("media", UnionIdUtils.getAppsflyerMedia(context));
        paramsMap.put("camp", UnionIdUtils.getAppsflyerCamp(context));
        paramsMap.put("siteId", UnionIdUtils.getAppsflyerSetid(context));
        paramsMap.put("gaid", AdvertisingId.getIntance().getGAID());
        paramsMap.put("instDay", String.valueOf(AppLuncherDayUtil.getInstance().getLauncherDays(context)));
        String dbtid = "";
        // SDK-type apps report the id taken from the current app; others report the app key from
        // UnionIdUtils instead.
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            dbtid = UnionIdUtils.getDbtId(UserAppHelper.curApp());
        } else {
            dbtid = UnionIdUtils.getInstance().getUmengAppKey();
        }
        paramsMap.put("dbtid", dbtid);
        paramsMap.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        paramsMap.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        paramsMap.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        paramsMap.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        paramsMap.put("chnl2Flag", ChannelUtil.instance().getAppChannel2());
        paramsMap.put("chnlFlag", ChannelUtil.instance().getCachedCHNL_FLAG());
        paramsMap.put("chnlCountry", ChannelUtil.instance().getCachedCHNL_COUNTRY());
        paramsMap.put("chnlAzb", ChannelUtil.instance().getCachedCHNL_AZB());
        paramsMap.put("chnlAb", ChannelUtil.instance().getCachedCHNL_AB());
        Map<String, Object> deviceParams = SystemInformation.getInstance(context).getDeviceInfo();
        paramsMap.put("instTime", String.valueOf(InstallUtils.getInstance().getFirstInstallTime(context)));//打开时机
        paramsMap.put("fstOpenTime", String.valueOf(InstallUtils.getInstance().getCurrentInstallTime(context)));//首次打开上报时间
        // The cast and toLowerCase need deviceParams to hold a _brand string; a missing one throws
        // NullPointerException and stops the whole build.
        paramsMap.put("brand", ((String)deviceParams.get("_brand")).toLowerCase());//手机品牌，一律采用小写
        if(DevicesUtils.isTabletDevice(context)) {
            paramsMap.put("ifTablet", "1");
        } else {
            paramsMap.put("ifTablet", "0");
        }
        paramsMap.put("manuFacturer", (String)deviceParams.get("_mfr"));// 制造商
        paramsMap.put("devModel", (String)deviceParams.get("_dev_model"));// 手机型号
        paramsMap.put("osType", "1");// 操作系统，android，1
        String lang = DevicesUtils.getOsLanguage(context);
        paramsMap.put("lang", lang);
        String timeZone = DevicesUtils.getOsTimeZone(context);
        paramsMap.put("zone", timeZone);

        // Reset, then join the entries as key=value& and end with devType=1 so no trailing &
        // remains. A map of a=1 and b=2 gives a=1&b=2&devType=1, though HashMap iteration order
        // decides which key comes first.
        reportParams = "";
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            reportParams += entry.getKey() + "=" + entry.getValue() + "&";
        }

        reportParams += "devType=1";
        DAULogger.LogDByDebug("setReportParams  reportParams : "+reportParams);
    }

    /**
     * Returns the last string built, or an empty string before the first setReportParams.
     */
    public String getReportParams() {
        return reportParams;
    }

}
