package com.common.common;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.common.common.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the SDK's native library (its JNI bridge), which can't be had: the library's jobs
 * done in Java. jniCall "0" gives the Application, "1" is the native init, "3" and "5" encode a
 * request's data for the ENCODE_DATA field, "4" decodes it. The encoding is Base64 (URL-safe, no
 * wrap, no padding) of the UTF-8 text; the stand-in server reads it back the same way.
 * sendDataByClient / sendAndRecvByClient send one line of text over TCP.
 */
public class UserAppEnv {

    private static final String TAG = "COM-UserAppEnv";
    private static final int ENCODE_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
    private static final int SOCKET_TIMEOUT_MS = 10000;

    public static Application appContext;

    private static final UserAppEnv appEnv = new UserAppEnv();

    private static boolean nativeInited = false;

    public static UserAppEnv getAppEnv() {
        return appEnv;
    }

    /** 加载 native 库：这里没有库可加载，只记下 Application */
    public static void initStaticLibrary(Context context) {
        if (appContext == null && context != null) {
            appContext = (Application) context.getApplicationContext();
        }
    }

    public static Context getAppMain() {
        return appContext;
    }

    public Object jniCall(String code, Object arg) {
        switch (code) {
            case "0":
                return appContext;
            case "1":
                nativeInited = true;
                Logger.LogD(TAG, "native init");
                return null;
            case "3":
            case "5":
                return arg == null ? "" : Base64.encodeToString(String.valueOf(arg).getBytes(StandardCharsets.UTF_8), ENCODE_FLAGS);
            case "4":
                return arg == null ? "" : new String(Base64.decode(String.valueOf(arg), ENCODE_FLAGS), StandardCharsets.UTF_8);
            default:
                Logger.LogE(TAG, "unknown jniCall code " + code);
                return null;
        }
    }

    /** 发送 msg 并读回应答（对方关闭连接为止），失败返回 null */
    public String sendAndRecvByClient(String msg, String host, String ip, int port) {
        return exchange(msg, host, ip, port, true);
    }

    /** 发送 msg，成功返回 true */
    public boolean sendDataByClient(String msg, String host, String ip, int port) {
        return exchange(msg, host, ip, port, false) != null;
    }

    /** 先连 host，连不上再连 ip */
    private String exchange(String msg, String host, String ip, int port, boolean recv) {
        for (String h : new String[]{host, ip}) {
            if (h == null || h.isEmpty()) {
                continue;
            }
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(h, port), SOCKET_TIMEOUT_MS);
                socket.setSoTimeout(SOCKET_TIMEOUT_MS);
                OutputStream out = socket.getOutputStream();
                out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                if (!recv) {
                    return "";
                }
                socket.shutdownOutput();
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                Logger.LogE(TAG, "send to " + h + ":" + port + " failed: " + e.getMessage());
            }
        }
        return null;
    }
}
