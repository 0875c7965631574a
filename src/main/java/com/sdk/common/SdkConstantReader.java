/*
 * Supplies SDK settings from two sources: public static fields read by reflection from a constants
 * class, and a JSON asset parsed into a cached map. init must run first: it loads the map and
 * switches the reflected class from the test class to the real one when the latter loads. Until
 * then the typed getters reflect on the test class and getValue returns null. Every reader falls
 * back to its default or null instead of throwing.
 */
package com.sdk.common;

import com.common.common.ConstantReader;
import com.common.common.UserAppHelper;
import com.common.common.utils.Logger;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

public class SdkConstantReader {

    /**
     * Class the typed getters reflect on; it starts as the test class and is reassigned only by
     * init.
     */
    public static String ConstantclassName = "com.sdk.common.ConstantTest";
    public static final String SDK_VERSION = "2.0.7";
    static String ConstantClass_Test = "com.sdk.common.ConstantTest";
    /**
     * Preferred by init; ConstantClass_Test is used when this class cannot be loaded.
     */
    static String ConstantClass      = "com.sdk.common.Constant";
    private static final String TAG = "COM-ConstantReader";
    public static final String[] PUB_CHANNEL_APPS = {
            "app.aligame.cn",
            "cn.goapk.market",
            "com.baidu.appsearch",
            "com.aspire.mm",
            "com.egame",
            "com.infinit.wostore.ui",
            "com.gionee.aora.market",
            "com.android.vending",
            "com.hiapk.marketpho",
            "com.huawei.appmarket",
            "com.qiyi.video",
            "com.lenovo.leos.appstore",
            "com.letv.app.appstore",
            "com.market2345",
            "com.qihoo.appstore",
            "com.m4399.gamecenter",
            "com.meizu.store",
            "com.mumayi.market.ui",
            "cn.ninegame.gamemanager.yz",
            "com.oppo.market",
            "com.sec.android.app.samsungapps",
            "com.sogou.androidtool",
            "com.tencent.android.qqdownloader",
            "com.bbk.appstore",
            "com.wandoujia.phoenix2",
            "com.xiaomi.market",
            "com.yingyonghui.market",
            "com.joinme.maindaemon",
            "com.amazon.venezia",
    };
    /**
     * Holds 29 entries, the same count as PUB_CHANNEL_APPS.
     */
    public static final String[] PUB_CHANNEL_TAGS = {"ali",
            "anzhi","baidu","yidong","tianyi","liantong","jinli","google","anzhuo",
            "huawei","iqiyi","lianxiang","letv","2345","360","4399","meizu","mumayi",
            "jiuyou","oppo","samsung","sougou","tencent","vivo","wandoujia","xiaomi",
            "yingyonghui","zte",
            "amazon"
    };

    /**
     * COM_ADSETTINGS配置
     *
     * @param varialName 变量名
     * @return 结果
     */
    public static boolean getAdsContantValueBool(String varialName, boolean defautlvalue) {
        boolean result = defautlvalue;
        try {
            // Any failure, such as a missing class or field, leaves the passed default in place.
            Class clzz = Class.forName(ConstantclassName);
            Field f = clzz.getField(varialName);
            // The field is static, so the argument to get is ignored; a field of another type
            // fails the cast, e.g. an int field read here yields defautlvalue.
            result = (boolean) f.get(clzz);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH,
                    "COMConstant不存在%s变量", varialName));
        }
        return result;
    }

    /**
     * COM_ADSETTINGS配置
     *
     * @param varialName 变量名
     * @return 结果
     */
    public static String getAdsContantValueString(String varialName, String defaultValue) {
        String result = defaultValue;
        try {
            Class clzz = Class.forName(ConstantclassName);
            Field f = clzz.getField(varialName);
            // A String field holding null returns null rather than defaultValue, since no
            // exception is thrown.
            result = (String) f.get(clzz);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH,
                    "COMConstant不存在%s变量", varialName));
        }
        return result;
    }

    /**
     * COM_ADSETTINGS配置
     *
     * @param varialName 变量名
     * @return 结果
     */
    public static int getAdsContantValueInt(String varialName, int defaultValue) {
        int result = defaultValue;
        try {
            Class clzz = Class.forName(ConstantclassName);
            Field f = clzz.getField(varialName);
            // A field of another boxed type, or a null Integer, throws here and the default is
            // returned.
            result = (int) f.get(clzz);
        } catch (Exception e) {
            UserAppHelper.LogD(ConstantReader.class.getName(), String.format(Locale.ENGLISH,
                    "COMConstant不存在%s变量", varialName));
        }
        return result;
    }

    public static void init(){
        // Parsed first, so getValue works even if neither constants class loads.
        constantCacheMap = paresConstantJson();
        boolean result = true;
        try {
            // Class.forName throws rather than returning null when the class is missing, so the
            // catch decides the fallback.
            Class clzz = Class.forName(ConstantClass);
            if (clzz == null){
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        if (result){
            ConstantclassName = ConstantClass;
            Logger.LogD(TAG,"COMConstant加载成功");
        } else {
            ConstantclassName = ConstantClass_Test;
        }
    }

    /**
     * Null until init runs, and stays null when the asset is missing or unparsable.
     */
    private static  Map<String, Object> constantCacheMap;

    public static String getValue(String key){
        if (null != constantCacheMap){
            // Gson parses untyped JSON numbers as Double, so a stored 3 comes back as "3.0";
            // absent keys and JSON null give null.
            return (null !=constantCacheMap.get(key)) ? constantCacheMap.get(key).toString() : null;
        } else {
            Logger.LogE(TAG,"配置文件出错");
        }
        return null;
    }

    /**
     * Reads the sdk.config asset, joins its lines without separators, and parses the text as a
     * JSON object; returns null on any read or parse error.
     */
    private static Map<String, Object> paresConstantJson() {
        Map<String, Object> resultMap = null;
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = UserAppHelper.curApp().getAssets().open("sdk.config");
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                buffer.append(line);
            }
            resultMap = new Gson().fromJson(buffer.toString(), Map.class);
        } catch (Exception e) {
            Logger.LogD(TAG,"配置文件解析失败, 检查是否没有配置:" + e.getMessage());
        } finally {
            // Each stream is closed in its own try so one failing close does not skip the others.
            if (null != is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != isr){
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (null != br){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return resultMap;
    }

}
