package com.common.standin;

import com.common.common.utils.AESCrypt;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's servers behind the SDK screens: app-update strategy ("remotecfg"
 * DbtRemoteConfig/appUpgrade/getStrategyInfo) and the APK it points to, in-game announcements
 * ("announcement" AnnouncementServ/announcement/getInfo) and their pictures (from "cdn"), the
 * feedback H5 page ("feedback" FeedbackServer/feedback/new.do) and what it submits, and the
 * sensitive-word check ("sensitivewordserv" sensitive/v1/text|image/check). It answers from the
 * updates, announcements and sensitive words given through the Java calls below and from each
 * request, encrypted the way the client decrypts each answer.
 */
public class UiEndpoints implements StandInServer.Area {
    // 各接口应答的 AES key / iv：与客户端解密时用的相同
    static final String UPGRADE_KEY = "YOUR_DECRYPT_PASSWORD";
    static final String ANNOUNCEMENT_KEY = "AES_KEY_PLACEHOLDER";
    static final String SENSITIVE_KEY = "REPLACE_WITH_KEY";
    static final String ZERO_IV = "0000000000000000";

    /** 一个升级策略；file_url、file_md5、file_size 由服务按 apk 算出 */
    public static class Upgrade {
        public String version;
        public String title = "";
        /** 更新内容，多行用 \n 分隔 */
        public String info = "";
        public String updateTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        /** 0 普通样式，1 样式一 */
        public int alertStyle = 0;
        public boolean force = false;
        public boolean fromStore = false;
        public byte[] apk = new byte[0];
    }

    /** 一条公告；图片公告的横竖屏图片从 cdn 取 */
    public static class Announcement {
        public int id;
        /** 1 文字，2 图片 */
        public int type = 1;
        /** 1 每次，2 只一次，3 每天一次 */
        public int frequency = 1;
        /** 1 关闭并退出游戏，2 只关闭 */
        public int clickBehavior = 2;
        public String title = "";
        /** HTML */
        public String content = "";
        /** 1 测试包可见，2 正式包可见 */
        public int state = 2;
        public byte[] horizontalPicture;
        public byte[] verticalPicture;
    }

