package com.common.standin;

import com.common.common.utils.AESCrypt;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's statistics servers: old counter/duration events ("oldevent"
 * /EventStatServ/report.do), ordered events (/EventStatSeqRTServ/report.do), new (NDS) event
 * batches ("event" /EventStatServ/reportByBody.do, body AES-ECB with the csrf-token key), user
 * info (/UserStatServ/reportV2), the attribution key-event config ("bvcfg" selectBuyConf) and the
 * attribution tracker ("datatrack" /DataTrackRecv/track/ascribe and trackBack). It keeps what it
 * received (read back through the getters) and answers from it and from what it was given
 * (registered event names, attribution config, install attribution).
 */
public class StatisticEndpoints implements StandInServer.Area {

    private static final String BUY_CONF_KEY = "YOUR_16_BYTE_KEY";   // AttributionEventReport
    private static final String IV = "0000000000000000";

    private final List<JsonObject> oldBatches = new ArrayList<>();
    private final List<JsonObject> orderBatches = new ArrayList<>();
    private final List<JsonObject> ndsBatches = new ArrayList<>();
    private final List<JsonObject> userInfos = new ArrayList<>();
    private final List<Map<String, String>> trackBacks = new ArrayList<>();
    private final Set<String> registeredEvents = new HashSet<>();
    private final Map<String, String> attributionConfigs = new HashMap<>();
    private final Map<String, JsonObject> ascribes = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        server.handle("/EventStatServ/report.do", req -> oldReport(req, oldBatches));
        server.handle("/EventStatSeqRTServ/report.do", req -> oldReport(req, orderBatches));
        server.handle("/EventStatServ/reportByBody.do", this::ndsReport);
        server.handle("/UserStatServ/reportV2", this::userInfoReport);
        server.handle("/DistributeConfigServ/buyConf/selectBuyConf", this::selectBuyConf);
        server.handle("/DataTrackRecv/track/ascribe", this::ascribe);
        server.handle("/DataTrackRecv/track/trackBack", this::trackBack);
    }

    // ---- what a test or the start command gives ----

    /** Event names the NDS server knows; once any are given, others are named in the answer's msg. */
    public synchronized void registerEvents(String... names) {
        Collections.addAll(registeredEvents, names);
    }

    /** The attribution key-event config (JSON text) served to the app with this app key. */
    public synchronized void setAttributionConfig(String appKey, String configJson) {
        attributionConfigs.put(appKey, configJson);
    }

    /** Install attribution for a device id: status ("organic" or not), media source, campaign, and
     *  the '&'-joined event names whose completion is reported back (install, key behaviour). */
    public synchronized void setAscribe(String deviceId, String state, String mediaSource, String campaign,
                                        String installEvents, String keyEvents) {
        JsonObject a = new JsonObject();
        a.addProperty("state", state);
        a.addProperty("mediaSource", mediaSource);
        a.addProperty("campaignName", campaign);
        a.addProperty("installEvents", installEvents);
        a.addProperty("keyEvents", keyEvents);
        ascribes.put(deviceId, a);
    }

    // ---- what it received ----

    /** Old counter/duration events: each item of every report's data, with the report's fields as "report". */
    public synchronized List<JsonObject> oldEvents() {
        return flatten(oldBatches, "data", "report");
    }

    /** Ordered events, in the order received. */
    public synchronized List<JsonObject> orderEvents() {
        return flatten(orderBatches, "data", "report");
    }

    /** NDS events (_event_name, _event_time, properties), each with its batch's global fields as "global". */
    public synchronized List<JsonObject> ndsEvents() {
        return flatten(ndsBatches, "data", "global");
    }

    /** User info records, in the order received. */
    public synchronized List<JsonObject> userInfos() {
        return new ArrayList<>(userInfos);
    }

    /** Attribution track-backs: the decoded query of each (eventType 1 install, 3 pay, 4 retention, 5 key). */
    public synchronized List<Map<String, String>> trackBacks() {
        return new ArrayList<>(trackBacks);
    }

    // ---- endpoints ----

    /** statVer, ENCODE_DATA, sign; the app counts an answer whose code is "0" as success. */
    private String oldReport(StandInServer.Req req, List<JsonObject> store) throws Exception {
        JsonObject bean = signedJson(req.decoded("ENCODE_DATA"), req.param("sign"));
        if (bean == null) {
            return "{\"code\":\"-1\",\"msg\":\"bad sign\"}";
        }
        synchronized (this) {
            // 同一批（uuid 相同）重发时不重复记录
            String uuid = str(bean, "uuid");
            for (JsonObject held : store) {
                if (uuid != null && uuid.equals(str(held, "uuid"))) {
                    return "{\"code\":\"0\",\"msg\":\"repeated\"}";
                }
            }
            store.add(bean);
        }
        return "{\"code\":\"0\",\"msg\":\"ok\"}";
    }

    /** Body: {apiVer, ENCODE_DATA, sign}, AES-ECB with the csrf-token key unless sent to a test server. */
    private String ndsReport(StandInServer.Req req) throws Exception {
        String body = req.body;
        String key = req.headers.get("csrf-token");
        if (key != null) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            body = new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
        }
        JsonObject outer = JsonParser.parseString(body).getAsJsonObject();
        String data = str(outer, "ENCODE_DATA");
        JsonObject batch = signedJson(data == null ? null : decode(data), str(outer, "sign"));
        if (batch == null) {
            return "{\"code\":1,\"msg\":\"bad sign\"}";
        }
        List<String> unknown = new ArrayList<>();
        synchronized (this) {
            ndsBatches.add(batch);
            JsonArray events = batch.has("data") ? batch.getAsJsonArray("data") : new JsonArray();
            for (JsonElement e : events) {
                String name = str(e.getAsJsonObject(), "_event_name");
                if (!registeredEvents.isEmpty() && !registeredEvents.contains(name) && !unknown.contains(name)) {
                    unknown.add(name);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", unknown.isEmpty() ? "" : "unregistered events: " + String.join(",", unknown));
        return answer.toString();
    }

    /** ENCODE_DATA, sign; "3009" when the record (_uuid) was already received. */
    private String userInfoReport(StandInServer.Req req) throws Exception {
        JsonObject info = signedJson(req.decoded("ENCODE_DATA"), req.param("sign"));
        if (info == null) {
            return "{\"code\":\"1001\",\"msg\":\"bad sign\"}";
        }
        synchronized (this) {
            String uuid = str(info, "_uuid");
            for (JsonObject held : userInfos) {
                if (uuid != null && uuid.equals(str(held, "_uuid"))) {
                    return "{\"code\":\"3009\",\"msg\":\"repeated\"}";
                }
            }
            userInfos.add(info);
        }
        return "{\"code\":\"0000\",\"msg\":\"\"}";
    }

    /** ENCODE_DATA {"_dbt_id": app key}; the answer is AES-encrypted with the key the app decrypts with. */
    private String selectBuyConf(StandInServer.Req req) throws Exception {
        JsonObject q = signedJson(req.decoded("ENCODE_DATA"), req.param("sign"));
        JsonObject answer = new JsonObject();
        String config;
        synchronized (this) {
            config = q == null ? null : attributionConfigs.get(str(q, "_dbt_id"));
        }
        if (config == null) {
            answer.addProperty("code", "0001");
            answer.addProperty("msg", q == null ? "bad sign" : "no attribution config");
        } else {
            answer.addProperty("code", "0000");
            JsonObject params = new JsonObject();
            params.addProperty("dbt_attribution_config", config);
            answer.add("paramValueMap", params);
        }
        return AESCrypt.encrypt(answer.toString(), BUY_CONF_KEY, IV);
    }

    /** ENCODE_DATA: "k=v&..." of the device's ids; answers the attribution held for deviceid, else organic. */
    private String ascribe(StandInServer.Req req) {
        Map<String, String> q = query(req.decoded("ENCODE_DATA"));
        JsonObject a;
        synchronized (this) {
            a = ascribes.get(q.get("deviceid"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0000");
        answer.addProperty("state", a == null ? "organic" : str(a, "state"));
        JsonObject track = new JsonObject();
        track.addProperty("mediaSource", a == null ? "organic" : str(a, "mediaSource"));
        track.addProperty("campaignName", a == null ? "" : str(a, "campaignName"));
        answer.add("trackData", track);
        JsonArray paras = new JsonArray();
        if (a != null) {
            addCallBack(paras, 0, str(a, "installEvents"));
            addCallBack(paras, 25, str(a, "keyEvents"));
        }
        answer.add("callBackParas", paras);
        return answer.toString();
    }

    private String trackBack(StandInServer.Req req) {
        Map<String, String> q = query(req.decoded("ENCODE_DATA"));
        if (q.get("eventType") == null) {
            return "{\"code\":\"0001\",\"msg\":\"no eventType\"}";
        }
        synchronized (this) {
            trackBacks.add(q);
        }
        return "{\"code\":\"0000\",\"msg\":\"ok\"}";
    }

    // ---- helpers ----

    /** The JSON object of text when its upper-case MD5 equals sign, else null. */
    private static JsonObject signedJson(String text, String sign) throws Exception {
        if (text == null || sign == null || !StandInServer.md5(text).equals(sign)) {
            return null;
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String decode(String encoded) {
        return new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String text) {
        Map<String, String> m = new HashMap<>();
        if (text == null) {
            return m;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                m.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void addCallBack(JsonArray paras, int event, String names) {
        if (names != null && !names.isEmpty()) {
            JsonObject p = new JsonObject();
            p.addProperty("callBackEvent", event);
            p.addProperty("callBackName", names);
            paras.add(p);
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Each item of every batch's array, with the batch's other fields under outerName. */
    private static List<JsonObject> flatten(List<JsonObject> batches, String arrayName, String outerName) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject batch : batches) {
            JsonObject outer = batch.deepCopy();
            outer.remove(arrayName);
            if (batch.has(arrayName)) {
                for (JsonElement e : batch.getAsJsonArray(arrayName)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.add(outerName, outer);
                    items.add(item);
                }
            }
        }
        return items;
    }
}
