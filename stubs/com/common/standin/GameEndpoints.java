package com.common.standin;

import com.common.common.utils.AESCrypt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the maker's servers behind the game bridge (com.common.game): resource update
 * ("ops" OpsServ/getUpdateInfo.do), cloud archive upload and pull ("cloudarchive" reportData /
 * getData, then the save file from "cdn-archive"), AIGC ask ("aigc-saas"), share config
 * ("share-v2" ShareServ/getShare.do), IP location ("dads" dbt/getIpLocation.do) and the country
 * code of the IP ("ops" dbt/getMyArea.do). It answers
 * from what it holds: resource updates, share configs, IP locations and AIGC access keys given
 * through the Java calls below, and the archives the app uploaded. The AIGC service itself can't
 * be had: after checking the sign and keys it answers the question's own text (chat) or a vector
 * computed from it (embeddings).
 */
public class GameEndpoints implements StandInServer.Area {
    // CloudArchiveHelper 解密应答用的 key / iv
    static final String ARCHIVE_KEY = "AES_KEY_PLACEHOLDER";
    static final String ARCHIVE_IV = "0000000000000000";
    // 与 AIGCHelper.SIGN_ENCRYPT 及其 key 相同：签名 = md5(正文 + 解出的串)
    static final String AIGC_SIGN_ENCRYPT = "EF89Z57oKIzrhq1mpEs8QGRluJZQ4FwNg9D147FJ0fA=";
    static final String AIGC_SIGN_KEY = "YOUR_AES_KEY_16B";
    static final String AIGC_PATH = "/AIGCChatOpenServ/saas/";

