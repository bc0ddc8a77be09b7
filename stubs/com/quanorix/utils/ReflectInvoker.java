// Stand-in for the channel SDK's reflection helper (com.quanorix.utils, outside code): calls a method or reads a field by name.
package com.quanorix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectInvoker {

    public static Object invoke(Class<?> type, Object target, String name, Class<?>[] parameterTypes, Object[] args) throws Exception {
        Method method = type.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    /** For a method without parameters. */
    public static Object invoke(Class<?> type, Object target, String name, Object[] args) throws Exception {
        return invoke(type, target, name, new Class<?>[0], args);
    }

    public static Object getField(Class<?> type, Object target, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
