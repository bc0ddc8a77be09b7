package com.jk.inventory.utils;

import java.lang.reflect.Field;

/**
 * Sets a field by name, searching the object's class and its superclasses; a missing field is
 * logged and skipped.
 */
public class BeanUtils {

    public static void setFieldValue(Object object, String fieldName, Object value) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                LogUtils.d("setFieldValue " + fieldName + ": " + e);
                return;
            }
        }
        LogUtils.d("no field " + fieldName + " in " + object.getClass());
    }
}