    private StandInServer server;
    private final Map<String, String> resUpdates = new ConcurrentHashMap<>();
    private final Map<String, String> archives = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> shares = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> ipLocations = new ConcurrentHashMap<>();
    private final Map<String, String> ipCountryCodes = new ConcurrentHashMap<>();
    private final Map<String, String> aigcKeys = new ConcurrentHashMap<>();
    /** 收到的资源更新请求（ENCODE_DATA 解码后的 JSON） */
    public final List<String> resRequests = Collections.synchronizedList(new ArrayList<String>());
    /** 收到的 AIGC 提问正文 */
    public final List<String> aigcAsks = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.handle("/OpsServ/getUpdateInfo.do", this::resUpdate);
        server.handle("/CloudArchiveServ/device/reportData", this::reportData);
        server.handle("/CloudArchiveServ/device/getData", this::getData);
        server.handle("/ShareServ/getShare.do", this::share);
        server.handle("/dbt/getIpLocation.do", this::ipLocation);
        server.handle("/dbt/getMyArea.do", this::myArea);
        addAigcModel("gpt-3.5", "text");
    }

    /** 包名 + 版本号的资源有新版本，放在 baseUrl 下 */
    public GameEndpoints putResUpdate(String pkg, String appVer, String baseUrl) {
        resUpdates.put(pkg + "|" + appVer, baseUrl);
        return this;
    }

    /** 某应用（dbtId）的分享配置；lang 为 null 时适用于任何语言 */
    public GameEndpoints putShare(String dbtId, String lang, String shareUrl, String gameDesc, String friendRoomUrl, String friendRoomDesc) throws Exception {
        shares.put(dbtId + "|" + (lang == null ? "" : lang), new JSONObject().put("code", "0").put("shareUrl", shareUrl)
                .put("gameDesc", gameDesc).put("friendRoomUrl", friendRoomUrl).put("friendRoomDesc", friendRoomDesc));
        return this;
    }

    /** 某 IP 的所在地 */
    public GameEndpoints putIpLocation(String ip, String country, String province, String city) throws Exception {
        ipLocations.put(ip, new JSONObject().put("ip", ip).put("country", country).put("province", province).put("city", city));
        return this;
    }

    /** 某 IP 所在国家/地区的代码（如 "CN"） */
    public GameEndpoints putIpCountryCode(String ip, String countryCode) {
        ipCountryCodes.put(ip, countryCode);
        return this;
    }

    public GameEndpoints putAigcAccessKey(String accessKeyId, String accessKeySecret) {
        aigcKeys.put(accessKeyId, accessKeySecret);
        return this;
    }

    /** 接口路径里带模型名和返回类型，每种组合登记一对（对话、向量）路径 */
    public GameEndpoints addAigcModel(String model, String returnType) {
        server.handle(AIGC_PATH + model + "/" + returnType, req -> aigc(req, model, false));
        server.handle(AIGC_PATH + model + "/embeddings/" + returnType, req -> aigc(req, model, true));
        return this;
    }

    private String resUpdate(StandInServer.Req req) throws Exception {
        String json = req.decoded("ENCODE_DATA");
        if (json == null || !"1.0".equals(req.param("pver"))) {
            return new JSONObject().put("code", -1).put("msg", "bad request").toString();
        }
        resRequests.add(json);
        JSONObject request = new JSONObject(json);
        String baseUrl = resUpdates.get(request.optString("pkg") + "|" + request.optString("appver"));
        return baseUrl == null ? new JSONObject().put("code", 0).toString() : new JSONObject().put("code", 1).put("msg", baseUrl).toString();
    }

    private String reportData(StandInServer.Req req) throws Exception {
        JSONObject request = archiveRequest(req);
        if (request == null || !request.has("kvmap")) {
            return archiveAnswer(new JSONObject().put("code", "-1").put("msg", "bad request"));
        }
        archives.put(archiveId(request), request.getString("kvmap"));
        return archiveAnswer(new JSONObject().put("code", "0000").put("msg", "success"));
    }

    private String getData(StandInServer.Req req) throws Exception {
        JSONObject request = archiveRequest(req);
        if (request == null) {
            return archiveAnswer(new JSONObject().put("code", "-1").put("msg", "bad request"));
        }
        final String id = archiveId(request);
        if (!archives.containsKey(id)) {
            return archiveAnswer(new JSONObject().put("code", "-10").put("msg", "no archive"));
        }
        // 存档文件经 cdn-archive 取：路径由存档的标识算出
        String path = "archive/" + StandInServer.md5(id) + ".txt";
        server.handle("/" + path, r -> {
            r.contentType = "text/plain; charset=utf-8";
            return archives.get(id);
        });
        return archiveAnswer(new JSONObject().put("code", "0000").put("data", new JSONObject().put("downloadUrl", path)));
    }

    private JSONObject archiveRequest(StandInServer.Req req) throws Exception {
        String json = req.decoded("ENCODE_DATA");
        if (json == null || !"1.0".equals(req.param("apiVer"))) {
            return null;
        }
        JSONObject request = new JSONObject(json);
        return request.optString("dataKey").isEmpty() ? null : request;
    }

    private String archiveId(JSONObject request) {
        return request.optString("dbtId") + "/" + request.optString("deviceId") + "/" + request.optString("dataKey");
    }

    private String archiveAnswer(JSONObject answer) {
        return AESCrypt.encrypt(answer.toString(), ARCHIVE_KEY, ARCHIVE_IV);
    }

    private String share(StandInServer.Req req) throws Exception {
        String dbtId = req.param("dbtId");
        JSONObject config = shares.get(dbtId + "|" + req.param("lang"));
        if (config == null) {
            config = shares.get(dbtId + "|");
        }
        return config != null ? config.toString() : new JSONObject().put("code", "1").put("msg", "no share config").toString();
    }

    // 服务只在回环地址上监听，请求都来自 127.0.0.1（经代理时看 X-Forwarded-For）
    private static String clientIp(StandInServer.Req req) {
        return req.headers.containsKey("x-forwarded-for") ? req.headers.get("x-forwarded-for").split(",")[0].trim() : "127.0.0.1";
    }

    private String myArea(StandInServer.Req req) throws Exception {
        String code = ipCountryCodes.get(clientIp(req));
        return code != null ? new JSONObject().put("code", "0").put("country", code).toString()
                : new JSONObject().put("code", "1").put("msg", "unknown area").toString();
    }

    private String ipLocation(StandInServer.Req req) throws Exception {
        String ip = clientIp(req);
        JSONObject location = ipLocations.get(ip);
        return location != null ? new JSONObject().put("code", "0").put("data", location).toString()
                : new JSONObject().put("code", "1").put("msg", "no location for " + ip).toString();
    }

    private String aigc(StandInServer.Req req, String model, boolean embeddings) throws Exception {
        String keyId = req.headers.get("x-request-req-accesskeyid");
        String sign = StandInServer.md5(req.body + AESCrypt.decrypt(AIGC_SIGN_ENCRYPT, AIGC_SIGN_KEY, null));
        if (!sign.equalsIgnoreCase(req.headers.get("x-request-req-sdk-sign"))
                || keyId == null || !aigcKeys.containsKey(keyId) || !aigcKeys.get(keyId).equals(req.headers.get("x-request-req-accesskeysecret"))) {
            req.status = 401;
            return new JSONObject().put("code", 401).put("msg", "sign or access key error").toString();
        }
        aigcAsks.add(req.body);
        String text = askText(req.body);
        JSONObject data = new JSONObject().put("model", model);
        if (embeddings) {
            data.put("embedding", embedding(text));
        } else {
            data.put("content", text);
        }
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data).toString();
    }

    /** 提问的文字：messages 的最后一条、prompt 或 input，都没有时是整个正文 */
    private static String askText(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONArray messages = json.optJSONArray("messages");
            if (messages != null && messages.length() > 0) {
                return messages.getJSONObject(messages.length() - 1).optString("content");
            }
            return json.has("prompt") ? json.optString("prompt") : json.optString("input", body);
        } catch (Exception e) {
            return body;
        }
    }

    /** 16 维的字符直方图（按字符码取模），归一化 */
    private static JSONArray embedding(String text) throws Exception {
        double[] v = new double[16];
        for (int i = 0; i < text.length(); i++) {
            v[text.charAt(i) % 16] += 1;
        }
        double norm = 0;
        for (double d : v) norm += d * d;
        JSONArray out = new JSONArray();
        for (double d : v) out.put(norm == 0 ? 0 : d / Math.sqrt(norm));
        return out;
    }
}
