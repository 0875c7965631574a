package com.common.standin;

import com.common.common.utils.AESCrypt;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's online-config server (DbtRemoteConfig, business id "remotecfg") and
 * its failover-host config ("dr"). It holds the params, A/B event values, time zone and failover
 * hosts given to it through the Java calls below, and answers each request from them and from the
 * request, AES-encrypted the way OnlineConfigNew decrypts.
 */
public class OnlineConfigEndpoints implements StandInServer.Area {
    static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    static final String AES_IV = "0000000000000000";

    private final Map<String, String> params = new ConcurrentHashMap<>();
    private final Map<String, String> abValues = new ConcurrentHashMap<>();
    private volatile TimeZone zone = TimeZone.getDefault();
    private volatile String failoverHosts;
    /** 收到的在线参数请求（解码后的 JSON） */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** A/B 事件回调上报的值 */
    public final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void register(StandInServer server) {
        server.handle("/DbtRemoteConfig/getParameter/obtain", this::obtain);
        server.handle("/DbtRemoteConfig/getParameter/callback", this::callback);
        server.handle("/dr/drcfg", this::failover);
    }

    public OnlineConfigEndpoints putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** 事件名 → A/B 值：客户端读到这个参数名时把值回调上报 */
    public OnlineConfigEndpoints putAbValue(String event, String value) {
        abValues.put(event, value);
        return this;
    }

    public OnlineConfigEndpoints setZone(TimeZone zone) {
        this.zone = zone;
        return this;
    }

    /** 灾备域名：sdk、game 的新顶级域名，null 表示没有 */
    public OnlineConfigEndpoints setFailoverHosts(String sdkHost, String gameHost) throws Exception {
        failoverHosts = sdkHost == null ? null : new JSONObject().put("sdk", sdkHost).put("game", gameHost).toString();
        return this;
    }

    private String obtain(StandInServer.Req req) throws Exception {
        String json = req.decoded("ENCODE_DATA");
        JSONObject answer = new JSONObject();
        if (json == null || !StandInServer.md5(json).equalsIgnoreCase(req.param("sign"))) {
            answer.put("code", "1001").put("msg", "sign error");
            return AESCrypt.encrypt(answer.toString(), AES_KEY, AES_IV);
        }
        requests.add(json);
        JSONObject request = new JSONObject(json);
        long now = System.currentTimeMillis();
        JSONObject values = new JSONObject(new TreeMap<>(params));
        String hash = StandInServer.md5(values.toString());
        // 客户端带来的 cache_code 与当前参数一致时只告诉它用缓存
        if (hash.equals(request.optString("cache_code"))) {
            values = new JSONObject().put("resultCache", "same");
        }
        answer.put("code", "0000")
                .put("unixTimeStamp", now)
                .put("zoneTime", zoneTime(now))
                .put("paramValueMap", values)
                .put("resultHashCode", hash);
        if (request.optBoolean("client_callback")) {
            answer.put("abValueMap", new JSONObject(abValues));
        }
        return AESCrypt.encrypt(answer.toString(), AES_KEY, AES_IV);
    }

    private String callback(StandInServer.Req req) throws Exception {
        String value = req.decoded("ENCODE_DATA");
        boolean known = value != null && StandInServer.md5(value).equalsIgnoreCase(req.param("sign")) && abValues.containsValue(value);
        if (known) {
            callbacks.add(value);
        }
        return AESCrypt.encrypt(new JSONObject().put("code", known ? "0000" : "1002").toString(), AES_KEY, AES_IV);
    }

    private String failover(StandInServer.Req req) {
        return req.param("id") == null ? null : failoverHosts;
    }

    /** 如 "+08:00" */
    private String zoneTime(long now) {
        int minutes = zone.getOffset(now) / 60000;
        return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
