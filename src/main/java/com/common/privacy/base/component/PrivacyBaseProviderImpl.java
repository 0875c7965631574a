/*
 * Decides whether the terms-of-service and privacy-policy prompt should appear, and opens either
 * document in PrivacyActivity, an in-app web view or the system browser. A URL is resolved in a
 * fixed order: the online config value first, then a locally configured constant, then a bundled
 * asset page. Overseas variants look for a language-specific asset file and fall back to a generic
 * one. Public instance methods mostly delegate to static twins, so both kinds of caller get the
 * same behaviour. The static flags alreadyAgree and appActiveState are shared by every instance
 * and feed the data-collection gates allowCollectUserInfo and getOccasionLimitation.
 */
package com.common.privacy.base.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.helper.WebViewHelper;
import com.common.common.onlineconfig.OnlineConfigAgent;
import com.common.common.utils.ChannelUtil;
import com.common.common.utils.DevicesUtils;
import com.common.common.utils.FilesUtil;
import com.common.common.utils.LocationUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.TypeUtil;
import com.common.privacy.base.PrivacyActivity;
import com.common.privacy.base.R;
import com.common.route.privacy.PrivacyBaseProvider;
import com.common.route.privacy.PrivacyProvider;
import com.fendarel.Router;

import java.util.Locale;

/**
 * 用户协议和隐私政策内容获取方法
 */

public class PrivacyBaseProviderImpl implements PrivacyBaseProvider {


    /**
     * Set to "1.1" by the constructor; nothing in this class reads it.
     */
    private final String version;

    //在线开关
    private static final  int SHOW_POLICY_SWITCH_OPEN = 1;
    /**
     * Keys starting LOCAL_ONLINE are read through ConstantReader and keys starting ONLINE_PARAMS
     * through online config. LOCAL_ASSERT values are bundled asset pages. They are mutable
     * statics, but nothing here reassigns them.
     */
    private static  String LOCAL_ONLINE_PRIVACY_POLICY_URL = "OnlinePrivacyPolicyUrl";//在线隐私协议地址
    private static  String LOCAL_ONLINE_TERMS_SERVICE_URL = "OnlineTermsServiceUrl";//在线用户协议地址
    private static  String ONLINE_PARAMS_SHOW_POLICY = "ShowPolicy";//是否显示用户协议弹窗
    private static  String ONLINE_PARAMS_PRIVACY_POLICY_URL = "PrivacyPolicyUrl";//隐私协议在线url
    private static  String ONLINE_PARAMS_TERMS_SERVICE_URL = "TermsServiceUrl";//用户协议在线url
    private static  String LOCAL_ASSERT_PRIVACY_FILE_PATH = "file:///android_asset/privacy.html";//使用本地兜底隐私协议路径
    private static  String LOCAL_ASSERT_TERMS_SERVICE_FILE_PATH = "file:///android_asset/agreement.html";// 使用本地兜底用户协议路径
    private  static  String LOCAL_ASSERT_PRIVACY_FILE_NAME = "privacy.html";//使用本地兜底隐私协议assets中的文件名
    private  static  String LOCAL_ASSERT_TERMS_SERVICE_FILE_NAME = "agreement.html";// 使用本地兜底用户协议assets中的文件名

    //标签
    private static final String TAG = "PrivacyBaseProviderImpl";

    /**
     * Cached consent. getAlreadyAgree overwrites it with the provider's answer, so a true value
     * can later turn false again.
     */
    private static boolean alreadyAgree = false;
    /**
     * Starts true, so before setAppEnterBackgroundState is first called the app counts as
     * foreground and getOccasionLimitation returns false.
     */
    private   static boolean appActiveState = true;//App状态 true  前台，false 后台

    public PrivacyBaseProviderImpl(){

        version = "1.1";
    }


    /**
     * 打开Privacy页面
     * isPrivacyPage：是打开隐私还是打开用户协议
     */
    @Override
    public void openPrivacyActivity(Activity context, String title, boolean isPrivacyPage){
        openPrivacyActivityStatic(context,title,isPrivacyPage);
    }

