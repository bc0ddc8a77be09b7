package com.braletor.ads.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名加密
 */
public class SecretUtil {


    /**
     * @param encryptKey 密钥
     * @param value      值
     * @return 加密后的值
     */
    public static String hmacSHA1(String encryptKey, String value) {
        // The key spec is built before the try, so a null key throws to the caller; failures
        // inside the try, such as a null value, return null.
        String MAC_NAME = "HmacSHA1";
        // 根据给定的字节数组构造一个密钥
        SecretKeySpec signinKey = new SecretKeySpec(encryptKey.getBytes(), MAC_NAME);
        String result = null;
        try {
            // 生成一个指定 Mac算法 的 Mac对象
            Mac mac = Mac.getInstance(MAC_NAME);
            // 用给定密钥初始化 Mac对象
            mac.init(signinKey);
            // 完成 Mac操作
            byte[] rawHmac = mac.doFinal(value.getBytes());
            // Base64.DEFAULT ends the output with a newline, which trim removes.
            result = Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
        } catch (Exception e) {
           e.printStackTrace();
        }
        return result;
    }


}
