/*
 * Maps business IDs to base URLs, IP addresses and CDN domains read from the bundled asset
 * urlGroup.json, and can swap the registrable domain of those URLs for disaster-recovery hosts. On
 * first use the singleton constructor reads the asset and decrypts it unless it already looks like
 * plain JSON. It then flattens the asset's arrays into config_map, one string map per section, and
 * applies any disaster-recovery config persisted in shared preferences. loadSafelyHost fetches a
 * fresh disaster-recovery config over Volley but only stores it; it takes effect when
 * cacheSafeHost next runs. Lookups return "" when the map, section or key is missing.
 */
package com.common.common.net;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserAppHelper;
import com.common.common.statistic.BuglyHelper;
import com.common.common.utils.AESCrypt;
import com.common.common.utils.Logger;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.UnionIdUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All configuration lives in instance fields that the private constructor fills once; nothing
 * re-reads urlGroup.json afterwards.
 */
public class NetHost {
    /**
     * Key passed to AESCrypt.decrypt in getDecryptConfig when the asset text is not plain JSON.
     */
    private static String API_KEY = "YOUR_API_KEY";
    private static volatile NetHost instance = null;
    private static String TAG = "COM-NetHost";
    /**
     * Maps each section name to a flat string map. "sdk" holds the keys bizId_domain,
     * bizId_accelerate and bizId_ip. "sdk_reverse" maps _domain_<url> and _accelerate_<url> back
     * to the bizId. Each game_key gets its own map, and "game_cdn" holds cdnKey_domain keys. The
     * field stays null if parsing fails before the map is created.
     */
    private HashMap<String, Map<String, String>> config_map;
    /**
     * Value of the root "group" field; getNetGroup turns null into "".
     */
    private String netGroup;
    /**
     * Replacement domains for sdk and game lookups, set by loadDiseaseConfig; when they are empty,
     * getTransferHost returns configured URLs unchanged.
     */
    private String configSDKHost;
    private String configGameHost;

    //单例模式
    public static NetHost getInstance() {
        // Double-checked locking: the volatile field makes the fully constructed instance visible
        // to threads that skip the lock, and the constructor runs at most once.
        if (instance == null) {
            synchronized (NetHost.class) {
                if (instance == null) {
                    instance = new NetHost();
                }
            }
        }
        return instance;
    }

