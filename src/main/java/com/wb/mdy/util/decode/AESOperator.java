/*
 * Encrypts text with AES in ECB mode with PKCS5 padding. The key is the UTF-8 bytes of the given
 * string, and the result is single-line Base64.
 */
package com.wb.mdy.util.decode;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（ECB/PKCS5Padding，密钥取 UTF-8 字节），结果为 Base64
 */
public class AESOperator {
    /**
     * Created on first use; the class has no state.
     */
    private static AESOperator instance;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (instance == null) {
            instance = new AESOperator();
        }
        return instance;
    }

    /**
     * 用服务器下发的密钥加密文本，失败返回 null
     */
    public String getCode(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long. Other lengths make init throw, and
            // the method then returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the Base64 on one line with no line breaks.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
