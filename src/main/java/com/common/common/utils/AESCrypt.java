package com.common.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密，密文为 Base64 文本。任意长度的 key 串都先经 SHA-256 取前 16 字节作 AES-128 密钥，
 * 所以同一个 key 串两端总得到同一把密钥。iv 为 null 时用 ECB，否则 CBC（iv 取其 UTF-8 字节），
 * 都是 PKCS5 填充。失败返回 null，不抛受检异常。
 */
public class AESCrypt {
    private static final String TAG = "COM-AESCrypt";

    public static String encrypt(String data, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return base64Encode(out);
        } catch (Exception e) {
            Logger.LogE(TAG, "encrypt fail:" + e);
            return null;
        }
    }

    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(base64Decode(data));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.LogE(TAG, "decrypt fail:" + e);
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher;
        if (iv == null) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, keySpec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        }
        return cipher;
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
