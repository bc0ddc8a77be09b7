package com.quanorix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection calls into the loaded plugin. A null receiver reaches a static member. Failures are
 * thrown to the caller, which logs them.
 */
public class ReflectInvoker {

    public static Object invoke(Class<?> type, Object receiver, String name, Class<?>[] parameterTypes, Object[] args)
            throws Exception {
        Method method = type.getMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }

    /**
     * For methods without parameters: the arguments must be empty.
     */
    public static Object invoke(Class<?> type, Object receiver, String name, Object[] args) throws Exception {
        return invoke(type, receiver, name, new Class<?>[0], args);
    }

    public static Object getField(Class<?> type, Object receiver, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(receiver);
    }
}
