package com.common.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's servers: one small HTTP server (JDK HttpServer) on the loopback address
 * only, listening on every port that the host table src/main/assets/urlGroup.json gives (one per
 * business id, so NetHost can tell the business of a URL by its host). Each area's endpoints live
 * in their own class in this package whose name ends in "Endpoints" and which implements
 * {@link Area}; the server finds and registers them itself. Handlers compute each answer from the
 * request and what their area holds (given through Java calls, e.g. by a test or the start
 * command).
 */
public class StandInServer {

    /** 一个业务区的接口：在 register 里用 server.handle(path, handler) 登记 */
    public interface Area {
        void register(StandInServer server);
    }

    public interface Handler {
        /** 返回应答正文；可改 req.status / req.contentType / req.bytes */
        String handle(Req req) throws Exception;
    }

    public static class Req {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, String> headers = new HashMap<>();
        /** 查询参数和表单正文的参数（已 URL 解码） */
        public final Map<String, String> params = new HashMap<>();
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        /** 设了就作为应答正文（二进制），代替处理器返回的文本 */
        public byte[] bytes;

        Req(HttpExchange ex, String body, String path, String rawQuery) {
            method = ex.getRequestMethod();
            this.path = path;
            this.body = body;
            for (String name : ex.getRequestHeaders().keySet()) {
                headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
            }
            parseParams(rawQuery);
            String type = headers.get("content-type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parseParams(body);
            }
        }

        private void parseParams(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** ENCODE_DATA 一类参数：UTF-8 文本的 URL 安全 Base64（无填充），null 表示没有 */
        public String decoded(String name) {
            String value = params.get(name);
            return value == null ? null : new String(Base64.getUrlDecoder().decode(value), StandardCharsets.UTF_8);
        }
    }

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<Class<?>, Area> areas = new ConcurrentHashMap<>();
    private final List<Integer> ports;
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;
    /** 收到的每个请求："METHOD path" */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** 端口取自 src/main/assets/urlGroup.json（相对工作目录，即仓库根目录） */
    public StandInServer() throws Exception {
        this(portsOf(new String(Files.readAllBytes(new File("src/main/assets/urlGroup.json").toPath()), StandardCharsets.UTF_8)));
    }

    public StandInServer(List<Integer> ports) throws Exception {
        this.ports = ports;
        File dir = new File(StandInServer.class.getResource(StandInServer.class.getSimpleName() + ".class").toURI()).getParentFile();
        for (String file : dir.list()) {
            Class<?> type = file.endsWith("Endpoints.class")
                    ? Class.forName(getClass().getPackage().getName() + "." + file.substring(0, file.length() - 6)) : null;
            if (type != null && Area.class.isAssignableFrom(type)) {
                Area area = (Area) type.getDeclaredConstructor().newInstance();
                area.register(this);
                areas.put(area.getClass(), area);
            }
        }
    }

    /** 主机表里所有 127.0.0.1 的端口 */
    public static List<Integer> portsOf(String urlGroupJson) {
        TreeSet<Integer> set = new TreeSet<>();
        Matcher m = Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(urlGroupJson);
        while (m.find()) {
            set.add(Integer.parseInt(m.group(1)));
        }
        return new ArrayList<>(set);
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** 某业务区的实例，用来给它数据或读它收到的东西 */
    public <T extends Area> T area(Class<T> type) {
        return type.cast(areas.get(type));
    }

    public List<Integer> getPorts() {
        return ports;
    }

    public synchronized StandInServer start() throws IOException {
        executor = Executors.newCachedThreadPool();
        for (int port : ports) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", this::dispatch);
            server.setExecutor(executor);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public synchronized void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Req req = new Req(ex, body, ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery());
        Handler handler = handlers.get(req.path);
        String plain = handler == null ? decryptPath(req.path, req.headers.get("csrf-token")) : null;
        if (plain != null) {
            // EncryptTool.getEncryptUrlPathFromOrigin 加密过的路径和参数，按解密后的分派
            int q = plain.indexOf('?');
            req = new Req(ex, body, q < 0 ? plain : plain.substring(0, q), q < 0 ? null : plain.substring(q + 1));
            handler = handlers.get(req.path);
        }
        received.add(req.method + " " + req.path);
        String answer;
        if (handler == null) {
            req.status = 404;
            answer = "no stand-in endpoint " + req.path;
        } else {
            try {
                answer = handler.handle(req);
            } catch (Exception e) {
                req.status = 500;
                answer = String.valueOf(e);
            }
        }
        System.out.println("[stand-in server] " + req.method + " " + req.path + " -> " + req.status);
        byte[] out = req.bytes != null ? req.bytes : answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", req.contentType);
        ex.sendResponseHeaders(req.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** EncryptTool.getEncryptUrlPathFromOrigin 的逆运算："/" + URL 安全 Base64(AES-ECB(路径?参数, key))；解不开时为 null */
    static String decryptPath(String path, String key) {
        if (key == null || path.length() < 2) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getUrlDecoder().decode(path.substring(1))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** 大写十六进制 MD5（请求里 sign 的算法） */
    public static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