    private StandInServer server;
    private final Map<String, JSONObject> upgrades = new ConcurrentHashMap<>();
    private final Map<String, Announcement> announcements = new ConcurrentHashMap<>();
    private final List<String> sensitiveWords = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger strategyIds = new AtomicInteger(1000);
    /** 收到的升级查询（ENCODE_DATA 解码后的 JSON） */
    public final List<String> upgradeRequests = Collections.synchronizedList(new ArrayList<String>());
    /** 收到的公告查询（解码后的 JSON） */
    public final List<String> announcementRequests = Collections.synchronizedList(new ArrayList<String>());
    /** 收到的敏感词检测（解码后的 JSON） */
    public final List<String> sensitiveRequests = Collections.synchronizedList(new ArrayList<String>());
    /** 反馈页提交的反馈（JSON：appid、deviceid、content、contact） */
    public final List<String> feedbacks = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.handle("/DbtRemoteConfig/appUpgrade/getStrategyInfo", this::upgrade);
        server.handle("/AnnouncementServ/announcement/getInfo", this::announcement);
        server.handle("/FeedbackServer/feedback/new.do", this::feedbackPage);
        server.handle("/FeedbackServer/feedback/commit.do", this::feedbackCommit);
        server.handle("/sensitive/v1/text/check", req -> sensitive(req, "text"));
        server.handle("/sensitive/v1/image/check", req -> sensitive(req, "img"));
    }

    /** 包名为 pkg 的应用有新版本 upgrade，其 APK 由本服务下载 */
    public UiEndpoints putUpgrade(String pkg, Upgrade upgrade) throws Exception {
        final byte[] apk = upgrade.apk;
        String path = "/appupdate/" + pkg + "_" + upgrade.version + ".apk";
        server.handle(path, req -> binary(req, "application/vnd.android.package-archive", apk));
        JSONObject info = new JSONObject().put("alert_style", upgrade.alertStyle).put("app_version", upgrade.version)
                .put("app_update_time", upgrade.updateTime).put("app_update_title", upgrade.title)
                .put("app_update_info", upgrade.info).put("alert_type", 0).put("file_size", size(apk.length))
                .put("file_url", path).put("file_md5", md5Hex(apk));
        upgrades.put(pkg, new JSONObject().put("strategy_id", String.valueOf(strategyIds.incrementAndGet()))
                .put("isUpdateStore", upgrade.fromStore ? 1 : 0).put("info", info)
                .put("control", new JSONObject().put("force_update", upgrade.force ? 0 : 1)));
        return this;
    }

    /** 应用 dbtId 的当前公告（dbtId 为 null 时适用于任何应用），替换之前的 */
    public UiEndpoints putAnnouncement(String dbtId, Announcement announcement) {
        final Announcement a = announcement;
        if (a.horizontalPicture != null) {
            server.handle(picturePath(a, "h"), req -> binary(req, "image/png", a.horizontalPicture));
        }
        if (a.verticalPicture != null) {
            server.handle(picturePath(a, "v"), req -> binary(req, "image/png", a.verticalPicture));
        }
        announcements.put(dbtId == null ? "" : dbtId, a);
        return this;
    }

    public UiEndpoints addSensitiveWords(String... words) {
        Collections.addAll(sensitiveWords, words);
        return this;
    }

    private String upgrade(StandInServer.Req req) throws Exception {
        String json = req.decoded("ENCODE_DATA");
        if (json == null) {
            return AESCrypt.encrypt(new JSONObject().put("code", 1).put("msg", "missing ENCODE_DATA").toString(), UPGRADE_KEY, null);
        }
        upgradeRequests.add(json);
        JSONObject request = new JSONObject(json);
        JSONObject upgrade = upgrades.get(request.optString("pkg"));
        JSONObject data;
        if (upgrade == null || compareVersion(upgrade.getJSONObject("info").getString("app_version"), request.optString("currentVersion")) <= 0) {
            data = new JSONObject().put("has_update", false);
        } else {
            data = new JSONObject(upgrade.toString()).put("has_update", true);
            JSONObject info = data.getJSONObject("info");
            // 下载地址指向收到请求的这台服务
            info.put("file_url", "http://" + req.headers.get("host") + info.getString("file_url"));
            data.getJSONObject("control").put("is_test_mode", request.optInt("isTestMode") == 1);
        }
        return AESCrypt.encrypt(new JSONObject().put("code", 0).put("data", data).toString(), UPGRADE_KEY, null);
    }

    private String announcement(StandInServer.Req req) throws Exception {
        String json = req.decoded("ENCODE_DATA");
        JSONObject answer = new JSONObject();
        if (json == null) {
            answer.put("code", "400").put("msg", "missing ENCODE_DATA");
            return AESCrypt.encrypt(answer.toString(), ANNOUNCEMENT_KEY, ZERO_IV);
        }
        announcementRequests.add(json);
        JSONObject request = new JSONObject(json);
        Announcement a = announcements.get(request.optString("dbtId"));
        if (a == null) {
            a = announcements.get("");
        }
        JSONObject data = new JSONObject().put("ctime", System.currentTimeMillis())
                .put("isPollingInterface", false).put("pollingInterval", 0);
        // 正式包（announcementState 2）看不到只给测试包的公告
        if (a != null && (a.state == request.optInt("announcementState") || request.optInt("announcementState") == 1)) {
            JSONObject dto = new JSONObject().put("id", a.id).put("announcementType", a.type)
                    .put("announcementFrequencyType", a.frequency).put("clickBehavior", a.clickBehavior)
                    .put("announcementTitle", a.title).put("announcementContent", a.content)
                    .put("announcementLanguageCode", request.optString("languageCode"));
            if (a.type == 2) {
                dto.put("announcementImgDTO", new JSONObject()
                        .put("horizontalScreenPicture", picturePath(a, a.horizontalPicture != null ? "h" : "v"))
                        .put("verticalScreenPicture", picturePath(a, a.verticalPicture != null ? "v" : "h")));
            }
            data.put("announcementInfoDTO", dto);
        }
        answer.put("code", "200").put("msg", "success").put("data", data);
        return AESCrypt.encrypt(answer.toString(), ANNOUNCEMENT_KEY, ZERO_IV);
    }

    /** 反馈H5：带上应用和设备标识，提交时发到 commit.do 并告诉客户端（FeedBackAct） */
    private String feedbackPage(StandInServer.Req req) throws Exception {
        req.contentType = "text/html; charset=utf-8";
        String ids = new JSONObject().put("appid", str(req.param("appid"))).put("pkgid", str(req.param("pkgid")))
                .put("deviceid", str(req.param("deviceid"))).put("appver", str(req.param("appver"))).toString();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>意见反馈</title></head><body>"
                + "<textarea id=\"content\" rows=\"6\" style=\"width:100%\" placeholder=\"请描述您遇到的问题或建议\"></textarea>"
                + "<input id=\"contact\" style=\"width:100%\" placeholder=\"联系方式（选填）\">"
                + "<button onclick=\"commit()\">提交</button>"
                + "<script>function commit(){var d=" + ids + ";"
                + "d.content=document.getElementById('content').value;d.contact=document.getElementById('contact').value;"
                + "var x=new XMLHttpRequest();x.open('POST','/FeedbackServer/feedback/commit.do');"
                + "x.onload=function(){if(window.FeedBackAct){FeedBackAct.jsCallMobileCommit(JSON.stringify(d));"
                + "FeedBackAct.jsCallMobileShowToast('提交成功');}};x.send(JSON.stringify(d));}</script>"
                + "</body></html>";
    }

    private String feedbackCommit(StandInServer.Req req) throws Exception {
        JSONObject feedback = new JSONObject(req.body);
        if (feedback.optString("content").isEmpty()) {
            return new JSONObject().put("code", "1").put("msg", "empty feedback").toString();
        }
        feedbacks.add(feedback.toString());
        return new JSONObject().put("code", "0").put("msg", "success").toString();
    }

    /** field 为 text 或 img：含有登记的敏感词（图片为登记的图片）即判为违规 */
    private String sensitive(StandInServer.Req req, String field) throws Exception {
        String json = req.decoded("ENCODE_DATA");
        JSONObject answer = new JSONObject();
        if (json == null) {
            answer.put("code", "400").put("msg", "missing ENCODE_DATA");
        } else {
            sensitiveRequests.add(json);
            String value = new JSONObject(json).optString(field);
            boolean hit = false;
            synchronized (sensitiveWords) {
                for (String word : sensitiveWords) {
                    hit |= "img".equals(field) ? value.equals(word) : value.contains(word);
                }
            }
            answer.put("code", "200").put("msg", "success").put("data", new JSONObject()
                    .put("levelFlag", hit).put("requestId", UUID.randomUUID().toString()));
        }
        return AESCrypt.encrypt(answer.toString(), SENSITIVE_KEY, ZERO_IV);
    }

    /**
     * 二进制应答，支持 Range: bytes=N- 断点续传。正文经 StandInServer.Req 的 byte[] bytes 字段发出。
     */
    private static String binary(StandInServer.Req req, String type, byte[] data) throws Exception {
        String range = req.headers.get("range");
        int from = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), data.length);
            req.status = 206;
        }
        byte[] part = new byte[data.length - from];
        System.arraycopy(data, from, part, 0, part.length);
        req.contentType = type;
        req.bytes = part;
        return null;
    }

    private static String picturePath(Announcement a, String orientation) {
        return "/announcement/" + a.id + "_" + orientation + ".png";
    }

    /** 逐段比较数字版本号，如 1.10 > 1.9 */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String size(int bytes) {
        return bytes >= 1024 * 1024 ? String.format(Locale.US, "%.1fMB", bytes / 1048576.0)
                : String.format(Locale.US, "%.1fKB", bytes / 1024.0);
    }

    private static String md5Hex(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
