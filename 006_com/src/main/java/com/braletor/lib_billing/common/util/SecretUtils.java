/*
 * Signs data with HMAC-SHA1 under the given key and returns the digest as Base64 text, or null if
 * the Mac cannot be created or initialised.
 */
package com.braletor.lib_billing.common.util;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 * <p>
 * 选用HmacSHA1计算摘要，再进行Base64编码
 */

public class SecretUtils {

    /**
     * Hash-based Message Authentication Code
     * <p>
     * 使用HmacSHA1算法 对data计算摘要
     * 再调用Base64 将结果转换为BASE64的字符串
     */
    public static String hmacSHA1(String key, String data) {
        String type = "HmacSHA1";
        // getBytes uses the platform default charset, so both key and data must be encoded the
        // same way wherever the signature is checked.
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), type);
        String result = null;
        try {
            Mac mac = Mac.getInstance(type);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes());
            //BASE64编码
            result = Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
