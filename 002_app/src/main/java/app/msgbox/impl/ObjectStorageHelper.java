/*
 * Stores Java-serializable objects in the private "OBJECT_STORAGE_SP" preferences as uppercase
 * hex. writeObject serializes and hex-encodes; readObject decodes and deserializes. Both, and
 * getPrefs, are static synchronized, so reads and writes do not interleave within the process. A
 * read failure of any kind returns null, and a write failure is logged with nothing stored.
 */
package app.msgbox.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.sdk.shell.core.base.log.Logger2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectStorageHelper {
    public static byte[] hexToBytes(String hexString) {
        String upperCase = hexString.toUpperCase().trim();
        // Odd-length input returns null. For example, "0a1f" is uppercased and decodes to bytes 10
        // and 31.
        int length = upperCase.length() / 2;
        if (upperCase.length() % 2 != 0) {
            return null;
        } else {
            char[] hexChars = upperCase.toCharArray();
            byte[] bytes = new byte[length];

            for(int i = 0; i < length; ++i) {
                Integer high = getHexValue(hexChars[i * 2]);
                if (high == null) {
                    return null;
                }

                Integer low = getHexValue(hexChars[i * 2 + 1]);
                if (low == null) {
                    return null;
                }

                // For example, "7F" gives 7 * 16 + 15 = 127, and values above 127, such as "C8" =
                // 200, wrap to negative bytes.
                bytes[i] = (byte)(high * 16 + low);
            }

            return bytes;
        }
    }
    @Nullable
    public static synchronized SharedPreferences getPrefs() {
        SharedPreferences prefs = null;
        try {
            // Any exception from the context lookup is logged and yields null, which both callers
            // treat as nothing to read or write.
            prefs = com.tencent.ysdk.shell.framework.d.m().g().getSharedPreferences("OBJECT_STORAGE_SP", Context.MODE_PRIVATE);
        } catch (Exception e) {
            Logger2.error("YSDK.ObjectStorageHelper",e.getLocalizedMessage());
        }
        return prefs;
    }

    public static synchronized Object readObject(String key) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs == null) {
                return null;
            }
            if (!prefs.contains(key)) {
                return null;
            }
            // An empty stored string reads as null. Invalid hex makes hexToBytes return null, and
            // the stream construction then fails inside the catch-all, which also returns null.
            String bytesString = prefs.getString(key, "");
            if (!TextUtils.isEmpty(bytesString)) {
                byte[] bytes = hexToBytes(bytesString);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                ObjectInputStream ois = new ObjectInputStream(bais);
                return ois.readObject();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            StringBuffer sb = new StringBuffer(bytes.length);

            for(int i = 0; i < bytes.length; ++i) {
                // Masking with 255 makes each byte unsigned: -1 gives "ff", which becomes "FF",
                // and 10 gives "a", which is padded to "0A".
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() < 2) {
                    sb.append(0);
                }

                sb.append(hex.toUpperCase());
            }

            return sb.toString();
        }
    }

    private static Integer getHexValue(char hex) {
        // Only 0-9 and uppercase A-F are accepted; for example, 'B' gives 66 - 65 + 10 = 11, and
        // anything else gives null.
        if (hex >= '0' && hex <= '9') {
            return hex - 48;
        } else {
            return hex >= 'A' && hex <= 'F' ? hex - 65 + 10 : null;
        }
    }

    public static synchronized void writeObject(String key, Object obj) {
        try {
            SharedPreferences prefs = getPrefs();
            if (prefs == null) {
                return;
            }
            SharedPreferences.Editor editor = prefs.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(baos);
            objectOut.writeObject(obj);
            byte[] bytes = baos.toByteArray();
            String bytesString = bytesToHex(bytes);
            editor.putString(key, bytesString);
            // commit writes synchronously. Only IOException is caught, and that includes the
            // exception thrown for a non-serializable object.
            editor.commit();
        } catch (IOException e) {
            Logger2.error("YSDK.ObjectStorageHelper",e.getLocalizedMessage());
        }
    }
}
