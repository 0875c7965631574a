package com.android.volley;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's EncryptTool (their addition to Volley, not in Volley 1.2.1): a random
 * per-request key (sent by callers as the "csrf-token" header) and AES-ECB with that key for the
 * body and for the URL path.
 */
public class EncryptTool {
    private static final String KEY_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 16 个字符的随机密钥（AES-128） */
    public static String getRandomKey() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(KEY_CHARS.charAt(RANDOM.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /** AES/ECB/PKCS7（Java 中叫 PKCS5Padding），结果为 Base64 */
    public static String encryptDataWithAES_ECB_PKCS7Padding(String data, String key) {
        return Base64.encodeToString(aes(data, key), Base64.NO_WRAP);
    }

    /** 保留 scheme://host[:port]，把路径和参数加密成一段 URL 安全 Base64 的路径 */
    public static String getEncryptUrlPathFromOrigin(String url, String key) {
        int hostStart = url.indexOf("://");
        int pathStart = url.indexOf('/', hostStart < 0 ? 0 : hostStart + 3);
        if (pathStart < 0) {
            return url;
        }
        return url.substring(0, pathStart) + "/"
                + Base64.encodeToString(aes(url.substring(pathStart), key), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static byte[] aes(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("AES key must be 16, 24 or 32 bytes", e);
        }
    }
}
