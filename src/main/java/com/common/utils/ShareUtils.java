/*
 * Fetches share links and descriptions from the remote share service and caches them in the
 * private COMMON_SHARE_SPCONFIG preferences file, which the four getters read back with
 * caller-supplied defaults. getShareConfig builds a GET query from the app key, both channels, the
 * language from getLanguage and the share version, then queues it on the shared Volley queue. Only
 * a JSON response whose code is "0" writes the cached fields; until one arrives the getters return
 * their defaults. The request is asynchronous, so a getter called right after getShareConfig may
 * still see old or default values.
 */
package com.common.utils;

import android.content.SharedPreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.net.NetHost;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.Logger;
import com.common.common.utils.UnionIdUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 分享助手
 */
public class ShareUtils {
    /**
     * Sent as the shareVer query parameter; it is not final, so a change must be made before
     * getShareConfig runs.
     */
    public static String DOBEST_SHARE_SHAREVERSION= "1.0";

    /**
     * Starts from the device's language-only code and overrides it for two language codes: 2
     * yields "zh-TW" and 22 yields "id", whatever the language string was; any other code returns
     * the language unchanged.
     */
    public static String getLanguage(){
        Logger.LogD("COM-ShareHelper", "getLanguage");
        String language = LocaleUtils.getInstance().getLocaleOnlyLanguage(UserApp.curApp());
        int languageCode = LocaleUtils.getInstance().getLanguageCode(UserApp.curApp());
        Logger.LogD("COM-ShareHelper", "language:"+language + ",languageCode:"+languageCode);
        if (2 == languageCode) {
            language = "zh-TW";
        } else if (22 == languageCode) {
            language = "id";
        }
        Logger.LogD("COM-ShareHelper", "getLanguage---result:"+language);
        return language;
    }

    //获取分享内容和分享Url
    public static void getShareConfig(){
        Logger.LogD("COM-ShareHelper","dai-responseMessage initConfig");
        String umengAppKey = UnionIdUtils.getInstance().getUmengAppKey();
        String chl = UserApp.curApp().getAppChannel();
        String oriChl = UserApp.curApp().getUmengChannel();
        String lang = getLanguage();
        String shareVer = DOBEST_SHARE_SHAREVERSION;

        // The host for the "share-v2" service comes from NetHost; the query values are appended
        // exactly as returned by their sources.
        String url = NetHost.getInstance().getBizHost("share-v2");
        url += "/ShareServ/getShare.do?"
                + "dbtId=" + umengAppKey+ "&chnl=" + chl
                + "&oriChnl=" + oriChl + "&lang=" + lang+ "&shareVer=" + shareVer;
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String responseContent) {
                Logger.LogD("COM-ShareHelper","dai-responseContent"+responseContent);
                Gson gson = new Gson();
                // Gson returns null for an empty body, hence the null check; values are typed as
                // strings, so the code field is compared with the text "0".
                HashMap<String,String> map = gson.fromJson(responseContent,new TypeToken<HashMap<String,String>>(){}.getType());
                if(map!=null){
                    if("0".equals(map.get("code"))){
                        String shareUrl = map.get("shareUrl");
                        String gameDesc = map.get("gameDesc");
                        String friendRoomShareUrl = map.get("friendRoomUrl");
                        String friendRoomShareContent = map.get("friendRoomDesc");
                        // Mode 0 is MODE_PRIVATE; every getter below reads this same file name.
                        SharedPreferences sp = UserApp.curApp().getSharedPreferences("COMMON_SHARE_SPCONFIG", 0);
                        SharedPreferences.Editor e = sp.edit();
                        // A field missing from the response is put as null, which
                        // SharedPreferences treats as removing the key, so the matching getter
                        // then falls back to its default.
                        e.putString("shareUrl",shareUrl);
                        e.putString("gameDesc",gameDesc);
                        e.putString("friendRoomUrl",friendRoomShareUrl);
                        e.putString("friendRoomDesc",friendRoomShareContent);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        e.apply();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }){
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };

        VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue().add(stringRequest);
    }

    /**
     * Returns the cached shareUrl, or defaultUrl when no successful response has stored one.
     */
    public static String getShareUrl(String defaultUrl){
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(
                "COMMON_SHARE_SPCONFIG", 0);
        String url = sp.getString("shareUrl", defaultUrl);
        return url;
    }

    public static String getShareContent(String defalutContent){
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(
                "COMMON_SHARE_SPCONFIG", 0);
        String content =  sp.getString("gameDesc", defalutContent);
        return content;
    }

    /**
     * Same pattern as getShareUrl, reading the friendRoomUrl key.
     */
    public static String getFriendRoomShareUrl(String defaultUrl){
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(
                "COMMON_SHARE_SPCONFIG", 0);
        String url = sp.getString("friendRoomUrl", defaultUrl);
        return url;
    }

    public static String getFriendRoomShareContent(String defalutContent){
        SharedPreferences sp = UserApp.curApp().getSharedPreferences(
                "COMMON_SHARE_SPCONFIG", 0);
        String content =  sp.getString("friendRoomDesc", defalutContent);
        return content;
    }


}