    //打开隐私 1 始终在线模式
    public static void openPrivacyActivityStatic(Activity context, String title, boolean isPrivacyPage){
        Logger.LogD(TAG, "openPrivacyActivity ");
        // Returns silently when there is no Activity to start from or it is finishing, so callers
        // need no check of their own.
        if (null == context || context.isFinishing()) {
            return;
        }
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("title", title);
        // Both URL extras are blank here, and isPrivacyPage with alwaysOnlineMode true are sent
        // alongside them.
        intent.putExtra("url", "");
        intent.putExtra("offlineUrl", "");
        intent.putExtra("isPrivacyPage", isPrivacyPage);
        intent.putExtra("alwaysOnlineMode", true);

        context.startActivity(intent);
    }

    /**
     * 打开Privacy页面
     * 使用设置的在线url和本地url
     */
    @Override
    public void openPrivacyActivityWithOffline(Activity context, String title, String onlineUrl,String offlineUrl){
          openPrivacyActivityWithOfflineStatic(context,title,onlineUrl,offlineUrl);
    }

    //打开隐私 2 自定义展示
    public static void openPrivacyActivityWithOfflineStatic(Activity context, String title, String onlineUrl,String offlineUrl){
        Logger.LogD(TAG, "openPrivacyActivityWithOffline ");

        if (null == context || context.isFinishing()) {
            return;
        }
        // Unlike the always-online variant, no isPrivacyPage or alwaysOnlineMode extras are set.
        // Either URL may be empty, for example when the foreign asset lookups find no file and
        // return "".
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", onlineUrl);
        intent.putExtra("offlineUrl", offlineUrl);
        context.startActivity(intent);
    }

