/*
 * Encrypts a string with DES in ECB mode with PKCS5 padding and returns the cipher bytes as one
 * line of Base64.
 */
package com.qualefen.tv.utils;

import android.util.Base64;

import com.qualefen.tv.BuildConfig;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密, 密钥取自应用包名的前8个字节, 结果为 Base64 文本
 */
public class DesUtil {

    private static final String KEY = BuildConfig.APPLICATION_ID;

    public static String encode(String data) throws Exception {
        // DESKeySpec takes the first 8 bytes of the UTF-8 application id and throws if there are
        // fewer than 8.
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // NO_WRAP keeps the Base64 text free of line breaks.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