    /**
     * Lines are concatenated with no separator, so line breaks in the asset are dropped. Any open
     * or read failure returns null, which getDecryptConfig passes through, so resolveBagData's
     * JSON parsing throws and is caught there.
     */
    public String getFromAssets(String fileName) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {
            inputReader = new InputStreamReader(UserAppHelper.curApp().getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line;
            String result = "";
            while ((line = bufReader.readLine()) != null) result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Looks up bizId + "_domain" in the sdk section and rewrites the result with configSDKHost;
     * for example, bizId "pay" reads key "pay_domain". A missing sdk section raises a
     * NullPointerException that the catch turns into "".
     */
    public String getBizHost(String bizId) {
        if (config_map != null) {
            try {
                Map<String, String> config_sdk = config_map.get("sdk");
                if (config_sdk.containsKey(bizId + "_domain")) {
                    String bizValue = getTransferHost(config_sdk.get(bizId + "_domain"), true);
                    Logger.LogD(TAG, String.format("当前通过接口getBizHost 获取的值为   BIZID = %s,VALUE = %s", bizId, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Same as getBizHost but reads the bizId + "_accelerate" key, which addSubMap stores only for
     * non-empty values, so an empty accelerate entry reads as absent.
     */
    public String getBizHostAccelerate(String bizId) {
        if (config_map != null) {
            try {
                Map<String, String> config_sdk = config_map.get("sdk");
                if (config_sdk.containsKey(bizId + "_accelerate")) {
                    String bizValue = getTransferHost(config_sdk.get(bizId + "_accelerate"), true);
                    Logger.LogD(TAG, String.format("当前通过接口getBizHostAccelerate 获取的值为   BIZID = %s,VALUE = %s", bizId, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "bizId accelerate 不存在，请检查 bizId accelerate 业务");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Reverse lookup used by getBizIdFromHost: the key "_domain_" + host in sdk_reverse gives the
     * bizId whose configured domain equals host exactly, as written before any disaster-recovery
     * rewrite.
     */
    private String getHostBizId(String host) {
        if (config_map != null) {
            try {
                Map<String, String> config_sdk = config_map.get("sdk_reverse");
                if (config_sdk.containsKey("_domain_" + host)) {
                    String bizValue = config_sdk.get("_domain_" + host);
                    Logger.LogD(TAG, String.format("当前通过接口getBizHostReverse 获取的值为   host = %s,VALUE = %s", host, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "getHostBizId host 不存在，请检查 host");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 host 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Counterpart of getHostBizId for accelerate URLs, keyed "_accelerate_" + host.
     */
    private String getAccelerateHostBizId(String host) {
        if (config_map != null) {
            try {
                Map<String, String> config_sdk = config_map.get("sdk_reverse");
                if (config_sdk.containsKey("_accelerate_" + host)) {
                    String bizValue = config_sdk.get("_accelerate_" + host);
                    Logger.LogD(TAG, String.format("当前通过接口getBizHostReverse 获取的值为   host = %s,VALUE = %s", host, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "getAccelerateHostBizId host 不存在，请检查 host");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 host 报错");
                return "";
            }
        }
        return "";
    }

    public String getBizIdFromHost(String bizHost) {
        String bizId = null;
        if (!TextUtils.isEmpty(bizHost)) {
            try {
                URL mUrl = new URL(bizHost);
                String protocol = mUrl.getProtocol();
                String host = mUrl.getHost();
                int port = mUrl.getPort();
                //端口未指定时为-1，此时不拼接端口
                String realHost = protocol + "://" + host + (port == -1 ? "" : (":" + port));
                bizId = getHostBizId(realHost);
                if (!TextUtils.isEmpty(bizId)) {
                    return bizId;
                } else {
                    bizId = getAccelerateHostBizId(realHost);
                    if (!TextUtils.isEmpty(bizId)) {
                        return bizId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A miss yields null here, unlike the other lookups, which return "".
        return null;
    }

    /**
     * Inverts addSubMap: each domain value, and each non-empty accelerate value, becomes a key
     * pointing back to its biz. When two entries share a URL, the later one in the array wins. A
     * missing "biz" field throws and aborts the whole resolveBagData pass.
     */
    private void addReverseSubMap(JSONArray array, Map<String, String> mConfigSub) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject biz = array.getJSONObject(i);
            String bizId = biz.getString("biz");
            if (biz.has("domain")) {
                String domainValue = biz.getString("domain");
                mConfigSub.put("_domain_" + domainValue, bizId);
            }

            if (biz.has("accelerate")) {
                String accValue = biz.getString("accelerate");
                if (!TextUtils.isEmpty(accValue)) {
                    mConfigSub.put("_accelerate_" + accValue, bizId);
                }
            }
        }
    }

    /**
     * Reads the URL of the entry with biz "dr" without passing it through getTransferHost, so the
     * config endpoint itself is never rewritten.
     */
    private String getDiseaseHost() {
        if (config_map != null) {
            try {
                String bizValue;
                Map<String, String> config_sdk = config_map.get("sdk");
                if (config_sdk.containsKey("dr_domain")) {
                    bizValue = config_sdk.get("dr_domain");
                    Logger.LogD(TAG, String.format("当前通过接口获取灾备域名的取值为   BIZID = %s,VALUE = %s", "dr", bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the raw ip value stored for bizId; IPs are not rewritten.
     */
    public String getBizIp(String bizId) {
        if (config_map != null) {
            try {
                Map<String, String> config_sdk = config_map.get("sdk");
                if (config_sdk.containsKey(bizId + "_ip")) {
                    String bizValue = config_sdk.get(bizId + "_ip");
                    Logger.LogD(TAG, String.format("当前通过接口getBizIp 获取的值为   BIZID = %s,VALUE = %s", bizId, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * gameKey selects a per-game section; an unknown gameKey gives a null section, whose
     * containsKey call throws and is caught as "". Results are rewritten with configGameHost, not
     * the sdk host.
     */
    public String getGameBizDomain(String gameKey, String bizId) {
        if (config_map != null) {
            try {
                Map<String, String> config_game_sdk = config_map.get(gameKey);
                if (config_game_sdk.containsKey(bizId + "_domain")) {
                    String bizValue = getTransferHost(config_game_sdk.get(bizId + "_domain"), false);
                    Logger.LogD(TAG, String.format("当前通过接口getGameBizDomain 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, bizId, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    /**
     * CDN domains come from the game_cdn section and use the game replacement host.
     */
    public String getGameCDNDomain(String cdnKey) {
        if (config_map != null) {
            try {
                Map<String, String> config_game_sdk = config_map.get("game_cdn");
                if (config_game_sdk.containsKey(cdnKey + "_domain")) {
                    String bizValue = getTransferHost(config_game_sdk.get(cdnKey + "_domain"), false);
                    Logger.LogD(TAG, String.format("getGameCDNDomain 获取的值为 = %s", bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "bizId 不存在，请检查 bizId");
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    public String getGameBizIp(String gameKey, String bizId) {
        if (config_map != null) {
            try {
                Map<String, String> config_game_sdk = config_map.get(gameKey);
                if (config_game_sdk.containsKey(bizId + "_ip")) {
                    String bizValue = config_game_sdk.get(bizId + "_ip");
                    Logger.LogD(TAG, String.format("当前通过接口getGameBizIp 获取的值为 GAMEKEY = %s, BIZID = %s,VALUE = %s", gameKey, bizId, bizValue));
                    return bizValue;
                } else {
                    Logger.LogD(TAG, "gameKey bizId 不存在，请检查 gameKey_bizId = " + gameKey + "_" + bizId);
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.LogE(TAG, "获取 bizId 报错");
                return "";
            }
        }
        return "";
    }

    public String getNetGroup() {
        return netGroup == null ? "" : netGroup;
    }

    /**
     * isSdkOrGame true selects configSDKHost and false selects configGameHost; an empty or null
     * host leaves domain untouched.
     */
    private String getTransferHost(String domain, boolean isSdkOrGame) {
        if (isSdkOrGame) {
            if (!TextUtils.isEmpty(configSDKHost)) {
                return transferUrlHost(domain, configSDKHost);
            } else {
                return domain;
            }
        } else {
            if (!TextUtils.isEmpty(configGameHost)) {
                return transferUrlHost(domain, configGameHost);
            } else {
                return domain;
            }
        }
    }

    private String transferUrlHost(String urlStr, String cHost) {
        String result = urlStr;
        try {
            URL url = new URL(urlStr);
            String host = url.getHost();
            String topDomain = "";
            // "com.cn" is checked before the list below. Otherwise "a.b.com.cn" would match "cn",
            // strip to "a.b.com" and replace only "com.cn"; with this check, replaceStr is
            // "b.com.cn".
            if (host.endsWith("com.cn")) {
                topDomain = "com.cn";
            } else {
                // Uses a plain endsWith test and takes the first match in list order; if no top
                // domain is found, the result stays equal to urlStr.
                List<String> domainStr = Arrays.asList("com", "cn", "pw", "net");
                for (String str : domainStr) {
                    if (host.endsWith(str)) {
                        topDomain = str;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(topDomain)) {
                Logger.LogE(TAG, "注意，未找到对应的顶级域名");
            } else {
                // Removes only the trailing ".topDomain" from the host, so the label found next
                // is the one directly before the top domain.
                if (host.endsWith("." + topDomain)) {
                    host = host.substring(0, host.length() - topDomain.length() - 1);
                }
                // A host with no dot left splits into one element, the whole host; for example,
                // "foo.com" strips to "foo" and gives replaceStr "foo.com".
                List<String> subHosts = Arrays.asList(host.split("\\."));
                if (subHosts.size() > 0) {
                    String replaceStr = subHosts.get(subHosts.size() - 1) + "." + topDomain;
                    // Pattern.quote makes the dots literal and Matcher.quoteReplacement keeps any
                    // $ or \ in cHost literal; only the first occurrence in the whole URL string
                    // is replaced.
                    result = urlStr.replaceFirst(Pattern.quote(replaceStr), Matcher.quoteReplacement(cHost));
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            result = urlStr;
        }
        return result;
    }

    /**
     * Expects a JSON object with string fields "sdk" and "game". getString throws when a field is
     * missing, so if "game" is absent, configSDKHost is already updated while configGameHost keeps
     * its previous value.
     */
    private void loadDiseaseConfig(String sMsg) {
        try {
            JSONObject jsonObject = new JSONObject(sMsg);
            configSDKHost = jsonObject.getString("sdk");
            configGameHost = jsonObject.getString("game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the config that loadSafelyHost saved under APP_DISEASE_CONFIG_HOST; the constructor
     * calls it once, and calling it again picks up a newer saved response.
     */
    public void cacheSafeHost() {
        String realConfig = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "APP_DISEASE_CONFIG_HOST", "");
        if (!TextUtils.isEmpty(realConfig)) {
            Logger.LogD(TAG, "当前加载的本地配置灾备host为= " + realConfig);
            loadDiseaseConfig(realConfig);
        } else {
            Logger.LogD(TAG, "当前本地未找到灾备配置");
        }
    }

    public void loadSafelyHost() {
        String appId = UnionIdUtils.getInstance().getUmengAppKey();
        // Locale.US keeps the formatting independent of the device locale; the app key becomes the
        // id query parameter appended to the disaster-recovery host.
        String urlTail = String.format(Locale.US, "/dr/drcfg?id=%s", appId);
        String diseaseHost = getDiseaseHost();
        // With no dr_domain configured, no request is made and the previously saved config stays
        // in place.
        if (TextUtils.isEmpty(diseaseHost)) {
            Logger.LogD(TAG, "当前未获取的在线灾备配置URL");
        } else {
            String fullUrl = diseaseHost + urlTail;
            Response.Listener<String> listener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Logger.LogD(TAG, "当前获取的在线灾备配置为" + response);
                    if (!TextUtils.isEmpty(response)) {
                        // Only non-empty responses are persisted; the body is stored as-is and not
                        // parsed here, so current hosts are unaffected until cacheSafeHost runs.
                        SharedPreferencesUtil.getInstance().setString("APP_DISEASE_CONFIG_HOST", response);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.LogD(TAG, "当前获取的在线灾备配置请求失败...");
                }
            };
            StringRequest request = new StringRequest(fullUrl, listener, errorListener) {
                protected boolean useFrameworkEncryption() {
                    return true;
                }
            };
            Logger.LogD(TAG, "即将请求灾备网络在线配置");
            // The request is queued asynchronously, so this method returns before any response
            // arrives.
            VolleySingleton.getInstance(UserAppHelper.curApp()).addToRequestQueue(request);
        }
    }

    /**
     * resolveBagData handles its own errors, so a parsing failure leaves config_map null or partly
     * filled, lookups return "", and cacheSafeHost still runs.
     */
    private NetHost() {
        try {
            resolveBagData();
            cacheSafeHost();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogE("当前域名文件解析失败，请检查！！！");
        }
    }

    /**
     * Text containing "appId" is taken as plain JSON and returned unchanged; anything else is
     * decrypted with API_KEY. A decryption failure returns the input, and null or empty input is
     * returned as is.
     */
    public String getDecryptConfig(String config) {
        String configJson = config;
        if (!TextUtils.isEmpty(config)) {
            if (!configJson.contains("appId")) {
                try {
                    configJson = AESCrypt.decrypt(configJson, API_KEY, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return configJson;
    }

    private void addSubMap(JSONArray array, Map<String, String> mConfigSub) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject biz = array.getJSONObject(i);
            String bizId = biz.getString("biz");
            if (biz.has("domain")) {
                String domainValue = biz.getString("domain");
                mConfigSub.put(bizId + "_domain", domainValue);
            }

            if (biz.has("accelerate")) {
                String accValue = biz.getString("accelerate");
                if (!TextUtils.isEmpty(accValue)) {
                    mConfigSub.put(bizId + "_accelerate", accValue);
                }
            }
            if (biz.has("ip")) {
                String ip_value = biz.getString("ip");
                mConfigSub.put(bizId + "_ip", ip_value);
            }
        }
    }

    /**
     * Any exception is caught and reported here, so config_map keeps whatever sections were added
     * before the failure.
     */
    private void resolveBagData() throws Exception {
        try {
            String fromAssets = getFromAssets("urlGroup.json");
            String decryptConfig = getDecryptConfig(fromAssets);
            JSONObject root = new JSONObject(decryptConfig);
            if (Logger.isShowLog()) {
                Logger.LogD(TAG, "当前数据为=\n" + root.toString(4));
            }
            JSONArray sdkArray;
            JSONArray gameArray;
            JSONArray sdkReverseArray;
            // The fields "group", "sdk", "game" and "game_cdn" are required; getString and
            // getJSONArray throw when one is missing.
            netGroup = root.getString("group");

            sdkArray = root.getJSONArray("sdk");
            // The map is created only after group and sdk are read, so a failure there leaves
            // config_map null.
            config_map = new HashMap<>();

            Map<String, String> mConfigSub = new HashMap<>();
            addSubMap(sdkArray, mConfigSub);
            config_map.put("sdk", mConfigSub);

            // Reads the same "sdk" array a second time to build the reverse map.
            sdkReverseArray = root.getJSONArray("sdk");
            Map<String, String> mConfigSubReverse = new HashMap<>();
            addReverseSubMap(sdkReverseArray, mConfigSubReverse);
            config_map.put("sdk_reverse", mConfigSubReverse);

            gameArray = root.getJSONArray("game");
            for (int i = 0; i < gameArray.length(); i++) {
                Map<String, String> mConfigGame = new HashMap<>();
                JSONObject game = gameArray.getJSONObject(i);
                String gameKey = game.getString("game_key");
                JSONArray gameBizs = game.getJSONArray("domains");
                addSubMap(gameBizs, mConfigGame);
                // Game keys share config_map with the fixed section names. A game_key of "sdk" or
                // "sdk_reverse" replaces that section, and a later duplicate game_key replaces an
                // earlier one. "game_cdn" is put after this loop and would overwrite a game of
                // that name.
                config_map.put(gameKey, mConfigGame);
            }

            Map<String, String> cdnGameConfig = new HashMap<>();
            JSONArray jsonGameCdn = root.getJSONArray("game_cdn");
            for (int j = 0; j < jsonGameCdn.length(); j++) {
                JSONObject cdnSgl = jsonGameCdn.getJSONObject(j);
                String cdnKey = cdnSgl.getString("cdn_key");
                // CDN entries without a domain are skipped.
                if (cdnSgl.has("domain")) {
                    String domainValue = cdnSgl.getString("domain");
                    cdnGameConfig.put(cdnKey + "_domain", domainValue);
                }
            }
            config_map.put("game_cdn", cdnGameConfig);

            Logger.LogD(TAG, "CONFIG MAP = " + config_map.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported through BuglyHelper with a fixed message and the caught
            // exception's cause.
            BuglyHelper.postCatchedException(new Throwable("Resolve urlseparate error", e.getCause()));
        }

    }
}
