/*
 * Provides DESede encryption with uppercase hex text, MD5 digests of bytes, text, files and
 * streams, and random alphanumeric strings. encryptLoginPass combines these: it builds a 24-byte
 * key from random hex and the current time, encrypts with desEncrypt, and places pieces of the key
 * around the two halves of the ciphertext. The last methods pass strings to UserAppEnv's jniCall
 * or to AESCrypt and turn failures into null or the unchanged input.
 */
package com.common.common.utils;

import com.common.common.UserAppEnv;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * Widths of the slices taken in turn from the hex key and the timestamp in encryptLoginPass.
     * They total 31 key characters and 17 time characters, or 48 hex digits, which is 24 key
     * bytes; 17 is the full length of the yyyyMMddHHmmssSSS string.
     */
    private static byte[] keyPos = new byte[]{1, 3, 5, 7, 9, 2, 4};
    private static byte[] timePos = new byte[]{1, 3, 3, 3, 3, 1, 3};

    // 使用的加密算法名称
    private static String DES_NAME = "DESede";

    private static String BYTES_ENCODE = "UTF-8";

    /**
     * Encrypts the UTF-8 bytes and returns them as uppercase hex; desDecrypt reverses this and
     * needs the same key bytes.
     */
    public static String desEncrypt(String encryptString, byte[] keyBytes) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_NAME);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, DES_NAME));
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes(BYTES_ENCODE));
        return toHexString(encryptedData);
    }

    public static String desDecrypt(String decryptString, byte[] keyBytes) throws Exception {
        Cipher cipher = Cipher.getInstance(DES_NAME);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, DES_NAME));
        byte[] encryptedData = cipher.doFinal(hexStringToByte(decryptString));
        return new String(encryptedData, BYTES_ENCODE);
    }

    /**
     * Any failure is rethrown unchecked, so callers need no throws clause.
     */
    public static String getMd5(byte[] source) {
        try {
            MessageDigest md;
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(source);
            byte tmp[] = md.digest();
            return toHexString(tmp);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static String getFileMD5String(String fname) throws Exception {
        File f = new File(fname);
        // A missing file yields an empty string rather than an exception.
        if (!f.exists()) return "";
        InputStream fis;
        fis = new FileInputStream(f);
        String ret = getMD5String(fis);
        fis.close();
        return ret;
    }

    /**
     * 获取stream的md5 <br>
     * 注意：stream不是BufferedInputStream时，读取完成后会被关闭
     */
    public static String getMD5String(InputStream fis) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.reset();
        BufferedInputStream bis;
        boolean isInstanceBuff = fis instanceof BufferedInputStream;
        if (isInstanceBuff) {
            bis = (BufferedInputStream) fis;
        } else {
            bis = new BufferedInputStream(fis);
        }
        byte[] buff = new byte[4096];
        int readed = 0;
        while ((readed = bis.read(buff)) > 0)
            md5.update(buff, 0, readed);

        if (!isInstanceBuff) {
            bis.close();
        }
        return toHexString(md5.digest());
    }

    public static String getMD5String(String text) throws Exception {
        return getMd5(text.getBytes(BYTES_ENCODE));
    }

    /**
     * 转换成Hex值
     */
    public static String toHexString(byte[] md) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < md.length; i++) {
            // Masking with 0xFF maps negative bytes to 0–255, so -1 becomes "ff". Single digits
            // get a leading zero so each byte takes two characters, so 10 becomes "0a" before the
            // whole string is uppercased.
            int val = md[i] & 0xFF;
            String tmp = Integer.toHexString(val);
            if (tmp.length() == 1) {
                buf.append("0" + tmp);
            } else {
                buf.append(tmp);
            }
        }
        return buf.toString().toUpperCase();
    }

    /**
     * 将16进制字符串还原为字节
     */
    public static byte[] hexStringToByte(String hexstring) throws Exception {

        // Each pair of characters becomes one byte, so "0AFF" gives 0x0A and 0xFF. An odd final
        // character is dropped because the length is halved, and a non-hex pair throws
        // NumberFormatException.
        byte bytes[] = new byte[hexstring.length() / 2];
        int i = 0;
        while (i < bytes.length) {
            int asciiIndex = i * 2;
            bytes[i] = (byte) (Integer.parseInt(hexstring.substring(asciiIndex, asciiIndex + 2), 16) & 0xFF);
            i++;
        }
        return bytes;
    }

    /**
     * 获取随机字符串
     */
    public static String getRandomString(int len) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            // Draws a code in 0x20–0x7D and keeps it only if it is an ASCII digit or letter.
            // Otherwise i steps back so the same slot is drawn again, and the result has len
            // characters.
            int tmi = Math.abs(RandomUtils.getInstance().nextInt()) % (0x7e - 0x20) + 0x20;
            if ((tmi >= 0x30 && tmi <= 0x39) ||
                    (tmi >= 0x41 && tmi <= 0x5A) ||
                    (tmi >= 0x61 && tmi <= 0x7A)) {
                buffer.append((char) tmi);
            } else {
                i--;
            }
        }
        return buffer.toString();
    }

    /**
     * 使用一个指定的key进行加密
     */
    public static String encryptWithKey(String encryptString, String key) throws Exception {
        // Keys longer than 24 characters are cut to 24 before being turned into bytes with the
        // platform charset.
        if (key.length() > 24)
            key = key.substring(0, 24);
        byte[] encodeBytes = key.getBytes();
        return EncryptUtil.desEncrypt(encryptString, encodeBytes);
    }

    /**
     * 使用一个指定的key进行解密
     */
    public static String decryptWithKey(String decryptString, String key) throws Exception {
        if (key.length() > 24)
            key = key.substring(0, 24);
        byte[] bytes = key.getBytes();
        return EncryptUtil.desDecrypt(decryptString, bytes);
    }

    /**
     * 登录密码加密<br>
     * 加密方式 DESede
     * 加密后的密码组成顺序 前8位key + 加密值前半段 + 中间8位key + 加密值后半段 + 剩余key
     */
    public static String encryptLoginPass(String sour) throws Exception {
        // 24 random characters give 48 hex digits, of which the loop uses the first 31. For
        // example, the first pass appends key[0..1) and time[0..1), and the second appends
        // key[1..4) and time[1..4).
        String key = toHexString(getRandomString(24).getBytes());
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                Locale.US).format(new Date());
        String keyTime = "";
        int kstart = 0;
        int tstart = 0;
        //生成key
        for (int i = 0; i < keyPos.length; i++) {
            keyTime += key.substring(kstart, kstart + keyPos[i]);
            kstart += keyPos[i];
            keyTime += time.substring(tstart, tstart + timePos[i]);
            tstart += timePos[i];
        }
        String des = desEncrypt(sour, hexStringToByte(keyTime));
        // The result is keyTime[0..8), the first half of the hex ciphertext, keyTime[8..16), the
        // second half, and the remaining 32 key characters. The key's 48 characters sit at fixed
        // offsets, and the ciphertext length is the total length minus 48.
        return keyTime.substring(0, 8) + des.substring(0, des.length() / 2)
                + keyTime.substring(8, 16) + des.substring(des.length() / 2)
                + keyTime.substring(16);
    }

    public static String DynamicEncrypt(String str) {
        try {
            // These three methods differ only in the first argument given to jniCall; a thrown
            // exception is logged and turned into null.
            return TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("3", str));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD("加密失败:" + e.getMessage());
            return null;
        }
    }

    public static String EasyEncrypt(String str) {
        try {
            return TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("5", str));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD("加密失败:" + e.getMessage());
            return null;
        }
    }

    public static String DecodeStr(String str) {
        try {
            return TypeUtil.ObjectToString(UserAppEnv.getAppEnv().jniCall("4", str));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LogD("COM_DecodeStr解密失败:" + e.getMessage());
            return null;
        }
    }


    /**
     * 解密，失败时返回原内容
     */
    public static String getGeneralDecryptConfig(String password, String context) {
        String tempContext = context;
        try {
            tempContext = AESCrypt.decrypt(context, password, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempContext;
    }
}
