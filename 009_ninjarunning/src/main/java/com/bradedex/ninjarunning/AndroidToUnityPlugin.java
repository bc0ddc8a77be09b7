/*
 * Computes an HMAC of originStr keyed with secureStr under the named algorithm, for example
 * "HmacSHA256", and returns the hash Base64-encoded.
 */
package com.bradedex.ninjarunning;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AndroidToUnityPlugin {
    public String GetSignature(String originStr, String secureStr, String HashAlgorithm) {
        String signature = "";
        try {
            // If the algorithm is unknown or the key is rejected, signature stays empty, so
            // callers get "" rather than an exception.
            Mac mac = Mac.getInstance(HashAlgorithm);
            mac.init(new SecretKeySpec(secureStr.getBytes(), HashAlgorithm));
            byte[] hash = mac.doFinal(originStr.getBytes());
            signature = Base64.encodeToString(hash, Base64.DEFAULT);
        } catch (InvalidKeyException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return signature;
    }
}
