/*
 * Builds the encrypted URL that the feedback web page is loaded from. getUrl takes device, app and
 * locale fields from getURLParamsBan and URL-encodes them into a query on the feedback path,
 * adding version=1.0 for net groups other than O. It then prefixes the "feedback" business host
 * and hands that URL, with the CSRF token, to EncryptTool, whose output is returned. getLanguage
 * reduces the device locale to one code from a fixed set.
 */
package com.common.feedback.utils;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.android.volley.EncryptTool;
import com.common.common.AppType;
import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.UnionIdUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class FeedbackUrlUtils {
    private static final String TAG = "FeedbackUrlUtils";

    private final static String UmengID = "appid"; // 友盟ID
    private final static String PackageName = "pkgid";//包名
    private final static String AppVersion = "appver";//app版本号
    private final static String DeviceID = "deviceid";//设备ID
    private final static String Channel = "chnl";//产品渠道号
    private final static String Language = "lang";//系统语言
    private final static String DeviceMode = "devicemodel";//设备型号 Manufacturer,product,brand,model
    private final static String DeviceOS = "os";//设备操作系统
    private final static String DeviceOSVersion = "osver";//设备系统版本
    private final static String IsRot = "isroot";//是否ROOT
    private final static String feedSupport = "feedsupport";//反馈图片支持
    private final static String proxy = "proxy";//“1”走SDK,其它情况下走AppID
    private final static String styleType ="styletype"; //反馈的分组样式

    private final static String DevVersion = "devver"; //反馈UI对接的版本号

    /**
     * The csrf_token goes to EncryptTool together with the full URL, so callers must keep the same
     * token for the page, as FeedBackProviderImpl does.
     */
    public static String getUrl(Context context, String csrf_token) {

        String urlPath;
        String ckUrlPath = null;
        Map<String, String> paramsMap = getURLParamsBan(context);

        StringBuilder stringBuilder = new StringBuilder("/FeedbackServer/feedback/new.do");
        if (!paramsMap.isEmpty()) {
            stringBuilder.append("?");

            // HashMap order is unspecified, so parameter order in the query can vary. '&' is
            // written only between entries, e.g. a=1&b=2 with no trailing separator.
            Iterator<Map.Entry<String, String>> iter = paramsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();

                stringBuilder.append(entry.getKey());
                stringBuilder.append('=');
                stringBuilder.append(urlEncode(entry.getValue()));
                if (iter.hasNext()) {
                    stringBuilder.append('&');
                }
            }
            // 如果是O环境或者空，则不需要再追加
            String grayBy = NetHost.getInstance().getNetGroup().toUpperCase();
            if(!grayBy.equals("") && !grayBy.equals("O")){
                stringBuilder.append('&');
                stringBuilder.append("version");
                stringBuilder.append('=');
                stringBuilder.append(urlEncode("1.0"));
            }
            urlPath = stringBuilder.toString();
        } else {
            urlPath = null;
        }
        String bizHost = NetHost.getInstance().getBizHost("feedback");
        if(urlPath != null){
            // The caller receives the encrypted form of host, path and query; the plain URL is
            // only built here and never returned.
            ckUrlPath = EncryptTool.getEncryptUrlPathFromOrigin((bizHost + urlPath), csrf_token);
        }
        UserAppHelper.LogD(TAG, "URL：" + ckUrlPath);
        return ckUrlPath;
    }

    /**
     * SDK apps add proxy=1 and send their dbtId as appid. Other app types send the Umeng key as
     * appid and omit proxy.
     */
    private static Map<String, String> getURLParamsBan(Context context) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put(DeviceID, UserAppHelper.getDeviceId(false));
        if (AppType.SDK.equals(UserAppHelper.getAppType())) {
            paramsMap.put(proxy, "1");
            paramsMap.put(UmengID, UnionIdUtils.getDbtId(context));
        } else {
            paramsMap.put(UmengID, UserAppHelper.getUmengAppKey());
        }
        paramsMap.put(PackageName, UserAppHelper.getAppPkgName(context));
        paramsMap.put(AppVersion, UserAppHelper.getVersionName(context));
        paramsMap.put(DevVersion, "1.1");
        // Joins four build fields with commas using English formatting, e.g.
        // "acme,prod1,brand1,model1". Values are URL-encoded later, so the commas arrive as %2C.
        paramsMap.put(DeviceMode, String.format(Locale.ENGLISH, "%s,%s,%s,%s", Build.MANUFACTURER, Build.PRODUCT, Build.BRAND,
                Build.MODEL));
        paramsMap.put(DeviceOS, "1");
        paramsMap.put(DeviceOSVersion, UserAppHelper.getOsVersion());
        paramsMap.put(Channel, UserAppHelper.getAppChannelStatic());
        paramsMap.put(Language, getLanguage());
        paramsMap.put(IsRot, UserAppHelper.isRootSystem() ? "1" : "0");

        // feedsupport and styletype are added only when enabled or non-empty, so the server sees
        // them absent rather than empty.
        if (ConstantReader.getAdsContantValueBool("isFeedbackSupportImage", false)) {
            paramsMap.put(feedSupport, "1");
        }
        String grayBy = NetHost.getInstance().getNetGroup(); // 反馈的分组样式
        if (!TextUtils.isEmpty(grayBy)) {
            paramsMap.put(styleType, grayBy);
        }
        return paramsMap;
    }

    /**
     * A null value becomes "", so the field still appears as key= in the query. If the encoding
     * exception occurs, the raw value is used unencoded.
     */
    private static String urlEncode(String value) {
        try {
            if (value == null) {
                return "";
            }
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String getLanguage() {
        Locale locale;
        // On API 24 and up the first entry of the user's locale list is used; earlier versions
        // fall back to the single default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        // Chinese splits on region: zh_TW or zh_HK give "zh-TW", and any other zh locale such as
        // zh_CN gives "zh".
        if (language.contains("zh")) {
            if (locale.toString().contains("zh_TW") || locale.toString().contains("zh_HK")) {
                language = "zh-TW"; // 繁体
            } else {
                language = "zh";
            }
        } else if (Locale.ENGLISH.getLanguage().equals(language) || Locale.UK.getLanguage().equals(language) || Locale.US.getLanguage().equals(language)) {
            language = "en";
        } else if (Locale.FRANCE.getLanguage().equals(language) || Locale.FRENCH.getLanguage().equals(language)) {
            language = "fr";
        } else if (Locale.ITALIAN.getLanguage().equals(language) || Locale.ITALY.getLanguage().equals(language)) {
            language = "it";
        } else if (Locale.GERMAN.getLanguage().equals(language) || Locale.GERMANY.getLanguage().equals(language)  || Locale.GERMAN.getLanguage().equals(language)) {
            language = "de";
        } else if (Locale.KOREAN.getLanguage().equals(language) || Locale.KOREA.getLanguage().equals(language)) {
            language = "ko";
        } else if (Locale.JAPAN.getLanguage().equals(language) || Locale.JAPANESE.getLanguage().equals(language)) {
            language = "ja";
        }else if ("ru".equalsIgnoreCase(language)) {
            language = "ru";
        }else if ("es".equalsIgnoreCase(language)) {
            language = "es";
        }else if ("pt".equalsIgnoreCase(language)) {
            language = "pt";
        }else if ("ms".equalsIgnoreCase(language)) {
            language = "ms";
        }else if ("in".equalsIgnoreCase(language)) {
            language = "in";
        } else {
            language = "other";
        }
        return language;
    }
}
