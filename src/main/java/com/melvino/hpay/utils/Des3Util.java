/*
 * Triple-DES encryption in CBC mode with PKCS5 padding, using the key and IV held in the
 * constants. encode() turns UTF-8 text into single-line Base64 ciphertext, and decode() reverses
 * it. Each call builds a fresh Cipher through cipher(mode), so no cipher state is shared between
 * calls. Any failure is thrown to the caller.
 */
package com.melvino.hpay.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Des3Util {
    private static final String SECRET_KEY = "hpay-merchant-des3-key24";
    private static final String IV = "01234567";

    public static String encode(String plainText) throws Exception {
        // A null plainText throws NullPointerException here.
        byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String decode(String encryptText) throws Exception {
        // Trimming first, together with DEFAULT decoding, lets input that has surrounding
        // whitespace or line breaks still decode.
        byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText.trim(), Base64.DEFAULT));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode) throws Exception {
        // DESedeKeySpec takes the first 24 bytes of the key and throws InvalidKeyException if
        // there are fewer. The IV bytes must be exactly 8, the DESede block size.
        DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }
}
