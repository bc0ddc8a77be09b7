/*
 * Decides whether a value counts as empty: null, a zero-length character sequence or array, an
 * empty collection or map, or an Android sparse container with no entries. checkObject does the
 * type dispatch and checkText handles only strings. The checkNullBack overloads run checkObject,
 * and the message form logs the message when the value is empty.
 */
package com.braletor.ads.util;

import android.os.Build;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class EmptyUtils {


    /**
     * @param object 真正需要检查的对象
     * @return 检查结果 是否为空
     */
    public static boolean checkObject(Object object) {
        // Null is tested first, so every later instanceof and getClass call works on a real
        // object; null counts as empty.
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            return object.toString().length() == 0;
        }
        // Array.getLength works by reflection, so primitive arrays such as int[] are covered as
        // well as object arrays.
        if (object.getClass().isArray()) {
            return Array.getLength(object) == 0;
        }
        if (object instanceof Collection) {
            return ((Collection) object).isEmpty();
        }
        if (object instanceof Map) {
            return ((Map) object).isEmpty();
        }
        if (object instanceof SparseArray) {
            return ((SparseArray) object).size() == 0;
        }
        if (object instanceof SparseBooleanArray) {
            return ((SparseBooleanArray) object).size() == 0;
        }
        if (object instanceof SparseIntArray) {
            return ((SparseIntArray) object).size() == 0;
        }
        // Sparse containers are checked by size(). The SDK_INT guards keep classes from being
        // referenced on API levels that do not have them.
        if (Build.VERSION.SDK_INT >= 18 && object instanceof SparseLongArray) {
            return ((SparseLongArray) object).size() == 0;
        }
        if (Build.VERSION.SDK_INT >= 16 && object instanceof LongSparseArray) {
            return ((LongSparseArray) object).size() == 0;
        }
        if (Build.VERSION.SDK_INT >= 16 && object instanceof LongSparseArray) {
            return ((LongSparseArray) object).size() == 0;
        }

        // Any other type, such as an Integer or a custom object, is treated as not empty.
        return false;
    }

    /**
     * @param value 字符串对象
     * @return 返回是否为空
     */
    public static boolean checkText(String value) {
        return value == null || value.length() == 0;
    }

    public static void checkNullBack(Object value) {
        if (checkObject(value)) {

        }
    }

    public static void checkNullBack(Object value, String msg) {
        if (checkObject(value)) {
            Log.i("LogUtils", msg);
        }
    }
}
