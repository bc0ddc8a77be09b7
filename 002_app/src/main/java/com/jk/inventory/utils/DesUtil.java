package com.jk.inventory.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) over the ad server exchanges, as Base64 text; the key is the first
 * eight bytes of the given key text.
 */
public class DesUtil {
    private final byte[] key;

    public DesUtil(String key) {
        this.key = key.getBytes(StandardCharsets.UTF_8);
    }

    public String encrypt(String text) throws UnsupportedEncodingException {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw e;
        } catch (Exception e) {
            LogUtils.d("encrypt error: " + e);
            return null;
        }
    }

    /**
     * null when the text is no reply encrypted under this key.
     */
    public String decrypt(String text) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.d("decrypt error: " + e);
            return null;
        }
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }
}