    /**
     * 监测是否需要显示用户协议、隐私页面
     * 尽量使用在线，如果没有获取在线，尝试获取本地的，如果本地的也没有，则不显示协议弹窗
     * @return true：显示，否则不显示
     */
    @Override
    public boolean isShowPrivacy(Context context){
        // Starts true, so when either URL source supplies both URLs, only the ShowPolicy switch
        // below decides.
        boolean isShow = true;
        //1、优先获取后台的
        String termsServiceOnlineUrl = BaseActivityHelper.getOnlineConfigParams(ONLINE_PARAMS_TERMS_SERVICE_URL);
        String privacyPolicyOnlineUrl = BaseActivityHelper.getOnlineConfigParams(ONLINE_PARAMS_PRIVACY_POLICY_URL);
        // A source counts only if both of its URLs are non-empty. With the terms URL online but
        // the privacy URL empty, the online pair is dropped and both are read from the local
        // constants.
        Logger.LogD(TAG, "termsServiceOnlineUrl ： " + termsServiceOnlineUrl + ", privacyPolicyOnlineUrl : "+privacyPolicyOnlineUrl);
        //2、判断后台数据是否有
        if(TextUtils.isEmpty(termsServiceOnlineUrl) || TextUtils.isEmpty(privacyPolicyOnlineUrl)){
            //3、尝试获取本地配置的在线地址
            String localTermsServiceOnlineUrl =  ConstantReader.getAdsContantValueString(LOCAL_ONLINE_TERMS_SERVICE_URL, "");
            String localPrivacyPolicyOnlineUrl =  ConstantReader.getAdsContantValueString(LOCAL_ONLINE_PRIVACY_POLICY_URL, "");
            Logger.LogD(TAG, "localTermsServiceOnlineUrl ： " + localTermsServiceOnlineUrl + ", localPrivacyPolicyOnlineUrl : "+localPrivacyPolicyOnlineUrl);
            //4、判断本地配置的在线地址是否有
            if(TextUtils.isEmpty(localTermsServiceOnlineUrl) || TextUtils.isEmpty(localPrivacyPolicyOnlineUrl)){
                //5、尝试获取本地assets文件
               boolean localTermsServiceFile =  FilesUtil.assetFileExists(context, LOCAL_ASSERT_TERMS_SERVICE_FILE_NAME);
               boolean localPrivacyPolicyFile =  FilesUtil.assetFileExists(context, LOCAL_ASSERT_PRIVACY_FILE_NAME);
               // Reached only when neither source supplies both URLs. The prompt then depends on
               // both bundled pages existing, so one missing file hides it.
               Logger.LogD(TAG, "localTermsServiceFile ： " + localTermsServiceFile + ", localPrivacyPolicyFile : "+localPrivacyPolicyFile);
                //6、判断本地文件是否都存在
               isShow =  localTermsServiceFile && localPrivacyPolicyFile;

            }

        }
        //七、判断开关是否开
        int onlineConfigSwitch = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams(ONLINE_PARAMS_SHOW_POLICY), SHOW_POLICY_SWITCH_OPEN);
        Logger.LogD(TAG, "onlineConfigSwitch ： " + onlineConfigSwitch);
        // The switch can only suppress the prompt: any value other than 1 gives false, while 1
        // keeps the result of the source checks. SHOW_POLICY_SWITCH_OPEN is also the default
        // passed when reading the switch.
        isShow = onlineConfigSwitch == SHOW_POLICY_SWITCH_OPEN && isShow;
        return isShow;
    }

    /**
     * 在国外渠道，监测是否需要显示协议弹窗
     * 本地assets中有对应协议文件且后台开关打开时显示
     * @return true：显示，否则不显示
     */
    @Override
    public boolean isShowForeignPrivacy(Context context) {
        // 操作系统的语言
        String iso = DevicesUtils.getCurrentLanguage(context);

        // 是否海外
        boolean isForeign = LocationUtils.isLocalConfigInForeign();
        Logger.LogD(TAG, "osLanguageISO:" + iso + ",isForeign:" + isForeign);
        // Domestic configurations return false at once, before any asset lookup or switch read.
        if (!isForeign) {
            return false;
        }
        boolean localcache = false;
        boolean assetLocal = FilesUtil.assetFileExists(context, "agreement_google.html")
                           && FilesUtil.assetFileExists(context, "privacy_google.html");

        // The language-specific pair is checked only when the generic pair is incomplete. For
        // language "EN", both "privacy_google_en.html" and "agreement_google_en.html" must exist;
        // one of them alone is not enough.
        if (!assetLocal) {
            String isoLower = iso.toLowerCase(Locale.ENGLISH);
            boolean assetsPrivacyLocal = FilesUtil.assetFileExists(context, "privacy_google_" + isoLower + ".html");
            boolean assetsAgreementLocal = FilesUtil.assetFileExists(context, "agreement_google_" + isoLower + ".html");
            localcache = assetsPrivacyLocal && assetsAgreementLocal;
        }

        boolean localcacheorassets = localcache || assetLocal;

        // 是否打开后台开关
        int onlineConfigSwitch = TypeUtil.ObjectToIntDef(BaseActivityHelper.getOnlineConfigParams("ShowPolicy_google"), SHOW_POLICY_SWITCH_OPEN);
        // The same rule as ShowPolicy, read from a separate key: only a value of 1 lets the asset
        // result through.
        return onlineConfigSwitch == SHOW_POLICY_SWITCH_OPEN && localcacheorassets;
    }


    /**
     * 在国外渠道，打开用户协议
     */
    @Override
    public void gotoTermsServiceForeign(Activity context) {
        // 获取在线的用户协议链接
        String onlineUrl = BaseActivityHelper.getOnlineConfigParams("TermsServiceUrl_google");
        String currentLanguage = DevicesUtils.getCurrentLanguage(context);
        // Prefers the language-specific asset and falls back to the generic one. If neither
        // exists, the offline URL passed on is "".
        String localUrl = getUserAgreementForeignLocalPath(context, currentLanguage);
        // 根据本地locale给出对应的默认本地用户协议链接
        openPrivacyActivityWithOffline(context,context.getResources().getString(R.string.xieyi_title),onlineUrl,localUrl);
    }

    /**
     * 在国外渠道，打开隐私
     */
    @Override
    public void gotoPrivacyForeign(Activity context) {
        // 获取在线的隐私政策链接
        String onlineUrl = BaseActivityHelper.getOnlineConfigParams("PrivacyPolicyUrl_google");
        String currentLanguage = DevicesUtils.getCurrentLanguage(context);
        String localUrl = getPrivacyPolicyForeignLocalPath(context,currentLanguage);
        // Same resolution as for terms, using the privacy assets, the "PrivacyPolicyUrl_google"
        // key and the common privacy title.
        openPrivacyActivityWithOffline(context,context.getResources().getString(com.common.common.R.string.privacy_title),onlineUrl,localUrl);
    }


    /**
     * 打开用户协议，服务条款
     */
    @Override
    public void gotoTermsService(Activity context){
        gotoTermsServiceStatic(context);
    }

    public static void gotoTermsServiceStatic(Activity context) {
        // Looks up the terms URL online first, then in the local constant, and falls back to the
        // bundled agreement page.
        showPolicyView(context, ONLINE_PARAMS_TERMS_SERVICE_URL,LOCAL_ONLINE_TERMS_SERVICE_URL,
                com.common.common.R.string.xieyi_title,LOCAL_ASSERT_TERMS_SERVICE_FILE_PATH);

    }

    /**
     * 打开隐私政策
     */
    @Override
    public void gotoPrivacyPolicy(Activity context){
        gotoPrivacyPolicyStatic(context);
    }

    /**
     * 打开App备案信息地址
     */
    @Override
    public void gotoAppFilingGovWeb() {
        gotoFilingServiceStatic();
    }

    /**
     * 打开App备案管理系统网
     */
    public static void gotoFilingServiceStatic() {
        // A non-empty online value replaces the hard-coded government filing site used as the
        // fallback.
        String filingService = OnlineConfigAgent.getConfigParams("app_beian_miit_gov");
        if (TextUtils.isEmpty(filingService)) {
            filingService = "https://beian.miit.gov.cn";
        }
        Logger.LogD(TAG, "gotFilingServiceStatic termsService url..>" + filingService);
        // isMiGuKyMarket channels show the page in an in-app web view; all other channels hand it
        // to the system browser.
        if (ChannelUtil.instance().isMiGuKyMarket()) {
            WebViewHelper.showWebView(UserAppHelper.curApp(), filingService, "");
        } else {
            WebViewHelper.showBrowser(UserAppHelper.curApp(), filingService);
        }
    }

    public static void gotoPrivacyPolicyStatic(Activity context) {
        showPolicyView(context, ONLINE_PARAMS_PRIVACY_POLICY_URL,LOCAL_ONLINE_PRIVACY_POLICY_URL,
                com.common.common.R.string.privacy_title,LOCAL_ASSERT_PRIVACY_FILE_PATH);
    }


    /**
     * Resolves a URL from online config, then from the local constant. It then picks one of three
     * viewers: PrivacyActivity with only the asset page, the in-app web view, or the browser. For
     * example, with an empty online value and a constant set, on a channel that is not
     * isMiGuKyMarket, the constant URL opens in the browser.
     */
    private static void showPolicyView(Activity activity,String onlineJsonName,String localJsonName,int titleId,String assertsDefaultPath) {
        String url = BaseActivityHelper.getOnlineConfigParams(onlineJsonName);
        if(TextUtils.isEmpty(url)){
            url = ConstantReader.getAdsContantValueString(localJsonName, "");
        }
        // With no URL, or on an isMiGuKyMarket channel before consent, the bundled asset opens in
        // PrivacyActivity even if a URL exists. Calling getAlreadyAgree here also refreshes the
        // cached flag.
        if (TextUtils.isEmpty(url) || (ChannelUtil.instance().isMiGuKyMarket() && !getAlreadyAgree())) {//指定渠道，是否同意隐私跳转到隐私同意界面
            openPrivacyActivityWithOfflineStatic(activity,activity.getResources().getString(titleId), "", assertsDefaultPath);
        } else {
            // Reached only with a non-empty URL. Consent is queried from the provider again here,
            // and the result picks the web view over the browser.
            if (ChannelUtil.instance().isMiGuKyMarket() && getAlreadyAgree()) {
                WebViewHelper.showWebView(UserAppHelper.curApp(), url, "");
            } else {
                WebViewHelper.showBrowser(UserAppHelper.curApp(), url);
            }
        }
    }

    /**
     * 敏感信息采集辅助开关-已经同意用户协议隐私: -  true 已同意；- false 未同意，并输出错误日志
     */
    @Override
    public boolean isAllowCollectUserInfoNorLogError(){
        // Same answer as allowCollectUserInfo; a refusal is also logged as an error together with
        // two caller frames.
        boolean allow = allowCollectUserInfo();
        if (!allow) {
            UserAppHelper.LogE("注意，国内应用隐私同意前，禁止调用隐私类信息，请检查是否调用ID等信息，联系开发人员，堆栈信息如下"+ getStackTrace());
        }
        return allow;

    }

    /**
     * 敏感信息采集辅助开关-已经同意用户协议隐私: -  true 已同意；- false 未同意
     */
    @Override
    public boolean allowCollectUserInfo() {
        // A cached true skips both the constant read and the provider lookup.
        if (alreadyAgree) {
            return true;
        }

        // AppLocation equal to 1 counts as consent and is cached. Later calls return early and
        // never reach the provider.
        if (ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1) {
            alreadyAgree = true;
            UserAppHelper.LogD("allowCollectUserInfo", "App_location == 1");
            return true;
        }

       // Otherwise the provider's answer decides and overwrites the cache.
       return getAlreadyAgree();
    }

    private static boolean getAlreadyAgree(){
        // When no PrivacyProvider is registered, consent is assumed and cached as true.
        PrivacyProvider service = Router.getInstance().getSingleProvider(PrivacyProvider.class);
        if (service == null) {
            alreadyAgree = true;
        } else {
            alreadyAgree = service.isAgreePrivacy();
        }
        return alreadyAgree;
    }

    @Override
    public void enableTempAlreadyAgree() {
        enableTempAlreadyAgreeStatic();
    }

    /**
     * The flag stays true until getAlreadyAgree runs again. allowCollectUserInfo never calls it
     * while the flag is true, but showPolicyView does on isMiGuKyMarket channels and can reset it.
     */
    public static void enableTempAlreadyAgreeStatic(){
        alreadyAgree = true;
    }

    /**
     * 采集隐私场景判断依据
     * @return false：允许采集隐私  true：静默用户,不允许采集隐私
     */
    @Override
    public boolean getOccasionLimitation() {
        // Foreign configurations are never limited. Domestic ones are limited only while the app
        // is in the background.
        if (LocationUtils.isLocalConfigInForeign()) {
            return false;
        }
        return !appActiveState;
    }
    /**
     * 敏感信息采集辅助开关-App状态： -  true 前台；- false 后台
     */
    @Override
    public void setAppEnterBackgroundState(boolean background) {
        // Stored inverted: passing true records background, which makes getOccasionLimitation
        // return true for domestic configurations.
        appActiveState = !background;
    }

    /**
     * With iso "FR" it returns the path of "agreement_google_fr.html" if that asset exists, else
     * the generic agreement_google page, else "". Lowercasing with Locale.ENGLISH keeps the file
     * name independent of the device locale's case rules.
     */
    private static String getUserAgreementForeignLocalPath(Context context, String iso) {
        String isoLower = iso.toLowerCase(Locale.ENGLISH);
        if (FilesUtil.assetFileExists(context, "agreement_google" + "_" + isoLower + ".html")) {
            return "file:///android_asset/agreement_google" + "_" + isoLower + ".html";
        } else {
            if (FilesUtil.assetFileExists(context, "agreement_google.html")) {
                return "file:///android_asset/agreement_google.html";
            }
        }
        return "";
    }

    /**
     * Same lookup order as the agreement variant, for privacy_google assets.
     */
    private static String getPrivacyPolicyForeignLocalPath(Context context, String iso) {
        String isoLower = iso.toLowerCase(Locale.ENGLISH);
        if (FilesUtil.assetFileExists(context, "privacy_google_" + isoLower + ".html")) {
            return "file:///android_asset/privacy_google_" + isoLower + ".html";
        } else {
            if (FilesUtil.assetFileExists(context, "privacy_google.html")) {
                return "file:///android_asset/privacy_google.html";
            }
        }
        return "";
    }

    /**
     * The filepath argument is used as a language code. When AppLocation is not 1, only "cn" (any
     * case) can return a path, and only if agreement.html exists. When AppLocation is 1,
     * "agreement_<lang>.html" is tried before agreement.html. A miss gives "".
     */
    private static String getUserAgreementLocalPath(Context context, String filepath) {
        boolean fromService = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1 ? true : false;

        if (!fromService) {
            String iso = "cn";
            if (iso.equalsIgnoreCase(filepath) && FilesUtil.assetFileExists(context, "agreement.html")) {
                return "file:///android_asset/agreement.html";
            }
        } else {
            String isocache = filepath.toLowerCase(Locale.ENGLISH);

            // 优先按语言查找assets中的文件
            if (FilesUtil.assetFileExists(context, "agreement" + "_" + isocache + ".html")) {
                return "file:///android_asset/agreement" + "_" + isocache + ".html";
            } else {
                if (FilesUtil.assetFileExists(context, "agreement.html")) {
                    return "file:///android_asset/agreement.html";
                }
            }
        }

        return "";
    }

    /**
     * Mirrors getUserAgreementLocalPath for privacy assets. With AppLocation 1 and language "ja",
     * it tries "privacy_ja.html" and then privacy.html.
     */
    private static String getPrivacyPolicyLocalPath(Context context, String filepath) {
        boolean fromService = ConstantReader.getAdsContantValueInt("AppLocation", 0) == 1 ? true : false;

        if (!fromService) {
            String iso = "cn";
            if (iso.equalsIgnoreCase(filepath) && FilesUtil.assetFileExists(context, "privacy.html")) {
                return "file:///android_asset/privacy.html";
            }
        } else {
            String isocache = filepath.toLowerCase(Locale.ENGLISH);

            // 优先按语言查找assets中的文件
            if (FilesUtil.assetFileExists(context, "privacy" + "_" + isocache + ".html")) {
                return "file:///android_asset/privacy" + "_" + isocache + ".html";
            } else {
                if (FilesUtil.assetFileExists(context, "privacy.html")) {
                    return "file:///android_asset/privacy.html";
                }

            }
        }
        return "";
    }

    /**
     * Builds two lines of the form "class.method() line N: ", each preceded by a newline, for the
     * error log in isAllowCollectUserInfoNorLogError.
     */
    private static String getStackTrace() {
        final StringBuffer sb = new StringBuffer();
        // The fixed depths 4 and 5 assume this method is reached only through
        // isAllowCollectUserInfoNorLogError; another call path shifts which frames are reported.
        StackTraceElement ste = Thread.currentThread().getStackTrace()[4];
        StackTraceElement ste2 = Thread.currentThread().getStackTrace()[5];
        sb.append("\n");
        sb.append(ste.getClassName()).append(".");
        sb.append(ste.getMethodName()).append("() line ");
        sb.append(ste.getLineNumber()).append(": ");
        sb.append("\n");
        sb.append(ste2.getClassName()).append(".");
        sb.append(ste2.getMethodName()).append("() line ");
        sb.append(ste2.getLineNumber()).append(": ");
        return sb.toString();
    }
}
